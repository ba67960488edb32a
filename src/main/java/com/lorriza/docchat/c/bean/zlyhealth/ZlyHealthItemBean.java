/*
 * Serializable parent category entry made of an id, a name and a list of ZlyHealthSubItem
 * children, each with a plain getter and setter. Nothing links the fields to each other, and none
 * is checked.
 */
package com.lorriza.docchat.c.bean.zlyhealth;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：zly健康服务一级Item的Bean类               <br>
 */
public class ZlyHealthItemBean implements Serializable {

    private String sub_type_id; //父分类id
    private String sub_type_name; //父分类名
    /**
     * Stays null until setThird_types is called, and the setter stores the caller's list
     * reference, so later changes to that list show through here.
     */
    private List<ZlyHealthSubItem> third_types;

    public String getSub_type_name() {
        return sub_type_name;
    }

    public void setSub_type_name(String sub_type_name) {
        this.sub_type_name = sub_type_name;
    }

    public List<ZlyHealthSubItem> getThird_types() {
        return third_types;
    }

    public void setThird_types(List<ZlyHealthSubItem> third_types) {
        this.third_types = third_types;
    }

    public String getSub_type_id() {
        return sub_type_id;
    }

    public void setSub_type_id(String sub_type_id) {
        this.sub_type_id = sub_type_id;
    }

    /**
     * Appends the list's own toString, so entries appear in whatever form the list produces, or as
     * bare null when unset.
     */
    @Override
    public String toString() {
        return "ZlyHealthItemBean{" +
                "sub_type_id='" + sub_type_id + '\'' +
                ", sub_type_name='" + sub_type_name + '\'' +
                ", third_types=" + third_types +
                '}';
    }
}

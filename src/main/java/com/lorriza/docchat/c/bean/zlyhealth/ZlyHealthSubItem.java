/*
 * Child category entry holding an id string and a name string, with getters, setters and a
 * toString that prints both.
 */
package com.lorriza.docchat.c.bean.zlyhealth;

/**
 * Unlike its parent ZlyHealthItemBean, this class does not implement Serializable.
 */
public class ZlyHealthSubItem {
    private String third_type_id;
    private String third_type_name;

    public String getThird_type_id() {
        return third_type_id;
    }

    public void setThird_type_id(String third_type_id) {
        this.third_type_id = third_type_id;
    }

    public String getThird_type_name() {
        return third_type_name;
    }

    public void setThird_type_name(String third_type_name) {
        this.third_type_name = third_type_name;
    }

    @Override
    public String toString() {
        return "ZlyHealthSubItem{" +
                "third_type_id='" + third_type_id + '\'' +
                ", third_type_name='" + third_type_name + '\'' +
                '}';
    }
}

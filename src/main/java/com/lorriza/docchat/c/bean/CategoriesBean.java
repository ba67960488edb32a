/*
 * Wraps an integer version and a list of CateGoriesType items, each with a plain getter and
 * setter.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoriesBean implements Serializable {
    private int version;
    /**
     * Java serialization of this bean writes the list too, so CateGoriesType must be Serializable
     * as well. The getter returns this same list object, so edits made through it change the bean.
     */
    private ArrayList<CateGoriesType> items;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ArrayList<CateGoriesType> getItems() {
        return items;
    }

    public void setItems(ArrayList<CateGoriesType> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "CategoriesBean{" +
                "version=" + version +
                ", items=" + items +
                '}';
    }
}

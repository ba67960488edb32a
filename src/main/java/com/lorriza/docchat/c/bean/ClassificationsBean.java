/*
 * Wraps a list of Classification items. Unlike the other beans here it does not implement
 * Serializable, so it cannot go through Java object serialization as it stands.
 */
package com.lorriza.docchat.c.bean;

import java.util.ArrayList;

public class ClassificationsBean {

    private ArrayList<Classification> items;

    public ArrayList<Classification> getItems() {
        return items;
    }

    public void setItems(ArrayList<Classification> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "ClassificationsBean{" +
                "items=" + items +
                '}';
    }
}

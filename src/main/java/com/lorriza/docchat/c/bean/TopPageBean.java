/*
 * Wraps the list of TopPageDetail entries found under the JSON key "items"; toString prints it
 * through List.toString.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.List;

public class TopPageBean implements Serializable{
    private List<TopPageDetail> items;

    public List<TopPageDetail> getItems() {
        return items;
    }

    public void setItems(List<TopPageDetail> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "TopPageBean{" +
                "items=" + items +
                '}';
    }
}

/*
 * Holds a commodity's id, title, text and picture list, all read only through getters. getPics
 * returns the stored list itself, in reply order, and null unless it was filled.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A shop commodity recommended in a moment.
 */
public class CommodityBean implements Serializable {
    private String commodity_id;
    private String title;
    private String content;
    private ArrayList<String> pics;

    public String getCommodity_id() {
        return commodity_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getPics() {
        return pics;
    }
}

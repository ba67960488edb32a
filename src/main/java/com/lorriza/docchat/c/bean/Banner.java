/*
 * Holds the banner list under the reply's data key; getData returns the list itself, not a copy,
 * and null if it was never filled.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Banner reply: the banners to show, first one first.
 */
public class Banner implements Serializable {
    private ArrayList<BannerDetail> data;

    public ArrayList<BannerDetail> getData() {
        return data;
    }
}

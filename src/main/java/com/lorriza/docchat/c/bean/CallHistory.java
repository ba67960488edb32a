/*
 * Holds one page of call records in items, plus the bookmark to send with the next request.
 * bookmark is a long, so it reads as 0 until it is filled.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of call records; bookmark is the newest record's time, sent back to ask only for
 * newer ones.
 */
public class CallHistory implements Serializable {
    private long bookmark;
    private ArrayList<CallBean> items;

    public long getBookmark() {
        return bookmark;
    }

    public ArrayList<CallBean> getItems() {
        return items;
    }
}

/*
 * One section of a search reply, parsed into db.User items together with the keyword the server
 * matched.
 */
package com.lorriza.docchat.c.bean;

import com.lorriza.docchat.c.db.User;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One part of a search result (favorites, fans or others): its users and whether there are more.
 */
public class SearchDetail implements Serializable {
    private String keyword;
    /**
     * Taken from the reply and not computed from items, so it can differ from items.size().
     */
    private int count;
    private boolean hasMore;
    private ArrayList<User> items;

    public String getKeyword() {
        return keyword;
    }

    public int getCount() {
        return count;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public ArrayList<User> getItems() {
        return items;
    }
}

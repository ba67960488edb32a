/*
 * One page of moments in items, with two values for asking for the next page: the string bookmark
 * and the long timestamp. top_moment_id lists the ids of pinned moments.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of moments. bookmark (or timestamp) asks for the next page; top_moment_id names the
 * pinned moments.
 */
public class ListenDynamic extends HttpObject<ListenDynamicDetail> implements Serializable {
    /**
     * A string here, while CallHistory keeps its bookmark as a long.
     */
    private String bookmark;
    private long timestamp;
    private ArrayList<String> top_moment_id;

    public String getBookmark() {
        return bookmark;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ArrayList<String> getTop_moment_id() {
        return top_moment_id;
    }
}

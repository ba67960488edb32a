/*
 * Holds one evaluation: the customer's name, the rank as an int, the text, createdAt as a long
 * time value and a list of tags, all read only through getters. getTags returns the stored list
 * itself, so a change made through it changes this object.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A fan's evaluation of a doctor: stars, tags and text.
 */
public class CommentInfo implements Serializable {
    private String customerName;
    private int rank;
    private String content;
    private long createdAt;
    private ArrayList<String> tags;

    public String getCustomerName() {
        return customerName;
    }

    public int getRank() {
        return rank;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public ArrayList<String> getTags() {
        return tags;
    }
}

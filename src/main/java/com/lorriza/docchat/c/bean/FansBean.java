/*
 * Adds count to a page of User rows in items; count is the total number of fans, not the size of
 * this page.
 */
package com.lorriza.docchat.c.bean;

import com.lorriza.docchat.c.db.User;

import java.io.Serializable;

/**
 * A page of fans, with their total count.
 */
public class FansBean extends HttpObject<User> implements Serializable {
    private int count;

    public int getCount() {
        return count;
    }
}

/*
 * A mutable pair filled through setters; userId starts null and type starts 0, so receivers must
 * handle a mark posted without a user id.
 */
package com.lorriza.docchat.c.eventbean;

import java.io.Serializable;

/**
 * Tells the map page that a user's mark changed (type 1: followed/liked), so it reloads it.
 */
public class RefreshMark implements Serializable {
    private int type;
    private String userId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

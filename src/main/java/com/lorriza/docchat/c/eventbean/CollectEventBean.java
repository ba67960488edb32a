/*
 * Immutable once built: both values are set only by the constructor, and there are no setters.
 */
package com.lorriza.docchat.c.eventbean;

import java.io.Serializable;

/**
 * Posted when the user follows or unfollows someone: type tells which page acts on it.
 */
public class CollectEventBean implements Serializable {
    private int type;
    /**
     * True after a follow, false after an unfollow.
     */
    private boolean isFavorite;

    public int getType() {
        return type;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public CollectEventBean(int type, boolean isFavorite) {
        this.type = type;
        this.isFavorite = isFavorite;
    }
}

/*
 * Holds two long counters with getters and setters; both start at 0, and with no toString
 * override, printing shows only the default Object form.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class TopicMomentNum implements Serializable {
    private long moments_count;
    private long users_count;

    public long getMoments_count() {
        return moments_count;
    }

    public void setMoments_count(long moments_count) {
        this.moments_count = moments_count;
    }

    public long getUsers_count() {
        return users_count;
    }

    public void setUsers_count(long users_count) {
        this.users_count = users_count;
    }
}

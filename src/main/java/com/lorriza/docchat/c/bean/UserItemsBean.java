/*
 * Base user card for lists, read from the reply; disUser extends it with the number and the follow
 * state.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * A user as searches and recommendations list them.
 */
public class UserItemsBean implements Serializable {
    /**
     * Read from the user_id key. Only name can be set afterwards.
     */
    private String user_id;
    private String name;
    private String avatar;
    private String profile;
    private CoordinateBean.celebrity celebrity;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getProfile() {
        return profile;
    }

    public CoordinateBean.celebrity getCelebrity() {
        return celebrity;
    }
}

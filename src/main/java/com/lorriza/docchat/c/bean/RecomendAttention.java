/*
 * One user in the sign-up follow list, parsed from the reply. Only notFocus can change afterwards,
 * so the list keeps the user's choice on each item itself.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * A user recommended to follow after sign-up; notFocus is set when the user unticks them.
 */
public class RecomendAttention implements Serializable {
    private String userId;
    private String name;
    private String avatar;
    private String profile;
    private CoordinateBean.celebrity celebrity;
    /**
     * Defaults to false, so every recommended user starts out ticked until setNotFocus(true) is
     * called.
     */
    private boolean notFocus;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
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

    public boolean isNotFocus() {
        return notFocus;
    }

    public void setNotFocus(boolean notFocus) {
        this.notFocus = notFocus;
    }
}

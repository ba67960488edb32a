/*
 * Holds the chat account's user name and password as the reply gives them, read only through
 * getters.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * The chat account of a user.
 */
public class ImBean implements Serializable {
    private String imUserName;
    private String imPwd;

    public String getImUserName() {
        return imUserName;
    }

    public String getImPwd() {
        return imPwd;
    }
}

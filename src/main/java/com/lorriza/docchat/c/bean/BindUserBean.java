/*
 * Holds the bind reply: code and msg as sent, and the signed-in User under data. code is a String,
 * so a check must compare it with "200" using equals, not as a number.
 */
package com.lorriza.docchat.c.bean;

import com.lorriza.docchat.c.db.User;

import java.io.Serializable;

/**
 * Reply of binding a phone to a third-party login: code "200" carries the signed-in user.
 */
public class BindUserBean implements Serializable {
    private String code;
    private String msg;
    private User data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public User getData() {
        return data;
    }
}

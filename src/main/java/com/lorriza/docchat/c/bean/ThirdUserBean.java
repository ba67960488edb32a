/*
 * Parsed binding state for three kinds of third-party account, each stored as the same Account
 * type.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * The third-party accounts bound to the user.
 */
public class ThirdUserBean implements Serializable {
    /**
     * An account is null when the reply omits its key, so callers check for null as well as for an
     * empty openid.
     */
    private Account wechat;
    private Account qq;
    private Account weibo;

    public Account getWechat() {
        return wechat;
    }

    public Account getQq() {
        return qq;
    }

    public Account getWeibo() {
        return weibo;
    }

    /**
     * A bound account: empty openid means none.
     */
    public static class Account implements Serializable {
        /**
         * Both fields have setters, so the client can change an account in place without waiting
         * for a new reply.
         */
        private String openid;
        private String nickname;

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}

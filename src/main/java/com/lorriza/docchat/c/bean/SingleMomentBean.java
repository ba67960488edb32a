/*
 * Extends ListenDynamicMoment with the author fields this reply puts at the moment's top level, so
 * one object serves for both the moment and its author.
 */
package com.lorriza.docchat.c.bean;

/**
 * One moment as its own reply gives it: the moment with its author's fields beside it.
 */
public class SingleMomentBean extends ListenDynamicMoment {
    private String userId;
    private String userName;
    private String avatar;
    private String sex;
    private String docChatNum;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getDocChatNum() {
        return docChatNum;
    }
}

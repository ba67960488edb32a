/*
 * A mutable, serializable event object with independent fields set by the sender: an int type,
 * refresh and hide flags, a content type, a message, an unread count, a new-message flag, a user
 * id, a favorite flag and a main-tab-only flag. Only plain getters and setters touch the fields,
 * so a receiver sees exactly what the sender set, and unset fields keep Java defaults (false, 0,
 * null). toString prints every field for logging.
 */
package com.lorriza.docchat.c.eventbean;

import java.io.Serializable;

public class EventB implements Serializable {
    private int type;
    private boolean refreshList;
    private String contentType;
    /**
     * The explicit false matches the Java default, so an event that never calls a hide setter
     * reads as not hidden.
     */
    private boolean isHide = false;
    private String Msg;
    private int HxUnReadMsgNum;
    private boolean hasNewMsg;
    private String userId;
    private boolean isFavorite;
    //仅通知主Tab更新
    private boolean onlyMainTab;

    public boolean isOnlyMainTab() {
        return onlyMainTab;
    }

    public void setOnlyMainTab(boolean onlyMainTab) {
        this.onlyMainTab = onlyMainTab;
    }

    public boolean isHasNewMsg() {
        return hasNewMsg;
    }

    public void setHasNewMsg(boolean hasNewMsg) {
        this.hasNewMsg = hasNewMsg;
    }

    public int getHxUnReadMsgNum() {
        return HxUnReadMsgNum;
    }

    public void setHxUnReadMsgNum(int hxUnReadMsgNum) {
        HxUnReadMsgNum = hxUnReadMsgNum;
    }

    /**
     * setHide and setIsHide both write the same isHide field, so either name can be used and the
     * last call wins.
     */
    public void setHide(boolean isHide) {
        this.isHide = isHide;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRefreshList() {
        return refreshList;
    }

    public void setRefreshList(boolean refreshList) {
        this.refreshList = refreshList;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setIsHide(boolean isHide) {
        this.isHide = isHide;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        this.isFavorite = favorite;
    }

    @Override
    public String toString() {
        // Lists all ten fields in declaration order; strings are wrapped in single quotes, so a
        // null prints as 'null'.
        return "EventB{" +
                "type=" + type +
                ", refreshList=" + refreshList +
                ", contentType='" + contentType + '\'' +
                ", isHide=" + isHide +
                ", Msg='" + Msg + '\'' +
                ", HxUnReadMsgNum=" + HxUnReadMsgNum +
                ", hasNewMsg=" + hasNewMsg +
                ", userId='" + userId + '\'' +
                ", isFavorite=" + isFavorite +
                ", onlyMainTab=" + onlyMainTab +
                '}';
    }
}

/*
 * One notification message, read through getters, with isViewed as its only settable field. title,
 * content, pics and updatedAt describe the message, and messageFrom names the sender. The link
 * fields, orderId, trxType and orderValue say where the message leads. setIsViewed marks the
 * message as read on this object only.
 */
package com.lorriza.docchat.c.bean;

import com.google.gson.annotations.SerializedName;
import com.lorriza.docchat.c.db.User;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A notification message. A system message leads by linkType to a page (link, linkData,
 * orderId); a personal one comes from messageFrom.
 */
public class MessageDetailBean implements Serializable {
    @SerializedName("_id")
    private String id;
    private String title;
    private String content;
    private ArrayList<String> pics;
    private long updatedAt;
    private User messageFrom;
    /**
     * The caller reads linkType to choose the page, then takes link, linkTitle, linkData or
     * orderId for that page.
     */
    private String linkType;
    private String link;
    private String linkTitle;
    private String linkData;
    private String orderId;
    private String trxType;
    private float orderValue;
    /**
     * Reads as false when the reply leaves the key out.
     */
    private boolean isViewed;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public User getMessageFrom() {
        return messageFrom;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLink() {
        return link;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getLinkData() {
        return linkData;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTrxType() {
        return trxType;
    }

    public float getOrderValue() {
        return orderValue;
    }

    public boolean isViewed() {
        return isViewed;
    }

    public void setIsViewed(boolean viewed) {
        this.isViewed = viewed;
    }
}

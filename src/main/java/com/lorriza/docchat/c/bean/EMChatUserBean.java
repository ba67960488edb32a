/*
 * Holds the user behind a chat: the id, name, avatar and celebrity block.
 */
package com.lorriza.docchat.c.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user behind a chat conversation.
 */
public class EMChatUserBean implements Serializable {
    /**
     * Gson fills id from the JSON key _id, so the field can be renamed but the key must stay _id.
     */
    @SerializedName("_id")
    private String id;
    private String name;
    private String avatar;
    private CoordinateBean.celebrity celebrity;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * name is the only settable field, so the shown name can change without touching the id.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public CoordinateBean.celebrity getCelebrity() {
        return celebrity;
    }
}

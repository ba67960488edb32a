/*
 * Holds the doctor's id, read from the _id key through SerializedName, and docChatNum. Both are
 * strings, read only through getters.
 */
package com.lorriza.docchat.c.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The doctor a message was left for.
 */
public class MessageTo implements Serializable {
    @SerializedName("_id")
    private String id;
    private String docChatNum;

    public String getId() {
        return id;
    }

    public String getDocChatNum() {
        return docChatNum;
    }
}

/*
 * Pairs an id with a docChatNum string; the only constructor sets both together, and setters can
 * change either later.
 */
package com.lorriza.docchat.c.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserPartInfo implements Serializable {
    /**
     * Gson reads and writes this field under the JSON key _id rather than id.
     */
    @SerializedName("_id")
    private String id;
    private String docChatNum;

    public UserPartInfo(String id, String docChatNum) {
        this.id = id;
        this.docChatNum = docChatNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDocChatNum() {
        return docChatNum;
    }

    public void setDocChatNum(String docChatNum) {
        this.docChatNum = docChatNum;
    }

    @Override
    public String toString() {
        return "UserPartInfo{" +
                "id='" + id + '\'' +
                ", docChatNum='" + docChatNum + '\'' +
                '}';
    }
}

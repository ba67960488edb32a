/*
 * Business card of a user shown in a moment, parsed by Gson. Only userName has a setter, so the
 * shown name can be replaced while the rest stays as parsed.
 */
package com.lorriza.docchat.c.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user recommended in a moment (a business card).
 */
public class RecommendedUser implements Serializable {
    /**
     * Read from the reply's "_id" key through the annotation, not from an "id" key.
     */
    @SerializedName("_id")
    private String id;
    private String userName;
    private String avatar;
    private String docChatNum;
    private String profile;
    private CoordinateBean.celebrity celebrity;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDocChatNum() {
        return docChatNum;
    }

    public String getProfile() {
        return profile;
    }

    public CoordinateBean.celebrity getCelebrity() {
        return celebrity;
    }
}

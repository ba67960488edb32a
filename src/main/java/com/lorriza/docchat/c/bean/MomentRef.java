/*
 * Carries a subset of the moment fields also seen in ListenDynamicMoment: id, counts, flags,
 * pictures, location and single-picture size, each with plain accessors. id is read from the "_id"
 * key. Its originalUser is a non-static inner class, so each such instance is tied to an enclosing
 * MomentRef. toString prints only some of the fields.
 */
package com.lorriza.docchat.c.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MomentRef implements Serializable {

    /**
     * Binds the JSON key "_id" instead of the default "id".
     */
    @SerializedName("_id")
    private String id;
    private long zanCount;
    private long sharedCount;
    private long commentCount;
    private boolean isZan;
    private boolean isOriginal;
    /**
     * The field and its type share the name originalUser. Java tells them apart by context, so in
     * the getter signature the first originalUser is the type.
     */
    private originalUser originalUser;
    private ArrayList<String> pics;
    private RecommendedUser recommendedUser;
    private ArrayList<DocMomentBean> displayURL;
    /**
     * Null when the key is absent. toString does not print it.
     */
    private double[] location;
    private long createdAt;
    private int singlePicWidth;
    private int singlePicHeight;

    public int getSinglePicHeight() {
        return singlePicHeight;
    }

    public void setSinglePicHeight(int singlePicHeight) {
        this.singlePicHeight = singlePicHeight;
    }

    public int getSinglePicWidth() {
        return singlePicWidth;
    }

    public void setSinglePicWidth(int singlePicWidth) {
        this.singlePicWidth = singlePicWidth;
    }

    public ArrayList<DocMomentBean> getDisplayURL() {
        return displayURL;
    }

    public void setDisplayURL(ArrayList<DocMomentBean> displayURL) {
        this.displayURL = displayURL;
    }

    public double[] getLocation() {
        return location;
    }

    public void setLocation(double[] location) {
        this.location = location;
    }

    public RecommendedUser getRecommendedUser() {
        return recommendedUser;
    }

    public void setRecommendedUser(RecommendedUser recommendedUser) {
        this.recommendedUser = recommendedUser;
    }


    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isZan() {
        return isZan;
    }

    public void setZan(boolean zan) {
        isZan = zan;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    public void setOriginal(boolean original) {
        isOriginal = original;
    }

    public originalUser getOriginalUser() {
        return originalUser;
    }

    public void setOriginalUser(originalUser originalUser) {
        this.originalUser = originalUser;
    }

    public long getSharedCount() {
        return sharedCount;
    }

    public void setSharedCount(long sharedCount) {
        this.sharedCount = sharedCount;
    }

    public long getZanCount() {
        return zanCount;
    }

    public void setZanCount(long zanCount) {
        this.zanCount = zanCount;
    }

    /**
     * Prints ten fields but leaves out displayURL, location, singlePicWidth and singlePicHeight.
     * originalUser has no toString, so it prints as
     * com.lorriza.docchat.c.bean.MomentRef$originalUser@ followed by a hex hash.
     */
    @Override
    public String toString() {
        return "MomentRef{" +
                "id='" + id + '\'' +
                ", zanCount=" + zanCount +
                ", sharedCount=" + sharedCount +
                ", commentCount=" + commentCount +
                ", isZan=" + isZan +
                ", isOriginal=" + isOriginal +
                ", originalUser=" + originalUser +
                ", pics=" + pics +
                ", recommendedUser=" + recommendedUser +
                ", createdAt=" + createdAt +
                '}';
    }

    /**
     * Because the class is non-static, creating one needs an existing MomentRef, as in ref.new
     * originalUser(). Java serialization of an instance also writes that enclosing MomentRef
     * through the hidden outer reference, which the static originalUserDynamic avoids.
     */
    public class originalUser implements Serializable {
        private String userId;
        private String userName;
        private String docChatNum;

        public String getDocChatNum() {
            return docChatNum;
        }

        public void setDocChatNum(String docChatNum) {
            this.docChatNum = docChatNum;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}

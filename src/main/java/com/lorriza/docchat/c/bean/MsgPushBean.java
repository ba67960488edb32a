/*
 * Keeps one pending moment as plain Serializable fields, so the upload queue can store it and hand
 * it back unchanged. Nothing here checks that the fields match type or agree with each other.
 * Whoever builds the bean sets the fields that kind of moment needs, and any field left unset
 * reads back as null, or 0 for type.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A moment waiting in the upload queue: its text, pictures, topics and what it shares (a
 * commodity, an article, a user or another moment).
 */
public class MsgPushBean implements Serializable {
    /**
     * An int code for the kind of moment; this class gives its values no meaning and never checks
     * them.
     */
    private int type;
    private String message;
    /**
     * setPics and setTopicList keep the caller's list itself, not a copy, so changing that list
     * after queuing also changes the queued moment.
     */
    private ArrayList<String> pics;
    /**
     * hongbaoId, recommendId and location are plain strings and stay null until they are set.
     */
    private String hongbaoId;
    private String recommendId;
    private String location;
    private ArrayList<String> topicList;
    /**
     * Typed as the nested commodity class below, whose pics is one string, unlike the list of
     * pictures on the moment itself.
     */
    private commodity commodity;
    private RecommendedArticle recommendedArticle;
    private String personId;
    /**
     * personId and sharedMomentId hold only ids, while commodity and recommendedArticle carry the
     * whole shared object.
     */
    private String sharedMomentId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public String getHongbaoId() {
        return hongbaoId;
    }

    public void setHongbaoId(String hongbaoId) {
        this.hongbaoId = hongbaoId;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public ArrayList<String> getTopicList() {
        return topicList;
    }

    public void setTopicList(ArrayList<String> topicList) {
        this.topicList = topicList;
    }

    public commodity getCommodity() {
        return commodity;
    }

    public void setCommodity(commodity commodity) {
        this.commodity = commodity;
    }

    public RecommendedArticle getRecommendedArticle() {
        return recommendedArticle;
    }

    public void setRecommendedArticle(RecommendedArticle recommendedArticle) {
        this.recommendedArticle = recommendedArticle;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getSharedMomentId() {
        return sharedMomentId;
    }

    public void setSharedMomentId(String sharedMomentId) {
        this.sharedMomentId = sharedMomentId;
    }

    /**
     * A commodity shared into a moment; pics is its picture's address.
     */
    public static class commodity implements Serializable {
        /**
         * The underscore lets the field match its key without an annotation.
         */
        private String commodity_id;
        private String title;
        private String content;
        private String pics;

        public String getCommodity_id() {
            return commodity_id;
        }

        public void setCommodity_id(String commodity_id) {
            this.commodity_id = commodity_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPics() {
            return pics;
        }

        public void setPics(String pics) {
            this.pics = pics;
        }
    }
}

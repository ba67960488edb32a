/*
 * Holds the moment behind a comment or like: its id, text and lists of pictures and videos.
 * momentId alone has a setter, so a caller can set the id on this object.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The moment a comment or like belongs to, as the message records show it.
 */
public class MomentBean implements Serializable {
    private String momentId;
    private String content;
    /**
     * pics and videos are separate lists, so a moment can have pictures, videos, both or neither;
     * each is null unless it was filled.
     */
    private ArrayList<String> pics;
    private ArrayList<String> videos;

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public ArrayList<String> getVideos() {
        return videos;
    }
}

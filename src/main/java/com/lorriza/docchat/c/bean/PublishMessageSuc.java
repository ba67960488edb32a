/*
 * Pairs red-paper and share reward values with a moment's id, text, picture list and video list.
 * All fields are plain Gson-mapped values with direct getters and setters and no checks between
 * them, so, for example, isRedPaper being false does not force redPaperAmount or redPaperNumber to
 * zero.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PublishMessageSuc implements Serializable{
    private float redPaperAmount;
    private int  redPaperNumber;
    private float  shareAmount;
    /**
     * Gson keys follow the field names, so these are read from "isRedPaper" and "isShare", not
     * from the setter names setRedPaper and setShare.
     */
    private boolean isRedPaper;
    private boolean isShare;

    private String moment_id;
    private String moment_content;
    /**
     * The lists stay null when their keys are absent; the getters return the stored list itself,
     * so changes a caller makes to it show up in this object.
     */
    private ArrayList<String> moment_pics;
    private ArrayList<String> moment_videos;

    public float getRedPaperAmount() {
        return redPaperAmount;
    }

    public void setRedPaperAmount(float redPaperAmount) {
        this.redPaperAmount = redPaperAmount;
    }

    public int getRedPaperNumber() {
        return redPaperNumber;
    }

    public void setRedPaperNumber(int redPaperNumber) {
        this.redPaperNumber = redPaperNumber;
    }

    public float getShareAmount() {
        return shareAmount;
    }

    public void setShareAmount(float shareAmount) {
        this.shareAmount = shareAmount;
    }

    public boolean isRedPaper() {
        return isRedPaper;
    }

    public void setRedPaper(boolean redPaper) {
        isRedPaper = redPaper;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public String getMoment_id() {
        return moment_id;
    }

    public void setMoment_id(String moment_id) {
        this.moment_id = moment_id;
    }

    public String getMoment_content() {
        return moment_content;
    }

    public void setMoment_content(String moment_content) {
        this.moment_content = moment_content;
    }

    public ArrayList<String> getMoment_pics() {
        return moment_pics;
    }

    public void setMoment_pics(ArrayList<String> moment_pics) {
        this.moment_pics = moment_pics;
    }

    public ArrayList<String> getMoment_videos() {
        return moment_videos;
    }

    public void setMoment_videos(ArrayList<String> moment_videos) {
        this.moment_videos = moment_videos;
    }


    /**
     * Lists print through ArrayList.toString as bracketed, comma-separated items, or as null when
     * unset.
     */
    @Override
    public String toString() {
        return "PublishMessageSuc{" +
                "redPaperAmount=" + redPaperAmount +
                ", redPaperNumber=" + redPaperNumber +
                ", shareAmount=" + shareAmount +
                ", isRedPaper=" + isRedPaper +
                ", isShare=" + isShare +
                ", moment_id='" + moment_id + '\'' +
                ", moment_content='" + moment_content + '\'' +
                ", moment_pics=" + moment_pics +
                ", moment_videos=" + moment_videos +
                '}';
    }
}

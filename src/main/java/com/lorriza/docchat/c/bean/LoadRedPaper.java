/*
 * Holds a set of amounts, a count, an avatar, a name and a success flag. There is one
 * getter/setter pair per field and a toString for logging, and no value is validated.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class LoadRedPaper implements Serializable{

    /**
     * The amounts are float, and toString prints them in Float's string form, so an amount of 5
     * appears as 5.0 and 0.5f as 0.5.
     */
    private float redPaperAmount;
    private int redPaperNumber;
    private float shareAmount;
    private String avatar;
    private String name;
    /**
     * Defaults to false until setSuccess is called. The accessors follow the isX/setX boolean
     * pattern.
     */
    private boolean isSuccess;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    @Override
    public String toString() {
        return "LoadRedPaper{" +
                "redPaperAmount=" + redPaperAmount +
                ", redPaperNumber=" + redPaperNumber +
                ", shareAmount=" + shareAmount +
                ", avatar='" + avatar + '\'' +
                ", name='" + name + '\'' +
                ", isSuccess=" + isSuccess +
                '}';
    }

}

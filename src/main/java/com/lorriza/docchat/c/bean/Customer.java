/*
 * Holds one Customer record: an id read from the JSON key _id, a phone number, name, note,
 * orderNum, pinyin and sort-letter strings, a chat number and an avatar. Each field is set and
 * read through its own accessor. Nothing here derives pinyinName or sortLetter from name, so code
 * that sorts or groups customers must fill both first.
 */
package com.lorriza.docchat.c.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Customer implements Serializable {
    /**
     * Gson fills id from the JSON key _id, so a plain id key in the JSON is not mapped to this
     * field.
     */
    @SerializedName("_id")
    private String id;
    private String phoneNum;
    private String name;

    private String note;
    /**
     * A primitive int, so it reads 0 until a setter or parser assigns it.
     */
    private int orderNum;
    private String pinyinName;
    /**
     * Stored as given; no method checks that it is a single letter or that it matches pinyinName.
     */
    private String sortLetter;

    private String docChatNum;
    private String avatar;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDocChatNum() {
        return docChatNum;
    }

    public void setDocChatNum(String docChatNum) {
        this.docChatNum = docChatNum;
    }

    /**
     * Prints every field, with string values in quotes and null strings shown as 'null'.
     */
    @Override
    public String toString() {
        return "Customer{" +
                "id='" + id + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", name='" + name + '\'' +
                ", note='" + note + '\'' +
                ", orderNum=" + orderNum +
                ", pinyinName='" + pinyinName + '\'' +
                ", sortLetter='" + sortLetter + '\'' +
                ", docChatNum='" + docChatNum + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}

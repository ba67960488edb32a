/*
 * Holds a note about a user as three independent fields with getters and setters. It is
 * Serializable, so a screen can pass it whole to another screen.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The note kept about a user: a remark name, a description and pictures.
 */
public class NoteInfo implements Serializable {
    private String noteName;
    private String desc;
    /**
     * setPics keeps the caller's list, not a copy, so edits to that list also change this note.
     */
    private ArrayList<String> pics;

    public String getNoteName() {
        return noteName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }
}

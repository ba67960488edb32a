/*
 * Groups options as three boolean flags, a note string with a separate NoteInfo object, and a
 * send-message flag, all plain properties with no checks.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class setting implements Serializable{
    /**
     * blackList and block are separate flags with no rule linking them, so each must be read and
     * set on its own.
     */
    private boolean blackList;
    private boolean favourite;
    private boolean block;
    /**
     * note and noteInfo are set independently; updating one does not change the other.
     */
    private String note;
    private boolean isEnableSendMsg;
    private NoteInfo noteInfo;

    /**
     * The field isEnableSendMsg pairs with getter isEnableSendMsg and setter setEnableSendMsg, the
     * usual boolean bean naming for a property called enableSendMsg.
     */
    public boolean isEnableSendMsg() {
        return isEnableSendMsg;
    }

    public void setEnableSendMsg(boolean enableSendMsg) {
        isEnableSendMsg = enableSendMsg;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public boolean isBlackList() {
        return blackList;
    }

    public void setBlackList(boolean blackList) {
        this.blackList = blackList;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public NoteInfo getNoteInfo() {
        return noteInfo;
    }

    public void setNoteInfo(NoteInfo noteInfo) {
        this.noteInfo = noteInfo;
    }

    @Override
    public String toString() {
        return "setting{" +
                "blackList=" + blackList +
                ", favourite=" + favourite +
                ", block=" + block +
                ", note='" + note + '\'' +
                ", isEnableSendMsg=" + isEnableSendMsg +
                ", noteInfo=" + noteInfo +
                '}';
    }

}

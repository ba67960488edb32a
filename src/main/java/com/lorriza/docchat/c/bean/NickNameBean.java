/*
 * Maps one note row to ORMLite. The table named NickNameBean holds a generated key plus the user
 * id and the note text for that user.
 */
package com.lorriza.docchat.c.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The note (remark name) the user gave another user; cached in its own table and shown instead
 * of that user's name.
 */
@DatabaseTable(tableName = "NickNameBean")
public class NickNameBean implements Serializable {
    /**
     * ORMLite assigns this key on insert, and no accessor exposes it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * userId has no unique constraint here, so two rows can share the same user.
     */
    @DatabaseField
    private String userId;
    @DatabaseField
    private String note;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}

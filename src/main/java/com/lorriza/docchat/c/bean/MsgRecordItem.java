/*
 * Read view of one notification about the user's moments, filled by Gson from the reply. Apart
 * from setName, the fields are only read, so their values stay exactly as the reply gave them.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * A comment or like on one of the user's moments.
 */
public class MsgRecordItem implements Serializable {
    private String userId;
    private String name;
    private String avatar;
    private CoordinateBean.celebrity celebrity;
    /**
     * Gson maps fields by name, so the reply keys must be isZan, isDeleted and isRead, not the
     * zan, deleted and read that the getters suggest.
     */
    private boolean isZan;
    private String comment;
    private boolean isDeleted;
    private boolean isRead;
    private long timeStamp;
    /**
     * The whole moment the record refers to, nested in the reply; it is null when the reply leaves
     * it out.
     */
    private MomentBean moment;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public CoordinateBean.celebrity getCelebrity() {
        return celebrity;
    }

    public boolean isZan() {
        return isZan;
    }

    public String getComment() {
        return comment;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isRead() {
        return isRead;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public MomentBean getMoment() {
        return moment;
    }
}

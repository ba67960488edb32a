/*
 * Carries an order's server id, creation time, call length and payment, together with the callee's
 * profile fields and a nested CommentConfig. Gson maps the JSON key "_id" onto id. Two accessor
 * pairs, getid/setid and getId/setId, read and write that same field. Several fields are declared
 * between accessors rather than at the top.
 */
package com.lorriza.docchat.c.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommentOrder implements Serializable {
    @SerializedName("_id")
    private
    String id;
    private long createdAt;


    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    private int time;

    public String getCalleeId() {
        return calleeId;
    }

    public void setCalleeId(String calleeId) {
        this.calleeId = calleeId;
    }

    private String calleeId;
    private String calleeName;
    private String calleeDocChatNum;
    private String calleeAvatar;
    private String calleeSex;
    private CommentConfig commentConfig;

    public CommentConfig getCommentConfig() {
        return commentConfig;
    }

    public void setCommentConfig(CommentConfig commentConfig) {
        this.commentConfig = commentConfig;
    }

    /**
     * Acts on the same field as getId below, so a value set through either pair is visible through
     * the other.
     */
    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public float getCallerPayment() {
        return callerPayment;
    }

    public void setCallerPayment(float callerPayment) {
        this.callerPayment = callerPayment;
    }

    /**
     * A float amount, declared here after its accessors.
     */
    private float callerPayment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCalleeName() {
        return calleeName;
    }

    public void setCalleeName(String calleeName) {
        this.calleeName = calleeName;
    }

    public String getCalleeDocChatNum() {
        return calleeDocChatNum;
    }

    public void setCalleeDocChatNum(String calleeDocChatNum) {
        this.calleeDocChatNum = calleeDocChatNum;
    }

    public String getCalleeAvatar() {
        return calleeAvatar;
    }

    public void setCalleeAvatar(String calleeAvatar) {
        this.calleeAvatar = calleeAvatar;
    }

    public String getCalleeSex() {
        return calleeSex;
    }

    public void setCalleeSex(String calleeSex) {
        this.calleeSex = calleeSex;
    }

    /**
     * Formats the seconds argument and ignores the time field: 0 gives "0秒", 180 gives "3分钟", 200
     * gives "3分20秒" and 59 gives "59秒". The branches match CallBean.gettalkTimeString, so any
     * change to the format has to be made in both places.
     */
    public String gettalkTimeString(int time) {
        if (time == 0) {
            return "0秒";
        } else if (time % 60 == 0) {
            return time / 60 + "分钟";
        } else if (time > 60) {
            return time / 60 + "分" + time % 60 + "秒";
        } else {
            return time + "秒";
        }
    }

    /**
     * A static nested class, so it needs no enclosing CommentOrder instance. It implements
     * Serializable on its own because serializing a CommentOrder writes this object as well.
     */
    public static class CommentConfig implements Serializable {
        private int rank;

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getContentTxtSize() {
            return contentTxtSize;
        }

        public void setContentTxtSize(int contentTxtSize) {
            this.contentTxtSize = contentTxtSize;
        }

        public String getContentHint() {
            return contentHint;
        }

        public void setContentHint(String contentHint) {
            this.contentHint = contentHint;
        }

        /**
         * Returns the stored list itself, not a copy, and null until a list is set.
         */
        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        private int contentTxtSize;
        private String contentHint;
        private List<String> tags;

        @Override
        public String toString() {
            // Prints the rank, text size, hint and tag list.
            return "CommentConfig{" +
                    "rank=" + rank +
                    ", contentTxtSize=" + contentTxtSize +
                    ", contentHint='" + contentHint + '\'' +
                    ", tags=" + tags +
                    '}';
        }
    }
}

/*
 * A list row for one moment: the moment, its author, a message time and two values that the
 * screens keep for themselves. open and videoCur are stored on the row, so a view built again from
 * the same row gets back the unfolded state and the video position.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * A moment with its author, as lists show it. open and videoCur are kept by the screens: whether
 * the long text is unfolded, and where the video was left.
 */
public class ListenDynamicDetail implements Serializable {
    private ListenDynamicMoment moment;
    /**
     * The type is the nested momentUser class, which has the same lower-case name as the field.
     */
    private momentUser momentUser;
    private long msgCreatedAt;
    /**
     * Defaults to false, so a long text starts folded until setOpen(true) is called.
     */
    private boolean open;
    /**
     * Reads as 0 until the field is set.
     */
    private long videoCur;

    public ListenDynamicMoment getMoment() {
        return moment;
    }

    public void setMoment(ListenDynamicMoment moment) {
        this.moment = moment;
    }

    public momentUser getMomentUser() {
        return momentUser;
    }

    public void setMomentUser(momentUser momentUser) {
        this.momentUser = momentUser;
    }

    public void setMsgCreatedAt(long msgCreatedAt) {
        this.msgCreatedAt = msgCreatedAt;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public long getVideoCur() {
        return videoCur;
    }

    /**
     * The author of a moment.
     */
    public static class momentUser implements Serializable {
        /**
         * Every author field except celebrity has a setter, so a screen can fill or correct the
         * author on this object; celebrity keeps what the reply gave.
         */
        private String userId;
        private String name;
        private String avatar;
        private String sex;
        private String docChatNum;
        private CoordinateBean.celebrity celebrity;
        /**
         * setFavorite changes only this momentUser object; any other row with the same author
         * keeps its own value until it is set as well.
         */
        private boolean isFavorite;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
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

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getDocChatNum() {
            return docChatNum;
        }

        public void setDocChatNum(String docChatNum) {
            this.docChatNum = docChatNum;
        }

        public CoordinateBean.celebrity getCelebrity() {
            return celebrity;
        }

        public boolean isFavorite() {
            return isFavorite;
        }

        public void setFavorite(boolean favorite) {
            this.isFavorite = favorite;
        }
    }
}

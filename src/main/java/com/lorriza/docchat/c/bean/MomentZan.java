/*
 * Describes a page of users who liked a moment, parsed by Gson. HttpObject supplies the list
 * handling, typed to MomentZanItem, and each item carries the liker's id, name, avatar and badge.
 */
package com.lorriza.docchat.c.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The likes of a moment.
 */
public class MomentZan extends HttpObject<MomentZan.MomentZanItem> implements Serializable {

    /**
     * A user who liked the moment.
     */
    public static class MomentZanItem implements Serializable {
        /**
         * Gson fills this from the reply's "_id" key through the annotation, because the JSON key
         * differs from the field name; the other fields map by their own names.
         */
        @SerializedName("_id")
        private String id;
        private String name;
        private String avatar;
        /**
         * The type here is the nested celebrity class below, not CoordinateBean.celebrity,
         * although it adds nothing to that class.
         */
        private celebrity celebrity;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public celebrity getCelebrity() {
            return celebrity;
        }

        public void setCelebrity(celebrity celebrity) {
            this.celebrity = celebrity;
        }

        /**
         * The liker's celebrity badge; the same as CoordinateBean.celebrity.
         */
        public static class celebrity extends CoordinateBean.celebrity {
        }
    }
}

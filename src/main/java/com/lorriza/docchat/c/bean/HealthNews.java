/*
 * Binds HttpObject's type parameter to the nested HealthNewsBean. That bean holds one news entry:
 * a moment id, a creation time, a user name, a list of DocMomentBean items and a list of picture
 * strings. Several accessors are not named after their fields: getCreate_at and setCreate_at use
 * createdAt, and getUserName and setUserName use user_name.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HealthNews extends HttpObject<HealthNews.HealthNewsBean> implements Serializable {

    public static class HealthNewsBean implements Serializable {

        private String moment_id;
        private long createdAt;
        private String user_name;
        /**
         * Its elements are DocMomentBean objects, not strings. The list is stored and returned as
         * is, so edits through the getter change this bean.
         */
        private ArrayList<DocMomentBean> displayURL;
        /**
         * Returned as the stored list, not a copy; a null list stays null.
         */
        private ArrayList<String> pics;

        public ArrayList<DocMomentBean> getDisplayURL() {
            return displayURL;
        }

        public void setDisplayURL(ArrayList<DocMomentBean> displayURL) {
            this.displayURL = displayURL;
        }

        public ArrayList<String> getPics() {
            return pics;
        }

        public void setPics(ArrayList<String> pics) {
            this.pics = pics;
        }

        public String getMoment_id() {
            return moment_id;
        }

        public void setMoment_id(String moment_id) {
            this.moment_id = moment_id;
        }

        public long getCreate_at() {
            return createdAt;
        }

        public void setCreate_at(long create_at) {
            this.createdAt = create_at;
        }

        public String getUserName() {
            return user_name;
        }

        public void setUserName(String userName) {
            this.user_name = userName;
        }


        /**
         * Labels differ from field names: createdAt prints as create_at, user_name prints as
         * userName, and displayURL is printed first.
         */
        @Override
        public String toString() {
            return "HealthNewsBean{" +
                    "displayURL=" + displayURL +
                    ", pics=" + pics +
                    ", moment_id='" + moment_id + '\'' +
                    ", create_at=" + createdAt +
                    ", userName='" + user_name + '\'' +
                    '}';
        }
    }


}

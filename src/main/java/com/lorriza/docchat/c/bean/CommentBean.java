/*
 * A page of moment comments: the items list inherited from HttpObject holds CommentListBean rows.
 * Each row carries the comment's id, its author's id, name, avatar and celebrity block, the
 * comment text, its time and, for a reply, the user it answers.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * A page of comments on a moment.
 */
public class CommentBean extends HttpObject<CommentBean.CommentListBean> implements Serializable {

    /**
     * One comment; to_user_id/to_user_name are set when it answers another comment.
     */
    public static class CommentListBean implements Serializable {
        /**
         * The ids and create_time are strings as the reply gives them, so ids must be compared
         * with equals.
         */
        private String comment_id;
        private String user_id;
        private String name;
        private String avatar;
        /**
         * The celebrity block uses the type nested in CoordinateBean, shared with the other user
         * beans in this package.
         */
        private CoordinateBean.celebrity celebrity;
        private String comment;
        private String create_time;
        /**
         * Both fields stay null for a comment that answers no one, so a caller checks to_user_id
         * before showing a reply target.
         */
        private String to_user_id;
        private String to_user_name;

        public String getComment_id() {
            return comment_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        /**
         * name and to_user_name are the only settable fields, so the shown names can be replaced
         * while the ids stay as the reply gave them.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public CoordinateBean.celebrity getCelebrity() {
            return celebrity;
        }

        public String getComment() {
            return comment;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getTo_user_id() {
            return to_user_id;
        }

        public String getTo_user_name() {
            return to_user_name;
        }

        public void setTo_user_name(String to_user_name) {
            this.to_user_name = to_user_name;
        }
    }
}

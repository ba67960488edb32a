/*
 * Reply of recommended users in which HttpObject holds disUser items; RecommendUsers reuses
 * disUser for its search results.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * A page of recommended users.
 */
public class UserRecommend extends HttpObject<UserRecommend.disUser> implements Serializable {

    /**
     * A recommended user, with whether the user follows them.
     */
    public static class disUser extends UserItemsBean {
        private String docChatNum;
        /**
         * Gson reads the isFavorite key, and setFavorite lets a list flip the state after a follow
         * or unfollow without reloading.
         */
        private boolean isFavorite;

        public String getDocChatNum() {
            return docChatNum;
        }

        public boolean isFavorite() {
            return isFavorite;
        }

        public void setFavorite(boolean favorite) {
            this.isFavorite = favorite;
        }
    }
}

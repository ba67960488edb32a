/*
 * Search reply in which HttpObject holds the list of RecommendUser items, and this class adds
 * bookmark and user_id next to that list.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * Users found by a search; user_id is set when the search named one user exactly.
 */
public class RecommendUsers extends HttpObject<RecommendUsers.RecommendUser> implements Serializable {
    /**
     * Both extra values are read-only strings, null when the reply omits them.
     */
    private String bookmark;
    private String user_id;

    public String getBookmark() {
        return bookmark;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * A user found by a search.
     */
    public static class RecommendUser extends UserRecommend.disUser {
    }
}

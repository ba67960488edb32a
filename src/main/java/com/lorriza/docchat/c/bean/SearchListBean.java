/*
 * Extends HttpObject with ListenDynamicDetail as its type argument and adds a bookmark string,
 * user and topic lists, and two flags for more topics and more users.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.List;

public class SearchListBean extends HttpObject<ListenDynamicDetail> implements Serializable{
    /**
     * Kept as an opaque string; this class does not read or change it.
     */
    private String bookmark;
    private List<UserItemsBean> userItems;
    private List<String> topicItems;
    /**
     * Gson reads these from "isMoreTopics" and "isMoreUsers", the field names; setMoreTopics and
     * setMoreUsers write the same fields.
     */
    private boolean isMoreTopics;
    private boolean isMoreUsers;

    public String getBookmark() {
        return bookmark;
    }

    public void setBookmark(String bookmark) {
        this.bookmark = bookmark;
    }

    public List<UserItemsBean> getUserItems() {
        return userItems;
    }

    public void setUserItems(List<UserItemsBean> userItems) {
        this.userItems = userItems;
    }

    public List<String> getTopicItems() {
        return topicItems;
    }

    public void setTopicItems(List<String> topicItems) {
        this.topicItems = topicItems;
    }

    public boolean isMoreTopics() {
        return isMoreTopics;
    }

    public void setMoreTopics(boolean moreTopics) {
        this.isMoreTopics = moreTopics;
    }

    public boolean isMoreUsers() {
        return isMoreUsers;
    }

    public void setMoreUsers(boolean moreUsers) {
        this.isMoreUsers = moreUsers;
    }

    /**
     * Prints only the fields declared here; it does not call super.toString, so inherited
     * HttpObject data is not shown.
     */
    @Override
    public String toString() {
        return "SearchListBean{" +
                "bookmark='" + bookmark + '\'' +
                ", userItems=" + userItems +
                ", topicItems=" + topicItems +
                ", isMoreTopics=" + isMoreTopics +
                ", isMoreUsers=" + isMoreUsers +
                '}';
    }
}

/*
 * Groups a search keyword with three SearchDetail results for favorites, fans and others; it only
 * stores what Gson or callers put in, and any group may be null.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class SearchBean implements Serializable{
    private String keyword;
    /**
     * Each group is a separate SearchDetail object; setting one does not touch the others, and
     * toString prints all three through SearchDetail's own toString.
     */
    private SearchDetail myFavoriteList;
    private SearchDetail myFansList;
    private SearchDetail otherList;

    public SearchDetail getOtherList() {
        return otherList;
    }

    public void setOtherList(SearchDetail otherList) {
        this.otherList = otherList;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public SearchDetail getMyFavoriteList() {
        return myFavoriteList;
    }

    public void setMyFavoriteList(SearchDetail myFavoriteList) {
        this.myFavoriteList = myFavoriteList;
    }

    public SearchDetail getMyFansList() {
        return myFansList;
    }

    public void setMyFansList(SearchDetail myFansList) {
        this.myFansList = myFansList;
    }

    @Override
    public String toString() {
        return "SearchBean{" +
                "keyword='" + keyword + '\'' +
                ", myFavoriteList=" + myFavoriteList +
                ", myFansList=" + myFansList +
                ", otherList=" + otherList +
                '}';
    }
}

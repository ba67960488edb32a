/*
 * Holds four strings (uri, token, smallView, middleView) and an integer commentDelay, each read
 * and written through a getter and setter with no checks.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class CdnInfo implements Serializable {

    private String uri;
    private String token;
    private String smallView;
    private String middleView;

    /**
     * commentDelay is declared further down, after these accessors, and reads 0 until it is set.
     */
    public int getCommentDelay() {
        return commentDelay;
    }

    public void setCommentDelay(int commentDelay) {
        this.commentDelay = commentDelay;
    }

    private int commentDelay;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSmallView() {
        return smallView;
    }

    public void setSmallView(String smallView) {
        this.smallView = smallView;
    }

    public String getMiddleView() {
        return middleView;
    }

    public void setMiddleView(String middleView) {
        this.middleView = middleView;
    }

    @Override
    public String toString() {
        // Prints every field, including the token value, in full.
        return "CdnInfo{" +
                "uri='" + uri + '\'' +
                ", token='" + token + '\'' +
                ", smallView='" + smallView + '\'' +
                ", middleView='" + middleView + '\'' +
                ", commentDelay=" + commentDelay +
                '}';
    }
}

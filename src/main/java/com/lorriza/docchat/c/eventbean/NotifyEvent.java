/*
 * A small serializable event pairing a page id string with an approve flag, set through the
 * constructor and changeable later through setters.
 */
package com.lorriza.docchat.c.eventbean;

import java.io.Serializable;

public class NotifyEvent implements Serializable {

    /**
     * The only constructor, so every instance starts with both values supplied by the caller.
     */
    public NotifyEvent(String pageId, boolean isApprove){
        this.pageId = pageId;
        this.isApprove = isApprove;
    }
    private String pageId;
    private boolean isApprove;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public boolean isApprove() {
        return isApprove;
    }

    public void setApprove(boolean isApprove) {
        this.isApprove = isApprove;
    }

    @Override
    public String toString() {
        return "NotifyEvent{" +
                "pageId='" + pageId + '\'' +
                ", isApprove=" + isApprove +
                '}';
    }
}

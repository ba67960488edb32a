/*
 * Holds one entry's display data in ten private fields, each read and written only through a plain
 * getter and setter with no checks or derived values. Nothing ties the fields together, so any
 * subset may be filled. String fields stay null and number fields stay zero until they are set.
 * Serializable lets an instance be passed as a whole, and toString prints every field for logging.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class TopPageDetail implements Serializable {
    private String title;
    private String coverImg;
    private String sourceName;
    private String pageId;
    private String desc;		//摘要信息
    /**
     * A long, so values beyond the int range fit; nothing here converts it, so it keeps whatever
     * unit its producer used.
     */
    private long createdAt;
    private String authorName;
    private int viewNum;		//浏览次数
    /**
     * Defaults to 0.0 when never set, so code that uses it as a size factor must treat 0 as
     * missing.
     */
    private float coverImgRatio;
    private int approveNum;		//点赞数

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public float getCoverImgRatio() {
        return coverImgRatio;
    }

    public void setCoverImgRatio(float coverImgRatio) {
        this.coverImgRatio = coverImgRatio;
    }

    public int getApproveNum() {
        return approveNum;
    }

    public void setApproveNum(int approveNum) {
        this.approveNum = approveNum;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not; a null title prints as
        // title='null' rather than throwing.
        return "TopPageDetail{" +
                "title='" + title + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", sourceName='" + sourceName + '\'' +
                ", pageId='" + pageId + '\'' +
                ", desc='" + desc + '\'' +
                ", createdAt=" + createdAt +
                ", authorName='" + authorName + '\'' +
                ", viewNum=" + viewNum +
                ", coverImgRatio=" + coverImgRatio +
                ", approveNum=" + approveNum +
                '}';
    }
}

/*
 * Extends HttpObject with CoordinateBean as its type parameter and adds six fields: a type string,
 * an active flag, a chance count, a last moment id string and two page numbers, each with a plain
 * getter and setter.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class VendersCoordinateBean extends HttpObject<CoordinateBean> implements Serializable{
    private String type;
    private boolean isActive;
    private int chanceNumber;
    private String lastCommonMomentId;
    private int tagPageNum;
    private int pageNum;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLastCommonMomentId() {
        return lastCommonMomentId;
    }

    public void setLastCommonMomentId(String lastCommonMomentId) {
        this.lastCommonMomentId = lastCommonMomentId;
    }

    /**
     * The getter is named isActive and the setter setActive, the usual boolean bean pair for a
     * property called active.
     */
    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public int getChanceNumber() {
        return chanceNumber;
    }

    public void setChanceNumber(int chanceNumber) {
        this.chanceNumber = chanceNumber;
    }

    public int getTagPageNum() {
        return tagPageNum;
    }

    public void setTagPageNum(int tagPageNum) {
        this.tagPageNum = tagPageNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public String toString() {
        // Builds its text from this class's own fields only; it does not call super.toString, so
        // nothing inherited from HttpObject appears.
        return "VendersCoordinateBean{" +
                "isActive=" + isActive +
                ", chanceNumber=" + chanceNumber +
                ", lastCommonMomentId='" + lastCommonMomentId + '\'' +
                ", tagPageNum=" + tagPageNum +
                ", pageNum=" + pageNum +
                '}';
    }
}

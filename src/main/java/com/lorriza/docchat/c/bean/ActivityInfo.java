/*
 * A serializable data holder for one promotional activity. It stores an ID, read, claimed and used
 * flags, and flags for whether now falls inside the activity's date and time windows. It also
 * holds image and link strings, display texts, and the numeric date and time bounds. Nothing here
 * computes any value: every flag and bound is returned exactly as it was last set.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding,
 * removing or renaming a field makes previously serialized instances unreadable.
 */
public class ActivityInfo implements Serializable {

    private String activityNO;// 活动唯一ID

    /**
     * Its getter is isHaveActivityNew, not a getter named after the field, and it defaults to
     * false until set.
     */
    private boolean haveActivityNew;// 未读和已读

    private boolean isGetActivityCoupon;// 已领取还是未领取

    private boolean isConsumed;// 是否已使用

    /**
     * These two flags are stored as given and are never derived from dateBegin/dateEnd or
     * timeBegin/timeEnd here, so whoever sets the bounds must also keep these flags consistent
     * with them.
     */
    private boolean isActivityDate;// 是否在日期段中

    private boolean isActivityTime;// 是否在时间段中

    private String activityImageUrl;// 图片外链接

    private String activityTips;// 活动文案

    private String activityCouponTips;// 优惠券描述

    private String activityDetail;// 活动外链

    private String activityCallTips;// 活动电话拨打提示

    /**
     * No check ties the bounds together, so dateBegin may exceed dateEnd and timeBegin may exceed
     * timeEnd without any error from this class.
     */
    private long dateBegin;// 开始日期

    private long dateEnd;// 结束日期

    /**
     * Time bounds are ints kept apart from the long date bounds, so a window is described by both
     * pairs together.
     */
    private int timeBegin;// 开始时间

    private int timeEnd;// 结束时间

    public String getActivityNO() {
        return activityNO;
    }

    public void setActivityNO(String activityNO) {
        this.activityNO = activityNO;
    }

    public boolean isHaveActivityNew() {
        return haveActivityNew;
    }

    public void setHaveActivityNew(boolean haveActivityNew) {
        this.haveActivityNew = haveActivityNew;
    }

    public boolean isGetActivityCoupon() {
        return isGetActivityCoupon;
    }

    /**
     * The parameter name differs from the field, so the plain assignment below needs no "this."
     * qualifier.
     */
    public void setGetActivityCoupon(boolean getActivityCoupon) {
        isGetActivityCoupon = getActivityCoupon;
    }

    public boolean isConsumed() {
        return isConsumed;
    }

    public void setConsumed(boolean consumed) {
        isConsumed = consumed;
    }

    public boolean isActivityDate() {
        return isActivityDate;
    }

    public void setActivityDate(boolean activityDate) {
        isActivityDate = activityDate;
    }

    public boolean isActivityTime() {
        return isActivityTime;
    }

    public void setActivityTime(boolean activityTime) {
        isActivityTime = activityTime;
    }

    public String getActivityImageUrl() {
        return activityImageUrl;
    }

    public void setActivityImageUrl(String activityImageUrl) {
        this.activityImageUrl = activityImageUrl;
    }

    public String getActivityTips() {
        return activityTips;
    }

    public void setActivityTips(String activityTips) {
        this.activityTips = activityTips;
    }

    public String getActivityCouponTips() {
        return activityCouponTips;
    }

    public void setActivityCouponTips(String activityCouponTips) {
        this.activityCouponTips = activityCouponTips;
    }

    public String getActivityDetail() {
        return activityDetail;
    }

    public void setActivityDetail(String activityDetail) {
        this.activityDetail = activityDetail;
    }

    public String getActivityCallTips() {
        return activityCallTips;
    }

    public void setActivityCallTips(String activityCallTips) {
        this.activityCallTips = activityCallTips;
    }

    public long getDateBegin() {
        return dateBegin;
    }

    public void setDateBegin(long dateBegin) {
        this.dateBegin = dateBegin;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public int getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(int timeBegin) {
        this.timeBegin = timeBegin;
    }

    public int getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(int timeEnd) {
        this.timeEnd = timeEnd;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, wrapping string fields in single quotes, so a
        // null string shows as 'null'.
        return "ActivityInfo{" +
                "activityNO='" + activityNO + '\'' +
                ", haveActivityNew=" + haveActivityNew +
                ", isGetActivityCoupon=" + isGetActivityCoupon +
                ", isConsumed=" + isConsumed +
                ", isActivityDate=" + isActivityDate +
                ", isActivityTime=" + isActivityTime +
                ", activityImageUrl='" + activityImageUrl + '\'' +
                ", activityTips='" + activityTips + '\'' +
                ", activityCouponTips='" + activityCouponTips + '\'' +
                ", activityDetail='" + activityDetail + '\'' +
                ", activityCallTips='" + activityCallTips + '\'' +
                ", dateBegin=" + dateBegin +
                ", dateEnd=" + dateEnd +
                ", timeBegin=" + timeBegin +
                ", timeEnd=" + timeEnd +
                '}';
    }
}

/*
 * Describes one vender entry: an id, avatar, name and subtitle, several coupon and rebate flags
 * and values, the user's own coupon, a current moment string, a distance string and a reminder
 * flag. Every field is a plain property with no checks. Gson fills each field by its own name,
 * except id, which comes from _id. The class has an implicit no-arg constructor, so unset strings
 * stay null, numbers 0 and flags false.
 */
package com.lorriza.docchat.c.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VendersItem implements Serializable {
    /**
     * Public int codes for callers to compare against, 0 for SHOP_TYPE and 1 for HEALTHY_TYPE; as
     * compile-time constants they are inlined into any class that uses them, so changing a value
     * means recompiling those callers.
     */
    public static final int SHOP_TYPE = 0;
    public static final int HEALTHY_TYPE = 1;

    /**
     * Gson maps the JSON key _id onto this field.
     */
    @SerializedName("_id")
    private String id;
    private String avatar;
    private String name;
    private String subTitle;
    /**
     * A float amount that stays 0 when unset, so a 0 here cannot be told apart from a missing
     * value.
     */
    private float couponValue;
    /**
     * hasCoupon, hasGotCoupon and hasCouponUsed are set independently and nothing here keeps them
     * consistent; for example, hasCouponUsed can be true while hasGotCoupon is false.
     */
    private boolean hasCoupon;
    private boolean hasRebate;
    private int remainMemberSize;
    private boolean hasGotCoupon;
    private String couponName;
    /**
     * Held by reference; toString prints it through its own toString, or as null when unset.
     */
    private QrcodeCoupon userCoupon;
    private String currentMoment;
    private boolean hasCouponUsed;
    private String couponValidTimeDes;
    private String couponRule;
    /**
     * Stored as text, so any unit or formatting arrives already applied and no number is parsed
     * from it here.
     */
    private String distance;
    // 小红点标识
    private boolean isShopReminded;
    /**
     * The getter is isShopReminded while the setter is setIsShopReminded; code that calls them by
     * name must use these exact spellings.
     */
    public boolean isShopReminded() {
        return isShopReminded;
    }

    public void setIsShopReminded(boolean shopReminded) {
        isShopReminded = shopReminded;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCouponRule() {
        return couponRule;
    }

    public void setCouponRule(String couponRule) {
        this.couponRule = couponRule;
    }

    public String getCouponValidTimeDes() {
        return couponValidTimeDes;
    }

    public void setCouponValidTimeDes(String couponValidTimeDes) {
        this.couponValidTimeDes = couponValidTimeDes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public float getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(float couponValue) {
        this.couponValue = couponValue;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public boolean isHasRebate() {
        return hasRebate;
    }

    public void setHasRebate(boolean hasRebate) {
        this.hasRebate = hasRebate;
    }

    public int getRemainMemberSize() {
        return remainMemberSize;
    }

    public void setRemainMemberSize(int remainMemberSize) {
        this.remainMemberSize = remainMemberSize;
    }

    public boolean isHasGotCoupon() {
        return hasGotCoupon;
    }

    public void setHasGotCoupon(boolean hasGotCoupon) {
        this.hasGotCoupon = hasGotCoupon;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public QrcodeCoupon getUserCoupon() {
        return userCoupon;
    }

    public void setUserCoupon(QrcodeCoupon userCoupon) {
        this.userCoupon = userCoupon;
    }

    public String getCurrentMoment() {
        return currentMoment;
    }

    public void setCurrentMoment(String currentMoment) {
        this.currentMoment = currentMoment;
    }

    public boolean isHasCouponUsed() {
        return hasCouponUsed;
    }

    public void setHasCouponUsed(boolean hasCouponUsed) {
        this.hasCouponUsed = hasCouponUsed;
    }

    @Override
    public String toString() {
        return "VendersItem{" +
                "id='" + id + '\'' +
                ", avatar='" + avatar + '\'' +
                ", name='" + name + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", couponValue=" + couponValue +
                ", hasCoupon=" + hasCoupon +
                ", hasRebate=" + hasRebate +
                ", remainMemberSize=" + remainMemberSize +
                ", hasGotCoupon=" + hasGotCoupon +
                ", couponName='" + couponName + '\'' +
                ", userCoupon=" + userCoupon +
                ", currentMoment='" + currentMoment + '\'' +
                ", hasCouponUsed=" + hasCouponUsed +
                ", couponValidTimeDes='" + couponValidTimeDes + '\'' +
                ", couponRule='" + couponRule + '\'' +
                ", distance='" + distance + '\'' +
                ", isShopReminded='" + isShopReminded + '\'' +
                '}';
    }

}

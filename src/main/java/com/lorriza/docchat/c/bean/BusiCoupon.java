/*
 * A serializable coupon record whose fields are mapped by Gson. Apart from id, each JSON key is
 * the field name. It holds the coupon's name, value, rule and validity text, member counts, usage
 * and reminder flags, and a nested QrcodeCoupon object.
 */
package com.lorriza.docchat.c.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusiCoupon implements Serializable {
    /**
     * Gson reads and writes this field under the JSON key "_id". Without the annotation it would
     * use "id", and the server's key would then be ignored.
     */
    @SerializedName("_id")
    private String id;
    private int consumedMemberSize;
    private String couponName;
    private float couponValue;
    /**
     * Booleans and counts missing from the JSON keep their Java defaults of false and 0, so absent
     * data reads as "not used" and "not got".
     */
    private boolean hasCouponUsed;
    private boolean hasGotCoupon;
    private boolean isShopReminded;
    /**
     * Gson deserializes this as a nested object. If the JSON key is missing or null, it stays
     * null, and callers must check before use.
     */
    private QrcodeCoupon userCoupon;
    private int remainMemberSize;
    private String couponValidTimeDes;
    private String couponRule;

    public boolean isShopReminded() {
        return isShopReminded;
    }

    /**
     * The setter is named setIsShopReminded while the getter is isShopReminded, so the pair is not
     * symmetric.
     */
    public void setIsShopReminded(boolean shopReminded) {
        isShopReminded = shopReminded;
    }

    public String getCouponValidTimeDes() {
        return couponValidTimeDes;
    }

    public void setCouponValidTimeDes(String couponValidTimeDes) {
        this.couponValidTimeDes = couponValidTimeDes;
    }

    public int getConsumedMemberSize() {
        return consumedMemberSize;
    }

    public void setConsumedMemberSize(int consumedMemberSize) {
        this.consumedMemberSize = consumedMemberSize;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public float getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(float couponValue) {
        this.couponValue = couponValue;
    }

    public boolean isHasCouponUsed() {
        return hasCouponUsed;
    }

    public void setHasCouponUsed(boolean hasCouponUsed) {
        this.hasCouponUsed = hasCouponUsed;
    }

    public boolean isHasGotCoupon() {
        return hasGotCoupon;
    }

    public void setHasGotCoupon(boolean hasGotCoupon) {
        this.hasGotCoupon = hasGotCoupon;
    }

    public int getRemainMemberSize() {
        return remainMemberSize;
    }

    public void setRemainMemberSize(int remainMemberSize) {
        this.remainMemberSize = remainMemberSize;
    }

    public QrcodeCoupon getUserCoupon() {
        return userCoupon;
    }

    public void setUserCoupon(QrcodeCoupon userCoupon) {
        this.userCoupon = userCoupon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCouponRule() {
        return couponRule;
    }

    public void setCouponRule(String couponRule) {
        this.couponRule = couponRule;
    }
}

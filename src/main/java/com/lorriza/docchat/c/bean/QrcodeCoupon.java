/*
 * Stores one coupon with a QR code: an amount in rmb, the QR url and its description, a code
 * string, an avatar, and creation and expiry times. It only keeps values; nothing here checks
 * expiry or relates createdAt to expiredAt.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class QrcodeCoupon implements Serializable{
    /**
     * A float, so amounts are binary approximations; round before display or comparison.
     */
    private float rmb;
    private String qrUrl;
    private String unionCode;
    private String desc;
    /**
     * Only stored and printed; its unit is not fixed by this class, so compare it only with a
     * clock value of the same unit.
     */
    private long expiredAt;
    private long createdAt;
    private String avatar;
    private String qrDesc;

    public float getRmb() {
        return rmb;
    }

    public void setRmb(float rmb) {
        this.rmb = rmb;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public String getUnionCode() {
        return unionCode;
    }

    public void setUnionCode(String unionCode) {
        this.unionCode = unionCode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public String getQrDesc() {
        return qrDesc;
    }

    public void setQrDesc(String qrDesc) {
        this.qrDesc = qrDesc;
    }


    /**
     * Prints every field, with unset references shown as null.
     */
    @Override
    public String toString() {
        return "QrcodeCoupon{" +
                "rmb=" + rmb +
                ", qrUrl='" + qrUrl + '\'' +
                ", unionCode='" + unionCode + '\'' +
                ", desc='" + desc + '\'' +
                ", expiredAt=" + expiredAt +
                ", createdAt=" + createdAt +
                ", avatar='" + avatar + '\'' +
                ", qrDesc='" + qrDesc + '\'' +
                '}';
    }
}

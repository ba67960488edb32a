/*
 * One wallet record parsed from the reply. Only subType can be changed afterwards, so a list can
 * relabel a record without touching its other fields.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * A wallet record: a payment, income, recharge or withdrawal (topType, subType).
 */
public class WalletDetail implements Serializable {
    /**
     * innerTradeNo and outerTradeNo are plain strings from the reply, and either may be null.
     */
    private String innerTradeNo;
    private String outerTradeNo;
    private String title;
    private String memo;
    /**
     * cash and willIncome are floats, so sums of them can drift; for example, 0.1f + 0.2f is not
     * exactly 0.3.
     */
    private float cash;
    private float willIncome;
    private long createdAt;
    private String payStatus;
    private String topType;
    private String subType;

    public String getInnerTradeNo() {
        return innerTradeNo;
    }

    public String getOuterTradeNo() {
        return outerTradeNo;
    }

    public String getTitle() {
        return title;
    }

    public String getMemo() {
        return memo;
    }

    public float getCash() {
        return cash;
    }

    public float getWillIncome() {
        return willIncome;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getTopType() {
        return topType;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}

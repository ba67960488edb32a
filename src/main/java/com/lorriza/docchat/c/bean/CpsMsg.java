/*
 * Carries a set of account figures: balance and remainBalance, a cps rate, remaining and consumed
 * member counts, a check-in count, an update timestamp, a lowest-cost value and two flags. It is a
 * plain Serializable holder in which each field has its own getter and setter. No method derives
 * one figure from another, so the values must already agree with each other when the object is
 * filled.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class CpsMsg implements Serializable {

    private float balance;
    private float remainBalance;
    private float cps;
    private int remainMemberSize;
    private int consumedMemberSize;
    /**
     * Kept as a long; no setter in this class updates it when the other figures change.
     */
    private long cpsUpdatedAt;
    private boolean isCPSCreated;

    private int checkinNum;
    private boolean isMarketingClosed;
    private float lowestCost;

    /**
     * The boolean accessors do not share one naming form: the field isCPSCreated is read by
     * isCPSCreated() and written by setCPSCreated(), while isMarketingClosed is written by
     * setIsMarketingClosed().
     */
    public boolean isCPSCreated() {
        return isCPSCreated;
    }

    public void setCPSCreated(boolean isCPSCreated) {
        this.isCPSCreated = isCPSCreated;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public int getConsumedMemberSize() {
        return consumedMemberSize;
    }

    public void setConsumedMemberSize(int consumedMemberSize) {
        this.consumedMemberSize = consumedMemberSize;
    }

    public float getCps() {
        return cps;
    }

    public void setCps(float cps) {
        this.cps = cps;
    }

    public long getCpsUpdatedAt() {
        return cpsUpdatedAt;
    }

    public void setCpsUpdatedAt(long cpsUpdatedAt) {
        this.cpsUpdatedAt = cpsUpdatedAt;
    }

    public float getRemainBalance() {
        return remainBalance;
    }

    public void setRemainBalance(float remainBalance) {
        this.remainBalance = remainBalance;
    }

    public int getRemainMemberSize() {
        return remainMemberSize;
    }

    public void setRemainMemberSize(int remainMemberSize) {
        this.remainMemberSize = remainMemberSize;
    }

    public int getCheckinNum() {
        return checkinNum;
    }

    public void setCheckinNum(int checkinNum) {
        this.checkinNum = checkinNum;
    }

    public boolean isMarketingClosed() {
        return isMarketingClosed;
    }

    public void setIsMarketingClosed(boolean isMarketingClosed) {
        this.isMarketingClosed = isMarketingClosed;
    }

    public float getLowestCost() {
        return lowestCost;
    }

    public void setLowestCost(float lowestCost) {
        this.lowestCost = lowestCost;
    }

    /**
     * Prints all ten fields, but not in declaration order: cps comes after the two member counts.
     */
    @Override
    public String toString() {
        return "CpsMsg{" +
                "balance=" + balance +
                ", remainBalance=" + remainBalance +
                ", remainMemberSize=" + remainMemberSize +
                ", consumedMemberSize=" + consumedMemberSize +
                ", cps=" + cps +
                ", cpsUpdatedAt=" + cpsUpdatedAt +
                ", isCPSCreated=" + isCPSCreated +
                ", checkinNum=" + checkinNum +
                ", isMarketingClosed=" + isMarketingClosed +
                ", lowestCost=" + lowestCost +
                '}';
    }
}

/*
 * Withdrawal request built on the device through setters and sent whole. Most fields have only
 * setters, so the request is written once rather than read back.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * A withdrawal request: to a bank card or to Alipay.
 */
public class Withdraw implements Serializable {
    /**
     * userId and sid are set before sending and never read through this class.
     */
    private String userId;
    private String sid;
    private float cash;
    /**
     * payPwd has no getter, so it leaves the object only when the whole request is serialized.
     */
    private String payPwd;
    /**
     * The bank fields and the alipay fields are two alternative routes. bankCard and alipayNum
     * have getters so that a screen can tell which route was filled in.
     */
    private String bankCard;
    private String bankCardName;
    private String bankName;
    private String subBankName;
    private String area;
    private String alipayNum;
    private String alipayName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public float getCash() {
        return cash;
    }

    public void setCash(float cash) {
        this.cash = cash;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public void setBankCardName(String bankCardName) {
        this.bankCardName = bankCardName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setSubBankName(String subBankName) {
        this.subBankName = subBankName;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAlipayNum() {
        return alipayNum;
    }

    public void setAlipayNum(String alipayNum) {
        this.alipayNum = alipayNum;
    }

    public void setAlipayName(String alipayName) {
        this.alipayName = alipayName;
    }
}

/*
 * Holds four phone strings and one array of phone strings, with plain getters and setters and a
 * toString that prints each of them.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.Arrays;

public class Zlyfzz implements Serializable {
    private String phoneNum;
    private String ivrCallPhone;
    private String callbackPhone;
    /**
     * callbackPhone and callbackPhones are stored separately; no code here keeps the single value
     * in the array or the reverse.
     */
    private String[] callbackPhones;
    private String brokerTel;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getIvrCallPhone() {
        return ivrCallPhone;
    }

    public void setIvrCallPhone(String ivrCallPhone) {
        this.ivrCallPhone = ivrCallPhone;
    }

    public String getCallbackPhone() {
        return callbackPhone;
    }

    public void setCallbackPhone(String callbackPhone) {
        this.callbackPhone = callbackPhone;
    }

    /**
     * Returns the array itself, not a copy, so writing to an element changes this object.
     */
    public String[] getCallbackPhones() {
        return callbackPhones;
    }

    public void setCallbackPhones(String[] callbackPhones) {
        this.callbackPhones = callbackPhones;
    }

    public String getBrokerTel() {
        return brokerTel;
    }

    public void setBrokerTel(String brokerTel) {
        this.brokerTel = brokerTel;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the elements, for example [a, b], or null when the array is
        // unset, instead of the array's identity hash.
        return "Zlyfzz{" +
                "phoneNum='" + phoneNum + '\'' +
                ", ivrCallPhone='" + ivrCallPhone + '\'' +
                ", callbackPhone='" + callbackPhone + '\'' +
                ", callbackPhones=" + Arrays.toString(callbackPhones) +
                ", brokerTel='" + brokerTel + '\'' +
                '}';
    }
}

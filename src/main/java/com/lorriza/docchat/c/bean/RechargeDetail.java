/*
 * Describes one recharge option with three prices and a description, read from snake_case JSON
 * keys, plus a local selection flag.
 */
package com.lorriza.docchat.c.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RechargeDetail implements Serializable {
    /**
     * Not annotated, so Gson would fill it from an "isSelected" key if present; otherwise the
     * initializer leaves it false, since Gson builds the object through the implicit no-arg
     * constructor.
     */
    private boolean isSelected = false;
    @SerializedName("price_dis")
    private float priceDis;
    @SerializedName("price_pay")
    private float pricePay;
    @SerializedName("price_act")
    private float priceAct;
    private String desc;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public float getPriceDis() {
        return priceDis;
    }

    public void setPriceDis(float priceDis) {
        this.priceDis = priceDis;
    }

    public float getPricePay() {
        return pricePay;
    }

    public void setPricePay(float pricePay) {
        this.pricePay = pricePay;
    }

    public float getPriceAct() {
        return priceAct;
    }

    public void setPriceAct(float priceAct) {
        this.priceAct = priceAct;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


    /**
     * Leaves out isSelected, so two entries that differ only in selection print the same.
     */
    @Override
    public String toString() {
        return "RechargeDetail{" +
                "priceDis=" + priceDis +
                ", pricePay=" + pricePay +
                ", priceAct=" + priceAct +
                ", desc='" + desc + '\'' +
                '}';
    }
}

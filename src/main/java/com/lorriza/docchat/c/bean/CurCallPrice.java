/*
 * Pairs one CallPrice with a list of PriceLevel entries in a plain Serializable holder. Its
 * toString prints both through their own toString.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CurCallPrice implements Serializable {

    private CallPrice callPrice;
    /**
     * The setter stores the same list object the getter returns, so edits through either are seen
     * by both.
     */
    private ArrayList<PriceLevel> priceLevelList;

    public CallPrice getCallPrice() {
        return callPrice;
    }

    public void setCallPrice(CallPrice callPrice) {
        this.callPrice = callPrice;
    }

    public ArrayList<PriceLevel> getPriceLevelList() {
        return priceLevelList;
    }

    public void setPriceLevelList(ArrayList<PriceLevel> priceLevelList) {
        this.priceLevelList = priceLevelList;
    }

    @Override
    public String toString() {
        return "CurCallPrice{" +
                "callPrice=" + callPrice +
                ", priceLevelList=" + priceLevelList +
                '}';
    }
}

/*
 * Holds one membership card, read only through getters, and nests MembershipValsBean for a top-up
 * choice. type is the card's kind as a string, and balance is a float.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * A membership card of the user: its kind (type), balance and texts.
 */
public class MemberShipItems implements Serializable {
    private String type;
    private String title;
    private String subTitle;
    private float balance;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public float getBalance() {
        return balance;
    }

    /**
     * A top-up choice: what it costs and what it gives.
     */
    public static class MembershipValsBean implements Serializable {
        /**
         * cost and benefitVal are separate floats, so a choice can give more than it costs: with
         * cost 100 and benefitVal 120, the extra is 20.
         */
        private float cost;
        private float benefitVal;

        public float getCost() {
            return cost;
        }

        public float getBenefitVal() {
            return benefitVal;
        }
    }
}

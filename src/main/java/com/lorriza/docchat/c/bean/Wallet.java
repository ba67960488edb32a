/*
 * Read-only wallet reply. The amounts are floats, so values such as 0.1 are approximate and need
 * formatting before they are shown.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * The user's wallet: balance and withdrawal limits.
 */
public class Wallet implements Serializable {
    private float amount;
    private float withdrawalsMin;
    private float withdrawalsMax;

    public float getAmount() {
        return amount;
    }

    public float getWithdrawalsMin() {
        return withdrawalsMin;
    }

    public float getWithdrawalsMax() {
        return withdrawalsMax;
    }
}

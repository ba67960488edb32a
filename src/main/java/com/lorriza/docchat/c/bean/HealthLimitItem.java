/*
 * Holds one balance record. value is a string, so the amount is shown as the reply wrote it rather
 * than computed here.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * A record of the health-membership balance: what it was for, when, and the amount as shown.
 */
public class HealthLimitItem implements Serializable {
    private String title;
    private long createdAt;
    private String value;

    public String getTitle() {
        return title;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getValue() {
        return value;
    }
}

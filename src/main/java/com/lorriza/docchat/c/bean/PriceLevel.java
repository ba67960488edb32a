/*
 * Read-only price level parsed from the reply. level is a string, so it is shown or compared as
 * text, not as a number.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * A consultation price level a doctor can choose.
 */
public class PriceLevel implements Serializable {
    private String level;
    private String title;
    private String extra;

    public String getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getExtra() {
        return extra;
    }
}

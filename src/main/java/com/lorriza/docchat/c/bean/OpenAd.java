/*
 * Read-only start ad filled by Gson; the JSON keys, img_url included, must match the field names
 * exactly.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * The ad shown at start: its picture and what a tap opens (type, value).
 */
public class OpenAd implements Serializable {
    private String img_url;
    /**
     * How value is read depends on type.
     */
    private int type;
    private String value;

    public String getImg_url() {
        return img_url;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}

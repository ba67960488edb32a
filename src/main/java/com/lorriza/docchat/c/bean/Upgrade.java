/*
 * Holds the version reply as plain fields with getters and setters. Comparing these values against
 * the installed version code is left to the caller.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * The newest app version: code is its version code; minCode the lowest version still allowed and
 * badCode the versions that must upgrade (comma separated).
 */
public class Upgrade implements Serializable {
    private int code;
    private String name;
    private String desc;
    private String url;
    /**
     * Defaults to 0 when the reply omits it, which lets every installed version pass a minCode
     * check.
     */
    private int minCode;
    /**
     * Kept as one unsplit string, so a check must split it first. For example, "12,15" lists codes
     * 12 and 15, and a plain contains test on it would also match 1 or 5.
     */
    private String badCode;
    private long time;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMinCode() {
        return minCode;
    }

    public void setMinCode(int minCode) {
        this.minCode = minCode;
    }

    public String getBadCode() {
        return badCode;
    }

    public void setBadCode(String badCode) {
        this.badCode = badCode;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

/*
 * Holds one coupon, read only through getters. Because type decides whether rmb is a rate or an
 * amount, a caller must read type before it formats rmb; rmbDescription carries separate text.
 * expiredAt and isConsumed are kept apart from the date and time range.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * A coupon in the wallet. type 2 is a discount (rmb is the rate), other types an amount; it can be
 * used from dateBegin to dateEnd, between timeBegin and timeEnd o'clock.
 */
public class Coupon implements Serializable {
    private String title;
    private String subTitle;
    private int type;
    private float rmb;
    private String rmbDescription;
    private long dateBegin;
    private long dateEnd;
    /**
     * timeBegin and timeEnd are strings, not numbers, so comparing them with a clock time needs
     * parsing first.
     */
    private String timeBegin;
    private String timeEnd;
    private long expiredAt;
    /**
     * The field name, and so the serialized key, is isConsumed, and the getter has the same name.
     */
    private boolean isConsumed;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getType() {
        return type;
    }

    public float getRmb() {
        return rmb;
    }

    public String getRmbDescription() {
        return rmbDescription;
    }

    public long getDateBegin() {
        return dateBegin;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public String getTimeBegin() {
        return timeBegin;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public boolean isConsumed() {
        return isConsumed;
    }
}

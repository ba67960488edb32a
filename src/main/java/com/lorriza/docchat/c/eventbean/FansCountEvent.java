/*
 * A single mutable count that starts at 0, so an event posted before setFansCount reports no new
 * fans.
 */
package com.lorriza.docchat.c.eventbean;

import java.io.Serializable;

/**
 * Posted with the number of new fans, for the badges of the me page.
 */
public class FansCountEvent implements Serializable {
    private int fansCount;

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }
}

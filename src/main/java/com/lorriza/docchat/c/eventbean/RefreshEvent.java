/*
 * A mutable pair filled through setters; type starts at 0 and refresh at false, so an event posted
 * without setRefresh(true) asks for no reload.
 */
package com.lorriza.docchat.c.eventbean;

import java.io.Serializable;

/**
 * Asks the pages of one type to reload when refresh is set.
 */
public class RefreshEvent implements Serializable {
    private int type;
    private boolean refresh;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}

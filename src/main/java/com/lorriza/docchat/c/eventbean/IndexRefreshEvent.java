/*
 * An immutable pair set in the constructor; typeId is a String, unlike RefreshEvent's int type, so
 * receivers must compare it with equals rather than ==.
 */
package com.lorriza.docchat.c.eventbean;

import java.io.Serializable;

/**
 * Asks the index page of one type (typeId) to reload.
 */
public class IndexRefreshEvent implements Serializable {
    private String typeId;
    private boolean refresh;

    public String getTypeId() {
        return typeId;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public IndexRefreshEvent(String typeId, boolean refresh) {
        this.typeId = typeId;
        this.refresh = refresh;
    }
}

/*
 * Serializable holder for one boolean flag, read and written through a getter and setter, with a
 * toString that prints it.
 */
package com.lorriza.docchat.c.bean.eventmsg;

import java.io.Serializable;

public class HideNewMsgNotify implements Serializable {
    /**
     * Defaults to false until the setter is called.
     */
    private boolean showNewMsgNotify;

    public boolean isShowNewMsgNotify() {
        return showNewMsgNotify;
    }

    public void setShowNewMsgNotify(boolean showNewMsgNotify) {
        this.showNewMsgNotify = showNewMsgNotify;
    }

    @Override
    public String toString() {
        return "HideNewMsgNotify{" +
                "showNewMsgNotify=" + showNewMsgNotify +
                '}';
    }
}

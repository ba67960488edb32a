/*
 * One conversation row: the other user's ids, name, avatar and celebrity block, with lastMsg
 * holding the latest message. name alone has a setter, so a screen can change the shown name
 * without touching the ids.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * A conversation of the message list: the other user and the last message.
 */
public class HxMsg implements Serializable {
    /**
     * _id and im_id are two separate ids. No SerializedName is used here, so the field names are
     * the reply's keys.
     */
    private String _id;
    private String im_id;
    private String name;
    private String avatar;
    private CoordinateBean.celebrity celebrity;
    private LastMsgBean lastMsg;

    public String get_id() {
        return _id;
    }

    public String getIm_id() {
        return im_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public CoordinateBean.celebrity getCelebrity() {
        return celebrity;
    }

    public LastMsgBean getLastMsg() {
        return lastMsg;
    }
}

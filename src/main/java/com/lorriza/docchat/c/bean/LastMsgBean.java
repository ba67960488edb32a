/*
 * Holds the latest message of a conversation: its id, chat type, sender, receiver, a long
 * timestamp and a PayloadBean with the content.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * The last message of a conversation.
 */
public class LastMsgBean implements Serializable {
    private String msg_id;
    private String chat_type;
    private String from;
    private String to;
    /**
     * A long, unlike the string timestamp in HxChatDetail, so it can be compared or formatted
     * without parsing.
     */
    private long timestamp;
    private PayloadBean payload;

    public String getMsg_id() {
        return msg_id;
    }

    public String getChat_type() {
        return chat_type;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public PayloadBean getPayload() {
        return payload;
    }
}

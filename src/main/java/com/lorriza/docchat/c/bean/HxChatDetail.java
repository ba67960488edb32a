/*
 * One message from the chat history reply: its id, chat type, sender, receiver, timestamp and a
 * payload holding a list of bodies. The nested bodies class extends PayloadBean.BodiesBean, so it
 * keeps every field of that class and adds thumbFilename.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A chat message as the chat history reply gives it.
 */
public class HxChatDetail implements Serializable {
    private String msg_id;
    private String chat_type;
    private String from;
    private String to;
    /**
     * timestamp is a string here but a long in LastMsgBean, so code shared by the two needs a
     * conversion.
     */
    private String timestamp;
    /**
     * The field's type is the nested payload class, which has the same lower-case name as the
     * field.
     */
    private payload payload;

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

    public String getTimestamp() {
        return timestamp;
    }

    public payload getPayload() {
        return payload;
    }

    /**
     * The message bodies.
     */
    public static class payload implements Serializable {
        /**
         * List<bodies> means the nested bodies class in this file, which extends PayloadBean's
         * class.
         */
        private List<bodies> bodies;

        public List<bodies> getBodies() {
            return bodies;
        }
    }

    /**
     * A message body; pictures also name their thumbnail.
     */
    public static class bodies extends PayloadBean.BodiesBean implements Serializable {
        private String thumbFilename;

        public String getThumbFilename() {
            return thumbFilename;
        }
    }
}

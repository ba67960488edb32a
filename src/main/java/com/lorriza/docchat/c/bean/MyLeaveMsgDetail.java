/*
 * Read-only record of a message left for a doctor, filled by Gson. There are no setters, so every
 * value comes from the parsed reply.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A message the user left for a doctor.
 */
public class MyLeaveMsgDetail implements Serializable {
    private String title;
    private String content;
    private long createdAt;
    /**
     * Null when the reply has no pics key, so callers check it before iterating.
     */
    private ArrayList<String> pics;
    private MessageTo messageTo;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public MessageTo getMessageTo() {
        return messageTo;
    }
}

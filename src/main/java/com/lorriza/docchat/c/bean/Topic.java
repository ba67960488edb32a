/*
 * Carries two lists of topic strings, one in hot_topics and one in recently_topics, through plain
 * getters and setters.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Topic implements Serializable{
    private ArrayList<String> hot_topics;
    private ArrayList<String> recently_topics;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public ArrayList<String> getHot_topics() {
        return hot_topics;
    }

    public void setHot_topics(ArrayList<String> hot_topics) {
        this.hot_topics = hot_topics;
    }

    public ArrayList<String> getRecently_topics() {
        return recently_topics;
    }

    public void setRecently_topics(ArrayList<String> recently_topics) {
        this.recently_topics = recently_topics;
    }

    @Override
    public String toString() {
        // The lists print through ArrayList.toString, for example [a, b], or as null if unset.
        return "Topic{" +
                "hot_topics=" + hot_topics +
                ", recently_topics=" + recently_topics +
                '}';
    }
}

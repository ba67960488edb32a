/*
 * Topic search reply in which HttpObject holds Item entries, each wrapping one topic string,
 * unlike TopicDiscover, whose items are bare strings.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * Topics matching what the user typed.
 */
public class TopicSearch extends HttpObject<TopicSearch.Item> implements Serializable {

    /**
     * A matching topic.
     */
    public static class Item implements Serializable {
        private String topic;

        public String getTopic() {
            return topic;
        }
    }
}

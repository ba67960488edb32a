package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * A list of topics.
 */
public class TopicDiscover extends HttpObject<String> implements Serializable {
}

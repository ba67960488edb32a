package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * A page of notification messages.
 */
public class MessageBean extends HttpObject<MessageDetailBean> implements Serializable {
}

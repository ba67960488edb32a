/*
 * Fixes HttpObject's type parameter to HxChatDetail and adds no members.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class HxChatList extends HttpObject<HxChatDetail> implements Serializable {}

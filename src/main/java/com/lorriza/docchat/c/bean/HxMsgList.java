/*
 * Fixes HttpObject's type parameter to HxMsg and adds no members.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class HxMsgList extends HttpObject<HxMsg> implements Serializable {}

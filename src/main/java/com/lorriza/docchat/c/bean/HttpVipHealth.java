/*
 * Fixes HttpObject's type parameter to VipHealthBean and adds no members.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class HttpVipHealth extends HttpObject<VipHealthBean> implements Serializable {}

/*
 * Fixes HttpObject's type parameter to HealthLimitItem and adds no members.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class HttpHealthLimit extends HttpObject<HealthLimitItem> implements Serializable {}

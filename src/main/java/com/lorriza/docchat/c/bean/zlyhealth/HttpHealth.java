/*
 * Binds the generic HttpObject wrapper to ZlyHealthBean as its type argument and adds no members
 * of its own.
 */
package com.lorriza.docchat.c.bean.zlyhealth;

import com.lorriza.docchat.c.bean.HttpObject;

import java.io.Serializable;

public class HttpHealth extends HttpObject<ZlyHealthBean> implements Serializable {
}

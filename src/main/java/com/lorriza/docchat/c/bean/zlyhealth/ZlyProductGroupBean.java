/*
 * Binds HttpObject to ZlyHealthProductBean as its type argument and adds no members.
 */
package com.lorriza.docchat.c.bean.zlyhealth;

import com.lorriza.docchat.c.bean.HttpObject;

import java.io.Serializable;

public class ZlyProductGroupBean extends HttpObject<ZlyHealthProductBean> implements Serializable {
}

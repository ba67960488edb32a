/*
 * Adds no members; it fixes HttpObject's type parameter to TownsDetail and marks it Serializable.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class TownsBean extends HttpObject<TownsDetail> implements Serializable{
}

package com.lorriza.docchat.c.bean;

/**
 * A shop type with its sub-types, as the type list reply gives it.
 */
public class ShopType extends ShopTypeVerList {
}

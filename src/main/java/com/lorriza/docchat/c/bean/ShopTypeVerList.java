/*
 * Read-only shop type parsed from the reply: a name and its sub-type names as strings. ShopType
 * reuses it unchanged.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A shop type with its sub-types.
 */
public class ShopTypeVerList implements Serializable {
    private String name;
    private ArrayList<String> subType;

    public String getName() {
        return name;
    }

    public ArrayList<String> getSubType() {
        return subType;
    }
}

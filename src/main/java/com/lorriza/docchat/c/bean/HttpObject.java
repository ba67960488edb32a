/*
 * Base of the paged replies: items holds rows of type T, and each subclass fixes T. getItems
 * returns the list itself, or null if no rows were filled.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Common shape of the server's paged list replies: the rows come under "items".
 * Subclasses fix the row type and add the reply's other keys.
 */
public class HttpObject<T> implements Serializable {
    /**
     * Protected, so subclasses can read or fill items directly.
     */
    protected ArrayList<T> items;

    public ArrayList<T> getItems() {
        return items;
    }
}

package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * Moments found near a place of the map.
 */
public class SearchMapListBean implements Serializable {

    /**
     * A moment found near a place.
     */
    public static class SearchMapBean implements Serializable {
    }
}

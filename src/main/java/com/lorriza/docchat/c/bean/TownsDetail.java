/*
 * Town parsed by Gson, with "_id" mapped to id; getLatLng turns the raw coordinate array into an
 * AMap LatLng.
 */
package com.lorriza.docchat.c.bean;

import com.amap.api.maps2d.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A town of the map: where it lies (coordinate is latitude, longitude,
 * as in CoordinateBean) and its pictures.
 */
public class TownsDetail implements Serializable {
    @SerializedName("_id")
    private String id;
    private String name;
    private String logo;
    private String bg_pic;
    private double[] coordinate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getBg_pic() {
        return bg_pic;
    }

    /**
     * Returns null when the town has no coordinate.
     */
    public LatLng getLatLng() {
        // A null array, or one with fewer than two values, yields null, so callers check before
        // placing a marker. For example, [31.2, 121.5] gives LatLng(31.2, 121.5), while [31.2]
        // gives null.
        return coordinate == null || coordinate.length < 2 ? null : new LatLng(coordinate[0], coordinate[1]);
    }
}

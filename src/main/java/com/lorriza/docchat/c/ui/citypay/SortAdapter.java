/*
 * Inherits every behaviour from SecTypeAdapter, including the single highlighted index set through
 * setSelectedPosition.
 */
package com.lorriza.docchat.c.ui.citypay;

import android.content.Context;

import java.util.List;

/**
 * Sort orders of the member-shop list (default, distance, popularity): the same rows as the
 * sub-categories, the chosen one highlighted.
 */
public class SortAdapter extends SecTypeAdapter {

    public SortAdapter(Context context, List<String> list) {
        super(context, list);
    }
}

/*
 * Adds nothing to RegionsAdapter: rows, letter headers and section lookups all come from it, so a
 * change there changes this list too.
 */
package com.lorriza.docchat.c.ui.citypay;

import android.content.Context;

import com.lorriza.docchat.c.bean.CityBean;
import com.lorriza.docchat.c.ui.authentication.RegionsAdapter;

import java.util.List;

/**
 * Regions for the region picker: the same rows as the shop-address picker's cities, sorted by
 * first letter with the letter above the first region of each.
 */
public class AreaAdapter extends RegionsAdapter {

    public AreaAdapter(Context context, List<CityBean> list) {
        super(context, list);
    }
}

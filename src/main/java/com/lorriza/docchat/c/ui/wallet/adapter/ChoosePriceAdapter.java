/*
 * Wheel-view text adapter that offers a fixed set of ten items, each labelled from its index. The
 * constructor passes the item layout and text-view resources to the base class and keeps the
 * context.
 */
package com.lorriza.docchat.c.ui.wallet.adapter;

import android.content.Context;

import com.lorriza.docchat.c.view.wheelview.adapter.AbstractWheelTextAdapter;

public class ChoosePriceAdapter extends AbstractWheelTextAdapter {

    // Default values
    public static final int DEFAULT_MAX_VALUE = 9;
    private static final int DEFAULT_MIN_VALUE = 0;

    // Values
    private int maxValue;
    private int minValue;

    int selectedIndex = 0;

    private Context context;

    public ChoosePriceAdapter(Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
        this.context = context;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Index 3 gives the text "3line2".
        return (index + "line2");
    }

    @Override
    public int getItemsCount() {
        // Fixed at ten, so the wheel shows indices 0 through 9.
        return 10;
    }


}

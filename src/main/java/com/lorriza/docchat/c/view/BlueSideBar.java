/*
 * Reuses SideBar's letter index and changes only its colours. Each constructor calls the matching
 * SideBar constructor and then init, which overwrites the inherited textColor, chooseColor and
 * touchBackgroundColor fields.
 */
package com.lorriza.docchat.c.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The letter index in blue, used by the region picker.
 */
public class BlueSideBar extends SideBar {

    public BlueSideBar(Context context) {
        super(context);
        init();
    }

    public BlueSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlueSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        textColor = Color.parseColor("#2F80ED");
        chooseColor = Color.parseColor("#0B3D91");
        touchBackgroundColor = Color.parseColor("#222F80ED");
    }

    /**
     * Lets callers name the listener through BlueSideBar; it adds nothing to SideBar's listener.
     */
    public interface OnTouchingLetterChangedListener extends SideBar.OnTouchingLetterChangedListener {
    }
}

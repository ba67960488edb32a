/*
 * Styles a plain TextView as a pill-shaped badge entirely in code, so it needs no XML drawable or
 * style. Every constructor funnels into the three-argument one, which runs init once. init sets a
 * rounded solid background, small white centred single-line text, padding and a minimum width.
 */
package com.lorriza.docchat.c.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small red badge that shows a count, for example the number of comments on a shared page.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        // Passing textViewStyle keeps the platform's default TextView look as the base that init
        // then overrides.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F44336"));
        // A radius larger than half the height keeps the ends round for one to three digits.
        background.setCornerRadius(10 * density);
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // Padding and minimum width are given in dp and multiplied by the screen density, so the
        // badge keeps the same physical size across screens.
        int padH = (int) (5 * density);
        int padV = (int) (1 * density);
        setPadding(padH, padV, padH, padV);
        setMinWidth((int) (16 * density));
    }
}

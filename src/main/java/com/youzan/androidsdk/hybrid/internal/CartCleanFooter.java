/*
 * Builds a white footer bar in code with a centred, orange-outlined text button for clearing
 * unavailable cart goods. Every constructor funnels into init, which first creates and styles the
 * child views and then adds them with layout parameters. Click handling comes from whatever is
 * passed to setOnCleanListener.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

/**
 * 清除失效宝贝的View
 */
public class CartCleanFooter extends FrameLayout {

    private TextView cleanButton;
    private View divider;


    public CartCleanFooter(Context context) {
        super(context);
        init(context);
    }


    public CartCleanFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public CartCleanFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Only callable on API 21 and up, because the four-argument FrameLayout constructor first
     * appears there.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CartCleanFooter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    /**
     * initViews must run first, since initLayouts adds cleanButton, which would otherwise still be
     * null.
     */
    private void init(Context context) {
        initViews(context);
        initLayouts(context);
    }

    private void initViews(Context context) {
        setBackgroundColor(Color.WHITE);

        // Sizes are given in dp and converted to pixels, so the button keeps the same physical
        // size across screen densities.
        int radius = Ui.DimenUtils.dpToPx(2f);
        int strokeWidth = Ui.DimenUtils.dpToPx(1f);

        int paddingHorInt = Ui.DimenUtils.dpToPx(45f);
        int paddingVerInt = Ui.DimenUtils.dpToPx(8f);

        cleanButton = new TextView(context);
        cleanButton.setPadding(paddingHorInt, paddingVerInt, paddingHorInt, paddingVerInt);
        cleanButton.setText(R.string.yzappsdk_cart_clean_unavailable);
        cleanButton.setTextSize(14f);
        cleanButton.setTextColor(0xFFFF6600);

        cleanButton.setBackgroundDrawable(
                Ui.DrawableFactory.createStrokedDrawable(
                        radius,
                        strokeWidth,
                        0xFFFF6600,
                        0));

        divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
    }

    private void initLayouts(Context context) {
        int strokeWidth = Ui.DimenUtils.dpToPx(1f);
        int buttonMargin = Ui.DimenUtils.dpToPx(15f);

        // clean button
        LayoutParams cleanParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // If the footer is wrap_content, these 15 dp margins above and below the button make up
        // its empty space.
        cleanParams.setMargins(0, buttonMargin, 0, buttonMargin);
        cleanParams.gravity = Gravity.CENTER;
        addView(cleanButton, cleanParams);

        // divider
        LayoutParams dividerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                strokeWidth);
        dividerParams.gravity = Gravity.BOTTOM;
    }

    /**
     * Must be called after construction. The listener goes straight onto the button, so passing
     * null clears any earlier one.
     */
    public void setOnCleanListener(OnClickListener onCleanListener) {
        cleanButton.setOnClickListener(onCleanListener);
    }
}

/*
 * Builds two child TextViews in code and tracks the state in flag. The content view is limited to
 * MAX_LINES lines while folded and unlimited while open, and the link text follows the state.
 * After each layout, the content's line count decides whether the link is shown. setFlag changes
 * the limit and requests a layout, which runs that check again. A listener set with
 * setDemoListener takes over the tap completely and must call setFlag itself for the text to
 * change.
 */
package com.lorriza.docchat.c.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text that folds after a few lines. Below the text a link reads "全文" (show all) while folded
 * and "收起" (fold) while open; it only shows when the text is longer than the folded height.
 * Tapping the link calls the {@link demo} listener if one is set, which decides the new state
 * through {@link #setFlag(int)}; without a listener the view toggles itself.
 */
public class MyTextView extends LinearLayout {

    /**
     * Whole text shown.
     */
    public static final int SEE_ALL = 1;
    /**
     * Text folded to {@link #MAX_LINES} lines.
     */
    public static final int PICK_UP = 2;
    public static final int MAX_LINES = 6;

    private TextView contentTextView;
    private TextView toggleTextView;
    /**
     * Starts folded, matching the line limit set in init.
     */
    private int flag = PICK_UP;
    private demo demoListener;

    public MyTextView(Context context) {
        this(context, null);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        contentTextView = new TextView(getContext());
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentTextView.setTextColor(Color.parseColor("#333333"));
        contentTextView.setMaxLines(MAX_LINES);
        addView(contentTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        toggleTextView = new TextView(getContext());
        toggleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toggleTextView.setTextColor(Color.parseColor("#3F6FB5"));
        toggleTextView.setText("全文");
        // Stays hidden until a layout shows that the text needs the link.
        toggleTextView.setVisibility(GONE);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        toggleTextView.setPadding(0, pad, pad, pad);
        toggleTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (demoListener != null) {
                    demoListener.click();
                } else {
                    // With no listener, a tap flips directly between the two states.
                    setFlag(flag == SEE_ALL ? PICK_UP : SEE_ALL);
                }
            }
        });
        addView(toggleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getContentTextView() {
        return contentTextView;
    }

    /**
     * {@link #SEE_ALL} opens the text, {@link #PICK_UP} folds it.
     */
    public void setFlag(int flag) {
        this.flag = flag;
        // Any value other than SEE_ALL folds the text.
        if (flag == SEE_ALL) {
            contentTextView.setMaxLines(Integer.MAX_VALUE);
            toggleTextView.setText("收起");
        } else {
            contentTextView.setMaxLines(MAX_LINES);
            toggleTextView.setText("全文");
        }
        // The new line limit changes the height, and the following layout pass checks again
        // whether the link should show.
        requestLayout();
    }

    public void setDemoListener(demo demoListener) {
        this.demoListener = demoListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The layout holds every line even while the height is limited, so its count tells
        // whether the text is longer than the folded height.
        final int wanted = contentTextView.getLineCount() > MAX_LINES ? VISIBLE : GONE;
        if (toggleTextView.getVisibility() != wanted) {
            // Changing visibility requests a layout, so doing it inside this layout is avoided by
            // posting it to run afterwards. Comparing with the current visibility first avoids
            // posting on every pass.
            post(new Runnable() {
                @Override
                public void run() {
                    toggleTextView.setVisibility(wanted);
                }
            });
        }
    }

    /**
     * Called when the show-all / fold link is tapped.
     */
    public interface demo {
        void click();
    }
}

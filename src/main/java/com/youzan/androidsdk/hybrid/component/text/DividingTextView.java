/*
 * Draws a centered single-line label with two 1px horizontal lines that stretch from it to the
 * view's left and right edges. initLayouts builds all three children and must run before any text
 * is set, which the attribute constructor does when it reads android:text from XML. The public
 * setters later restyle the label and both lines.
 */
package com.youzan.androidsdk.hybrid.component.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.internal.Ui;

/**
 * 文字分割线(支持inflate设置文字)
 */

public class DividingTextView extends RelativeLayout {
    private TextView textView;
    private View leftDivider;
    private View rightDivider;

    private static final int TEXT_SIZE_SP = 11;
    private static final int DIVIDER_COLOR = 0xFFD0D0D0;
    private static final int TEXT_COLOR = 0xFFA0A0A0;
    /**
     * Single-entry attribute array, so index 0 in the TypedArray is android:text.
     */
    private static final int[] TEXT_ATTRS = new int[]{
            android.R.attr.text
    };

    public DividingTextView(Context context) {
        super(context);
        initLayouts(context);
    }

    public DividingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayouts(context);
        // Read after initLayouts so textView exists; a missing attribute yields null, which leaves
        // the label empty.
        TypedArray sysTyped = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        try {
            String content = sysTyped.getString(0);
            textView.setText(content);
        } catch (Exception ignored) {
        } finally {
            // Recycled in finally so the TypedArray is returned even when reading fails.
            sysTyped.recycle();
        }
    }

    private void initLayouts(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        int gapH = Ui.DimenUtils.dpToPx(8);

        textView = new TextView(context);
        // A generated id is needed because the dividers' LEFT_OF and RIGHT_OF rules reference the
        // label by id.
        textView.setId(Ui.ViewUtils.generateId());
        textView.setTextSize(TEXT_SIZE_SP);
        textView.setSingleLine();
        textView.setTextColor(TEXT_COLOR);
        textView.setGravity(Gravity.CENTER);
        LayoutParams contentLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 8dp side margins keep a gap between the label and each line.
        contentLp.setMargins(gapH, 0, gapH, 0);
        contentLp.addRule(CENTER_IN_PARENT);
        textView.setLayoutParams(contentLp);
        addView(textView);

        leftDivider = new View(context);
        leftDivider.setBackgroundColor(DIVIDER_COLOR);
        // Height is 1 raw pixel, not dp. MATCH_PARENT combined with LEFT_OF and ALIGN_PARENT_LEFT
        // stretches the line from the parent's left edge up to the label.
        LayoutParams leftLp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        leftLp.setMargins(0, 0, 0, 0);
        leftLp.addRule(RelativeLayout.LEFT_OF, textView.getId());
        leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftLp.addRule(RelativeLayout.CENTER_VERTICAL);
        leftDivider.setLayoutParams(leftLp);
        addView(leftDivider);

        rightDivider = new View(context);
        rightDivider.setBackgroundColor(DIVIDER_COLOR);
        LayoutParams rightLp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        rightLp.setMargins(0, 0, 0, 0);
        // Mirrors the left line, running from the label's right side to the parent's right edge.
        rightLp.addRule(RelativeLayout.RIGHT_OF, textView.getId());
        rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLp.addRule(RelativeLayout.CENTER_VERTICAL);
        rightDivider.setLayoutParams(rightLp);
        addView(rightDivider);
    }

    public void setTextDesc(String textContent) {
        textView.setText(textContent);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) interprets the value as sp.
     */
    public void setTextSize(int sizeSp) {
        textView.setTextSize(sizeSp);
    }

    public void setDividingColor(int color) {
        leftDivider.setBackgroundColor(color);
        rightDivider.setBackgroundColor(color);
    }

}

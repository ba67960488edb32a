/*
 * Builds a row of equal-width boxes and lays a transparent EditText of the same size over them in
 * the FrameLayout. Typing goes into that field. A watcher added in init reads only the text length
 * and shows a dot in that many boxes from the left, so the boxes never hold the digits themselves.
 * A length filter stops input at the box count, and tapping the view focuses the field and asks
 * for the keyboard.
 */
package com.lorriza.docchat.c.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of boxes for a numeric PIN (the payment password). The digits go into one hidden field that
 * covers the boxes; each box shows a dot once its digit is typed. Listeners added with
 * {@link #addTextChangedListener(TextWatcher)} see the whole PIN typed so far.
 */
public class PinEntryView extends FrameLayout {

    private static final int DEFAULT_DIGITS = 6;

    /**
     * Read once in init to size the box array and the length filter. There is no setter, so it
     * stays at six.
     */
    private int digits = DEFAULT_DIGITS;
    private LinearLayout boxesLayout;
    private TextView[] boxes;
    private EditText editText;

    public PinEntryView(Context context) {
        this(context, null);
    }

    public PinEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        boxesLayout = new LinearLayout(getContext());
        boxesLayout.setOrientation(LinearLayout.HORIZONTAL);
        boxes = new TextView[digits];
        for (int i = 0; i < digits; i++) {
            TextView box = new TextView(getContext());
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            // The border is at least one pixel wide, even where density is below 1.
            bg.setStroke(Math.max(1, (int) density), Color.parseColor("#CCCCCC"));
            box.setBackgroundDrawable(bg);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            // Zero width with weight 1 gives each box an equal share of the row; the height is 44
            // dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (44 * density), 1);
            boxesLayout.addView(box, lp);
            boxes[i] = box;
        }
        addView(boxesLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        editText = new EditText(getContext());
        editText.setBackgroundDrawable(null);
        // Typed digits stay invisible. The field is the top child, so it also receives taps made
        // on the boxes.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Allows one digit per box, so with six boxes a seventh digit is dropped.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(digits)});
        // Long press on the field does nothing.
        editText.setLongClickable(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is used. After two digits are typed, boxes 0 and 1 show a dot
                // and the rest are empty; deleting clears dots from the right.
                updateBoxes(s.length());
            }
        });
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Handles taps on any part of the view that the field does not take.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestEditFocus();
            }
        });
    }

    private void updateBoxes(int length) {
        for (int i = 0; i < boxes.length; i++) {
            // Every box is reset on each change, so the dots always match the current length.
            boxes[i].setText(i < length ? "\u25CF" : "");
        }
    }

    /**
     * Number of digits the PIN has.
     */
    public int getDigits() {
        return digits;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        // The watcher sees the hidden field's text, so it receives every digit typed. Comparing
        // the length with getDigits() tells whether the PIN is complete.
        editText.addTextChangedListener(watcher);
    }

    /**
     * Moves focus to the PIN field and opens the keyboard.
     */
    public void requestEditFocus() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The input method manager may be null; in that case focus still moves but no keyboard
            // is requested.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}

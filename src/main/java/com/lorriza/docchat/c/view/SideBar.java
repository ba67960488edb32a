/*
 * Draws a column of index labels spread evenly over the view's padded height and turns touches
 * into the label under the finger. onDraw and dispatchTouchEvent use the same slot-height formula,
 * so a touch at a given y maps to the label drawn at that y. The field choose is the state they
 * share: a touch moving into a new slot sets it and notifies the listener, while up, cancel or
 * setLetters clears it, and onDraw uses it to highlight one label in bold and chooseColor.
 */
package com.lorriza.docchat.c.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index shown beside a sorted list. Touching or dragging over it reports the
 * letter under the finger, so the list can jump to that section.
 */
public class SideBar extends View {

    /**
     * Letters shown when none are given: A to Z and "#" for everything else.
     */
    public static final String[] DEFAULT_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Never null: setLetters turns null into an empty array, so onDraw and dispatchTouchEvent can
     * read its length without a null check.
     */
    private String[] letters = DEFAULT_LETTERS;
    /**
     * Index of the letter under the finger, or -1 while nothing is touched.
     */
    private int choose = -1;
    /**
     * One Paint is reused for every label, and onDraw resets it per label so the bold typeface of
     * the chosen label does not carry over to the next one.
     */
    private final Paint paint = new Paint();
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    protected int textColor = Color.parseColor("#666666");
    protected int chooseColor = Color.parseColor("#3399FF");
    /**
     * Background shown while a finger is down; up or cancel puts back a transparent background.
     */
    protected int touchBackgroundColor = Color.parseColor("#22000000");

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows only the given letters, in the given order.
     */
    public void setLetters(String[] letters) {
        // The old index is dropped because it could point past the end of the new array or at a
        // different letter.
        this.letters = letters == null ? new String[0] : letters;
        choose = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no labels nothing is drawn, which also avoids dividing the height by zero below.
        if (letters.length == 0) {
            return;
        }
        int width = getWidth();
        // Each label gets an equal share of the height inside the padding, e.g. 540 px tall with
        // 10 px padding top and bottom and 27 labels gives 520 / 27 ≈ 19.3 px per slot.
        float singleHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / letters.length;
        // The text fits its slot: 12 sp at most, smaller when many letters share a short bar.
        float textSize = Math.min(12 * getResources().getDisplayMetrics().scaledDensity, singleHeight * 0.8f);
        for (int i = 0; i < letters.length; i++) {
            // Reset first, then set again: size, anti-aliasing and colour are applied fresh for
            // each label.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            paint.setColor(i == choose ? chooseColor : textColor);
            if (i == choose) {
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // Centres the label horizontally by moving left half its measured width from the
            // middle of the view.
            float x = width / 2f - paint.measureText(letters[i]) / 2f;
            // Ascent is negative and descent positive, so subtracting their average moves the
            // baseline down until the glyphs' middle sits on the slot's middle; e.g. paddingTop
            // 10, slot 20 px, i = 2 gives a slot centre at 10 + 40 + 10 = 60 before that shift.
            float y = getPaddingTop() + singleHeight * i + singleHeight / 2f
                    - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(letters[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int oldChoose = choose;
        // Stays -1 when there are no labels, so the default branch below never reports a letter.
        int c = -1;
        if (letters.length > 0) {
            float singleHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / letters.length;
            // Same slot height as onDraw; the int cast truncates toward zero, e.g. y = 300,
            // paddingTop 10, slot 20 gives (int) 14.5 = 14, and a y up to one slot above the
            // padded area still gives 0.
            c = (int) ((event.getY() - getPaddingTop()) / singleHeight);
        }
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling always clears the highlight and background, wherever the
                // finger is.
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
                break;
            default:
                // Down and move events land here; the pressed background is set on every such
                // event, even when the slot has not changed.
                setBackgroundColor(touchBackgroundColor);
                // The listener fires only when the finger enters a different slot that exists, so
                // dragging within one slot reports once, and a y outside the labels reports
                // nothing.
                if (oldChoose != c && c >= 0 && c < letters.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // The event is not passed to super, and returning true keeps the gesture's later events
        // coming to this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * Receives the label string itself, taken from the current letters array.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}

/*
 * Keeps two counts, the number of stars and how many are filled, and clamps the filled count to
 * 0..stars whenever either count changes. Measuring, drawing and touch handling share one star
 * size and gap, both scaled by screen density, so a touch position maps back to a star by dividing
 * by the same step. Each star is rebuilt into one shared Path just before it is painted.
 */
package com.lorriza.docchat.c.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of stars: countNum stars are shown and the first countSelected of them are filled. When the
 * view is clickable (android:clickable="true"), tapping or dragging over a star selects it and
 * every star before it; otherwise the bar only shows a rating.
 */
public class KurtRatingBar extends View {

    private int countNum = 5;
    private int countSelected = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private int selectedColor = Color.parseColor("#FFA726");
    private int unselectedColor = Color.parseColor("#DDDDDD");

    public KurtRatingBar(Context context) {
        super(context);
    }

    public KurtRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KurtRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCountNum(int countNum) {
        // A negative count becomes 0. A smaller count also pulls the filled count down, so the
        // filled count never exceeds the stars shown. The width changes too, so a layout is
        // requested along with the redraw.
        this.countNum = Math.max(0, countNum);
        if (countSelected > this.countNum) {
            countSelected = this.countNum;
        }
        requestLayout();
        invalidate();
    }

    public int getCountSelected() {
        return countSelected;
    }

    public void setCountSelected(int countSelected) {
        // Clamped to 0..countNum: with five stars, 7 becomes 5 and -1 becomes 0. Only a redraw is
        // needed because the size does not depend on this value.
        this.countSelected = Math.max(0, Math.min(countSelected, countNum));
        invalidate();
    }

    private int starSize() {
        // 20 dp converted to pixels and truncated; at density 2 this is 40 px.
        return (int) (20 * getResources().getDisplayMetrics().density);
    }

    private int starGap() {
        return (int) (6 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the stars plus the gaps between them. At density 2, five stars need 5*40 + 4*12
        // = 248 px plus padding. resolveSize then applies any exact or at-most size from the
        // parent.
        int w = getPaddingLeft() + getPaddingRight() + countNum * starSize() + Math.max(0, countNum - 1) * starGap();
        int h = getPaddingTop() + getPaddingBottom() + starSize();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stars shrink if the view is shorter than one star, but their centres still advance by
        // the full star size plus gap, which keeps them in line with the touch mapping.
        int size = Math.min(starSize(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < countNum; i++) {
            float cx = getPaddingLeft() + i * (starSize() + starGap()) + starSize() / 2f;
            buildStar(cx, cy, size / 2f);
            paint.setColor(i < countSelected ? selectedColor : unselectedColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(starPath, paint);
        }
    }

    /**
     * Builds a five-pointed star from ten vertices 36 degrees apart. The first vertex points
     * straight up (-90 degrees), and the radius alternates between the outer value and an inner
     * value of 0.45 of it before the path is closed.
     */
    private void buildStar(float cx, float cy, float outer) {
        float inner = outer * 0.45f;
        starPath.reset();
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = (k % 2 == 0) ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the bar is not clickable, is disabled or has no stars, it leaves touches to the
        // default View handling.
        if (!isClickable() || !isEnabled() || countNum == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            // The step is one star plus one gap, which is 52 px at density 2. A touch at x = 120
            // gives index 2 and selects three stars, and a touch past the last star is capped at
            // countNum.
            int index = (int) (x / (starSize() + starGap()));
            // A touch left of the first star still selects one star: a rating is never zero.
            setCountSelected(Math.max(1, Math.min(countNum, index + 1)));
            if (action == MotionEvent.ACTION_UP) {
                // Fires the click listener once, when the finger lifts, after the rating has
                // already been updated.
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

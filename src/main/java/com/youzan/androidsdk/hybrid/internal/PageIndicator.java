/*
 * Draws a horizontal row of dots for a bound ViewPager, one per list item, with a filled dot over
 * the selected item. It registers itself as the pager's page-change listener. When the adapter is
 * a LoopPagerAdapter, counts and positions are taken as list indexes through getRealCount and
 * toRealPosition. The selection callbacks store positions and invalidate, and onDraw places the
 * dots from those positions. setViewPager must succeed before any position or count is read.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

class PageIndicator
        extends View
        implements ViewPager.OnPageChangeListener {

    private static final int PAGE_COLOR = 0xFFCCCCCC;
    private static final int STROKE_COLOR = 0xFFEEEEEE;
    private static final int FILL_COLOR = 0xFFF03000;

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager viewPager;
    /**
     * Dot radius in pixels; it also sets the spacing of 4 radii per dot and the measured size.
     */
    private float radius;
    /**
     * When true, the filled dot follows every selection; when false, it moves only once scrolling
     * is idle.
     */
    private boolean snap = true;

    /**
     * Last scroll state reported by the pager; onPageSelected reads it.
     */
    private int scrollState;
    private int selectedPosition;
    /**
     * Also set by setCurrentItem; onDraw skips drawing entirely when it is not below the page
     * count.
     */
    private int currentPosition;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        //----------------------
        // Do nothing when inside EditMode.
        //----------------------
        if (isInEditMode()) {
            // In a layout editor the paints keep their defaults and radius stays 0.
            return;
        }

        //----------------------
        // Initialize properties by default values.
        //----------------------
        this.pagePaint.setStyle(Paint.Style.FILL);
        this.pagePaint.setColor(PAGE_COLOR);

        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(STROKE_COLOR);

        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(FILL_COLOR);

        //----------------------
        // Read metrics.
        //----------------------
        this.radius = Ui.DimenUtils.dpToPx(4.0F);
    }

    //---------------------------------
    // Property Accessors
    //---------------------------------

    public int getPageColor() {
        return this.pagePaint.getColor();
    }

    public void setPageColor(int pageColor) {
        this.pagePaint.setColor(pageColor);
        invalidate();
    }

    public int getFillColor() {
        return this.fillPaint.getColor();
    }

    public void setFillColor(int fillColor) {
        this.fillPaint.setColor(fillColor);
        invalidate();
    }

    public int getStrokeColor() {
        return this.strokePaint.getColor();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokePaint.setColor(strokeColor);
        invalidate();
    }

    public float getStrokeWidth() {
        return this.strokePaint.getStrokeWidth();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public float getRadius() {
        return this.radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public boolean isSnap() {
        return this.snap;
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    //-----------------------------------
    // Draw
    //-----------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //----------------------
        // Draw indicator
        //----------------------
        if (!(this.viewPager == null)) {
            int count = getPageCount();
            if (!(count == 0)) {
                // A position left from a larger list, e.g. 4 after the list shrinks to 3,
                // suppresses drawing until a new selection arrives.
                if (this.currentPosition >= count) {
                    return;
                }

                int width = getWidth();
                int paddingLeft = getPaddingLeft();
                int paddingRight = getPaddingRight();
                int paddingTop = getPaddingTop();

                // Example with radius 8 px, 3 pages, width 200 and no padding: gap is 32, cxOffset
                // = 100 - 48 = 52, cx = 60, so the dots sit at x 60, 92 and 124.
                float gap = this.radius * 4;
                float cy = paddingTop + this.radius;
                float cx = paddingLeft + this.radius;
                float cxOffset = ((width - paddingLeft - paddingRight) / 2.0f - ((count * gap) / 2.0f));
                cx = cx + cxOffset;

                // diameter is the radius of the page fill, shrunk by half the stroke width so the
                // ring drawn at the full radius does not cover it; radius 8 with stroke 2 gives 7.
                // The ring is drawn only when this shrink happened, i.e. with a positive stroke
                // width.
                float diameter = this.radius;
                if (this.strokePaint.getStrokeWidth() > 0) {
                    diameter -= (this.strokePaint.getStrokeWidth() / 2.0f);
                }

                for (int i = 0; i < count; i++) {
                    float dx = cx + (i * gap);
                    float dy = cy;

                    // Only paint fill if not completely transparent
                    if (this.pagePaint.getAlpha() > 0) {
                        canvas.drawCircle(dx, dy, diameter, this.pagePaint);
                    }

                    if (diameter != this.radius) {
                        canvas.drawCircle(dx, dy, this.radius, this.strokePaint);
                    }
                }

                // Draw the filled circle at the current page
                float cursor = this.snap ? this.selectedPosition : this.currentPosition;
                // Both candidate positions are list indexes, so the filled dot lands exactly on
                // one of the dots drawn above.
                cursor = cursor * gap;
                cursor += this.snap ? 0 : 0;
                float dx = (cx + cursor);
                float dy = cy;
                canvas.drawCircle(dx, dy, this.radius, this.fillPaint);
            }
        }
    }

    //-----------------------------------
    // Binds
    //-----------------------------------

    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing. A previously bound pager loses this listener,
        // and its setOnPageChangeListener slot is cleared, before the new pager is checked.
        if (this.viewPager == view) {
            return;
        }

        if (this.viewPager != null) {
            this.viewPager.setOnPageChangeListener(null);
            this.viewPager.removeOnPageChangeListener(this);
        }

        // Throws when the pager has no adapter, because page counts and positions are read from
        // it.
        PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        this.viewPager = view;
        this.viewPager.addOnPageChangeListener(this);

        invalidate();
    }

    public void bind(ViewPager view, int position) {
        setViewPager(view);
        setCurrentItem(position);
    }

    public void setCurrentItem(int item) {
        // Requires a bound pager. Moves it to item and stores the matching list index as
        // currentPosition, which onDraw uses when snap is off.
        if (this.viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        this.viewPager.setCurrentItem(item);
        // Stores the item mapped to its real index.
        this.currentPosition = toRealPosition(item);
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    //--------------------
    // Page Change Listener
    //--------------------

    @Override
    public void onPageScrollStateChanged(int state) {
        // Reaching idle re-applies the pager's current item through onPageSelected, so with snap
        // off the dot catches up once a swipe settles.
        this.scrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            onPageSelected(this.viewPager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Converts to a list index, e.g. 1000 becomes 1 for a looping adapter with 3 items.
        position = toRealPosition(position);

        // With snap off, selections reported mid-scroll are ignored, and only the idle callback
        // above updates the dots.
        if (this.snap || this.scrollState == ViewPager.SCROLL_STATE_IDLE) {
            this.currentPosition = position;
            this.selectedPosition = position;
            invalidate();
        }
    }

    //--------------------
    // Measure
    //--------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec)
        );
    }

    /**
     * Determines the width of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // EXACTLY, or no pager to count, takes the spec size. Otherwise the width is the padding
        // plus 4 radii per page plus 1, e.g. 3 pages at radius 8 px with no padding give 97. Under
        // AT_MOST that is cut down to the spec size.
        if ((specMode == MeasureSpec.EXACTLY) || (this.viewPager == null)) {
            //We were told how big to be
            result = specSize;
        } else {
            //Calculate the width according the views count
            int count = getPageCount();
            result = (int) (getPaddingLeft() + getPaddingRight()
                    + (count * 4 * this.radius) + 1);
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Determines the height of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            //Measure the height
            result = (int) (2 * this.radius + getPaddingTop() + getPaddingBottom()
                    + 1);
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Needs a bound pager. Reads the list size from a LoopPagerAdapter so looping copies are not
     * drawn as extra dots, and the adapter's own count otherwise.
     */
    private int getPageCount() {
        int count;
        PagerAdapter adapter = this.viewPager.getAdapter();
        if (adapter instanceof LoopPagerAdapter) {
            LoopPagerAdapter loopAdapter = (LoopPagerAdapter) adapter;
            count = loopAdapter.getRealCount();
        } else {
            count = adapter.getCount();
        }
        return count;
    }

    /**
     * Positions pass through unchanged for adapters other than LoopPagerAdapter.
     */
    private int toRealPosition(int position) {
        PagerAdapter adapter = this.viewPager.getAdapter();
        if (adapter instanceof LoopPagerAdapter) {
            LoopPagerAdapter loopAdapter = (LoopPagerAdapter) adapter;
            return loopAdapter.toRealPosition(position);
        }

        return position;
    }
}

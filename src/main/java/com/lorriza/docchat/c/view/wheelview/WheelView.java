/*
 * Items are drawn through a private LinearLayout that is never attached. buildItems fills it with
 * halfCount views on each side of currentItem, layoutItems sizes every row to one common
 * itemHeight, and onDraw shifts the canvas by scrollingOffset before drawing it. Drags call
 * doScroll directly, while flings and taps run the Scroller, whose progress computeScroll feeds to
 * doScroll according to mode. doScroll keeps the offset to about half an item by moving
 * currentItem, and justify animates the rest back to zero. Adapter changes arrive through
 * dataObserver, which forces a rebuild and a new measure.
 */
package com.lorriza.docchat.c.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.lorriza.docchat.c.view.wheelview.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical picker wheel. It shows a few of its adapter's items stacked, the current one in the
 * middle between two lines. Dragging or flinging turns the wheel; when it stops, the item nearest
 * the middle becomes current and the changing listeners are told. A tap above or below the middle
 * turns the wheel to the tapped item. With cyclic set, the last item is followed by the first.
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int MODE_NONE = 0;
    private static final int MODE_FLING = 1;
    /**
     * Tells computeScroll what to do when the Scroller finishes: after a fling it calls justify,
     * and after a justify or tap scroll the motion ends.
     */
    private static final int MODE_JUSTIFY = 2;

    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * 0 means not measured yet. invalidateWheel and each rebuild reset it, and doScroll and tap
     * handling do nothing until layoutItems sets it again.
     */
    private int itemHeight = 0;
    private boolean isCyclic = false;
    private WheelViewAdapter viewAdapter;
    private final LinearLayout itemsLayout;
    /**
     * The built views belong to the rows around currentItem, so any change of current item,
     * adapter or cyclic mode sets this; buildItems clears it.
     */
    private boolean needsRebuild = true;
    /**
     * How far, in pixels, the items are moved down from their rest place while turning.
     */
    private int scrollingOffset;
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * The Scroller's Y at the previous frame. It is reset to 0 before each fling or startScroll
     * because both start at 0, so each frame passes only the new distance to doScroll.
     */
    private int lastScrollY;
    private int mode = MODE_NONE;
    private final Paint linePaint = new Paint();
    private final Paint shadePaint = new Paint();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        linePaint.setColor(Color.parseColor("#D0D0D0"));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        shadePaint.setColor(Color.parseColor("#99FFFFFF"));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the last move reversed (positive when the finger goes up), so
                // negating it gives the down-positive delta that doScroll expects.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The fling starts at 0 with the given velocity and limits of ±Integer.MAX_VALUE,
                // so only friction and the end check in computeScroll stop it.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                mode = MODE_FLING;
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (itemHeight <= 0) {
                    return false;
                }
                int distance = (int) e.getY() - getHeight() / 2;
                // Rounds the tap's distance from the middle to whole items, away from zero at the
                // half. With itemHeight 40, a tap 70 px below the middle gives (70+20)/40 = 2, and
                // a tap 50 px above gives (-50-20)/40 = -1.
                int items = (distance + (distance > 0 ? itemHeight / 2 : -itemHeight / 2)) / itemHeight;
                if (items != 0 && isValidItemIndex(currentItem + items)) {
                    lastScrollY = 0;
                    // A tap below gives a negative delta, which moves the items up. Subtracting
                    // scrollingOffset as well makes the tapped item land exactly in the middle.
                    scroller.startScroll(0, 0, 0, -items * itemHeight - scrollingOffset, 300);
                    mode = MODE_JUSTIFY;
                    postInvalidateOnAnimation();
                }
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Unregistering stops the old adapter's changes from invalidating this wheel.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateWheel();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indices are ignored on a non-cyclic wheel and wrapped on a cyclic one: with
        // 10 items, -3 becomes 7 and 12 becomes 2. Listeners hear only of a real change, with the
        // wrapped value.
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            while (index < 0) {
                index += count;
            }
            index %= count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            needsRebuild = true;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    private void invalidateWheel() {
        int count = getItemsCount();
        // When the adapter shrinks below currentItem, the wheel moves to the last item and
        // listeners are told; with 0 items currentItem is kept.
        if (count > 0 && currentItem >= count) {
            setCurrentItem(count - 1);
        }
        needsRebuild = true;
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private boolean isValidItemIndex(int index) {
        int count = getItemsCount();
        return count > 0 && (isCyclic || (index >= 0 && index < count));
    }

    private int halfCount() {
        return visibleItems / 2 + 1;
    }

    private View getItemView(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return null;
        }
        // Rows past the ends of a non-cyclic wheel get the adapter's empty item, so blank rows
        // still fill the space. Cyclic indices wrap, so -1 becomes count-1.
        if (isValidItemIndex(index)) {
            while (index < 0) {
                index += count;
            }
            index %= count;
            return viewAdapter.getItem(index, null, itemsLayout);
        }
        return viewAdapter.getEmptyItem(null, itemsLayout);
    }

    private void buildItems() {
        itemsLayout.removeAllViews();
        int half = halfCount();
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view = getItemView(i);
            // A missing view is replaced by a blank View, so the layout keeps one child per row
            // and the offset math stays aligned.
            if (view == null) {
                view = new View(getContext());
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        needsRebuild = false;
    }

    /**
     * Makes and measures the item views for the given content width.
     */
    private void layoutItems(int contentWidth) {
        if (needsRebuild) {
            buildItems();
            itemHeight = 0;
        }
        int widthSpec = contentWidth > 0
                ? MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Every row gets the height of the tallest child. If none measures above 0, 36 dp is used
        // instead, so itemHeight ends up positive.
        if (itemHeight <= 0) {
            itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                itemHeight = Math.max(itemHeight, itemsLayout.getChildAt(i).getMeasuredHeight());
            }
            if (itemHeight <= 0) {
                itemHeight = (int) (36 * getResources().getDisplayMetrics().density);
            }
        }
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            itemsLayout.getChildAt(i).getLayoutParams().height = itemHeight;
        }
        // This second measure runs with every row pinned to itemHeight, so the layout's height is
        // exactly rows × itemHeight, which the offset math in onDraw relies on.
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
            layoutItems(width - getPaddingLeft() - getPaddingRight());
        } else {
            // When the width is not fixed, the items are first measured at their natural width to
            // find the wheel's width, then laid out again at the final content width.
            layoutItems(0);
            width = Math.max(itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
            layoutItems(width - getPaddingLeft() - getPaddingRight());
        }
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // The natural height shows visibleItems rows. For example, itemHeight 40 with 5 rows
            // gives 200 plus vertical padding.
            height = Math.max(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() == 0) {
            return;
        }
        // Lays out again if the final width differs from what onMeasure used, such as when the
        // parent assigns a different size.
        if (needsRebuild || itemsLayout.getChildCount() == 0 || itemsLayout.getWidth() != getWidth() - getPaddingLeft() - getPaddingRight()) {
            layoutItems(getWidth() - getPaddingLeft() - getPaddingRight());
        }
        int centerTop = getHeight() / 2 - itemHeight / 2;
        // Places the layout so that its middle row, currentItem, sits in the centre band. With
        // height 200, itemHeight 40 and halfCount 3, centerTop is 80 and top is 80 - 120 = -40
        // plus scrollingOffset.
        int top = centerTop - halfCount() * itemHeight + scrollingOffset;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), top);
        itemsLayout.draw(canvas);
        canvas.restore();
        // Fade the items above and below the middle, and mark the middle with two lines.
        canvas.drawRect(0, 0, getWidth(), centerTop, shadePaint);
        canvas.drawRect(0, centerTop + itemHeight, getWidth(), getHeight(), shadePaint);
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }

    /**
     * Turns the wheel by delta pixels (down is positive), changing the current item each time the
     * items have moved more than half an item.
     */
    private void doScroll(int delta) {
        if (itemHeight <= 0) {
            return;
        }
        scrollingOffset += delta;
        // count is the number of whole items in the offset, truncated toward zero. The remainder
        // fixPos adds one more item only when it is past half an item.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemCount = getItemsCount();
        int fixPos = scrollingOffset % itemHeight;
        if (Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }
        if (isCyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            // On a non-cyclic wheel, pos is clamped to the first or last item and count is cut to
            // the items actually passed. The surplus stays in scrollingOffset and shows as an
            // overshoot that justify later pulls back.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        scrollingOffset = offset - count * itemHeight;
        // Keeps the overshoot at the ends from growing beyond one view height.
        if (getHeight() > 0 && Math.abs(scrollingOffset) > getHeight()) {
            scrollingOffset = scrollingOffset % getHeight();
        }
    }

    /**
     * Moves the items back to rest so the current one sits in the middle.
     */
    private void justify() {
        if (scrollingOffset != 0) {
            lastScrollY = 0;
            // The Scroller's deltas add up to -scrollingOffset over 300 ms, bringing the items
            // back to their rest place.
            scroller.startScroll(0, 0, 0, -scrollingOffset, 300);
            mode = MODE_JUSTIFY;
            postInvalidateOnAnimation();
        } else {
            mode = MODE_NONE;
        }
    }

    @Override
    public void computeScroll() {
        if (mode == MODE_NONE) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            // The Scroller reports positions from its start, so only the change since the last
            // frame is passed on.
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // A fling past either end of a non-cyclic wheel stops there.
            if (mode == MODE_FLING && !isCyclic && itemHeight > 0
                    && Math.abs(scrollingOffset) > itemHeight && (currentItem == 0 || currentItem == getItemsCount() - 1)) {
                // Forcing the Scroller to finish makes the next computeScroll find it done and
                // call justify, which pulls the overshoot back.
                scroller.forceFinished(true);
            }
            postInvalidateOnAnimation();
        } else if (mode == MODE_FLING) {
            justify();
        } else {
            mode = MODE_NONE;
            // Snaps a leftover of a pixel or so, left by integer rounding, to rest.
            if (Math.abs(scrollingOffset) < 2) {
                scrollingOffset = 0;
            }
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed even when the wheel is disabled or empty, so they never reach views
        // beneath it.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch stops any running fling or justify, so the finger takes over from where
            // the wheel is.
            scroller.forceFinished(true);
            mode = MODE_NONE;
            if (getParent() != null) {
                // Keeps scrolling parents from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        gestureDetector.onTouchEvent(event);
        // mode is still MODE_NONE only when the gesture started neither a fling nor a tap scroll,
        // as after a plain drag, so the wheel is justified here; the other cases settle through
        // computeScroll.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mode == MODE_NONE) {
            justify();
        }
        return true;
    }
}

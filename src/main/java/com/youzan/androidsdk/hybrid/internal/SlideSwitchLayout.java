/*
 * A two-page vertical switcher: child 0 (front) fills the layout and child 1 (back) sits one front
 * height below it. ViewDragHelper drags whichever child is touched, onViewPositionChanged keeps
 * the other child exactly backOffset away so both move together, and on release settleReleasedView
 * snaps to the switched or original position and notifies OnSwitchListener. onInterceptTouchEvent
 * takes over a vertical move only when the visible child's content under the finger cannot scroll
 * further that way. backOffset is set in onLayout, and initialTop plus the down coordinates are
 * recorded on ACTION_DOWN for the move and release logic.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SlideSwitchLayout extends ViewGroup {
    /**
     * Pixel distance a page must be dragged past before release switches pages; shorter drags snap
     * back.
     */
    private static final int SETTLE_THRESHOLD = 100;
    private View frontView;
    private View backView;
    /**
     * Distance between the two children's tops, equal to the front child's measured height from
     * onLayout.
     */
    private int backOffset;
    private ViewDragHelper dragHelper;
    /**
     * Front child's top when the gesture started: 0 means the front page was showing, -backOffset
     * means the back page was.
     */
    private int initialTop;
    private OnSwitchListener switchListener;
    private int downY;
    private int downX;
    //OVER_SCROLL_NEVER
    private static final int SCROLL_MODE = 2;
    /**
     * Screen coordinates of the down event, compared with children's on-screen bounds in
     * isRawTouchInside.
     */
    private int rawDownX;
    private int rawDownY;
    /**
     * This layout's bounds from the last onLayout, intersected with children's visible rects in
     * isChildVisible.
     */
    private Rect parentBounds = new Rect();
    private Rect touchBounds = new Rect();


    public SlideSwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SlideSwitchLayout(Context context) {
        this(context, null);
        init(context);
    }

    public SlideSwitchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    /**
     * Resolves a size against a measure spec: UNSPECIFIED keeps size, AT_MOST caps it and sets the
     * too-small flag, EXACTLY uses the spec size; the masked child state is OR-ed in. Example:
     * size 500 with AT_MOST 400 gives 400 with MEASURED_STATE_TOO_SMALL.
     */
    public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            default:
                break;
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case View.MeasureSpec.AT_MOST:
                if (specSize < size) {
                    result = specSize | View.MEASURED_STATE_TOO_SMALL;
                } else {
                    result = size;
                }
                break;
            case View.MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return ((childMeasuredState&View.MEASURED_STATE_MASK)) | result;
    }

    private void init(Context context) {
        setOverScrollMode(SCROLL_MODE);
        // Sensitivity 10 makes the helper detect a drag start after less movement than the default
        // 1.0.
        dragHelper = ViewDragHelper.create(this, 10f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_BOTTOM);
    }

    @Override
    protected void onFinishInflate() {
        // Requires at least two inflated children: index 0 is the front page, index 1 the back
        // page.
        frontView = getChildAt(0);
        backView = getChildAt(1);
        super.onFinishInflate();
    }

    @Override
    public void computeScroll() {
        // Advances the animation started by smoothSlideViewTo one frame and posts another frame
        // while it is still settling.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Moves the child that was not dragged so the gap stays backOffset. Axis 1 (front moved): the
     * front top at -150 with backOffset 800 puts the back top at 650; axis 2 derives the front
     * from the back the same way. The top argument is not used.
     */
    private void repositionViews(int axis, int top) {
        int refactoredTopCenter;

        if (axis == 1) {
            refactoredTopCenter = backOffset + frontView.getTop() - backView.getTop();
            backView.offsetTopAndBottom(refactoredTopCenter);
        } else if (axis == 2) {
            //如果是backView拖动，那么让frontView跟随到适当的位置
            refactoredTopCenter = backView.getTop() - backOffset - frontView.getTop();
            frontView.offsetTopAndBottom(refactoredTopCenter);
        }
        invalidate();
    }

    /**
     * 松手后根据拖动的距离决定是否切换，并将视图滚动到最终的位置。
     */
    private void settleReleasedView(View releasedChild, float yvel) {
        // finTop defaults to 0, the resting top of whichever child was released when no switch
        // happens.
        int finTop = 0;
        boolean settleFront = true;
        //当本身的top==0时说明没有滚动过那么现在是向上滚动来了,将其滚动到制定的位置,这是对front的滚动
        if (releasedChild == frontView) {
            // A switch requires the gesture to have started on the front page and the front to be
            // more than SETTLE_THRESHOLD above its resting top; sliding it to -backOffset brings
            // the back page to 0.
            if (initialTop == 0 && frontView.getTop() < -SETTLE_THRESHOLD) {
                //符合条件那么进行切换，否则还是修正到0
                finTop = -backOffset;
                if (switchListener != null) {
                    switchListener.onSwitch(settleFront);
                }
            } else {
                finTop = 0;
            }
        }
        //对back的滚动修正
        else if (releasedChild == backView) {
            settleFront = false;
            // The reverse switch requires the gesture to have started on the back page and the
            // back to be pulled more than SETTLE_THRESHOLD below 0; sliding it to backOffset
            // brings the front back to 0.
            if (initialTop == -backOffset && releasedChild.getTop() > SETTLE_THRESHOLD) {
                finTop = backOffset;
                if (switchListener != null) {
                    switchListener.onSwitch(settleFront);
                }
            } else {
                finTop = 0;
            }
        }
        //进行滚动
        if (dragHelper.smoothSlideViewTo(releasedChild, 0, finTop)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        //处于中间状态时不拦截
        if (frontView.getBottom() > 0 && frontView.getTop() < 0) {
            return false;
        }

        //不处于中间状态时可以被拖动
        boolean scrollVertical = false;
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The helper must see the down event to have initial coordinates when
                // shouldInterceptTouchEvent runs on later moves.
                dragHelper.processTouchEvent(ev);
                initialTop = frontView.getTop();
                downY = (int) ev.getY();
                downX = (int) ev.getX();
                rawDownX = (int) ev.getRawX();
                rawDownY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                //是否进行了位移,以及位移的偏移量
                int dy = (int) (ev.getY() - downY);
                int dx = (int) (ev.getX() - downX);
                // Only moves that are more vertical than horizontal may be intercepted, as
                // enforced at the end.
                scrollVertical = Math.abs(dy) > Math.abs(dx);
                //获取displayView
                View displayView = getDisplayView();
                //如果子View可以滚动，交给子View处理，不进行拖动
                final boolean childScrollable = canChildScrollBy(displayView, dy);
                if (childScrollable) {
                    intercepted = false;
                    break;
                }
                try {
                    // Any exception from the helper is ignored and leaves intercepted false.
                    intercepted = dragHelper.shouldInterceptTouchEvent(ev);
                } catch (Exception e) {
                }
                break;
        }
        // An ACTION_DOWN never intercepts, because scrollVertical is still false at this point.
        intercepted = intercepted && scrollVertical;
        return intercepted;
    }

    @Nullable
    private View getDisplayView() {
        View displayView = null;
        if (frontView != null && backView != null) {
            int frontTop = frontView.getTop();
            int behindTop = backView.getTop();
            if (frontTop == 0) {
                displayView = frontView;
            } else if (behindTop == 0) {
                displayView = backView;
            }
        }
        return displayView;
    }

    /**
     * Decides whether the displayed child should consume a move of dy (positive when the finger
     * moves down). On the back page an upward move always goes to the child, because the back page
     * cannot be dragged up. Otherwise the direction is flipped: a finger moving down asks whether
     * content can scroll toward its top.
     */
    protected boolean canChildScrollBy(@Nullable View displayChild, int dy) {
        boolean scrollable = false;
        if (displayChild != null) {
            //根据处于backView和frontView的情况返回方向，然后查看是否处于底部
            if (displayChild == backView) {
                if (dy < 0) {
                    return true;
                }
            } else if (displayChild != frontView) {
                return scrollable;
            }

            scrollable = canScrollDeep(displayChild, -dy);
        }
        return scrollable;
    }

    /**
     * Uses screen coordinates on both sides, matching the raw down position recorded on
     * ACTION_DOWN.
     */
    private boolean isRawTouchInside(View child) {
        int[] localLocation = new int[2];
        child.getLocationOnScreen(localLocation);
        int left = localLocation[0];
        int top = localLocation[1];
        int right = left + child.getWidth();
        int bottom = top + child.getHeight();

        touchBounds.set(left, top, right, bottom);
        return touchBounds.contains(rawDownX, rawDownY);
    }

    /**
     * 检查子child在父组件中是否可见
     */
    private boolean isChildVisible(View child) {
        if (parentBounds == null)
            return true;
        Rect childBounds = new Rect();
        //返回在全局坐标系里面的可见区域
        child.getGlobalVisibleRect(childBounds);
        return Rect.intersects(parentBounds, childBounds);
    }

    /**
     * Searches for scrollable content under the finger. Child ViewGroups are descended into only
     * when visible and containing the down point. Leaf children are checked directly wherever they
     * are. Finally the target itself is checked. Only the sign of direction matters to
     * canScrollVertically.
     */
    private boolean canScrollDeep(View target, int direction) {
        boolean scrollable = false;
        if (target instanceof ViewGroup) {
            ViewGroup vGroup = (ViewGroup) target;
            for (int i = 0; i < vGroup.getChildCount(); i++) {
                View child = vGroup.getChildAt(i);
                //在contentview中最起码是一个viewGroup才能滚动,底下有点底层的viewGroup，进行递归处理在最底层做出判断
                if (child instanceof ViewGroup) {
                    if (!isChildVisible(child)) {
                        //不能显示和看见的就无法进行消耗
                        continue;
                    }
                    //新的点击位置是否在子组件中的
                    if (isRawTouchInside(child)) {
                        scrollable = canScrollDeep(child, direction);
                    } else {
                        continue;
                    }
                } else {
                    //其他控件根据自己来判断
                    scrollable = ViewCompat.canScrollVertically(child, direction);
                }
                if (scrollable) {
                    //滚动就直接返回
                    return true;
                }
            }

        }
        //进行直接返回判断
        return target != null && ViewCompat.canScrollVertically(target, direction);
    }

    /**
     * Compares the displayed child's scrollY with the scroll range minus the extent. Upward
     * scrolling is allowed when the child is scrolled, no single page is showing, the back page is
     * showing, or the front's content can scroll. Downward scrolling is allowed until the offset
     * reaches the range less one.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        boolean canMove = false;
        //取得displayView
        View displayView = getDisplayView();
        //当前的滚动距离
        int currentVerticalScrollOffset = getChildScrollOffset(displayView);
        //获取当前的组件中可以移动的距离
        int hScrollRange = computeVerticalScrollRange();
        int hViewRange = getVerticalScrollExtent();
        int offsetRange = hScrollRange - hViewRange;

        if (offsetRange != 0) {
            if (direction < 0) {
                canMove = currentVerticalScrollOffset > 0 || displayView == null || displayView != frontView
                        || canChildScrollBy(displayView, -direction);
            } else {
                canMove = !(currentVerticalScrollOffset >= offsetRange - 1);
            }
        }
        return canMove;
    }

    protected int getVerticalScrollExtent() {
        if (backView != null && frontView != null) {
            // When both children exist, the extent is twice the front child's height.
            return frontView.getHeight() + frontView.getHeight();
        } else {
            return super.computeVerticalScrollExtent();
        }
    }

    protected int getChildScrollOffset(View child) {

        // With no page fully showing, this falls back to the layout's own scroll offset.
        return child != null ? child.getScrollY() : super.computeVerticalScrollOffset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
        }
        // Returning true keeps move and up events coming to this layout after a down, which the
        // drag helper needs to track the drag.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        updateBounds(l, t, r, b);

        // A top of 0 means the initial state or the front page is showing. Both children are laid
        // out at full size and the back is then shifted below by the front's height, for example
        // back spanning 1200..2400 for a 1200 px layout.
        if (frontView.getTop() == 0) {
            frontView.layout(0, 0, r - l, b - t);
            backView.layout(0, 0, r - l, b - t);
            //计算出来偏移值
            backOffset = frontView.getMeasuredHeight();
            //将view进行偏移，偏移是往下的
            backView.offsetTopAndBottom(backOffset);
        } else {
            // After a switch or mid-drag, the current tops are kept so that a relayout does not
            // snap the pages back.
            frontView.layout(0, frontView.getTop(), r - l, frontView.getBottom());
            backView.layout(0, backView.getTop(), r - l, backView.getBottom());
        }
    }

    private void updateBounds(int l, int t, int r, int b) {
        if (parentBounds == null) {
            parentBounds = new Rect(l, t, r, b);
        } else {
            parentBounds.set(l, t, r, b);
        }

        // Children added in code rather than inflated are picked up here on the first layout.
        if (frontView == null || backView == null) {
            frontView = getChildAt(0);
            backView = getChildAt(1);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The spec sizes themselves are passed as the desired sizes, so the layout always takes
        // the full size its parent offers in every mode.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = resolveSizeAndState(maxWidth, widthMeasureSpec, 0);
        int heightSize = resolveSizeAndState(maxHeight, heightMeasureSpec, 0);

        setMeasuredDimension(widthSize, heightSize);
    }

    public void setOnSwitchListener(OnSwitchListener nextPageListener) {
        switchListener = nextPageListener;
    }

    /**
     * switchToDetail is true when the front page was pushed up to reveal the back page, and false
     * when the back page was pulled down to return.
     */
    public interface OnSwitchListener {
        void onSwitch(boolean switchToDetail);
    }


    class DragCallback extends ViewDragHelper.Callback {

        private DragCallback() {}

        /**
         * 位置改变时让另一个View跟随移动
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Axis 2 means the back page moved and the front must follow; any other child counts
            // as the front.
            int axis = (changedView == backView) ? 2 : 1;
            repositionViews(axis, top);
        }

        @Override
        //所有的view都可以进行拖动
        public boolean tryCaptureView(View child, int pointerId) {
            return true;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A positive range lets ViewDragHelper treat children as vertically draggable when it
            // checks the touch slop.
            return 1;
        }

        @Override
        public void onViewReleased(View releasedChild, float xVel, float yVel) {
            settleReleasedView(releasedChild, yVel);
        }

        /**
         * 修正上下移动的位置：frontView不能向下超过0，backView不能向上超过0，移动距离减半
         */
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {

            // The front may not go below 0 and the back may not go above 0; other tops pass
            // through.
            int max = top;
            if (child == frontView) {
                if (top > 0) {
                    max = 0;
                }
            } else if (child == backView) {
                if (top < 0) {
                    max = 0;
                }
            }
            // Applies only half the requested move, so the drag feels damped. Example: top 0
            // proposed -40 yields -20, and a 1 px move truncates to 0.
            int actualTop = child.getTop() + (max - child.getTop()) / 2;
            return actualTop;
        }

    }
}

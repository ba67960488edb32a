/*
 * A GridView that measures to the full height of all its rows and can report taps that land on no
 * item. Touch handling follows the normal GridView path unless a listener is set and needReTouch
 * is false. In that case, a lift outside every item is also passed to the listener, and the
 * listener's answer becomes the result.
 */
package com.lorriza.docchat.c.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ScrollGridView extends GridView {
    OnTouchInvalidPositionListener mTouchInvalidPosListener;
    private boolean needReTouch = false;

    public ScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is 536870911, which fits in the size bits beside the two mode
        // bits of a measure spec. AT_MOST with that size lets the grid take the combined height of
        // every row instead of being limited by its parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public interface OnTouchInvalidPositionListener {
        /**
         * @param motionEvent 消费事件类型 {@link MotionEvent}.
         * @return {@code true} 如果listener消费了这个 event, 否则 {@code false}.
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }

    public void setOnTouchInvalidPositionListener(
            OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    public void setNeedReTouch(boolean needReTouch) {
        this.needReTouch = needReTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (needReTouch){
            return super.onTouchEvent(ev);
        }else if (mTouchInvalidPosListener == null) {
            return super.onTouchEvent(ev);
        }

        if (!isEnabled()) {
            // a disabled but clickable view still consumes the event
            return isClickable() || isLongClickable();
        }

        final int action = ev.getActionMasked();

        // super still receives the UP event first, so the grid completes its own release handling.
        // The listener receives the masked action, which is always ACTION_UP here.
        if ((action == MotionEvent.ACTION_UP) && (pointToPosition((int) ev.getX(), (int) ev.getY()) == (INVALID_POSITION))) {
            super.onTouchEvent(ev);
            return mTouchInvalidPosListener.onTouchInvalidPosition(ev.getActionMasked());
        }

        return super.onTouchEvent(ev);
    }
}

// Stands in for the YouZan SDK's com.youzan.androidsdk.hybrid.internal.DetailContainer: the scrolling
// middle of a bottom panel (SKU choice, promotions); it is at most 60% of the screen high, so the
// panel's title and buttons stay in view.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class DetailContainer extends ScrollView {
    private static final float MAX_SCREEN_PART = 0.6f;

    public DetailContainer(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
    }

    public DetailContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * MAX_SCREEN_PART);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

package com.lorriza.docchat.c.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that measures at its full height, so it can sit inside a list row and show every cell.
 */
public class ScrollNormalGridView extends GridView {

    public ScrollNormalGridView(Context context) {
        super(context);
    }

    public ScrollNormalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollNormalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

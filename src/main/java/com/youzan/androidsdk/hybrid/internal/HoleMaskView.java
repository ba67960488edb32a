/*
 * Draws an overlay in maskColor that covers the whole view, with a transparent circle cut out of
 * its centre. The mask is rendered into an offscreen bitmap on the first draw and cached. onLayout
 * discards the cache, so the next draw rebuilds the mask at the current size.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 展示遮罩背景，中间有个洞，可以露出中间点击区域
 *
 */
public class HoleMaskView extends View {

    /**
     * 0 means use the largest circle that fits inside the view.
     */
    private int innerRadius = 0;
    private int maskColor = 0xFFFFFFFF;
    private Bitmap maskBitmap;

    public HoleMaskView(Context context) {
        super(context);
        init(context);
    }

    public HoleMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Without setWillNotDraw(false) a plain View may skip its draw pass, and the mask would
        // never be painted.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (maskBitmap == null) {
            createMask();
        }

        // Drawn after super.dispatchDraw, so the mask sits on top of anything the view draws
        // itself.
        canvas.drawBitmap(maskBitmap, 0, 0, null);
    }

    /**
     * 创建Mask
     */
    protected void createMask() {
        // The view must already have a size: Bitmap.createBitmap throws IllegalArgumentException
        // when the width or height is 0.
        int w = getWidth();
        int h = getHeight();

        maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas osCanvas = new Canvas(maskBitmap);

        RectF outerRectangle = new RectF(0, 0, w, h);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(maskColor);
        osCanvas.drawRect(outerRectangle, paint);

        paint.setColor(0x0000000);
        // CLEAR mode wipes the pixels under the circle to fully transparent whatever the paint
        // colour, which is how the hole is made.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        float cx = w >> 1;
        float cy = h >> 1;
        // Example: a 300x200 view gives cx=150 and cy=100, and with innerRadius 0 the radius is
        // the smaller of the two, 100.
        float radius = innerRadius == 0 ? (cx > cy ? cy : cx) : innerRadius;
        osCanvas.drawCircle(cx, cy, radius, paint);
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        maskBitmap = null;
    }


    public int getInnerRadius() {
        return innerRadius;
    }

    /**
     * invalidate redraws using the cached bitmap, which only a layout pass clears. The same
     * applies to setMaskColor.
     */
    public void setInnerRadius(int innerRadius) {
        this.innerRadius = innerRadius;
        invalidate();
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }
}

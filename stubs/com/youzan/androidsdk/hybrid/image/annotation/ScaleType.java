// Stands in for the YouZan SDK's com.youzan.androidsdk.hybrid.image.annotation.ScaleType: the int scale
// types of the image requests (the numbering of android:scaleType) and their ImageView.ScaleType.
package com.youzan.androidsdk.hybrid.image.annotation;

import android.widget.ImageView;

public final class ScaleType {
    public static final int MATRIX = 0;
    public static final int FIT_XY = 1;
    public static final int FIT_START = 2;
    public static final int FIT_CENTER = 3;
    public static final int FIT_END = 4;
    public static final int CENTER = 5;
    public static final int CENTER_CROP = 6;
    public static final int CENTER_INSIDE = 7;

    private ScaleType() {
    }

    /**
     * An unknown number gives CENTER_CROP.
     */
    public static ImageView.ScaleType toImageViewScaleType(int scaleType) {
        switch (scaleType) {
            case MATRIX:
                return ImageView.ScaleType.MATRIX;
            case FIT_XY:
                return ImageView.ScaleType.FIT_XY;
            case FIT_START:
                return ImageView.ScaleType.FIT_START;
            case FIT_CENTER:
                return ImageView.ScaleType.FIT_CENTER;
            case FIT_END:
                return ImageView.ScaleType.FIT_END;
            case CENTER:
                return ImageView.ScaleType.CENTER;
            case CENTER_INSIDE:
                return ImageView.ScaleType.CENTER_INSIDE;
            default:
                return ImageView.ScaleType.CENTER_CROP;
        }
    }
}

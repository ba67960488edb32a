/*
 * Base for callbacks that choose a target size for a loaded bitmap and then post-process it.
 * processByDefault resizes through the overridable resize(ImageSize), then hands the result to
 * process.
 */
package com.youzan.androidsdk.hybrid.image.interfaces;

import android.graphics.Bitmap;

public abstract class ImageLoaderListener {
    /**
     * Returns a mutable bitmap at the size chosen by resize(ImageSize). The same size gives back
     * the input, or a mutable copy if the input is immutable. Any other size gives a filtered,
     * scaled copy.
     */
    private Bitmap resize(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        ImageSize destSize = resize(new ImageSize(bmp));
        int destWidth = destSize.getWidth();
        int destHeight = destSize.getHeight();
        if (width == destWidth && height == destHeight) {
            if (!bmp.isMutable()) {
                bmp = bmp.copy(bmp.getConfig(), true);
            }
        } else {
            bmp = Bitmap.createScaledBitmap(bmp, destWidth, destHeight, true);
        }
        return bmp;
    }

    /**
     * Final, so every caller gets resize-then-process in this order, and receives the same bitmap
     * that process saw.
     */
    public final Bitmap processByDefault(Bitmap bmp) {
        Bitmap newBitmap = resize(bmp);
        process(newBitmap);
        return newBitmap;
    }

    /**
     * 修改图片尺寸，默认不进行修改
     * @param targetSize 默认尺寸
     * @return 目标尺寸
     */
    public ImageSize resize(ImageSize targetSize) {
        return targetSize;
    }

    /**
     * 继承此方法来处理下载好的图片
     * @param bmp 下载好的图片
     */
    public abstract void process(Bitmap bmp);
}

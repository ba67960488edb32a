// Stands in for the YouZan SDK's com.youzan.androidsdk.hybrid.image.interfaces.ImageSize: a picture's
// width and height in pixels.
package com.youzan.androidsdk.hybrid.image.interfaces;

import android.graphics.Bitmap;

public class ImageSize {
    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ImageSize(Bitmap bitmap) {
        this(bitmap.getWidth(), bitmap.getHeight());
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

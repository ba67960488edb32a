/*
 * Slices a tall bitmap into horizontal strips no taller than a limit. That limit is computed once
 * when the class loads, from the GL maximum texture size.
 */
package com.lorriza.docchat.c.utils;

import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BigImageUtils {
    private static final int DEFAULT_MAX_BITMAP_DIMENSION = 4000;
    private static int maxHeight = 0;

    static {
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        Log.e("NIRVANA","===>"+maxTextureSize[0]);
        // Math.max keeps the larger of the two values, so the limit is never below 4000 even when
        // the reported texture size is smaller.
        maxHeight = Math.max(maxTextureSize[0], DEFAULT_MAX_BITMAP_DIMENSION);
    }

    public static int getMaxHeight() {
        return maxHeight;
    }

    /**
     * 把图片按maxHeight的高度切成多段
     */
    public List<Bitmap> bitmaps(Bitmap src) {
        List<Bitmap> bitmaps = new ArrayList<>();
        // This is a ceiling division. A 9000-pixel-high image with a limit of 4000 gives 2 + 1 = 3
        // strips, and the last strip is 1000 high.
        int len = src.getHeight() / maxHeight + (src.getHeight() % maxHeight == 0 ? 0 : 1 );
        for (int i = 0; i < len; i++) {
            int youHeight = i  * maxHeight;
            Bitmap bitmap = Bitmap.createBitmap(src, 0, youHeight, src.getWidth(), Math.min(maxHeight, src.getHeight() - youHeight));
            bitmaps.add(bitmap);
        }
        return bitmaps;
    }
}

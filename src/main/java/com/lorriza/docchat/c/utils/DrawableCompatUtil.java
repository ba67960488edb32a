/*
 * Tints a drawable with a ColorStateList through the support library's DrawableCompat, so the tint
 * also applies on older platform versions.
 */
package com.lorriza.docchat.c.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableCompatUtil {

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);//把图片兼容到新版 使着色对图片起作用
        if (wrappedDrawable != null) {
            DrawableCompat.setTintList(wrappedDrawable, colorStateList);
        }
        // Returns the wrapped drawable, not the input, so callers must use the return value for
        // the tint to show.
        return wrappedDrawable;
    }
}

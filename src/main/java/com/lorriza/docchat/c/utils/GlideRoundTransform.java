/*
 * Rounds bitmap corners in Glide, with the radius converted from dp to pixels once, at
 * construction. equals, hashCode and updateDiskCacheKey all combine the class id with that pixel
 * radius. That lets Glide tell transforms apart in its memory and disk caches, and two instances
 * with the same radius share cached results.
 */
package com.lorriza.docchat.c.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds a picture's corners by a radius given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.lorriza.docchat.c.utils.GlideRoundTransform";

    private final int mRadius;

    public GlideRoundTransform(Context context, int radiusDp) {
        // Kept at least 1 px because roundedCorners needs a positive radius; a radius of 0 dp, or
        // one that converts to 0, still works.
        mRadius = Math.max(1, LayoutUtil.GetPixelByDIP(context, radiusDp));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the bitmap keeps its size and only its corners
        // change.
        return TransformationUtils.roundedCorners(pool, toTransform, mRadius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + mRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key must change with the radius, or a disk-cached picture rounded with another
        // radius would be served. For example, 8 px writes the id followed by 8.
        messageDigest.update((ID + mRadius).getBytes(Charset.forName("UTF-8")));
    }
}

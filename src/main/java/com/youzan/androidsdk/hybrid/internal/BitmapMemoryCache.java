/*
 * Keeps decoded bitmaps in memory for Volley's ImageLoader, keyed by URL, and evicts the least
 * recently used entries once their total byte size passes a fixed budget.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

final class BitmapMemoryCache implements ImageLoader.ImageCache {

    /**
     * The limit works out to 10 MiB because sizeOf reports each entry in bytes, as row bytes times
     * height.
     */
    private LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return bitmapSize(key, value);
        }

        protected int bitmapSize(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }


    };

    public BitmapMemoryCache() {}

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}

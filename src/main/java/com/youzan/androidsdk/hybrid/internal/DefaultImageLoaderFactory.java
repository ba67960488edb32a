/*
 * Default ImageLoaderFactory: each newInstance call builds a new UniversalImageLoaderProvider
 * bound to the given context, and toString returns TAG.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderFactory;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderProvider;

/**
 * 默认的图片加载器
 */
public class DefaultImageLoaderFactory implements ImageLoaderFactory {


    public static final String TAG = "";

    @Override
    @NonNull
    public ImageLoaderProvider newInstance(Context context) {
        // Providers are not cached, so every request built through this factory gets its own
        // provider.
        return new UniversalImageLoaderProvider(context);
    }

    @Override
    public String toString() {
        return TAG;
    }
}

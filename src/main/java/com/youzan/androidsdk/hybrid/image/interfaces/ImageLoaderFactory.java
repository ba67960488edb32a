/*
 * Declares a factory that supplies a new ImageLoaderProvider for a given Context; implementations
 * must not return null.
 */
package com.youzan.androidsdk.hybrid.image.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 加载ImageLoader实现类的工厂
 *
 * 实现该类用来返回新的ImageLoaderProvider
 *
 */
public interface ImageLoaderFactory {
    @NonNull
    ImageLoaderProvider newInstance(Context context);
}

/*
 * A ready image request made of a provider from the factory, the builder's config and an optional
 * listener. display first rewrites the URI through UriScaler using the configured scale type, size
 * and quality. It then asks the provider to paint the image view with the same size and scale
 * type, plus the placeholder and error resources, and the provider reports to the listener.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderListener;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderProvider;

/**
 * 图片请求实体
 */
public class ImageRequest {

    private final ImageLoaderProvider provider;
    @NonNull
    private final ImageConfig config;
    private final ImageLoaderListener listener;

    ImageRequest(ImageLoaderProvider loaderProvider, @NonNull ImageConfig config, ImageLoaderListener loaderListener) {
        this.provider = loaderProvider;
        this.config = config;
        this.listener = loaderListener;
    }

    public ImageView createImageView(@NonNull Context context) {
        return provider.createImageView(context);
    }

    public void display(ImageView imageView, @NonNull Uri imgUri) {
        imgUri = UriScaler.resize(imgUri, config.scaleType, config.width, config.height, 1, true, config.quality);
        provider.paintImageView(imageView, imgUri, config.width, config.height, config.scaleType, config.placeholderRes, config.errorRes, listener);
    }
}

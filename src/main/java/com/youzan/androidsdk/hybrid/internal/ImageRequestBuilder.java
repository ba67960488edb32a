/*
 * Fluent builder that collects image settings into one ImageConfig and then turns them into an
 * ImageRequest with a provider from the factory. Each setter returns this, so calls can be
 * chained.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderFactory;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderListener;

public class ImageRequestBuilder {

    private final ImageLoaderFactory factory;

    /**
     * Every request created from this builder holds this same object, so calling a setter after
     * createRequest also changes requests already made.
     */
    @NonNull private final ImageConfig config = new ImageConfig();

    ImageRequestBuilder(ImageLoaderFactory loaderFactory) {
        factory = loaderFactory;
    }

    /**
     * {@link android.widget.ImageView}的大小
     * <p/>
     * 始终要尝试使用真实大小, 否则如果比真实图片小, 会被放大, 可能失真
     *
     * @param width  图片宽度
     * @param height 图片高度
     */
    public ImageRequestBuilder size(int width, int height) {
        config.width = width;
        config.height = height;
        return this;
    }

    /**
     * {@link android.widget.ImageView.ScaleType}
     */
    public ImageRequestBuilder scaleType(int type) {
        config.scaleType = type;
        return this;
    }

    /**
     * 占位图
     *
     * @param image 图片资源
     */
    public ImageRequestBuilder placeholder(@DrawableRes int image) {
        config.placeholderRes = image;
        return this;
    }

    /**
     * 错误占位图
     *
     * @param image 图片资源
     */
    public ImageRequestBuilder error(@DrawableRes int image) {
        config.errorRes = image;
        return this;
    }

    public ImageRequestBuilder quality(int quality) {
        config.quality = quality;
        return this;
    }

    /**
     * Same as createRequestWithListener with a null listener.
     */
    public ImageRequest createRequest(Context context) {
        return createRequestWithListener(context, null);
    }

    public ImageRequest createRequestWithListener(Context context, ImageLoaderListener loaderListener) {
        // The factory is called for every request, so a factory left unset on the manager makes
        // this call fail.
        return new ImageRequest(factory.newInstance(context), config, loaderListener);
    }
}

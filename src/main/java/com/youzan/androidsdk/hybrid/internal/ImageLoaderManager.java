/*
 * Process-wide holder for the ImageLoaderFactory, created lazily by the holder class on the first
 * getInstance call. The factory starts out null, so setImageLoaderFactory must be called before
 * any builder from newRequestBuilder creates a request. Each builder keeps the factory it was
 * given at that moment.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderFactory;

/**
 * 图片加载管理部分
 * <p/>
 * 单例对象
 */
public final class ImageLoaderManager {

    private ImageLoaderFactory imageLoaderFactory;

    public static ImageLoaderManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    static class SingletonHolder {
        private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

        private SingletonHolder() {}
    }

    /**
     * 设置 图库, 支持扩展
     *
     * @param imageLoaderFactory 包含了图库, 加载器的扩展
     */
    public void setImageLoaderFactory(ImageLoaderFactory imageLoaderFactory) {
        this.imageLoaderFactory = imageLoaderFactory;
    }

    public ImageLoaderFactory getImageLoaderFactory() {
        return imageLoaderFactory;
    }

    public ImageRequestBuilder newRequestBuilder() {
        return new ImageRequestBuilder(imageLoaderFactory);
    }
}

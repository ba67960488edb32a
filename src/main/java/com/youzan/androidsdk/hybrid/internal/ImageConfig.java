/*
 * Mutable image settings that ImageRequestBuilder fills and ImageRequest reads. By default width
 * and height are 0 and quality is 85.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.DrawableRes;

/**
 * 图片相关配置
 */
final class ImageConfig {
    private final int defaultQuality = 85;

    int width = 0;
    int height= 0;
    int scaleType = 6;
    @DrawableRes
    int placeholderRes = 0;
    @DrawableRes
    int errorRes = 0;
    int quality = defaultQuality;
}

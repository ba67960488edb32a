/*
 * Picks how to rewrite an image URI for a requested size and format. ImageUriResizer is tried
 * first, and WechatLogoResizer handles URIs whose host matches its constant. Any other URI comes
 * back unchanged, so callers always get a usable URI.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.net.Uri;
import android.support.annotation.NonNull;

public class UriScaler {

    /**
     * 返回调整后的url
     *
     * @param source   图片地址
     * @param width    图片宽度
     * @param height   图片高度
     * @return a Uri
     */
    public static Uri resize(@NonNull Uri source, int scaleType, int width, int height, int format, boolean interlace, int quality) {
        if (ImageUriResizer.isSupported(source)) {
            return ImageUriResizer.resize(source, scaleType, width, height, format, interlace, quality);
        } else if (WechatLogoResizer.isWechatLogo(source)) {
            return WechatLogoResizer.resize(source, scaleType, width, height, format, interlace, quality);
        }
        return source;
    }

}

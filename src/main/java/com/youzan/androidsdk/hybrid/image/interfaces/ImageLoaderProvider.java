package com.youzan.androidsdk.hybrid.image.interfaces;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

/**
 * 图片加载自定义实现类
 *
 * 该接口用来创建图片加载控件，方便集成自定义图片加载组件
 *
 */
@Keep
public interface ImageLoaderProvider {
    /**
     * 生成新的图片展示控件
     *
     * @param context context
     * @return 图片加载控件
     */
    ImageView createImageView(@NonNull Context context);

    /**
     * 填充图片
     *
     * @param view 展示控件
     * @param uri 图片地址
     * @param width 预设图片宽度
     * @param height 预设图片高度
     * @param corner 预设图片圆角
     * @param placeholderResId 默认占位符
     * @param errorResId 错误占位符
     * @param listener 加载时处理，可修改目标图片大小，加载完成后对图片进行处理
     *                 为null则不进行处理
     */
    void paintImageView(@NonNull ImageView view, @NonNull Uri uri, int width, int height,
                        int corner, @DrawableRes int placeholderResId, @DrawableRes int errorResId,
                        @Nullable ImageLoaderListener listener);
}

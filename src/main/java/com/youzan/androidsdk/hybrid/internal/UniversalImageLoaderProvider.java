/*
 * Implements ImageLoaderProvider on top of Universal Image Loader. The constructor initialises the
 * shared ImageLoader singleton with a default configuration, createImageView returns a plain
 * ImageView, and paintImageView loads a URI into that view. When a listener is given, each loaded
 * bitmap passes through it before it is set on the view.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youzan.androidsdk.hybrid.image.annotation.ScaleType;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderListener;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderProvider;

public final class UniversalImageLoaderProvider implements ImageLoaderProvider {

    public UniversalImageLoaderProvider(Context context) {
        ImageLoader instance = ImageLoader.getInstance();
        ImageLoaderConfiguration imageLoaderConfiguration = ImageLoaderConfiguration.createDefault(context);
        instance.init(imageLoaderConfiguration);
    }

    @Override
    public ImageView createImageView(@NonNull Context context) {
        return new ImageView(context);
    }

    @Override
    public void paintImageView(
            @NonNull final ImageView imageView,
            @NonNull Uri source,
            int width,
            int height,
            int scaleType,
            @DrawableRes int placeholderImage,
            @DrawableRes int failureImage,
            @Nullable final ImageLoaderListener listener
    ) {
        // Empty URIs show placeholderImage and failed loads show failureImage. The view keeps its
        // current image while loading, and loading starts after a 1000 ms delay. Neither memory
        // nor disk caching is used, so every call loads the image from its source again.
        DisplayImageOptions.Builder builder =
                new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(placeholderImage)
                        .showImageOnFail(failureImage)
                        .resetViewBeforeLoading(false)
                        .delayBeforeLoading(1000)
                        .cacheInMemory(false)
                        .cacheOnDisk(false)
                        .bitmapConfig(Bitmap.Config.ARGB_8888);

        DisplayImageOptions options = builder.build();

        // scaleType is an int from the ScaleType annotation set and is translated to
        // ImageView.ScaleType here.
        imageView.setScaleType(ScaleType.toImageViewScaleType(scaleType));

        if (listener != null) {
            ImageLoader.getInstance().displayImage(source.toString(), imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Whatever processByDefault returns is what the view finally shows.
                    loadedImage = listener.processByDefault(loadedImage);
                    imageView.setImageBitmap(loadedImage);
                }
            });
        } else {
            // Without a listener, the library sets the loaded bitmap on the view unchanged.
            ImageLoader.getInstance().displayImage(source.toString(), imageView, options);
        }
    }
}

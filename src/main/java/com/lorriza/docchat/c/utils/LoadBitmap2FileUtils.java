/*
 * Caches an advertisement image on disk and records it in SharedPreferencesManager. The image is
 * loaded asynchronously through Universal Image Loader. On success, and only when the stored ad
 * URL differs from this ad's, the bitmap is written to a new PNG. Once FileUtils.bitmap2File calls
 * back, the previous ad file is deleted and the new URL, file path, value and type are saved. A
 * failed load leaves the stored ad untouched.
 */
package com.lorriza.docchat.c.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorriza.docchat.c.bean.OpenAd;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.SharedPreferencesManager;

import java.io.File;

public class LoadBitmap2FileUtils {
    public void LoadBitmap(final Context context, final OpenAd ad) {
        ImageLoader.getInstance().loadImage(ad.getImg_url(), new
                SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View
                            view, final Bitmap loadedImage) {
                        // No file is written and nothing is saved if the context or the bitmap is
                        // missing.
                        if (context == null || loadedImage == null) {
                            return;
                        }
                        final String img_url = SharedPreferencesManager
                                .getInstance().getAdWebImgUrl();
                        // Skips re-saving an image already cached for the same URL; an empty
                        // stored URL means nothing is cached yet.
                        if (TextUtils.isEmpty(img_url) || !img_url
                                .equals(ad.getImg_url())) {
                            String FilePath;
                            // The directory is the first that exists of the two camera folders, or
                            // else the app's photo cache path.
                            File file = new File("/sdcard/DCIM/camera/");
                            File file1 = new File("/system/DCIM/camera/");
                            if (file.exists()) {
                                FilePath = "/sdcard/DCIM/camera/";
                            } else if (file1.exists()) {
                                FilePath = "/system/DCIM/camera/";
                            } else {
                                FilePath = MyApplication.CACHE_PHOTO_PATH;
                            }
                            // Division runs before concatenation, so 12345678 ms gives FilePath +
                            // "12345.png"; the name changes once per second.
                            String mRQBitmapFilePath = FilePath + System
                                    .currentTimeMillis() / 1000 + ".png";
                            final String mBitmapFilePath =
                                    mRQBitmapFilePath;
                            FileUtils.bitmap2File(loadedImage,
                                    mRQBitmapFilePath, new FileUtils
                                            .callBack() {
                                        @Override
                                        public void call() {
                                            // The old path is read before setAdFileUri overwrites
                                            // it; reversing that order would delete the freshly
                                            // written file instead.
                                            String imgFilePath =
                                                    SharedPreferencesManager
                                                            .getInstance()
                                                            .getAdFileUri();
                                            File file2 = new File
                                                    (imgFilePath);
                                            // Deleted only when the stored path names an existing
                                            // regular file.
                                            if (file2.isFile() &&
                                                    file2.exists()) {
                                                file2.delete();
                                            }
                                            // The URL is saved only inside the callback, so until
                                            // it runs the check above still compares against the
                                            // old URL.
                                            SharedPreferencesManager
                                                    .getInstance()
                                                    .setAdWebImgUrl
                                                            (ad.getImg_url());
                                            SharedPreferencesManager
                                                    .getInstance()
                                                    .setAdFileUri
                                                            (mBitmapFilePath);
                                            SharedPreferencesManager
                                                    .getInstance()
                                                    .setAdLastValue
                                                            (ad.getValue());
                                            SharedPreferencesManager
                                                    .getInstance()
                                                    .setAdType(ad.getType());
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View
                            view, FailReason failReason) {
                    }
                });
    }
}

/*
 * Wraps Universal Image Loader behind one shared helper: initImageLoader configures the global
 * loader, the displayImage overloads hand views to it, and the option getters build display
 * settings from drawable resource ids. The static addCDN family and getCdnInfo turn a relative
 * image path into a full URL by prefixing the CDN base read from SharedPreferencesManager and
 * appending sizing or info query text. Display and cache calls all go through
 * ImageLoader.getInstance(), so initImageLoader is expected to run first.
 */
package com.lorriza.docchat.c.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.lorriza.docchat.c.bean.CdnInfo;
import com.lorriza.docchat.c.view.CircleBitmapDisplayer;

import java.io.File;

public class ImageLoaderHelper {

    /**
     * Created eagerly at class load and holding no fields, so every caller shares one stateless
     * helper.
     */
    private static ImageLoaderHelper INSTANCE = new ImageLoaderHelper();

    public static ImageLoaderHelper getInstance() {
        return INSTANCE;
    }

    /*
    * ImageLoader配置
    * */
    public void initImageLoader(Context context) {
        // NORM_PRIORITY - 2 gives 5 - 2 = 3, below normal work. Memory keeps one decoded size per
        // URI, disk file names are MD5 hashes of the URI, the cap is 52,428,800 bytes, and LIFO
        // starts the newest requests first.
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration
                .Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 MiB
                .tasksProcessingOrder(QueueProcessingType.LIFO);

        ImageLoaderConfiguration config = configBuilder.build();

        try {
            ImageLoader.getInstance()
                    .init(config);
        } catch (Exception e){

        }

    }

    /**
     * Reads the loader's disk cache, so initImageLoader must have run first.
     */
    public DiskCache getDiskCache(){
        return ImageLoader.getInstance().getDiskCache();
    }

    /**
     * Exceptions thrown while starting the load are caught and dropped here and in the next
     * overload; only the five-argument form lets them reach the caller.
     */
    public void displayImage(String uri, ImageView imageView,
                             DisplayImageOptions options) {
        try {
            displayImage(uri, imageView, options, null, null);
        } catch (Exception e){

        }
    }

    public void displayImage(String uri, ImageView imageView,
                             DisplayImageOptions options,
                             ImageLoadingListener listener) {

        try {
            displayImage(uri, imageView, options, listener, null);
        } catch (Exception e){

        }

    }

    public void displayImage(String uri, ImageView imageView,
                             DisplayImageOptions options,
                             ImageLoadingListener listener,
                             ImageLoadingProgressListener progressListener) {
        ImageLoader.getInstance()
                .displayImage(uri, imageView, options,
                        listener, progressListener);

    }

    /**
     * One drawable id serves as the loading, empty-URI and failure image.
     */
    public DisplayImageOptions getDisplayOptions(int place) {
        return getDisplayOptions(place, place);
    }

    public DisplayImageOptions getDisplayOptions(int loading, int error) {

        return getDisplayOptionsBuilder(loading, error)
                .build();
    }

    /**
     * Decoded bitmaps skip the memory cache but are still written to and read from disk.
     */
    public DisplayImageOptions getDisplayOptionsWithOutMemoryCache(int place) {

        return getDisplayOptionsBuilder(place, place)
                .cacheInMemory(false)
                .build();
    }

    public DisplayImageOptions getRoundDisplayOptions(int place, int roundPixels){

        return getDisplayOptionsBuilder(place, place)
                .displayer(new RoundedBitmapDisplayer(roundPixels))
                .build();
    }

    public DisplayImageOptions getRoundDisplayOptions(int loading, int error, int roundPixels) {

        return getDisplayOptionsBuilder(loading, error)
                .displayer(new RoundedBitmapDisplayer(roundPixels))
                .build();
    }

    public DisplayImageOptions getCircleImageOptions(int place) {
        return  getDisplayOptionsBuilder(place, place)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    /**
     * Base for every getter: EXACTLY scales the decoded image to the target size, and RGB_565
     * takes 2 bytes per pixel with no alpha instead of 4. The view is cleared before each load,
     * and EXIF orientation is applied.
     */
    private DisplayImageOptions.Builder getDisplayOptionsBuilder(int loading, int error) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loading)
                .showImageForEmptyUri(error)
                .showImageOnFail(error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .considerExifParams(true);
    }


    public static String addCDN(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        return addCDN(context, url, false);
    }

    /**
     * Passes 200 by 200, but with isBig true the private addCDN ignores the size.
     */
    public static String addCDN(Context context, String url, boolean isBig) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        return addCDN(context, url, isBig, 200, 200);
    }


    public static String addCDN(Context context, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        return addCDN(context, url, false, width, height);
    }

    /**
     * Passes 0 by 0, so the middle-view query is always used; an empty url still yields "" through
     * the private overload's check.
     */
    public static String addListCDN(Context context, String url) {
        return addCDN(context, url, false, 0, 0);
    }

    /**
     * The CDN base is joined to url with no separator added. With isBig nothing is appended. With
     * non-zero width and height a resize query is added, so "a.jpg" at 120 by 80 becomes base +
     * "a.jpg?imageView/2/w/120/h/80". If either size is 0, the stored middle-view text follows
     * "?".
     */
    private static String addCDN(Context context, String url, boolean isBig, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        CdnInfo cdn = SharedPreferencesManager.getInstance().getCdn();
        String resultUrl;
        if (isBig) {
            resultUrl = cdn.getUri() + url;
        } else if (width != 0 && height != 0) {
            String params = "?imageView/2/w/" + width + "/h/" + height;
            resultUrl = cdn.getUri() + url + params;
        } else {
            resultUrl = cdn.getUri() + url + "?" + cdn.getMiddleView();
        }

        return resultUrl;
    }
    
    public static String getCdnInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        CdnInfo cdn = SharedPreferencesManager.getInstance().getCdn();
        String params = "?imageInfo";
        String resultUrl = cdn.getUri() + url + params;
        
        return resultUrl;
    }

    /**
     * path must be non-null, because new File(null) throws. An existing file becomes a file URI
     * with its percent escapes decoded, so a space stays a space rather than %20; any other path,
     * such as a web URL, is returned unchanged.
     */
    public static String getFileUri(String path) {
        File file = new File(path);
        if (file.exists()) {
            return Uri.decode(Uri.fromFile(file).toString());
        }
        return path;
    }
}

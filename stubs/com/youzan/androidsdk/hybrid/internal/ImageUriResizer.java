// Stands in for the YouZan SDK's com.youzan.androidsdk.hybrid.internal.ImageUriResizer: asks the shop's
// picture CDN (the host of Ui.UrlConstants.DEFAULT_IMAGE_URL, a Qiniu store like the uploads) for a
// picture at the size shown, with Qiniu's imageView2 parameters:
// ?imageView2/<1 crop|2 fit>/w/<w>/h/<h>/format/<jpg|png|webp>/interlace/<0|1>/q/<quality>.
package com.youzan.androidsdk.hybrid.internal;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.androidsdk.hybrid.image.annotation.ScaleType;

import java.util.Locale;

final class ImageUriResizer {
    private static final String[] FORMATS = {null, "jpg", "png", "webp"};

    private ImageUriResizer() {
    }

    /**
     * True for a picture of the shop's CDN that has no processing parameters yet (GIFs stay as they
     * are, to keep them moving).
     */
    public static boolean isSupported(@NonNull Uri uri) {
        String host = uri.getHost();
        String path = uri.getPath();
        return !TextUtils.isEmpty(host)
                && host.equalsIgnoreCase(Uri.parse(Ui.UrlConstants.DEFAULT_IMAGE_URL).getHost())
                && TextUtils.isEmpty(uri.getQuery())
                && (path == null || !path.toLowerCase(Locale.US).endsWith(".gif"));
    }

    public static Uri resize(@NonNull Uri uri, int scaleType, int width, int height, int format, boolean interlace, int quality) {
        if (width <= 0 && height <= 0) {
            return uri;
        }
        StringBuilder op = new StringBuilder("imageView2/");
        op.append(scaleType == ScaleType.CENTER_CROP && width > 0 && height > 0 ? 1 : 2);
        if (width > 0) {
            op.append("/w/").append(width);
        }
        if (height > 0) {
            op.append("/h/").append(height);
        }
        if (format > 0 && format < FORMATS.length) {
            op.append("/format/").append(FORMATS[format]);
        }
        op.append("/interlace/").append(interlace ? 1 : 0);
        if (quality > 0 && quality <= 100) {
            op.append("/q/").append(quality);
        }
        return uri.buildUpon().encodedQuery(op.toString()).build();
    }
}

/*
 * Rewrites URIs on one fixed host so that their trailing size segment becomes the supported size
 * bucket for the requested width and height. resize keeps the scheme, host and query, rebuilds the
 * path from the segments stripSizeSegment returns, then appends the bucket for the larger of the
 * two dimensions.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

final class WechatLogoResizer {

    private static final String WECHAT_AVATAR_HOST = "wx.qlogo.cn";


    /**
     * Maps a size to one of the fixed avatar sizes, or 0 when it is out of range.
     */
    private static int toSizeBucket(int size) {
        if (size == 0) {
            return 0;
        } else if (0 < size && size <= 46) {
            return 46;
        } else if (46 < size && size <= 64) {
            return 64;
        } else if (64 < size && size <= 96) {
            return 96;
        } else if (96 < size && size <= 175) {
            return 132;
        }
        return 0;
    }

    private static boolean isDigits(String number) {
        if (number == null || number.length() <= 0) {
            return false;
        }
        int length = number.length();
        for (int i = 0; i < length; ++i) {
            char c = number.charAt(i);
            if (c > '9' || c < '0') {
                return false;
            }
        }
        return true;
    }

    public static boolean isWechatLogo(Uri uri) {
        // The host is compared case-insensitively, and a URI without a host never matches.
        return WECHAT_AVATAR_HOST.equalsIgnoreCase(uri.getHost());
    }

    public static Uri resize(@NonNull Uri uri, int scaleType, int width, int height, int format, boolean interlace, int quality) {
        List<String> pathSegments = stripSizeSegment(uri);
        // A null list means the path does not end in digits, so the URI is returned untouched.
        if (pathSegments != null && pathSegments.size() > 0) {
            Uri.Builder newUriBuilder = uri.buildUpon();
            newUriBuilder.path(null);
            for (String segment : pathSegments) {
                newUriBuilder.appendPath(segment);
            }
            // Example: width 80 and height 40 give 80, which is bucket 96, so a path a/b/0 becomes
            // a/b/96.
            int size = Math.max(width, height);
            int sizeBucket = toSizeBucket(size);
            newUriBuilder.appendPath(String.valueOf(sizeBucket));
            uri = newUriBuilder.build();
        }

        return uri;
    }

    private static List<String> stripSizeSegment(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && pathSegments.size() > 0) {
            int length = pathSegments.size();
            int i = length;
            String lastSegment = pathSegments.get(i - 1);
            if (isDigits(lastSegment)) {
                int size = Integer.valueOf(lastSegment);
                int sizeBucket = toSizeBucket(size);
                // Only a last segment that already equals a bucket value (0, 46, 64, 96 or 132) is
                // removed. Any other number stays, and the new size is appended after it.
                if (size == sizeBucket) {
                    // strip last segment
                    --i;
                }
                List<String> segments = new ArrayList<>(i);
                for (int j = 0; j < i; ++j) {
                    segments.add(pathSegments.get(j));
                }
                return segments;
            }
        }
        return null;
    }
}

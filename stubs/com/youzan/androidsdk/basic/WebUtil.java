// Stands in for the YouZan SDK's com.youzan.androidsdk.basic.WebUtil: URL and token helpers of the shop
// pages.
package com.youzan.androidsdk.basic;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.youzan.androidsdk.hybrid.internal.Ui;
import com.youzan.androidsdk.loader.http.Http;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class WebUtil {
    /** Error code of the shop API for a missing or invalid access token. */
    public static final int CODE_TOKEN_INVALID = 4201;
    /** Error code of the shop API for an expired access token. */
    public static final int CODE_TOKEN_EXPIRED = 4202;

    private static final AtomicInteger nextRequestId = new AtomicInteger(0x7100);

    /**
     * True when the answer's error code says the shop login is gone, so the user must sign in again.
     */
    public static boolean isTokenInactive(int code) {
        return code == CODE_TOKEN_INVALID || code == CODE_TOKEN_EXPIRED;
    }

    /**
     * Gives a URL without a scheme ("//host/path" or "host/path") the https scheme.
     */
    public static String checkIfAddScheme(String url) {
        if (TextUtils.isEmpty(url) || !TextUtils.isEmpty(Uri.parse(url).getScheme())) {
            return url;
        }
        return url.startsWith("//") ? "https:" + url : "https://" + url;
    }

    /**
     * A new id for a file chooser request; it is also the request code of the chooser Activity, so it
     * stays within 16 bits.
     */
    public static int generateRequestId() {
        return nextRequestId.getAndIncrement() & 0xffff;
    }

    /**
     * True for the shop's hosts: the domain of the shop pages and the host of the shop API.
     */
    public static boolean isYouzanHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        String pageHost = Uri.parse(Ui.UrlConstants.BASE_URL).getHost();
        String pageDomain = pageHost.substring(pageHost.indexOf('.') + 1);
        String apiHost = Uri.parse(Http.getApiBase()).getHost();
        return host.equals(pageDomain) || host.endsWith("." + pageDomain) || host.equalsIgnoreCase(apiHost);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}

package com.youzan.androidsdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.youzan.androidsdk.basic.WebUtil;
import com.youzan.androidsdk.hybrid.R;

/**
 * This class is used to open a url in an activity
 *
 */
public class UrlOpener extends ContextWrapper {


    private static final String HTTP_SCHEME = "http";
    private static final String HTTPS_SCHEME = "https";


    public UrlOpener(Context base) {
        super(base);
    }

    /**
     * Open url
     *
     * @param context Context
     * @param url target url
     * @return true if can be opened
     */
    public static boolean openUrl(Context context, String url) {
        return openUrl(context, url, false);
    }

    /**
     * Open url
     *
     * @param context Context
     * @param url target url
     * @return true if can be opened
     */
    public static boolean openUrl(Context context, String url, boolean showToast) {
        return openUrl(context, url, getActivityClass(context), showToast);
    }

    /**
     * Open url
     *
     * @param context Context
     * @param url target url
     * @param activityClazz activity that will display the target URL
     * @return true if can be opened
     */
    public static boolean openUrl(Context context, String url, Class<? extends Activity> activityClazz) {
        return openUrl(context, url, activityClazz, false);
    }

    /**
     * Open url
     *
     * @param context Context
     * @param url target url
     * @param activityClazz activity that will display the target URL
     * @return true if can be opened
     */
    public static boolean openUrl(Context context, String url, Class<? extends Activity> activityClazz, boolean showToast) {
        // A null context or an empty url fails at once, without showing a toast.
        if (TextUtils.isEmpty(url) || context == null) {
            return false;
        }
        boolean result = false;
        Uri uri;
        uri = Uri.parse(url);
        // A url without a scheme gets https for a Youzan host and http otherwise.
        if (TextUtils.isEmpty(uri.getScheme())) {
            String scheme = WebUtil.isYouzanHost(uri.getHost()) ? HTTPS_SCHEME : HTTP_SCHEME;
            Uri.Builder builder = uri.buildUpon();
            builder.scheme(scheme);
            url = builder.toString();
        }
        // The two- and three-argument overloads pass a null class when the context is not an
        // Activity, so those calls return false.
        if (!TextUtils.isEmpty(url) && activityClazz != null) {
            Intent intent = new Intent(context, activityClazz);
            intent.putExtra("youzan-page-url", url);
            // Checks that the intent resolves before starting it, so an activity missing from the
            // manifest gives false (and an optional toast) rather than an exception.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                // A non-Activity context can only start an activity in a new task.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                }
                context.startActivity(intent);
                result = true;
            } else if (showToast) {
                Toast.makeText(context, context.getResources().getString(R.string.yzappsdk_error_plugin_not_register), Toast.LENGTH_SHORT).show();
            }
        }

        return result;
    }

    /**
     * Returns the caller's own Activity class, so by default the url opens in another instance of
     * that activity.
     */
    private static Class<? extends Activity> getActivityClass(@NonNull Context context) {
        return context instanceof Activity ? ((Activity) context).getClass() : null;
    }
}

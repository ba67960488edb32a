// Stand-in for the MagicWindow deep-link SDK's MLink: routes a deep link to the app's activity whose
// @MLinkRouter names the link's key. The link reads docchat://mlink/KEY?NAME=VALUE&...; the activity
// opens with each query value as a string extra.
package cn.magicwindow;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.magicwindow.mlink.annotation.MLinkRouter;

import java.util.HashMap;
import java.util.Map;

public class MLink {

    private static MLink instance;

    private final Map<String, Class<?>> routes = new HashMap<>();

    public static synchronized MLink getInstance(Context context) {
        if (instance == null) {
            instance = new MLink();
        }
        return instance;
    }

    /** Keeps, for each key, the activity of the app's manifest whose @MLinkRouter names it. */
    public void registerWithAnnotation(Context context) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo activity : activities) {
                Class<?> type = Class.forName(activity.name, false, context.getClassLoader());
                MLinkRouter router = type.getAnnotation(MLinkRouter.class);
                for (String key : router == null ? new String[0] : router.keys()) {
                    routes.put(key, type);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the activity registered for the link's key; a link with an unknown key opens nothing. */
    public void router(Context context, Uri uri) {
        Class<?> type = routes.get(uri.getLastPathSegment());
        if (type == null) {
            return;
        }
        Intent intent = new Intent(context, type);
        for (String name : uri.getQueryParameterNames()) {
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        context.startActivity(intent);
    }
}

/*
 * A stateless singleton: each getNetType call asks the system ConnectivityManager afresh through
 * MyApplication.mApplication, so the answer reflects the moment of the call. Nothing is cached,
 * and no change is listened for.
 */
package com.lorriza.docchat.c.view.shortvideo.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorriza.docchat.c.common.MyApplication;

/**
 * Which kind of network the device is on, for deciding whether videos may load by themselves.
 */
public class NetChangeManager {

    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;

    private static final NetChangeManager INSTANCE = new NetChangeManager();

    private NetChangeManager() {
    }

    public static NetChangeManager getInstance() {
        return INSTANCE;
    }

    /**
     * NET_WIFI (1) on Wi-Fi, NET_MOBILE (2) on any other connected network, NET_NONE (0) offline.
     */
    public int getNetType() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.mApplication
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network, so callers get
        // NET_NONE instead of a crash.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }
}

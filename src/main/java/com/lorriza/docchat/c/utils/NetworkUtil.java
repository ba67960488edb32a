/*
 * Lazily created singleton that reports whether the device has a connected network and holds one
 * wake lock across a download. Both read system services from MyApplication.mApplication, which
 * must be set before either is called. acquireWakeLock creates the shared lock on first use, and
 * releaseWakeLock releases and drops it, so the next acquire builds a new one.
 */
package com.lorriza.docchat.c.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import com.lorriza.docchat.c.common.MyApplication;

/**
 * Network state of the device, and the wake lock that keeps the CPU up through a download.
 */
public class NetworkUtil {

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile NetworkUtil INSTANCE;
    private PowerManager.WakeLock mWakeLock;

    private NetworkUtil() {
    }

    public static NetworkUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (NetworkUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NetworkUtil();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * True while some network is connected.
     */
    public boolean isNetworkOK() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.mApplication
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * @param keepScreenOn true also keeps the screen on (dimmed); false holds the CPU only.
     */
    public synchronized void acquireWakeLock(boolean keepScreenOn) {
        // The screen-on choice applies only when the lock is created; a later call with the other
        // value reuses the existing lock until releaseWakeLock clears it.
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) MyApplication.mApplication.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(keepScreenOn ? PowerManager.SCREEN_DIM_WAKE_LOCK
                    : PowerManager.PARTIAL_WAKE_LOCK, "docchat:network");
            // Not reference counted: any number of acquire calls are undone by one release.
            mWakeLock.setReferenceCounted(false);
        }
        mWakeLock.acquire();
    }

    public synchronized void releaseWakeLock() {
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            mWakeLock = null;
        }
    }
}

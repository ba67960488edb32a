/*
 * Forwards debug, info, warning and error messages to android.util.Log only while the shared
 * static switch is on; setLog flips it for every caller at once.
 */
package com.lorriza.docchat.c.utils;

import android.util.Log;

/**
 * android.util.Log behind one switch; MyApplication turns it off for release.
 */
public class LogUtil {

    private static boolean isLog = true;

    public static void setLog(boolean log) {
        isLog = log;
    }

    public static void d(String tag, String msg) {
        if (isLog) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isLog) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}

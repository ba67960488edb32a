// Stands in for the YouZan SDK's com.youzan.spiderman.utils.Logger: logs through android.util.Log.
package com.youzan.spiderman.utils;

import android.util.Log;

public class Logger {

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}

// Stands in for the YouZan SDK's com.youzan.androidsdk.YouzanLog: logs through android.util.Log.
package com.youzan.androidsdk;

import android.util.Log;

public class YouzanLog {
    private static final String TAG = "YouzanSDK";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}

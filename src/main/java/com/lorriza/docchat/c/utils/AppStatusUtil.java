/*
 * Reports whether this app's own process is in the foreground, in the background or not found, by
 * scanning the running processes listed by ActivityManager. MyApplication.mApplication must be
 * non-null before any call, because both the service and the package name come from it.
 */
package com.lorriza.docchat.c.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.lorriza.docchat.c.common.MyApplication;

import java.util.List;

public class AppStatusUtil {
    public static final int NOT_OPENED = 1;
    public static final int BACKGROUND = 2;
    public static final int FOREGROUND = 3;

    public static int getAppStatus() {
        // The status stays NOT_OPENED when the process list is null or when no entry's name equals
        // the package name.
        int status = NOT_OPENED;
        ActivityManager activityManager = (ActivityManager) MyApplication.mApplication.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = MyApplication.mApplication.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return status;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)) {
                // The first process whose name matches decides the result. Any importance other
                // than IMPORTANCE_FOREGROUND counts as BACKGROUND.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                    status = FOREGROUND;
                else
                    status = BACKGROUND;
                break;
            }
        }
        return status;
    }

    public static boolean isAppRunningForeground() {
        return getAppStatus() == FOREGROUND;
    }
}

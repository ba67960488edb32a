/*
 * Sets the activity window's status bar to a colour from resources on Lollipop and later, and does
 * nothing below that.
 */
package com.lorriza.docchat.c.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar to match the screen's top bar, where the system lets an app do so
 * (Android 5.0 and later); on older systems the bar keeps the theme's colour.
 */
public class StatusBarCompat {

    /**
     * @param colorRes a colour resource id, not a colour value.
     */
    public static void compat(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // A translucent status bar would ignore the colour, and the window must draw system
            // bar backgrounds for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }
}

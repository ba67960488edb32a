/*
 * Keeps the last toast in a static field; each new message cancels it and shows a fresh one built
 * on the application context, so toasts never pile up.
 */
package com.lorriza.docchat.c.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * One toast for the app: a new message replaces the one on screen instead of queueing behind it.
 */
public class ToastUtil {

    private static Toast mToast;

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void showToast(Context context, String message, int duration) {
        // Empty server messages would only flash an empty box.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        // The application context keeps the static toast from holding on to an activity.
        mToast = Toast.makeText(context.getApplicationContext(), message, duration);
        mToast.show();
    }

    public static void showToast(Context context, int messageId) {
        if (context == null) {
            return;
        }
        // The resource text goes through the same empty check as any other message.
        showToast(context, context.getString(messageId));
    }
}

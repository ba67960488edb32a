/*
 * Declares the three callbacks a concrete receiver implements and provides printBundle for
 * logging. onReceive, which is abstract in BroadcastReceiver, is left to the concrete subclass,
 * the only place broadcasts arrive.
 */
package com.lorriza.docchat.c.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the push receiver: the three push events a subclass handles, and the bundle text used
 * when logging a broadcast.
 */
public abstract class JPushBaseReceiver extends BroadcastReceiver {

    /**
     * The push service has registered this device; registrationId addresses it.
     */
    public abstract void onBind(Context context, String appkey, String registrationId);

    /**
     * A custom (pass-through) message with its extras JSON.
     */
    public abstract void onMessage(Context context, String message, String extras);

    /**
     * The user opened a notification.
     */
    public abstract void onNotificationClicked(Context context, String message, String extras, String kk);

    /**
     * Every key of the bundle with its value, one "key:K, value:V" per line; "" for no bundle.
     */
    protected static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        if (bundle == null) {
            return "";
        }
        // Values go through Bundle.get, so each prints by its toString, in keySet order. The text
        // starts with a newline, so a bundle holding a=1 gives "\nkey:a, value:1".
        for (String key : bundle.keySet()) {
            sb.append("\nkey:").append(key).append(", value:").append(bundle.get(key));
        }
        return sb.toString();
    }
}

/*
 * Each method asks one system source. The telephony service gives the device id, the Wi-Fi
 * service's current connection gives the MAC, and Build gives the serial. A missing service or
 * missing connection info yields null instead of an exception.
 */
package com.lorriza.docchat.c.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Identifiers of this device, for the terminal id the server is sent. Each returns null when the
 * device gives none; getDeviceId needs READ_PHONE_STATE, which the callers check first.
 */
public class DeviceInfo {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getDeviceId();
    }

    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        // The application context is used for the Wi-Fi service, so the service is not tied to an
        // activity context passed in.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }

    @SuppressLint("HardwareIds")
    public static String getSerialNo() {
        return Build.SERIAL;
    }
}

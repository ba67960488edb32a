// Stand-in for the Mob SDK's MobSDK (ShareSDK's base): init keeps the app key; nothing to connect to.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context sContext;
    private static String sAppKey;

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized void init(Context context, String appKey, String appSecret) {
        init(context);
        // Unlike the real SDK, appSecret is dropped.
        sAppKey = appKey;
    }
}

package com.lorriza.docchat.c.common;

import apiserver.ApiServer;

/**
 * The app under test: MyApplication, with the API stand-in started first so that APIConstant's
 * hosts point at it (robolectric.properties names this class).
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        ApiServer.get();
        super.onCreate();
    }
}

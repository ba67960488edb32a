package com.lorriza.docchat.c.common;

import apiserver.ApiServer;

import butterknife.internal.DebouncingOnClickListener;

import com.hyphenate.chat.EMClient;
import com.lorriza.docchat.c.http.HttpHelper;
import com.loopj.android.http.AsyncHttpClient;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app under test: MyApplication, with the API stand-in started first so that APIConstant's
 * hosts point at it (robolectric.properties names this class).
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        ApiServer.get();
        enableButterKnifeClicks();
        // The in-memory chat service and the event bus outlive a test; a freshly started app has
        // nobody signed in to chat and no subscribers left from screens of an earlier test.
        EMClient.getInstance().logout(true, null);
        resetStatic(EventBus.class, "defaultInstance");
        super.onCreate();
    }

    /**
     * Robolectric ends each test's app here. The app's requests still running are cancelled and
     * their threads waited for (5 s at most), as when a process ends: an answer that came later
     * would be handled during the next test's start, by the screens of this one.
     */
    @Override
    public void onTerminate() {
        try {
            Field field = HttpHelper.class.getDeclaredField("client");
            field.setAccessible(true);
            AsyncHttpClient client = (AsyncHttpClient) field.get(null);
            client.cancelAllRequests(true);
            ThreadPoolExecutor pool = (ThreadPoolExecutor) client.getThreadPool();
            long end = System.currentTimeMillis() + 5000;
            while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        super.onTerminate();
    }

    private static void resetStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * ButterKnife's click listeners share one static switch that a posted runnable turns back on
     * after each click; a test that ends before its looper runs it would leave the next test's
     * first tap ignored.
     */
    private static void enableButterKnifeClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

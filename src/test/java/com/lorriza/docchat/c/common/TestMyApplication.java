/*
 * Resets process-wide state around each test. onCreate starts the API server and re-enables
 * ButterKnife clicks. It then clears the chat login, the default EventBus and the nickname map,
 * all before MyApplication.onCreate, so the app starts on clean state. onTerminate waits for the
 * shared HTTP client's threads. Both reach private fields by name through reflection, so a missing
 * field fails startup with IllegalStateException.
 */
package com.lorriza.docchat.c.common;

import apiserver.ApiServer;

import butterknife.internal.DebouncingOnClickListener;

import com.hyphenate.chat.EMClient;
import com.loopj.android.http.AsyncHttpClient;
import com.lorriza.docchat.c.http.HttpHelper;
import com.lorriza.docchat.c.ui.MainTabActivity;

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
        // With the field null, the next EventBus.getDefault() call builds a new bus that has no
        // subscribers.
        resetStatic(EventBus.class, "defaultInstance");
        // So do the remarks the main screen read: a new process starts with none.
        MainTabActivity.nickNameMap.clear();
        // Called last, so the app's own start-up sees the state reset above.
        super.onCreate();
    }

    /**
     * Robolectric ends each test here, before it clears the main looper. The HTTP requests the
     * app's one shared client still has running are let finish first, so that their replies are
     * cleared with the looper as an ended process drops them, instead of being handled in the next
     * test (where a paging list, say, asks the next test's stand-in for its next page, gets a 404,
     * and asks again and again with a toast each time).
     */
    @Override
    public void onTerminate() {
        awaitHttpRequests();
        super.onTerminate();
    }

    private static void awaitHttpRequests() {
        ThreadPoolExecutor pool;
        try {
            Field client = HttpHelper.class.getDeclaredField("client");
            client.setAccessible(true);
            // The client's pool must be a ThreadPoolExecutor, or this cast throws
            // ClassCastException.
            pool = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The wait lasts at most 5 seconds. Requests still active after that are left running, and
        // onTerminate goes on.
        long end = System.currentTimeMillis() + 5000;
        while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and waiting stops at once.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static void resetStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // The null receiver means this works only for static fields.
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
            // The static switch is turned on directly, whatever state the previous test left it
            // in.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

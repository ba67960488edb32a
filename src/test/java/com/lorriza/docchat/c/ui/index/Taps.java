package com.lorriza.docchat.c.ui.index;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;

/**
 * A user's tap on a view bound with ButterKnife's @OnClick. ButterKnife drops every click after
 * the first until the main looper has run its "enable again" post; a test that ended before that
 * post ran leaves clicks off for the next test in the same JVM, so they are turned on first.
 */
public final class Taps {

    private Taps() {
    }

    public static void tap(View view) {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

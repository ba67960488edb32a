/*
 * Shared steps for the settings tests: a USER JSON to sign in with, and helpers that walk from the
 * main tab to a settings screen. Each click reads the intent it started from the Robolectric
 * shadow and builds the next activity from that intent. Every click helper idles the main looper
 * afterwards so posted work runs before the next step.
 */
package com.lorriza.docchat.c.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.MainTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The taps the account-settings tests share: from the app's start to the settings screens. */
public final class SettingScreens {

    /** A signed-in doctor as the server describes the user. */
    public static final String USER = "{\"_id\":\"u1\",\"sessionToken\":\"tok1\",\"name\":\"张三\",\"hasPwd\":true,"
            + "\"canSearched\":true,\"isAutoOffline\":false,\"offlineBeginTime\":\"22:00\",\"offlineEndTime\":\"07:30\","
            + "\"doctorRef\":{\"_id\":\"d1\",\"isOnline\":false}}";

    private SettingScreens() {
    }

    /** Starts the app, opens the "me" tab and taps its settings row. */
    public static SettingActivity openSettings() {
        // The me tab has to be shown before its setting row can be tapped.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        return tap(main, R.id.setting, SettingActivity.class);
    }

    /** Taps a view of the screen and opens the screen that the tap started. */
    public static <T extends Activity> T tap(Activity from, int viewId, Class<T> next) {
        // The started intent goes to buildActivity, so the new screen sees exactly the extras the
        // tap set.
        return Robolectric.buildActivity(next, tapStarts(from, viewId, next)).setup().get();
    }

    /** Taps a view of the screen and checks which screen the tap started. */
    public static Intent tapStarts(Activity from, int viewId, Class<? extends Activity> next) {
        from.findViewById(viewId).performClick();
        idle();
        // getNextStartedActivity takes the intent off the shadow's queue, so asking again for the
        // same tap returns null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps a button (R.id.button1 = yes / ok) of the dialog on screen. */
    public static void tapDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails with a message rather than a NullPointerException when no dialog was shown.
        assertNotNull("no dialog", dialog);
        dialog.findViewById(buttonId).performClick();
        idle();
    }

    /** Runs what the main looper holds (the debounced click listeners re-arm there). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

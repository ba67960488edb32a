/*
 * Gives the profile tests one way to tap, to follow a tap into the screen it started, and to hand
 * a result back. tapForResult and tapStarts read the intent Robolectric recorded for the tap,
 * check its target class, and build that screen; returnResult carries a finished screen's result
 * code and intent to its caller and then runs the main looper so that the caller's handling
 * finishes. The dialog and list helpers reach views in the latest dialog or in a row built
 * straight from the list's adapter.
 */
package com.lorriza.docchat.c.ui.doctormessage;

import com.lorriza.docchat.c.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorriza.docchat.c.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The taps the profile, merchant, VIP and health job tests share. */
public final class ProfileScreens {

    /**
     * Only static helpers; never instantiated.
     */
    private ProfileScreens() {
    }

    /** Taps the view of that id as a user does. */
    public static void click(Activity activity, int viewId) {
        AppTestSupport.tap(activity.findViewById(viewId));
    }

    /** Taps a view and opens the screen the tap started for a result, checking its request code. */
    public static <T extends Activity> T tapForResult(Activity from, int viewId, Class<T> next, int requestCode) {
        click(from, viewId);
        ShadowActivity.IntentForResult started = nextScreenForResult(from);
        // Fails at once when the tap started nothing, rather than with a null error on the next
        // line.
        assertNotNull("nothing started", started);
        assertEquals(next.getName(), started.intent.getComponent().getClassName());
        // A fragment's request comes with the fragment's index in its upper 16 bits.
        assertEquals(requestCode, started.requestCode & 0xffff);
        // The next screen is built and taken through setup with the recorded intent, as if the
        // system had started it.
        return Robolectric.buildActivity(next, started.intent).setup().get();
    }

    /**
     * The newest screen started for a result, or null; the permission requests that screens make
     * (no component) are passed over.
     */
    public static ShadowActivity.IntentForResult nextScreenForResult(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Each call takes one recorded intent off the queue, so component-less ones are consumed
        // while being skipped.
        while (started != null && started.intent.getComponent() == null) {
            started = shadowOf(from).getNextStartedActivityForResult();
        }
        return started;
    }

    /** Taps a view and checks which screen the tap started. */
    public static Intent tapStarts(Activity from, int viewId, Class<? extends Activity> next) {
        click(from, viewId);
        // Takes the next recorded start off the queue, so calling again returns the one after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    public static void returnResult(Activity finished, Activity caller, Class<? extends Activity> finishedClass) {
        ShadowActivity done = shadowOf(finished);
        // The caller receives the result against an intent aimed at the finished screen's class,
        // carrying the finished screen's own result code and data.
        shadowOf(caller).receiveResult(new Intent(caller, finishedClass), done.getResultCode(), done.getResultIntent());
        // Runs the main looper so that work the caller posts while handling the result is done
        // before the test checks the screen.
        idle();
    }

    /** The message of the dialog on screen. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // The dialog's message view must be a TextView with id message, or the cast fails.
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    /** Taps a button of the dialog on screen. */
    public static void tapDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        AppTestSupport.tap(dialog.findViewById(buttonId));
    }

    /** The list's own adapter (without the header and footer rows the screen adds). */
    public static android.widget.ListAdapter rows(android.widget.ListView list) {
        android.widget.ListAdapter adapter = list.getAdapter();
        // A list with header or footer rows wraps its adapter; unwrapping makes positions count
        // only the list's own rows.
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Taps a view inside row POSITION of the list, as the adapter builds the row. */
    public static void tapInRow(android.widget.ListView list, int position, int viewId) {
        // A fresh row is built with no recycled view and is not attached to the list, so only
        // listeners the adapter sets on the row's views will respond.
        View row = rows(list).getView(position, null, list);
        AppTestSupport.tap(row.findViewById(viewId));
    }

    public static String text(Activity activity, int id) {
        // The view must be a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void idle() {
        // Runs every task already due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

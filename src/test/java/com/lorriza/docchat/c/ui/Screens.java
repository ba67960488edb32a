/*
 * Reads what an activity opened: the class of its next started screen and the visible texts of the
 * latest dialog. It can also tap a view in that dialog and then run the main looper so the effects
 * appear.
 */
package com.lorriza.docchat.c.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorriza.docchat.c.AppTestSupport;

import org.robolectric.shadows.ShadowDialog;

/** The screens and dialogs an activity opened, past the permission requests made on the way. */
public final class Screens {

    private Screens() {
    }

    /** The class name of the next started screen, or null. */
    public static String nextName(Activity activity) {
        Intent intent = AppTestSupport.nextScreen(activity);
        // The started intent is expected to name its component explicitly.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The texts the latest dialog shows, one a line. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        // A latest dialog that is already dismissed gives an empty string, not its old text.
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    /** Taps the view of the latest dialog and lets the main looper run. */
    public static void press(int id) {
        // A dialog must exist and contain the id. Idling afterwards runs the work the click
        // posted.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View v, StringBuilder sb) {
        // INVISIBLE and GONE are both skipped together with all their children. Empty texts are
        // left out, so there are no blank lines.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}

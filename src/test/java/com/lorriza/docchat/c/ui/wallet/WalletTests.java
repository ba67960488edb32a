/*
 * Helpers shared by the wallet tests. signIn builds the session JSON for a fixed user who has a
 * phone number; the rest search a view tree depth-first, in child order, for a TextView with exact
 * text or for the first EditText. The dialog helpers look only at the dialog Robolectric last
 * recorded, so a test must act on whatever dialog its last step opened.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorriza.docchat.c.AppTestSupport;

import org.robolectric.shadows.ShadowDialog;

/** What the wallet tests share: the signed-in user, and finding things on a dialog. */
public final class WalletTests {

    /**
     * Only static helpers, so there are no instances.
     */
    private WalletTests() {
    }

    /**
     * Signs in a user with the given extra JSON keys (e.g. "\"hasPayPwd\":true").
     */
    public static void signIn(String extra) {
        // extra is spliced in after a comma inside the object, so it must be complete "key":value
        // pairs with no leading comma; an empty string adds nothing.
        AppTestSupport.signIn("{\"_id\":\"u1\",\"sessionToken\":\"t1\",\"name\":\"Li\",\"phoneNum\":\"13800138000\""
                + (extra.isEmpty() ? "" : "," + extra) + "}");
    }

    /** The dialog shown last, which must be showing. */
    public static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one recorded, so it must also be showing.
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog is showing");
        }
        // The decor view covers the dialog's whole window for the searches below.
        return dialog.getWindow().getDecorView();
    }

    /** Whether a dialog is showing with a view that shows exactly this text. */
    public static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns false instead of throwing, so it can be polled inside idleUntil.
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
    }

    /** The view under root that shows exactly this text. */
    public static TextView withText(View root, String text) {
        TextView found = find(root, text);
        if (found == null) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        return found;
    }

    private static TextView find(View v, String text) {
        // contentEquals compares the CharSequence, including styled text, with no toString; the
        // match is exact, not a substring, and an EditText counts because it is a TextView.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        // Pre-order, depth-first, in child order; the first match wins and stops the walk.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The first EditText under root (the PIN field of the pay password dialog). */
    public static EditText firstEdit(View root) {
        // Same walk as find, so the first EditText in that order is returned, or null if there is
        // none.
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) root).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}

/*
 * Holds helpers shared by the moment tests. They build moment JSON in the server's shape, take the
 * next activity an Intent started while skipping others, prepare the publish screen with its
 * upload service running, and search the live view tree for shown views. View search is
 * depth-first and pre-order over shown views only. A row filter looks for a view whose enclosing
 * list row, or whole window when it is outside any list, contains the given text.
 */
package com.lorriza.docchat.c.ui.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorriza.docchat.c.bean.CdnInfo;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.service.UpLoadService;
import com.lorriza.docchat.c.ui.account.MessageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the moment tests share: moment JSON in the server's form, finding a shown view. */
public final class MomentTestSupport {

    private MomentTestSupport() {
    }

    /** One list row (ListenDynamicDetail): an original moment by the given author. */
    public static String moment(String id, String text, String userId, String name) {
        // Values are inserted into the JSON as written, so they must not contain quote or
        // backslash characters. The pics array is always written as an empty [] so that callers
        // can replace it.
        return "{\"moment\":{\"_id\":\"" + id + "\",\"isOriginal\":true,\"pics\":[],\"videos\":[],"
                + "\"displayContent\":\"" + text + "\",\"displayURL\":[{\"text\":\"" + text + "\"}]},"
                + "\"momentUser\":{\"userId\":\"" + userId + "\",\"name\":\"" + name + "\",\"docChatNum\":\"8" + userId + "\"}}";
    }

    /** The signed-in user of the tests. */
    public static final String ME = "{\"_id\":\"me1\",\"name\":\"Zhang\",\"sessionToken\":\"tok\","
            + "\"celebrity\":{\"status\":0}}";

    /** The next screen the activity started of that class, skipping others (permission requests). */
    public static Intent nextStarted(android.content.ContextWrapper context, Class<? extends Activity> screen) {
        // Idles the main looper first, so that starts queued by pending work are recorded before
        // they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowContextWrapper shadow = org.robolectric.shadow.api.Shadow.extract(context);
        Intent next;
        // getNextStartedActivity removes each Intent as it returns it, so the Intents skipped on
        // the way, such as permission screens, are used up too.
        do {
            next = shadow.getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName())));
        // Fails the test, rather than returning null, when no Intent for that class was started.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /**
     * The publish screen opened with the app's Intent, with the upload service it starts running (as
     * the system would run it) and the upload token the user's profile brings.
     */
    public static MessageActivity publishScreen(Intent intent) {
        // The CDN token is stored in preferences before the screen is built, so the upload has a
        // token when it starts. The queue is cleared so uploads from an earlier test do not carry
        // over.
        CdnInfo cdn = new CdnInfo();
        cdn.setToken("upload-token");
        SharedPreferencesManager.getInstance().setCdn(cdn);
        UpLoadService.clearQueue();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        MessageActivity page = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        Intent service;
        // Other services started by the app are taken off the queue and skipped until the
        // UpLoadService Intent is reached.
        do { // the services the app started, the location service of the map among them
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!UpLoadService.class.getName().equals(service.getComponent().getClassName()));
        // Robolectric never runs a started service by itself, so create() is called on it here.
        Robolectric.buildService(UpLoadService.class, service).create();
        return page;
    }

    /** The first shown view of the given id, under the root, whose row holds the text (null: any). */
    public static View find(View root, int id, String rowText) {
        // A hidden view, or any view under a hidden parent, is never returned, because isShown
        // checks the whole chain of parents.
        if (!root.isShown()) {
            return null;
        }
        // The text is matched by substring against the whole row, not only the view itself. For
        // example, find(main, R.id.comment_tv, "tea helps") returns the comment counter that sits
        // in the same row as that moment's body text.
        if (root.getId() == id && (rowText == null || holds(rowOf(root), rowText))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id, rowText);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The first shown TextView showing exactly the text. */
    public static TextView findText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        // Unlike the row filter of find, this needs an exact match of the whole shown text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Starts from the decor view so that views anywhere in the window are searched.
     */
    public static View find(Activity activity, int id, String rowText) {
        return find(activity.getWindow().getDecorView(), id, rowText);
    }

    /** The list row (child of an AdapterView) that holds the view. */
    private static View rowOf(View v) {
        View row = v;
        // Climbs until the parent is an AdapterView, or is no longer a View at the window's top. A
        // view outside any list therefore gets the decor view as its row.
        while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static boolean holds(View v, String text) {
        // Uses contains, so a row matches when any TextView in it includes the text as a
        // substring.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

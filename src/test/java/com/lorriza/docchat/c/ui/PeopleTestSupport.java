/*
 * Helpers that wait on, and act on, a shown screen for the people tests. waitForTexts and waitFor
 * wrap AppTestSupport.idleUntil: they catch its AssertionError and throw a new one that carries
 * the screen text or the latest toast, plus the server's request log. tapText walks the visible
 * view tree depth-first to find an exact text. started empties the activity's queue of started
 * intents and keeps the last match.
 */
package com.lorriza.docchat.c.ui;

import android.app.Activity;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;

/** What the people/contacts job tests share: waiting until a screen shows given texts. */
public final class PeopleTestSupport {

    private PeopleTestSupport() {
    }

    /** Idles until the activity's screen shows every text; else fails with the screen and the requests. */
    public static String waitForTexts(final Activity activity, ApiServer server, final String... texts) {
        try {
            // Every text must be present in the same snapshot; one that shows and then disappears
            // before the others arrive does not count.
            AppTestSupport.idleUntil(() -> {
                String shown = AppTestSupport.screenText(activity);
                for (String t : texts) {
                    if (!shown.contains(t)) {
                        return false;
                    }
                }
                return true;
            });
        } catch (AssertionError e) {
            // The timeout error is replaced by one listing the wanted texts, the current screen
            // and every request, which is more useful than a bare timeout.
            throw new AssertionError("screen lacks " + String.join(", ", texts) + ":\n"
                    + AppTestSupport.screenText(activity) + "requests: " + server.requests());
        }
        // The screen is read again after the wait, so the returned text is the state at or after
        // the moment the condition held.
        return AppTestSupport.screenText(activity);
    }

    /** Idles until the condition holds; else fails naming the requests the server got and the latest toast. */
    public static void waitFor(ApiServer server, java.util.concurrent.Callable<Boolean> condition) {
        try {
            AppTestSupport.idleUntil(condition);
        } catch (AssertionError e) {
            // If no toast was ever shown this prints "null".
            throw new AssertionError("timed out; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                    + "; requests: " + server.requests());
        }
    }

    /** Taps the shown view whose text is exactly the given one, as a user would; fails if none is shown. */
    public static void tapText(android.view.View root, String text) {
        android.view.View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no shown \"" + text + "\"");
        }
        v.performClick();
    }

    /**
     * Any view that is not shown, itself or through an ancestor, cuts off its whole subtree. The
     * search is depth-first in child order, so when two shown views share the text, the earlier
     * one in the tree is tapped. The match is exact, with no trimming or ignoring of case.
     */
    private static android.view.View find(android.view.View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The latest started screen of the given class (other screens the app started meanwhile are passed over). */
    public static android.content.Intent started(Activity activity, Class<?> screen) {
        android.content.Intent found = null;
        // The loop drains the whole queue, so later calls see nothing started before this one.
        // Each later match overwrites the earlier one, and intents with no component are skipped.
        for (android.content.Intent next; (next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        if (found == null) {
            throw new AssertionError(screen.getSimpleName() + " was not started");
        }
        return found;
    }
}

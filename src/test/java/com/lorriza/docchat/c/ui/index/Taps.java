/*
 * Helpers that let tests act as a user would: they find a shown view by its exact text and let the
 * main looper's clock move on, so delayed posts run as they would on a device.
 */
package com.lorriza.docchat.c.ui.index;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorriza.docchat.c.AppTestSupport;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the tests of the home, map, search, town and discover pages do as a user would. A tap
 * idles the main looper after the click: ButterKnife's @OnClick drops every click until the
 * looper has run its "enable again" post.
 */
public final class Taps {

    /**
     * Only static helpers are offered; the class is never instantiated.
     */
    private Taps() {
    }

    /** The shown view that reads text under root (a tab, a list row, a button), or null. */
    public static View withText(View root, String text) {
        // A view that is not shown is skipped along with its whole subtree, so text behind a
        // hidden tab or dialog is never matched.
        if (!root.isShown()) {
            return null;
        }
        // The whole text must match; a view whose text merely contains the string does not count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order: when several views read the same text, the first one
            // found wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the main looper's clock run on, for what the code posts with a delay. */
    public static void letTimePass(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** AppTestSupport.idleUntil, with the looper's clock running on meanwhile (for delayed posts). */
    public static void idleUntilWithClock(final Callable<Boolean> condition) {
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Each poll moves the clock by 100 ms before checking, so a post delayed by 500 ms
                // becomes due after about five polls.
                letTimePass(100);
                return condition.call();
            }
        });
    }
}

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
            throw new AssertionError("screen lacks " + String.join(", ", texts) + ":\n"
                    + AppTestSupport.screenText(activity) + "requests: " + server.requests());
        }
        return AppTestSupport.screenText(activity);
    }
}

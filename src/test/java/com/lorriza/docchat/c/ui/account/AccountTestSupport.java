/*
 * Shared fixtures for the account tests. They provide the user JSON the login endpoints answer
 * with, a sign-out that also clears the application's queue of started screens, and a lookup of
 * the next started screen of a given class. They also read back the parsed JSON body of the last
 * request to a path.
 */
package com.lorriza.docchat.c.ui.account;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import apiserver.ApiServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriza.docchat.c.common.UserManager;

import org.robolectric.RuntimeEnvironment;

/** What the account job tests share: the server's user form and the screens the app starts. */
public final class AccountTestSupport {

    /** A user as the login endpoints answer it; the chat account is the same in every test. */
    public static String user(boolean hasPwd) {
        // Only hasPwd varies. user(false) gives "hasPwd":false, which sends a newly signed-in user
        // on to the profile step.
        return "{\"_id\":\"u1\",\"sessionToken\":\"t1\",\"name\":\"Li\",\"phoneNum\":\"13800138000\",\"hasPwd\":"
                + hasPwd + ",\"im\":{\"imUserName\":\"im_u1\",\"imPwd\":\"im_p1\"}}";
    }

    private AccountTestSupport() {
    }

    /** No one is signed in (and the chat account is signed out with it). */
    public static void signOut() {
        UserManager.getInstance().logout();
        // Clearing the queue keeps screens started by earlier steps from being returned by
        // started().
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The next screen the app started of that class, skipping others; null if none. */
    public static Intent started(Class<?> screen) {
        Intent intent;
        // The first match is returned and the loop stops, so later intents stay queued. Intents of
        // other classes before the match are consumed and lost. This differs from
        // PeopleTestSupport.started, which takes the last match.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** The JSON body of the last request to path. */
    public static JsonObject body(ApiServer server, String method, String path) {
        ApiServer.Request r = server.last(method, path);
        // Returns null when no such request was made. A body that is not a JSON object makes
        // getAsJsonObject throw.
        return r == null ? null : JsonParser.parseString(r.body).getAsJsonObject();
    }
}

/*
 * Static helpers for the Robolectric tests. A test points the API server at a temporary folder,
 * writes the responses into it with answer, and signs a user in. It then drives the screens with
 * tap and idleUntil and reads the results with nextScreen, screenText or savePicture. All of this
 * runs on the test thread, which runs the main looper by hand.
 */
package com.lorriza.docchat.c;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.utils.GsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** What the tests share: the API stand-in with data they write, the main looper, the screen. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** The API stand-in, serving a fresh data folder that the test fills with answer(). */
    public static ApiServer server(File dataDir) {
        // ApiServer.get() returns the one shared server, and serve switches it to this folder.
        return ApiServer.get().serve(dataDir);
    }

    /** Writes the answer for METHOD PATH (status 200, or the status given) into the data folder. */
    public static void answer(File dataDir, String method, String path, int status, String json) {
        // For example, GET /1/moment/push with status 200 gives GET/1/moment/push.json, and with
        // 404 it gives GET/1/moment/push.404.json. The slashes in the path create subfolders,
        // hence the mkdirs.
        File f = new File(dataDir, method + path + (status == 200 ? "" : "." + status) + ".json");
        f.getParentFile().mkdirs();
        try {
            // Files.write truncates an existing file, so a second answer for the same method, path
            // and status replaces the first.
            Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The checked error is wrapped so that tests need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs a user in as the app's login code does once the server has answered (UserManager.login
     * keeps the user and stores it in the database). The JSON has the server's user form.
     */
    public static User signIn(String userJson) {
        // Parsed with the app's own Gson instance, so field names map exactly as in the app.
        User user = GsonUtils.getInstance().fromJson(userJson, User.class);
        UserManager.getInstance().login(user);
        return user;
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from other threads). */
    public static void idleUntil(Callable<Boolean> condition) {
        // The limit is 30 seconds of wall-clock time, counted from the call.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                // The looper runs before each check, so work posted by HTTP replies has been
                // handled when the condition is read.
                shadowOf(Looper.getMainLooper()).idle();
                // A null result from the condition counts as false.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // The pause gives the HTTP threads time to post their replies.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // A timeout, or an assertion failing inside the condition, is passed on unchanged.
            // Every other exception, InterruptedException included, is wrapped.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A user's tap: the click, then the main looper runs what it posted (ButterKnife's click
     * listeners take one click until the looper has run, as two taps can't come closer than that).
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity started, past the permission requests (which name no screen), or null. */
    public static Intent nextScreen(Activity activity) {
        Intent intent;
        do {
            // Each call consumes the started intents it reads. Intents with no component are
            // skipped; the result is null once the queue is empty.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** The texts of the shown TextViews (buttons and edits included), one a line. */
    public static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // isShown is false when the view or any ancestor is hidden or detached, so a whole hidden
        // subtree is skipped.
        if (!v.isShown()) {
            return;
        }
        // Empty texts add no line. Texts appear depth-first, in child order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Draws the window into a PNG (real pixels under @GraphicsMode(NATIVE)). */
    public static void savePicture(Activity activity, File png) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out. A zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

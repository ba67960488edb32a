/*
 * Checks that each screen a deep link opens works from nothing but the string extras the link
 * supplies. The link helper builds that explicit intent, each test builds the screen from it under
 * Robolectric, and then checks the URL or the server request the screen produces. Screens opened
 * with fromad "true" must answer back by restarting MainTabActivity as a new, cleared task and
 * finishing themselves; backGoesToTheMainScreen holds that check for all of them. The last test
 * contrasts this with the same screen opened through its own start intent, where back starts
 * nothing. Each test starts the local server in its own temporary folder and signs in before any
 * screen is built.
 */
package com.lorriza.docchat.c.ui.jsview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import apiserver.ApiServer;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.Screens;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.dynamic.CommentActivity;
import com.lorriza.docchat.c.ui.message.TopicMomentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J56 deep links: the MagicWindow stand-in only records the keys, so each @MLinkRouter screen is
 * opened here as the link opens it: its own class with the link's parameters as string extras.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewShareActivityTest {

    /**
     * Signed-in user for every test; its _id u1 is the userId expected in the article URL.
     */
    static final String USER = "{\"_id\":\"u1\",\"sessionToken\":\"tok1\",\"name\":\"张三\"}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Pairs the varargs as key, value, key, value; an odd count such as ("a","b","c") reaches
     * params[3] and throws ArrayIndexOutOfBoundsException.
     */
    private static Intent link(Class<? extends Activity> screen, String... params) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < params.length; i += 2) {
            intent.putExtra(params[i], params[i + 1]);
        }
        return intent;
    }

    /**
     * Reads one query parameter of the latest GET to path through the shared ApiServer.get()
     * instance; callers wait until that request exists before calling it.
     */
    private static String query(String path, String key) {
        // The "?" prefix makes Uri.parse treat the raw query as a query component, so
        // getQueryParameter returns escaped values decoded.
        return Uri.parse("?" + ApiServer.get().last("GET", path).query).getQueryParameter(key);
    }

    private static void backGoesToTheMainScreen(Activity screen) {
        // Only a key-down event is sent, straight to onKeyDown; the screen must react to it
        // without a matching key-up.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // nextScreen gives the intent the screen started after back; the last test shows it is
        // null when nothing was started.
        Intent main = AppTestSupport.nextScreen(screen);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        // The flags must be exactly NEW_TASK | CLEAR_TASK with nothing else, so the main screen
        // replaces the whole task the link opened.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        // The link screen must also finish itself rather than stay below the new main screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void articleLinkOpensTheArticle() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.signIn(USER);
        // Only pageId is supplied; the page builds the rest of its URL from the signed-in user and
        // the server's base address.
        WebViewShareActivity page = Robolectric.buildActivity(WebViewShareActivity.class,
                link(WebViewShareActivity.class, "pageId", "p5")).setup().get();
        String url = ((BridgeWebView) page.findViewById(R.id.web)).getUrl();
        // Only the two ends are fixed: the server base, feedFlow page path and userId u1 at the
        // start, and pageId p5 at the end; whatever lies between is not checked.
        assertTrue(url, url.startsWith(server.url() + "/web/feedFlow/page.html?userId=u1&") && url.endsWith("&pageId=p5"));
    }

    @Test
    public void topicLinkLoadsTheTopicAndBackRebuildsTheMainScreen() {
        AppTestSupport.server(data.getRoot());
        // An empty list is enough, because the test only needs the request to have been sent.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/moment/topic_moment_list", 200, "{\"items\":[]}");
        AppTestSupport.signIn(USER);
        TopicMomentActivity topic = Robolectric.buildActivity(TopicMomentActivity.class,
                link(TopicMomentActivity.class, "topic", "春季养生", "fromad", "true")).setup().get();
        AppTestSupport.idleUntil(() -> ApiServer.get().last("GET", "/1/moment/topic_moment_list") != null);
        // The topic extra must reach the request unchanged, non-ASCII text included.
        assertEquals("春季养生", query("/1/moment/topic_moment_list", "topic"));
        backGoesToTheMainScreen(topic);
    }

    @Test
    public void momentLinkLoadsTheMomentAndBackRebuildsTheMainScreen() {
        AppTestSupport.server(data.getRoot());
        AppTestSupport.signIn(USER);
        // No answer is registered for the detail request; the test only checks that the request is
        // made with the link's momentId.
        CommentActivity moment = Robolectric.buildActivity(CommentActivity.class,
                link(CommentActivity.class, "momentId", "m7", "fromad", "true")).setup().get();
        AppTestSupport.idleUntil(() -> ApiServer.get().last("GET", "/1/moment/messageMomentDetail") != null);
        assertEquals("m7", query("/1/moment/messageMomentDetail", "momentId"));
        backGoesToTheMainScreen(moment);
    }

    @Test
    public void userCardLinkLoadsTheCardAndOnlyALinkRebuildsTheMainScreen() {
        AppTestSupport.server(data.getRoot());
        AppTestSupport.signIn(USER);
        // Same pattern for a person's card: the userId extra u2 must be sent to publicInfoById.
        DoctorInfoNewActivity card = Robolectric.buildActivity(DoctorInfoNewActivity.class,
                link(DoctorInfoNewActivity.class, "userId", "u2", "fromad", "true")).setup().get();
        AppTestSupport.idleUntil(() -> ApiServer.get().last("GET", "/1/customer/publicInfoById") != null);
        assertEquals("u2", query("/1/customer/publicInfoById", "userId"));
        backGoesToTheMainScreen(card);

        // Opened from inside the app, back just goes back.
        DoctorInfoNewActivity inApp = Robolectric.buildActivity(DoctorInfoNewActivity.class,
                DoctorInfoNewActivity.getStartIntent(RuntimeEnvironment.getApplication(), "u2")).setup().get();
        // Opened through getStartIntent without the link's fromad extra, back must start no screen
        // at all.
        inApp.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(AppTestSupport.nextScreen(inApp));
    }
}

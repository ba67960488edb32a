/*
 * Tests the feedback screen, which posts the text entered to /1/customer/suggestion. One test
 * opens the screen from the settings' contact-us row and checks three things: an empty submit is
 * refused locally, the sent text is trimmed, and the screen finishes with a thank-you toast. The
 * other builds the screen directly against a 500 answer, then checks that the server's msg is
 * shown as a toast and that the screen stays open.
 */
package com.lorriza.docchat.c.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.setting.SettingScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J11: feedback, from the settings' "contact us" row. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void feedbackIsSentAndThanked() {
        final ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "POST", "/1/customer/suggestion", 200, "{}");
        AppTestSupport.signIn(SettingScreens.USER);
        final FeedBackActivity screen = SettingScreens.tap(SettingScreens.openSettings(), R.id.contact_us,
                FeedBackActivity.class);

        // Nothing written: the screen's own message, and nothing is sent.
        screen.findViewById(R.id.feedback_send).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Idles after the empty submit, so any request it had started would already be recorded
        // before the count check below.
        SettingScreens.idle();

        ((EditText) screen.findViewById(R.id.feedback_content)).setText("  通话时常断线  ");
        screen.findViewById(R.id.feedback_send).performClick();
        AppTestSupport.idleUntil(screen::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Exactly one suggestion request proves the empty submit sent nothing.
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals("/1/customer/suggestion")).count());
        // The text was entered with spaces around it and arrives without them, so it is trimmed
        // before sending.
        assertTrue(server.last("POST", "/1/customer/suggestion").body.contains("\"content\":\"通话时常断线\""));
    }

    @Test
    public void serverErrorShowsItsMessageAndKeepsTheScreen() {
        AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "POST", "/1/customer/suggestion", 500,
                "{\"code\":1001,\"msg\":\"提交过于频繁\"}");
        AppTestSupport.signIn(SettingScreens.USER);
        final FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();

        ((EditText) screen.findViewById(R.id.feedback_content)).setText("建议");
        screen.findViewById(R.id.feedback_send).performClick();
        AppTestSupport.idleUntil(() -> "提交过于频繁".equals(ShadowToast.getTextOfLatestToast()));
        // The send button is enabled again after the failed request, so the user can retry while
        // the screen stays open.
        AppTestSupport.idleUntil(() -> screen.findViewById(R.id.feedback_send).isEnabled());
        assertFalse(screen.isFinishing());
    }
}

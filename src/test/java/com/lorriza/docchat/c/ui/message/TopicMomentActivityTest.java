/*
 * Robolectric tests of the moment lists. The topic page is reached from the discover tab or
 * started directly for "#cold#", and a followed-users feed is also covered. One canned moments
 * reply, MOMENTS, feeds every list endpoint. The tests check what the lists and counts show, the
 * query sent for the topic, sign-in before publishing, a refused like, the share sheet, and the
 * unread notice raised by an EventBus event. Each test first logs out, because the UserManager
 * user is shared between tests.
 */
package com.lorriza.docchat.c.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.eventmsg.HideNewMsgNotify;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.account.MessageActivity;
import com.lorriza.docchat.c.ui.dynamic.MomentTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J19: the topic page (from the discover tab's topics) lists the moments of one #topic# with its counts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TopicMomentActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Two original moments without pictures or videos, both starting with #cold#; m1 has zanCount
     * 3 and m2 has none.
     */
    static final String MOMENTS = "{\"items\":["
            + "{\"moment\":{\"_id\":\"m1\",\"isOriginal\":true,\"pics\":[],\"videos\":[],\"zanCount\":3,\"displayURL\":[{\"text\":\"#cold# tea helps\"}]},"
            + "\"momentUser\":{\"userId\":\"u2\",\"name\":\"Dr Wang\"}},"
            + "{\"moment\":{\"_id\":\"m2\",\"isOriginal\":true,\"pics\":[],\"videos\":[],\"displayURL\":[{\"text\":\"#cold# rest well\"}]},"
            + "\"momentUser\":{\"userId\":\"u3\",\"name\":\"Dr Li\"}}]}";

    @Test
    public void topicPageShowsCountsAndMomentsOfTheTopic() {
        // The discover tab and topic page are used as a guest here, so any user left by an earlier
        // test is removed first.
        UserManager.getInstance().logout();
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "GET", "/1/discover/topic_recommend", 200, "{\"items\":[\"cold\",\"sleep\"]}");
        AppTestSupport.answer(data.getRoot(), "GET", "/1/discover/moment_recommend", 200, MOMENTS);
        // 12345 moments is expected to be shown in units of ten thousand: 12345 / 10000 = 1.2345,
        // shown as "1.2万"; the 7 users are shown as given.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/topic/moments_users_count", 200,
                "{\"moments_count\":12345,\"users_count\":7}");
        AppTestSupport.answer(data.getRoot(), "GET", "/1/moment/topic_moment_list", 200, MOMENTS);

        final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tab_find).performClick();
        // The discover tab loads its topics and moments asynchronously, so the test waits for a
        // "#cold#" text before clicking it.
        AppTestSupport.idleUntil(() -> MomentTestSupport.findText(main.getWindow().getDecorView(), "#cold#") != null);
        MomentTestSupport.findText(main.getWindow().getDecorView(), "#cold#").performClick();
        final TopicMomentActivity activity = Robolectric.buildActivity(TopicMomentActivity.class,
                MomentTestSupport.nextStarted(main, TopicMomentActivity.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        // The wait needs both the list rows and the formatted count, since the moments and the
        // count arrive from separate requests.
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() >= 3 && AppTestSupport.screenText(activity).contains("1.2万"));

        String text = AppTestSupport.screenText(activity);
        assertTrue(text, text.contains("#cold#") && text.contains("Dr Wang") && text.contains("Dr Li")
                && text.contains("tea helps") && text.contains("7"));
        // The topic is sent as "cold", without the surrounding # marks shown on screen.
        assertEquals("cold", Uri.parse("?" + server.last("GET", "/1/moment/topic_moment_list").query).getQueryParameter("topic"));
        assertEquals("cold", Uri.parse("?" + server.last("GET", "/1/topic/moments_users_count").query).getQueryParameter("topic"));
    }

    /** Publishing into the topic needs a signed-in user and starts with the topic written; a refused like shows the server's message. */
    @Test
    public void publishIntoTheTopicAndRefusedLike() {
        // The user starts signed out so that the first tap on the publish button goes to the login
        // screen.
        UserManager.getInstance().logout();
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "GET", "/1/moment/topic_moment_list", 200, MOMENTS);
        // The like is refused with 403 and the message "操作太频繁", which the screen is expected to
        // show as a toast.
        AppTestSupport.answer(data.getRoot(), "PUT", "/1/customer/momentZan", 403, "{\"code\":403,\"msg\":\"操作太频繁\"}");
        final TopicMomentActivity topic = Robolectric.buildActivity(TopicMomentActivity.class,
                TopicMomentActivity.getStartIntent(RuntimeEnvironment.getApplication(), "#cold#")).setup().get();
        AppTestSupport.idleUntil(() -> MomentTestSupport.find(topic, R.id.zan, "tea helps") != null);

        // As a guest, the right-hand button starts the login screen instead of the publish screen.
        topic.findViewById(R.id.right).performClick();
        MomentTestSupport.nextStarted(topic, LoginAuthcodeAndPwdActivity.class);

        AppTestSupport.signIn(MomentTestSupport.ME);
        // Idling after sign-in lets the screen take in the new user before the publish button is
        // tapped again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        topic.findViewById(R.id.right).performClick();
        MessageActivity publish = MomentTestSupport.publishScreen(MomentTestSupport.nextStarted(topic, MessageActivity.class));
        // The publish screen opens with the topic already written in its message box.
        assertEquals("#cold#", ((EditText) publish.findViewById(R.id.message)).getText().toString());

        MomentTestSupport.find(topic, R.id.zan, "tea helps").performClick();
        AppTestSupport.idleUntil(() -> "操作太频繁".equals(ShadowToast.getTextOfLatestToast()));
        // The like request names moment m1 and asks to set the like (zanStatus true).
        assertEquals("{\"momentId\":\"m1\",\"zanStatus\":true}", server.last("PUT", "/1/customer/momentZan").body);
        // After the refusal the like count of m1 still reads 3, standing as its own line of the
        // screen text.
        assertTrue(AppTestSupport.screenText(topic).contains("\n3\n"));
    }

    /** The moments above come without their display text; sharing one still opens the share sheet. */
    @Test
    public void shareSheetOfAMomentWithoutDisplayText() {
        UserManager.getInstance().logout();
        AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "GET", "/1/moment/topic_moment_list", 200, MOMENTS);
        final TopicMomentActivity topic = Robolectric.buildActivity(TopicMomentActivity.class,
                TopicMomentActivity.getStartIntent(RuntimeEnvironment.getApplication(), "#cold#")).setup().get();
        // The test waits for the share button of the "tea helps" row before tapping it.
        AppTestSupport.idleUntil(() -> MomentTestSupport.find(topic, R.id.share, "tea helps") != null);
        MomentTestSupport.find(topic, R.id.share, "tea helps").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Idling after the tap lets the share sheet dialog show before it is checked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The feed of followed users' moments: a new-message event shows the unread notice above them. */
    @Test
    public void aNewMessageEventShowsTheUnreadNoticeOfTheFollowedFeed() {
        UserManager.getInstance().logout();
        AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "GET", "/1/customer/momentMessage", 200, MOMENTS);
        // The feed is started with an empty string as its argument.
        final ListenDynamicActivity feed = Robolectric.buildActivity(ListenDynamicActivity.class,
                ListenDynamicActivity.getStartIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(feed).contains("tea helps"));
        View notice = feed.findViewById(R.id.header);
        // Before any event the notice header is in the layout but not shown.
        assertFalse(notice.isShown());

        HideNewMsgNotify event = new HideNewMsgNotify();
        event.setShowNewMsgNotify(true);
        // Posting on the default EventBus and then idling the main looper lets the screen's
        // subscriber run before the notice is checked.
        EventBus.getDefault().post(event);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(notice.isShown());
    }
}

/*
 * Covers the notices page and the three message lists reached from the home and messages tabs, all
 * fed by canned answers in a temporary folder. Paged lists get a first page and then an empty one
 * through Answers.inTurn. The helpers param and pagesAsked read query parameters back from the
 * requests the server recorded, so the tests can check both what is shown and what was asked for.
 * The read flags on the signed-in user decide which new-item icons appear, and opening a list
 * clears its flag.
 */
package com.lorriza.docchat.c.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.ui.Answers;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.Screens;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.message.MessageDetailActivity;
import com.lorriza.docchat.c.ui.message.MessageNotifyActivity;
import com.lorriza.docchat.c.ui.message.UnReadMessageRecordActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J35: notices (NotificationActivity), left messages and system notices (MessageNotifyActivity,
 * MessageDetailActivity) and the interaction messages (UnReadMessageRecordActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    /**
     * Holds each test's server root and answers. The refusal case adds a second folder with
     * newFolder.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Both read-status flags start true, which is why both new-item icons are visible on the
     * notices page.
     */
    private static final String USER = "{\"_id\":\"u1\",\"name\":\"Me\",\"msgReadStatus\":{\"personal\":true,\"sys\":true}}";
    /**
     * The first message is newer and not yet viewed, so it gets the unread dot. The second is
     * viewed and does not.
     */
    private static final String LEFT_MESSAGES = "{\"items\":["
            + "{\"_id\":\"msg1\",\"content\":\"请问明天出诊吗\",\"updatedAt\":1700000000000,\"isViewed\":false,"
            + "\"messageFrom\":{\"_id\":\"doc7\",\"name\":\"张医生\",\"docChatNum\":\"80012345\"}},"
            + "{\"_id\":\"msg2\",\"content\":\"谢谢您的解答\",\"updatedAt\":1690000000000,\"isViewed\":true,"
            + "\"messageFrom\":{\"_id\":\"doc8\",\"name\":\"李医生\",\"docChatNum\":\"80054321\"}}]}";
    /** A later page: nothing more. */
    private static final String NO_MORE = "{\"items\":[]}";

    @Before
    public void setUp() {
    }

    /**
     * A leading "?" makes Uri.parse treat the recorded query as a query string, e.g.
     * "pageNum=0&type=personal" gives "personal" for type. Only the last request to that path is
     * read.
     */
    private static String param(ApiServer server, String method, String path, String name) {
        return Uri.parse("?" + server.last(method, path).query).getQueryParameter(name);
    }

    /**
     * Collects the pageNum of every request to the path, in order, so the paging sequence can be
     * compared as a whole.
     */
    private static List<String> pagesAsked(ApiServer server, String path) {
        List<String> pages = new ArrayList<>();
        for (ApiServer.Request r : server.requests()) {
            if (r.path.equals(path)) {
                pages.add(Uri.parse("?" + r.query).getQueryParameter("pageNum"));
            }
        }
        return pages;
    }

    /**
     * Switches to the tab first so the fragment exists, then finds it by type. It fails loudly if
     * the tab never added one.
     */
    private static MessageFragment messagesTab(MainTabActivity main) {
        AppTestSupport.tap(main.findViewById(R.id.tab_message));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                return (MessageFragment) f;
            }
        }
        throw new AssertionError("no messages tab");
    }

    @Test
    public void leftMessagesAreListedReadAndDeleted() throws Exception {
        ApiServer server = AppTestSupport.server(dir.getRoot());
        // The first request gets the two messages, the next gets an empty page.
        Answers.inTurn(server, dir.getRoot(), "GET", "/1/customer/messages", LEFT_MESSAGES, NO_MORE);
        AppTestSupport.answer(dir.getRoot(), "POST", "/1/customer/message/mark", 200, "{}");
        AppTestSupport.answer(dir.getRoot(), "DELETE", "/1/customer/message", 200, "{}");
        AppTestSupport.signIn(USER);

        // The home page's message button opens the notices page; both have something new.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The return_msg button starts the notices page. Its recorded intent is used to build it.
        AppTestSupport.tap(main.findViewById(R.id.return_msg));
        NotificationActivity notices = Robolectric.buildActivity(NotificationActivity.class, AppTestSupport.nextScreen(main)).setup().get();
        assertEquals(View.VISIBLE, notices.findViewById(R.id.message_icon).getVisibility());
        assertEquals(View.VISIBLE, notices.findViewById(R.id.notify_icon).getVisibility());

        // Opening left messages hides its icon and sets the user's personal flag to false.
        AppTestSupport.tap(notices.findViewById(R.id.message_layout));
        assertEquals(View.GONE, notices.findViewById(R.id.message_icon).getVisibility());
        assertEquals(false, UserManager.getInstance().getCurrentUser().getMsgReadStatus().isPersonal());
        MessageNotifyActivity list = Robolectric.buildActivity(MessageNotifyActivity.class, AppTestSupport.nextScreen(notices)).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.list_view);
        // The rows arrive asynchronously from the server, hence the wait.
        AppTestSupport.idleUntil(() -> rows.getAdapter().getCount() == 2);
        assertEquals("personal", param(server, "GET", "/1/customer/messages", "type"));
        // The end of the list asks for the next page, which has nothing more.
        AppTestSupport.idleUntil(() -> "[0, 1]".equals(pagesAsked(server, "/1/customer/messages").toString()));
        // Reaching the list's end requests page 1 after page 0. The empty answer stops further
        // paging, so exactly "[0, 1]" is expected.
        String text = AppTestSupport.screenText(list);
        assertTrue(text, text.contains("张医生") && text.contains("请问明天出诊吗") && text.contains("李医生"));
        // The unread dot follows isViewed: shown for msg1, gone for msg2.
        final View unread = rows.getChildAt(0).findViewById(R.id.unread);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.unread).getVisibility());

        // Opening the first marks it read and shows it whole.
        shadowOf(rows).performItemClick(0);
        // Clicking a row both starts the detail screen and sends a mark-read request for that
        // message's id.
        Intent detailIntent = AppTestSupport.nextScreen(list);
        assertEquals(MessageDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        // The dot clears only after the mark request is answered.
        AppTestSupport.idleUntil(() -> rows.getChildAt(0).findViewById(R.id.unread).getVisibility() == View.GONE);
        assertEquals("{\"messageId\":\"msg1\"}", server.last("POST", "/1/customer/message/mark").body);
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, detailIntent).setup().get();
        text = AppTestSupport.screenText(detail);
        // The sender's number 80012345 shows as 800-1234-5, grouped 3-4 with the rest.
        assertTrue(text, text.contains("张医生的留言") && text.contains("800-1234-5") && text.contains("请问明天出诊吗"));

        // Deleting the second asks first.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 1);
        // A long press on the second row only asks for confirmation. Nothing is deleted until the
        // dialog's button is pressed.
        assertTrue(Screens.dialogText().contains("确定删除这条消息吗？"));
        Screens.press(R.id.button1);
        AppTestSupport.idleUntil(() -> rows.getAdapter().getCount() == 1);
        // The deleted message's id travels as the msgId query parameter, and its row leaves the
        // list.
        assertEquals("msg2", param(server, "DELETE", "/1/customer/message", "msgId"));
        assertTrue(!AppTestSupport.screenText(list).contains("李医生"));
    }

    @Test
    public void systemNoticesOpenWhatTheyLinkToAndAFailureShowsTheServersMessage() throws Exception {
        ApiServer server = AppTestSupport.server(dir.getRoot());
        // Both notices link to a user. Opening one should show that user's card with the linkData
        // id.
        Answers.inTurn(server, dir.getRoot(), "GET", "/1/customer/messages", "{\"items\":["
                + "{\"_id\":\"s1\",\"title\":\"新的关注\",\"content\":\"王医生关注了你\",\"linkType\":\"user\",\"linkData\":\"doc9\",\"isViewed\":false},"
                + "{\"_id\":\"s2\",\"title\":\"系统升级\",\"content\":\"今晚维护\",\"linkType\":\"user\",\"linkData\":\"doc5\",\"isViewed\":true}]}", NO_MORE);
        AppTestSupport.answer(dir.getRoot(), "POST", "/1/customer/message/mark", 200, "{}");
        AppTestSupport.signIn(USER);
        // GOTO_THIRD is passed when main is built.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("GOTO_THIRD", true)).setup().get();
        MessageFragment tab = messagesTab(main);

        // The notify row opens the list with notify_type "sys", not "personal".
        AppTestSupport.tap(tab.getView().findViewById(R.id.notify_layout));
        Intent sysIntent = AppTestSupport.nextScreen(main);
        assertEquals("sys", sysIntent.getStringExtra("notify_type"));
        MessageNotifyActivity sys = Robolectric.buildActivity(MessageNotifyActivity.class, sysIntent).setup().get();
        final ListView rows = (ListView) sys.findViewById(R.id.list_view);
        AppTestSupport.idleUntil(() -> rows.getAdapter().getCount() == 2);
        String text = AppTestSupport.screenText(sys);
        assertTrue(text, text.contains("新的关注") && text.contains("王医生关注了你") && text.contains("系统升级"));
        // Loading the system list sets the sys read flag to false.
        assertEquals(false, UserManager.getInstance().getCurrentUser().getMsgReadStatus().isSys());
        shadowOf(rows).performItemClick(0);
        Intent user = AppTestSupport.nextScreen(sys);
        assertEquals(DoctorInfoNewActivity.class.getName(), user.getComponent().getClassName());
        // The linked id doc9 must appear somewhere in the extras.
        assertTrue(user.getExtras().toString(), user.getExtras().toString().contains("doc9"));

        // The server refuses: its message is shown.
        File refusing = dir.newFolder();
        // A second server on a new folder answers the list with 500, so a fresh list screen sees
        // the refusal.
        AppTestSupport.server(refusing);
        AppTestSupport.answer(refusing, "GET", "/1/customer/messages", 500, "{\"code\":500,\"msg\":\"服务繁忙，请稍后再试\"}");
        // The error body's msg text is shown as a toast, hence the wait for that exact text.
        Robolectric.buildActivity(MessageNotifyActivity.class, MessageNotifyActivity.getStartIntent(main, "sys")).setup();
        // (The first notice's read mark may still be answered meanwhile, by the refusing server.)
        AppTestSupport.idleUntil(() -> ShadowToast.showedToast("服务繁忙，请稍后再试"));
    }

    @Test
    public void interactionMessagesListAndLoadOlderOnesOnDemand() throws Exception {
        ApiServer server = AppTestSupport.server(dir.getRoot());
        // The first item is an unread comment, the second a read like, newest first by timeStamp.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/moment/message_list", 200, "{\"items\":["
                + "{\"userId\":\"doc7\",\"name\":\"张医生\",\"comment\":\"说得好\",\"isRead\":false,\"timeStamp\":1700000000000},"
                + "{\"userId\":\"doc8\",\"name\":\"李医生\",\"isZan\":true,\"isRead\":true,\"timeStamp\":1690000000000}]}");
        AppTestSupport.signIn(USER);
        // The new-message marker is set to "1" so the test can check that opening the record page
        // clears it to "".
        SharedPreferencesManager.getInstance().setNewMsg("1");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("GOTO_THIRD", true)).setup().get();
        MessageFragment tab = messagesTab(main);

        AppTestSupport.tap(tab.getView().findViewById(R.id.trend_layout));
        UnReadMessageRecordActivity record = Robolectric.buildActivity(UnReadMessageRecordActivity.class, AppTestSupport.nextScreen(main)).setup().get();
        final ListView rows = (ListView) record.findViewById(R.id.list_view);
        // The list has a footer view, so it is subtracted when counting rows.
        AppTestSupport.idleUntil(() -> rows.getAdapter().getCount() - rows.getFooterViewsCount() == 2);
        String text = AppTestSupport.screenText(record);
        assertTrue(text, text.contains("张医生") && text.contains("说得好") && text.contains("李医生"));
        // The first request asks from currentSize 0.
        assertEquals("0", param(server, "GET", "/1/moment/message_list", "currentSize"));
        assertEquals("", SharedPreferencesManager.getInstance().getNewMsg());

        // The newest was unread: older ones come only when asked for.
        View more = record.findViewById(R.id.more_layout);
        // Since the newest item was unread, only that batch is loaded and a "more" footer is
        // offered.
        assertEquals(View.VISIBLE, more.getVisibility());
        // Scrolling to the last row lays out the footer, so it has a height before it is clicked.
        rows.setSelection(rows.getCount() - 1);
        Taps.letTimePass(100);
        assertTrue(more.getHeight() > 0);
        more.performClick();
        AppTestSupport.idleUntil(() -> rows.getAdapter().getCount() - rows.getFooterViewsCount() == 4);
        // The next request passes the two rows already shown as currentSize. It also passes the
        // oldest shown timeStamp, 1690000000000, from the second item.
        assertEquals("2", param(server, "GET", "/1/moment/message_list", "currentSize"));
        assertEquals("1690000000000", param(server, "GET", "/1/moment/message_list", "timeStamp"));
    }
}

/*
 * Runs a full chat round trip on the messages tab. It signs the user in to the app and to the chat
 * client, then loads the server's conversation list. It then delivers an incoming message and
 * checks ordering and unread counts, opens and answers the chat, and returns to the list. A
 * per-instance chat account name and a logout after each test keep conversations from one test out
 * of the next.
 */
package com.lorriza.docchat.c.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.Screens;
import com.lorriza.docchat.c.ui.chat.ChatActivity;
import com.lorriza.docchat.c.utils.EMChatHelper;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J34: chat through the in-memory chat stand-in: the messages tab's conversations, a message
 * coming in, reading and answering it in ChatActivity, unread counts on the row and the tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MessageFragmentTest {

    /**
     * Holds the server root and canned answers for this test only.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A chat account of its own for each test: the chat stand-in keeps conversations per account. */
    private final String me = "me" + System.nanoTime();

    @Before
    public void setUp() {
    }

    /**
     * Logging the chat client out ends the session opened by signInWithChat, so the next test can
     * log in as its own account.
     */
    @After
    public void tearDown() {
        EMClient.getInstance().logout(true, null);
    }

    /**
     * Builds one conversation row in the server's JSON shape, with a text last message. For
     * example, conversation("doc7", "doc7im", …, now - 60000) yields msg_id "m" followed by that
     * time.
     */
    private static String conversation(String id, String im, String name, String text, String from, String to, long time) {
        return "{\"_id\":\"" + id + "\",\"im_id\":\"" + im + "\",\"name\":\"" + name + "\",\"avatar\":\"\","
                + "\"lastMsg\":{\"msg_id\":\"m" + time + "\",\"chat_type\":\"chat\",\"from\":\"" + from + "\",\"to\":\"" + to
                + "\",\"timestamp\":" + time + ",\"payload\":{\"bodies\":[{\"type\":\"txt\",\"msg\":\"" + text + "\"}]}}}";
    }

    /** The app's own sign-in: the user, then the chat account (as the login screens do). */
    private void signInWithChat(MainTabActivity main) {
        // A one-element array lets the anonymous listener set a flag the wait condition can read.
        // Failure is ignored, so a failed login shows up as idleUntil not finishing.
        final boolean[] done = new boolean[1];
        EMChatHelper.getInstance().loginEMChat(main, me, "pw", new EMChatHelper.LoginListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure() {
            }
        });
        AppTestSupport.idleUntil(() -> done[0]);
    }

    @Test
    public void conversationsShowNewMessagesAreCountedReadAndAnswered() throws Exception {
        long now = System.currentTimeMillis();
        ApiServer server = AppTestSupport.server(dir.getRoot());
        // doc7's last message came to me one minute ago. doc8's last one was sent by me two
        // minutes ago. So doc7 should be listed first.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/im/message_list", 200, "{\"items\":["
                + conversation("doc7", "doc7im", "张医生", "请按时吃药", "doc7im", me, now - 60000) + ","
                + conversation("doc8", "doc8im", "李医生", "明天复诊", me, "doc8im", now - 120000) + "]}");
        AppTestSupport.signIn("{\"_id\":\"u1\",\"name\":\"Me\",\"im\":{\"imUserName\":\"" + me + "\",\"imPwd\":\"pw\"}}");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        signInWithChat(main);

        // The messages tab: the server's conversations, newest first.
        AppTestSupport.tap(main.findViewById(R.id.tab_message));
        // The fragment is found by type among the tab's fragments, so the list view can be read
        // directly.
        MessageFragment page0 = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                page0 = (MessageFragment) f;
            }
        }
        final MessageFragment page = page0;
        final ListView list = (ListView) page.getView().findViewById(R.id.list_view);
        // Header views count in the adapter, so they are subtracted before comparing with the two
        // conversations.
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
        String text = AppTestSupport.screenText(main);
        // Newest first means doc7's name appears earlier in the screen text than doc8's.
        assertTrue(text, text.indexOf("张医生") >= 0 && text.indexOf("张医生") < text.indexOf("李医生")
                && text.contains("请按时吃药") && text.contains("明天复诊"));

        // 李医生 writes: the conversation moves up with one unread message; the tab counts it.
        EMMessage in = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        // Stamped with now, the incoming message is newer than both last messages, so doc8's row
        // should move to the top.
        in.addBody(new EMTextMessageBody("检查结果出来了"));
        in.setFrom("doc8im");
        in.setMsgId("in1");
        in.setMsgTime(now);
        EMClient.getInstance().chatManager().receiveMessages(Collections.singletonList(in));
        // Lets main-thread work queued up to 600 ms ahead run, so the list and tab label refresh
        // before the text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        text = AppTestSupport.screenText(main);
        assertTrue(text, text.indexOf("李医生") < text.indexOf("张医生") && text.contains("检查结果出来了"));
        TextView tab = (TextView) main.findViewById(R.id.tab_message);
        // The tab label carries the total unread count in brackets, here 1.
        assertEquals("消息(1)", tab.getText().toString());

        // Opening it shows the messages and marks them read.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.list_item_layout).performClick();
        // The first row after the headers is doc8's, since it moved up, so the chat opens with
        // emChatName doc8im.
        Intent open = AppTestSupport.nextScreen(main);
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("doc8im", open.getStringExtra("emChatName"));
        // The recorded intent is used to build ChatActivity by hand, as Robolectric does not
        // launch it.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        text = AppTestSupport.screenText(chat);
        assertTrue(text, text.contains("李医生") && text.contains("明天复诊") && text.contains("检查结果出来了"));
        // Showing the conversation marks its messages read, so the client-wide unread count drops
        // to 0.
        assertEquals(0, EMClient.getInstance().chatManager().getUnreadMessageCount());

        // An answer is sent to 李医生 and shows as the last message.
        ((EditText) chat.findViewById(R.id.et_send_message)).setText("好的，谢谢医生");
        // Sending clears the input field and adds the message as the conversation's last one, with
        // status SUCCESS.
        AppTestSupport.tap(chat.findViewById(R.id.btn_send));
        EMConversation withDoc8 = EMClient.getInstance().chatManager().getConversation("doc8im",
                EMConversation.EMConversationType.Chat, false);
        EMMessage sent = withDoc8.getLastMessage();
        assertEquals("好的，谢谢医生", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
        assertEquals("", ((EditText) chat.findViewById(R.id.et_send_message)).getText().toString());
        assertTrue(AppTestSupport.screenText(chat).contains("好的，谢谢医生"));

        // Back on the list the count is gone.
        chat.onBackPressed();
        // The chat activity is separate from main, so its result is delivered to main by hand to
        // trigger the list refresh.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // With nothing unread the label loses its bracketed count.
        assertEquals("消息", tab.getText().toString());
        assertTrue(AppTestSupport.screenText(main).contains("好的，谢谢医生"));
    }
}

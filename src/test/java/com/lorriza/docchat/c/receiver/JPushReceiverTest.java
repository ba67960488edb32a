/*
 * Drives the app's push receiver with real broadcasts. Each test points the API server at a
 * temporary folder and signs a user in. It then broadcasts JPush intents and runs the main looper.
 * The checks cover the requests the server saw, the stored preferences, tab labels, EventBus
 * events and started activities. For notification taps, the process is reported as background or
 * foreground through the ActivityManager shadow.
 */
package com.lorriza.docchat.c.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import apiserver.ApiServer;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.util.DateUtils;
import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.dynamic.CommentActivity;
import com.lorriza.docchat.c.ui.message.TopicMomentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J55: what the push broadcasts do: bind the device, badges from custom messages, a tapped notification. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    /**
     * _id u1 is the userId the bind test expects in the request body. msgReadStatus is an empty
     * object.
     */
    static final String USER = "{\"_id\":\"u1\",\"sessionToken\":\"tok1\",\"name\":\"张三\",\"msgReadStatus\":{}}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private static void push(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // Each broadcast carries the app's package name as its category. The looper then runs so
        // the receiver, and anything it posts, has finished before the test checks.
        app.sendBroadcast(intent.addCategory(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent message(String message, String extras) {
        // The message text goes in EXTRA_MESSAGE and the JSON extras in EXTRA_EXTRA.
        return new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, message).putExtra(JPushInterface.EXTRA_EXTRA, extras);
    }

    @Test
    public void registrationBindsTheDeviceToTheUser() {
        final ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "PUT", "/1/customer/bindJPush", 200, "{}");
        // The test waits for this GET and only then reads the PUT, so it relies on the bind
        // request being sent no later than this one.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/moment/push", 200, "{}");
        AppTestSupport.signIn(USER);
        push(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-42"));
        AppTestSupport.idleUntil(() -> server.last("GET", "/1/moment/push") != null);
        // last returns the most recent recorded request for that method and path.
        String body = server.last("PUT", "/1/customer/bindJPush").body;
        // The body is the failure message, so a mismatch shows what was actually sent.
        assertTrue(body, body.contains("\"userId\":\"u1\"") && body.contains("\"jPushId\":\"reg-42\""));
        assertEquals("reg-42", SharedPreferencesManager.getInstance().getRegistrationId());
    }

    @Test
    public void customMessagesUpdateFansAndMessageBadges() {
        AppTestSupport.server(data.getRoot());
        AppTestSupport.signIn(USER);
        // The main activity exists before the push, so its tab label can take the count.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The message text carries the count, 3, and the extras' contentType tells what it counts.
        push(message("3", "{\"contentType\":\"fans_unread_count\"}"));
        assertEquals("我的(3)", ((TextView) main.findViewById(R.id.tab_me)).getText().toString());

        Events listener = new Events();
        List<EventB> events = listener.events;
        // Registered after the first push, so only the two pushes below are counted.
        EventBus.getDefault().register(listener);
        try {
            push(message("", "{\"contentType\":\"comment\",\"type\":\"1\",\"lastContent\":\"李医生回复了你\",\"timestamp\":1500000000000}"));
            push(message("", "{\"contentType\":\"system\",\"lastContent\":\"系统通知\",\"timestamp\":1600000000000}"));
        } finally {
            // Unregistered in finally, so the listener does not stay on the bus if a push throws.
            EventBus.getDefault().unregister(listener);
        }
        assertEquals(2, events.size());
        // In posting order: the comment push gives type 8, and the system notice gives type 10.
        assertEquals(8, events.get(0).getType());
        assertEquals(10, events.get(1).getType());
        // Each kind keeps its own last content, so the system notice does not overwrite the
        // comment's text.
        assertTrue(SharedPreferencesManager.getInstance().getHasNewMsg());
        assertEquals("李医生回复了你", SharedPreferencesManager.getInstance().getMsgLastContent());
        assertEquals("系统通知", SharedPreferencesManager.getInstance().getSysLastContent());

        // The message tab's comment row keeps the comment's time, not the later notice's.
        AppTestSupport.tap(main.findViewById(R.id.tab_message));
        // The expected text is formatted with the same DateUtils, so the check does not depend on
        // the format or the time zone.
        assertEquals(DateUtils.getTimestampString(new Date(1500000000000L)),
                ((TextView) main.findViewById(R.id.messsage_time)).getText().toString());
    }

    /** Keeps the EventB events the push posts. */
    public static class Events {
        /**
         * Filled on the posting thread, which here is the test thread running the looper inside
         * push.
         */
        final List<EventB> events = new ArrayList<>();

        /**
         * With no thread mode given, EventBus delivers on the posting thread, so events arrive
         * before push returns.
         */
        @Subscribe
        public void onEvent(EventB event) {
            events.add(event);
        }
    }

    private static void appIs(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = RuntimeEnvironment.getApplication().getPackageName();
        info.importance = importance;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // The running-process list now holds only this app at the given importance, for code that
        // checks whether the app is in front.
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void aTappedNotificationOpensTheMomentOrTheTopic() {
        AppTestSupport.server(data.getRoot());
        AppTestSupport.signIn(USER);
        Application app = RuntimeEnvironment.getApplication();

        // In the background: the main screen opens on the message tab and from there the moment.
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        push(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":3,\"contentType\":\"moment\",\"momentId\":\"m9\"}"));
        // The receiver's starts are read from the application's shadow, and the main screen's own
        // starts from the activity's shadow.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("message", main.getStringExtra("issue"));
        // The main screen is built from the received intent to follow the next step it takes.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        Intent moment = shadowOf(tabs).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), moment.getComponent().getClassName());
        assertEquals("m9", moment.getStringExtra("momentId"));
        assertTrue(((TextView) tabs.findViewById(R.id.tab_message)).isSelected());

        // In front: a topic push opens the topic's moments at once.
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        push(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":4,\"topic\":\"春季养生\"}"));
        Intent topic = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicMomentActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("春季养生", topic.getStringExtra("topic"));

        // A fans push opens the main screen on the contacts tab.
        push(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":1}"));
        Intent fans = shadowOf(app).getNextStartedActivity();
        // The myfans extra is what the contacts-tab check below depends on.
        assertTrue(fans.getBooleanExtra("myfans", false));
        MainTabActivity contacts = Robolectric.buildActivity(MainTabActivity.class, fans).setup().get();
        assertTrue(((TextView) contacts.findViewById(R.id.tab_contacts)).isSelected());

        // A push of any other type opens the main screen.
        push(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":9}"));
        // Type 9 has no route of its own.
        assertEquals(MainTabActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Tests the path from the phone's call-state broadcasts to the evaluation screen. A helper sets
 * the shadow TelephonyManager state and broadcasts the change, and the tests play ringing,
 * off-hook and idle in that order. The receiver reads the static APIConstant flags that these
 * tests set and reset, along with the order id stored in preferences, then asks needComment after
 * a delay. Depending on the answer, it starts EvalDoctorActivity, whose submit opens
 * MyEvalDetailActivity and then the main screen.
 */
package com.lorriza.docchat.c.ui.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.Screens;

import java.time.Duration;

import org.junit.After;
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
 * J33: after a callback call the app placed (CallDoctor leaves CALL_OUT set and the order id
 * stored), the phone-state broadcasts lead to the evaluation of the doctor.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStatReceiverTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private static final String USER = "{\"_id\":\"u1\",\"name\":\"Me\",\"phoneNum\":\"13900000000\"}";

    /**
     * The time field is the talk time in seconds. order(125) is shown as 2分5秒, and order(0) counts
     * as a call that was never answered.
     */
    private static String order(int seconds) {
        return "{\"_id\":\"ord9\",\"time\":" + seconds + ",\"createdAt\":1700000000000,\"calleeId\":\"doc7\","
                + "\"calleeName\":\"张医生\",\"calleeDocChatNum\":\"80012345\",\"callerPayment\":12.5,"
                + "\"commentConfig\":{\"rank\":5,\"contentHint\":\"说说通话感受\",\"tags\":[\"耐心\",\"专业\",\"及时\"]}}";
    }

    /**
     * The APIConstant flags are static, so they would keep their values from an earlier test in
     * the same JVM. They are cleared both before and after every test.
     */
    @Before
    public void setUp() {
        APIConstant.CALL_OUT = false;
        APIConstant.CALL_STATE_OFFHOOK = false;
        APIConstant.CALL_STATE_RINGING = false;
    }

    @After
    public void tearDown() {
        setUp();
    }

    /** The system's broadcast for a change of the phone's call state. */
    private static void phone(int state) {
        Application app = RuntimeEnvironment.getApplication();
        // The state is set on the shadow before broadcasting, so the receiver reads the new state
        // when it handles the Intent.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // Idling delivers the broadcast, so each state has been handled before the next one is
        // sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The doctor calls back (the app placed the call), the user answers, then hangs up. */
    private static void callbackCallTakenAndEnded() {
        // The order id and CALL_OUT must both be set before the first state change, because
        // together they mark the call as one the app placed.
        SharedPreferencesManager.getInstance().setCallOrderId("ord9");
        APIConstant.CALL_OUT = true;
        phone(TelephonyManager.CALL_STATE_RINGING);
        phone(TelephonyManager.CALL_STATE_OFFHOOK);
        phone(TelephonyManager.CALL_STATE_IDLE);
        // The evaluation is asked for after the comment delay (5 s unless the server set another).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
    }

    @Test
    public void aFinishedCallbackCallOpensTheEvaluationWhichIsSentAndShown() throws Exception {
        final ApiServer server = AppTestSupport.server(dir.getRoot());
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/orders/needComment", 200, order(125));
        AppTestSupport.answer(dir.getRoot(), "POST", "/1/customer/orders/comment", 200, "{}");
        AppTestSupport.signIn(USER);
        final Application app = RuntimeEnvironment.getApplication();

        callbackCallTakenAndEnded();
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda store the Intent it took, since a local variable
        // captured by a lambda must be effectively final.
        AppTestSupport.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(EvalDoctorActivity.class.getName(), started[0].getComponent().getClassName());
        Uri asked = Uri.parse("?" + server.last("GET", "/1/customer/orders/needComment").query);
        assertEquals("u1", asked.getQueryParameter("userId"));
        assertEquals("ord9", asked.getQueryParameter("orderId"));
        // The receiver clears CALL_OUT once the call has been handled, so a later ordinary call is
        // not evaluated.
        assertEquals(false, APIConstant.CALL_OUT);

        EvalDoctorActivity eval = Robolectric.buildActivity(EvalDoctorActivity.class, started[0]).setup().get();
        String text = AppTestSupport.screenText(eval);
        // The screen shows calleeDocChatNum 80012345 as 800-1234-5, and callerPayment 12.5 with
        // two decimals as 12.50.
        assertTrue(text, text.contains("张医生  800-1234-5") && text.contains("呼出 2分5秒")
                && text.contains("通话费用：12.50  元") && text.contains("专业"));

        // Four stars, two of the three tags and a comment.
        float star4 = 88 * eval.getResources().getDisplayMetrics().density;
        // Both events use the same x offset, scaled from dp to pixels by density, so the tap lands
        // on the same star at any screen density.
        long now = SystemClock.uptimeMillis();
        eval.findViewById(R.id.rating_bar).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, star4, 5, 0));
        eval.findViewById(R.id.rating_bar).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, star4, 5, 0));
        ViewGroup tags = (ViewGroup) eval.findViewById(R.id.flow_layout);
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        ((EditText) eval.findViewById(R.id.reply_et)).setText("很耐心，讲得清楚");
        assertEquals("52", ((TextView) eval.findViewById(R.id.et_num)).getText().toString());
        AppTestSupport.tap(eval.findViewById(R.id.submit));

        AppTestSupport.idleUntil(() -> eval.isFinishing());
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // Rank 4 comes from the four-star tap. The tags are those at indices 0 and 2 of the
        // configured list, in that order.
        assertEquals("{\"orderId\":\"ord9\",\"rank\":4,\"callerId\":\"u1\",\"calleeId\":\"doc7\","
                + "\"content\":\"很耐心，讲得清楚\",\"tags\":[\"耐心\",\"及时\"]}",
                server.last("POST", "/1/customer/orders/comment").body);

        // The summary shows what was sent; its button goes back to the main screen.
        Intent summary = AppTestSupport.nextScreen(eval);
        assertEquals(MyEvalDetailActivity.class.getName(), summary.getComponent().getClassName());
        MyEvalDetailActivity detail = Robolectric.buildActivity(MyEvalDetailActivity.class, summary).setup().get();
        text = AppTestSupport.screenText(detail);
        assertTrue(text, text.contains("很耐心，讲得清楚") && text.contains("耐心") && text.contains("及时")
                && !text.contains("专业") && text.contains("张医生  800-1234-5"));
        AppTestSupport.tap(detail.findViewById(R.id.submit));
        Intent home = AppTestSupport.nextScreen(detail);
        assertEquals(MainTabActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TASK means the main screen starts a new task and drops the evaluation screens from
        // the back stack.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void onlyAnsweredCallsTheAppPlacedAreEvaluated() throws Exception {
        ApiServer server = AppTestSupport.server(dir.getRoot());
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/orders/needComment", 200, order(0));
        AppTestSupport.signIn(USER);
        Application app = RuntimeEnvironment.getApplication();

        // An ordinary incoming call: nothing is asked of the server.
        phone(TelephonyManager.CALL_STATE_RINGING);
        phone(TelephonyManager.CALL_STATE_OFFHOOK);
        phone(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(server.last("GET", "/1/customer/orders/needComment"));

        // A callback call whose order has no talk time (not answered on the doctor's side).
        callbackCallTakenAndEnded();
        // The request is made, but the answer is handled asynchronously. The test therefore lets a
        // second pass before checking that no screen was started for a zero-second order.
        AppTestSupport.idleUntil(() -> server.last("GET", "/1/customer/orders/needComment") != null);
        final long answered = System.currentTimeMillis() + 1000;
        AppTestSupport.idleUntil(() -> System.currentTimeMillis() > answered);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

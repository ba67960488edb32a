/*
 * Drives the recent-calls screen under Robolectric against a local stub API server, whose answers
 * are set per path before the screen opens. Each test signs a user in, reaches the log through the
 * notices page and waits until both stubbed records are listed. It then taps rows and checks both
 * what the screen shows and the queries and bodies that reached the server. Calling back needs the
 * phone-state permission and a device id, which deviceMayBeRead supplies. A placed call sets the
 * static APIConstant.CALL_OUT flag, which tearDown clears.
 */
package com.lorriza.docchat.c.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.ui.Screens;
import com.lorriza.docchat.c.ui.doctor.CallDoctorWaitActivity;
import com.lorriza.docchat.c.ui.wallet.RechargeActivity;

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

/** J32: the recent call log (RecentActivity) and calling a doctor back from it (CallDoctor). */
@RunWith(RobolectricTestRunner.class)
public class RecentActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * The signed-in user: u1 is the id the log request must carry, and phoneNum is the number the
     * waiting screen later tells the user to watch for.
     */
    private static final String USER = "{\"_id\":\"u1\",\"name\":\"Me\",\"phoneNum\":\"13900000000\"}";
    /**
     * Read once when the class loads, so the timestamps inside CALLS and the stored bookmark
     * asserted later share one value.
     */
    private static final long NOW = System.currentTimeMillis();
    /** An outgoing call of 65 s to 张医生 and, earlier, an unanswered one from 李医生. */
    private static final String CALLS = "{\"bookmark\":" + NOW + ",\"items\":["
            + "{\"_id\":\"o1\",\"callerId\":\"u1\",\"calleeId\":\"doc7\",\"calleeName\":\"张医生\","
            + "\"calleeDocChatNum\":\"80012345\",\"time\":65,\"createdAt\":" + (NOW - 60000) + "},"
            + "{\"_id\":\"o2\",\"callerId\":\"doc8\",\"callerName\":\"李医生\",\"callerDocChatNum\":\"80054321\","
            + "\"calleeId\":\"u1\",\"time\":0,\"createdAt\":" + (NOW - 120000) + "}]}";

    @Before
    public void setUp() {
    }

    /** A placed call leaves this set for the phone-state receiver (J33); no call is going on after a test. */
    @After
    public void tearDown() {
        // A static field outlives a single test's activities, so it is cleared here; otherwise the
        // next test would start as if a call were still going on.
        APIConstant.CALL_OUT = false;
    }

    /** The call log, opened from the notices page as the home page's message button leads there. */
    private RecentActivity openCallLog() {
        // The notices page is built first and its recent-calls entry tapped, so the log opens with
        // the intent the app itself starts rather than one built by the test.
        NotificationActivity notices = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)).setup().get();
        AppTestSupport.tap(notices.findViewById(R.id.tel_recent));
        RecentActivity log = Robolectric.buildActivity(RecentActivity.class, AppTestSupport.nextScreen(notices)).setup().get();
        final ListView list = (ListView) log.findViewById(R.id.list_view);
        // The records arrive asynchronously from the stub server, and a count of 2 means both
        // stubbed items were parsed before any assertion reads the list. The list is held in a
        // final local so the lambda can read it.
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 2);
        return log;
    }

    private static void deviceMayBeRead() {
        // Without this grant the app gets no device id; the second test calls once before this
        // helper runs to see that case.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The device id set here is the one asserted verbatim in the callDoc request body.
        shadowOf(tm).setDeviceId("860000000000001");
    }

    @Test
    public void theCallLogListsCallsCallsADoctorBackAndDeletesARecord() throws Exception {
        // Stub answers are written under the test's temporary folder before anything opens, so
        // each request the screen makes finds its reply.
        ApiServer server = AppTestSupport.server(dir.getRoot());
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/calls", 200, CALLS);
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/getCalleePrice", 200,
                "{\"customerInitiateTime\":3,\"initiatePayment\":5,\"paymentPerMin\":2,\"discount\":0.8}");
        AppTestSupport.answer(dir.getRoot(), "POST", "/1/customer/callDoc", 200, "{\"orderId\":\"ord9\"}");
        AppTestSupport.answer(dir.getRoot(), "PUT", "/1/customer/delCallsRecord", 200, "{}");
        AppTestSupport.signIn(USER);
        // The stored call-back number is what the waiting screen shows after the call is placed.
        SharedPreferencesManager.getInstance().setCallBackPhone("01012345678");
        deviceMayBeRead();

        RecentActivity log = openCallLog();
        String text = AppTestSupport.screenText(log);
        // Newest first: the outgoing call was 60 s ago and the missed one 120 s ago, so 张医生 must
        // come before 李医生.
        assertTrue(text, text.indexOf("张医生") >= 0 && text.indexOf("张医生") < text.indexOf("李医生"));
        // Worked values: the number 80012345 is shown grouped as 800-1234-5, time 65 on an
        // outgoing call becomes 1分5秒, and time 0 reads as 未接通.
        assertTrue(text, text.contains("800-1234-5") && text.contains("呼出 1分5秒") && text.contains("未接通"));
        // The query string is prefixed with ? so Uri can parse its parameters.
        Uri calls = Uri.parse("?" + server.last("GET", "/1/customer/calls").query);
        assertEquals("u1", calls.getQueryParameter("userId"));
        // With nothing stored yet, the first fetch asks from bookmark 0; the answer's bookmark,
        // NOW, is then kept as the newest recent time.
        assertEquals("0", calls.getQueryParameter("bookmark"));
        assertEquals(NOW, SharedPreferencesManager.getInstance().getNewestRecentTime());

        // Calling 张医生 back: the price is shown first, then the call is placed.
        ListView list = (ListView) log.findViewById(R.id.list_view);
        // Row 0 is 张医生's outgoing call, so its callee, doc7, is the doctor called back.
        shadowOf(list).performItemClick(0);
        AppTestSupport.idleUntil(() -> Screens.dialogText().contains("通话资费"));
        // Traced from the price answer: discount 0.8 reads as 8折, customerInitiateTime 3 and
        // initiatePayment 5 give 前3分钟5元, and paymentPerMin 2 gives 之后每分钟2元.
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("享受8折优惠，前3分钟5元，之后每分钟2元"));
        assertEquals("calleeId=doc7", server.last("GET", "/1/customer/getCalleePrice").query);
        // Confirming the price dialog is what places the call; until then no callDoc request
        // exists.
        Screens.press(R.id.button1);
        AppTestSupport.idleUntil(() -> server.last("POST", "/1/customer/callDoc") != null);
        // A one-element array lets the lambda keep the next started intent once it appears, since
        // a lambda cannot assign a local.
        Intent[] wait = new Intent[1];
        AppTestSupport.idleUntil(() -> (wait[0] = AppTestSupport.nextScreen(log)) != null);
        assertEquals(CallDoctorWaitActivity.class.getName(), wait[0].getComponent().getClassName());
        assertEquals("{\"calleeId\":\"doc7\",\"callWay\":\"call_both\",\"deviceId\":\"860000000000001\"}",
                server.last("POST", "/1/customer/callDoc").body);
        // The orderId from the callDoc answer is kept in preferences, and the flag for the
        // phone-state receiver is set.
        assertEquals("ord9", SharedPreferencesManager.getInstance().getCallOrderId());
        assertTrue(APIConstant.CALL_OUT);
        CallDoctorWaitActivity waiting = Robolectric.buildActivity(CallDoctorWaitActivity.class, wait[0]).setup().get();
        text = AppTestSupport.screenText(waiting);
        // The waiting screen shows the stored call-back number and the user's own phoneNum from
        // USER.
        assertTrue(text, text.contains("01012345678") && text.contains("请留意号码13900000000的来电"));

        // Deleting the first record asks first, then removes it here and on the server.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // The long press only asks; nothing is removed until the dialog is confirmed.
        assertTrue(Screens.dialogText().contains("确定删除这条通话记录吗？"));
        Screens.press(R.id.button1);
        // The row leaves the list at once, before the delete request is seen by the server, which
        // is waited for just below.
        assertEquals(1, list.getAdapter().getCount());
        AppTestSupport.idleUntil(() -> server.last("PUT", "/1/customer/delCallsRecord") != null);
        // The record's own _id is sent as orderId, not the doctor's id.
        assertEquals("{\"orderId\":\"o1\"}", server.last("PUT", "/1/customer/delCallsRecord").body);
        assertTrue(AppTestSupport.screenText(log).contains("李医生"));
    }

    @Test
    public void aCallNeedsTheDeviceIdAndAShortBalanceLeadsToRecharge() throws Exception {
        ApiServer server = AppTestSupport.server(dir.getRoot());
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/calls", 200, CALLS);
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/getCalleePrice", 200,
                "{\"initiatePayment\":0,\"paymentPerMin\":0}");
        AppTestSupport.answer(dir.getRoot(), "POST", "/1/customer/callDoc", 400,
                "{\"code\":1303,\"msg\":\"余额不足10元，请充值\"}");
        AppTestSupport.signIn(USER);
        RecentActivity log = openCallLog();
        ListView list = (ListView) log.findViewById(R.id.list_view);

        // Without the phone-state permission there is no device id: nothing is asked of the server.
        shadowOf(list).performItemClick(1);
        // Row 1 is 李医生's missed incoming call. This test never granted READ_PHONE_STATE, so the
        // attempt stops at a toast and no price request is made.
        assertEquals("设备信息异常，暂时无法拨打", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.last("GET", "/1/customer/getCalleePrice"));

        // A free call goes straight to the server, which answers that the balance is short.
        deviceMayBeRead();
        shadowOf(list).performItemClick(1);
        // With both payments at zero no price dialog is confirmed: callDoc goes out directly, and
        // the msg of its 400 answer is shown in a dialog.
        AppTestSupport.idleUntil(() -> Screens.dialogText().contains("余额不足10元，请充值"));
        assertEquals("calleeId=doc8", server.last("GET", "/1/customer/getCalleePrice").query);
        // Calling back an incoming record uses its callerId, doc8, as the callee.
        assertTrue(server.last("POST", "/1/customer/callDoc").body.contains("\"calleeId\":\"doc8\""));
        Screens.press(R.id.button1);
        // Confirming the balance dialog opens the recharge screen.
        assertEquals(RechargeActivity.class.getName(), Screens.nextName(log));
    }
}

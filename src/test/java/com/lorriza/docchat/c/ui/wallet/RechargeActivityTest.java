/*
 * Tests the recharge screen with both pay methods, and WeChat's answer screen. setUp loads two
 * recharge options, and open() returns the ActivityController so a test can later hand the same
 * screen a new Intent. choose() taps a grid option and then a pay method in the dialog that
 * follows. Alipay's result is set through AlipayUtils.setPayAnswer, which tearDown resets;
 * WeChat's result is built here as a PayResp bundle sent to WXPayEntryActivity.
 */
package com.lorriza.docchat.c.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.alipay.AlipayUtils;
import com.lorriza.docchat.c.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * J38: recharge the wallet. The pay services are stand-ins: Alipay answers "cancelled" and WeChat is
 * not installed, so nothing is paid unless a test itself says the payment went through.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() {
        AppTestSupport.server(dir.getRoot());
        WalletTests.signIn("");
        // Option 0 pays 50 for 50; option 1 pays 95 for 100.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/common/recharge/options", 200, "{\"data\":["
                + "{\"price_dis\":50,\"price_pay\":50,\"desc\":\"充50元\"},"
                + "{\"price_dis\":100,\"price_pay\":95,\"desc\":\"充100元送5元\"}]}");
    }

    @After
    public void tearDown() {
        // Resets to "6001" after each test, so a "9000" set in one test does not carry into the
        // next.
        AlipayUtils.setPayAnswer("6001");
    }

    /** The screen as CallDoctor starts it when the balance is too low for a call. */
    private ActivityController<RechargeActivity> open() {
        // setup() returns the controller, which is kept so newIntent can later be called on this
        // same screen.
        ActivityController<RechargeActivity> controller = Robolectric.buildActivity(RechargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class)).setup();
        final RechargeActivity screen = controller.get();
        // Waits until the second option's text shows, meaning the options have loaded.
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(screen).contains("充100元送5元"));
        return controller;
    }

    private static void choose(RechargeActivity screen, int position, int payWay) {
        // The Robolectric shadow performs the grid click by position.
        shadowOf((GridView) screen.findViewById(R.id.grid_view)).performItemClick(position);
        // The click opens a pay-method dialog, and the given id picks Alipay or WeChat in it.
        AppTestSupport.tap(WalletTests.latestDialog().findViewById(payWay));
    }

    @Test
    public void alipayThatIsNotPaidShowsFailureAndKeepsTheScreen() {
        final RechargeActivity screen = open().get();
        assertTrue(AppTestSupport.screenText(screen).contains("充50元"));
        // Option 1, paying 95 for 100, with Alipay.
        choose(screen, 1, R.id.pay_ali);
        final String failed = screen.getString(R.string.recharge_failed);
        // The failure text comes from resources.
        AppTestSupport.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // Only the test's own word makes the stand-in answer "paid"; then the screen closes with OK.
        AlipayUtils.setPayAnswer("9000");
        // The same option again, now with the paid answer set.
        choose(screen, 1, R.id.pay_ali);
        AppTestSupport.idleUntil(() -> screen.isFinishing());
        // A paid Alipay answer makes the screen finish with RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void wechatPayAsksTheServerForAnOrderAndTellsTheUserWechatIsMissing() {
        final RechargeActivity screen = open().get();
        // The order answer WeChat pay asks for.
        AppTestSupport.answer(dir.getRoot(), "POST", "/1/customer/wxRecharge", 200,
                "{\"prepayId\":\"wx-p1\",\"timestamp\":1500000000}");
        // Option 0, 50, with WeChat.
        choose(screen, 0, R.id.pay_wx);
        // The order is requested before the missing-WeChat toast appears, so the request body
        // below exists even though nothing is paid.
        AppTestSupport.idleUntil(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        String body = ApiServer.get().last("POST", "/1/customer/wxRecharge").body;
        // money is 50 for option 0, where both prices are 50.
        assertTrue(body, body.contains("\"userId\":\"u1\"") && body.contains("\"money\":50"));
        assertFalse(screen.isFinishing());

        AppTestSupport.answer(dir.getRoot(), "POST", "/1/customer/wxRecharge", 500, "{\"code\":500,\"msg\":\"下单失败\"}");
        // The 500 answer gets its own file while the 200 one sits at wxRecharge.json; deleting the
        // 200 file leaves only the failure.
        new java.io.File(dir.getRoot(), "POST/1/customer/wxRecharge.json").delete();
        choose(screen, 0, R.id.pay_wx);
        // The server's msg is shown as the toast.
        AppTestSupport.idleUntil(() -> "下单失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** WeChat's answer as it reaches the app's entry screen. */
    private static Intent wechatAnswer(int errCode) {
        // Only errCode is set; toBundle writes the response into extras, the form the entry screen
        // reads from its Intent.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras);
    }

    @Test
    public void wechatsAnswerIsShownAndOnlyAPaidOneReturnsToRecharge() {
        // A user cancel shows the cancel toast, closes the screen and starts nothing else.
        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class,
                wechatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL)).setup().get();
        assertEquals(cancelled.getString(R.string.recharge_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());

        // A paid answer, made by this test: the recharge screen is opened again and closes with OK.
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class,
                wechatAnswer(BaseResp.ErrCode.ERR_OK)).setup().get();
        // A paid answer shows the success toast.
        assertEquals(paid.getString(R.string.recharge_success), ShadowToast.getTextOfLatestToast());
        // On success the entry screen starts RechargeActivity again.
        Intent back = shadowOf(paid).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), back.getComponent().getClassName());
        // A recharge screen is opened as the running one, then handed the Intent through
        // newIntent, as an activity already open would receive it.
        ActivityController<RechargeActivity> recharge = open();
        recharge.newIntent(back);
        // Receiving that Intent makes the recharge screen finish with RESULT_OK, as a paid Alipay
        // answer does.
        assertTrue(recharge.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recharge.get()).getResultCode());
    }
}

/*
 * Robolectric tests of the app's web-view screens, driven from the app side. Each test starts the
 * test ApiServer on the temporary folder, gives it canned replies and signs in a fixed user. It
 * then builds an activity from that activity's own start intent and feeds the BridgeWebView
 * messages as if the page had sent them. Checks read back the loaded URL, the extra headers, the
 * next screen started, toasts, dialogs and the request bodies the server recorded. Static state
 * such as APIConstant.needCheckPayStatus, MyApplication.HTTPfailTime and the UserManager user
 * outlives a test, so tests set the parts they rely on.
 */
package com.lorriza.docchat.c.ui.jsview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import apiserver.ApiServer;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.ui.BrowsePicturesActivity;
import com.lorriza.docchat.c.ui.Screens;
import com.lorriza.docchat.c.ui.WebViewActivity;
import com.lorriza.docchat.c.ui.citypay.AreaActivity;
import com.lorriza.docchat.c.ui.doctormessage.ProfileScreens;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J53: the app's web pages: the URL and headers they load, the page's bridge calls, a web payment left unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    /**
     * The id u1 and session token tok1 here are the values the header checks expect back as
     * x-docchat-user-id and x-docchat-session-token.
     */
    static final String USER = "{\"_id\":\"u1\",\"sessionToken\":\"tok1\",\"name\":\"张三\"}";

    /**
     * Each test gets a new folder, and its root is handed both to the server and to every canned
     * answer.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * The cast assumes the view under this id is a BridgeWebView; any other view type fails with
     * ClassCastException.
     */
    static BridgeWebView web(android.app.Activity page, int id) {
        return (BridgeWebView) page.findViewById(id);
    }

    /**
     * Flow: a selectPayment message for 30 opens the pay-method dialog, Alipay is tapped, and the
     * test waits for the cancelled toast; the order body must carry the doctor id d1 from the
     * start intent and the product fields from the message.
     */
    @Test
    public void payPageOrdersByAlipayAndStaysUnpaid() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // The reply holds a prepay id, so the order step succeeds and the flow reaches Alipay,
        // which the test expects to end as cancelled.
        AppTestSupport.answer(data.getRoot(), "POST", "/1/order/transfer", 200, "{\"prepayId\":\"p7\",\"timestamp\":1}");
        AppTestSupport.signIn(USER);
        String url = server.url() + "/web/pay/consult.html";
        org.robolectric.android.controller.ActivityController<PayWebViewActivity> screen = Robolectric.buildActivity(
                PayWebViewActivity.class, PayWebViewActivity.getStartIntent(RuntimeEnvironment.getApplication(), "d1", "李医生", url)).setup();
        PayWebViewActivity page = screen.get();
        BridgeWebView web = web(page, R.id.web_view);
        // The URL handed to the start intent is loaded unchanged.
        assertEquals(url, web.getUrl());

        web.handleMessageFromPage("selectPayment", "{\"price\":30,\"balance\":0,\"productCode\":\"consult\","
                + "\"tradeName\":\"图文咨询\",\"tradeDetail\":\"一次\",\"type\":\"product\",\"productId\":\"pr1\"}", null);
        // Idling first lets the pay-method dialog appear before its Alipay button is tapped.
        ProfileScreens.idle();
        ProfileScreens.tapDialog(R.id.pay_ali);
        // The test waits on the toast text, not on a fixed time, because the order request and the
        // pay step run asynchronously.
        AppTestSupport.idleUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        String body = server.last("POST", "/1/order/transfer").body;
        assertTrue(body, body.contains("\"doctorId\":\"d1\"") && body.contains("ali_pay")
                && body.contains("consult") && body.contains("pr1"));
        // The flag stays false after a cancelled pay, which is why the resume below must not ask
        // the page for a status check.
        assertFalse(APIConstant.needCheckPayStatus);
        // Back on the page after the cancelled pay: no status check is asked of the page.
        screen.pause().resume();
        // The test reads false from answerFromPage as "no checkPaymentStatus call is waiting for
        // an answer".
        assertFalse(web.answerFromPage("checkPaymentStatus", "{}"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aWrongPayPasswordAnswerOffersRetryAndTheBackKeyAsksThePage() {
        // HTTPfailTime is a static counter, so it is reset here so that failures counted by
        // earlier tests do not change how this 400 is handled.
        MyApplication.HTTPfailTime = 0;
        AppTestSupport.server(data.getRoot());
        // A 400 carrying code 1524 and a message; the test expects that message as a toast and a
        // dialog offering a retry.
        AppTestSupport.answer(data.getRoot(), "POST", "/1/order/transfer", 400, "{\"code\":1524,\"msg\":\"支付密码错误\"}");
        AppTestSupport.signIn(USER);
        PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class,
                PayWebViewActivity.getStartIntent(RuntimeEnvironment.getApplication(), "d1", "李医生", "http://x/pay.html"))
                .setup().get();
        BridgeWebView web = web(page, R.id.web_view);
        web.handleMessageFromPage("selectPayment", "{\"price\":30,\"balance\":0}", null);
        ProfileScreens.idle();
        ProfileScreens.tapDialog(R.id.pay_wx);
        AppTestSupport.idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Passing the dialog text as the assertion message shows what the dialog actually said
        // when the check fails.
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("支付密码错误,请重试"));

        // Once the page has loaded, the back key asks it first; it keeps the screen open, then lets it close.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://x/pay.html");
        // onPageFinished was called by hand through the shadow's client just above, because
        // Robolectric's WebView loads nothing; only after it does the back key go to the page.
        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        // isClose false is the page's answer to keep the screen, so the activity must still be
        // running.
        assertTrue(web.answerFromPage("backButton", "{\"isClose\":false}"));
        assertFalse(page.isFinishing());
        // goBackFun asks the page again; this time the answer isClose true finishes the activity.
        page.goBackFun();
        web.answerFromPage("backButton", "{\"isClose\":true}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void theBackKeyLeavesAPayPageThatFailedToLoad() {
        AppTestSupport.server(data.getRoot());
        AppTestSupport.signIn(USER);
        PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class,
                PayWebViewActivity.getStartIntent(RuntimeEnvironment.getApplication(), "d1", "李医生", "http://x/pay.html"))
                .setup().get();
        BridgeWebView web = web(page, R.id.web_view);
        // An error (code -2) before the page finishes marks the load as failed. The back key then
        // closes the screen itself instead of asking the page, so no backButton answer is needed.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "http://x/pay.html");
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://x/pay.html");
        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(page.isFinishing());
    }

    /**
     * The invitation URL is on the app's own host, so the user's id and token go out as headers
     * along with the app version.
     */
    @Test
    public void commonPageSendsTheUserInItsHeadersAndOpensVipAreas() {
        AppTestSupport.server(data.getRoot());
        AppTestSupport.signIn(USER);
        // The selected region lives in the shared UserManager, so it is set here so that a region
        // chosen in an earlier test does not carry over.
        UserManager.getInstance().setSelectRegion("");
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class,
                CommonWebActivity.getStartIntent(RuntimeEnvironment.getApplication(), APIConstant.GET_INVITATION_FRIEND, true))
                .setup().get();
        BridgeWebView web = web(page, R.id.web_view);
        assertEquals(APIConstant.GET_INVITATION_FRIEND, web.getUrl());
        // These are the extra headers passed with the WebView's most recent load call.
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        assertEquals("u1", headers.get("x-docchat-user-id"));
        assertEquals("tok1", headers.get("x-docchat-session-token"));
        // The version header is sent for any host; compare the outside-page test, where only this
        // header is present.
        assertEquals("6.1.1", headers.get("x-docchat-app-version"));
        String text = AppTestSupport.screenText(page); // the invitation page has no VIP buttons
        assertFalse(text, text.contains("提交") || text.contains("拨打") || text.contains("消息"));

        // gotoVIP starts AreaActivity and finishes this screen.
        web.handleMessageFromPage("gotoVIP", "{}", null);
        assertEquals(AreaActivity.class.getName(), Screens.nextName(page));
        assertTrue(page.isFinishing());
    }

    /**
     * For a host outside the app, the user id and token headers are left out while the app version
     * is still sent.
     */
    @Test
    public void anOutsidePageGetsNoUserHeaders() {
        AppTestSupport.server(data.getRoot());
        AppTestSupport.signIn(USER);
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class,
                CommonWebActivity.getStartIntent(RuntimeEnvironment.getApplication(), "https://outside.example/page.html", true))
                .setup().get();
        BridgeWebView web = web(page, R.id.web_view);
        assertEquals("https://outside.example/page.html", web.getUrl());
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        assertNull(headers.get("x-docchat-user-id"));
        assertNull(headers.get("x-docchat-session-token"));
        assertEquals("6.1.1", headers.get("x-docchat-app-version"));
    }

    /**
     * The same popToVc message is sent to two screens. The one loaded from an outside host starts
     * nothing, and the one loaded under APIConstant.WEB_ZLY_URL starts the named class.
     */
    @Test
    public void autoPageOpensTheNamedScreenOnlyFromTheAppsOwnHost() {
        AppTestSupport.server(data.getRoot());
        AppTestSupport.signIn(USER);
        AutoWebActivity outside = Robolectric.buildActivity(AutoWebActivity.class,
                AutoWebActivity.getStartIntent(RuntimeEnvironment.getApplication(), "https://outside.example/page.html"))
                .setup().get();
        web(outside, R.id.web_view).handleMessageFromPage("popToVc", "{\"toVc\":\"" + AreaActivity.class.getName() + "\"}", null);
        // A null next-screen name means no activity was started.
        assertNull(Screens.nextName(outside));

        AutoWebActivity own = Robolectric.buildActivity(AutoWebActivity.class,
                AutoWebActivity.getStartIntent(RuntimeEnvironment.getApplication(), APIConstant.WEB_ZLY_URL + "/auto/page.html"))
                .setup().get();
        web(own, R.id.web_view).handleMessageFromPage("popToVc", "{\"toVc\":\"" + AreaActivity.class.getName() + "\"}", null);
        assertEquals(AreaActivity.class.getName(), Screens.nextName(own));
    }

    @Test
    public void messageHistoryPageOpensTheTappedPictures() {
        AppTestSupport.server(data.getRoot());
        AppTestSupport.signIn(USER);
        MessageHistoryWebViewActivity page = Robolectric.buildActivity(MessageHistoryWebViewActivity.class,
                MessageHistoryWebViewActivity.getStartIntent(RuntimeEnvironment.getApplication(), String.format(APIConstant.QR_CODE_URL, "c1")))
                .setup().get();
        BridgeWebView web = web(page, R.id.web_view);
        assertEquals("u1", shadowOf(web).getLastAdditionalHttpHeaders().get("x-docchat-user-id"));
        // pics is a JSON array carried as a string inside the message, and number is the tapped
        // index; with two URLs and index 1 the second picture opens first.
        web.handleMessageFromPage("picClick", "{\"number\":1,\"pics\":\"[\\\"http://i/1.png\\\",\\\"http://i/2.png\\\"]\"}", null);
        Intent pictures = AppTestSupport.nextScreen(page);
        assertEquals(BrowsePicturesActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals(2, pictures.getStringArrayListExtra("img_urls").size());
        assertEquals(1, pictures.getIntExtra("currentPosition", -1));
        // right_none is expected to be true when the browser is opened from this page.
        assertTrue(pictures.getBooleanExtra("right_none", false));
    }

    /**
     * The plain WebViewActivity is built without a server or user: it shows its title, loads its
     * URL into webview_content, and opens no dialog.
     */
    @Test
    public void plainWebScreenShowsItsTitleAndUrl() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.getStartIntent(RuntimeEnvironment.getApplication(), "提现说明", "http://x/qa.html"))
                .setup().get();
        assertTrue(AppTestSupport.screenText(page).contains("提现说明"));
        assertEquals("http://x/qa.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview_content)).getLastLoadedUrl());
        assertNull(ShadowDialog.getLatestDialog());
    }
}

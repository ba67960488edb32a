/*
 * Robolectric tests of the VIP membership screens. The recharge page sends a membership order from
 * the page's selectPayment message, and a failed load shows a refresh button in place of the
 * WebView. The wallet opened from the top-right button lists the member's trades, and the health
 * membership card shows its balance and opens the same recharge page. Each test starts the test
 * server on a new temporary folder, gives it canned replies, signs in the user u1/tok1, and checks
 * the screen text and the recorded requests.
 */
package com.lorriza.docchat.c.ui.jsview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import apiserver.ApiServer;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.ui.doctormessage.ProfileScreens;
import com.lorriza.docchat.c.ui.wallet.VipWalletActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J47 VIP membership recharge: the page's payment choice, an Alipay order left unpaid, the limit records. */
@RunWith(RobolectricTestRunner.class)
public class VipRechargeWebViewActivityTest {

    /**
     * The id u1 and token tok1 are the values VIP_RECHARGE_URL is formatted with, and that the
     * recharge intents are checked against.
     */
    static final String USER = "{\"_id\":\"u1\",\"sessionToken\":\"tok1\",\"name\":\"张三\"}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void thePagesPaymentChoiceOrdersByAlipayAndStaysUnpaid() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // Membership orders go to /1/order/service, not to the transfer endpoint the consultation
        // pay page uses.
        AppTestSupport.answer(data.getRoot(), "POST", "/1/order/service", 200, "{\"prepayId\":\"p9\",\"timestamp\":1}");
        AppTestSupport.signIn(USER);
        VipRechargeWebViewActivity page = Robolectric.buildActivity(VipRechargeWebViewActivity.class,
                VipRechargeWebViewActivity.getStartIntent(RuntimeEnvironment.getApplication(),
                        String.format(APIConstant.VIP_RECHARGE_URL, "u1", "tok1"))).setup().get();
        BridgeWebView web = (BridgeWebView) page.findViewById(R.id.web_view);
        assertTrue(web.getUrl(), web.getUrl().endsWith("/web/member-recharge/member_recharge.html?userId=u1&token=tok1"));

        web.handleMessageFromPage("selectPayment", "{\"price\":99,\"type\":\"membership\",\"balance\":0,"
                + "\"tradeName\":\"VIP会员\",\"tradeDetail\":\"一年\",\"serviceValue\":\"s1\"}", null);
        ProfileScreens.idle();
        ProfileScreens.tapDialog(R.id.pay_ali);
        AppTestSupport.idleUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        String body = server.last("POST", "/1/order/service").body;
        // The order body must carry the page's type, price and serviceValue and the chosen method
        // ali_pay, so the page's values are passed through as given.
        assertTrue(body, body.contains("\"type\":\"membership\"") && body.contains("\"price\":99")
                && body.contains("ali_pay") && body.contains("\"serviceValue\":\"s1\""));
        // After the cancelled Alipay step the status-check flag stays false.
        assertEquals(false, APIConstant.needCheckPayStatus);
    }

    @Test
    public void aPageThatFailedToLoadShowsTheRefreshButton() {
        AppTestSupport.server(data.getRoot());
        AppTestSupport.signIn(USER);
        VipRechargeWebViewActivity page = Robolectric.buildActivity(VipRechargeWebViewActivity.class,
                VipRechargeWebViewActivity.getStartIntent(RuntimeEnvironment.getApplication(),
                        String.format(APIConstant.VIP_RECHARGE_URL, "u1", "tok1"))).setup().get();
        BridgeWebView web = (BridgeWebView) page.findViewById(R.id.web_view);
        // The order of calls matters: the error is reported first, then progress reaches 100 and
        // the page finishes, so the screen already knows the load failed when it decides what to
        // show.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", web.getUrl());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        // After a failed load the refresh button is visible and the WebView is gone, not just
        // hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.refresh_btn).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void limitRecordsListTheMembersTrades() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // Two trades with epoch-millisecond times, one credit (+100) and one debit (-10), enough
        // to fill two rows.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/membership/trades", 200, "{\"items\":["
                + "{\"title\":\"充值VIP\",\"value\":\"+100\",\"createdAt\":1500000000000},"
                + "{\"title\":\"领取代金券\",\"value\":\"-10\",\"createdAt\":1500000100000}]}");
        AppTestSupport.signIn(USER);
        VipRechargeWebViewActivity page = Robolectric.buildActivity(VipRechargeWebViewActivity.class,
                VipRechargeWebViewActivity.getStartIntent(RuntimeEnvironment.getApplication(),
                        String.format(APIConstant.VIP_RECHARGE_URL, "u1", "tok1"))).setup().get();
        VipWalletActivity wallet = Robolectric.buildActivity(VipWalletActivity.class,
                ProfileScreens.tapStarts(page, R.id.top_right, VipWalletActivity.class)).setup().get();
        final ListView list = (ListView) wallet.findViewById(R.id.list_view);
        // Waiting for at least two rows leaves room for extra rows if the list has already loaded
        // more.
        AppTestSupport.idleUntil(() -> ProfileScreens.rows(list).getCount() >= 2);
        // The first page asked (the list may go on to ask the next one meanwhile).
        ApiServer.Request first = null;
        // The loop keeps the first trades request, not the last, since the list may already have
        // asked for the next page.
        for (ApiServer.Request r : server.requests()) {
            if (first == null && r.path.equals("/1/membership/trades")) {
                first = r;
            }
        }
        // Prefixing "?" makes the bare query string parse as a URI so getQueryParameter can read
        // it; pageNum 0 shows paging starts at 0.
        assertEquals("0", android.net.Uri.parse("?" + first.query).getQueryParameter("pageNum"));
    }

    @Test
    public void healthMembershipCardShowsItsBalanceAndRechargesThroughTheVipPage() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // One card of type lorriza with balance 120; the row is expected to read "高级会员额度" and
        // "余额：120元".
        AppTestSupport.answer(data.getRoot(), "GET", "/1/customer/membership", 200,
                "{\"type\":\"lorriza\",\"title\":\"高级会员\",\"subTitle\":\"体检报销\",\"balance\":120}");
        AppTestSupport.signIn(USER);
        com.lorriza.docchat.c.ui.healthy.HealthVipWalletActivity card = Robolectric.buildActivity(
                com.lorriza.docchat.c.ui.healthy.HealthVipWalletActivity.class,
                com.lorriza.docchat.c.ui.healthy.HealthVipWalletActivity.getStartIntent(RuntimeEnvironment.getApplication(), "lorriza"))
                .setup().get();
        final ListView cards = (ListView) card.findViewById(R.id.health_vip_wallet_card);
        AppTestSupport.idleUntil(() -> cards.getAdapter().getCount() == 1);
        // The card type given in the start intent is sent as the cardType query parameter.
        assertEquals("lorriza", android.net.Uri.parse("?" + server.last("GET", "/1/customer/membership").query)
                .getQueryParameter("cardType"));
        String row = AppTestSupport.screenText(card);
        assertTrue(row, row.contains("高级会员额度") && row.contains("高级会员") && row.contains("余额：120元"));

        android.content.Intent recharge = ProfileScreens.tapStarts(card, R.id.health_vip_wallet_recharge, VipRechargeWebViewActivity.class);
        // The card's recharge button opens the same VIP page, with the signed-in user's id and
        // token in its URL.
        assertTrue(recharge.getStringExtra("url").endsWith("member_recharge.html?userId=u1&token=tok1"));
    }
}

/*
 * Follows a red packet through the moment publishing flow and through a moment's own page.
 * openFromPublish signs in a user who has a pay password, builds the publish screen, taps its
 * money button and returns the for-result intent. It keeps the publish screen in the publish
 * field, so tests can hand results back to it with receiveResult. The red packet screen checks
 * count and money as they are typed, creates an order, pays it and returns the hongbaoId. The
 * publish screen then sends that id with the moment, or, once the packet is withdrawn, drops it so
 * the money button opens a fresh red packet screen. The last test opens a packet from a moment's
 * page and follows its result and record screens.
 */
package com.lorriza.docchat.c.ui.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.alipay.AlipayUtils;
import com.lorriza.docchat.c.ui.account.MessageActivity;
import com.lorriza.docchat.c.ui.dynamic.CommentActivity;
import com.lorriza.docchat.c.ui.wallet.MyWalletActivity;
import com.lorriza.docchat.c.ui.dynamic.MomentTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J23: a red packet put into a new moment: create and pay, withdraw; and one opened from a moment. */
@RunWith(RobolectricTestRunner.class)
public class DynamicRedPacketActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Adds hasPayPwd true to the ME user JSON, so the signed-in user has a pay password for
     * balance payment.
     */
    private static final String ME_WITH_PAY_PASSWORD = MomentTestSupport.ME.replace("{", "{\"hasPayPwd\":true,");

    /**
     * Set by openFromPublish; tests hand red packet results back to it.
     */
    private MessageActivity publish;

    /** The red packet screen as the publish screen's red packet button opens it. */
    private ShadowActivity.IntentForResult openFromPublish() {
        // Sign-in comes before the publish screen is built, and every test that calls this relies
        // on that.
        AppTestSupport.signIn(ME_WITH_PAY_PASSWORD);
        publish = MomentTestSupport.publishScreen(MessageActivity.getStartIntent(RuntimeEnvironment.getApplication(), true, ""));
        publish.findViewById(R.id.rl_publish_money).performClick();
        // The money button starts the red packet screen for a result, so the intent is read from
        // the for-result record and not from the plain started-activity list.
        ShadowActivity.IntentForResult next = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(DynamicRedPacketActivity.class.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    /**
     * Argument order is count then money, but money is typed first; for example, enter(red, "5",
     * "10") sets money 10 and count 5.
     */
    private static void enter(Activity red, String count, String money) {
        ((EditText) red.findViewById(R.id.et_red_packet_monet_num)).setText(money);
        ((EditText) red.findViewById(R.id.et_red_packet_num)).setText(count);
    }

    @Test
    public void redPacketPaidFromBalanceGoesOutWithTheMoment() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // A balance of 50 against a packet total of 10.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/customer/wallet", 200, "{\"amount\":50}");
        AppTestSupport.answer(data.getRoot(), "POST", "/1/order/hongbao", 200, "{\"prepayId\":\"pp1\"}");
        // The status answer marks the order paid and names hongbao hb1, the id the moment later
        // carries.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/order/prepareOrderStatus", 200, "{\"hongbaoId\":\"hb1\",\"payStatus\":\"paid\"}");
        AppTestSupport.answer(data.getRoot(), "POST", "/1/customer/moment_red_paper", 200, "{}");
        ShadowActivity.IntentForResult open = openFromPublish();
        // Built from the intent the publish screen started, so any extras it carries reach the red
        // packet screen.
        final DynamicRedPacketActivity red = Robolectric.buildActivity(DynamicRedPacketActivity.class, open.intent).setup().get();

        enter(red, "5", "10");
        // Count 5 with money 10 shows a total of 10.00, not 50.00: the typed money is the whole
        // total and is not multiplied by the count.
        assertEquals("10.00", ((TextView) red.findViewById(R.id.tv_total_publish_money)).getText().toString());
        red.findViewById(R.id.tv_publish_money).performClick();
        // Waits for the payment-choice dialog opened by the pay button.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.balance_pay).performClick();
        // The PIN view's second child is its EditText; no confirm button is pressed, so typing six
        // digits alone must carry on to payment.
        View pin = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pwd);
        ((EditText) ((ViewGroup) pin).getChildAt(1)).setText("123456");
        // Finishing marks the whole order, pay and status sequence as done.
        AppTestSupport.idleUntil(red::isFinishing);

        assertEquals(red.getString(R.string.recharge_success), ShadowToast.getTextOfLatestToast());
        String order = server.last("POST", "/1/order/hongbao").body;
        // The order body has sys_pay for the balance, price 10.0 as a decimal and totalCount 5,
        // and it never contains the PIN text.
        assertTrue(order, order.contains("\"payType\":\"sys_pay\"") && order.contains("\"price\":10.0")
                && order.contains("\"totalCount\":5") && !order.contains("123456"));
        // The status query is exactly prepareId, taken from the order's prepayId pp1, followed by
        // type hongbao.
        assertEquals("prepareId=pp1&type=hongbao", server.last("GET", "/1/order/prepareOrderStatus").query);

        // Hands the red packet screen's result code and intent to the publish screen, as the
        // system would when that screen returns.
        shadowOf(publish).receiveResult(open.intent, shadowOf(red).getResultCode(), shadowOf(red).getResultIntent());
        ((EditText) publish.findViewById(R.id.message)).setText("Lucky draw");
        // Runs queued main-looper work after typing, before the publish button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        publish.findViewById(R.id.message_top_right).performClick();
        AppTestSupport.idleUntil(() -> server.last("POST", "/1/customer/moment_red_paper") != null);
        String body = server.last("POST", "/1/customer/moment_red_paper").body;
        // The moment carries the paid hongbao id hb1 and the typed text as message2Customer.
        assertTrue(body, body.contains("\"hongbao\":\"hb1\"") && body.contains("\"message2Customer\":\"Lucky draw\""));
    }

    /** The amounts the screen refuses, each with its own tip; Alipay (stand-in) leaves it unpaid. */
    @Test
    public void badAmountsAreRefusedAndAnUnpaidAlipayOrderStaysOnScreen() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "GET", "/1/customer/wallet", 200, "{\"amount\":0}");
        // The order answer lets the payment path start; no status answer is registered, because no
        // status check is expected.
        AppTestSupport.answer(data.getRoot(), "POST", "/1/order/hongbao", 200, "{\"prepayId\":\"pp2\"}");
        final DynamicRedPacketActivity red = Robolectric.buildActivity(DynamicRedPacketActivity.class, openFromPublish().intent).setup().get();
        // Each refused amount must show its own tip string in this view and disable the pay
        // button.
        TextView tip = (TextView) red.findViewById(R.id.tv_tip_publish_packet);
        View pay = red.findViewById(R.id.tv_publish_money);

        // Count 0 with money 10: tip_red_packet_one.
        enter(red, "0", "10");
        assertEquals(red.getString(R.string.tip_red_packet_one), tip.getText().toString());
        assertFalse(pay.isEnabled());
        // Count 101 with money 1: tip_red_packet_less.
        enter(red, "101", "1");
        assertEquals(red.getString(R.string.tip_red_packet_less), tip.getText().toString());
        assertFalse(pay.isEnabled());
        // Count 2 with money 1000: tip_red_packet_more.
        enter(red, "2", "1000");
        assertEquals(red.getString(R.string.tip_red_packet_more), tip.getText().toString());
        assertFalse(pay.isEnabled());

        // Count 2 with money 1 is accepted: the button is enabled and the tip is hidden.
        enter(red, "2", "1");
        assertTrue(pay.isEnabled() && !tip.isShown());
        // Sets the answer the payment helper returns; with this answer, the order below must end
        // unpaid.
        AlipayUtils.setPayAnswer("6001");
        pay.performClick();
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_ali).performClick();
        // Failure is reported with the recharge_failed toast.
        AppTestSupport.idleUntil(() -> red.getString(R.string.recharge_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The order still went out with ali_pay, but no status check followed and the screen stays
        // open.
        assertTrue(server.last("POST", "/1/order/hongbao").body.contains("\"payType\":\"ali_pay\""));
        assertNull(server.last("GET", "/1/order/prepareOrderStatus"));
        assertFalse(red.isFinishing());
    }

    /** An attached red packet is shown and withdrawn; the moment then goes out without it. */
    @Test
    public void attachedRedPacketIsWithdrawn() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "DELETE", "/1/order/hongbao", 200, "{}");
        // The red packet screen is not built here; only the publish screen's reaction to a paid
        // result is tested.
        ShadowActivity.IntentForResult open = openFromPublish();
        // What the red packet screen hands back once paid (see the test above).
        shadowOf(publish).receiveResult(open.intent, Activity.RESULT_OK, new Intent()
                .putExtra(DynamicRedPacketActivity.RED_PACKET_NUM, 5).putExtra(DynamicRedPacketActivity.RED_PACKET_MONEY, 10f)
                .putExtra("hongbaoId", "hb1"));
        // Runs queued main-looper work so the publish screen applies the result before its money
        // button is tapped again.
        shadowOf(Looper.getMainLooper()).idle();
        publish.findViewById(R.id.rl_publish_money).performClick();
        // With a packet attached, the same button now starts the detail screen for a result,
        // instead of the red packet screen.
        ShadowActivity.IntentForResult detail = shadowOf(publish).getNextStartedActivityForResult();
        final DetailDynamicRedActivity shown = Robolectric.buildActivity(DetailDynamicRedActivity.class, detail.intent).setup().get();
        String text = AppTestSupport.screenText(shown);
        // The detail shows count 5 and money 10 as 10.00.
        assertTrue(text, text.contains("5") && text.contains("10.00"));

        // Withdrawal takes three taps: the top_right menu, tv_send_back, then button2 in the
        // confirm alert.
        shown.findViewById(R.id.top_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_back).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button2).performClick();
        AppTestSupport.idleUntil(shown::isFinishing);
        // The DELETE names the packet only by hongbaoId=hb1 in its query.
        assertEquals("hongbaoId=hb1", server.last("DELETE", "/1/order/hongbao").query);
        // The detail screen's result goes back to the publish screen, which must drop the packet.
        shadowOf(publish).receiveResult(detail.intent, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());

        // With the packet withdrawn, the money button must again open the red packet screen.
        publish.findViewById(R.id.rl_publish_money).performClick();
        assertEquals(DynamicRedPacketActivity.class.getName(),
                shadowOf(publish).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** A moment's red packet opened from its page shows the amount; its record page links to the wallet. */
    @Test
    public void momentRedPacketOpenedAndItsRecordViewed() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "GET", "/1/moment/messageMomentDetail", 200,
                MomentTestSupport.moment("m1", "tea helps", "u2", "Dr Wang"));
        // isSuccess true, with sender Dr Wang and amount 1.5; the opened screen must show both.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/red_paper/get_red_paper", 200,
                "{\"isSuccess\":true,\"name\":\"Dr Wang\",\"redPaperAmount\":1.5,\"redPaperNumber\":3}");
        AppTestSupport.signIn(MomentTestSupport.ME);
        // Built for moment m1 of u2; with these arguments the open dialog must appear by itself,
        // without any tap.
        final CommentActivity page = Robolectric.buildActivity(CommentActivity.class, CommentActivity.getStartIntent(
                RuntimeEnvironment.getApplication(), "u2", "m1", false, -1, 3, true, 2)).setup().get();
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's detail text must match exactly, including the count 2.
        assertEquals("今日还可开启2次动态红包", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.detail)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.open).performClick();
        // Waits both for the open request to be sent and for the dialog to close.
        AppTestSupport.idleUntil(() -> server.last("GET", "/1/red_paper/get_red_paper") != null && !ShadowDialog.getLatestDialog().isShowing());
        // The moment is named as moment_id, with an underscore, unlike the momentId used by other
        // requests.
        assertEquals("moment_id=m1", server.last("GET", "/1/red_paper/get_red_paper").query);
        // The result screen is built from the intent the comment page started.
        MomentRedPaperActivity opened = Robolectric.buildActivity(MomentRedPaperActivity.class,
                MomentTestSupport.nextStarted(page, MomentRedPaperActivity.class)).setup().get();
        String text = AppTestSupport.screenText(opened);
        assertTrue(text, text.contains("Dr Wang给你的红包") && text.contains("1.5"));
        // Closing it with the follow box left ticked follows the sender.
        AppTestSupport.answer(data.getRoot(), "PUT", "/1/customer/favoriteDoc", 200, "{}");
        opened.findViewById(R.id.right_btn).performClick();
        AppTestSupport.idleUntil(() -> server.last("PUT", "/1/customer/favoriteDoc") != null);
        // The body names the sender as docChatNum "8u2", not as the plain id u2.
        assertEquals("{\"docChatNum\":\"8u2\"}", server.last("PUT", "/1/customer/favoriteDoc").body);

        // TO_HONGBAO_INFO filled with hb1, plus the title shown on the record page.
        RedPacketWebActivity record = Robolectric.buildActivity(RedPacketWebActivity.class, RedPacketWebActivity.getStartIntent(
                page, String.format(com.lorriza.docchat.c.http.APIConstant.TO_HONGBAO_INFO, "hb1"), "红包领取记录")).setup().get();
        com.github.lzyzsd.jsbridge.BridgeWebView web = (com.github.lzyzsd.jsbridge.BridgeWebView) record.findViewById(R.id.web_view);
        // The web view must load a URL ending with the hongbaoInfo path and the packet id.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/hongbaoInfo?hongbaoId=hb1"));
        // The load must carry the x-docchat-user-id header holding me1, the signed-in user's id.
        assertEquals("me1", shadowOf(web).getLastAdditionalHttpHeaders().get("x-docchat-user-id"));
        // The page's gotoMyWallet bridge call must start MyWalletActivity from the record screen.
        web.handleMessageFromPage("gotoMyWallet", "", null);
        MomentTestSupport.nextStarted(record, MyWalletActivity.class);
    }
}

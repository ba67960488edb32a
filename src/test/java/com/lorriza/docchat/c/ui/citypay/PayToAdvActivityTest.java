/*
 * Covers the paid-promotion account screen and the screens it opens. The helper answers the
 * marketing-info request, signs in, and waits for the remaining balance to show. The tests then
 * check the figures and a new per-customer bid, a top-up that is refused below the minimum and
 * then ordered by Alipay, a lowest coupon cost the server rejects, and amounts typed with a unit
 * that are never sent.
 */
package com.lorriza.docchat.c.ui.citypay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.doctormessage.ProfileScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J45 paid promotion account: its figures, the bid per customer, a top-up that the pay stand-in leaves unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayToAdvActivityTest {

    /**
     * isOccupationSet is true on this user. The tests never exercise a user without it.
     */
    static final String USER = "{\"_id\":\"u1\",\"sessionToken\":\"tok1\",\"name\":\"张三\",\"isOccupationSet\":true}";
    /**
     * The expected figures fit this data: ¥80.00 is remainBalance, frozen ¥20 is 100 − 80, the 2
     * claimed coupons are 5 − 3, 30元/人 is cps, and 3 consumed users is checkinNum.
     */
    static final String CPS = "{\"balance\":100,\"remainBalance\":80,\"cps\":30,\"checkinNum\":3,\"consumedMemberSize\":5}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private PayToAdvActivity open() {
        AppTestSupport.answer(data.getRoot(), "GET", "/1/customer/getMarketingInfo", 200, CPS);
        AppTestSupport.signIn(USER);
        final PayToAdvActivity adv = Robolectric.buildActivity(PayToAdvActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayToAdvActivity.class)).setup().get();
        // Marketing info loads asynchronously, so callers get the screen only after ¥80.00 is
        // shown.
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(adv).contains("¥80.00"));
        return adv;
    }

    @Test
    public void figuresShowAndANewBidIsSent() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "POST", "/1/customer/marketing/costPerSale", 200, "{}");
        PayToAdvActivity adv = open();
        String text = AppTestSupport.screenText(adv);
        assertTrue(text, text.contains("30元/人") && text.contains("已消费用户:3位") && text.contains("冻结金额¥20  (2张券已领)"));

        BiddenActivity bid = Robolectric.buildActivity(BiddenActivity.class,
                ProfileScreens.tapStarts(adv, R.id.change_cps, BiddenActivity.class)).setup().get();
        ((EditText) bid.findViewById(R.id.authcode)).setText("20");
        // A bid of 20 against the remaining 80 gives the expected 4 users, because 80 / 20 = 4.
        assertEquals("预计可获得4位用户", ProfileScreens.text(bid, R.id.will_num));
        ProfileScreens.click(bid, R.id.submit);
        AppTestSupport.idleUntil(bid::isFinishing);
        // The new bid is sent as the number 20.
        assertTrue(server.last("POST", "/1/customer/marketing/costPerSale").body.contains("\"cps\":20"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topUpByAlipayIsOrderedAndStaysUnpaid() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "GET", "/1/customer/wallet", 200, "{\"amount\":10}");
        AppTestSupport.answer(data.getRoot(), "POST", "/1/order/service", 200, "{\"prepayId\":\"p1\",\"timestamp\":1}");
        PayToAdvActivity adv = open();

        ProfileScreens.click(adv, R.id.recharge);
        Dialog recharge = ShadowDialog.getLatestDialog();
        ((EditText) recharge.findViewById(R.id.message)).setText("0.5");
        // button3 confirms the recharge dialog. At 0.5, below the 1元 minimum, the amount is
        // refused with a toast before any request is made.
        AppTestSupport.tap(recharge.findViewById(R.id.button3));
        assertEquals("最低充值金额1元", ShadowToast.getTextOfLatestToast());
        // The wallet is not queried for a refused amount.
        assertNull(server.last("GET", "/1/customer/wallet"));

        ((EditText) recharge.findViewById(R.id.message)).setText("50");
        AppTestSupport.tap(recharge.findViewById(R.id.button3));
        // An amount of 50 passes the check, so the app queries the wallet and then opens a payment
        // dialog that replaces the recharge dialog.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != recharge);
        ProfileScreens.tapDialog(R.id.pay_ali);
        // The Alipay attempt is not completed, and the screen reports it as cancelled.
        AppTestSupport.idleUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        String body = server.last("POST", "/1/order/service").body;
        // The service order is typed as marketing and carries the price 50 and the Alipay method.
        assertTrue(body, body.contains("\"type\":\"marketing\"") && body.contains("\"price\":50") && body.contains("ali_pay"));
    }

    @Test
    public void lowestCouponCostRefusedByTheServerShowsItsMessageAndStays() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // A 500 reply with a code and msg. The screen is expected to toast the msg text as given.
        AppTestSupport.answer(data.getRoot(), "POST", "/1/customer/marketing/lowestCost", 500,
                "{\"code\":1601,\"msg\":\"最低消费不能低于10元\"}");
        PayToAdvActivity adv = open();
        final CouponSettingActivity setting = Robolectric.buildActivity(CouponSettingActivity.class,
                ProfileScreens.tapStarts(adv, R.id.coupon_setting, CouponSettingActivity.class)).setup().get();
        ((EditText) setting.findViewById(R.id.lowest_cost)).setText("5");
        ProfileScreens.click(setting, R.id.submit);
        AppTestSupport.idleUntil(() -> "最低消费不能低于10元".equals(ShadowToast.getTextOfLatestToast()));
        // The typed value 5 is sent even though the server refuses it.
        assertTrue(server.last("POST", "/1/customer/marketing/lowestCost").body.contains("5"));
        // A refused cost leaves the setting screen open so the value can be changed.
        assertFalse(setting.isFinishing());
    }

    @Test
    public void aTopUpAmountWithAUnitIsIgnoredAndNothingIsOrdered() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        PayToAdvActivity adv = open();
        ProfileScreens.click(adv, R.id.recharge);
        Dialog recharge = ShadowDialog.getLatestDialog();
        ((EditText) recharge.findViewById(R.id.message)).setText("50元");
        AppTestSupport.tap(recharge.findViewById(R.id.button3));
        assertNull(server.last("GET", "/1/customer/wallet"));
        assertTrue(recharge.isShowing());
    }

    @Test
    public void aLowestCostWithAUnitShowsTheHintAndIsNotSent() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        PayToAdvActivity adv = open();
        CouponSettingActivity setting = Robolectric.buildActivity(CouponSettingActivity.class,
                ProfileScreens.tapStarts(adv, R.id.coupon_setting, CouponSettingActivity.class)).setup().get();
        ((EditText) setting.findViewById(R.id.lowest_cost)).setText("10元");
        ProfileScreens.click(setting, R.id.submit);
        // A lowest cost with a unit shows the coupon-setting hint, and the screen neither sends it
        // nor closes.
        assertEquals(setting.getString(R.string.coupon_setting_hint), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("POST", "/1/customer/marketing/lowestCost"));
        assertFalse(setting.isFinishing());
    }
}

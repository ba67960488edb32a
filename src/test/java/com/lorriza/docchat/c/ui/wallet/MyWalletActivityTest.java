/*
 * Checks the wallet screen and where it leads: balance loading, the help page, coupon history, the
 * rules of the withdraw button, retry after a failed load, and an empty coupon list. openWallet
 * reaches the wallet as a user does, through MainTabActivity's "me" tab, and CertifyActivityTest
 * reuses it. Answers are files in the temporary folder, so a test changes what the server says by
 * writing a new answer or deleting an old file.
 */
package com.lorriza.docchat.c.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.eventbean.RefreshEvent;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.WebViewActivity;
import com.lorriza.docchat.c.ui.wallet.expend.WithdrawPageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J36: the wallet from the "me" tab: balance, coupon history, and where "withdraw" leads. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() {
        AppTestSupport.server(dir.getRoot());
        // Signs in with no added user fields, unlike the other wallet tests.
        WalletTests.signIn("");
    }

    /**
     * Only the amount varies; the limits stay at 10 and 5000, which the minimum toast and the
     * withdrawalsMax extra come from. A float joins as text, so 5f is written as 5.0, still valid
     * JSON.
     */
    private void wallet(float amount) {
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/wallet", 200,
                "{\"amount\":" + amount + ",\"withdrawalsMin\":10,\"withdrawalsMax\":5000}");
    }

    /** Opens the wallet as a user does: the app's start, the "me" tab, then "wallet". */
    static MyWalletActivity openWallet() {
        // The real main screen; the taps below go to the "me" tab and then its wallet entry.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        AppTestSupport.tap(main.findViewById(R.id.tab_me));
        AppTestSupport.tap(main.findViewById(R.id.wallet));
        Intent next = AppTestSupport.nextScreen(main);
        // Confirms the Intent targets the wallet before building the wallet from it, so extras
        // arrive as the app sets them.
        assertEquals(MyWalletActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MyWalletActivity.class, next).setup().get();
    }

    @Test
    public void walletShowsTheBalanceAndTheCouponHistory() {
        // 123.5 is shown as 123.50.
        wallet(123.5f);
        // Two coupons: a used call coupon valid from 9 to 18 each day, and a discount coupon with
        // a description and an expiry.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/historyCoupons", 200, "["
                + "{\"title\":\"通话券\",\"type\":1,\"rmb\":5,\"dateBegin\":1500000000000,\"dateEnd\":1500500000000,"
                + "\"timeBegin\":\"9\",\"timeEnd\":\"18\",\"isConsumed\":true},"
                + "{\"title\":\"折扣券\",\"type\":2,\"rmbDescription\":\"8折\",\"expiredAt\":1500000000000}]");
        final MyWalletActivity wallet = openWallet();
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(wallet).contains("123.50"));
        // The wallet request sends the user id u1 as a query parameter.
        assertEquals("u1", Uri.parse("?" + ApiServer.get().last("GET", "/1/customer/wallet").query)
                .getQueryParameter("userId"));

        // The withdraw help page opens in the app's web screen.
        AppTestSupport.tap(wallet.findViewById(R.id.my_wallet_btn));
        Intent help = AppTestSupport.nextScreen(wallet);
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        // The help URL is the server's base URL plus a fixed path, so it follows wherever the
        // local server listens.
        assertEquals(ApiServer.get().url() + "/web/qa/withdraw.html", help.getStringExtra("url"));

        // The history entry opens the coupon list screen.
        AppTestSupport.tap(wallet.findViewById(R.id.history_coupon));
        Intent next = AppTestSupport.nextScreen(wallet);
        final CouponUnableActivity coupons =
                Robolectric.buildActivity(CouponUnableActivity.class, next).setup().get();
        final ListView list = (ListView) coupons.findViewById(R.id.list_view);
        // The stand-in answers every page alike, so the list may have asked for more pages.
        AppTestSupport.idleUntil(() -> list.getChildCount() >= 2);
        // Reads the first historyCoupons request, not the last, since later page requests may
        // follow; the list asks for pages of 20.
        assertEquals("20", Uri.parse("?" + ApiServer.get().requests().stream()
                .filter(r -> r.path.equals("/1/customer/historyCoupons")).findFirst().get().query)
                .getQueryParameter("pageSize"));
        String text = AppTestSupport.screenText(coupons);
        // The hours 9 and 18 are shown as 9:00 and 18:00 in a sentence.
        assertTrue(text, text.contains("通话券") && text.contains("折扣券") && text.contains("每天9:00至18:00可用"));
    }

    /**
     * Three outcomes of the withdraw button: below the minimum, not certified, certified.
     */
    @Test
    public void withdrawNeedsTheMinimumThenCertification() {
        // 5 is below the minimum of 10.
        wallet(5f);
        final MyWalletActivity wallet = openWallet();
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(wallet).contains("5.00"));
        AppTestSupport.tap(wallet.findViewById(R.id.withdraw));
        assertEquals("金额小于10不能提现", ShadowToast.getTextOfLatestToast());
        // No screen was started, so nextScreen returns null.
        assertNull(AppTestSupport.nextScreen(wallet));

        // After a withdraw elsewhere the wallet reloads on the app's refresh event.
        wallet(200f);
        // Posts the type 3 event from refresh(); the wait below shows the wallet reloads on it.
        EventBus.getDefault().post(refresh());
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(wallet).contains("200.00"));
        AppTestSupport.tap(wallet.findViewById(R.id.withdraw));
        // Without a real name on record, withdraw goes to CertifyActivity.
        Intent certify = AppTestSupport.nextScreen(wallet);
        assertEquals(CertifyActivity.class.getName(), certify.getComponent().getClassName());
        // The balance of 200 travels as the amount extra.
        assertEquals(200f, certify.getFloatExtra("amount", 0), 0.001f);

        // A certified user goes straight to the withdraw page with the server's limits.
        UserManager.getInstance().setRealName("李四");
        // Both fields are set on UserManager only, with no server call, which is enough for the
        // next tap to skip certification.
        UserManager.getInstance().setSid("110101199003071234");
        AppTestSupport.tap(wallet.findViewById(R.id.withdraw));
        Intent withdraw = AppTestSupport.nextScreen(wallet);
        assertEquals(WithdrawPageActivity.class.getName(), withdraw.getComponent().getClassName());
        // The 5000 maximum from the wallet answer travels as a float extra.
        assertEquals(5000f, withdraw.getFloatExtra("withdrawalsMax", 0), 0.001f);
    }

    /**
     * A failed load shows the network error, and the retry area loads the wallet again.
     */
    @Test
    public void aFailedLoadShowsRetryAndRetryLoadsAgain() {
        // The file names show a 200 answer kept as path.json and others carrying their status, so
        // both can exist at once.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/wallet", 500, "{\"code\":500,\"msg\":\"busy\"}");
        final MyWalletActivity wallet = openWallet();
        // Read from resources, so the check follows the string's current wording.
        final String error = wallet.getString(R.string.loading_network_error);
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(wallet).contains(error));
        // Deleted first, because writing the 200 answer alone would leave the 500 file in place
        // beside it.
        new java.io.File(dir.getRoot(), "GET/1/customer/wallet.500.json").delete();
        wallet(42f);
        // Tapping the retry area sends the wallet request again.
        AppTestSupport.tap(wallet.findViewById(R.id.retry_layout));
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(wallet).contains("42.00"));
    }

    @Test
    public void anEmptyCouponHistorySaysSo() {
        // An empty array, so the list has no rows.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/historyCoupons", 200, "[]");
        // Built without an Intent.
        final CouponUnableActivity coupons = Robolectric.buildActivity(CouponUnableActivity.class).setup().get();
        // The empty-state text comes from resources.
        final String none = coupons.getString(R.string.history_coupon_gray);
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(coupons).contains(none));
    }

    /**
     * The type 3 event posted in withdrawNeedsTheMinimumThenCertification.
     */
    private static RefreshEvent refresh() {
        RefreshEvent event = new RefreshEvent();
        event.setType(3);
        return event;
    }
}

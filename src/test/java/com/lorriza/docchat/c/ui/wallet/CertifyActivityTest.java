/*
 * Walks the wallet withdraw flow: an identity check on CertifyActivity, the form on
 * WithdrawPageActivity, the pay password dialog, then WithdrawSuccessActivity. Each screen is
 * built from the Intent the one before it started, so extras such as the amount travel exactly as
 * the app sends them. Requests are checked through their JSON bodies on ApiServer.get(), and
 * UserManager shows what the identity check stored. The second test drives CertifyActivity alone:
 * local checks that stop before any request, then a server refusal.
 */
package com.lorriza.docchat.c.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.ui.wallet.expend.WithdrawPageActivity;
import com.lorriza.docchat.c.ui.wallet.expend.WithdrawSuccessActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J39: withdraw from the wallet: identity check, the withdraw form, the pay password, success. */
@RunWith(RobolectricTestRunner.class)
public class CertifyActivityTest {

    /**
     * Holds this test's server answers; JUnit makes it fresh for each test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() {
        // The return value is unused because the tests reach the server through ApiServer.get().
        AppTestSupport.server(dir.getRoot());
        // Signs in with hasPayPwd set; the withdraw submit below then shows the pay password
        // dialog.
        WalletTests.signIn("\"hasPayPwd\":true");
        // A balance of 300 lies within the limits of 10 to 5000, so the wallet's withdraw button
        // moves on instead of showing the minimum toast.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/wallet", 200,
                "{\"amount\":300,\"withdrawalsMin\":10,\"withdrawalsMax\":5000}");
    }

    /**
     * Sets the text directly with no key events, so only code that reads the field or watches its
     * text sees it.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void userCertifiesThenWithdrawsToAlipay() {
        // Opened through the real tab path and kept open, so the balance reload at the end can be
        // seen on it.
        final MyWalletActivity wallet = MyWalletActivityTest.openWallet();
        // The 300 balance is shown with two decimals.
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(wallet).contains("300.00"));
        // With no real name on record, withdraw leads to CertifyActivity, which is built from that
        // Intent.
        AppTestSupport.tap(wallet.findViewById(R.id.withdraw));
        CertifyActivity certify = Robolectric.buildActivity(CertifyActivity.class,
                AppTestSupport.nextScreen(wallet)).setup().get();

        // The success answer also carries the withdraw limits.
        AppTestSupport.answer(dir.getRoot(), "POST", "/1/customer/sidAuth", 200,
                "{\"withdrawalsMin\":10,\"withdrawalsMax\":5000}");
        type(certify, R.id.certify_name, "李四");
        // An 18-character number, which passes the local format check that '12345' fails in the
        // other test.
        type(certify, R.id.certify_cert, "11010119900307123X");
        AppTestSupport.tap(certify.findViewById(R.id.confirm));
        // Certify finishes on success, so waiting on isFinishing marks the end of the asynchronous
        // call.
        AppTestSupport.idleUntil(() -> certify.isFinishing());
        String body = ApiServer.get().last("POST", "/1/customer/sidAuth").body;
        // The body carries the number as sid and the name as sidName.
        assertTrue(body, body.contains("\"sid\":\"11010119900307123X\"") && body.contains("\"sidName\":\"李四\""));
        // Success stores the real name locally, and the withdraw page then shows it.
        assertEquals("李四", UserManager.getInstance().getRealName());

        Intent next = AppTestSupport.nextScreen(certify);
        // The balance of 300 reaches the withdraw page as a float extra named amount.
        assertEquals(300f, next.getFloatExtra("amount", 0), 0.001f);
        final WithdrawPageActivity withdraw = Robolectric.buildActivity(WithdrawPageActivity.class, next).setup().get();
        assertTrue(AppTestSupport.screenText(withdraw).contains("李四"));
        // Alipay is chosen, so the account fields below are the ones sent.
        AppTestSupport.tap(withdraw.findViewById(R.id.radio_alipay));
        type(withdraw, R.id.alipay, "li4@example.com");
        // The confirm field repeats the account exactly.
        type(withdraw, R.id.alipay_comfirm, "li4@example.com");
        // 120 of 300 lies within the 10 to 5000 limits.
        type(withdraw, R.id.amount, "120");
        // Both answers are set before submitting: the withdraw itself, and the wallet's reloaded
        // balance of 180 (300 − 120).
        AppTestSupport.answer(dir.getRoot(), "POST", "/1/customer/applyWithdraw", 200, "{}");
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/wallet", 200, "{\"amount\":180}");
        // Submit opens the pay password dialog rather than sending at once.
        AppTestSupport.tap(withdraw.findViewById(R.id.submit));

        // The pay password dialog shows the amount; six digits send the request.
        WalletTests.withText(WalletTests.latestDialog(), "￥120.00");
        // Setting the text is all it takes; no confirm tap follows, and isFinishing shows the
        // request came back.
        WalletTests.firstEdit(WalletTests.latestDialog()).setText("123456");
        AppTestSupport.idleUntil(() -> withdraw.isFinishing());
        body = ApiServer.get().last("POST", "/1/customer/applyWithdraw").body;
        // cash goes out as a float, payPwd not as typed but as the fixed string shown, and
        // alipayName is the certified name.
        assertTrue(body, body.contains("\"alipayNum\":\"li4@example.com\"") && body.contains("\"cash\":120.0")
                && body.contains("\"payPwd\":\"e10adc3949ba59abbe56e057f20f883e\"") && body.contains("\"alipayName\":\"李四\""));

        // Built from the Intent the withdraw page started when it finished.
        WithdrawSuccessActivity success = Robolectric.buildActivity(WithdrawSuccessActivity.class,
                AppTestSupport.nextScreen(withdraw)).setup().get();
        String text = AppTestSupport.screenText(success);
        // This page uses ¥ with no decimals, while the dialog used the full-width ￥ with two.
        assertTrue(text, text.contains("li4@example.com") && text.contains("¥120"));
        // The wallet, still open below, reloads its balance.
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(wallet).contains("180.00"));
    }

    /**
     * Each tap stops at the first failing check, so filling the fields one by one walks through
     * the checks in order.
     */
    @Test
    public void certifyChecksNameAndIdNumberAndShowsTheServersRefusal() {
        // Built directly with an amount of 300, not through the wallet.
        CertifyActivity certify = Robolectric.buildActivity(CertifyActivity.class,
                CertifyActivity.getStartIntent(RuntimeEnvironment.getApplication(), 300f)).setup().get();
        AppTestSupport.tap(certify.findViewById(R.id.confirm));
        // An empty name is checked first.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(certify, R.id.certify_name, "李四");
        AppTestSupport.tap(certify.findViewById(R.id.confirm));
        // With the name filled, an empty id number is reported next.
        assertEquals("身份证不能为空", ShadowToast.getTextOfLatestToast());
        type(certify, R.id.certify_cert, "12345");
        AppTestSupport.tap(certify.findViewById(R.id.confirm));
        // Five digits fail the id format check, whose message comes from resources.
        assertEquals(certify.getString(R.string.withdraw_sid_not_true), ShadowToast.getTextOfLatestToast());
        // None of the three failing taps reached the server.
        assertEquals(null, ApiServer.get().last("POST", "/1/customer/sidAuth"));

        // A 400 whose msg the screen shows as a toast.
        AppTestSupport.answer(dir.getRoot(), "POST", "/1/customer/sidAuth", 400,
                "{\"code\":1601,\"msg\":\"姓名与身份证不符\"}");
        // Only the id number changes; the name stays from before.
        type(certify, R.id.certify_cert, "110101199003071234");
        AppTestSupport.tap(certify.findViewById(R.id.confirm));
        AppTestSupport.idleUntil(() -> "姓名与身份证不符".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the screen stays open, so the user can correct the entries.
        assertFalse(certify.isFinishing());
    }
}

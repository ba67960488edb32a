/*
 * Exercises the withdraw form's own checks and its pay-password flow. open signs in a user with a
 * real name and ID number and starts the page through getStartIntent with a balance of 300 and
 * limits of 10 to 5000. fill picks the Alipay option, types the account, its confirmation and the
 * amount, then submits. Tests read the latest toast or dialog and use the fake server's record to
 * see whether a withdraw request was sent.
 */
package com.lorriza.docchat.c.ui.wallet.expend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.wallet.ResetPasswordActivity;
import com.lorriza.docchat.c.ui.wallet.WalletTests;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J39/J40: the withdraw form's checks, the pay password it asks for and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawPageActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() {
        AppTestSupport.server(dir.getRoot());
    }

    /** The page as the wallet opens it for a certified user with 300 on the balance. */
    private WithdrawPageActivity open(String user) {
        // user is appended raw after the sid pair, so a non-empty value must begin with a comma,
        // as the tests pass it.
        WalletTests.signIn("\"realName\":\"李四\",\"sid\":\"110101199003071234\"" + user);
        return Robolectric.buildActivity(WithdrawPageActivity.class, WithdrawPageActivity.getStartIntent(
                RuntimeEnvironment.getApplication(), 300f, 10f, 5000f)).setup().get();
    }

    private static void fill(Activity a, String account, String confirm, String amount) {
        // Picking the Alipay radio first is what reveals the Alipay fields.
        AppTestSupport.tap(a.findViewById(R.id.radio_alipay));
        ((EditText) a.findViewById(R.id.alipay)).setText(account);
        ((EditText) a.findViewById(R.id.alipay_comfirm)).setText(confirm);
        ((EditText) a.findViewById(R.id.amount)).setText(amount);
        AppTestSupport.tap(a.findViewById(R.id.submit));
    }

    @Test
    public void theFormChecksItsFieldsAndTheAmount() {
        WithdrawPageActivity page = open(",\"hasPayPwd\":true");
        // Each way of payout shows only its own fields.
        assertFalse(page.findViewById(R.id.alipay).isShown());
        fill(page, "li4@example.com", "li4@example.com", "");
        // Once Alipay is picked, the bank card field is hidden.
        assertFalse(page.findViewById(R.id.bank_card).isShown());
        // An empty amount gives the "fill in the form" toast.
        assertEquals(page.getString(R.string.withdraw_complite), ShadowToast.getTextOfLatestToast());
        fill(page, "li4@example.com", "li5@example.com", "20");
        assertEquals(page.getString(R.string.withdraw_account_not_same), ShadowToast.getTextOfLatestToast());
        // 300.5 is inside 10 to 5000 but over the balance of 300, so it gets the too-much toast.
        fill(page, "li4@example.com", "li4@example.com", "300.5");
        assertEquals(page.getString(R.string.withdraw_amount_too_much), ShadowToast.getTextOfLatestToast());
        fill(page, "li4@example.com", "li4@example.com", "5");
        // 5 is under the balance but below the minimum of 10, and the message names the limits
        // passed to getStartIntent.
        assertEquals("提现金额需在10-5000元之间", ShadowToast.getTextOfLatestToast());
        // None of these failures reached the server: nothing is recorded for the withdraw route.
        assertNull(ApiServer.get().last("POST", "/1/customer/applyWithdraw"));
    }

    @Test
    public void withoutAPayPasswordTheUserIsSentToSetOne() {
        // No hasPayPwd: submitting opens a dialog whose confirm button leads to
        // ResetPasswordActivity.
        WithdrawPageActivity page = open("");
        fill(page, "li4@example.com", "li4@example.com", "20");
        AppTestSupport.tap(WalletTests.withText(WalletTests.latestDialog(), "确定"));
        assertEquals(ResetPasswordActivity.class.getName(),
                AppTestSupport.nextScreen(page).getComponent().getClassName());
    }

    @Test
    public void aWrongPayPasswordOffersRetryOrResetAndOtherRefusalsShowTheirMessage() {
        final WithdrawPageActivity page = open(",\"hasPayPwd\":true");
        // Code 1524 with a 400 is the wrong-password refusal, armed before submitting.
        AppTestSupport.answer(dir.getRoot(), "POST", "/1/customer/applyWithdraw", 400,
                "{\"code\":1524,\"msg\":\"支付密码错误\"}");
        fill(page, "li4@example.com", "li4@example.com", "20");
        // Typing into the PIN field is all it takes to send the request; no button is tapped.
        WalletTests.firstEdit(WalletTests.latestDialog()).setText("111111");
        AppTestSupport.idleUntil(() -> WalletTests.dialogShows("支付密码错误,请重试"));
        // The retry dialog's "forgot password" button leads to the reset screen.
        AppTestSupport.tap(WalletTests.withText(WalletTests.latestDialog(), "忘记密码"));
        assertEquals(ResetPasswordActivity.class.getName(),
                AppTestSupport.nextScreen(page).getComponent().getClassName());

        // Answer files are named by method, path and status, so the 400 file is deleted before a
        // 403 is armed for the same route.
        new java.io.File(dir.getRoot(), "POST/1/customer/applyWithdraw.400.json").delete();
        AppTestSupport.answer(dir.getRoot(), "POST", "/1/customer/applyWithdraw", 403,
                "{\"code\":1525,\"msg\":\"今日已提现\"}");
        // The fields still hold the earlier values, so only submit is tapped.
        AppTestSupport.tap(page.findViewById(R.id.submit));
        WalletTests.firstEdit(WalletTests.latestDialog()).setText("123456");
        AppTestSupport.idleUntil(() -> "今日已提现".equals(ShadowToast.getTextOfLatestToast()));
        // Any other refusal only shows its msg as a toast and leaves the page open.
        assertFalse(page.isFinishing());
    }
}

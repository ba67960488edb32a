package com.lorriza.docchat.c.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.wallet.expend.PaymentDetailActivity;
import com.lorriza.docchat.c.ui.wallet.income.IncomeDetailActivity;
import com.lorriza.docchat.c.ui.wallet.income.RechargeListDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J37: the income and expense list of the wallet and the detail screen each entry opens. */
@RunWith(RobolectricTestRunner.class)
public class WalletIoActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() {
        AppTestSupport.server(dir.getRoot());
        WalletTests.signIn("");
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/wallet", 200, "{\"amount\":100}");
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/transactions", 200, "{\"items\":["
                + "{\"innerTradeNo\":\"o1\",\"title\":\"通话支付\",\"cash\":-12.5,\"topType\":\"payment\","
                + "\"subType\":\"payByDocChat\",\"payStatus\":\"paid\",\"createdAt\":1500000000000},"
                + "{\"innerTradeNo\":\"r1\",\"outerTradeNo\":\"wx-r1\",\"title\":\"余额充值\",\"cash\":50,"
                + "\"topType\":\"income\",\"subType\":\"rechargeWX\",\"createdAt\":1500000000000},"
                + "{\"innerTradeNo\":\"o2\",\"title\":\"通话收入\",\"cash\":20,\"willIncome\":8,"
                + "\"topType\":\"income\",\"subType\":\"incomeByDocChat\",\"createdAt\":1500000000000}]}");
    }

    /** The list as the user reaches it: the wallet's "income and expense" button. */
    private WalletIoActivity openList() {
        MyWalletActivity wallet = MyWalletActivityTest.openWallet();
        AppTestSupport.tap(wallet.findViewById(R.id.top_right));
        Intent next = WalletTests.nextScreen(wallet);
        assertEquals(WalletIoActivity.class.getName(), next.getComponent().getClassName());
        final WalletIoActivity io = Robolectric.buildActivity(WalletIoActivity.class, next).setup().get();
        final ListView list = (ListView) io.findViewById(R.id.list_view);
        AppTestSupport.idleUntil(() -> list.getChildCount() >= 3);
        return io;
    }

    @Test
    public void listShowsEntriesAndEachOpensItsDetail() {
        WalletIoActivity io = openList();
        String text = AppTestSupport.screenText(io);
        assertTrue(text, text.contains("通话支付") && text.contains("-¥12.50") && text.contains("¥50.00")
                && text.contains("通话收入"));
        ListView list = (ListView) io.findViewById(R.id.list_view);

        // An expense: the call's order comes from the server.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/order", 200, "{\"orderNo\":\"NO-1\",\"calleeName\":\"王医生\","
                + "\"callerPayment\":12.5,\"payStatus\":\"paid\",\"time\":125,\"createdAt\":1500000000000}");
        shadowOf(list).performItemClick(0);
        Intent next = WalletTests.nextScreen(io);
        assertEquals(PaymentDetailActivity.class.getName(), next.getComponent().getClassName());
        final PaymentDetailActivity payment = Robolectric.buildActivity(PaymentDetailActivity.class, next).setup().get();
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(payment).contains("王医生"));
        text = AppTestSupport.screenText(payment);
        assertTrue(text, text.contains("NO-1") && text.contains(payment.getString(R.string.payment_paid))
                && text.contains("12.50元"));
        assertEquals("o1", Uri.parse("?" + ApiServer.get().last("GET", "/1/order").query).getQueryParameter("orderId"));

        // A recharge: the entry itself is shown.
        shadowOf(list).performItemClick(1);
        next = WalletTests.nextScreen(io);
        assertEquals(RechargeListDetailActivity.class.getName(), next.getComponent().getClassName());
        RechargeListDetailActivity recharge = Robolectric.buildActivity(RechargeListDetailActivity.class, next).setup().get();
        text = AppTestSupport.screenText(recharge);
        assertTrue(text, text.contains("wx-r1") && text.contains("微信充值") && text.contains("50.00元"));
    }

    @Test
    public void anIncomeStillOwedCanRemindThePayer() {
        WalletIoActivity io = openList();
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/order", 200, "{\"orderNo\":\"NO-2\",\"callerId\":\"p9\","
                + "\"callerName\":\"张三\",\"willIncome\":8,\"time\":60,\"callPrice\":{\"doctorInitiateTime\":3}}");
        AppTestSupport.answer(dir.getRoot(), "POST", "/1/customer/message", 200, "{}");
        shadowOf((ListView) io.findViewById(R.id.list_view)).performItemClick(2);
        Intent next = WalletTests.nextScreen(io);
        assertEquals(IncomeDetailActivity.class.getName(), next.getComponent().getClassName());
        final IncomeDetailActivity income = Robolectric.buildActivity(IncomeDetailActivity.class, next).setup().get();
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(income).contains("张三"));
        String text = AppTestSupport.screenText(income);
        assertTrue(text, text.contains("+20.00") && text.contains("12.00") && text.contains("8.00"));

        AppTestSupport.tap(income.findViewById(R.id.remind_pay));
        final String done = income.getString(R.string.income_remind_pay_suc);
        AppTestSupport.idleUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        String body = ApiServer.get().last("POST", "/1/customer/message").body;
        assertTrue(body, body.contains("\"messageTo\":\"p9\"") && body.contains("\"subType\":\"pay\"")
                && body.contains("\"orderId\":\"o2\""));
    }
}

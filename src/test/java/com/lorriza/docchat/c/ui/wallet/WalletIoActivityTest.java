/*
 * Tests the wallet's income and expense list and the detail screen each kind of entry opens. setUp
 * signs in and arms a balance and a three-entry list; openList reaches the list through the
 * wallet's top-right button and waits until the rows are laid out. Each tap is followed by
 * building the started activity from the captured Intent, because Robolectric records started
 * activities instead of launching them. Entries are routed by topType and subType: some detail
 * screens fetch the order by the entry's innerTradeNo, while others show only the fields of the
 * entry itself.
 */
package com.lorriza.docchat.c.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.index.CustomerInfoActivity;
import com.lorriza.docchat.c.ui.wallet.expend.PaymentDetailActivity;
import com.lorriza.docchat.c.ui.wallet.expend.RedPacketDetailActivity;
import com.lorriza.docchat.c.ui.wallet.expend.TransferPaymentActivity;
import com.lorriza.docchat.c.ui.wallet.expend.WalletCommonActivity;
import com.lorriza.docchat.c.ui.wallet.expend.WithdrawDetailActivity;
import com.lorriza.docchat.c.ui.wallet.income.IncomeByFavoritedActivity;
import com.lorriza.docchat.c.ui.wallet.income.IncomeByTransActivity;
import com.lorriza.docchat.c.ui.wallet.income.IncomeDetailActivity;
import com.lorriza.docchat.c.ui.wallet.income.IncomeRedDetailActivity;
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
        // Armed for the wallet screen that openList passes through on the way to the list.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/wallet", 200, "{\"amount\":100}");
        // Rows 0 to 2 in the tests: a paid call expense with negative cash, a recharge carrying an
        // outer trade number, and a call income with a willIncome part still owed.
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
        // Reuses the wallet test's helper so the list is reached through the real button rather
        // than started directly.
        MyWalletActivity wallet = MyWalletActivityTest.openWallet();
        AppTestSupport.tap(wallet.findViewById(R.id.top_right));
        Intent next = AppTestSupport.nextScreen(wallet);
        // The class check makes sure the button leads to the list before its Intent is replayed
        // into a new activity.
        assertEquals(WalletIoActivity.class.getName(), next.getComponent().getClassName());
        final WalletIoActivity io = Robolectric.buildActivity(WalletIoActivity.class, next).setup().get();
        final ListView list = (ListView) io.findViewById(R.id.list_view);
        // Rows arrive asynchronously; getChildCount counts laid-out row views, so this waits until
        // at least three are drawn, which covers the three or four entries every test arms.
        AppTestSupport.idleUntil(() -> list.getChildCount() >= 3);
        return io;
    }

    @Test
    public void listShowsEntriesAndEachOpensItsDetail() {
        WalletIoActivity io = openList();
        String text = AppTestSupport.screenText(io);
        // Amounts show with two decimals: cash -12.5 reads "-¥12.50" with its sign, and 50
        // contains "¥50.00".
        assertTrue(text, text.contains("通话支付") && text.contains("-¥12.50") && text.contains("¥50.00")
                && text.contains("通话收入"));
        ListView list = (ListView) io.findViewById(R.id.list_view);

        // An expense: the call's order comes from the server.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/order", 200, "{\"orderNo\":\"NO-1\",\"calleeName\":\"王医生\","
                + "\"callerPayment\":12.5,\"payStatus\":\"paid\",\"time\":125,\"createdAt\":1500000000000}");
        // Row 0 is the payByDocChat payment, which must route to PaymentDetailActivity.
        shadowOf(list).performItemClick(0);
        Intent next = AppTestSupport.nextScreen(io);
        assertEquals(PaymentDetailActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs the detail's lifecycle, which sends the order request, so the /1/order
        // answer had to be armed before the click.
        final PaymentDetailActivity payment = Robolectric.buildActivity(PaymentDetailActivity.class, next).setup().get();
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(payment).contains("王医生"));
        text = AppTestSupport.screenText(payment);
        // callerPayment 12.5 from the order shows as "12.50元".
        assertTrue(text, text.contains("NO-1") && text.contains(payment.getString(R.string.payment_paid))
                && text.contains("12.50元"));
        // The order is requested by the entry's innerTradeNo "o1", not by any orderNo.
        assertEquals("o1", Uri.parse("?" + ApiServer.get().last("GET", "/1/order").query).getQueryParameter("orderId"));

        // A recharge: the entry itself is shown.
        shadowOf(list).performItemClick(1);
        next = AppTestSupport.nextScreen(io);
        assertEquals(RechargeListDetailActivity.class.getName(), next.getComponent().getClassName());
        RechargeListDetailActivity recharge = Robolectric.buildActivity(RechargeListDetailActivity.class, next).setup().get();
        // Text is read straight after setup with no waiting, since everything shown comes from the
        // entry carried in the Intent.
        text = AppTestSupport.screenText(recharge);
        assertTrue(text, text.contains("wx-r1") && text.contains("微信充值") && text.contains("50.00元"));
    }

    @Test
    public void anIncomeStillOwedCanRemindThePayer() {
        WalletIoActivity io = openList();
        // Order for the income row: callerId "p9" is who the reminder goes to.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/order", 200, "{\"orderNo\":\"NO-2\",\"callerId\":\"p9\","
                + "\"callerName\":\"张三\",\"willIncome\":8,\"time\":60,\"callPrice\":{\"doctorInitiateTime\":3}}");
        // Armed before the remind tap, which posts to this route.
        AppTestSupport.answer(dir.getRoot(), "POST", "/1/customer/message", 200, "{}");
        // Row 2 is the incomeByDocChat entry.
        shadowOf((ListView) io.findViewById(R.id.list_view)).performItemClick(2);
        Intent next = AppTestSupport.nextScreen(io);
        assertEquals(IncomeDetailActivity.class.getName(), next.getComponent().getClassName());
        final IncomeDetailActivity income = Robolectric.buildActivity(IncomeDetailActivity.class, next).setup().get();
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(income).contains("张三"));
        String text = AppTestSupport.screenText(income);
        // "+20.00" is the entry's cash and "8.00" its willIncome; the expected "12.00" equals 20
        // less the 8 still owed.
        assertTrue(text, text.contains("+20.00") && text.contains("12.00") && text.contains("8.00"));

        AppTestSupport.tap(income.findViewById(R.id.remind_pay));
        final String done = income.getString(R.string.income_remind_pay_suc);
        AppTestSupport.idleUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        // The reminder is addressed to the order's callerId, with subType "pay" and the entry's
        // innerTradeNo "o2" as orderId.
        String body = ApiServer.get().last("POST", "/1/customer/message").body;
        assertTrue(body, body.contains("\"messageTo\":\"p9\"") && body.contains("\"subType\":\"pay\"")
                && body.contains("\"orderId\":\"o2\""));
        // The caller's name is in the row that opens the caller's profile.
        assertEquals(income.findViewById(R.id.name_layout), income.findViewById(R.id.patient_name).getParent());
        AppTestSupport.tap(income.findViewById(R.id.name_layout));
        assertEquals(CustomerInfoActivity.class.getName(), AppTestSupport.nextScreen(income).getComponent().getClassName());
    }

    /** The wallet list holds these entries instead (JSON objects, comma-separated). */
    private void entries(String items) {
        // Same method, path and status as setUp's answer, so this body is served in its place; it
        // must run before openList because the list loads when opened.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/transactions", 200, "{\"items\":[" + items + "]}");
    }

    /** Taps the row and opens the screen it starts, which must be of the given class. */
    private static <T extends Activity> T tapInto(WalletIoActivity io, int row, Class<T> screen) {
        shadowOf((ListView) io.findViewById(R.id.list_view)).performItemClick(row);
        Intent next = AppTestSupport.nextScreen(io);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void shows(Activity screen, String... texts) {
        // On failure the message holds both the missing text and the whole screen text.
        String text = AppTestSupport.screenText(screen);
        for (String t : texts) {
            assertTrue(t + " not in:\n" + text, text.contains(t));
        }
    }

    private static String orderAsked() {
        // Reads the orderId of the last recorded /1/order request, with the same "?" prefix trick
        // used for the other recorded queries.
        return Uri.parse("?" + ApiServer.get().last("GET", "/1/order").query).getQueryParameter("orderId");
    }

    @Test
    public void transferWithdrawRedPacketAndOtherExpensesOpenTheirDetails() {
        // Four expenses, rows 0 to 3: transfer, withdrawali, hongbao and vip; vip has no screen of
        // its own and falls to WalletCommonActivity.
        entries("{\"innerTradeNo\":\"t1\",\"title\":\"转账给王医生\",\"cash\":-30,\"topType\":\"payment\",\"subType\":\"transfer\"},"
                + "{\"innerTradeNo\":\"w1\",\"outerTradeNo\":\"ali-w1\",\"title\":\"提现到支付宝\",\"cash\":-100,"
                + "\"topType\":\"payment\",\"subType\":\"withdrawali\"},"
                + "{\"innerTradeNo\":\"h1\",\"title\":\"发红包\",\"cash\":-8.8,\"topType\":\"payment\",\"subType\":\"hongbao\"},"
                + "{\"innerTradeNo\":\"v1\",\"title\":\"购买会员\",\"cash\":-99,\"topType\":\"payment\",\"subType\":\"vip\"}");
        WalletIoActivity io = openList();

        // A transfer: its order comes from the server; the doctor's name opens the doctor.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/order", 200, "{\"orderNo\":\"TF-1\",\"doctorRealName\":\"王医生\","
                + "\"doctorDocChatNum\":\"800123\",\"doctorMainId\":\"d7\",\"payType\":\"sys_pay\",\"productCode\":\"P88\"}");
        final TransferPaymentActivity transfer = tapInto(io, 0, TransferPaymentActivity.class);
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(transfer).contains("王医生"));
        // The transfer's cash -30 shows without its sign as "30.00元".
        shows(transfer, "TF-1", "余额", "P88", "无", "30.00元");
        assertEquals("t1", orderAsked());
        AppTestSupport.tap(transfer.findViewById(R.id.doc_info));
        Intent doctor = AppTestSupport.nextScreen(transfer);
        assertEquals(DoctorInfoNewActivity.class.getName(), doctor.getComponent().getClassName());
        // The doctor screen gets doctorMainId "d7" as its userId extra, not the doctorDocChatNum.
        assertEquals("d7", doctor.getStringExtra("userId"));

        // A withdrawal: the entry itself, with its sign.
        shows(tapInto(io, 1, WithdrawDetailActivity.class), "ali-w1", "提现到支付宝", "-¥100.00");

        // A red packet: the order tells how it was paid.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/order", 200, "{\"orderNo\":\"HB-1\",\"payType\":\"wx_pay\"}");
        final RedPacketDetailActivity red = tapInto(io, 2, RedPacketDetailActivity.class);
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(red).contains("HB-1"));
        // cash -8.8 shows as "8.80元".
        shows(red, "微信", "8.80元");
        assertEquals("h1", orderAsked());

        // Any other expense: the entry itself.
        shows(tapInto(io, 3, WalletCommonActivity.class), "购买会员", "v1", "99.00元");
    }

    @Test
    public void transferFavouriteAndRefundIncomesOpenTheirDetails() {
        // Three incomes, rows 0 to 2: a transfer received, an incomeByFavorited reward whose memo
        // holds a name, and a hongbaoRefund with an outer trade number.
        entries("{\"innerTradeNo\":\"t2\",\"title\":\"收到转账\",\"cash\":25,\"topType\":\"income\",\"subType\":\"transfer\"},"
                + "{\"innerTradeNo\":\"f1\",\"title\":\"被收藏奖励\",\"memo\":\"李四\",\"cash\":2,"
                + "\"topType\":\"income\",\"subType\":\"incomeByFavorited\"},"
                + "{\"innerTradeNo\":\"r2\",\"outerTradeNo\":\"HB-R1\",\"title\":\"红包退回\",\"cash\":8.8,"
                + "\"topType\":\"income\",\"subType\":\"hongbaoRefund\"}");
        WalletIoActivity io = openList();

        // A transfer received: its order names the payer, whose name opens the payer.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/order", 200, "{\"orderNo\":\"TF-2\",\"customerName\":\"张三\","
                + "\"customerId\":\"c3\",\"memo\":\"谢谢医生\"}");
        final IncomeByTransActivity transfer = tapInto(io, 0, IncomeByTransActivity.class);
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(transfer).contains("张三"));
        // cash 25 shows as "+25.00", and the order's memo is shown.
        shows(transfer, "TF-2", "+25.00", "谢谢医生", "无");
        assertEquals("t2", orderAsked());
        AppTestSupport.tap(transfer.findViewById(R.id.doc_info));
        Intent payer = AppTestSupport.nextScreen(transfer);
        assertEquals(CustomerInfoActivity.class.getName(), payer.getComponent().getClassName());
        assertEquals("c3", payer.getStringExtra("userId"));

        // The reward screen makes no order request and shows the entry's memo and "+2.00".
        shows(tapInto(io, 1, IncomeByFavoritedActivity.class), "被收藏奖励", "f1", "李四", "+2.00");
        // The refund shows its outerTradeNo and cash 8.8 as "8.80元".
        shows(tapInto(io, 2, IncomeRedDetailActivity.class), "红包退回", "HB-R1", "8.80元");
    }
}

/*
 * Follows one system notice from the notice list into the refund detail screen. Answers are
 * registered for the notice list, the mark request and the transaction lookup. The test then
 * builds the notice screen for the "sys" category, taps its only row, and builds the detail screen
 * from the intent that tap started. The notice's orderId and trxType must travel through that
 * intent into the transaction query, and the detail must show the returned trade number, title and
 * cash.
 */
package com.lorriza.docchat.c.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.wallet.WalletTests;
import com.lorriza.docchat.c.ui.wallet.income.IncomeRedDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A system notice of a refunded red packet opens the refund, which the detail screen loads. */
@RunWith(RobolectricTestRunner.class)
public class MessageNotifyActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aRefundNoticeOpensTheRefundLoadedFromTheServer() {
        ApiServer server = AppTestSupport.server(dir.getRoot());
        WalletTests.signIn("");
        // A single notice whose linkType marks it as a refund; its orderId and trxType, not its
        // _id, are what the detail lookup must use.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/messages", 200, "{\"items\":["
                + "{\"_id\":\"s1\",\"title\":\"红包退回\",\"content\":\"您的红包已退回\",\"linkType\":\"hongbaoRefund\","
                + "\"orderId\":\"hb9\",\"trxType\":\"hongbaoRefund\"}]}");
        // Answer for the mark request; nothing below checks it.
        AppTestSupport.answer(dir.getRoot(), "POST", "/1/customer/message/mark", 200, "{}");
        // The transaction answer supplies the outer trade number HB-9 and cash 6.6 that the detail
        // screen must show.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/transaction", 200,
                "{\"innerTradeNo\":\"hb9\",\"outerTradeNo\":\"HB-9\",\"title\":\"红包退回\",\"cash\":6.6}");
        MessageNotifyActivity notices = Robolectric.buildActivity(MessageNotifyActivity.class,
                MessageNotifyActivity.getStartIntent(RuntimeEnvironment.getApplication(), "sys")).setup().get();
        final ListView rows = (ListView) notices.findViewById(R.id.list_view);
        // getChildCount counts rows that have been laid out, so this waits until the notice is
        // actually drawn before it is clicked.
        AppTestSupport.idleUntil(() -> rows.getChildCount() == 1);

        shadowOf(rows).performItemClick(0);
        // The tap must start IncomeRedDetailActivity; its intent is reused to build that screen.
        Intent next = AppTestSupport.nextScreen(notices);
        assertEquals(IncomeRedDetailActivity.class.getName(), next.getComponent().getClassName());
        final IncomeRedDetailActivity refund = Robolectric.buildActivity(IncomeRedDetailActivity.class, next).setup().get();
        // HB-9 appears only after the transaction answer is shown, so this waits for the load to
        // finish.
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(refund).contains("HB-9"));
        String text = AppTestSupport.screenText(refund);
        // Cash 6.6 must be shown with two decimals, as 6.60 followed by the currency unit.
        assertTrue(text, text.contains("红包退回") && text.contains("6.60元"));
        // The lookup keys are hb9 and hongbaoRefund, taken from the notice, while the notice's own
        // _id s1 is not used.
        Uri asked = Uri.parse("?" + server.last("GET", "/1/customer/transaction").query);
        assertEquals("hb9", asked.getQueryParameter("orderId"));
        assertEquals("hongbaoRefund", asked.getQueryParameter("trxType"));
    }
}

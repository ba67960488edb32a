/*
 * Covers the backup-doctor list and the sharer web page it leads to. The helper answers the
 * backups request with two doctors, signs in the given user, and opens the list with a More block
 * whose hint link points at a bid page for doctor d1. The first test checks the rows and the first
 * page request, follows the hint to the web page, has the page ask for a payment, picks Alipay,
 * and checks the ad order and the failure toast. The second shows that a user without a docChatNum
 * is sent to finish their profile instead.
 */
package com.lorriza.docchat.c.ui.backupdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import apiserver.ApiServer;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.RelevantDocMsg;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.ui.BridgeWebViewActivity;
import com.lorriza.docchat.c.ui.doctormessage.ProfileScreens;
import com.lorriza.docchat.c.utils.GsonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J50 backup doctors and the sharer web flow: the list, the bid page, its payment left unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BackUpDocActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Sets the backups reply and signs in before building the activity, because the list loads as
     * soon as the activity is set up. The server argument is not used inside the helper.
     */
    private BackUpDocActivity open(String userJson, ApiServer server) {
        AppTestSupport.answer(data.getRoot(), "GET", "/1/doctor/backups", 200, "["
                + "{\"_id\":\"b1\",\"name\":\"李医生\",\"docChatNum\":\"00130001\",\"doctorRef\":{\"_id\":\"db1\"}},"
                + "{\"_id\":\"b2\",\"name\":\"赵医生\",\"docChatNum\":\"00130002\",\"doctorRef\":{\"_id\":\"db2\"}}]");
        AppTestSupport.signIn(userJson);
        // The More block carries the title, the list URL, the hint text shown above the list, and
        // the hint link to the bid page for doctor d1.
        RelevantDocMsg.More more = GsonUtils.getInstance().fromJson("{\"title\":\"备选医生\",\"url\":\""
                + APIConstant.HOST_URL + "/doctor/backups\",\"hint\":\"想出现在这里？\",\"hintLink\":\""
                + APIConstant.WEB_ZLY_URL + "/bid.html?doc=d1\",\"isBroker\":false}", RelevantDocMsg.More.class);
        // The "d1" passed here is the doctor id that later appears in the ad order body.
        return Robolectric.buildActivity(BackUpDocActivity.class, BackUpDocActivity.getStartIntent(
                RuntimeEnvironment.getApplication(), more, "d1", "m1", "王医生")).setup().get();
    }

    @Test
    public void backupDoctorsListAndTheBidPagesAlipayPaymentStaysUnpaid() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // The order reply lets the Alipay flow start. No payment is completed, and the test
        // expects the 支付失败 toast.
        AppTestSupport.answer(data.getRoot(), "POST", "/1/order/ad", 200, "{\"prepayId\":\"ad1\",\"timestamp\":1}");
        BackUpDocActivity backups = open("{\"_id\":\"u1\",\"sessionToken\":\"tok1\",\"name\":\"张三\",\"docChatNum\":\"00120009\"}", server);
        final ListView list = (ListView) backups.findViewById(R.id.list_view);
        // The stand-in answers every page alike, so the list pages on while it fits the screen.
        AppTestSupport.idleUntil(() -> ProfileScreens.rows(list).getCount() >= 2);
        assertEquals("李医生", ((User) ProfileScreens.rows(list).getItem(0)).getName());
        assertEquals("赵医生", ((User) ProfileScreens.rows(list).getItem(1)).getName());
        // The first recorded backups request is taken. Its query is prefixed with "?" so Uri can
        // parse its parameters, and it must ask for page 0 with 20 rows.
        Uri first = Uri.parse("?" + server.requests().stream().filter(r -> r.path.equals("/1/doctor/backups"))
                .findFirst().get().query);
        assertEquals("20", first.getQueryParameter("pageSize"));
        assertEquals("0", first.getQueryParameter("pageNum"));
        assertTrue(AppTestSupport.screenText(backups).contains("想出现在这里？"));

        Intent pageIntent = ProfileScreens.tapStarts(backups, R.id.top_tv, BridgeWebViewActivity.class);
        BridgeWebViewActivity page = Robolectric.buildActivity(BridgeWebViewActivity.class, pageIntent).setup().get();
        BridgeWebView web = (BridgeWebView) page.findViewById(R.id.web_view);
        // The page URL is the hint link with the signed-in user's id u1 and token tok1 added.
        assertTrue(web.getUrl(), web.getUrl().endsWith("/web/bid.html?doc=d1&userId=u1&token=tok1"));

        // This calls the selectPayment handler as the page would, with a price of 30. That opens
        // the payment chooser.
        web.handleMessageFromPage("selectPayment", "{\"price\":30,\"tradeDetail\":\"版面\",\"tradeName\":\"备选位\",\"balance\":0}", null);
        ProfileScreens.idle();
        ProfileScreens.tapDialog(R.id.pay_ali);
        AppTestSupport.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        String body = server.last("POST", "/1/order/ad").body;
        // The ad order carries the doctor id from the intent, the page's price, and the Alipay
        // method.
        assertTrue(body, body.contains("\"doctorId\":\"d1\"") && body.contains("\"price\":30") && body.contains("ali_pay"));
    }

    @Test
    public void aUserWithoutAHotlineIsAskedToCompleteTheProfileFirst() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // This user has no docChatNum, unlike the first test's user, and that is the only
        // difference that leads to the profile prompt.
        BackUpDocActivity backups = open("{\"_id\":\"u1\",\"sessionToken\":\"tok1\",\"name\":\"张三\"}", server);
        ProfileScreens.click(backups, R.id.top_tv);
        ProfileScreens.idle();
        assertEquals("完善资料后才能使用该功能，现在去完善吗？", ProfileScreens.dialogMessage());
        // button1 is the dialog's positive button. It opens the register web page with the
        // isRegister flag set.
        ProfileScreens.tapDialog(R.id.button1);
        Intent register = shadowOf(backups).getNextStartedActivity();
        assertEquals(BridgeWebViewActivity.class.getName(), register.getComponent().getClassName());
        assertEquals(APIConstant.TO_BE_DOCTOR, register.getStringExtra("url"));
        assertTrue(register.getBooleanExtra("isRegister", false));
    }
}

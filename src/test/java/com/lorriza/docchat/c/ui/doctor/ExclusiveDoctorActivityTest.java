/*
 * Opens the exclusive-doctor purchase screen with a Doctor parsed from DOCTOR and passed by
 * intent, taps buy and then the Alipay choice, and checks the order request and what the screen
 * does with the pay answer AlipayUtils is set to give. The answer "6001" leaves the package
 * unbought, with a 支付失败 toast and no reload, while "9000" makes the screen reload the doctor by
 * docChatNum and show it as mine. The pay answer is static state shared by the tests and is reset
 * after each one.
 */
package com.lorriza.docchat.c.ui.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.alipay.AlipayUtils;
import com.lorriza.docchat.c.db.Doctor;
import com.lorriza.docchat.c.ui.doctormessage.ProfileScreens;
import com.lorriza.docchat.c.utils.GsonUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J49 buy an exclusive-doctor package: the order goes out, the pay stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ExclusiveDoctorActivityTest {

    /**
     * The price 199 is shown as "服务价格：199元/年" and each service as its own "* " line; the paid test
     * drops the price key and adds the fields that mark the doctor as mine.
     */
    static final String DOCTOR = "{\"_id\":\"d1\",\"docChatNum\":\"00120001\",\"realName\":\"王医生\",\"hospital\":\"第一医院\","
            + "\"department\":\"内科\",\"position\":\"主任医师\",\"exclusiveDoctorPrice\":199,"
            + "\"exclusiveDoctorService\":[\"全年电话咨询\",\"报告解读\"]}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * The pay answer is static and would carry into the next test, so it is put back to the unpaid
     * answer after every test.
     */
    @After
    public void unpaidAgain() {
        AlipayUtils.setPayAnswer("6001");
    }

    /**
     * The order answer is set and the user signed in before the screen is built; the doctor comes
     * from the intent, so no request for it is needed to fill the screen.
     */
    private ExclusiveDoctorActivity open() {
        AppTestSupport.answer(data.getRoot(), "POST", "/1/customer/exclusiveDoctor", 200, "{\"orderId\":\"o1\",\"pay\":199}");
        AppTestSupport.signIn("{\"_id\":\"u1\",\"sessionToken\":\"tok1\",\"name\":\"张三\"}");
        Doctor doctor = GsonUtils.getInstance().fromJson(DOCTOR, Doctor.class);
        return Robolectric.buildActivity(ExclusiveDoctorActivity.class,
                ExclusiveDoctorActivity.getStartIntent(RuntimeEnvironment.getApplication(), doctor)).setup().get();
    }

    @Test
    public void alipayOrderIsSentAndTheUnpaidAnswerLeavesThePackageUnbought() {
        // The server is made before open() writes its answers into the same folder.
        ApiServer server = AppTestSupport.server(data.getRoot());
        final ExclusiveDoctorActivity screen = open();
        String text = AppTestSupport.screenText(screen);
        assertTrue(text, text.contains("王医生") && text.contains("内科 - 主任医师") && text.contains("服务价格：199元/年")
                && text.contains("* 全年电话咨询\n* 报告解读"));

        ProfileScreens.click(screen, R.id.buy);
        // Buy only opens the choice of payment, and picking Alipay closes it.
        assertTrue(screen.findViewById(R.id.pay_ali).isShown());
        ProfileScreens.click(screen, R.id.pay_ali);
        assertFalse(screen.findViewById(R.id.pay_ali).isShown());
        AppTestSupport.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        String body = server.last("POST", "/1/customer/exclusiveDoctor").body;
        // The order names the doctor by _id (docId), and the Alipay choice sends payType 0.
        assertTrue(body, body.contains("\"docId\":\"d1\"") && body.contains("\"payType\":0"));
        assertTrue(screen.findViewById(R.id.buy).isEnabled());
        assertEquals("立即购买", ProfileScreens.text(screen, R.id.buy));
        // With the unpaid answer the doctor is never reloaded.
        assertNull(server.last("GET", "/1/customer/publicInfoByDocChatNum"));
        screen.onBackPressed();
        // Going back without a purchase sets no result for the caller.
        assertNull(org.robolectric.Shadows.shadowOf(screen).getResultIntent());
    }

    @Test
    public void aPaidAnswerReloadsTheDoctorAsMine() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // The reload answer marks the doctor as mine and adds start and end times for the service.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/customer/publicInfoByDocChatNum", 200,
                DOCTOR.replace("\"exclusiveDoctorPrice\":199", "\"isMyExclusiveDoctor\":true,\"startServiceTime\":1500000000000,"
                        + "\"endServiceTime\":1531536000000"));
        final ExclusiveDoctorActivity screen = open();
        AlipayUtils.setPayAnswer("9000");
        ProfileScreens.click(screen, R.id.buy);
        ProfileScreens.click(screen, R.id.pay_ali);
        // Buy turns disabled only after the paid answer and the reload, so this waits for the
        // whole chain.
        AppTestSupport.idleUntil(() -> !screen.findViewById(R.id.buy).isEnabled());
        assertEquals("我的专属医生", ProfileScreens.text(screen, R.id.buy));
        // The reload asks by the doctor's docChatNum, 00120001.
        assertEquals("00120001", android.net.Uri.parse("?" + server.last("GET", "/1/customer/publicInfoByDocChatNum").query)
                .getQueryParameter("docChatNum"));
        // The screen stays open after the purchase and shows the new state.
        assertFalse(screen.isFinishing());
    }
}

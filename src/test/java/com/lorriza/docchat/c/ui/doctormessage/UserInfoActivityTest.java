/*
 * Tests the signed-in user's own profile screen, the screens it opens to change the name, invite
 * code and profile text, the job information screen and the calling card. openProfile sets the
 * profile answer, signs in, opens the Me tab, and taps through to the profile screen with request
 * code 2, then waits for the phone number. Each edit test types a value, saves, waits for the edit
 * screen to finish, checks the update request, hands the result back and checks the profile row.
 * The calling card test decodes the drawn QR code with ZXing and goes through the share and save
 * menu.
 */
package com.lorriza.docchat.c.ui.doctormessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import apiserver.ApiServer;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.ui.MainTabActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J42 edit my profile (name, invite code, profile text), J43 my calling card with its QR code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoActivityTest {

    /**
     * Signed in with an old name, so every name the profile screen shows comes from the PROFILE
     * answer.
     */
    static final String USER = "{\"_id\":\"u1\",\"sessionToken\":\"tok1\",\"name\":\"旧名\"}";
    /**
     * The answer to the profile request; its doctorRef carries the job data and its docChatNum is
     * what the QR code holds.
     */
    static final String PROFILE = "{\"_id\":\"u1\",\"name\":\"张三\",\"phoneNum\":\"13800138000\",\"sex\":\"男\","
            + "\"profile\":\"爱跑步\",\"docChatNum\":\"00120001\",\"doctorRef\":{\"_id\":\"d1\",\"position\":\"主治医师\","
            + "\"hospital\":\"第一医院\",\"department\":\"内科\"}}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private UserInfoActivity openProfile() {
        // The answer is set before sign-in and before any screen exists, so it is ready for the
        // first request.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/customer/privateInfoById", 200, PROFILE);
        AppTestSupport.signIn(USER);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ProfileScreens.click(main, R.id.tab_me);
        // Runs the looper so the Me tab is fully shown before its row is tapped.
        ProfileScreens.idle();
        final UserInfoActivity info = ProfileScreens.tapForResult(main, R.id.doc_info, UserInfoActivity.class, 2);
        // The phone number is only in the answer, so seeing it means the profile has loaded.
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(info).contains("13800138000"));
        return info;
    }

    @Test
    public void profileShowsTheServersDataAndANewNameIsSentAndShown() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "PUT", "/1/customer/updateBaseInfo", 200, "{\"_id\":\"u1\"}");
        UserInfoActivity info = openProfile();
        String text = AppTestSupport.screenText(info);
        assertTrue(text, text.contains("张三") && text.contains("男") && text.contains("爱跑步")
                && text.contains("00120001") && text.contains("主治医师"));

        final ChangeNameActivity change = ProfileScreens.tapForResult(info, R.id.change_name, ChangeNameActivity.class, AppConstants.REQUEST_CODE_NAME);
        // The edit field starts with the current name.
        assertEquals("张三", ((EditText) change.findViewById(R.id.change_name_et)).getText().toString());
        ((EditText) change.findViewById(R.id.change_name_et)).setText("李四");
        ProfileScreens.click(change, R.id.change_name_save);
        AppTestSupport.idleUntil(change::isFinishing);

        String body = server.last("PUT", "/1/customer/updateBaseInfo").body;
        assertTrue(body, body.contains("\"name\":\"李四\""));
        // The signed-in user is updated with the new name as soon as the save is done, before the
        // profile screen gets its result.
        assertEquals("李四", UserManager.getInstance().getCurrentUser().getName());
        ProfileScreens.returnResult(change, info, ChangeNameActivity.class);
        assertEquals("李四", ProfileScreens.text(info, R.id.person_name));
    }

    @Test
    public void emptyNameIsRefusedWithTheCodesMessage() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.signIn(USER);
        // Built without an intent, since the check on the name is done before any request.
        ChangeNameActivity change = Robolectric.buildActivity(ChangeNameActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.change_name_et)).setText("  ");
        ProfileScreens.click(change, R.id.change_name_save);
        ProfileScreens.idle();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("PUT", "/1/customer/updateBaseInfo"));
        assertFalse(change.isFinishing());
    }

    @Test
    public void inviteCodeCanBeEnteredOnceAndThenLocksItsRow() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "PUT", "/1/customer/updateBaseInfo", 200, "{\"_id\":\"u1\"}");
        UserInfoActivity info = openProfile();
        // iv1 is shown while no invite code has been entered.
        assertEquals(View.VISIBLE, info.findViewById(R.id.iv1).getVisibility());

        final ChannelCodeActivity code = ProfileScreens.tapForResult(info, R.id.invitecode_layout, ChannelCodeActivity.class, AppConstants.REQUEST_CODE_CHANNELCODE);
        ((EditText) code.findViewById(R.id.channel_code_et)).setText("CH8");
        ProfileScreens.click(code, R.id.channel_code_save);
        AppTestSupport.idleUntil(code::isFinishing);
        assertTrue(server.last("PUT", "/1/customer/updateBaseInfo").body.contains("\"channelCode\":\"CH8\""));

        ProfileScreens.returnResult(code, info, ChannelCodeActivity.class);
        assertEquals("CH8", ProfileScreens.text(info, R.id.invitecode));
        // Once a code is set, iv1 is gone and the row starts nothing when tapped.
        assertEquals(View.GONE, info.findViewById(R.id.iv1).getVisibility());
        ProfileScreens.click(info, R.id.invitecode_layout);
        assertNull(ProfileScreens.nextScreenForResult(info));
    }

    @Test
    public void profileTextIsSentAndShownOnReturn() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "PUT", "/1/customer/updateBaseInfo", 200, "{\"_id\":\"u1\"}");
        UserInfoActivity info = openProfile();
        final PersonMsgActivity msg = ProfileScreens.tapForResult(info, R.id.person_detail, PersonMsgActivity.class, AppConstants.REQUEST_CODE_CHANGEMSG);
        // The edit field starts with the current profile text.
        assertEquals("爱跑步", ((EditText) msg.findViewById(R.id.message)).getText().toString());
        ((EditText) msg.findViewById(R.id.message)).setText("擅长心血管");
        ProfileScreens.click(msg, R.id.feed_send);
        AppTestSupport.idleUntil(msg::isFinishing);
        assertTrue(server.last("PUT", "/1/customer/updateBaseInfo").body.contains("\"profile\":\"擅长心血管\""));
        ProfileScreens.returnResult(msg, info, PersonMsgActivity.class);
        assertEquals("擅长心血管", ProfileScreens.text(info, R.id.single_msg));
    }

    @Test
    public void jobInformationShowsTheDoctorsData() {
        AppTestSupport.server(data.getRoot());
        // A sessionToken is added so PROFILE can be the signed-in user; no answer is set, so the
        // job data shown comes from that user.
        AppTestSupport.signIn(PROFILE.replace("\"_id\":\"u1\",", "\"_id\":\"u1\",\"sessionToken\":\"tok1\","));
        Activity job = Robolectric.buildActivity(JobMsgActivity.class).setup().get();
        String text = AppTestSupport.screenText(job);
        assertTrue(text, text.contains("第一医院") && text.contains("内科") && text.contains("主治医师"));
    }

    @Test
    public void callingCardFromTheMePageShowsAQrCodeOfTheNumberAndIsSharedAndSaved() throws Exception {
        AppTestSupport.server(data.getRoot());
        AppTestSupport.signIn(PROFILE.replace("\"_id\":\"u1\",", "\"_id\":\"u1\",\"sessionToken\":\"tok1\","));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ProfileScreens.click(main, R.id.tab_me);
        ProfileScreens.idle();
        CallingCardActivity card = Robolectric.buildActivity(CallingCardActivity.class,
                ProfileScreens.tapStarts(main, R.id.card_share, CallingCardActivity.class)).setup().get();
        String text = AppTestSupport.screenText(card);
        // The number 00120001 is shown grouped 3-4-1 as 001-2000-1.
        assertTrue(text, text.contains("张三") && text.contains("001-2000-1") && text.contains("第一医院")
                && text.contains("我的名片"));

        // NATIVE graphics mode, set on the class, makes the bitmap hold the pixels really drawn,
        // so the QR code can be decoded.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.rq)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The pixels go through ZXing's luminance source and binarizer into its QR reader, which
        // returns the encoded text.
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("https://card.example?docChatNum=00120001", decoded);

        // Share to WeChat hands over the card drawn into is_ucom; no WeChat is installed here.
        ProfileScreens.click(card, R.id.top_right);
        AppTestSupport.tap(shadowOf(card.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_wechat));
        // Choosing friends in the share dialog finds WeChat missing and shows a toast.
        ProfileScreens.tapDialog(R.id.share_friend);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        ProfileScreens.click(card, R.id.top_right);
        AppTestSupport.tap(shadowOf(card.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.save_local));
        // The save toast ends with the saved file's path after a full-width colon; the file must
        // exist and not be empty.
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, new File(saved.substring(saved.indexOf('：') + 1)).length() > 0);
    }
}

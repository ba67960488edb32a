/*
 * Tests the per-user settings screen and the screens it opens: remarks and leave-a-message. Each
 * test signs in, sets the otherUserConfig answer that fills the screen, builds it with a User
 * parsed from JSON, and waits for a label before tapping. The toggles are checked to send the new
 * state and to show it only once the server has answered; blacklist and unfollow go through a
 * confirmation dialog first. A saved remark is then followed onto the user's card, and a message
 * is sent only when the config allows it and the text is not empty.
 */
package com.lorriza.docchat.c.ui.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.PeopleTestSupport;
import com.lorriza.docchat.c.utils.GsonUtils;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J26: per-user settings (push block, blacklist, follow), remark and leave a message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class SettingInfoActivityTest {

    static final String ME = "{\"_id\":\"me\",\"name\":\"我\",\"sessionToken\":\"tok\"}";
    /**
     * isFavorite is true here, so the screen starts as followed; docChatNum 1002 is the key used
     * by unfollow, and one test removes it.
     */
    static final String LI = "{\"_id\":\"u2\",\"name\":\"李医生\",\"docChatNum\":\"1002\",\"fav_count\":3,\"fans_count\":5,"
            + "\"im\":{\"imUserName\":\"hx_u2\"},\"celebrity\":{\"status\":0},\"isFavorite\":true}";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private SettingInfoActivity openSettings(File data, String config) {
        // Opens the settings for LI with the given config answer.
        return openSettings(data, config, LI);
    }

    private SettingInfoActivity openSettings(File data, String config, String user) {
        // The config answer must be in place before the screen is built.
        AppTestSupport.answer(data, "GET", "/1/customer/otherUserConfig", 200, config);
        // The screen receives the whole User by intent.
        User li = GsonUtils.getInstance().fromJson(user, User.class);
        return Robolectric.buildActivity(SettingInfoActivity.class,
                SettingInfoActivity.getStartIntent(RuntimeEnvironment.getApplication(), li)).setup().get();
    }

    @Test
    public void togglesSendTheNewStateAndShowItOnceTheServerAgrees() throws Exception {
        File data = dir.getRoot();
        ApiServer server = AppTestSupport.server(data);
        AppTestSupport.signIn(ME);
        AppTestSupport.answer(data, "PUT", "/1/customer/docPushState", 200, "{\"code\":200}");
        AppTestSupport.answer(data, "PUT", "/1/customer/changeBlackList", 200, "{\"code\":200}");
        AppTestSupport.answer(data, "DELETE", "/1/customer/favoriteDoc", 200, "{\"code\":200}");
        final SettingInfoActivity settings = openSettings(data, "{\"favourite\":true,\"block\":false,\"blackList\":false,"
                + "\"isEnableSendMsg\":true,\"noteInfo\":{\"noteName\":\"老李\",\"desc\":\"同事\",\"pics\":[]}}");
        // The remark 老李 comes only from noteInfo, so seeing it means the config has been applied.
        PeopleTestSupport.waitForTexts(settings, server, "老李");
        assertTrue(settings.findViewById(R.id.favorite_status).isSelected());
        // replaceAll leaves just "otherUserId=u2" when the query holds that pair among others;
        // without the pair the whole query stays and the check fails.
        assertEquals("otherUserId=u2", server.last("GET", "/1/customer/otherUserConfig").query.replaceAll(".*(otherUserId=u2).*", "$1"));

        final View notify = settings.findViewById(R.id.notify_status);
        notify.performClick();
        // The push toggle sends no dialog; it becomes selected only once the PUT is answered.
        PeopleTestSupport.waitFor(server, notify::isSelected);
        assertEquals("{\"blockUserId\":\"u2\",\"isBlocked\":true}", server.last("PUT", "/1/customer/docPushState").body);

        final View black = settings.findViewById(R.id.black_status);
        black.performClick();
        // The blacklist tap only opens a confirmation; nothing is sent until button1 is tapped.
        assertNull(server.last("PUT", "/1/customer/changeBlackList"));
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        PeopleTestSupport.waitFor(server, black::isSelected);
        assertEquals("{\"blackUserId\":\"u2\",\"isBlack\":true}", server.last("PUT", "/1/customer/changeBlackList").body);
        assertEquals(settings.getString(R.string.remark_black_suc), ShadowToast.getTextOfLatestToast());

        final View favorite = settings.findViewById(R.id.favorite_status);
        favorite.performClick();
        // Unfollow is confirmed the same way before the DELETE goes out.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        PeopleTestSupport.waitFor(server, () -> !favorite.isSelected());
        assertTrue(server.last("DELETE", "/1/customer/favoriteDoc").query.contains("docChatNum=1002"));
        // Once unfollowed, the push row is no longer shown.
        assertFalse(settings.findViewById(R.id.notify_status).isShown());
    }

    @Test
    public void aUserWithoutADocChatNumberHasNoFollowRow() throws Exception {
        File data = dir.getRoot();
        ApiServer server = AppTestSupport.server(data);
        AppTestSupport.signIn(ME);
        final SettingInfoActivity settings = openSettings(data, "{\"favourite\":false}",
                LI.replace("\"docChatNum\":\"1002\",", ""));
        // Waits until the follow row is hidden, since a user with no docChatNum cannot be
        // followed.
        PeopleTestSupport.waitFor(server, () -> !settings.findViewById(R.id.favorite_status).isShown());
    }

    @Test
    public void remarkIsSavedAndShownWhereverTheAppShowsThatUser() throws Exception {
        File data = dir.getRoot();
        ApiServer server = AppTestSupport.server(data);
        AppTestSupport.signIn(ME);
        Robolectric.buildActivity(MainTabActivity.class).setup();
        AppTestSupport.answer(data, "POST", "/1/customer/note", 200, "{\"code\":200}");
        AppTestSupport.answer(data, "GET", "/1/customer/publicInfoById", 200, LI);
        AppTestSupport.answer(data, "GET", "/1/moment/moment_history", 200, "{\"items\":[]}");
        // The config has no noteInfo, so the remark row starts empty.
        SettingInfoActivity settings = openSettings(data, "{\"favourite\":true,\"isEnableSendMsg\":true}");
        PeopleTestSupport.waitForTexts(settings, server, "备注");

        settings.findViewById(R.id.remark_layout).performClick();
        // The remarks screen is started for a result; its intent is kept so the result can be
        // handed back for it.
        Intent toRemarks = shadowOf(settings).getNextStartedActivityForResult().intent;
        final RemarksActivity remarks = Robolectric.buildActivity(RemarksActivity.class, toRemarks).setup().get();
        ((EditText) remarks.findViewById(R.id.remark_name)).setText("老李");
        ((EditText) remarks.findViewById(R.id.more_remark)).setText("大学同学");
        remarks.findViewById(R.id.remark_top_right).performClick();
        PeopleTestSupport.waitFor(server, remarks::isFinishing);
        // The note is sent as userId, noteName and desc, in that order.
        assertEquals("{\"userId\":\"u2\",\"noteName\":\"老李\",\"desc\":\"大学同学\"}", server.last("POST", "/1/customer/note").body);
        assertEquals(Activity.RESULT_OK, shadowOf(remarks).getResultCode());
        // Robolectric does not deliver results by itself, so the remarks screen's result is passed
        // back by hand.
        shadowOf(settings).receiveResult(toRemarks, Activity.RESULT_OK, shadowOf(remarks).getResultIntent());
        assertEquals("老李", ((TextView) settings.findViewById(R.id.remark_tv)).getText().toString());

        DoctorInfoNewActivity card = Robolectric.buildActivity(DoctorInfoNewActivity.class,
                DoctorInfoNewActivity.getStartIntent(RuntimeEnvironment.getApplication(), "u2")).setup().get();
        String text = PeopleTestSupport.waitForTexts(card, server, "粉丝 5");
        // On the card the remark replaces the real name entirely.
        assertTrue(text, text.contains("老李") && !text.contains("李医生"));
        card.findViewById(R.id.name).performClick();
        DoctorInformationActivity info = Robolectric.buildActivity(DoctorInformationActivity.class,
                PeopleTestSupport.started(card, DoctorInformationActivity.class)).setup().get();
        // The detail screen still shows the real name.
        assertTrue(AppTestSupport.screenText(info).contains("李医生"));
    }

    @Test
    public void leaveMessageOnlyWhereTheUserAcceptsOneAndNotEmpty() throws Exception {
        File data = dir.getRoot();
        ApiServer server = AppTestSupport.server(data);
        AppTestSupport.signIn(ME);
        SettingInfoActivity refusing = openSettings(data, "{\"favourite\":true,\"isEnableSendMsg\":false}");
        PeopleTestSupport.waitForTexts(refusing, server, "备注");
        refusing.findViewById(R.id.rl_leave_message).performClick();
        // With isEnableSendMsg false the tap only shows a toast.
        assertEquals("对方不接受您的留言", ShadowToast.getTextOfLatestToast());
        // Drains every screen the tap started and checks none of them is the leave-message screen.
        for (Intent next; (next = shadowOf(refusing).getNextStartedActivity()) != null; ) {
            assertFalse(LeaveMessageActivity.class.getName().equals(next.getComponent().getClassName()));
        }

        SettingInfoActivity settings = openSettings(data, "{\"favourite\":true,\"isEnableSendMsg\":true}");
        PeopleTestSupport.waitForTexts(settings, server, "备注");
        settings.findViewById(R.id.rl_leave_message).performClick();
        final LeaveMessageActivity leave = Robolectric.buildActivity(LeaveMessageActivity.class,
                PeopleTestSupport.started(settings, LeaveMessageActivity.class)).setup().get();
        assertTrue(AppTestSupport.screenText(leave).contains("给李医生留言"));
        leave.findViewById(R.id.leave_message_send).performClick();
        // Empty text is refused on the screen itself, before any request.
        assertEquals(leave.getString(R.string.leave_message_empty), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("POST", "/1/customer/message"));

        // The message answer is set only after the empty attempt, which shows that attempt did not
        // depend on the server.
        AppTestSupport.answer(data, "POST", "/1/customer/message", 200, "{\"code\":200}");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) leave.findViewById(R.id.leave_message_content)).setText("周三复诊可以吗");
        leave.findViewById(R.id.leave_message_send).performClick();
        // The screen closes once the message has been sent and answered.
        PeopleTestSupport.waitFor(server, leave::isFinishing);
        // The message goes out as type personal to the user's _id, with the typed text.
        assertEquals("{\"type\":\"personal\",\"messageTo\":\"u2\",\"content\":\"周三复诊可以吗\"}", server.last("POST", "/1/customer/message").body);
        assertEquals(leave.getString(R.string.leave_message_suc), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Exercises the share paths of a moment and of a person's card. shareSheet builds a topic page
 * with one moment, taps that moment's share button and returns the dialog that opens. It also
 * stores the page in the topic field, which the tests later use to find started screens and to
 * reopen the sheet. Each test starts the server first and then calls shareSheet or builds its
 * screen. The in-app forward is followed through the publish screen to the transfer request and
 * the red packet record it leads to. Outside targets must end without any transfer request, and a
 * person's card is published naming the recommended user.
 */
package com.lorriza.docchat.c.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.service.UpLoadService;
import com.lorriza.docchat.c.ui.account.MessageActivity;
import com.lorriza.docchat.c.ui.dynamic.MomentTestSupport;
import com.lorriza.docchat.c.ui.redpacket.RedPacketWebActivity;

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

/** J22: sharing a moment (in the app or outside), a person's card; the share stand-in cancels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ShareMessageActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Set by shareSheet and null until it runs; the tests read started screens from it.
     */
    private TopicMomentActivity topic;

    /** The topic page with one moment, its share sheet opened. */
    private Dialog shareSheet() {
        // The count answer is empty, because the share tests do not look at the counts.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/topic/moments_users_count", 200, "{}");
        AppTestSupport.answer(data.getRoot(), "GET", "/1/moment/topic_moment_list", 200,
                "{\"items\":[" + MomentTestSupport.moment("m1", "#cold# tea helps", "u2", "Dr Wang") + "]}");
        // Signs in before the page is built, so the sheet is opened by a signed-in user.
        AppTestSupport.signIn(MomentTestSupport.ME);
        topic = Robolectric.buildActivity(TopicMomentActivity.class,
                TopicMomentActivity.getStartIntent(RuntimeEnvironment.getApplication(), "cold")).setup().get();
        // Waits until the moment's share button, found by the moment's text, has been loaded into
        // the list.
        AppTestSupport.idleUntil(() -> MomentTestSupport.find(topic, R.id.share, "tea helps") != null && topic != null);
        MomentTestSupport.find(topic, R.id.share, "tea helps").performClick();
        // Runs pending main-looper work so the sheet shown by the click becomes the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void momentForwardedIntoOwnSpaceWithComment() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // The transfer answer carries hongbaoId hb7, which the end of this test expects to find in
        // the record page's intent.
        AppTestSupport.answer(data.getRoot(), "PUT", "/1/customer/momentTransfer", 200, "{\"sharedCount\":5,\"hongbaoId\":\"hb7\"}");
        Dialog sheet = shareSheet();
        sheet.findViewById(R.id.share_yourself).performClick();
        // Forwarding into one's own space opens the publish screen, which shows the author as "@Dr
        // Wang" together with the moment's text.
        Intent next = MomentTestSupport.nextStarted(topic, MessageActivity.class);
        MessageActivity page = MomentTestSupport.publishScreen(next);
        String text = AppTestSupport.screenText(page);
        assertTrue(text, text.contains("@Dr Wang") && text.contains("#cold# tea helps"));

        ((EditText) page.findViewById(R.id.message)).setText("Worth reading");
        // Runs queued main-looper work after the text change, before the publish button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.message_top_right).performClick();
        AppTestSupport.idleUntil(() -> server.last("PUT", "/1/customer/momentTransfer") != null);
        // The whole body is compared as a string, so field order matters: momentId, sharedType
        // inner, an empty topic list even though the text holds #cold#, and the typed comment as
        // transferContent.
        assertEquals("{\"momentId\":\"m1\",\"sharedType\":\"inner\",\"topic\":[],\"transferContent\":\"Worth reading\"}",
                server.last("PUT", "/1/customer/momentTransfer").body);
        // The forward took a red packet of the moment: its record page opens.
        AppTestSupport.idleUntil(() -> UpLoadService.getQueueSize() == 0);
        // The record page is looked for among activities started from the application context, not
        // from the topic page.
        Intent record = MomentTestSupport.nextStarted(RuntimeEnvironment.getApplication(), RedPacketWebActivity.class);
        // hb7 may be inside the intent's URI either escaped, as part of a URL extra, or plain;
        // both forms are accepted.
        assertTrue(record.toUri(0), record.toUri(0).contains("hongbaoId%3Dhb7") || record.toUri(0).contains("hongbaoId=hb7"));
    }

    /** Outside shares end as cancelled (stand-in) or not installed, and nothing is reported to the server. */
    @Test
    public void outsideSharesCancelledReportNothing() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        Dialog sheet = shareSheet();
        // The share_qq target must end with the cancel toast and close the sheet.
        sheet.findViewById(R.id.share_qq).performClick();
        AppTestSupport.idleUntil(() -> "转发取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!sheet.isShowing());

        // The sheet is reopened on the same moment for the next target.
        MomentTestSupport.find(topic, R.id.share, "tea helps").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_friend).performClick();
        // The share_friend target must report the not-installed toast instead.
        AppTestSupport.idleUntil(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));

        // ShareMessageActivity is built directly with the moment's id and text; its share_weibo
        // target must finish the panel at once.
        ShareMessageActivity panel = Robolectric.buildActivity(ShareMessageActivity.class,
                ShareMessageActivity.getStartIntent(topic, "m1", "tea helps", "", false)).setup().get();
        panel.findViewById(R.id.share_weibo).performClick();
        assertTrue(panel.isFinishing());
        // Earlier targets already showed the same cancel text, so without this reset the wait
        // would pass at once.
        ShadowToast.reset();
        AppTestSupport.idleUntil(() -> "转发取消".equals(ShadowToast.getTextOfLatestToast()));
        // None of the three outside targets may send a transfer request.
        assertNull(server.last("PUT", "/1/customer/momentTransfer"));
    }

    /** A person's card shared into a moment: the card shows and the server gets the person. */
    @Test
    public void personCardSharedIntoAMoment() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // A card is published through moment_red_paper, so that is the only answer registered.
        AppTestSupport.answer(data.getRoot(), "POST", "/1/customer/moment_red_paper", 200, "{}");
        AppTestSupport.signIn(MomentTestSupport.ME);
        // The publish screen opens with person u2, the name and the description, which must all
        // appear on screen.
        MessageActivity page = MomentTestSupport.publishScreen(MessageActivity.getStartIntentPerson(
                RuntimeEnvironment.getApplication(), "u2", "Dr Wang", "", "Heart doctor"));
        String text = AppTestSupport.screenText(page);
        assertTrue(text, text.contains("Dr Wang") && text.contains("Heart doctor"));
        page.findViewById(R.id.message_top_right).performClick();
        AppTestSupport.idleUntil(() -> server.last("POST", "/1/customer/moment_red_paper") != null);
        String body = server.last("POST", "/1/customer/moment_red_paper").body;
        // With no text typed, the body names u2 as recommendedUser and carries no message2Customer
        // field.
        assertTrue(body, body.contains("\"recommendedUser\":\"u2\"") && !body.contains("message2Customer"));
    }
}

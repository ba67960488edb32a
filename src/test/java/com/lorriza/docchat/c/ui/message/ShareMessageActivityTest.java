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

    /** The topic page with one moment, its share sheet opened. */
    private Dialog shareSheet() {
        AppTestSupport.answer(data.getRoot(), "GET", "/1/topic/moments_users_count", 200, "{}");
        AppTestSupport.answer(data.getRoot(), "GET", "/1/moment/topic_moment_list", 200,
                "{\"items\":[" + MomentTestSupport.moment("m1", "#cold# tea helps", "u2", "Dr Wang") + "]}");
        AppTestSupport.signIn(MomentTestSupport.ME);
        final TopicMomentActivity topic = Robolectric.buildActivity(TopicMomentActivity.class,
                TopicMomentActivity.getStartIntent(RuntimeEnvironment.getApplication(), "cold")).setup().get();
        AppTestSupport.idleUntil(() -> MomentTestSupport.find(topic, R.id.share, "tea helps") != null);
        MomentTestSupport.find(topic, R.id.share, "tea helps").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void momentForwardedIntoOwnSpaceWithComment() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "PUT", "/1/customer/momentTransfer", 200, "{\"sharedCount\":5,\"hongbaoId\":\"hb7\"}");
        Dialog sheet = shareSheet();
        sheet.findViewById(R.id.share_yourself).performClick();
        Intent next = shadowOf(sheet.getOwnerActivity()).getNextStartedActivity();
        MessageActivity page = MomentTestSupport.publishScreen(next);
        String text = AppTestSupport.screenText(page);
        assertTrue(text, text.contains("@Dr Wang") && text.contains("#cold# tea helps"));

        ((EditText) page.findViewById(R.id.message)).setText("Worth reading");
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.message_top_right).performClick();
        AppTestSupport.idleUntil(() -> server.last("PUT", "/1/customer/momentTransfer") != null);
        assertEquals("{\"momentId\":\"m1\",\"sharedType\":\"inner\",\"topic\":[],\"transferContent\":\"Worth reading\"}",
                server.last("PUT", "/1/customer/momentTransfer").body);
        // The forward took a red packet of the moment: its record page opens.
        AppTestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent record = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RedPacketWebActivity.class.getName(), record.getComponent().getClassName());
        assertTrue(record.toUri(0), record.toUri(0).contains("hongbaoId%3Dhb7") || record.toUri(0).contains("hongbaoId=hb7"));
    }
}

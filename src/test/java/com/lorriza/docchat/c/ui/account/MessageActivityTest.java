/*
 * Tests publishing a moment from the discover tab of the main screen. The publish screen is opened
 * through the tab buttons, its topic, photo and video pickers are answered by handing results back
 * with receiveResult, and a location fix is passed in directly. Publishing finishes the screen at
 * once, but UpLoadService sends the moment_red_paper request later, so the tests idle until the
 * server records it and then check the JSON body by string matching. UpLoadService's queue size is
 * shared static state: it stays at one after a refused publish and drops to zero once a retry or a
 * later publish succeeds. Uploaded files are checked in an uploads folder under the system temp
 * directory.
 */
package com.lorriza.docchat.c.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.amap.api.location.AMapLocation;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.service.UpLoadService;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.dynamic.MomentTestSupport;
import com.lorriza.docchat.c.ui.shortvideo.PushVideoActivity;
import com.lorriza.docchat.c.ui.shortvideo.TakeVideoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J21: publishing a moment: text, topic, place, photos or a video, through the upload service. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * Holds the stored answers and the test's picture and video files, fresh for each test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Kept so the tests can read the discover tab's status view after a publish fails.
     */
    private MainTabActivity main;

    /** The publish screen as the discover tab's publish button opens it, with its upload service running. */
    private MessageActivity openFromDiscoverTab() {
        AppTestSupport.signIn(MomentTestSupport.ME);
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The publish button is reached through the discover tab, so the tab is selected before
        // the button is clicked.
        main.findViewById(R.id.tab_find).performClick();
        main.findViewById(R.id.publish_message).performClick();
        // nextStarted picks out the MessageActivity intent that the main screen started, and
        // publishScreen builds the screen from it.
        return MomentTestSupport.publishScreen(MomentTestSupport.nextStarted(main, MessageActivity.class));
    }

    private File picture() throws Exception {
        File png = data.newFile("photo.png");
        // A 40 by 30 bitmap written as PNG gives the photo a real image size; the publish body
        // later records a width for it.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    @Test
    public void publishesTextTopicPlaceAndPhotoThroughTheUploadService() throws Exception {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // Two hot topics, so the chooser's list is ready once its adapter holds exactly two rows.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/topic/hot_topic", 200, "{\"hot_topics\":[\"cold\",\"sleep\"]}");
        AppTestSupport.answer(data.getRoot(), "POST", "/1/customer/moment_red_paper", 200, "{}");
        MessageActivity page = openFromDiscoverTab();

        ((EditText) page.findViewById(R.id.message)).setText("Tea helps ");
        page.findViewById(R.id.conversion).performClick();
        // The topic chooser is started for a result; its intent is reused below both to build the
        // chooser and to hand its result back.
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        final ChooseConversionActivity topics = Robolectric.buildActivity(ChooseConversionActivity.class, chooser).setup().get();
        final ListView hot = (ListView) topics.findViewById(R.id.hot_listview);
        AppTestSupport.idleUntil(() -> hot.getAdapter().getCount() == 2);
        // Clicking row 0 picks cold, the first hot topic.
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        // Delivers the chooser's result code and intent to the publish screen as its
        // onActivityResult would receive them.
        shadowOf(page).receiveResult(chooser, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        // Worked example: 'Tea helps ' plus the topic cold gives 'Tea helps#cold#', so the
        // trailing space is dropped and the topic is wrapped in # on both sides.
        assertEquals("Tea helps#cold#", ((EditText) page.findViewById(R.id.message)).getText().toString());

        // Runs any pending main-thread work before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.choose_img).performClick();
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        LocalMedia photo = new LocalMedia();
        photo.setPath(picture().getAbsolutePath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(photo);
        // The picker result carries the chosen media list under EXTRA_RESULT_SELECTION, here one
        // photo that points at the PNG file.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));

        // The location service's fix (it can't locate here): the moment goes out with its place.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        // Calls the listener directly, because no fix arrives in the test; the place is sent as
        // latitude then longitude, so 31.25 and 121.5 become '31.25,121.5'.
        page.onLocationChanged(fix);

        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.message_top_right).performClick();
        // The screen finishes as soon as publish is tapped, before any upload, which is why the
        // request is awaited afterwards.
        assertTrue(page.isFinishing());
        AppTestSupport.idleUntil(() -> server.last("POST", "/1/customer/moment_red_paper") != null);
        String body = server.last("POST", "/1/customer/moment_red_paper").body;
        // The body is passed as the assertion message so a failed match shows what was actually
        // sent; the topic also goes out as its own list next to the text.
        assertTrue(body, body.contains("\"message2Customer\":\"Tea helps#cold#\"") && body.contains("\"topic\":[\"cold\"]")
                && body.contains("\"singlePicWidth\":20") && body.contains("\"location\":\"31.25,121.5\""));
        // Pulls the single hex key out of the pics array; if nothing matches, replaceAll returns
        // the whole body and the file check below fails.
        String key = body.replaceAll(".*\"pics\":\\[\"([0-9a-f]+)\"\\].*", "$1");
        // The photo's upload is found as a file named by that key.
        assertTrue(body, new File(System.getProperty("java.io.tmpdir"), "qiniu-uploads/" + key).isFile());
        // A successful publish leaves nothing queued.
        assertEquals(0, UpLoadService.getQueueSize());
    }

    /** Blank text is refused; a publish the server refuses stays queued and the discover tab retries it. */
    @Test
    public void blankIsRefusedAndAFailedPublishIsRetriedFromTheDiscoverTab() {
        final ApiServer server = AppTestSupport.server(data.getRoot());
        // A 500 answer with a msg: the publish must fail, stay queued and show the msg as a toast.
        AppTestSupport.answer(data.getRoot(), "POST", "/1/customer/moment_red_paper", 500, "{\"code\":500,\"msg\":\"发布太频繁\"}");
        MessageActivity page = openFromDiscoverTab();

        ((EditText) page.findViewById(R.id.message)).setText("   ");
        page.findViewById(R.id.message_top_right).performClick();
        assertEquals(page.getString(R.string.message_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(!page.isFinishing() && server.last("POST", "/1/customer/moment_red_paper") == null);

        ((EditText) page.findViewById(R.id.message)).setText("Hello fans");
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.message_top_right).performClick();
        final TextView status = (TextView) main.findViewById(R.id.msg_status);
        // The failure shows on the discover tab's status view in the main screen; the wait covers
        // the background request.
        AppTestSupport.idleUntil(() -> "动态发布失败，点击重试".equals(status.getText().toString()));
        assertEquals("发布太频繁", ShadowToast.getTextOfLatestToast());
        // The refused moment is still queued.
        assertEquals(1, UpLoadService.getQueueSize());

        // Replaces the stored 500 answer with a 200 answer so the retry succeeds.
        new File(data.getRoot(), "POST/1/customer/moment_red_paper.500.json").delete();
        AppTestSupport.answer(data.getRoot(), "POST", "/1/customer/moment_red_paper", 200, "{}");
        status.performClick();
        // Tapping the status opens a dialog, and its button1 confirms the retry.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button1).performClick();
        AppTestSupport.idleUntil(() -> UpLoadService.getQueueSize() == 0);
        // Exactly two publish requests, the refused one and the retry, so a retry sends the queued
        // moment once more and nothing else.
        assertEquals(2, server.requests().stream().filter(r -> r.path.equals("/1/customer/moment_red_paper")).count());
        assertTrue(server.last("POST", "/1/customer/moment_red_paper").body.contains("\"message2Customer\":\"Hello fans\""));
        // The status view hides once the queue is empty.
        AppTestSupport.idleUntil(() -> !status.isShown());
    }

    /** A moment published from another screen while a failed one waits for its retry still goes out. */
    @Test
    public void aMomentPublishedAfterAFailedOneStillGoesOut() {
        final ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "POST", "/1/customer/moment_red_paper", 500, "{\"code\":500,\"msg\":\"发布太频繁\"}");
        MessageActivity page = openFromDiscoverTab();
        ((EditText) page.findViewById(R.id.message)).setText("Hello fans");
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.message_top_right).performClick();
        final TextView status = (TextView) main.findViewById(R.id.msg_status);
        AppTestSupport.idleUntil(() -> "动态发布失败，点击重试".equals(status.getText().toString()));
        // One refused moment waits in the queue before the second publish.
        assertEquals(1, UpLoadService.getQueueSize());

        new File(data.getRoot(), "POST/1/customer/moment_red_paper.500.json").delete();
        AppTestSupport.answer(data.getRoot(), "POST", "/1/customer/moment_red_paper", 200, "{}");
        // A second publish screen, started directly rather than through the tab.
        MessageActivity next = Robolectric.buildActivity(MessageActivity.class,
                MessageActivity.getStartIntent(main, true, "")).setup().get();
        ((EditText) next.findViewById(R.id.message)).setText("Tea helps");
        shadowOf(Looper.getMainLooper()).idle();
        next.findViewById(R.id.message_top_right).performClick();
        // Waiting for an empty queue shows that the new moment was not held back behind the
        // refused one.
        AppTestSupport.idleUntil(() -> UpLoadService.getQueueSize() == 0);
        // The last request carries the new text.
        assertTrue(server.last("POST", "/1/customer/moment_red_paper").body.contains("\"message2Customer\":\"Tea helps\""));
    }

    /** A recorded video: camera answer, preview, publish; the video goes through the short-video uploader. */
    @Test
    public void publishesARecordedVideo() throws Exception {
        final ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "POST", "/1/customer/moment_red_paper", 200, "{}");
        MessageActivity page = openFromDiscoverTab();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        page.findViewById(R.id.video).performClick();
        final TakeVideoActivity take = Robolectric.buildActivity(TakeVideoActivity.class,
                MomentTestSupport.nextStarted(page, TakeVideoActivity.class)).setup().get();
        // The recorder asks the camera for a result, and the test answers with a file URI instead
        // of recording.
        Intent camera = shadowOf(take).getNextStartedActivityForResult().intent;
        File clip = data.newFile("clip.mp4");
        // The clip's bytes are plain text, because only the upload of the file is checked, not its
        // content as video.
        Files.write(clip.toPath(), "not really a video".getBytes("UTF-8"));
        shadowOf(take).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // Receiving the clip makes the recorder finish and start the preview screen.
        AppTestSupport.idleUntil(take::isFinishing);
        PushVideoActivity preview = Robolectric.buildActivity(PushVideoActivity.class,
                MomentTestSupport.nextStarted(take, PushVideoActivity.class)).setup().get();
        preview.findViewById(R.id.push_btn).performClick();
        // Pushing from the preview finishes it; the publish screen sends the moment only when its
        // own button is tapped next.
        assertTrue(preview.isFinishing());

        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.message_top_right).performClick();
        AppTestSupport.idleUntil(() -> server.last("POST", "/1/customer/moment_red_paper") != null);
        String body = server.last("POST", "/1/customer/moment_red_paper").body;
        // The greedy .* makes this take the last 'hash' that is followed by non-hex characters,
        // such as '":"', and then 40 hex digits; with no match the whole body comes back.
        String hash = body.replaceAll(".*hash[^0-9a-f]+([0-9a-f]{40}).*", "$1");
        // A length of 40 confirms the match, and the missing pics field shows the video was not
        // sent as a photo.
        assertTrue(body, hash.length() == 40 && !body.contains("\"pics\""));
        // The clip's upload is found as a file named by that hash.
        assertTrue(new File(System.getProperty("java.io.tmpdir"), "qiniu-uploads/" + hash).isFile());
    }
}

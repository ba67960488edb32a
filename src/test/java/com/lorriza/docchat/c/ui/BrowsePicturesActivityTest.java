/*
 * Tests the picture browser, the video player and the location screen. Each is launched through
 * its own start-intent helper, and the tests check titles, pager state, dialog text, visibility,
 * results and map markers. Pictures are small PNG files written into a temporary folder, so the
 * browser loads real files. Video state changes asynchronously, so those checks poll with
 * idleUntil.
 */
package com.lorriza.docchat.c.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.ui.dynamic.LocationActivity;
import com.lorriza.docchat.c.ui.shortvideo.PLVideoTextureNewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J54: view pictures (and delete one of those about to be sent), play a video, see a place. */
@RunWith(RobolectricTestRunner.class)
public class BrowsePicturesActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private String picture(String name) throws Exception {
        File f = dir.newFile(name);
        // A 4×4 bitmap keeps the files small; their content is never checked.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.top_title)).getText().toString();
    }

    @Test
    public void picturesPageThroughAndOneCanBeDeleted() throws Exception {
        String a = picture("a.png");
        String b = picture("b.png");
        // The list, start index 1 and true open the browser on the second picture in delete mode.
        // The title is then the index plus one over the count, "2/2".
        BrowsePicturesActivity browse = Robolectric.buildActivity(BrowsePicturesActivity.class,
                BrowsePicturesActivity.getStartActivity(RuntimeEnvironment.getApplication(), Arrays.asList(a, b), 1, true))
                .setup().get();
        ViewPager pager = (ViewPager) browse.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", title(browse));
        // The title follows the page change at once, with no looper run needed.
        pager.setCurrentItem(0);
        assertEquals("1/2", title(browse));

        AppTestSupport.tap(browse.findViewById(R.id.top_right));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.dialogText().contains("确定删除这张图片吗？"));
        // Confirming removes the picture on screen, a at index 0, so only b remains.
        AppTestSupport.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1/1", title(browse));
        assertEquals(1, pager.getAdapter().getCount());
        // Leaving by the top-left button returns the remaining paths as img_urls with RESULT_OK.
        AppTestSupport.tap(browse.findViewById(R.id.top_left));

        assertTrue(browse.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(browse).getResultCode());
        assertEquals(Arrays.asList(b), shadowOf(browse).getResultIntent().getStringArrayListExtra("img_urls"));
    }

    @Test
    public void viewingOnlyReturnsNothing() throws Exception {
        // false opens the browser view-only, so going back returns RESULT_CANCELED with no list.
        BrowsePicturesActivity browse = Robolectric.buildActivity(BrowsePicturesActivity.class,
                BrowsePicturesActivity.getStartActivity(RuntimeEnvironment.getApplication(),
                        Arrays.asList(picture("a.png"), picture("b.png"), picture("c.png")), 0, false))
                .setup().get();
        assertEquals("1/3", title(browse));
        browse.onBackPressed();
        assertTrue(browse.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(browse).getResultCode());
    }

    @Test
    public void videoPlaysPausesOnATapAndAMissingFileShowsTheErrorCover() {
        // A plain activity does the launching so its started intent can be captured.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PLVideoTextureNewActivity.start(from, "http://video.example/v1.mp4");
        Intent intent = shadowOf(from).getNextStartedActivity();
        final PLVideoTextureNewActivity video = Robolectric.buildActivity(PLVideoTextureNewActivity.class, intent)
                .setup().get();
        // A positive height shows the player view was laid out.
        assertTrue(video.findViewById(R.id.detail_player).getHeight() > 0);
        final View playButton = video.findViewById(R.id.play_btn);
        // Playback has started once the error cover and the play button are both gone.
        AppTestSupport.idleUntil(() -> video.findViewById(R.id.ll_live_video_error_cover).getVisibility() == View.GONE
                && playButton.getVisibility() == View.GONE);
        // A tap on the control view pauses, which brings the play button back.
        video.findViewById(R.id.control_view).performClick();
        AppTestSupport.idleUntil(() -> playButton.getVisibility() == View.VISIBLE);

        // A path to a file that does not exist must bring up the error cover, laid out with a
        // height.
        PLVideoTextureNewActivity.start(from, new File(dir.getRoot(), "gone.mp4").getAbsolutePath());
        final PLVideoTextureNewActivity missing = Robolectric.buildActivity(PLVideoTextureNewActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        final View retry = missing.findViewById(R.id.ll_live_video_error_cover);
        AppTestSupport.idleUntil(() -> retry.getVisibility() == View.VISIBLE && retry.getHeight() > 0);
    }

    @Test
    public void placeShowsOneMarkerAtTheMomentsLocation() {
        // Latitude comes first, then longitude.
        LocationActivity place = Robolectric.buildActivity(LocationActivity.class,
                LocationActivity.getStartIntent(RuntimeEnvironment.getApplication(), 30.27, 120.15)).setup().get();
        assertEquals("动态位置", title(place));
        // Called directly, so the test does not depend on a map-load callback.
        place.onMapLoaded();
        com.amap.api.maps2d.AMap map = ((com.amap.api.maps2d.MapView) place.findViewById(R.id.map)).getMap();
        assertEquals(1, map.getMapScreenMarkers().size());
        // The position is compared to within 1e-6 degrees.
        assertEquals(30.27, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-6);
    }
}

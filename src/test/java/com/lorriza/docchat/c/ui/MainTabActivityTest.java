package com.lorriza.docchat.c.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.R;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.dynamic.CommentActivity;
import com.lorriza.docchat.c.ui.dynamic.MomentTestSupport;
import com.lorriza.docchat.c.ui.jsview.WebViewShareActivity;
import com.lorriza.docchat.c.ui.message.TopicMomentActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The app's start: MainTabActivity against the API stand-in serving stubs/api-data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabActivityTest {

    /**
     * A fresh folder for each test; AppTestSupport.answer writes the answers into it, and the
     * server is started on it.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void startShowsTheHomePageFromTheServer() throws Exception {
        ApiServer server = AppTestSupport.server(new File("stubs/api-data"));
        final MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final ViewPager banners = (ViewPager) activity.findViewById(R.id.view_pager);
        // Both conditions must hold at once: the adapter reports two banners, and the first banner
        // image holds a decoded BitmapDrawable, so the text and the picture are taken only once a
        // picture is really drawn.
        AppTestSupport.idleUntil(() -> banners.getAdapter().getCount() == 2
                && ((ImageView) banners.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
        String text = AppTestSupport.screenText(activity);
        // The screen text and the request log are printed so that a failed run can be read from
        // its output.
        System.out.println("---- main screen ----\n" + text + "---- requests ----\n" + server.requests()
                + "\n---------------------");
        // Under the class's NATIVE graphics mode this saves real pixels rather than an empty
        // bitmap.
        AppTestSupport.savePicture(activity, new File("target/main-screen.png"));
        assertTrue(text, text.contains("首页") && text.contains("消息"));
        // The logged query has no leading "?", so one is prefixed before Uri.parse can read
        // lastUpdate from it; the test expects "1".
        assertEquals("1", Uri.parse("?" + server.last("GET", "/1/common/the_banners").query).getQueryParameter("lastUpdate"));
    }

    @Test
    public void aMomentsPictureLoadsFromTheCdnTheStartStored() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // The CDN answer points back at this same server's /cdn/ path. The picture "moment/p1.png"
        // therefore becomes GET /cdn/moment/p1.png, a request the test can see in the log.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/common/cdn", 200, "{\"uri\":\"" + server.url() + "/cdn/\"}");
        // This is the usual moment from MomentTestSupport with its empty pics list swapped for one
        // relative path; the replace works only if the JSON holds exactly "\"pics\":[]".
        AppTestSupport.answer(data.getRoot(), "GET", "/1/discover/moment_recommend", 200, "{\"items\":["
                + MomentTestSupport.moment("m1", "tea helps", "u2", "Dr Wang").replace("\"pics\":[]", "\"pics\":[\"moment/p1.png\"]") + "]}");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The find tab is opened only after the start has stored the CDN address, so the moment's
        // picture path can be joined to it.
        AppTestSupport.idleUntil(() -> SharedPreferencesManager.getInstance().getCdn().getUri() != null);
        main.findViewById(R.id.tab_find).performClick();
        // Passes once the joined URL reaches the server; idleUntil throws an AssertionError if it
        // never does.
        AppTestSupport.idleUntil(() -> server.last("GET", "/cdn/moment/p1.png") != null);
    }

    @Test
    public void aLinkOpensTheScreenItsKeyNamesWithTheLinksValues() {
        AppTestSupport.server(data.getRoot());
        // Each row holds the link's path name, its query key, the value, and the screen expected
        // to open. The Chinese topic value makes Uri.encode matter.
        String[][] links = {{"mainPage", "userId", "u1", DoctorInfoNewActivity.class.getName()},
                {"detailPage", "momentId", "m1", CommentActivity.class.getName()},
                {"articlePage", "pageId", "p1", WebViewShareActivity.class.getName()},
                {"themePage", "topic", "养生", TopicMomentActivity.class.getName()}};
        for (String[] link : links) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("docchat://mlink/" + link[0] + "?fromad=true&"
                    + link[1] + "=" + Uri.encode(link[2])));
            // The VIEW intent must resolve to MainTabActivity itself; only then is the screen it
            // forwards to checked.
            assertEquals(MainTabActivity.class.getName(),
                    RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
            // MainTabActivity is built with the link as its intent. The screen it starts must
            // carry the key's value and fromad, both as string extras.
            Intent opened = AppTestSupport.nextScreen(Robolectric.buildActivity(MainTabActivity.class, view).setup().get());
            assertEquals(link[3], opened.getComponent().getClassName());
            assertEquals(link[2], opened.getStringExtra(link[1]));
            assertEquals("true", opened.getStringExtra("fromad"));
        }
    }
}

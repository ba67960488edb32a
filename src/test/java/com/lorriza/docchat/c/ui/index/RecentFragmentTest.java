/*
 * Exercises the home tab inside MainTabActivity under Robolectric, with a stub API server
 * answering the banner and profile-update requests in every test. setUp grants the location and
 * phone-state permissions and signs in a user with no region and both message flags unread. Tests
 * reach the tab's fragment through home() and feed it the callbacks the map and location SDKs
 * would send. They also post EventBus events and follow the screens the tab starts, passing a
 * result back by hand where a screen returns one.
 */
package com.lorriza.docchat.c.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.Marker;
import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CoordinateBean;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.citypay.AreaActivity;
import com.lorriza.docchat.c.ui.citypay.SearchAreaActivity;
import com.lorriza.docchat.c.ui.citypay.VipAreaActivity;
import com.lorriza.docchat.c.ui.superdoctor.NewSuperDocActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** J13: the home page (first tab): region choice, nearby venues, its entries and the message dot. */
@RunWith(RobolectricTestRunner.class)
public class RecentFragmentTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Created in setUp and used by each test to read back the last request made for a method and
     * path.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        // Granted before any activity is built, so every test runs with both permissions held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        server = AppTestSupport.server(dir.getRoot());
        // An empty banner list and a plain profile-update answer are stubbed for every test, so
        // those requests find a reply whichever entry a test exercises.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/common/the_banners", 200, "{\"data\":[]}");
        AppTestSupport.answer(dir.getRoot(), "PUT", "/1/customer/updateBaseInfo", 200, "{\"_id\":\"u1\"}");
        // The user has no selectRegion, which is why the region label starts at 全国. Both
        // msgReadStatus flags are false, and the personal one turns true only when a personal
        // message arrives.
        AppTestSupport.signIn("{\"_id\":\"u1\",\"sessionToken\":\"t1\",\"name\":\"Li\",\"phoneNum\":\"13800138000\","
                + "\"msgReadStatus\":{\"personal\":false,\"sys\":false}}");
    }

    private static RecentFragment home(MainTabActivity main) {
        // Relies on the home tab being the first fragment the support fragment manager holds; the
        // cast fails if another fragment comes first.
        return (RecentFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void choosingARegionShowsItOnTheHomePageAndTellsTheServer() {
        // Regions are answered in the order 上海, 北京, 杭州, so the screen's own sorting can be seen.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/marketing/regions", 200,
                "{\"items\":[{\"city\":\"上海市\",\"regionPinyin\":\"shanghai\"},"
                        + "{\"city\":\"北京市\",\"regionPinyin\":\"beijing\"},{\"city\":\"杭州市\",\"regionPinyin\":\"hangzhou\"}]}");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TextView region = (TextView) main.findViewById(R.id.top_left);
        assertEquals("全国", region.getText().toString());

        AppTestSupport.tap(region);
        // The region screen is started for a result, and this request intent is kept to route that
        // result back later.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AreaActivity.class.getName(), next.intent.getComponent().getClassName());
        final AreaActivity area = Robolectric.buildActivity(AreaActivity.class, next.intent).setup().get();
        final ListView list = (ListView) area.findViewById(R.id.list_view);
        // The regions load asynchronously; a count of 3 means all of them were parsed.
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 3);
        // Sorted by the first letter of the pinyin: 北京, 杭州, 上海.
        String text = AppTestSupport.screenText(area);
        assertTrue(text, text.indexOf("北京市") < text.indexOf("杭州市") && text.indexOf("杭州市") < text.indexOf("上海市"));

        // Position 1 after sorting is 杭州市, not 北京市, which was second in the answer.
        list.performItemClick(list.getChildAt(1), 1, 1);
        AppTestSupport.idleUntil(() -> server.last("PUT", "/1/customer/updateBaseInfo") != null);
        // Choosing a region sends it to the server as selectRegion; the screen also returns
        // RESULT_OK and finishes.
        assertTrue(server.last("PUT", "/1/customer/updateBaseInfo").body.contains("\"selectRegion\":\"杭州市\""));
        assertEquals(Activity.RESULT_OK, shadowOf(area).getResultCode());
        assertTrue(area.isFinishing());

        // Robolectric does not hand the result back on its own, so it is delivered here; only then
        // do the label and UserManager carry the new region.
        shadowOf(main).receiveResult(next.intent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        assertEquals("杭州市", region.getText().toString());
        assertEquals("杭州市", UserManager.getInstance().getSelectRegion());
    }

    @Test
    public void aLocationFixBringsTheNearbyVenuesOntoTheMap() {
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/coordinate/venders", 200,
                "{\"items\":[{\"userId\":\"v1\",\"name\":\"仁心诊所\",\"coordinate\":[30.25,120.16]},"
                        + "{\"userId\":\"v2\",\"name\":\"康宁药房\",\"coordinate\":[30.26,120.17]}]}");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final RecentFragment home = home(main);

        // What AMap's map and location SDKs hand the page: the map has loaded, a fix in Hangzhou.
        home.onMapLoaded();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        fix.setCity("杭州市");
        // An error code of 0 marks the fix as successful, so the page acts on it.
        fix.setErrorCode(0);
        home.onLocationChanged(fix);

        // markOverlay is read straight from the fragment and is set once the venue answer has been
        // put on the map.
        AppTestSupport.idleUntil(() -> home.markOverlay != null);
        Uri venders = Uri.parse("?" + server.last("GET", "/1/customer/coordinate/venders").query);
        // The coordinate is sent as latitude,longitude in the order of the fix, with scope 2000
        // and maxSize 6 alongside.
        assertEquals("30.25,120.16", venders.getQueryParameter("coordinate"));
        assertEquals("2000", venders.getQueryParameter("scope"));
        assertEquals("6", venders.getQueryParameter("maxSize"));
        List<String> names = new ArrayList<>();
        for (Marker marker : home.markOverlay.getmMarkers()) {
            // Each marker carries its CoordinateBean as its object, which is how the names are
            // read back off the map.
            names.add(((CoordinateBean) marker.getObject()).getName());
        }
        assertTrue(names.toString(), names.contains("仁心诊所") && names.contains("康宁药房"));
        // The user had no region: the located city becomes it, on screen and on the server.
        assertEquals("杭州市", ((TextView) main.findViewById(R.id.top_left)).getText().toString());
        // The region update is sent asynchronously, so the request is waited for.
        AppTestSupport.idleUntil(() -> server.last("PUT", "/1/customer/updateBaseInfo") != null);
        assertTrue(server.last("PUT", "/1/customer/updateBaseInfo").body.contains("\"selectRegion\":\"杭州市\""));
    }

    @Test
    public void theEntriesOpenTheirScreens() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Each tap is checked against the next started activity before the next tap, so every
        // intent is matched to its own entry.
        AppTestSupport.tap(main.findViewById(R.id.vip_area_layout));
        assertEquals(VipAreaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.tap(main.findViewById(R.id.lorriza_healthy));
        assertEquals(NewSuperDocActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.tap(main.findViewById(R.id.top_title_layout));
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchAreaActivity.class.getName(), search.getComponent().getClassName());
        // The search screen learns where it was opened from through fromType; the home page passes
        // 4.
        assertEquals(4, search.getIntExtra("fromType", -1));
    }

    @Test
    public void aPersonalMessageLightsTheDotUntilTheUserOpensTheMessages() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View dot = main.findViewById(R.id.red_circle);

        // Type 2 with contentType moment is not a personal message, so the dot stays hidden.
        EventB other = new EventB();
        other.setType(2);
        other.setContentType("moment");
        EventBus.getDefault().post(other);
        assertEquals(View.GONE, dot.getVisibility());

        EventB personal = new EventB();
        personal.setType(2);
        personal.setContentType("personal");
        EventBus.getDefault().post(personal);
        // A personal message shows the dot and also sets the signed-in user's personal read flag
        // to true.
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertTrue(UserManager.getInstance().getCurrentUser().getMsgReadStatus().isPersonal());

        // Opening the messages hides the dot and leads to a msgReadStatus request, which is waited
        // for below.
        AppTestSupport.tap(main.findViewById(R.id.return_msg));
        assertEquals(NotificationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, dot.getVisibility());
        AppTestSupport.idleUntil(() -> server.last("GET", "/1/customer/msgReadStatus") != null);
    }
}

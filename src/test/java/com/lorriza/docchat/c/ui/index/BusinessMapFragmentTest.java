/*
 * Exercises the map tab: moments and towns near the user, the followed-versus-recommended tabs and
 * the banner. setUp grants permissions, starts the server, registers banner, activity-config,
 * towns and moments answers, and logs out, so every test runs as a guest. openMap builds
 * MainTabActivity and clicks the map tab; map finds the BusinessMapFragment among the activity's
 * top-level fragments. mapReadyAndLocated calls the page's map-loaded and location callbacks
 * directly and lets time pass, after which the moments request is made and markers appear in
 * markOverlay. Tests then read that overlay, the server's recorded requests and the next started
 * activity.
 */
package com.lorriza.docchat.c.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import apiserver.ApiServer;

import com.amap.api.location.AMapLocation;
import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.dynamic.CommentActivity;
import com.lorriza.docchat.c.ui.message.TopicMomentActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J14: the map tab: moments and towns around the user, the category tabs, the banner. */
@RunWith(RobolectricTestRunner.class)
public class BusinessMapFragmentTest {

    /**
     * Two moments with coordinates, so two markers are expected. The second, by d2 with id m2, is
     * the one tapped. The lastCommonMomentId is only an answer field; the first request must not
     * send it back.
     */
    static final String MOMENTS = "{\"type\":\"recommend\",\"lastCommonMomentId\":\"m2\",\"tagPageNum\":1,\"items\":["
            + "{\"userId\":\"d1\",\"name\":\"王医生\",\"currentMoment\":\"今天义诊\",\"coordinate\":[30.25,120.16],"
            + "\"momentInfo\":{\"_id\":\"m1\",\"updatedAt\":1500000000000,\"zanCount\":3}},"
            + "{\"userId\":\"d2\",\"name\":\"李护士\",\"currentMoment\":\"健康小贴士\",\"coordinate\":[30.27,120.18],"
            + "\"momentInfo\":{\"_id\":\"m2\",\"updatedAt\":1500000000000}}]}";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Set in setUp and shared with the tests for reading recorded requests.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        // Granted before any activity is built, so the page's permission checks already see them
        // as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        server = AppTestSupport.server(dir.getRoot());
        // A type-2 banner with keyword 义诊; the topic test expects that keyword wrapped in hashes
        // as the topic extra.
        answer("GET", "/1/common/the_banners", "{\"data\":[{\"title\":\"春季义诊周\",\"banner_type\":2,\"the_keyword\":\"义诊\"}]}");
        answer("GET", "/1/config/activity", "{\"isActivity\":false}");
        answer("GET", "/1/map/towns", "{\"items\":[{\"_id\":\"t1\",\"name\":\"乌镇\",\"coordinate\":[30.74,120.48]}]}");
        answer("GET", "/1/red_paper/activity_v418", MOMENTS);
        // Each test starts as a guest; the moments still load without signing in.
        UserManager.getInstance().logout();
    }

    /**
     * Every answer registered through this helper has status 200.
     */
    private void answer(String method, String path, String json) {
        AppTestSupport.answer(dir.getRoot(), method, path, 200, json);
    }

    /** The app's start, then the map tab. */
    private MainTabActivity openMap() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tab_map).performClick();
        return main;
    }

    /**
     * Searches only top-level fragments and throws if the map tab has not been opened yet.
     */
    private static BusinessMapFragment map(MainTabActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BusinessMapFragment) {
                return (BusinessMapFragment) f;
            }
        }
        throw new AssertionError("no map page");
    }

    /** What AMap's SDKs hand the page once it shows: the map has loaded, a fix near Hangzhou. */
    private static void mapReadyAndLocated(BusinessMapFragment map) {
        // Map loaded comes before the location, the order in which the page normally receives
        // them.
        map.onMapLoaded();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        // Error code 0 marks the location as successful; its coordinates equal the first moment's.
        fix.setErrorCode(0);
        map.onLocationChanged(fix);
        // Gives delayed work scheduled by the two callbacks 600 ms to run, including the moments
        // request.
        Taps.letTimePass(600);
    }

    @Test
    public void theMapShowsTheMomentsAroundTheUserAndOpensOne() {
        final MainTabActivity main = openMap();
        final BusinessMapFragment map = map(main);
        // Waits for the banner title, so the first answers have arrived before the location is
        // delivered.
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(main).contains("春季义诊周"));
        mapReadyAndLocated(map);
        // markOverlay stays null until the moments have been turned into markers.
        AppTestSupport.idleUntil(() -> map.markOverlay != null);
        // the controls lie over the map: search, then the tabs at the top, the card's place at the bottom
        android.view.View search = main.findViewById(R.id.search_layout), tabs = main.findViewById(R.id.tablayout);
        // The search bar is not inside the map view, has been laid out, and the tabs start at or
        // below its bottom edge.
        assertTrue(search.getParent() != map.mMapView && search.getBottom() > 0 && tabs.getTop() >= search.getBottom());
        // The map view and the card pager's layout share a bottom edge.
        assertEquals(map.mMapView.getBottom(), main.findViewById(R.id.vp_layout).getBottom());

        // One marker per moment item in MOMENTS.
        assertEquals(2, map.markOverlay.getmMarkers().size());
        assertTrue(server.last("GET", "/1/map/towns") != null);
        // Prefixing "?" lets Uri.parse read parameters from the raw query string the server
        // recorded.
        Uri moments = Uri.parse("?" + server.last("GET", "/1/red_paper/activity_v418").query);
        assertEquals("recommend", moments.getQueryParameter("type"));
        assertEquals("20", moments.getQueryParameter("maxSize"));
        // The coordinate parameter holds a value with a semicolon in it.
        assertTrue(moments.getQueryParameter("coordinate").contains(";"));
        // The first load sends no lastCommonMomentId, although the answer carried one for later
        // pages.
        assertNull(moments.getQueryParameter("lastCommonMomentId"));

        // The user taps the second doctor's marker: the card shows that moment; a tap opens it.
        map.onMarkerClick(map.markOverlay.getmMarkers().get(1));
        // Gives the card pager 500 ms to move to the tapped marker's card.
        Taps.letTimePass(500);
        String text = AppTestSupport.screenText(main);
        assertTrue(text, text.contains("李护士") && text.contains("健康小贴士"));
        // Pager child 1 is the card of the second moment, m2 by d2.
        AppTestSupport.tap(map.viewPager.getChildAt(1).findViewById(R.id.father_layout));
        Intent comment = shadowOf(main).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("m2", comment.getStringExtra("momentId"));
        assertEquals("d2", comment.getStringExtra("userId"));
    }

    @Test
    public void aGuestWhoPicksFollowedIsAskedToLogInAndStaysOnRecommended() {
        final MainTabActivity main = openMap();
        final BusinessMapFragment map = map(main);
        // Counts the requests so far, so only those made after the guest's tap are checked below.
        int before = server.requests().size();
        AppTestSupport.tap(Taps.withText(main.findViewById(R.id.tablayout), "关注"));
        assertEquals(LoginAuthcodeAndPwdActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The selected-tab check reads tab 0's tag: after the refused tap it is still "recommend".
        assertTrue(map.mTabLayout.getTabAt(0).getTag().equals("recommend"));
        for (ApiServer.Request r : server.requests().subList(before, server.requests().size())) {
            // No request after the tap asked for the followed moments.
            assertFalse(r.toString(), r.query != null && r.query.contains("type=favorite"));
        }
    }

    @Test
    public void aTopicBannerOpensTheTopicWithItsHashes() {
        final MainTabActivity main = openMap();
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(main).contains("春季义诊周"));
        // A type-2 banner opens the topic screen with the keyword wrapped in hashes: 义诊 becomes
        // "#义诊#".
        AppTestSupport.tap(main.findViewById(R.id.banner_layout));
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicMomentActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("#义诊#", topic.getStringExtra("topic"));
    }

    @Test
    public void whenTheTownsFailTheMomentsStillCome() {
        // Removes the 200 towns answer from setUp, so the 500 answer registered next is served
        // instead.
        new File(dir.getRoot(), "GET/1/map/towns.json").delete();
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/map/towns", 500, "{\"code\":500,\"msg\":\"服务器忙\"}");
        final MainTabActivity main = openMap();
        final BusinessMapFragment map = map(main);
        mapReadyAndLocated(map);
        AppTestSupport.idleUntil(() -> map.markOverlay != null);
        // Both markers appear despite the towns failure, so moments do not depend on towns.
        assertEquals(2, map.markOverlay.getmMarkers().size());
    }
}

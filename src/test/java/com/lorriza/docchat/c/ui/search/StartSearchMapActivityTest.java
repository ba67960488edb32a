/*
 * Robolectric tests of the map search flow. StartSearchMapActivity takes a typed keyword, a saved
 * keyword or the tip, starts SearchMapActivity and then finishes itself. SearchMapActivity
 * requests towns, map moments and a result count, marks the moments on the map and shows a more
 * link that opens SearchListActivity. setUp grants permissions, starts the answer server and
 * clears the saved tip and searches, so every test begins from the same preferences. The helpers
 * open the keyword screen through the main tab, type and press enter, and build the results screen
 * while letting its map-load delay pass.
 */
package com.lorriza.docchat.c.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.index.Taps;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J15: search on the map: the keyword screen, the results on the map, their count, more results. */
@RunWith(RobolectricTestRunner.class)
public class StartSearchMapActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Assigned anew in setUp for every test.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        // Location and phone-state permissions are granted before any screen is built, so the
        // activities find them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        server = AppTestSupport.server(dir.getRoot());
        // Empty successful answers for banner and activity-config requests that the main tab can
        // make while openSearch sets it up.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/common/the_banners", 200, "{\"data\":[]}");
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/config/activity", 200, "{\"isActivity\":false}");
        // The tip and saved searches start empty, so the keyword screen shows no saved keywords
        // and no hint unless a test sets them.
        SharedPreferencesManager.getInstance().setSearchTips("");
        SharedPreferencesManager.getInstance().setSearchArray(Arrays.<String>asList());
    }

    /** The search screen as the map tab opens it. */
    private StartSearchMapActivity openSearch() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tab_map).performClick();
        AppTestSupport.tap(main.findViewById(R.id.search_layout));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StartSearchMapActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(StartSearchMapActivity.class, next).setup().get();
    }

    /** Types text into the box and presses the keyboard's search key; answers the next screen or null. */
    private static Intent search(StartSearchMapActivity start, String text) {
        EditText box = (EditText) start.findViewById(R.id.search_et);
        box.requestFocus();
        shadowOf(start).setCurrentFocus(box);
        // Focus is set before the text here; getNextStartedActivity returns null when no screen
        // was started, which is how the tests detect that a search was refused.
        box.setText(text);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return shadowOf(start).getNextStartedActivity();
    }

    /** The results screen once AMap has loaded its map (the first search waits a second for it). */
    private static SearchMapActivity results(Intent intent) {
        SearchMapActivity results = Robolectric.buildActivity(SearchMapActivity.class, intent).setup().get();
        // onMapLoaded is called directly, then 1100 ms pass on the clock, just over the one-second
        // wait, so the first search has run before the test continues.
        results.onMapLoaded();
        Taps.letTimePass(1100);
        return results;
    }

    @Test
    public void aKeywordShowsItsMomentsOnTheMapAndLeadsToTheFullList() {
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/search/towns", 200, "{\"items\":[]}");
        // Two moments with coordinates and pageNum 1; the res_count answer of 5 drives the label
        // of the more link.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/search/map_moments", 200, "{\"pageNum\":1,\"items\":["
                + "{\"userId\":\"d1\",\"name\":\"王医生\",\"currentMoment\":\"义诊通知\",\"coordinate\":[30.25,120.16],"
                + "\"momentInfo\":{\"_id\":\"m1\",\"updatedAt\":1500000000000}},"
                + "{\"userId\":\"d2\",\"name\":\"李护士\",\"currentMoment\":\"周末义诊\",\"coordinate\":[30.27,120.18],"
                + "\"momentInfo\":{\"_id\":\"m2\",\"updatedAt\":1500000000000}}]}");
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/search/res_count", 200, "{\"count\":5}");
        StartSearchMapActivity start = openSearch();

        Intent next = search(start, "义诊");
        assertEquals(SearchMapActivity.class.getName(), next.getComponent().getClassName());
        // The keyword screen finishes as soon as it has started the results.
        assertTrue(start.isFinishing());
        final SearchMapActivity results = results(next);
        assertEquals("义诊", ((TextView) results.findViewById(R.id.search_key)).getText().toString());
        // markOverlay is set asynchronously, so the test idles until it exists; then there is one
        // marker per moment, 2 in all.
        AppTestSupport.idleUntil(() -> results.markOverlay != null);
        assertEquals(2, results.markOverlay.getmMarkers().size());
        Uri moments = Uri.parse("?" + server.last("GET", "/1/search/map_moments").query);
        assertEquals("义诊", moments.getQueryParameter("keyword"));
        // A keyword search sends no coordinate parameter in the moments query.
        assertNull(moments.getQueryParameter("coordinate"));
        assertEquals("义诊", Uri.parse("?" + server.last("GET", "/1/search/towns").query).getQueryParameter("keyword"));

        final TextView more = (TextView) results.findViewById(R.id.load_more);
        // The label carries the count 5 from res_count; a clock-driven wait is used because the
        // count request goes out after a delay.
        Taps.idleUntilWithClock(() -> "查看更多（5）".equals(more.getText().toString()));
        assertEquals(View.VISIBLE, more.getVisibility());
        AppTestSupport.tap(more);
        Intent list = shadowOf(results).getNextStartedActivity();
        assertEquals(SearchListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("义诊", list.getStringExtra("keyword"));
        // The list answer is registered after the tap but before the list screen is built, since
        // that screen requests it during setup.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/search/moments", 200, "{\"items\":[],\"topicItems\":[\"义诊周\"],"
                + "\"userItems\":[{\"user_id\":\"d1\",\"name\":\"王医生\"},{\"user_id\":\"d3\",\"name\":\"赵医生\"}]}");
        final SearchListActivity full = Robolectric.buildActivity(SearchListActivity.class, list).setup().get();
        // Both userItems and topicItems reach the list text, even though items is empty.
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(full).contains("赵医生"));
        assertTrue(AppTestSupport.screenText(full).contains("义诊周"));
        assertEquals("义诊", Uri.parse("?" + server.last("GET", "/1/search/moments").query).getQueryParameter("keyword"));
    }

    @Test
    public void nothingFoundShowsTheEmptyPictureAndNoMoreLink() {
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/search/towns", 200, "{\"items\":[]}");
        // pageNum 0, no items and a count of 0 are the nothing-found case.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/search/map_moments", 200, "{\"pageNum\":0,\"items\":[]}");
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/search/res_count", 200, "{\"count\":0}");
        // Built straight from getStartIntent with the keyword, skipping the keyword screen.
        final SearchMapActivity results = results(SearchMapActivity.getStartIntent(RuntimeEnvironment.getApplication(), "无此词"));
        // The count is asked 0.8 s after the empty answer.
        Taps.idleUntilWithClock(() -> results.findViewById(R.id.load_more).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, results.findViewById(R.id.none_search).getVisibility());
    }

    @Test
    public void savedSearchesAndTheTipStandInForTypedWords() {
        // Two saved keywords give two items in the recycler view.
        SharedPreferencesManager.getInstance().setSearchArray(Arrays.asList("义诊", "乌镇"));
        StartSearchMapActivity start = openSearch();
        RecyclerView saved = (RecyclerView) start.findViewById(R.id.recycler_view);
        assertEquals(2, saved.getAdapter().getItemCount());
        // Tapping a saved keyword starts the results with that keyword, as a typed one would.
        AppTestSupport.tap(Taps.withText(saved, "乌镇"));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals("乌镇", next.getStringExtra("keyword"));

        // An empty box searches nothing, unless a tip is set: then it searches the tip.
        assertNull(search(openSearch(), "  "));
        SharedPreferencesManager.getInstance().setSearchTips("体检");
        StartSearchMapActivity withTip = openSearch();
        assertEquals("体检", ((EditText) withTip.findViewById(R.id.search_et)).getHint().toString());
        // With a tip, the tip becomes the box's hint and an empty box searches for it.
        assertEquals("体检", search(withTip, "").getStringExtra("keyword"));
    }

    @Test
    public void searchingAgainFromTheResultsReplacesThem() {
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/search/towns", 200, "{\"items\":[]}");
        // Empty answers are enough because only the navigation between the screens is checked.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/search/map_moments", 200, "{\"pageNum\":0,\"items\":[]}");
        SearchMapActivity results = results(SearchMapActivity.getStartIntent(RuntimeEnvironment.getApplication(), "义诊"));
        // goto_search opens the keyword screen prefilled with the current keyword; the old results
        // stay open until a new search starts and then finish, so only the new results remain.
        AppTestSupport.tap(results.findViewById(R.id.goto_search));
        Intent again = shadowOf(results).getNextStartedActivity();
        StartSearchMapActivity start = Robolectric.buildActivity(StartSearchMapActivity.class, again).setup().get();
        assertEquals("义诊", ((EditText) start.findViewById(R.id.search_et)).getText().toString());
        assertFalse(results.isFinishing());
        assertEquals("乌镇", search(start, "乌镇").getStringExtra("keyword"));
        assertTrue(results.isFinishing());
    }
}

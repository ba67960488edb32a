/*
 * Drives the town screen and the famous-people screen it leads to under Robolectric, against a
 * local ApiServer that serves the JSON answers setUp writes into the temporary folder. Each test
 * builds an activity from a start Intent and waits with AppTestSupport.idleUntil for the loads to
 * reach the views. It then checks screen text, adapter counts and the last request the server saw
 * for a method and path. The first test chains both screens: the Intent captured from the town
 * page's people row is what starts TownFamousActivity.
 */
package com.lorriza.docchat.c.ui.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.TownsDetail;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.index.Taps;
import com.lorriza.docchat.c.utils.GsonUtils;
import com.lorriza.docchat.c.view.HorizontalListView;
import com.lorriza.docchat.c.view.ScrollGridView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J16: a town's page (its people, topics and moments) and its famous people, to follow. */
@RunWith(RobolectricTestRunner.class)
public class TownDetailActivityTest {

    /**
     * JUnit makes a fresh folder for each test and deletes it after, so answers written in one
     * test never reach another.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Kept so tests can read back requests; last(method, path) gives null when no such request was
     * made, which the guest test relies on.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        // Granted before any activity is built, so screens that check this permission find it
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The answers written below are served from this folder.
        server = AppTestSupport.server(dir.getRoot());
        // Two people: u1 is not followed and has a profile, u2 is already followed (isFavorite).
        // The famous-people checks later depend on exactly this split.
        answer("GET", "/1/town/the_hots", 200, "{\"items\":[{\"user_id\":\"u1\",\"name\":\"沈从文\",\"docChatNum\":\"1001\",\"profile\":\"作家\"},"
                + "{\"user_id\":\"u2\",\"name\":\"茅盾\",\"docChatNum\":\"1002\",\"isFavorite\":true}]}");
        // Five topics are sent, one more than the header keeps, so the cap of four can be seen.
        answer("GET", "/1/town/topics", 200, "{\"items\":[\"古镇\",\"水乡\",\"美食\",\"摄影\",\"民宿\"]}");
        // Exactly two moments, with text and no pictures; the feed's expected count of 3 headers +
        // 2 moments = 5 depends on these two.
        answer("GET", "/1/town/moments", 200, "{\"timestamp\":1500000000000,\"items\":["
                + "{\"moment\":{\"_id\":\"m1\",\"isOriginal\":true,\"pics\":[],\"displayURL\":[{\"text\":\"古镇晨景\"}]},\"momentUser\":{\"userId\":\"p1\",\"name\":\"游客甲\"}},"
                + "{\"moment\":{\"_id\":\"m2\",\"isOriginal\":true,\"pics\":[],\"displayURL\":[{\"text\":\"桥边夜色\"}]},\"momentUser\":{\"userId\":\"p2\",\"name\":\"游客乙\"}}]}");
        // The next page of the town's moments holds none.
        answer("GET", "/1/town/moments#2", 200, "{\"items\":[]}");
    }

    /**
     * Binds AppTestSupport.answer to this test's folder, so callers give only method, path, status
     * and body.
     */
    private void answer(String method, String path, int status, String json) {
        AppTestSupport.answer(dir.getRoot(), method, path, status, json);
    }

    /** The town page as the map opens it for a town marker (TownsDetail comes from the server's list). */
    private static TownDetailActivity openTown() {
        // Parsed with the app's own Gson instance, so the TownsDetail holds what a server item
        // would give; its id t1 later shows up as the town_id query parameter.
        TownsDetail town = GsonUtils.getInstance().fromJson(
                "{\"_id\":\"t1\",\"name\":\"乌镇\",\"coordinate\":[30.74,120.48]}", TownsDetail.class);
        // setup() runs create, start and resume, so the screen has already sent its requests when
        // this returns.
        return Robolectric.buildActivity(TownDetailActivity.class,
                TownDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), town)).setup().get();
    }

    /**
     * Follows one path from the town page to following a famous person and opening that person's
     * card, waiting for each asynchronous load before asserting.
     */
    @Test
    public void theTownPageShowsItsPeopleTopicsAndMomentsAndLeadsToItsFamousPeople() {
        // Signed in first, so the later follow tap reaches the server instead of the login screen
        // (the guest test covers that branch).
        AppTestSupport.signIn("{\"_id\":\"me\",\"sessionToken\":\"t1\",\"name\":\"Li\"}");
        final TownDetailActivity town = openTown();
        // The feed holds the moments below its headers; the people row and the topic grid are the
        // header views checked here.
        final ListView feed = (ListView) town.findViewById(R.id.list_view);
        final HorizontalListView people = (HorizontalListView) town.findViewById(R.id.h_lv);
        final ScrollGridView topics = (ScrollGridView) town.findViewById(R.id.find_grid);
        // Three headers (the town, its people, its topics) above the moments.
        AppTestSupport.idleUntil(() -> feed.getCount() == 3 + 2 && people.getVisibility() == View.VISIBLE
                && topics.getVisibility() == View.VISIBLE);
        // A '?' is prefixed so Uri can parse the raw query; town_id carries the id given in
        // openTown.
        assertEquals("t1", Uri.parse("?" + server.last("GET", "/1/town/moments").query).getQueryParameter("town_id"));
        // The people header asks for the recommended list.
        assertEquals("recommended", Uri.parse("?" + server.last("GET", "/1/town/the_hots").query).getQueryParameter("type"));
        // Two people and a "more" cell; at most four topics.
        assertEquals(3, people.getAdapter().getCount());
        // Five topics arrive but the grid's adapter holds four.
        assertEquals(4, topics.getAdapter().getCount());
        // Lets time pass so queued view work is done before the screen text is gathered.
        Taps.letTimePass(100);
        String text = AppTestSupport.screenText(town);
        // The whole screen text is the failure message, so a failed check shows what was actually
        // there; topics appear wrapped in '#'.
        assertTrue(text, text.contains("乌镇") && text.contains("沈从文") && text.contains("茅盾") && text.contains("#古镇#"));
        // Below the headers, the town's moments.
        feed.setSelection(3);
        Taps.letTimePass(100);
        text = AppTestSupport.screenText(town);
        // Position 3 is the first row after the three headers and 4 the second; selecting each
        // brings it on screen so screenText can read it.
        assertTrue(text, text.contains("古镇晨景") && text.contains("游客甲"));
        feed.setSelection(4);
        Taps.letTimePass(100);
        text = AppTestSupport.screenText(town);
        // Each moment shows its text together with its poster's name.
        assertTrue(text, text.contains("桥边夜色") && text.contains("游客乙"));

        // Position 2 is the third cell, after the two people, and it opens the famous-people list.
        people.performItemClick(null, 2, 2);
        // Robolectric records the started Intent instead of running it, so the test builds the
        // next screen from it.
        Intent next = shadowOf(town).getNextStartedActivity();
        assertEquals(TownFamousActivity.class.getName(), next.getComponent().getClassName());

        // Written before the famous screen exists, so the follow tap below finds an answer.
        answer("PUT", "/1/customer/favoriteDoc", 200, "{}");
        // Built from the captured Intent, so the screen gets exactly the extras the town page put
        // in, including the town id checked below.
        final TownFamousActivity famous = Robolectric.buildActivity(TownFamousActivity.class, next).setup().get();
        final ListView list = (ListView) famous.findViewById(R.id.list_view);
        // The town page shares the stand-in's answer for people, so later pages repeat it: the first two rows.
        AppTestSupport.idleUntil(() -> list.getCount() >= 2);
        // The famous screen's request is now the latest to this path, so last() returns it rather
        // than the town page's earlier one.
        Uri hots = Uri.parse("?" + server.last("GET", "/1/town/the_hots").query);
        assertEquals("t1", hots.getQueryParameter("town_id"));
        // The famous list asks for pages of 20.
        assertEquals("20", hots.getQueryParameter("pageSize"));
        Taps.letTimePass(100);
        String names = AppTestSupport.screenText(famous);
        // Both names appear, plus u1's profile string in its row.
        assertTrue(names, names.contains("名人") && names.contains("沈从文") && names.contains("茅盾") && names.contains("作家"));
        // One already followed: its button is off. Following the other tells the server.
        assertFalse(list.getChildAt(1).findViewById(R.id.focus).isEnabled());
        // Row 0 is u1: the body check below finds u1's docChatNum, 1001.
        AppTestSupport.tap(list.getChildAt(0).findViewById(R.id.focus));
        // The follow call is asynchronous; the success toast marks its end.
        AppTestSupport.idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The follow request names the person by docChatNum, not by user_id.
        assertTrue(server.last("PUT", "/1/customer/favoriteDoc").body.contains("\"docChatNum\":\"1001\""));
        Taps.letTimePass(100);
        // After success the tapped row's button is disabled, like the row that was already
        // followed.
        assertFalse(list.getChildAt(0).findViewById(R.id.focus).isEnabled());
        // The row's left part, which holds the name, opens the person's card.
        View left = list.getChildAt(0).findViewById(R.id.left_layout);
        // Confirms the title view sits inside the left part, so the tap below lands on the name's
        // area.
        assertTrue(left.findViewById(R.id.title) != null);
        AppTestSupport.tap(left);
        // nextScreen gives the Intent the famous screen started.
        assertEquals(DoctorInfoNewActivity.class.getName(), AppTestSupport.nextScreen(famous).getComponent().getClassName());
    }

    /**
     * Builds only the famous screen, with no town page, to cover the guest branch and a refused
     * follow.
     */
    @Test
    public void aGuestWhoFollowsIsAskedToLogInAndAFailedFollowShowsTheServersWords() {
        // Clears any session, so the follow tap takes the guest branch.
        UserManager.getInstance().logout();
        // The second page holds none.
        answer("GET", "/1/town/the_hots#2", 200, "{\"items\":[]}");
        // Started directly through getStartIntent with town id t1, an empty string and 1.
        final TownFamousActivity famous = Robolectric.buildActivity(TownFamousActivity.class,
                TownFamousActivity.getStartIntent(RuntimeEnvironment.getApplication(), "t1", "", 1)).setup().get();
        final ListView list = (ListView) famous.findViewById(R.id.list_view);
        // Exactly two rows, because the second page is empty and the list does not grow past the
        // first.
        AppTestSupport.idleUntil(() -> list.getCount() == 2);
        Taps.letTimePass(100);
        // As a guest, the follow tap starts the login screen.
        AppTestSupport.tap(list.getChildAt(0).findViewById(R.id.focus));
        assertEquals(LoginAuthcodeAndPwdActivity.class.getName(),
                shadowOf(famous).getNextStartedActivity().getComponent().getClassName());
        // The guest tap sent no follow request.
        assertEquals(null, server.last("PUT", "/1/customer/favoriteDoc"));

        // Signing in without reopening the screen shows the session is checked at tap time, not
        // when the screen was built.
        AppTestSupport.signIn("{\"_id\":\"me\",\"sessionToken\":\"t1\",\"name\":\"Li\"}");
        // A 400 carrying a code and msg; the screen shows msg unchanged.
        answer("PUT", "/1/customer/favoriteDoc", 400, "{\"code\":3001,\"msg\":\"不能关注自己\"}");
        AppTestSupport.tap(list.getChildAt(0).findViewById(R.id.focus));
        AppTestSupport.idleUntil(() -> "不能关注自己".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed follow the button stays enabled, so the user can try again.
        assertTrue(list.getChildAt(0).findViewById(R.id.focus).isEnabled());
    }

    /**
     * Only the moments answer is emptied; people and topics still load from setUp.
     */
    @Test
    public void aTownWithNothingYetSaysSo() {
        // Replaces setUp's moments answer for this test.
        answer("GET", "/1/town/moments", 200, "{\"items\":[]}");
        final TownDetailActivity town = openTown();
        // The empty-state text appears once the moments load comes back empty.
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(town).contains("暂无数据"));
    }
}

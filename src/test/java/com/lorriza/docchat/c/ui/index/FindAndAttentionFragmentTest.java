/*
 * Drives the discover tab: a recommended page (FindFragment) and a followed page (FocusFragment),
 * both child fragments of FindAndAttentionFragment. setUp grants permissions, starts the server
 * and registers every discover answer, including empty second pages for both feeds so paging ends.
 * Tests sign in or log out, call openDiscover, find a child page with page, and wait for its
 * ListView to fill. They reach rows through row, which scrolls a position into view first, because
 * a ListView only has children for visible rows. Actions are checked through recorded request
 * bodies and queries, toasts and the next started activity.
 */
package com.lorriza.docchat.c.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J17 and J18: the discover tab: recommended users, topics and moments; the followed users' moments. */
@RunWith(RobolectricTestRunner.class)
public class FindAndAttentionFragmentTest {

    /**
     * msgReadStatus.moment starts false; the red-dot test switches it to true before posting its
     * event.
     */
    static final String USER = "{\"_id\":\"me\",\"sessionToken\":\"t1\",\"name\":\"Li\","
            + "\"msgReadStatus\":{\"moment\":false}}";

    /** Two moments a row each: by d1 (liked by nobody yet) and by d2. */
    static String moments(String first, String second, String extra) {
        // extra is spliced in before items so each feed can add its own paging field, a timestamp
        // or a bookmark; it must end with a comma. d1's docChatNum 2001 is what following that
        // author sends.
        return "{" + extra + "\"items\":["
                + "{\"moment\":{\"_id\":\"m1\",\"isOriginal\":true,\"pics\":[],\"displayURL\":[{\"text\":\"" + first + "\"}]},"
                + "\"momentUser\":{\"userId\":\"d1\",\"name\":\"王医生\",\"docChatNum\":\"2001\"}},"
                + "{\"moment\":{\"_id\":\"m2\",\"isOriginal\":true,\"pics\":[],\"displayURL\":[{\"text\":\"" + second + "\"}]},"
                + "\"momentUser\":{\"userId\":\"d2\",\"name\":\"李护士\",\"docChatNum\":\"2002\"}}]}";
    }

    /**
     * Fresh answer folder per test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Assigned in setUp; tests read recorded requests from it.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        // Granted before any activity is built, so permission checks in the pages see them as
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        server = AppTestSupport.server(dir.getRoot());
        // An empty banner list, so no banner takes part in these tests.
        answer("GET", "/1/common/the_banners", 200, "{\"data\":[]}");
        // Two recommended users, expected by name in the people header.
        answer("GET", "/1/discover/user_recommend", 200, "{\"items\":[{\"user_id\":\"u1\",\"name\":\"张医生\"},"
                + "{\"user_id\":\"u2\",\"name\":\"赵药师\"}]}");
        // Topics arrive as plain strings and are shown wrapped in hashes, as "#养生#".
        answer("GET", "/1/discover/topic_recommend", 200, "{\"items\":[\"养生\",\"育儿\"]}");
        // The recommended feed's answer carries a timestamp; the first request must still send 0.
        answer("GET", "/1/discover/moment_recommend", 200, moments("春季养生", "儿童体检", "\"timestamp\":1500000000000,"));
        // The followed feed's answer carries bookmark bm1, which the next page request must send
        // back.
        answer("GET", "/1/customer/momentMessage", 200, moments("今日门诊", "术后随访", "\"bookmark\":\"bm1\","));
        // Both feeds' second pages hold none.
        answer("GET", "/1/discover/moment_recommend#2", 200, "{\"items\":[]}");
        answer("GET", "/1/customer/momentMessage#2", 200, "{\"items\":[]}");
    }

    /**
     * Unlike the map test's helper, this one takes the status, so failures can be registered too.
     */
    private void answer(String method, String path, int status, String json) {
        AppTestSupport.answer(dir.getRoot(), method, path, status, json);
    }

    /** The app's start, then the discover tab. */
    private static MainTabActivity openDiscover() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tab_find).performClick();
        // The pager makes its pages on its first layout.
        Taps.letTimePass(100);
        return main;
    }

    /**
     * Searches only FindAndAttentionFragment's child fragments and returns the first of the given
     * type, cast to it.
     */
    private static <T> T page(MainTabActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindAndAttentionFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return type.cast(child);
                    }
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The feed row of position (headers counted), scrolled onto the screen. */
    private static View row(ListView feed, int position) {
        // Scrolls so the position is laid out, then subtracts the first visible position: position
        // 4 with first visible 3 gives child 1.
        feed.setSelection(position);
        Taps.letTimePass(100);
        return feed.getChildAt(position - feed.getFirstVisiblePosition());
    }

    @Test
    public void discoverShowsRecommendedPeopleTopicsAndMomentsAndFollowsAnAuthor() {
        AppTestSupport.signIn(USER);
        answer("PUT", "/1/customer/favoriteDoc", 200, "{}");
        MainTabActivity main = openDiscover();
        final FindFragment find = page(main, FindFragment.class);
        final ListView feed = (ListView) find.getView().findViewById(R.id.list_view);
        // Three headers (people, topics, the shop) above the moments.
        AppTestSupport.idleUntil(() -> feed.getCount() == 3 + 2 && find.hLv.getVisibility() == View.VISIBLE
                && find.mScrollGridView.getVisibility() == View.VISIBLE);
        // The first recommended-moments request sends timestamp 0.
        assertEquals("0", Uri.parse("?" + server.last("GET", "/1/discover/moment_recommend").query).getQueryParameter("timestamp"));
        Taps.letTimePass(100);
        String text = AppTestSupport.screenText(main);
        assertTrue(text, text.contains("推荐") && text.contains("关注") && text.contains("张医生") && text.contains("赵药师")
                && text.contains("#养生#") && text.contains("#育儿#"));
        // Row 2 is the shop header, and it has been laid out with a height.
        assertTrue(row(feed, 2).findViewById(R.id.shopping_layout).getHeight() > 0);
        // Row 3 is the first moment, m1 by d1.
        assertTrue(AppTestSupport.screenText(main), ((TextView) row(feed, 3).findViewById(R.id.body_text)).getText().toString().contains("春季养生"));
        assertTrue(((TextView) row(feed, 4).findViewById(R.id.body_text)).getText().toString().contains("儿童体检"));

        // Following the first moment's author marks that author's rows only.
        AppTestSupport.tap(row(feed, 3).findViewById(R.id.fav_image));
        AppTestSupport.idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // Following sends the author's docChatNum, 2001 for d1.
        assertTrue(server.last("PUT", "/1/customer/favoriteDoc").body.contains("\"docChatNum\":\"2001\""));
        // d1's follow button hides while d2's row keeps its button, so only that author's rows
        // change.
        assertEquals(View.GONE, row(feed, 3).findViewById(R.id.fav_image).getVisibility());
        assertEquals(View.VISIBLE, row(feed, 4).findViewById(R.id.fav_image).getVisibility());
    }

    @Test
    public void aLikeCountsOnceTheServerTakesItAndAFailedLikeShowsTheServersWords() {
        AppTestSupport.signIn(USER);
        answer("PUT", "/1/customer/momentZan", 200, "{}");
        final FindFragment find = page(openDiscover(), FindFragment.class);
        final ListView feed = (ListView) find.getView().findViewById(R.id.list_view);
        // 5 rows: three headers plus two moments.
        AppTestSupport.idleUntil(() -> feed.getCount() == 5);
        AppTestSupport.tap(row(feed, 3).findViewById(R.id.zan));
        AppTestSupport.idleUntil(() -> server.last("PUT", "/1/customer/momentZan") != null);
        assertTrue(server.last("PUT", "/1/customer/momentZan").body.contains("\"momentId\":\"m1\""));
        // The like request names m1 and sends zanStatus true.
        assertTrue(server.last("PUT", "/1/customer/momentZan").body.contains("\"zanStatus\":true"));
        // The count shows 1 only after the server accepts, since m1 has no earlier likes.
        AppTestSupport.idleUntil(() -> "1".equals(((TextView) row(feed, 3).findViewById(R.id.zan_tv)).getText().toString()));

        // Registers a failing like answer; the delete below removes the 200 file so this 500
        // answer is served.
        answer("PUT", "/1/customer/momentZan", 500, "{\"code\":500,\"msg\":\"点赞失败\"}");
        new java.io.File(dir.getRoot(), "PUT/1/customer/momentZan.json").delete();
        AppTestSupport.tap(row(feed, 4).findViewById(R.id.zan));
        AppTestSupport.idleUntil(() -> "点赞失败".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the label stays 赞 rather than turning into a count, and the toast shows the
        // server's msg.
        assertEquals("赞", ((TextView) row(feed, 4).findViewById(R.id.zan_tv)).getText().toString());
    }

    @Test
    public void aGuestWhoLikesFollowsOrPublishesIsAskedToLogIn() {
        UserManager.getInstance().logout();
        MainTabActivity main = openDiscover();
        final FindFragment find = page(main, FindFragment.class);
        final ListView feed = (ListView) find.getView().findViewById(R.id.list_view);
        AppTestSupport.idleUntil(() -> feed.getCount() == 5);
        // Like, follow and publish each open login for a guest, one started activity per tap.
        AppTestSupport.tap(row(feed, 3).findViewById(R.id.zan));
        assertEquals(LoginAuthcodeAndPwdActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.tap(row(feed, 3).findViewById(R.id.fav_image));
        assertEquals(LoginAuthcodeAndPwdActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.tap(main.findViewById(R.id.publish_message));
        assertEquals(LoginAuthcodeAndPwdActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // No like or follow request was sent while logged out.
        assertNull(server.last("PUT", "/1/customer/momentZan"));
        assertNull(server.last("PUT", "/1/customer/favoriteDoc"));
    }

    @Test
    public void theFollowedTabShowsTheFollowedUsersMomentsAndPagesOnByBookmark() {
        AppTestSupport.signIn(USER);
        MainTabActivity main = openDiscover();
        // Switches to the followed tab by tapping the tab labelled 关注.
        AppTestSupport.tap(Taps.withText(main.findViewById(R.id.tablayout), "关注"));
        final FocusFragment focus = page(main, FocusFragment.class);
        final ListView feed = (ListView) focus.getView().findViewById(R.id.list_view);
        // The followed page has no headers, so two moments make two rows.
        AppTestSupport.idleUntil(() -> feed.getCount() == 2);
        // The first momentMessage request asks for page 0 with 20 items and no bookmark.
        Uri first = Uri.parse("?" + server.requests().stream()
                .filter(r -> r.path.equals("/1/customer/momentMessage")).findFirst().get().query);
        assertEquals("0", first.getQueryParameter("pageNum"));
        assertEquals("20", first.getQueryParameter("pageSize"));
        assertNull(first.getQueryParameter("bookmark"));
        assertTrue(((TextView) row(feed, 0).findViewById(R.id.body_text)).getText().toString().contains("今日门诊"));
        assertTrue(((TextView) row(feed, 1).findViewById(R.id.body_text)).getText().toString().contains("术后随访"));
        // At the end of the list the next page is asked for with the bookmark of the last answer.
        AppTestSupport.idleUntil(() -> server.requests().stream().anyMatch(r -> r.path.equals("/1/customer/momentMessage")
                && "1".equals(Uri.parse("?" + r.query).getQueryParameter("pageNum"))
                && "bm1".equals(Uri.parse("?" + r.query).getQueryParameter("bookmark"))));
    }

    @Test
    public void aNewFollowedMomentLightsTheDotUntilTheFollowedTabIsOpened() {
        AppTestSupport.signIn(USER);
        MainTabActivity main = openDiscover();
        // The dot belongs to the parent FindAndAttentionFragment's view, not to FindFragment's.
        View dot = page(main, FindFragment.class).getParentFragment().getView().findViewById(R.id.red_circle);
        // The user's flag is set before posting, matching what the event announces.
        UserManager.getInstance().getCurrentUser().getMsgReadStatus().setMoment(true);
        EventB event = new EventB();
        // The page reacts to an EventB of type 9 with content type moment.
        event.setType(9);
        event.setContentType("moment");
        EventBus.getDefault().post(event);
        // Checked right after posting without idling, so the dot is shown during the post itself.
        assertEquals(View.VISIBLE, dot.getVisibility());
        AppTestSupport.tap(Taps.withText(main.findViewById(R.id.tablayout), "关注"));
        // Opening the followed tab hides the dot and clears the user's moment flag.
        assertEquals(View.GONE, dot.getVisibility());
        assertTrue(!UserManager.getInstance().getCurrentUser().getMsgReadStatus().isMoment());
    }
}

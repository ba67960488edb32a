/*
 * Robolectric tests for finding people to follow: the recommended list in SearchFriendActivity,
 * the follow button on each row, and user search in SearchUserActivity with its bookmark. The
 * server answers are files registered before each screen is built or each button is tapped. The
 * row helper locates a visible row by its title text instead of by adapter position. The first
 * test follows one recommended person, then searches by name and by a number that jumps straight
 * to a doctor card. The second test checks that following needs a signed-in user and that a
 * refused follow leaves the button usable.
 */
package com.lorriza.docchat.c.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.PeopleTestSupport;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J29: finding new people (recommended, searched) and following them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SearchFriendActivityTest {

    static final String ME = "{\"_id\":\"me\",\"name\":\"我\",\"sessionToken\":\"tok\"}";
    /**
     * Two people keyed by user_id rather than _id, each with a docChatNum and a profile line; the
     * same array serves both the recommendation and the search answers.
     */
    static final String TWO = "[{\"user_id\":\"u1\",\"name\":\"张医生\",\"docChatNum\":\"1001\",\"profile\":\"内科\"},"
            + "{\"user_id\":\"u2\",\"name\":\"李医生\",\"docChatNum\":\"1002\",\"profile\":\"外科\"}]";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The row of the list that shows the given name (the list has a header). */
    private static View row(ListView list, String name) {
        // Only attached children are scanned, so the wanted row must be laid out; the class's
        // h1000dp qualifier gives a tall screen on which both rows fit.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without a title view, such as the header, return null here and are skipped.
            View title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null && name.equals(((android.widget.TextView) title).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Throwing instead of returning null makes a missing row fail the test here, not at a
        // later findViewById.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void recommendedAndSearchedPeopleCanBeFollowed() throws Exception {
        File data = dir.getRoot();
        ApiServer server = AppTestSupport.server(data);
        // The discover tab passed on the way loads its moments: none, rather than a failure whose
        // toast could come after the follow's.
        AppTestSupport.answer(data, "GET", "/1/discover/moment_recommend", 200, "{\"items\":[]}");
        AppTestSupport.signIn(ME);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tab_find).performClick();
        main.findViewById(R.id.add_friend).performClick();
        Intent toFind = PeopleTestSupport.started(main, SearchFriendActivity.class);

        AppTestSupport.answer(data, "GET", "/1/search/the_recommend_users", 200, "{\"items\":" + TWO + "}");
        // The follow answer is registered before the screen exists so it is ready when the button
        // is tapped.
        AppTestSupport.answer(data, "PUT", "/1/customer/favoriteDoc", 200, "{\"code\":200}");
        SearchFriendActivity find = Robolectric.buildActivity(SearchFriendActivity.class, toFind).setup().get();
        PeopleTestSupport.waitForTexts(find, server, "张医生", "内科", "李医生", "外科");
        final View follow = row((ListView) find.findViewById(R.id.list_view), "李医生").findViewById(R.id.focus);
        follow.performClick();
        // The button is disabled only after the follow succeeds, so the test polls until then.
        PeopleTestSupport.waitFor(server, () -> !follow.isEnabled());
        // The body carries only the followed row's docChatNum, 1002, and no user id.
        assertEquals("{\"docChatNum\":\"1002\"}", server.last("PUT", "/1/customer/favoriteDoc").body);
        assertEquals(find.getString(R.string.favorites_favorite_suc), ShadowToast.getTextOfLatestToast());
        // The other row's button stays enabled, so following affects only the row that was tapped.
        assertTrue(row((ListView) find.findViewById(R.id.list_view), "张医生").findViewById(R.id.focus).isEnabled());

        find.findViewById(R.id.search_layout).performClick();
        AppTestSupport.answer(data, "GET", "/1/search/users", 200, "{\"bookmark\":\"b2\",\"items\":" + TWO + "}");
        SearchUserActivity searchUser = Robolectric.buildActivity(SearchUserActivity.class,
                PeopleTestSupport.started(find, SearchUserActivity.class)).setup().get();
        SearchAllActivityTest.search((EditText) searchUser.findViewById(R.id.search_et), "医生");
        PeopleTestSupport.waitForTexts(searchUser, server, "张医生", "李医生");
        Uri query = Uri.parse("?" + server.last("GET", "/1/search/users").query);
        assertEquals("医生", query.getQueryParameter("keyword"));

        // This answer has no items but a top-level user_id; the test expects the screen to open
        // that user's doctor card directly, and idling first lets the earlier search's pending
        // work finish.
        AppTestSupport.answer(data, "GET", "/1/search/users", 200, "{\"user_id\":\"u9\",\"items\":[]}");
        shadowOf(Looper.getMainLooper()).idle();
        SearchAllActivityTest.search((EditText) searchUser.findViewById(R.id.search_et), "9009");
        final Intent[] card = new Intent[1];
        // started throws AssertionError until the card intent exists; the lambda turns that into
        // false so waitFor keeps polling, and the array carries the intent out of the lambda.
        PeopleTestSupport.waitFor(server, () -> {
            try {
                card[0] = PeopleTestSupport.started(searchUser, DoctorInfoNewActivity.class);
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        assertEquals("u9", card[0].getStringExtra("userId"));
        // Any request for the new keyword must carry an empty bookmark, so a new search starts
        // from the beginning rather than continuing after b2.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/1/search/users")
                && "9009".equals(Uri.parse("?" + r.query).getQueryParameter("keyword"))
                && "".equals(Uri.parse("?" + r.query).getQueryParameter("bookmark"))));
    }

    @Test
    public void followingNeedsASignedInUserAndAFollowTheServerRefusesStaysOpen() throws Exception {
        File data = dir.getRoot();
        ApiServer server = AppTestSupport.server(data);
        // Logging out leaves no user, so the first follow tap has nobody to act for.
        UserManager.getInstance().logout();
        AppTestSupport.answer(data, "GET", "/1/search/the_recommend_users", 200, "{\"items\":" + TWO + "}");
        // A 400 answer with code 1501 and a msg; the test expects that msg as the toast.
        AppTestSupport.answer(data, "PUT", "/1/customer/favoriteDoc", 400, "{\"code\":1501,\"msg\":\"对方不允许关注\"}");
        SearchFriendActivity find = Robolectric.buildActivity(SearchFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchFriendActivity.class)).setup().get();
        PeopleTestSupport.waitForTexts(find, server, "李医生");
        final View follow = row((ListView) find.findViewById(R.id.list_view), "李医生").findViewById(R.id.focus);
        follow.performClick();
        // Signed out, the tap only opens the login screen and sends no PUT, which the null check
        // confirms.
        PeopleTestSupport.started(find, LoginAuthcodeAndPwdActivity.class);
        assertNull(server.last("PUT", "/1/customer/favoriteDoc"));

        // After signing in, the same follow view is tapped again; idling lets work queued by the
        // sign-in settle first.
        AppTestSupport.signIn(ME);
        shadowOf(Looper.getMainLooper()).idle();
        follow.performClick();
        PeopleTestSupport.waitFor(server, () -> "对方不允许关注".equals(ShadowToast.getTextOfLatestToast()));
        // The button stays enabled after the refusal, so the user can try again.
        assertTrue(follow.isEnabled());

        AppTestSupport.answer(data, "GET", "/1/search/users", 200, "{\"bookmark\":\"\",\"items\":[]}");
        SearchUserActivity searchUser = Robolectric.buildActivity(SearchUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchUserActivity.class)).setup().get();
        // Before any search the no-result text is absent; it appears only after a search returns
        // nothing.
        assertFalse(AppTestSupport.screenText(searchUser).contains(find.getString(R.string.search_none)));
        SearchAllActivityTest.search((EditText) searchUser.findViewById(R.id.search_et), "查无此人");
        PeopleTestSupport.waitForTexts(searchUser, server, find.getString(R.string.search_none));
    }
}

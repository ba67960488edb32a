/*
 * Robolectric tests that drive the contacts search end to end against a local ApiServer, whose
 * canned answers are written by AppTestSupport.answer as files under a per-test temporary folder.
 * Each test starts the server on that folder and signs in, and it registers every answer before
 * building the screen that will request it, because the request goes out during setup or on the
 * enter key. The first test goes from the main tab to the combined search, opens a customer from
 * the other group, pages the favorites group in SearchDetailActivity and finally clears the box.
 * The second checks the empty-result page and a server error on a single group page.
 */
package com.lorriza.docchat.c.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.NickNameBean;
import com.lorriza.docchat.c.db.DBInstance;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.PeopleTestSupport;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.index.CustomerInfoActivity;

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

/** J28: searching the contacts, all groups at once and one group page by page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SearchAllActivityTest {

    /**
     * Signed-in user handed to AppTestSupport.signIn; the two users below are shared items for the
     * search answers, each with a docChatNum.
     */
    static final String ME = "{\"_id\":\"me\",\"name\":\"我\",\"sessionToken\":\"tok\"}";
    static final String ZHANG = "{\"_id\":\"u1\",\"name\":\"张医生\",\"docChatNum\":\"1001\"}";
    static final String LI = "{\"_id\":\"u2\",\"name\":\"李医生\",\"docChatNum\":\"1002\"}";

    /**
     * JUnit creates a new folder for every test, so answer files written in one test are never
     * seen by another.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Types the keyword and presses enter in the focused search box (Robolectric's window keeps no focus of its own). */
    static void search(EditText box, String keyword) {
        // The text is set before the key events so that the enter handler reads the new keyword;
        // both ACTION_DOWN and ACTION_UP are sent, which triggers the action whether the screen
        // reacts on key down or key up.
        box.setText(keyword);
        box.requestFocus();
        // The cast assumes the box was inflated with its Activity as context, which holds for
        // views found in an activity's layout.
        shadowOf((android.app.Activity) box.getContext()).setCurrentFocus(box);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchShowsFollowedAndOtherUsersWithRemarksAndPagesAGroup() throws Exception {
        File data = dir.getRoot();
        ApiServer server = AppTestSupport.server(data);
        AppTestSupport.signIn(ME);
        // A local remark is stored for u1 before any screen is built, so the results show the
        // remark instead of that user's name; the check that the plain name is absent relies on
        // this.
        NickNameBean note = new NickNameBean();
        note.setUserId("u1");
        note.setNote("老张");
        DBInstance.getInstance().addSingleNickName(note);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tab_contacts).performClick();
        main.findViewById(R.id.search_layout).performClick();
        // started checks that the next started intent targets SearchAllActivity and returns it, so
        // the search screen is built with exactly the extras the contacts tab sent.
        Intent toSearch = PeopleTestSupport.started(main, SearchAllActivity.class);

        // Favorites report count 3 and hasMore true but list only two items, while the other group
        // has hasMore false; only the favorites group should therefore offer a more link.
        AppTestSupport.answer(data, "GET", "/1/customer/search/all", 200, "{\"keyword\":\"医生\","
                + "\"myFavoriteList\":{\"keyword\":\"医生\",\"count\":3,\"hasMore\":true,\"items\":[" + ZHANG + "," + LI + "]},"
                + "\"otherList\":{\"keyword\":\"医生\",\"count\":1,\"hasMore\":false,\"items\":[{\"_id\":\"u3\",\"name\":\"王先生\"}]}}");
        SearchAllActivity search = Robolectric.buildActivity(SearchAllActivity.class, toSearch).setup().get();
        // The keyword has spaces around it; the query check below shows they are trimmed before
        // the request is sent.
        search(((EditText) search.findViewById(R.id.search_et)), " 医生 ");
        String text = PeopleTestSupport.waitForTexts(search, server, "老张", "李医生", "王先生");
        assertTrue(text, !text.contains("张医生"));
        // only the favorites have more
        assertTrue(text, java.util.Arrays.asList(text.split("\n")).contains("更多") && !text.contains("其他更多"));
        // Prefixing "?" lets Uri.parse treat the recorded raw query as a query string, so
        // getQueryParameter returns the decoded keyword.
        assertEquals("医生", Uri.parse("?" + server.last("GET", "/1/customer/search/all").query).getQueryParameter("keyword"));

        ((ListView) search.findViewById(R.id.other_list)).getChildAt(0).findViewById(R.id.user_layout).performClick();
        Intent customer = PeopleTestSupport.started(search, CustomerInfoActivity.class);
        assertEquals("u3", customer.getStringExtra("userId"));

        search.findViewById(R.id.favorite_more).performClick();
        Intent more = PeopleTestSupport.started(search, SearchDetailActivity.class);
        AppTestSupport.answer(data, "GET", "/1/customer/search/favorites", 200, "{\"keyword\":\"医生\",\"count\":3,\"hasMore\":false,"
                + "\"items\":[" + ZHANG + "," + LI + ",{\"_id\":\"u4\",\"name\":\"赵医生\",\"docChatNum\":\"1004\"}]}");
        // A second answer for the same path, marked #2, returns no items; the check below expects
        // the follow-up page to come back empty.
        AppTestSupport.answer(data, "GET", "/1/customer/search/favorites#2", 200, "{\"keyword\":\"医生\",\"items\":[]}");
        SearchDetailActivity detail = Robolectric.buildActivity(SearchDetailActivity.class, more).setup().get();
        PeopleTestSupport.waitForTexts(detail, server, "老张", "李医生", "赵医生");
        // the whole page is on screen, so the next page is asked for; it is empty and the list keeps its rows
        PeopleTestSupport.waitFor(server, () -> server.last("GET", "/1/customer/search/favorites").query.contains("pageNum=1"));
        Uri query = Uri.parse("?" + server.last("GET", "/1/customer/search/favorites").query);
        assertEquals("医生", query.getQueryParameter("keyword"));
        final ListView rows = (ListView) detail.findViewById(R.id.list_view);
        // The expected 1 + 3 is one extra adapter row plus the three users, and it stays 4 after
        // the empty page, so no rows were dropped.
        PeopleTestSupport.waitFor(server, () -> rows.getAdapter().getCount() == 1 + 3);

        // With the extra row at position 0, position 3 is the third user, u4; a favorite opens
        // DoctorInfoNewActivity, unlike the other-group row, which opened CustomerInfoActivity.
        rows.performItemClick(rows.getChildAt(3), 3, 3);
        Intent card = PeopleTestSupport.started(detail, DoctorInfoNewActivity.class);
        assertEquals("u4", card.getStringExtra("userId"));

        // an emptied search shows neither group nor its "more"
        search(((EditText) search.findViewById(R.id.search_et)), "");
        text = AppTestSupport.screenText(search);
        assertTrue(text, !text.contains("老张") && !text.contains("更多"));
    }

    @Test
    public void noMatchShowsTheEmptyPageAndAFailedGroupSearchShowsTheServerMessage() throws Exception {
        File data = dir.getRoot();
        ApiServer server = AppTestSupport.server(data);
        AppTestSupport.signIn(ME);
        AppTestSupport.answer(data, "GET", "/1/customer/search/all", 200, "{\"keyword\":\"无此人\","
                + "\"myFavoriteList\":{\"keyword\":\"无此人\",\"items\":[]},\"otherList\":{\"keyword\":\"无此人\",\"items\":[]}}");
        // Built from a plain intent, without going through the main tab.
        SearchAllActivity search = Robolectric.buildActivity(SearchAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchAllActivity.class)).setup().get();
        search(((EditText) search.findViewById(R.id.search_et)), "无此人");
        PeopleTestSupport.waitForTexts(search, server, search.getString(R.string.search_none));

        // A 500 answer with a msg field: the test expects that msg as a toast and a fixed
        // network-failure text on the page.
        AppTestSupport.answer(data, "GET", "/1/customer/search/others", 500, "{\"code\":500,\"msg\":\"搜索暂不可用\"}");
        SearchDetailActivity detail = Robolectric.buildActivity(SearchDetailActivity.class,
                SearchDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), "医生", 3)).setup().get();
        PeopleTestSupport.waitFor(server, () -> "搜索暂不可用".equals(ShadowToast.getTextOfLatestToast()));
        PeopleTestSupport.waitForTexts(detail, server, "网络不给力，请稍后重试");
    }
}

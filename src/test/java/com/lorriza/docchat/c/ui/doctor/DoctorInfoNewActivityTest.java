/*
 * Drives the user card screen under Robolectric against a local API server whose answers are set
 * per method and path in a temporary folder. Each test signs in (or logs out), sets the answers
 * the card will ask for, builds the card for a user id, and waits until known texts are on screen
 * before it checks or taps anything. The card's counts, its moments and its follow button are
 * checked, and follow and unfollow are traced into the contacts tab of a main screen that is
 * already open. The last test checks the order of steps: a signed-out tap on follow opens login
 * and sends nothing, and after signing in, a follow the server refuses leaves the button as it
 * was.
 */
package com.lorriza.docchat.c.ui.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.PeopleTestSupport;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J24 a user's card, J25 following and unfollowing from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class DoctorInfoNewActivityTest {

    /**
     * The signed-in user; its _id "me" is what the own-card test puts into LI so that the card's
     * user and the signed-in user match.
     */
    static final String ME = "{\"_id\":\"me\",\"name\":\"我\",\"sessionToken\":\"tok\"}";
    /**
     * fav_count 3 and fans_count 5 show as "关注 3" and "粉丝 5", and isFavorite false makes the
     * follow button start as "关注". The own-card test replaces the quoted "u2", which matches only
     * the _id, because "hx_u2" has an underscore, not a quote, before u2.
     */
    static final String LI = "{\"_id\":\"u2\",\"name\":\"李医生\",\"pinyinName\":\"li\",\"docChatNum\":\"1002\","
            + "\"fav_count\":3,\"fans_count\":5,\"profile\":\"擅长内科\",\"sex\":\"男\",\"im\":{\"imUserName\":\"hx_u2\"},"
            + "\"celebrity\":{\"status\":0},\"isFavorite\":false}";

    /**
     * A fresh folder for each test, so answers and server data from one test never reach another.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void cardShowsTheUserHisMomentsAndHisCard() throws Exception {
        File data = dir.getRoot();
        // The server is made on the same folder the answers below are written into.
        ApiServer server = AppTestSupport.server(data);
        AppTestSupport.signIn(ME);
        AppTestSupport.answer(data, "GET", "/1/customer/publicInfoById", 200, LI);
        // A first page of two moments by u2; both texts must show, and the first must show only
        // once.
        AppTestSupport.answer(data, "GET", "/1/moment/moment_history", 200, "{\"bookmark\":\"\",\"items\":["
                + "{\"moment\":{\"_id\":\"m1\",\"displayContent\":\"今天义诊\",\"displayURL\":[{\"text\":\"今天义诊\"}],\"isOriginal\":true,\"pics\":[]},\"momentUser\":{\"userId\":\"u2\",\"name\":\"李医生\"}},"
                + "{\"moment\":{\"_id\":\"m2\",\"displayContent\":\"注意保暖\",\"displayURL\":[{\"text\":\"注意保暖\"}],\"isOriginal\":true,\"pics\":[]},\"momentUser\":{\"userId\":\"u2\",\"name\":\"李医生\"}}]}");
        // An empty page is kept under the "#2" key of the same path, so a second request for
        // moments adds no rows and cannot repeat 今天义诊.
        AppTestSupport.answer(data, "GET", "/1/moment/moment_history#2", 200, "{\"items\":[]}");
        final DoctorInfoNewActivity card = Robolectric.buildActivity(DoctorInfoNewActivity.class,
                DoctorInfoNewActivity.getStartIntent(RuntimeEnvironment.getApplication(), "u2")).setup().get();
        // 注意保暖 is the second moment and 粉丝 5 comes from the user's info, so once both show, both
        // answers have been applied; the whole screen text is returned for the checks below.
        String text = PeopleTestSupport.waitForTexts(card, server, "注意保暖", "粉丝 5");
        // "关注\n" is the follow button's label alone on its line, which "关注 3" in the header does
        // not match.
        assertTrue(text, text.contains("李医生") && text.contains("关注 3") && text.contains("今天义诊") && text.contains("关注\n"));
        // The first and last index are equal only when the text occurs once, so the first moment
        // is not shown twice.
        assertEquals(text, text.lastIndexOf("今天义诊"), text.indexOf("今天义诊"));
        // The query is prefixed with "?" so Uri.parse reads it as a query and getQueryParameter
        // can find userId.
        assertEquals("u2", Uri.parse("?" + server.last("GET", "/1/customer/publicInfoById").query).getQueryParameter("userId"));

        card.findViewById(R.id.name).performClick();
        // Robolectric does not start the next screen, so its intent is read back from the card and
        // the screen is built from it by hand.
        Intent next = PeopleTestSupport.started(card, DoctorInformationActivity.class);
        DoctorInformationActivity info = Robolectric.buildActivity(DoctorInformationActivity.class, next).setup().get();
        text = AppTestSupport.screenText(info);
        // The number 1002 and the profile text appear only on this detail screen, not on the card.
        assertTrue(text, text.contains("李医生") && text.contains("1002") && text.contains("擅长内科"));
    }

    /**
     * The card's user id is the signed-in user's id, so neither the follow area nor the message
     * button is shown.
     */
    @Test
    public void ownCardHasNoFollowOrMessageButton() throws Exception {
        File data = dir.getRoot();
        ApiServer server = AppTestSupport.server(data);
        AppTestSupport.signIn(ME);
        AppTestSupport.answer(data, "GET", "/1/customer/publicInfoById", 200, LI.replace("\"u2\"", "\"me\""));
        AppTestSupport.answer(data, "GET", "/1/moment/moment_history", 200, "{\"items\":[]}");
        DoctorInfoNewActivity card = Robolectric.buildActivity(DoctorInfoNewActivity.class,
                DoctorInfoNewActivity.getStartIntent(RuntimeEnvironment.getApplication(), "me")).setup().get();
        // Waiting for the fan count first makes sure the user's info has arrived before the
        // buttons' visibility is checked.
        PeopleTestSupport.waitForTexts(card, server, "粉丝 5");
        assertFalse(card.findViewById(R.id.focus_layout).isShown());
        assertFalse(card.findViewById(R.id.msg_btn).isShown());
    }

    @Test
    public void followAndUnfollowReloadTheContactsList() throws Exception {
        File data = dir.getRoot();
        ApiServer server = AppTestSupport.server(data);
        AppTestSupport.signIn(ME);
        // The contacts list first holds only 张医生, so 李医生 can appear there only after a reload.
        AppTestSupport.answer(data, "GET", "/1/customer/favoriteDocs", 200,
                "[{\"_id\":\"u1\",\"name\":\"张医生\",\"pinyinName\":\"zhang\",\"docChatNum\":\"1001\"}]");
        AppTestSupport.answer(data, "GET", "/1/customer/publicInfoById", 200, LI);
        AppTestSupport.answer(data, "GET", "/1/moment/moment_history", 200, "{\"items\":[]}");
        AppTestSupport.answer(data, "PUT", "/1/customer/favoriteDoc", 200, "{\"code\":200}");
        AppTestSupport.answer(data, "DELETE", "/1/customer/favoriteDoc", 200, "{\"code\":200}");
        // The main screen is opened before the card and stays alive, so the reload after follow
        // and unfollow can be seen on it.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tab_contacts).performClick();
        PeopleTestSupport.waitForTexts(main, server, "张医生");

        // This answer is changed before the follow, so any later reload of the contacts list
        // returns both doctors.
        AppTestSupport.answer(data, "GET", "/1/customer/favoriteDocs", 200,
                "[{\"_id\":\"u1\",\"name\":\"张医生\",\"pinyinName\":\"zhang\",\"docChatNum\":\"1001\"},"
                        + "{\"_id\":\"u2\",\"name\":\"李医生\",\"pinyinName\":\"li\",\"docChatNum\":\"1002\"}]");
        final DoctorInfoNewActivity card = Robolectric.buildActivity(DoctorInfoNewActivity.class,
                DoctorInfoNewActivity.getStartIntent(RuntimeEnvironment.getApplication(), "u2")).setup().get();
        PeopleTestSupport.waitForTexts(card, server, "粉丝 5");
        final TextView focus = (TextView) card.findViewById(R.id.focus);
        assertEquals("关注", focus.getText().toString());
        // The label sits inside focus_layout, so a click on focus_layout is a tap on the follow
        // button.
        assertTrue(focus.getParent() == card.findViewById(R.id.focus_layout));

        card.findViewById(R.id.focus_layout).performClick();
        // The label turns to 已关注 only after the PUT has been answered; waiting on it makes sure
        // the request went out.
        PeopleTestSupport.waitFor(server, () -> "已关注".equals(focus.getText().toString()));
        // The follow request names the user by docChatNum, 1002, not by _id.
        assertTrue(server.last("PUT", "/1/customer/favoriteDoc").body.contains("\"docChatNum\":\"1002\""));
        assertEquals(card.getString(R.string.favorites_favorite_suc), ShadowToast.getTextOfLatestToast());
        // The main screen now lists 李医生 next to 张医生 without being touched, so the follow reloaded
        // the contacts list.
        PeopleTestSupport.waitForTexts(main, server, "李医生", "张医生");

        card.findViewById(R.id.focus_layout).performClick();
        // Unfollow asks for confirmation first; the DELETE goes out only after yes.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        PeopleTestSupport.waitFor(server, () -> "关注".equals(focus.getText().toString()));
        // The unfollow sends docChatNum in the query, not in a body.
        assertEquals("1002", Uri.parse("?" + server.last("DELETE", "/1/customer/favoriteDoc").query).getQueryParameter("docChatNum"));
        assertEquals(card.getString(R.string.favorites_cancel_suc), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followNeedsASignedInUserAndKeepsTheStateTheServerRefuses() throws Exception {
        File data = dir.getRoot();
        ApiServer server = AppTestSupport.server(data);
        // Logged out before the card opens, so the first tap on follow finds no signed-in user.
        UserManager.getInstance().logout();
        AppTestSupport.answer(data, "GET", "/1/customer/publicInfoById", 200, LI);
        AppTestSupport.answer(data, "GET", "/1/moment/moment_history", 200, "{\"items\":[]}");
        // The follow is answered with status 400 and a msg; the card is expected to show that msg
        // as a toast.
        AppTestSupport.answer(data, "PUT", "/1/customer/favoriteDoc", 400, "{\"code\":1501,\"msg\":\"对方不允许关注\"}");
        DoctorInfoNewActivity card = Robolectric.buildActivity(DoctorInfoNewActivity.class,
                DoctorInfoNewActivity.getStartIntent(RuntimeEnvironment.getApplication(), "u2")).setup().get();
        PeopleTestSupport.waitForTexts(card, server, "粉丝 5");

        card.findViewById(R.id.focus_layout).performClick();
        PeopleTestSupport.started(card, LoginAuthcodeAndPwdActivity.class);
        // Nothing was sent while signed out.
        assertNull(server.last("PUT", "/1/customer/favoriteDoc"));

        AppTestSupport.signIn(ME);
        // Runs what is queued on the main looper, so anything posted on sign-in is handled before
        // the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        card.findViewById(R.id.focus_layout).performClick();
        PeopleTestSupport.waitFor(server, () -> "对方不允许关注".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the label is still 关注.
        assertEquals("关注", ((TextView) card.findViewById(R.id.focus)).getText().toString());
    }
}

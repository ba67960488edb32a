/*
 * Tests the moment detail page end to end against a local API server whose answers are stored
 * under the temporary folder. serveMoment registers the comment and like lists that every test
 * needs. Each test then opens the page in one of two ways: by tapping a row in the discover tab,
 * or through a push-style Intent to MainTabActivity that carries the moment id. The tests drive
 * the real views, wait on the main looper until the expected text appears, and check the method,
 * path, query and JSON body of the recorded server requests.
 */
package com.lorriza.docchat.c.ui.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J20: a moment's page: the moment, its comments and likes; comment, like, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CommentActivityTest {

    /**
     * Gives each test a fresh folder, so server answers registered by one test never leak into the
     * next.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Comment c1 is written by me1, the id of MomentTestSupport.ME, so once that user signs in it
     * counts as the user's own and can be deleted. Comment c2 is a reply from u3 to me1.
     */
    private static final String COMMENTS = "{\"items\":["
            + "{\"comment_id\":\"c1\",\"user_id\":\"me1\",\"name\":\"Zhang\",\"comment\":\"Nice tip\",\"create_time\":\"1500000000000\"},"
            + "{\"comment_id\":\"c2\",\"user_id\":\"u3\",\"name\":\"Li\",\"comment\":\"agree\",\"create_time\":\"1500000000000\","
            + "\"to_user_id\":\"me1\",\"to_user_name\":\"Zhang\"}]}";

    /**
     * Registers answers without signing anyone in, so each test chooses its own user state. The
     * server is started before the answers are written to the same root.
     */
    private ApiServer serveMoment() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "GET", "/1/moment/comments", 200, COMMENTS);
        AppTestSupport.answer(data.getRoot(), "GET", "/1/moment/comments#2", 200, "{\"items\":[]}");
        // This list has two entries, so a page that has just loaded shows a like count of 2.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/moment/zan_list", 200,
                "{\"items\":[{\"_id\":\"u3\",\"name\":\"Li\"},{\"_id\":\"u4\",\"name\":\"Zhao\"}]}");
        return server;
    }

    private MainTabActivity main;
    private Intent opened;

    /**
     * This helper registers its own feed answer. Callers must already have set up the server and
     * the sign-in, because MainTabActivity starts requesting as soon as it is built.
     */
    private CommentActivity openFromDiscoverTab() {
        AppTestSupport.answer(data.getRoot(), "GET", "/1/discover/moment_recommend", 200, "{\"items\":["
                + MomentTestSupport.moment("m1", "tea helps", "u2", "Dr Wang") + ","
                + MomentTestSupport.moment("m2", "rest well", "u3", "Dr Li") + "]}");
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tab_find).performClick();
        // The feed loads asynchronously, so the test idles until the row text is shown before it
        // taps the row.
        AppTestSupport.idleUntil(() -> MomentTestSupport.find(main, R.id.body_text, "tea helps") != null);
        // A plain moment's row shows no recommended card and no video tile.
        assertTrue(MomentTestSupport.find(main, R.id.recommend_avatar, "tea helps") == null
                && MomentTestSupport.find(main, R.id.btn_play, "tea helps") == null);
        MomentTestSupport.find(main, R.id.body_text, "tea helps").performClick();
        // Keeps the Intent so that the page's result can later be handed back to this same
        // MainTabActivity.
        opened = MomentTestSupport.nextStarted(main, CommentActivity.class);
        return Robolectric.buildActivity(CommentActivity.class, opened).setup().get();
    }

    @Test
    public void discoverMomentOpensItsPageWhereTheUserComments() {
        serveMoment();
        ApiServer server = ApiServer.get();
        AppTestSupport.signIn(MomentTestSupport.ME);
        AppTestSupport.answer(data.getRoot(), "POST", "/1/moment/comment", 200,
                "{\"items\":{\"comment_id\":\"c9\",\"user_id\":\"me1\",\"name\":\"Zhang\",\"comment\":\"Thanks doctor\","
                        + "\"create_time\":\"1500000000000\"}}");
        final CommentActivity page = openFromDiscoverTab();
        // The reply row joins to_user_name and the comment text, so this wait only ends once the
        // whole list, including c2, has been drawn.
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(page).contains("回复 Zhang : agree"));
        String text = AppTestSupport.screenText(page);
        assertTrue(text, text.contains("Dr Wang") && text.contains("tea helps") && text.contains("Nice tip"));
        assertTrue(MomentTestSupport.find(page, R.id.recommend_avatar, null) == null && MomentTestSupport.find(page, R.id.img, null) == null);
        // The recorded query has no leading "?". Adding one turns it into a relative URI, so
        // getQueryParameter can read moment_message_id, which must equal m1.
        assertEquals("m1", Uri.parse("?" + server.last("GET", "/1/moment/comments").query).getQueryParameter("moment_message_id"));

        ((EditText) page.findViewById(R.id.input)).setText("Thanks doctor");
        page.findViewById(R.id.commit).performClick();
        // The toast appears only after the POST answer has been handled, which is why the body is
        // read after this wait and not straight after the click.
        AppTestSupport.idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = server.last("POST", "/1/moment/comment").body;
        assertTrue(body, body.contains("\"comment\":\"Thanks doctor\"") && body.contains("\"moment_id\":\"m1\""));
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(page).contains("Thanks doctor"));

        // Back on the feed, the moment's row counts the new comment.
        page.findViewById(R.id.top_left).performClick();
        // Robolectric does not deliver activity results on its own. Handing over the page's result
        // code and Intent lets the feed run its result handling, which is the only way the feed
        // learns of the new comment.
        shadowOf(main).receiveResult(opened, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        AppTestSupport.idleUntil(() -> "1".equals(((android.widget.TextView) MomentTestSupport.find(main, R.id.comment_tv, "tea helps")).getText().toString()));
    }

    /** On a phone-sized screen the page shows the moment's text and its picture grid. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void momentPageShowsItsTextAndPictures() {
        // The class default screen is taller. At 640dp the check below proves that both the body
        // text and the picture grid fit on a phone-height screen, with NATIVE graphics doing real
        // layout.
        serveMoment();
        AppTestSupport.answer(data.getRoot(), "GET", "/1/moment/messageMomentDetail", 200, MomentTestSupport
                .moment("m1", "tea helps", "u2", "Dr Wang").replace("\"pics\":[]", "\"pics\":[\"http://i/1.png\",\"http://i/2.png\"]"));
        // These extras make MainTabActivity open the moment page by id, with no tap on the feed.
        Intent push = new Intent().putExtra("issue", "message").putExtra("contentType", "moment").putExtra("momentId", "m1");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, push).setup().get();
        final CommentActivity page = Robolectric.buildActivity(CommentActivity.class,
                MomentTestSupport.nextStarted(main, CommentActivity.class)).setup().get();
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(page).contains("tea helps"));
        android.graphics.Rect onScreen = new android.graphics.Rect();
        // getGlobalVisibleRect returns false for a view that has no on-screen area, so both views
        // must be at least partly visible.
        assertTrue(page.findViewById(R.id.body_text).getGlobalVisibleRect(onScreen)
                && page.findViewById(R.id.gv_dynamic).getGlobalVisibleRect(onScreen));
    }

    /** A push about a moment opens its page by id; like, reply, delete own comment, empty comment, guest. */
    @Test
    public void pushedMomentPageLikesDeletesAndChecksTheComment() {
        ApiServer server = serveMoment();
        AppTestSupport.answer(data.getRoot(), "GET", "/1/moment/messageMomentDetail", 200,
                MomentTestSupport.moment("m1", "tea helps", "u2", "Dr Wang"));
        AppTestSupport.answer(data.getRoot(), "PUT", "/1/customer/momentZan", 200, "{}");
        AppTestSupport.answer(data.getRoot(), "GET", "/1/moment/del_comment", 200, "{}");
        AppTestSupport.signIn(MomentTestSupport.ME);
        Intent push = new Intent().putExtra("issue", "message").putExtra("contentType", "moment").putExtra("momentId", "m1");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, push).setup().get();
        final CommentActivity page = Robolectric.buildActivity(CommentActivity.class,
                MomentTestSupport.nextStarted(main, CommentActivity.class)).setup().get();
        // Waits for both the comments and the like count, since they come from separate requests.
        // The count 2 matches the two zan_list entries.
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(page).contains("Nice tip")
                && "2".equals(((android.widget.TextView) page.findViewById(R.id.zan_tv)).getText().toString()));
        assertEquals("m1", Uri.parse("?" + server.last("GET", "/1/moment/messageMomentDetail").query).getQueryParameter("momentId"));

        page.findViewById(R.id.zan).performClick();
        // Liking adds one to the shown count, 2 + 1 = 3, and the PUT body carries the moment id
        // with zanStatus true.
        AppTestSupport.idleUntil(() -> "3".equals(((android.widget.TextView) page.findViewById(R.id.zan_tv)).getText().toString()));
        assertEquals("{\"momentId\":\"m1\",\"zanStatus\":true}", server.last("PUT", "/1/customer/momentZan").body);

        // The empty answer lets the reply request succeed without returning a new comment item.
        AppTestSupport.answer(data.getRoot(), "POST", "/1/moment/comment", 200, "{}");
        // Tapping Li's comment row switches the input to a reply to Li, which the hint shows. The
        // POST then carries c2 as comment_id and u3 as to_user_id.
        MomentTestSupport.find(page, R.id.root, "agree").performClick();
        EditText input = (EditText) page.findViewById(R.id.input);
        assertEquals("回复 Li:", input.getHint().toString());
        input.setText("me too");
        page.findViewById(R.id.commit).performClick();
        AppTestSupport.idleUntil(() -> server.last("POST", "/1/moment/comment") != null);
        String reply = server.last("POST", "/1/moment/comment").body;
        assertTrue(reply, reply.contains("\"comment_id\":\"c2\"") && reply.contains("\"to_user_id\":\"u3\""));
        AppTestSupport.idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        // Nice tip belongs to the signed-in user, so tapping it opens a dialog whose del button
        // sends del_comment for c1.
        MomentTestSupport.find(page, R.id.root, "Nice tip").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.del).performClick();
        AppTestSupport.idleUntil(() -> !AppTestSupport.screenText(page).contains("Nice tip"));
        assertEquals("c1", Uri.parse("?" + server.last("GET", "/1/moment/del_comment").query).getQueryParameter("comment_id"));
        // Two comments were listed and one was deleted, leaving 1. The reply, answered with an
        // empty object, did not change the count.
        assertEquals("1", ((android.widget.TextView) page.findViewById(R.id.comment_tv)).getText().toString());

        // The input is empty at this point, so the empty-comment toast is shown at once on click,
        // with no idling and no request.
        page.findViewById(R.id.commit).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        // Once logged out, a like tap opens the login screen instead of calling the like endpoint.
        UserManager.getInstance().logout();
        page.findViewById(R.id.zan).performClick();
        MomentTestSupport.nextStarted(page, LoginAuthcodeAndPwdActivity.class);
    }
}

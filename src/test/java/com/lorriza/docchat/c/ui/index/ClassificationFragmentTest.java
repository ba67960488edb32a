/*
 * Covers the articles tab and the article web page. List tests register the topPage answer, sign
 * in or log out, build MainTabActivity, and open the tab through openArticlesTab. They then wait
 * until the RecyclerView, the screen text or the latest toast reflects that answer. Article tests
 * build WebViewShareActivity directly with openArticle and feed it bridge messages through
 * handleMessageFromPage, as the loaded page would. They then tap the bottom bar and check the
 * approve and publishComment requests the server recorded.
 */
package com.lorriza.docchat.c.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.eventbean.NotifyEvent;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.Screens;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.jsview.WebViewShareActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J51: the articles tab (ClassificationFragment), an article's page: collect and comment. */
@RunWith(RobolectricTestRunner.class)
public class ClassificationFragmentTest {

    /**
     * The id u1, token tok1 and name 张三 all reappear: in the article URL and in the comment body.
     */
    static final String USER = "{\"_id\":\"u1\",\"sessionToken\":\"tok1\",\"name\":\"张三\"}";
    /**
     * p1 starts at approveNum 3 and should show 4 after the collect event; its eight-character
     * sourceName is expected cut to six characters plus "...". p2 starts at 0.
     */
    static final String ARTICLES = "{\"items\":["
            + "{\"pageId\":\"p1\",\"title\":\"春季养生\",\"sourceName\":\"健康时报健康时报\",\"approveNum\":3,\"coverImgRatio\":0.5},"
            + "{\"pageId\":\"p2\",\"title\":\"少吃盐\",\"sourceName\":\"卫生报\",\"approveNum\":0}]}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Taps the articles tab and returns the first view with id recycler_view in the activity.
     */
    static RecyclerView openArticlesTab(MainTabActivity main) {
        AppTestSupport.tap(main.findViewById(R.id.tab_article));
        return (RecyclerView) main.findViewById(R.id.recycler_view);
    }

    @Test
    public void articlesTabListsArticlesAndOpensOne() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "GET", "/1/feedFlow/page/topPage", 200, ARTICLES);
        AppTestSupport.signIn(USER);
        final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final RecyclerView grid = openArticlesTab(main);
        // Requires both the adapter count and two laid-out children, because the test later reads
        // rows with getChildAt.
        AppTestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        Uri query = Uri.parse("?" + server.last("GET", "/1/feedFlow/page/topPage").query);
        // The first request asks for page 0 with 20 items.
        assertEquals("0", query.getQueryParameter("pageNum"));
        assertEquals("20", query.getQueryParameter("pageSize"));
        String text = AppTestSupport.screenText(main);
        // The long source name shows as its first six characters plus "..."; the short one, 卫生报,
        // is shown whole.
        assertTrue(text, text.contains("春季养生") && text.contains("少吃盐") && text.contains("健康时报健康...")
                && text.contains("卫生报"));

        // Another screen's collect counts on the card.
        EventBus.getDefault().post(new NotifyEvent("p1", true));
        // Child 1 is the second article, so the started page carries pageId p2.
        AppTestSupport.tap(grid.getChildAt(1).findViewById(R.id.list_item_layout));
        Intent article = AppTestSupport.nextScreen(main);
        assertEquals(WebViewShareActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("p2", article.getStringExtra("pageId"));
        assertEquals("4", ((TextView) grid.getChildAt(0).findViewById(R.id.zan_count)).getText().toString());
    }

    @Test
    public void anEmptyOrFailedListSaysSo() {
        // HTTPfailTime is a static field on MyApplication; it is set to 0 because static fields
        // outlive a single test.
        MyApplication.HTTPfailTime = 0;
        AppTestSupport.server(data.getRoot());
        // An empty items list makes the tab show 暂无数据.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/feedFlow/page/topPage", 200, "{\"items\":[]}");
        UserManager.getInstance().logout();
        final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        openArticlesTab(main);
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(main).contains("暂无数据"));

        // The 500 answer's file is kept by the delete that follows, which removes only the earlier
        // 200 file, so the failure is what the next load receives.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/feedFlow/page/topPage", 500, "{\"code\":1500,\"msg\":\"文章加载失败\"}");
        new java.io.File(data.getRoot(), "GET/1/feedFlow/page/topPage.json").delete();
        // A new main activity makes a fresh request; the toast then carries the server's msg text.
        final MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        openArticlesTab(again);
        AppTestSupport.idleUntil(() -> "文章加载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds the article screen from its own start intent, as the list would open it.
     */
    static WebViewShareActivity openArticle(String pageId) {
        return Robolectric.buildActivity(WebViewShareActivity.class,
                WebViewShareActivity.getStartIntent(org.robolectric.RuntimeEnvironment.getApplication(), pageId))
                .setup().get();
    }

    @Test
    public void articlePageCollectsAndComments() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "PUT", "/1/feedFlow/page/approve", 200, "{}");
        AppTestSupport.answer(data.getRoot(), "POST", "/1/feedFlow/page/publishComment", 200, "{\"commentId\":77}");
        AppTestSupport.signIn(USER);
        final WebViewShareActivity page = openArticle("p2");
        BridgeWebView web = (BridgeWebView) page.findViewById(R.id.web);
        // deviceId varies by device, so the URL is checked by its known prefix and suffix only.
        assertTrue(web.getUrl(), web.getUrl().startsWith(server.url() + "/web/feedFlow/page.html?userId=u1&deviceId="));
        assertTrue(web.getUrl(), web.getUrl().endsWith("&token=tok1&pageId=p2"));

        // The page tells the counts: the bar shows them.
        web.handleMessageFromPage("pageStatisticals", "{\"commentNum\":\"2\",\"isApproved\":false}", null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_bottom).getVisibility());
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_comment_num)).getText().toString());

        AppTestSupport.tap(page.findViewById(R.id.iv_collect));
        AppTestSupport.idleUntil(() -> server.last("PUT", "/1/feedFlow/page/approve") != null);
        // The approve request names the open article.
        assertTrue(server.last("PUT", "/1/feedFlow/page/approve").body.contains("\"pageId\":\"p2\""));

        // Tapping the comment area reveals the input row.
        AppTestSupport.tap(page.findViewById(R.id.rl_comment));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_input_comment).getVisibility());
        ((EditText) page.findViewById(R.id.et_comment)).setText("  写得好 ");
        AppTestSupport.tap(page.findViewById(R.id.tv_publish_comment));
        AppTestSupport.idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = server.last("POST", "/1/feedFlow/page/publishComment").body;
        assertTrue(body, body.contains("\"pageId\":\"p2\"") && body.contains("\"content\":\"写得好\"")
                && body.contains("\"name\":\"张三\""));
        // A successful comment raises the shown count from 2 to 3 and clears the input.
        assertEquals("3", ((TextView) page.findViewById(R.id.tv_comment_num)).getText().toString());
        assertEquals("", ((EditText) page.findViewById(R.id.et_comment)).getText().toString());
    }

    @Test
    public void aGuestIsSentToLoginAndAnEmptyCommentIsNotSent() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        UserManager.getInstance().logout();
        WebViewShareActivity page = openArticle("p2");
        BridgeWebView web = (BridgeWebView) page.findViewById(R.id.web);
        // A comment count of "0" hides the count view instead of showing 0.
        web.handleMessageFromPage("pageStatisticals", "{\"commentNum\":\"0\",\"isApproved\":false}", null);
        assertEquals(View.GONE, page.findViewById(R.id.tv_comment_num).getVisibility());
        AppTestSupport.tap(page.findViewById(R.id.iv_collect));
        // A guest's collect tap opens login rather than sending approve.
        assertEquals(LoginAuthcodeAndPwdActivity.class.getName(), Screens.nextName(page));
        // The page's goLogin bridge message also opens login.
        web.handleMessageFromPage("goLogin", "{}", null);
        assertEquals(LoginAuthcodeAndPwdActivity.class.getName(), Screens.nextName(page));

        // Signed in now, so only the empty input keeps the publish tap from sending anything.
        AppTestSupport.signIn(USER);
        AppTestSupport.tap(page.findViewById(R.id.tv_publish_comment));
        assertNull(server.last("POST", "/1/feedFlow/page/publishComment"));
    }
}

package com.lorriza.docchat.c.ui.youzan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.ui.Screens;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.hybrid.YouzanHybrid;
import com.youzan.androidsdk.hybrid.internal.HybridEventBus;
import com.youzan.androidsdk.hybrid.internal.DetailFrame;
import com.youzan.androidsdk.hybrid.internal.PageRouterBrowser;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J52: the YouZan shop: a goods link opens the native goods page filled from the shop API. */
@RunWith(RobolectricTestRunner.class)
public class YouZanActivityTest {

    static final String USER = "{\"_id\":\"u1\",\"sessionToken\":\"tok1\",\"name\":\"张三\"}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private void shop(String goodsJson) {
        File dir = data.getRoot();
        AppTestSupport.answer(dir, "GET", "/1/third/youzan_login", 200,
                "{\"data\":{\"access_token\":\"at1\",\"cookie_key\":\"ck\",\"cookie_value\":\"cv\"}}");
        AppTestSupport.answer(dir, "POST", "/youzan/goods/item", 200, goodsJson);
        AppTestSupport.answer(dir, "POST", "/youzan/shop/multistore_setting", 200, "{\"response\":{\"status\":0}}");
        AppTestSupport.answer(dir, "POST", "/youzan/goods/promotion", 200, "{\"response\":{}}");
        AppTestSupport.answer(dir, "POST", "/youzan/shop/status", 200,
                "{\"response\":{\"set_shopping_cart\":true,\"set_customer_reviews\":true}}");
        AppTestSupport.answer(dir, "POST", "/youzan/shop/basic", 200,
                "{\"response\":{\"name\":\"洛瑞莎商城\",\"cert_type\":1,\"sid\":\"s1\"}}");
    }

    static YouZanActivity open(String url) {
        return Robolectric.buildActivity(YouZanActivity.class,
                YouZanActivity.getStartIntent(RuntimeEnvironment.getApplication(), url)).setup().get();
    }

    @Test
    public void aGoodsLinkOpensTheNativeGoodsPage() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        shop("{\"response\":{\"num_iid\":\"1001\",\"kdt_id\":\"55\",\"alias\":\"abc123\",\"title\":\"维生素C片\","
                + "\"price\":29.9,\"num\":10,\"sold_num\":3,\"is_listing\":true,"
                + "\"item_imgs\":[{\"url\":\"http://img.example/1.png\"},{\"url\":\"http://img.example/2.png\"}]}}");
        AppTestSupport.signIn(USER);
        final YouZanActivity shop = open("https://h5.youzan.com/v2/goods/abc123");
        final YouzanHybrid hybrid = (YouzanHybrid) shop.findViewById(R.id.view);
        assertTrue(hybrid.getTopFrame() instanceof DetailFrame);
        assertEquals("分享", ((android.widget.TextView) shop.findViewById(R.id.top_right)).getText().toString());

        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(shop).contains("维生素C片"));
        String body = server.last("POST", "/youzan/goods/item").body;
        assertTrue(body, body.contains("alias=abc123"));
        assertTrue(server.last("POST", "/youzan/shop/basic").body.contains("kdt_id=55"));
        String text = AppTestSupport.screenText(shop);
        assertTrue(text, text.contains("29.9"));
        assertTrue(server.last("GET", "/1/third/youzan_login") != null);
    }

    @Test
    public void aGoodsErrorFallsBackToTheWebPageAndAnExpiredLoginAsksToSignIn() {
        AppTestSupport.server(data.getRoot());
        shop("{\"error_response\":{\"code\":50001,\"msg\":\"商品不存在\"}}");
        UserManager.getInstance().logout();
        final YouZanActivity shop = open("https://h5.youzan.com/v2/goods/gone1");
        final YouzanHybrid hybrid = (YouzanHybrid) shop.findViewById(R.id.view);
        // With the link at hand a failed item load shows the shop's own web page for it.
        AppTestSupport.idleUntil(() -> hybrid.getTopFrame() instanceof DetailFrame
                && ((android.view.ViewGroup) hybrid.getTopFrame()).getChildAt(0) instanceof PageRouterBrowser);

        // An expired shop login asks the app to sign in: a guest is sent to the login screen.
        AppTestSupport.answer(data.getRoot(), "POST", "/youzan/goods/item", 200,
                "{\"error_response\":{\"code\":4202,\"msg\":\"token过期\"}}");
        final YouZanActivity expired = open("https://h5.youzan.com/v2/goods/abc123");
        AppTestSupport.idleUntil(() -> LoginAuthcodeAndPwdActivity.class.getName().equals(Screens.nextName(expired)));
    }

    @Test
    public void theShopsLoginRequestSignsInTheUserOrSendsAGuestToLogin() {
        AppTestSupport.server(data.getRoot());
        shop("{\"response\":{}}");
        AppTestSupport.signIn(USER);
        final YouZanActivity shop = open("https://h5.youzan.com/v2/showcase/homepage?alias=s1");
        AppTestSupport.idleUntil(() -> ApiServer.get().last("GET", "/1/third/youzan_login") != null);
        AppTestSupport.idleUntil(() -> {
            HybridEventBus.instance.sendWithData("getUserInfo", "{}");
            return YouzanSDK.getToken() != null && "at1".equals(YouzanSDK.getToken().getAccessToken());
        });
        assertEquals("ck", YouzanSDK.getToken().getCookieKey());

        UserManager.getInstance().logout();
        YouZanActivity guest = open("https://h5.youzan.com/v2/showcase/homepage?alias=s1");
        HybridEventBus.instance.sendWithData("getUserInfo", "{\"need_login\":true}");
        assertEquals(LoginAuthcodeAndPwdActivity.class.getName(), Screens.nextName(guest));
    }

    @Test
    public void otherLinksOpenInTheBrowserPageAndBackCloses() {
        AppTestSupport.server(data.getRoot());
        shop("{\"response\":{}}");
        UserManager.getInstance().logout();
        YouZanActivity shop = open(null);
        YouzanHybrid hybrid = (YouzanHybrid) shop.findViewById(R.id.view);
        View top = hybrid.getTopFrame();
        assertTrue(String.valueOf(top), top instanceof PageRouterBrowser);
        AppTestSupport.tap(shop.findViewById(R.id.top_left));
        assertTrue(shop.isFinishing());
    }
}

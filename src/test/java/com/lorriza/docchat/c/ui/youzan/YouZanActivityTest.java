/*
 * Robolectric tests of the YouZan shop screen. The start URL decides which native page the
 * YouzanHybrid view shows on top: goods links open a DetailFrame, cart links a CartPageView, order
 * links a TradeListView, and anything else a PageRouterBrowser. shop() gives the test server the
 * login and shop replies every page needs, and open() builds the activity in touch mode. Tests
 * then wait for screen text and check the recorded requests, fallbacks to the web page, sign-in
 * prompts, and how cart rows keep their state.
 */
package com.lorriza.docchat.c.ui.youzan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.ui.Screens;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.index.Taps;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.hybrid.YouzanHybrid;
import com.youzan.androidsdk.hybrid.internal.HybridEventBus;
import com.youzan.androidsdk.hybrid.internal.DetailFrame;
import com.youzan.androidsdk.hybrid.internal.PageRouterBrowser;
import com.youzan.androidsdk.hybrid.internal.CartGoodsAdapter;
import com.youzan.androidsdk.hybrid.internal.CartGoodsItemView;
import com.youzan.androidsdk.hybrid.internal.CartPageView;
import com.youzan.androidsdk.hybrid.internal.TradeListView;
import com.youzan.androidsdk.model.trade.TradeCartGoodsModel;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J52: the YouZan shop: goods, cart and order-list links open their native pages (the goods page with its
 * reviews tab) filled from the shop API.
 */
@RunWith(RobolectricTestRunner.class)
public class YouZanActivityTest {

    /**
     * The test user u1/tok1, signed in by most tests before the shop screen is opened.
     */
    static final String USER = "{\"_id\":\"u1\",\"sessionToken\":\"tok1\",\"name\":\"张三\"}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Canned replies that every shop page asks for: the app's YouZan login, the goods item (built
     * from goodsJson), the store setting, promotion, status and basic shop info. A test that needs
     * a different reply registers it again after calling this.
     */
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
        // A phone user taps: the lists lay out as in touch mode (first row at the top).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The URL passed in picks the top page; a null URL opens the browser page.
        return Robolectric.buildActivity(YouZanActivity.class,
                YouZanActivity.getStartIntent(RuntimeEnvironment.getApplication(), url)).setup().get();
    }

    /**
     * The goods page shows a "分享" button, requests the item by the alias taken from the URL, and
     * then asks for the shop's basic info with the kdt_id (55) taken from the item reply.
     */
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
        // An error_response in place of the item makes the goods page show the shop's web page
        // inside its DetailFrame.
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
        // The goods reply was replaced above with code 4202. With the user logged out, opening a
        // goods link now starts the login screen.
        final YouZanActivity expired = open("https://h5.youzan.com/v2/goods/abc123");
        AppTestSupport.idleUntil(() -> LoginAuthcodeAndPwdActivity.class.getName().equals(Screens.nextName(expired)));
    }

    @Test
    public void aShareTapBeforeTheGoodsHaveLoadedLeavesThePageLoading() {
        AppTestSupport.server(data.getRoot());
        shop("{\"response\":{\"num_iid\":\"1001\",\"kdt_id\":\"55\",\"alias\":\"abc123\",\"title\":\"维生素C片\","
                + "\"price\":29.9,\"num\":10,\"is_listing\":true}}");
        AppTestSupport.signIn(USER);
        final YouZanActivity shop = open("https://h5.youzan.com/v2/goods/abc123");
        // Share is tapped before the goods have arrived: nothing to share yet, and the page loads on.
        AppTestSupport.tap(shop.findViewById(R.id.top_right));
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(shop).contains("维生素C片"));
    }

    @Test
    public void aShopSettingErrorFallsBackToTheWebPageOnce() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        shop("{\"response\":{\"num_iid\":\"1001\",\"kdt_id\":\"55\",\"alias\":\"abc123\",\"title\":\"维生素C片\"}}");
        // Only the store-setting reply is turned into an error here, while the goods reply stays
        // valid.
        AppTestSupport.answer(data.getRoot(), "POST", "/youzan/shop/multistore_setting", 200,
                "{\"error_response\":{\"code\":50002,\"msg\":\"系统繁忙\"}}");
        AppTestSupport.signIn(USER);
        final YouZanActivity shop = open("https://h5.youzan.com/v2/goods/abc123");
        final YouzanHybrid hybrid = (YouzanHybrid) shop.findViewById(R.id.view);
        // A failed shop-setting lookup shows the shop's own web page for the goods, asked for once.
        AppTestSupport.idleUntil(() -> ((android.view.ViewGroup) hybrid.getTopFrame()).getChildAt(0) instanceof PageRouterBrowser);
        // Exactly one store-setting request is expected, so the fallback does not ask again.
        long settings = server.requests().stream().filter(r -> r.path.equals("/youzan/shop/multistore_setting")).count();
        assertEquals(1, settings);
    }

    @Test
    public void theShopsLoginRequestSignsInTheUserOrSendsAGuestToLogin() {
        AppTestSupport.server(data.getRoot());
        shop("{\"response\":{}}");
        AppTestSupport.signIn(USER);
        final YouZanActivity shop = open("https://h5.youzan.com/v2/showcase/homepage?alias=s1");
        // The first wait makes sure the app's YouZan login has been asked for. The second keeps
        // resending getUserInfo until YouzanSDK holds the at1 token from that reply.
        AppTestSupport.idleUntil(() -> ApiServer.get().last("GET", "/1/third/youzan_login") != null);
        AppTestSupport.idleUntil(() -> {
            HybridEventBus.instance.sendWithData("getUserInfo", "{}");
            return YouzanSDK.getToken() != null && "at1".equals(YouzanSDK.getToken().getAccessToken());
        });
        assertEquals("ck", YouzanSDK.getToken().getCookieKey());

        UserManager.getInstance().logout();
        YouZanActivity guest = open("https://h5.youzan.com/v2/showcase/homepage?alias=s1");
        // need_login true from the shop, while no user is signed in, starts the login screen.
        HybridEventBus.instance.sendWithData("getUserInfo", "{\"need_login\":true}");
        assertEquals(LoginAuthcodeAndPwdActivity.class.getName(), Screens.nextName(guest));
    }

    @Test
    public void otherLinksOpenInTheBrowserPageAndBackCloses() {
        AppTestSupport.server(data.getRoot());
        shop("{\"response\":{}}");
        UserManager.getInstance().logout();
        // With no URL the browser page is shown on top, and the top-left button closes the screen.
        YouZanActivity shop = open(null);
        YouzanHybrid hybrid = (YouzanHybrid) shop.findViewById(R.id.view);
        View top = hybrid.getTopFrame();
        assertTrue(String.valueOf(top), top instanceof PageRouterBrowser);
        AppTestSupport.tap(shop.findViewById(R.id.top_left));
        assertTrue(shop.isFinishing());
    }

    @Test
    public void aCartLinkShowsTheCartRowsAndTotalAndPaysTheTickedGoods() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        shop("{\"response\":{}}");
        // pay_price is in cents: 1250 shows as "¥ 12.50". The total is 2 × 1250 + 1 × 3000 = 5500
        // cents, shown as "合计：¥55.0".
        AppTestSupport.answer(data.getRoot(), "POST", "/youzan/trade/cart/list", 200,
                "{\"response\":{\"kdt_id\":\"55\",\"title\":\"洛瑞莎商城\",\"goods_list\":["
                + "{\"goods_id\":\"g1\",\"sku_id\":\"k1\",\"alias\":\"a1\",\"title\":\"维生素C片\",\"pay_price\":1250,\"num\":2,\"stock_num\":9},"
                + "{\"goods_id\":\"g2\",\"sku_id\":\"k2\",\"alias\":\"a2\",\"title\":\"深海鱼油\",\"pay_price\":3000,\"num\":1,\"stock_num\":9}]}}");
        AppTestSupport.answer(data.getRoot(), "POST", "/youzan/trade/bill/goods", 200,
                "{\"response\":{\"url\":\"https://h5.youzan.com/v2/trade/bill?book_key=b1\"}}");
        AppTestSupport.signIn(USER);
        final YouZanActivity shop = open("https://h5.youzan.com/v2/trade/cart?kdt_id=55");
        YouzanHybrid hybrid = (YouzanHybrid) shop.findViewById(R.id.view);
        assertTrue(hybrid.getTopFrame() instanceof CartPageView);

        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(shop).contains("深海鱼油"));
        assertTrue(server.last("POST", "/youzan/trade/cart/list").body.contains("kdt_id=55"));
        String text = AppTestSupport.screenText(shop);
        assertTrue(text, text.contains("维生素C片") && text.contains("¥ 12.50") && text.contains("x2"));
        // "结算(2)" counts ticked goods rows, not units: two rows holding three units in all give 2.
        assertTrue(text, text.contains("洛瑞莎商城") && text.contains("合计：¥55.0") && text.contains("结算(2)"));

        AppTestSupport.tap(Taps.withText(shop.getWindow().getDecorView(), "结算(2)"));
        AppTestSupport.idleUntil(() -> server.last("POST", "/youzan/trade/bill/goods") != null);
        // The bill body is form-encoded, so it is decoded before the JSON goods ids inside it can
        // be matched.
        String body = java.net.URLDecoder.decode(server.last("POST", "/youzan/trade/bill/goods").body);
        assertTrue(body, body.contains("kdt_id=55") && body.contains("\"goods_id\":\"g1\"") && body.contains("\"goods_id\":\"g2\""));
        // Once the bill URL is returned, the shop's web page for the bill is shown on top.
        AppTestSupport.idleUntil(() -> hybrid.getTopFrame() instanceof PageRouterBrowser);
    }

    /** Shop 55's cart with the given goods, opened signed in, once its rows show the given title. */
    private YouZanActivity openCart(String goodsList, String shownTitle) {
        // Each call starts a fresh server, so the cart reply holds only the goods given.
        AppTestSupport.server(data.getRoot());
        shop("{\"response\":{}}");
        AppTestSupport.answer(data.getRoot(), "POST", "/youzan/trade/cart/list", 200,
                "{\"response\":{\"kdt_id\":\"55\",\"goods_list\":[" + goodsList + "]}}");
        AppTestSupport.signIn(USER);
        final YouZanActivity shop = open("https://h5.youzan.com/v2/trade/cart?kdt_id=55");
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(shop).contains(shownTitle));
        return shop;
    }

    @Test
    public void aCartRowBoundAgainToOtherGoodsLeavesThePickOfItsFormerGoods() {
        YouZanActivity shop = openCart("{\"goods_id\":\"g1\",\"sku_id\":\"k1\",\"title\":\"维生素C片\",\"pay_price\":1250,\"num\":1,\"stock_num\":9},"
                + "{\"goods_id\":\"g2\",\"sku_id\":\"k2\",\"title\":\"深海鱼油\",\"pay_price\":3000,\"num\":1,\"stock_num\":9}", "深海鱼油");
        // The title text's parent is the whole row view.
        CartGoodsItemView row = (CartGoodsItemView) Taps.withText(shop.getWindow().getDecorView(), "维生素C片").getParent();
        // The row's first child is its tick box; unticking the first goods leaves one ticked, so
        // the button reads "结算(1)".
        AppTestSupport.tap(row.getChildAt(0));
        assertTrue(AppTestSupport.screenText(shop).contains("结算(1)"));

        // The unticked first goods' row is bound again, as a recycled row, to the ticked second goods.
        CartGoodsAdapter goods = (CartGoodsAdapter) ((HeaderViewListAdapter) ((ListView) row.getParent()).getAdapter()).getWrappedAdapter();
        // The row is bound again to position 1. Ticked state is read from each goods model, so
        // item 0 stays unticked and item 1 stays ticked.
        goods.refreshItemView(row, 1);
        assertFalse(((TradeCartGoodsModel) goods.getItem(0)).isSelected());
        assertTrue(((TradeCartGoodsModel) goods.getItem(1)).isSelected());
    }

    @Test
    public void aCartQuantityAboveTheStockShowsTheStockAndCanStillGoDown() {
        // The cart holds 2 of a goods with 5 in stock; the row is switched to edit mode before the
        // quantity is set.
        YouZanActivity shop = openCart("{\"goods_id\":\"g1\",\"sku_id\":\"k1\",\"title\":\"维生素C片\",\"pay_price\":1250,\"num\":2,\"stock_num\":5}", "维生素C片");
        View page = shop.getWindow().getDecorView();
        CartGoodsItemView row = (CartGoodsItemView) Taps.withText(page, "维生素C片").getParent();
        AppTestSupport.tap(Taps.withText(page, "编辑"));

        // The row is given 9 with 5 in stock: the stepper shows 5, with "+" off and "-" still on.
        row.setQuantity(9, true);
        // Setting 9 with 5 in stock leaves the quantity at 5, so "+" is off and "-" stays on.
        assertTrue(AppTestSupport.screenText(shop).contains("x5"));
        assertFalse(Taps.withText(page, "+").isEnabled());
        assertTrue(Taps.withText(page, "-").isEnabled());
    }

    @Test
    public void anOrderListLinkOpensItsTabAndShowsTheOrders() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        shop("{\"response\":{}}");
        // The app config reply says no YouZan account is bound, which the order list is given
        // before it loads.
        AppTestSupport.answer(data.getRoot(), "POST", "/youzan/app/config", 200, "{\"response\":{\"bind_yz_account\":false}}");
        AppTestSupport.answer(data.getRoot(), "POST", "/youzan/trade/list", 200,
                "{\"response\":{\"total_results\":2,\"trades\":["
                + "{\"order_no\":\"E001\",\"state_str\":\"等待发货\",\"real_pay\":\"59.80\",\"items\":[{}],"
                + "\"main_goods\":{\"title\":\"维生素C片\",\"price\":\"29.90\",\"num\":2,\"shop_info\":{\"shop_name\":\"洛瑞莎商城\"}}},"
                + "{\"order_no\":\"E002\",\"state_str\":\"等待发货\",\"real_pay\":\"30.00\",\"items\":[{},{}],"
                + "\"main_goods\":{\"title\":\"深海鱼油\",\"price\":\"15.00\",\"num\":1,\"shop_info\":{\"shop_name\":\"洛瑞莎商城\"}}}]}}");
        AppTestSupport.signIn(USER);
        final YouZanActivity shop = open("https://h5.youzan.com/v2/orders/tosend?kdt_id=55");
        YouzanHybrid hybrid = (YouzanHybrid) shop.findViewById(R.id.view);
        assertTrue(hybrid.getTopFrame() instanceof TradeListView);

        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(shop).contains("订单号：E001"));
        String body = server.last("POST", "/youzan/trade/list").body;
        // The "tosend" path maps to order_state WAIT_SELLER_SEND_GOODS, with this shop's kdt_id,
        // and paging starts at page 1.
        assertTrue(body, body.contains("order_state=WAIT_SELLER_SEND_GOODS") && body.contains("kdt_id=55")
                && body.contains("page_no=1"));
        String text = AppTestSupport.screenText(shop);
        // The first order shows real_pay as "¥59.80" and main goods num 2 as "X2".
        assertTrue(text, text.contains("维生素C片") && text.contains("¥59.80") && text.contains("X2"));
        assertEquals(2, shownRows(shop));
    }

    @Test
    public void anOrderListErrorShowsItsMessageAndARetry() {
        AppTestSupport.server(data.getRoot());
        shop("{\"response\":{}}");
        AppTestSupport.answer(data.getRoot(), "POST", "/youzan/app/config", 200, "{\"response\":{\"bind_yz_account\":false}}");
        AppTestSupport.answer(data.getRoot(), "POST", "/youzan/trade/list", 200,
                "{\"error_response\":{\"code\":50010,\"msg\":\"订单服务繁忙\"}}");
        AppTestSupport.signIn(USER);
        final YouZanActivity shop = open("https://h5.youzan.com/v2/orders/all?kdt_id=55");
        // An error_response on the order list shows its msg as a toast, and the list shows a retry
        // prompt.
        AppTestSupport.idleUntil(() -> "订单服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppTestSupport.screenText(shop).contains("加载失败，点击重试"));
    }

    @Test
    public void theReviewsTabOfAGoodsPageShowsTheReviewsAndRateCounts() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        shop("{\"response\":{\"num_iid\":\"1001\",\"kdt_id\":\"55\",\"alias\":\"abc123\",\"title\":\"维生素C片\","
                + "\"price\":29.9,\"num\":10,\"is_listing\":true}}");
        // Rate counts of 2 good, 0 average and 1 bad are expected to show as "好评(2)" and "差评(1)".
        AppTestSupport.answer(data.getRoot(), "POST", "/youzan/goods/rate_count", 200,
                "{\"response\":{\"best_num\":2,\"common_num\":0,\"bad_num\":1}}");
        AppTestSupport.answer(data.getRoot(), "POST", "/youzan/goods/reviews", 200,
                "{\"response\":{\"paginator\":{\"page\":1,\"page_size\":10,\"total_count\":2},\"items\":["
                + "{\"review\":\"效果很好\",\"rate\":30,\"fans_nickname\":\"李四\"},"
                + "{\"review\":\"物流太慢\",\"rate\":10,\"fans_nickname\":\"王五\"}]}}");
        AppTestSupport.signIn(USER);
        final YouZanActivity shop = open("https://h5.youzan.com/v2/goods/abc123");
        AppTestSupport.idleUntil(() -> Taps.withText(shop.getWindow().getDecorView(), "评价") != null);
        // The reviews tab appears only after the goods page has loaded, so the test waits for it
        // before tapping.
        AppTestSupport.tap(Taps.withText(shop.getWindow().getDecorView(), "评价"));

        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(shop).contains("效果很好"));
        String body = server.last("POST", "/youzan/goods/reviews").body;
        // Reviews are asked for with the item's num_iid (1001) as supplierGoodsId, rate 0 and page
        // 1.
        assertTrue(body, body.contains("supplierGoodsId=1001") && body.contains("rate=0") && body.contains("page=1"));
        String text = AppTestSupport.screenText(shop);
        assertTrue(text, text.contains("效果很好") && text.contains("李四") && text.contains("好评(2)") && text.contains("差评(1)"));
        assertEquals(2, shownRows(shop));
    }

    /** The rows (headers and footers not counted) of the shown lists. */
    static int shownRows(android.app.Activity activity) {
        // The view tree is walked breadth-first from the decor view. A shown ListView adds its
        // count minus its headers and footers, and its children are not walked; for example 2
        // items with 1 header give 3 - 1 - 0 = 2. Lists that are not shown add nothing.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(activity.getWindow().getDecorView());
        int rows = 0;
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof android.widget.ListView && v.isShown()) {
                android.widget.ListView list = (android.widget.ListView) v;
                rows += list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
            } else if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        return rows;
    }
}

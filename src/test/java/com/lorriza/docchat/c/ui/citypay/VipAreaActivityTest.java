/*
 * Robolectric tests of the VIP area and the screens it opens: the city's vendors, claiming a
 * coupon after a balance check, the type and sort dropdowns, picking a city, the region list's
 * side bar, a shop search, and the payment-success page with its red package. openArea is the
 * shared start: it registers the vendor answer, signs in, opens the area for a coordinate and
 * city, and waits for two rows. Each test starts the server first and registers any other answer
 * before the step that requests it. Screens opened for a result are driven through
 * ProfileScreens.tapForResult and returnResult, which carry the result back to the area.
 */
package com.lorriza.docchat.c.ui.citypay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.VendersItem;
import com.lorriza.docchat.c.ui.doctormessage.ProfileScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J46 vendor coupons in the VIP area: the city's vendors, claiming a coupon, a balance too low. */
@RunWith(RobolectricTestRunner.class)
public class VipAreaActivityTest {

    /**
     * Signed-in user with a session token and a selected region.
     */
    static final String USER = "{\"_id\":\"u1\",\"sessionToken\":\"tok1\",\"name\":\"张三\",\"selectRegion\":\"杭州市\"}";
    /**
     * Two vendors with coupon values 10 and 5 and remaining member counts 3 and 1; the empty
     * userCoupon objects are what a claim later fills in.
     */
    static final String VENDERS = "{\"hasMembershipBalance\":true,\"items\":["
            + "{\"_id\":\"v1\",\"name\":\"康宁药房\",\"couponValue\":10,\"remainMemberSize\":3,\"userCoupon\":{}},"
            + "{\"_id\":\"v2\",\"name\":\"清茶小铺\",\"couponValue\":5,\"remainMemberSize\":1,\"userCoupon\":{}}]}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Set by openArea; any test that reads it must call openArea first.
     */
    private VipAreaActivity area;

    /**
     * Does not start the server, so callers call AppTestSupport.server before it; the vendor
     * answer is registered before sign-in and before the activity is built so the first load
     * receives it.
     */
    private ListView openArea() {
        AppTestSupport.answer(data.getRoot(), "GET", "/1/customer/marketing/cityVenders", 200, VENDERS);
        AppTestSupport.signIn(USER);
        area = Robolectric.buildActivity(VipAreaActivity.class, VipAreaActivity.getStartIntent(
                RuntimeEnvironment.getApplication(), "30.2,120.1", "杭州市")).setup().get();
        final ListView list = (ListView) area.findViewById(R.id.list_view);
        // The list loads asynchronously, so the helper polls until both vendors are in the
        // adapter.
        AppTestSupport.idleUntil(() -> ProfileScreens.rows(list).getCount() >= 2);
        return list;
    }

    @Test
    public void cityVendersShowAndACouponIsClaimed() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // A balance of 50 covers the first vendor's coupon of 10, so the claim goes on to the
        // confirm dialog.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/customer/getMembershipInfo", 200, "{\"balance\":50}");
        AppTestSupport.answer(data.getRoot(), "POST", "/1/customer/marketing/coupon", 200,
                "{\"rmb\":10,\"qrUrl\":\"https://q.example/c1\",\"unionCode\":\"C1\",\"desc\":\"满50可用\"}");
        ListView list = openArea();
        ListAdapter rows = ProfileScreens.rows(list);
        assertEquals("康宁药房", ((VendersItem) rows.getItem(0)).getName());
        assertEquals("清茶小铺", ((VendersItem) rows.getItem(1)).getName());
        // Prefixing "?" lets Uri.parse read the raw query as a query string, so getQueryParameter
        // can decode each value.
        Uri query = Uri.parse("?" + server.last("GET", "/1/customer/marketing/cityVenders").query);
        assertEquals("杭州市", query.getQueryParameter("region"));
        assertEquals("30.2,120.1", query.getQueryParameter("coordinate"));

        // Tapping the coupon button first fetches the membership balance, then shows the dialog.
        ProfileScreens.tapInRow(list, 0, R.id.coupon_btn);
        AppTestSupport.idleUntil(() -> server.last("GET", "/1/customer/getMembershipInfo") != null);
        // Reading the dialog message throws until a dialog is up, so any error counts as not shown
        // yet and polling continues.
        AppTestSupport.idleUntil(() -> {
            try {
                return ProfileScreens.dialogMessage().startsWith("本次领券扣除额度:10元");
            } catch (AssertionError | RuntimeException e) {
                return false;
            }
        });
        ProfileScreens.tapDialog(R.id.button1);
        AppTestSupport.idleUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = server.last("POST", "/1/customer/marketing/coupon").body;
        assertTrue(body, body.contains("\"venderId\":\"v1\"") && body.contains("\"couponValue\":10"));
        // The adapter's own item is updated in place: marked as claimed, remaining members 3 - 1 =
        // 2, and the union code taken from the coupon answer.
        VendersItem claimed = (VendersItem) rows.getItem(0);
        assertTrue(claimed.isHasGotCoupon());
        assertEquals(2, claimed.getRemainMemberSize());
        assertEquals("C1", claimed.getUserCoupon().getUnionCode());
    }

    @Test
    public void aBalanceBelowTheCouponOffersARecharge() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // A balance of 3 is below the second vendor's coupon of 5.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/customer/getMembershipInfo", 200, "{\"balance\":3}");
        ListView list = openArea();
        ProfileScreens.tapInRow(list, 1, R.id.coupon_btn);
        AppTestSupport.idleUntil(() -> server.last("GET", "/1/customer/getMembershipInfo") != null);
        AppTestSupport.idleUntil(() -> {
            try {
                return ProfileScreens.dialogMessage().equals(RuntimeEnvironment.getApplication()
                        .getString(R.string.vip_area_limit_none_money));
            } catch (AssertionError | RuntimeException e) {
                return false;
            }
        });
        // A balance that is too low shows the recharge message and sends no coupon request.
        assertEquals(null, server.last("POST", "/1/customer/marketing/coupon"));
    }

    @Test
    public void theTypeAndSortListsOpenOnlyFromTheirHeaders() {
        AppTestSupport.server(data.getRoot());
        openArea();
        // Both dropdowns start hidden; each header shows its own list and hides the other one.
        assertTrue(!area.findViewById(R.id.first_type).isShown() && !area.findViewById(R.id.sort_list).isShown());
        AppTestSupport.tap(area.findViewById(R.id.sort_father));
        assertTrue(area.findViewById(R.id.sort_list).isShown() && !area.findViewById(R.id.first_type).isShown());
        AppTestSupport.tap(area.findViewById(R.id.classity_father));
        assertTrue(area.findViewById(R.id.first_type).isShown() && !area.findViewById(R.id.sort_list).isShown());
    }

    /**
     * Reads one decoded parameter of the most recent GET to the path, using the same "?" prefix
     * trick.
     */
    private static String query(ApiServer server, String path, String name) {
        return Uri.parse("?" + server.last("GET", path).query).getQueryParameter(name);
    }

    @Test
    public void aCityPickedInTheRegionListShowsAndItsVendersLoad() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // The answer lists shanghai before beijing.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/customer/marketing/regions", 200, "{\"items\":["
                + "{\"city\":\"上海市\",\"regionPinyin\":\"shanghai\"},{\"city\":\"北京市\",\"regionPinyin\":\"beijing\"}]}");
        AppTestSupport.answer(data.getRoot(), "PUT", "/1/customer/updateBaseInfo", 200, "{\"_id\":\"u1\"}");
        openArea();
        AreaActivity regions = ProfileScreens.tapForResult(area, R.id.city, AreaActivity.class, 33);
        final ListView cities = (ListView) regions.findViewById(R.id.list_view);
        AppTestSupport.idleUntil(() -> cities.getAdapter().getCount() == 2);

        // Row 0 is beijing, because the list orders cities by their pinyin rather than by the
        // answer's order.
        cities.performItemClick(null, 0, 0);
        ProfileScreens.returnResult(regions, area, AreaActivity.class);
        assertEquals("北京市", ProfileScreens.text(area, R.id.city));
        // Picking a city reloads the vendors with that city as the region.
        AppTestSupport.idleUntil(() -> "北京市".equals(query(server, "/1/customer/marketing/cityVenders", "region")));
    }

    @Test
    public void touchingTheRegionListsSideBarJumpsToThatLettersCities() {
        AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "GET", "/1/customer/marketing/regions", 200, "{\"items\":["
                + "{\"city\":\"上海市\",\"regionPinyin\":\"shanghai\"},{\"city\":\"北京市\",\"regionPinyin\":\"beijing\"}]}");
        openArea();
        AreaActivity regions = ProfileScreens.tapForResult(area, R.id.city, AreaActivity.class, 33);
        final ListView cities = (ListView) regions.findViewById(R.id.list_view);
        AppTestSupport.idleUntil(() -> cities.getAdapter().getCount() == 2);
        // Side bar of the region list, whose labels come from the cities' pinyin initials.
        View bar = regions.findViewById(R.id.sidrbar);
        // The bar shows the cities' letters, B and S: its lower half is S, whose section starts at
        // position 1 (of A-Z and # that spot would be U, which has no city).
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 3 / 4f, 0));
        // With labels B and S, y = 3/4 of the height gives slot (int) 1.5 = 1, S, whose city sits
        // at row 1.
        assertEquals(1, cities.getSelectedItemPosition());
    }

    @Test
    public void aShopSearchShowsWhatItFindsAndLeavingItReloadsTheArea() {
        AppTestSupport.server(data.getRoot());
        openArea();
        // From here the server's pages: the search (enter's key down and up each search) finds the
        // two vendors, a further page none.
        final ApiServer server = AppTestSupport.server(data.getRoot());
        final String path = "/1/customer/marketing/cityVenders";
        AppTestSupport.answer(data.getRoot(), "GET", path, 200, "{\"hasMembershipBalance\":true,\"items\":[]}");
        AppTestSupport.answer(data.getRoot(), "GET", path + "#1", 200, VENDERS);
        AppTestSupport.answer(data.getRoot(), "GET", path + "#2", 200, VENDERS);

        final SearchAreaActivity search = ProfileScreens.tapForResult(area, R.id.search, SearchAreaActivity.class, 34);
        EditText box = (EditText) search.findViewById(R.id.search_et);
        box.setText("药房");
        // The box gets focus, and the activity's shadow is told which view is focused, before the
        // enter key events are dispatched.
        box.requestFocus();
        org.robolectric.Shadows.shadowOf(search).setCurrentFocus(box);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(search).contains("康宁药房")
                && AppTestSupport.screenText(search).contains("清茶小铺"));
        Uri sent = null;
        // Keeps the most recent request that carried a keyword, so sent describes the search
        // actually sent.
        for (ApiServer.Request r : server.requests()) {
            Uri query = Uri.parse("?" + r.query);
            sent = query.getQueryParameter("keyword") != null ? query : sent;
        }
        assertEquals("药房", sent.getQueryParameter("keyword"));
        assertEquals("杭州市", sent.getQueryParameter("region"));

        // Leaving the search reloads the area from its first page.
        AppTestSupport.answer(data.getRoot(), "GET", path, 200,
                "{\"hasMembershipBalance\":true,\"items\":[{\"_id\":\"v3\",\"name\":\"新开诊所\",\"userCoupon\":{}}]}");
        // Cancel ends the search, and its result is then handed back to the area, which triggers
        // the reload.
        ProfileScreens.click(search, R.id.cancel);
        ProfileScreens.returnResult(search, area, SearchAreaActivity.class);
        final ListView list = (ListView) area.findViewById(R.id.list_view);
        AppTestSupport.idleUntil(() -> "新开诊所".equals(((VendersItem) ProfileScreens.rows(list).getItem(0)).getName()));
    }

    @Test
    public void aPaidShopWithARewardOffersTheRedPackageWhichOpensTheWallet() {
        AppTestSupport.server(data.getRoot());
        AppTestSupport.signIn(USER);
        // Built directly with an amount of 88 and a reward of 5, which the pages show with two
        // decimals as 88.00 and 5.00.
        CollectTicketActivity paid = Robolectric.buildActivity(CollectTicketActivity.class, CollectTicketActivity.getStartIntent(
                RuntimeEnvironment.getApplication(), "customer", 88f, "康宁药房", "a.png", 5f, 0)).setup().get();
        String text = AppTestSupport.screenText(paid);
        assertTrue(text, text.contains("¥88.00") && text.contains("支付成功") && text.contains("收款人:") && text.contains("康宁药房"));

        // Opening the red package in the dialog starts the red-package screen, checked through the
        // shadow's next started activity.
        ProfileScreens.tapDialog(R.id.open);
        android.content.Intent redIntent = org.robolectric.Shadows.shadowOf(paid).getNextStartedActivity();
        assertEquals(ReceiveRedPackageActivity.class.getName(), redIntent.getComponent().getClassName());
        ReceiveRedPackageActivity red = Robolectric.buildActivity(ReceiveRedPackageActivity.class, redIntent).setup().get();
        String redText = AppTestSupport.screenText(red);
        assertTrue(redText, redText.contains("康宁药房") && redText.contains("5.00"));
        // The wallet button on the red-package screen is expected to start the wallet.
        ProfileScreens.tapStarts(red, R.id.my_wallet_btn, com.lorriza.docchat.c.ui.wallet.MyWalletActivity.class);
    }
}

/*
 * Walks the health news page and the health service catalogue against canned answers. The first
 * test loads the news, opens the catalogue from the header and picks a third-level type. It then
 * opens that type's products, opens one product's web page and switches the left-hand category.
 * The second test picks a region, which restarts the news page with it, and runs two keyword
 * searches from the catalogue's search screen, checking the query sent. Screens are linked by
 * reading each started intent and building the next activity from it.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.zlyhealth.ZlyHealthProductBean;
import com.lorriza.docchat.c.ui.citypay.AreaActivity;
import com.lorriza.docchat.c.ui.doctormessage.ProfileScreens;
import com.lorriza.docchat.c.ui.jsview.CommonWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J48 health news and the health service catalogue: news, categories, a category's products, a product. */
@RunWith(RobolectricTestRunner.class)
public class NewSuperDocActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void newsThenCategoriesThenACategorysProductsOpenAProduct() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // Two news items, so the list counts as loaded once it has at least two rows.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/lorriza/moments", 200, "{\"items\":["
                + "{\"moment_id\":\"m1\",\"user_name\":\"健康君\",\"createdAt\":1500000000000},"
                + "{\"moment_id\":\"m2\",\"user_name\":\"营养师\",\"createdAt\":1500000100000}]}");
        // The first type has one sub-type with two third types, and the second has one sub-type
        // with none; the list counts below are checked against these.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/lorriza/types", 200, "{\"items\":["
                + "{\"type_name\":\"体检\",\"sub_types\":[{\"sub_type_id\":\"s1\",\"sub_type_name\":\"常规体检\",\"third_types\":["
                + "{\"third_type_id\":\"t1\",\"third_type_name\":\"入职体检\"},{\"third_type_id\":\"t2\",\"third_type_name\":\"老人体检\"}]}]},"
                + "{\"type_name\":\"齿科\",\"sub_types\":[{\"sub_type_id\":\"s2\",\"sub_type_name\":\"洁牙\"}]}]}");
        // Two products; the second, p2, is the one opened later.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/lorriza/services", 200, "{\"items\":["
                + "{\"product_id\":\"p1\",\"product_name\":\"老人全面体检\",\"real_price\":399},"
                + "{\"product_id\":\"p2\",\"product_name\":\"老人基础体检\",\"real_price\":199}]}");
        AppTestSupport.signIn("{\"_id\":\"u1\",\"sessionToken\":\"tok1\",\"name\":\"张三\"}");

        NewSuperDocActivity news = Robolectric.buildActivity(NewSuperDocActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewSuperDocActivity.class)).setup().get();
        final ListView newsList = (ListView) news.findViewById(R.id.list_view);
        // The news list fills asynchronously, hence the polling.
        AppTestSupport.idleUntil(() -> ProfileScreens.rows(newsList).getCount() >= 2);

        // The list's header row holds the two catalogue entries.
        View header = newsList.getAdapter().getView(0, null, newsList);
        // Tapping the header's catalogue entry starts ZlyHealthAreaActivity.
        AppTestSupport.tap(header.findViewById(R.id.common_vip));
        Intent areaIntent = shadowOf(news).getNextStartedActivity();
        assertEquals(ZlyHealthAreaActivity.class.getName(), areaIntent.getComponent().getClassName());
        ZlyHealthAreaActivity area = Robolectric.buildActivity(ZlyHealthAreaActivity.class, areaIntent).setup().get();
        final ListView types = (ListView) area.findViewById(R.id.lv_1);
        final ListView subTypes = (ListView) area.findViewById(R.id.lv_2);
        // The left list fills with the two types, and the right list holds the first type's single
        // sub-type.
        AppTestSupport.idleUntil(() -> types.getAdapter().getCount() == 2);
        // The query string gets a leading ? so Uri.parse can read its parameters; type must be
        // lorriza.
        assertEquals("lorriza", Uri.parse("?" + server.last("GET", "/1/lorriza/types").query).getQueryParameter("type"));
        assertEquals(1, subTypes.getAdapter().getCount());

        View row = subTypes.getAdapter().getView(0, null, subTypes);
        GridView thirds = (GridView) row.findViewById(R.id.zly_gridview);
        assertEquals(2, thirds.getAdapter().getCount());
        // Position 1 in the sub-type row's grid is t2, the second third type.
        thirds.performItemClick(null, 1, 1);
        Intent productsIntent = shadowOf(area).getNextStartedActivity();
        assertEquals(ZlyHealthProductActivity.class.getName(), productsIntent.getComponent().getClassName());

        ZlyHealthProductActivity products = Robolectric.buildActivity(ZlyHealthProductActivity.class, productsIntent).setup().get();
        // The product screen shows the chosen third type's name as soon as it opens.
        assertTrue(AppTestSupport.screenText(products).contains("老人体检"));
        final ListView productList = (ListView) products.findViewById(R.id.list_view);
        AppTestSupport.idleUntil(() -> ProfileScreens.rows(productList).getCount() >= 2);
        // The services request is filtered by the picked third type, t2.
        assertEquals("t2", Uri.parse("?" + server.last("GET", "/1/lorriza/services").query).getQueryParameter("thirdTypeId"));

        // Position 1 opens p2, the second product, whose bean reaches the web screen whole as the
        // productsBean extra.
        productList.performItemClick(null, 1, 1);
        Intent web = shadowOf(products).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("p2", ((ZlyHealthProductBean) web.getSerializableExtra("productsBean")).getProduct_id());

        // Switching the category on the left shows that category's sub-types.
        types.performItemClick(null, 1, 1);
        // Position 1 of the left list is the second type, whose only sub-type is s2.
        assertEquals(1, subTypes.getAdapter().getCount());
        assertEquals("s2", ((com.lorriza.docchat.c.bean.zlyhealth.ZlyHealthItemBean) subTypes.getAdapter().getItem(0)).getSub_type_id());
    }

    /**
     * Types a keyword and sends Enter as a key-down and key-up pair. Focus is set both on the view
     * and on the activity's shadow before the keys are sent.
     */
    private static void searchFor(EditText box, String keyword) {
        box.setText(keyword);
        box.requestFocus();
        shadowOf((android.app.Activity) box.getContext()).setCurrentFocus(box);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void theHealthRegionPickedGoesWithAProductSearchWhoseProductOpens() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "GET", "/1/lorriza/regions", 200, "{\"items\":["
                + "{\"city\":\"杭州市\",\"regionPinyin\":\"hangzhou\"},{\"city\":\"北京市\",\"regionPinyin\":\"beijing\"}]}");
        // The first search finds nothing, the second two products (its next page nothing).
        AppTestSupport.answer(data.getRoot(), "GET", "/1/lorriza/services", 200, "{\"items\":[]}");
        // The #2 suffix makes this the answer to the second request on the path, after the empty
        // one above.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/lorriza/services#2", 200, "{\"items\":["
                + "{\"product_id\":\"p1\",\"product_name\":\"老人全面体检\",\"real_price\":399},"
                + "{\"product_id\":\"p2\",\"product_name\":\"老人基础体检\",\"real_price\":199}]}");
        AppTestSupport.signIn("{\"_id\":\"u1\",\"sessionToken\":\"tok1\",\"name\":\"张三\"}");

        // The region button of the health page opens the region list; a region picked comes back as the page's region.
        NewSuperDocActivity news = Robolectric.buildActivity(NewSuperDocActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewSuperDocActivity.class)).setup().get();
        // tapStarts taps the top-right region button and returns the started intent, and the
        // region list is built from it.
        AreaActivity regions = Robolectric.buildActivity(AreaActivity.class,
                ProfileScreens.tapStarts(news, R.id.top_right, AreaActivity.class)).setup().get();
        final ListView cities = (ListView) regions.findViewById(R.id.list_view);
        AppTestSupport.idleUntil(() -> cities.getAdapter().getCount() == 2);
        // The regions request also carries type lorriza.
        assertEquals("lorriza", Uri.parse("?" + server.last("GET", "/1/lorriza/regions").query).getQueryParameter("type"));
        // Clicking position 1 brings back 杭州市, the first region in the answer.
        cities.performItemClick(null, 1, 1);
        // Picking a region starts the news page again with it and finishes the list, rather than
        // returning a result.
        Intent back = shadowOf(regions).getNextStartedActivity();
        assertEquals(NewSuperDocActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(regions.isFinishing());
        NewSuperDocActivity again = Robolectric.buildActivity(NewSuperDocActivity.class, back).setup().get();
        // The rebuilt news page shows the picked city on its top-right button.
        assertEquals("杭州市", ProfileScreens.text(again, R.id.top_right));

        // The catalogue's search button opens the product search, which sends that region.
        ZlyHealthAreaActivity area = Robolectric.buildActivity(ZlyHealthAreaActivity.class,
                ZlyHealthAreaActivity.getStartIntent(RuntimeEnvironment.getApplication(), "lorriza")).setup().get();
        final SearchVipDocListActivity search = Robolectric.buildActivity(SearchVipDocListActivity.class,
                ProfileScreens.tapStarts(area, R.id.top_right, SearchVipDocListActivity.class)).setup().get();
        EditText box = (EditText) search.findViewById(R.id.search_et);
        searchFor(box, "针灸");
        // The empty-result text is read from resources, so the check follows the app's string.
        final String none = search.getString(R.string.vip_area_empty);
        // The first search gets the empty items list, so the empty text appears.
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(search).contains(none));

        searchFor(box, "体检");
        final ListView found = (ListView) search.findViewById(R.id.list_view);
        // Both products are shown and the empty text is gone, so the second answer replaced the
        // empty state.
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(search).contains("老人全面体检")
                && AppTestSupport.screenText(search).contains("老人基础体检") && !AppTestSupport.screenText(search).contains(none));
        Uri query = Uri.parse("?" + server.last("GET", "/1/lorriza/services").query);
        // The search sends 杭州市 even though this catalogue was not opened from that news page, so
        // the picked region outlives the screen that showed it.
        assertEquals("杭州市", query.getQueryParameter("region"));
        assertEquals("体检", query.getQueryParameter("keyword"));
        assertEquals("lorriza", query.getQueryParameter("vipType"));

        // Position 1 again opens p2 in the web screen.
        found.performItemClick(null, 1, 1);
        Intent web = shadowOf(search).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("p2", ((ZlyHealthProductBean) web.getSerializableExtra("productsBean")).getProduct_id());
    }
}

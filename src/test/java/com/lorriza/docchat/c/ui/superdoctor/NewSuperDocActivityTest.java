package com.lorriza.docchat.c.ui.superdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.zlyhealth.ZlyHealthProductBean;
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
        AppTestSupport.answer(data.getRoot(), "GET", "/1/lorriza/moments", 200, "{\"items\":["
                + "{\"moment_id\":\"m1\",\"user_name\":\"健康君\",\"createdAt\":1500000000000},"
                + "{\"moment_id\":\"m2\",\"user_name\":\"营养师\",\"createdAt\":1500000100000}]}");
        AppTestSupport.answer(data.getRoot(), "GET", "/1/lorriza/types", 200, "{\"items\":["
                + "{\"type_name\":\"体检\",\"sub_types\":[{\"sub_type_id\":\"s1\",\"sub_type_name\":\"常规体检\",\"third_types\":["
                + "{\"third_type_id\":\"t1\",\"third_type_name\":\"入职体检\"},{\"third_type_id\":\"t2\",\"third_type_name\":\"老人体检\"}]}]},"
                + "{\"type_name\":\"齿科\",\"sub_types\":[{\"sub_type_id\":\"s2\",\"sub_type_name\":\"洁牙\"}]}]}");
        AppTestSupport.answer(data.getRoot(), "GET", "/1/lorriza/services", 200, "{\"items\":["
                + "{\"product_id\":\"p1\",\"product_name\":\"老人全面体检\",\"real_price\":399},"
                + "{\"product_id\":\"p2\",\"product_name\":\"老人基础体检\",\"real_price\":199}]}");
        AppTestSupport.signIn("{\"_id\":\"u1\",\"sessionToken\":\"tok1\",\"name\":\"张三\"}");

        NewSuperDocActivity news = Robolectric.buildActivity(NewSuperDocActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewSuperDocActivity.class)).setup().get();
        final ListView newsList = (ListView) news.findViewById(R.id.list_view);
        AppTestSupport.idleUntil(() -> ProfileScreens.rows(newsList).getCount() >= 2);

        // The list's header row holds the two catalogue entries.
        View header = newsList.getAdapter().getView(0, null, newsList);
        AppTestSupport.tap(header.findViewById(R.id.common_vip));
        Intent areaIntent = shadowOf(news).getNextStartedActivity();
        assertEquals(ZlyHealthAreaActivity.class.getName(), areaIntent.getComponent().getClassName());
        ZlyHealthAreaActivity area = Robolectric.buildActivity(ZlyHealthAreaActivity.class, areaIntent).setup().get();
        final ListView types = (ListView) area.findViewById(R.id.lv_1);
        final ListView subTypes = (ListView) area.findViewById(R.id.lv_2);
        AppTestSupport.idleUntil(() -> types.getAdapter().getCount() == 2);
        assertEquals("lorriza", Uri.parse("?" + server.last("GET", "/1/lorriza/types").query).getQueryParameter("type"));
        assertEquals(1, subTypes.getAdapter().getCount());

        View row = subTypes.getAdapter().getView(0, null, subTypes);
        GridView thirds = (GridView) row.findViewById(R.id.zly_gridview);
        assertEquals(2, thirds.getAdapter().getCount());
        thirds.performItemClick(null, 1, 1);
        Intent productsIntent = shadowOf(area).getNextStartedActivity();
        assertEquals(ZlyHealthProductActivity.class.getName(), productsIntent.getComponent().getClassName());

        ZlyHealthProductActivity products = Robolectric.buildActivity(ZlyHealthProductActivity.class, productsIntent).setup().get();
        assertTrue(AppTestSupport.screenText(products).contains("老人体检"));
        final ListView productList = (ListView) products.findViewById(R.id.list_view);
        AppTestSupport.idleUntil(() -> ProfileScreens.rows(productList).getCount() >= 2);
        assertEquals("t2", Uri.parse("?" + server.last("GET", "/1/lorriza/services").query).getQueryParameter("thirdTypeId"));

        productList.performItemClick(null, 1, 1);
        Intent web = shadowOf(products).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("p2", ((ZlyHealthProductBean) web.getSerializableExtra("productsBean")).getProduct_id());

        // Switching the category on the left shows that category's sub-types.
        types.performItemClick(null, 1, 1);
        assertEquals(1, subTypes.getAdapter().getCount());
        assertEquals("s2", ((com.lorriza.docchat.c.bean.zlyhealth.ZlyHealthItemBean) subTypes.getAdapter().getItem(0)).getSub_type_id());
    }
}

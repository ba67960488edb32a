/*
 * Drives shop authentication from the shop-details screen through the application form to the
 * shop-apply request, using canned server replies kept under the temporary folder. The first test
 * follows the whole flow: it waits for the details, opens the form, picks a city, picks a type and
 * subtype, submits, and checks the request body and the user's new apply status. The second
 * submits a blank form and checks that nothing is sent. The third feeds the map screen a location
 * and a reverse-geocode result, then checks that the new address and coordinates replace the
 * shop's own. Every test creates its server and replies before signing in and building an
 * activity.
 */
package com.lorriza.docchat.c.ui.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.ShopInfo;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.ui.doctormessage.ProfileScreens;
import com.lorriza.docchat.c.utils.GsonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J44 apply for shop authentication: the shop's details, the form with its pickers, the submit. */
@RunWith(RobolectricTestRunner.class)
public class InformationManagerActivityTest {

    /**
     * The signed-in user has apply status 2, so the first test can see it become 1 after a
     * successful submit. The name and phone are what a new form is expected to prefill.
     */
    static final String USER = "{\"_id\":\"u1\",\"sessionToken\":\"tok1\",\"name\":\"张三\",\"phoneNum\":\"13800138000\","
            + "\"shopVenderApplyStatus\":2}";

    /**
     * The shop prefills the form in the first and third tests. Its coordinates 118.78 and 32.06
     * must reach the first test's request unchanged, and the third test must replace them. Its two
     * image names, a.png and l.png, must also appear in the submitted body.
     */
    static final String SHOP = "{\"shopName\":\"康宁药房\",\"shopCity\":\"杭州市\",\"shopAddress\":\"西湖区文三路1号\","
            + "\"shopAddressMapLon\":118.78,\"shopAddressMapLat\":32.06,\"shopType\":\"医疗\",\"shopSubType\":\"药店\","
            + "\"shopPhoneNum\":\"0571-1234\",\"shopAvatar\":\"a.png\",\"shopLicense\":\"l.png\"}";

    /**
     * The folder is new for each test, and its root is passed to every server and answer call, so
     * no test sees replies or requests from another.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void shopDetailsOpenTheFormWhosePickersAndSubmitReachTheServer() {
        // The server handle is kept so that last() can read what the screens sent once the flow
        // has run.
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "GET", "/1/customer/shopInfo", 200, SHOP);
        // The cities come back in the order shanghai, beijing. Sorting by pinyin puts beijing
        // first, so row 0 is 北京市 and not the first city the server returned.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/common/regions", 200,
                "{\"items\":[{\"city\":\"上海市\",\"regionPinyin\":\"shanghai\"},{\"city\":\"北京市\",\"regionPinyin\":\"beijing\"}]}");
        // Index 1 of the type list is 餐饮, and index 1 of its subtypes is 茶饮. The picks below use
        // these positions.
        AppTestSupport.answer(data.getRoot(), "GET", "/1/customer/allShopType", 200,
                "[{\"name\":\"医疗\",\"subType\":[\"药店\",\"诊所\"]},{\"name\":\"餐饮\",\"subType\":[\"快餐\",\"茶饮\"]}]");
        AppTestSupport.answer(data.getRoot(), "POST", "/1/customer/shopApply", 200, "{}");
        // The user is signed in before any activity is built, because the screens read the current
        // user when they load.
        AppTestSupport.signIn(USER);

        final InformationManagerActivity manager = Robolectric.buildActivity(InformationManagerActivity.class).setup().get();
        // The shop info loads asynchronously, so the screen text is read only after the shop name
        // appears.
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(manager).contains("康宁药房"));
        String text = AppTestSupport.screenText(manager);
        // The screen shows the type and subtype joined by a hyphen, as in 医疗-药店.
        assertTrue(text, text.contains("医疗-药店") && text.contains("西湖区文三路1号") && text.contains("杭州市"));

        // tapStarts returns the intent that the top-right tap started. Building the form from that
        // intent checks that it carries the shop, because the name field is then prefilled.
        ApplyAuthActivity form = Robolectric.buildActivity(ApplyAuthActivity.class,
                ProfileScreens.tapStarts(manager, R.id.top_right, ApplyAuthActivity.class)).setup().get();
        assertEquals("康宁药房", ProfileScreens.text(form, R.id.apply_name));

        // City: the server's cities, sorted by their pinyin letter.
        final RegionsActivity regions = ProfileScreens.tapForResult(form, R.id.city_layout, RegionsActivity.class, AppConstants.REQUEST_CHOICE_CITY);
        final ListView cities = (ListView) regions.findViewById(R.id.list_view);
        // The region list fills after its request returns, so the click waits until both rows are
        // present.
        AppTestSupport.idleUntil(() -> cities.getAdapter().getCount() == 2);
        cities.performItemClick(null, 0, 0);
        assertTrue(regions.isFinishing());
        // returnResult delivers the region screen's result to the form, and the form then shows
        // the chosen city.
        ProfileScreens.returnResult(regions, form, RegionsActivity.class);
        assertEquals("北京市", ProfileScreens.text(form, R.id.apply_city));

        // Type: the second type, then its second subtype.
        final BusinessTypeActivity types = ProfileScreens.tapForResult(form, R.id.choice_type_layout, BusinessTypeActivity.class, AppConstants.REQUEST_BUSSINESS_TYPE);
        final ListView typeList = (ListView) types.findViewById(R.id.business);
        ListView subList = (ListView) types.findViewById(R.id.subtype);
        AppTestSupport.idleUntil(() -> typeList.getAdapter().getCount() == 2);
        // Clicking type index 1 fills the subtype list with that type's subtypes, so the next line
        // can check index 1 there before clicking it.
        typeList.performItemClick(null, 1, 1);
        assertEquals("茶饮", subList.getAdapter().getItem(1));
        subList.performItemClick(null, 1, 1);
        ProfileScreens.returnResult(types, form, BusinessTypeActivity.class);
        assertEquals("餐饮-茶饮", ProfileScreens.text(form, R.id.business_type));

        ProfileScreens.click(form, R.id.submit_apply);
        // The submit finishes the form only after the server replies, so the body is read after
        // that point.
        AppTestSupport.idleUntil(form::isFinishing);
        String body = server.last("POST", "/1/customer/shopApply").body;
        // The coordinates are checked as exact JSON text. The first flow never opens the map, so
        // the shop's own values must go out unchanged.
        assertTrue(body, body.contains("北京市") && body.contains("康宁药房") && body.contains("餐饮")
                && body.contains("茶饮") && body.contains("a.png") && body.contains("l.png")
                && body.contains("\"shopAddressMapLon\":118.78,\"shopAddressMapLat\":32.06"));
        assertEquals(AuthSuccActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // A successful apply moves the stored user's status from 2 to 1.
        assertEquals(1, UserManager.getInstance().getCurrentUser().getShopVenderApplyStatus());
    }

    @Test
    public void aNewFormMissingItsCityIsNotSent() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.signIn(USER);
        ApplyAuthActivity form = Robolectric.buildActivity(ApplyAuthActivity.class,
                ApplyAuthActivity.getStartIntent(RuntimeEnvironment.getApplication(), null, false, 0)).setup().get();
        assertEquals("张三", ProfileScreens.text(form, R.id.apply_name));
        assertEquals("13800138000", ProfileScreens.text(form, R.id.apply_phone));
        ProfileScreens.click(form, R.id.submit_apply);
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        // last() returns null when no matching request was recorded, so no apply request was ever
        // made.
        assertNull(server.last("POST", "/1/customer/shopApply"));
    }

    @Test
    public void theMapHandsBackTheAddressUnderItsPinAndAChangeSendsIt() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "POST", "/1/customer/shopApply", 200, "{}");
        AppTestSupport.signIn(USER);
        ShopInfo shop = GsonUtils.getInstance().fromJson(SHOP, ShopInfo.class);
        final ApplyAuthActivity form = Robolectric.buildActivity(ApplyAuthActivity.class,
                ApplyAuthActivity.getStartIntent(RuntimeEnvironment.getApplication(), shop, true, 2)).setup().get();
        final MapActivity map = ProfileScreens.tapForResult(form, R.id.address_location_btn, MapActivity.class, AppConstants.REQUEST_LOCATION_CITY);
        assertEquals("选择店铺位置", ProfileScreens.text(map, R.id.top_title));
        // Confirming before any position is known shows a toast and leaves the map screen open.
        ProfileScreens.click(map, R.id.top_right);
        assertEquals("请拖动地图选择位置", ShadowToast.getTextOfLatestToast());

        // Located: the map moves there, and the address of its centre is asked of AMap (no answer here).
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(30.27);
        here.setLongitude(120.12);
        map.onLocationChanged(here);
        // When the camera settles on the located point, the map asks AMap for that point's
        // address. No answer has come yet, so the fallback text appears until the result is passed
        // in directly below.
        map.onCameraChangeFinish(new CameraPosition(new LatLng(30.27, 120.12), 17, 0, 0));
        AppTestSupport.idleUntil(() -> "未能获取该位置的地址".equals(ProfileScreens.text(map, R.id.map_select_address)));
        RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress("浙江省杭州市西湖区文三路1号");
        map.onRegeocodeSearched(new RegeocodeResult(null, address), AMapException.CODE_AMAP_SUCCESS);
        ProfileScreens.click(map, R.id.top_right);
        assertTrue(map.isFinishing());
        ProfileScreens.returnResult(map, form, MapActivity.class);
        assertEquals("浙江省杭州市西湖区文三路1号", ProfileScreens.text(form, R.id.address_et));

        ProfileScreens.click(form, R.id.submit_apply);
        AppTestSupport.idleUntil(form::isFinishing);
        JsonObject sent = JsonParser.parseString(server.last("POST", "/1/customer/shopApply").body).getAsJsonObject();
        assertEquals("浙江省杭州市西湖区文三路1号", sent.get("shopAddress").getAsString());
        // The located point (120.12, 30.27) replaces the shop's 118.78 and 32.06 in the request,
        // compared within 0.001.
        assertEquals(120.12, sent.get("shopAddressMapLon").getAsDouble(), 0.001);
        assertEquals(30.27, sent.get("shopAddressMapLat").getAsDouble(), 0.001);
    }
}

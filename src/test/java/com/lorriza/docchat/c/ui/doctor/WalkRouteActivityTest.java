/*
 * Opens the page of a user who has a shop, taps its address row, and builds the walking-route
 * screen from the intent that tap started. The route screen gets its location and its search
 * result by direct calls to its callbacks, so no real location or map service is needed. The first
 * test checks the shop's name and address and the time and length line built from a path; the
 * second checks that a shop without coordinates opens no route and shows a toast.
 */
package com.lorriza.docchat.c.ui.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.MapView;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.index.Taps;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J24: the walking route to the shop of the user whose page (DoctorInfoActivity) is open. */
@RunWith(RobolectricTestRunner.class)
public class WalkRouteActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The user's page with the server's user, once shown; its address row tapped. */
    private Intent tapAddress(String user) {
        // Fine location is granted ahead of time, so no permission prompt stands between the tap
        // and the route screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppTestSupport.server(dir.getRoot());
        AppTestSupport.signIn("{\"_id\":\"me\",\"name\":\"我\",\"sessionToken\":\"tok\"}");
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/publicInfoById", 200, user);
        // The page is opened for s1, the _id in both users the tests pass.
        final DoctorInfoActivity page = Robolectric.buildActivity(DoctorInfoActivity.class,
                DoctorInfoActivity.getStartIntent(RuntimeEnvironment.getApplication(), "s1")).setup().get();
        // Waits until the shop's name is on the page, which means the user's info has been
        // applied.
        Taps.idleUntilWithClock(() -> AppTestSupport.screenText(page).contains("康宁药房"));
        AppTestSupport.tap(page.findViewById(R.id.address_layout));
        // The intent of the screen the tap started, or null when nothing was started.
        return AppTestSupport.nextScreen(page);
    }

    @Test
    public void theRouteFromHereToTheShopIsDrawnWithItsTimeAndLength() {
        Intent intent = tapAddress("{\"_id\":\"s1\",\"name\":\"王药师\",\"isShopAuthorized\":true,\"shopName\":\"康宁药房\","
                + "\"shopAddress\":\"文三路1号\",\"shopLocationLat\":30.28,\"shopLocationLon\":120.13}");
        final WalkRouteActivity route = Robolectric.buildActivity(WalkRouteActivity.class, intent).setup().get();
        final TextView info = (TextView) route.findViewById(R.id.walk_route_info);
        assertEquals("康宁药房", ((TextView) route.findViewById(R.id.walk_route_name)).getText().toString());
        assertEquals("文三路1号", ((TextView) route.findViewById(R.id.walk_route_address)).getText().toString());

        // Located: AMap is asked for the path (it has no answer here), then one comes.
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(30.27);
        here.setLongitude(120.12);
        route.onLocationChanged(here);
        // Waiting for this text makes sure the first search has ended before a result is handed in
        // by hand.
        AppTestSupport.idleUntil(() -> "未找到步行路线".equals(info.getText().toString()));
        WalkStep step = new WalkStep();
        step.setPolyline(Arrays.asList(new LatLonPoint(30.27, 120.12), new LatLonPoint(30.28, 120.13)));
        WalkPath path = new WalkPath();
        path.setSteps(Arrays.asList(step));
        // 1500 seconds shows as 25 minutes, and 1850 metres as 1.9 kilometres, one decimal place.
        path.setDuration(1500);
        path.setDistance(1850);
        WalkRouteResult result = new WalkRouteResult();
        result.setPaths(Arrays.asList(path));
        // The result is delivered with the success code, as the route search would deliver it.
        route.onWalkRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
        assertEquals("步行约25分钟，全程1.9公里", info.getText().toString());
        // Start and end replace the shop's marker.
        MapView map = (MapView) route.findViewById(R.id.walk_route_map);
        assertEquals(3, map.getMap().getMapScreenMarkers().size());
    }

    @Test
    public void aShopWithoutAPlaceOpensNoRoute() {
        // Without shopLocationLat and shopLocationLon the tap starts no screen and only shows a
        // toast.
        assertNull(tapAddress("{\"_id\":\"s1\",\"name\":\"王药师\",\"isShopAuthorized\":true,\"shopName\":\"康宁药房\"}"));
        assertEquals("暂无对方位置信息", ShadowToast.getTextOfLatestToast());
    }
}

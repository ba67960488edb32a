/*
 * onCreate reads the shop's coordinates and labels from the intent, marks the shop and starts a
 * single high-accuracy location fix. When the fix arrives, onLocationChanged stores it as the
 * start point and asks RouteSearch for a walking route to the shop point. onWalkRouteSearched then
 * swaps the shop marker for a RouteTool overlay and writes the time and length into mInfoTv.
 * mInfoTv carries the state the user sees: locating, searching, failed or the result. mStartPoint
 * and mEndPoint are shared between the two callbacks and the overlay.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.AMapUtil;
import com.lorriza.docchat.c.view.photoPicker.RouteTool;

/**
 * Walking route from where the user is to a shop: the shop is marked at once, the user's place is
 * located once, and the walking path found between the two is drawn with its time and length.
 */
public class WalkRouteActivity extends BaseTopActivity implements AMapLocationListener,
        RouteSearch.OnRouteSearchListener {

    @Bind(R.id.walk_route_map)
    MapView mMapView;
    @Bind(R.id.walk_route_name)
    TextView mNameTv;
    @Bind(R.id.walk_route_address)
    TextView mAddressTv;
    @Bind(R.id.walk_route_info)
    TextView mInfoTv;

    private AMap aMap;
    private Marker mShopMarker;
    /**
     * Set by the location callback and read by the route callback to build the overlay.
     */
    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;
    private AMapLocationClient mLocationClient;
    private RouteSearch mRouteSearch;
    private RouteTool mRouteOverlay;

    /**
     * The longitude comes before the latitude, as DoctorInfoActivity passes them.
     */
    public static Intent getStartIntent(Context context, double lon, double lat, String shopName, String shopAddress) {
        Intent intent = new Intent(context, WalkRouteActivity.class);
        intent.putExtra("shopLocationLon", lon);
        intent.putExtra("shopLocationLat", lat);
        intent.putExtra("shopName", shopName);
        intent.putExtra("shopAddress", shopAddress);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_route);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.walk_route_title);

        // A missing extra gives 0, so the shop then lands at latitude 0, longitude 0.
        double lon = getIntent().getDoubleExtra("shopLocationLon", 0);
        double lat = getIntent().getDoubleExtra("shopLocationLat", 0);
        // LatLonPoint takes latitude first, the reverse of the order in the intent's arguments.
        mEndPoint = new LatLonPoint(lat, lon);
        mNameTv.setText(getIntent().getStringExtra("shopName"));
        mAddressTv.setText(getIntent().getStringExtra("shopAddress"));
        mInfoTv.setText(R.string.walk_route_locating);

        // The map view gets onCreate with the saved state before getMap is read. onResume,
        // onPause, onSaveInstanceState and onDestroy below forward to it in the same way.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        LatLng shop = new LatLng(lat, lon);
        mShopMarker = aMap.addMarker(new MarkerOptions().position(shop)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_location)));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(shop));
        // The camera is centred on the shop at zoom 16, so the shop shows while the user's
        // position is still unknown.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

        mRouteSearch = new RouteSearch(this);
        // The listener is in place before locating starts, so the route result has somewhere to go
        // once the fix triggers the query.
        mRouteSearch.setRouteSearchListener(this);
        startLocation();
    }

    private void startLocation() {
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Once-location mode asks for a single fix, so one route search follows each start.
        option.setOnceLocation(true);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Error code 0 is the only success. A null or failed fix stops here with the failure text,
        // and no route is searched.
        if (location == null || location.getErrorCode() != 0) {
            mInfoTv.setText(R.string.walk_route_locate_failed);
            return;
        }
        mInfoTv.setText(R.string.walk_route_searching);
        mStartPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
        // The search is asynchronous and its answer arrives in onWalkRouteSearched. Only walk
        // queries are sent from here, which is why the bus, drive and ride callbacks are empty.
        mRouteSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(new RouteSearch.FromAndTo(mStartPoint, mEndPoint)));
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // Any error code, a missing result or an empty path list ends with the no-route text and
        // leaves the map as it was.
        if (errorCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPaths() == null
                || result.getPaths().isEmpty()) {
            mInfoTv.setText(R.string.walk_route_none);
            return;
        }
        // Only the first path found is drawn.
        WalkPath path = result.getPaths().get(0);
        // An earlier overlay is removed first, so two routes never stack on the map.
        if (mRouteOverlay != null) {
            mRouteOverlay.removeFromMap();
        }
        mShopMarker.remove();
        mRouteOverlay = new RouteTool(this, aMap, path, mStartPoint, mEndPoint);
        mRouteOverlay.addToMap();
        mRouteOverlay.zoomToSpan();
        // Duration and distance are cut to int before formatting, so a distance of 1234.7 is shown
        // from 1234.
        mInfoTv.setText(String.format(getString(R.string.walk_route_info),
                AMapUtil.getFriendlyTime((int) path.getDuration()),
                AMapUtil.getFriendlyLength((int) path.getDistance())));
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is released here; the null check covers an onCreate that stopped
        // before startLocation.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mMapView.onDestroy();
    }
}

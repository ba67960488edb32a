/*
 * Lets the user place a pin by moving a map. A one-shot, high-accuracy location fix centres the
 * camera, and every finished camera move records the new centre and starts an asynchronous reverse
 * geocode; the returned formatted address is shown and kept. mCenter and mAddress are the state
 * shared by these callbacks and the confirm button, which returns them only when both are set. The
 * MapView needs each activity lifecycle call forwarded to it, from onCreate through onDestroy.
 */
package com.lorriza.docchat.c.ui.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;

/**
 * Picks the shop's place for ApplyAuthActivity: the map starts at the user's location, the point
 * under the centre pin is turned into an address, and the right button hands back "localname",
 * "shopLongitude" and "shopLatitude".
 */
public class MapActivity extends BaseTopActivity implements AMapLocationListener,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    @Bind(R.id.map_select_map)
    MapView mMapView;
    @Bind(R.id.map_select_address)
    TextView mAddressTv;

    private AMap aMap;
    private AMapLocationClient mLocationClient;
    private GeocodeSearch mGeocodeSearch;
    /**
     * Map centre from the last finished camera move; null until the first move ends.
     */
    private LatLng mCenter;
    /**
     * Address for mCenter. It is reset to null at each move, so an old address can't be confirmed
     * with a new centre.
     */
    private String mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_select);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTitleText(R.string.map_select_title);
        setTopRightText(R.string.map_select_ok);

        // mMapView is bound by setContentView, so this call has to come after it, and the map is
        // only taken from the view once the view has been created.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnCameraChangeListener(this);
        // Zoom 17 is set before the location fix arrives; the fix later moves only the centre and
        // keeps this zoom.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));

        mGeocodeSearch = new GeocodeSearch(this);
        mGeocodeSearch.setOnGeocodeSearchListener(this);

        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // A single fix only, so onLocationChanged does not pull the map back after the user has
        // dragged it.
        option.setOnceLocation(true);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null && location.getErrorCode() == 0) {
            // Moving the camera reports the new centre through onCameraChangeFinish.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        } else {
            // With no location or a non-zero error code the map stays where it was and shows the
            // failure text; dragging still works.
            mAddressTv.setText(R.string.map_select_locate_failed);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Fires for drags as well as for the location move; each finish replaces the centre and
        // starts a new lookup.
        mCenter = cameraPosition.target;
        mAddress = null;
        mAddressTv.setText(R.string.map_select_searching);
        // Looks up the centre with a radius of 200 in AMap coordinates; the answer arrives in
        // onRegeocodeSearched.
        mGeocodeSearch.getFromLocationAsyn(new RegeocodeQuery(
                new LatLonPoint(mCenter.latitude, mCenter.longitude), 200, GeocodeSearch.AMAP));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
        // A result for a centre the map has since left is ignored; the latest one is awaited.
        if (result != null && result.getRegeocodeQuery() != null && mCenter != null) {
            LatLonPoint point = result.getRegeocodeQuery().getPoint();
            if (point == null || point.getLatitude() != mCenter.latitude || point.getLongitude() != mCenter.longitude) {
                return;
            }
        }
        // Success needs the success code and a non-empty formatted address. Anything else shows
        // the no-address text and leaves mAddress null, which blocks confirming.
        if (code == AMapException.CODE_AMAP_SUCCESS && result != null && result.getRegeocodeAddress() != null
                && !TextUtils.isEmpty(result.getRegeocodeAddress().getFormatAddress())) {
            mAddress = result.getRegeocodeAddress().getFormatAddress();
            mAddressTv.setText(mAddress);
        } else {
            mAddressTv.setText(R.string.map_select_no_address);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void clickRightBtn() {
        // Both must be set. For example, right after a drag mAddress is null until the lookup
        // answers, so a tap then shows the toast instead of returning a result.
        if (mCenter == null || TextUtils.isEmpty(mAddress)) {
            showToast(R.string.map_select_none);
            return;
        }
        Intent intent = new Intent();
        // The coordinates are put as doubles under these keys, next to the address string.
        intent.putExtra("localname", mAddress);
        intent.putExtra("shopLongitude", mCenter.longitude);
        intent.putExtra("shopLatitude", mCenter.latitude);
        setResult(RESULT_OK, intent);
        finish();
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
        // The location client is released along with the map view.
        mLocationClient.onDestroy();
        mMapView.onDestroy();
    }
}

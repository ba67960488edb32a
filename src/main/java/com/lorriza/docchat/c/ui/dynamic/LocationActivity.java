/*
 * Shows one location on an AMap 2D map. Callers build the launch intent with getStartIntent, which
 * puts the coordinates under the same extra keys that onCreate reads. onCreate keeps a LatLng only
 * when both coordinates are positive, then configures the map and registers for its loaded event.
 * Once the map has loaded, onMapLoaded centers the camera on the point at zoom 16 and drops a
 * marker. The activity's onCreate, onResume, onPause and onDestroy are forwarded to the MapView,
 * which depends on those calls.
 */
package com.lorriza.docchat.c.ui.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;

public class LocationActivity extends BaseTopActivity implements AMap.OnMapLoadedListener {
    @Bind(R.id.map) MapView mMapView;

    AMap map;

    LatLng latLng;
    double lat;
    double lon;

    /**
     * The extra keys used here must stay the same as the ones read in onCreate.
     */
    public static Intent getStartIntent(Context context, double lat, double lon) {
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra("shopLocationLat", lat);
        intent.putExtra("shopLocationLon", lon);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        setMode(MODE_LEFT_TITLE);
        setTitleText("动态位置");

        // The MapView must receive onCreate with the saved state before getMap is called below.
        mMapView.onCreate(savedInstanceState);
        lat = getIntent().getDoubleExtra("shopLocationLat", 0);
        lon = getIntent().getDoubleExtra("shopLocationLon", 0);
        // Missing extras default to 0, so no point is kept. Any zero or negative coordinate also
        // leaves latLng null, and the map then opens with no marker.
        if (lat > 0 && lon > 0) {
            latLng = new LatLng(lat, lon);
        }

        if (map == null) {
            map = mMapView.getMap();
        }
        setUpMap();
    }

    private void setUpMap() {
        map.getUiSettings().setZoomControlsEnabled(false); //设置默认缩放按钮是否显示
        map.getUiSettings().setScaleControlsEnabled(true);
        // Camera moves and the marker wait for this callback rather than running in onCreate.
        map.setOnMapLoadedListener(this);
        map.getUiSettings().setMyLocationButtonEnabled(false);//控制是否显示定位按钮（右下角的定位图标）
    }

    @Override protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }


    /**
     * The camera is moved to the point first and then zoomed to level 16, and the marker uses the
     * gps_location drawable. When no valid point was given, nothing is done.
     */
    @Override public void onMapLoaded() {
        if (latLng != null) {
            map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            map.moveCamera(CameraUpdateFactory.zoomTo(16));
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_location));
            map.addMarker(markerOption);
        }
    }
}

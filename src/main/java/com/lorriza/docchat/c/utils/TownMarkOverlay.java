/*
 * Draws town markers on a 2D AMap map and moves the camera to show them. addToMapSingle draws the
 * town's picture, or a default image, into a small layout and renders it to a bitmap. It adds that
 * bitmap as a marker at the town's position, tagged with its TownsDetail and the TOWN title. Every
 * marker it adds is recorded in mMarkers so removeFromMap can take them off the map. zoomToSpan
 * fits the camera around a list of towns, separately from the markers.
 */
package com.lorriza.docchat.c.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.TownsDetail;

import java.util.ArrayList;

public class TownMarkOverlay {

    /**
     * Title set on every marker this overlay creates.
     */
    public static String TOWN = "towns";
    private Context mContext;

    private AMap aMap;
    public TownMarkOverlay(Context context, AMap maProvider) {
        mContext = context;
        aMap = maProvider;
    }

    public void removeFromMap() {
        for (Marker mark : mMarkers) {
            mark.remove();
        }
    }

    private ArrayList<Marker> mMarkers = new ArrayList<Marker>();

    /**
     * Returns null when townsDetail is null, or when no marker could be drawn because the map or
     * position is missing. Only non-null markers are recorded.
     */
    public Marker addToMapSingle(TownsDetail townsDetail, float zindex, Bitmap picBtitmap) {
        Marker marker = null;
        if (townsDetail != null) {
            View view = View.inflate(mContext, R.layout.town_map_view, null);
            ImageView mTownImg = (ImageView) view.findViewById(R.id.town_img);
            if (picBtitmap != null) {
                mTownImg.setImageBitmap(picBtitmap);
            } else {
                mTownImg.setImageResource(R.drawable.town_small_default);
            }
            Bitmap bitmap = convertViewToBitmap(view);
            marker = drawMarkerOnMap(townsDetail.getLatLng(), bitmap, zindex);
            if (marker != null) {
                marker.setObject(townsDetail);
                marker.setTitle(TOWN);
                mMarkers.add(marker);
            }
        }
        return marker;
    }

    /**
     * 将布局转换为bitmap
     */
    public static Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED specs let the view take its natural size. The layout call gives it bounds,
        // which it needs before the drawing cache holds anything.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    private Marker drawMarkerOnMap(LatLng latLng,
                                   Bitmap markerIcon,
                                   float zIndexValue) {
        Marker marker = null;
        if (aMap != null && latLng != null) {
            // Anchor (0.5, 1.0) puts the bottom centre of the icon on the town's position.
            MarkerOptions options = new MarkerOptions()
                    .anchor(0.5f,1.0f)
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(markerIcon));
            marker = aMap.addMarker(options);
            marker.setZIndex(zIndexValue);
        }
        return marker;
    }

    /**
     * 缩放地图，使所有Marker 都在屏幕可视范围中。
     */
    public void zoomToSpan(Context context, ArrayList townList) {
        // A null or empty list leaves the camera as it is.
        if (townList != null && townList.size() > 0) {
            if (aMap == null)
                return;
            LatLngBounds bounds = getLatLngBounds(townList);
            // Bounds fitting uses 40 dp of padding. With one town the bounds shrink to a single
            // point, so the camera is then set to zoom level 12.
            if (townList.size() > 1) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, LayoutUtil.GetPixelByDIP(context, 40)));
            } else {
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, LayoutUtil.GetPixelByDIP(context, 40)));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
            }

        }
    }

    /**
     * Each element of the raw list passed to zoomToSpan is read as a TownsDetail, and its position
     * is added to the bounds.
     */
    private LatLngBounds getLatLngBounds(ArrayList<TownsDetail> townList) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < townList.size(); i++) {
            LatLng p = townList.get(i).getLatLng();
            b.include(p);
        }
        return b.build();
    }
}

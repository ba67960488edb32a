package com.lorriza.docchat.c.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CoordinateBean;
import com.lorriza.docchat.c.bean.TownsDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds avatar-style markers rendered from a layout bitmap and tracks the added markers in
 * mMarkers for bulk removal.
 */
public class NewMarkOverlay {
    private Context mContext;

    private AMap aMap;
    private LatLng centerPoint;
    private ArrayList<CoordinateBean> pointList = new ArrayList<CoordinateBean>();
    private ArrayList<TownsDetail> townList = new ArrayList<TownsDetail>();

    private ArrayList<Marker> mMarkers = new ArrayList<Marker>();


    public NewMarkOverlay(Context context, AMap aMap, LatLng centerpoint) {
        this.mContext = context;
        this.aMap = aMap;
        this.centerPoint = centerpoint;
    }

    /**
     * The town list is cleared only when a non-null list is passed; null keeps previous towns.
     */
    public void initPointList(List<CoordinateBean> pointList,ArrayList<TownsDetail> townList) {
        if (this.pointList != null) {
            this.pointList.clear();
        }
        if(townList!=null){
            this.townList.clear();
        }
        if (pointList != null && pointList.size() > 0) {
            this.pointList.addAll(pointList);
        }
        if(townList!=null && townList.size()>0){
            this.townList.addAll(townList);
        }
    }

    public void initPointList(List<CoordinateBean> pointList) {
        if (this.pointList != null) {
            this.pointList.clear();
        }
        if (pointList != null && pointList.size() > 0) {
            this.pointList.addAll(pointList);
        }
    }

    public Marker addToMapSingle(CoordinateBean coordinateBean, float zindex, boolean isChoose) {
        return addToMapSingle(coordinateBean, zindex, isChoose, false);
    }

    /**
     * Returns null for a null bean; otherwise the bean is attached to the marker as its object.
     */
    public Marker addToMapSingle(CoordinateBean coordinateBean, float zindex, boolean isChoose, boolean fromSearch) {
        Marker marker;
        if (coordinateBean == null) {
            marker = null;
        } else {
			View view = View.inflate(mContext, R.layout.new_shop_detail_view,
					null);
			ImageView smallIcon = (ImageView) view.findViewById(R.id.small_icon);
            ImageView bigIcon = (ImageView) view.findViewById(R.id.big_icon);
            RelativeLayout smallLayout = (RelativeLayout) view.findViewById(R.id.small_layout);
            RelativeLayout bigLayout = (RelativeLayout) view.findViewById(R.id.big_layout);

            // Red packet icon takes priority outside search, then the bean's own bitmap, then the
            // default avatar.
            if (!fromSearch && (coordinateBean.getRedPaperNumber() >= 0 || coordinateBean.getHongbaoNumber() > 0)){
                smallIcon.setImageResource(R.drawable.map_redbag);
                bigIcon.setImageResource(R.drawable.map_redbag);
            }
            else if(coordinateBean.getBitmap() != null){
                smallIcon.setImageBitmap(coordinateBean.getBitmap());
                bigIcon.setImageBitmap(coordinateBean.getBitmap());
            }
            else {
                smallIcon.setImageResource(R.drawable.circle_avatar);
                bigIcon.setImageResource(R.drawable.circle_avatar);
            }
            // Chosen markers show the large layout and hide the small one; unchosen ones do the
            // reverse.
            if (isChoose){
                smallLayout.setVisibility(View.GONE);
                bigLayout.setVisibility(View.VISIBLE);
            }
            else {
                smallLayout.setVisibility(View.VISIBLE);
                bigLayout.setVisibility(View.GONE);
            }

            Bitmap bitmap = convertViewToBitmap(view);
            marker = drawMarkerOnMap(coordinateBean.getLatLng(), bitmap, zindex);
            // drawMarkerOnMap returns null when aMap or the position is null, so this throws in
            // that case.
            marker.setObject(coordinateBean);
        }
        return marker;
    }


    /**
     * Earlier points get higher z-index (90000 - i) and draw on top.
     */
    public void addToMap(boolean fromSearch) {
        try {
            List<Marker> markerList = new ArrayList<Marker>();
            for (int i = 0; i < pointList.size(); i++) {
                CoordinateBean coordinateBean = pointList.get(i);
                // An exception is caught below, before addAll, so markers already drawn in this
                // call stay on the map but are not tracked in mMarkers.
                final Marker marker = addToMapSingle(coordinateBean, 90000 - i, false, fromSearch);
                markerList.add(marker);
            }
            mMarkers.addAll(markerList);
            markerList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Marker> getmMarkers() {
        return mMarkers;
    }

    /**
     * Markers stay in mMarkers after removal.
     */
    public void removeFromMap() {
        for (Marker mark : mMarkers) {
            mark.remove();
        }
    }

    /**
     * Does not drop the marker from mMarkers.
     */
    public void removeFromMapSingle(Marker mark){
        mark.remove();
    }

    private LatLngBounds getLatLngBounds(LatLng centerpoint, List<CoordinateBean> pointList, ArrayList<TownsDetail> townList) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (centerpoint != null) {
            for (int i = 0; i < pointList.size(); i++) {
                LatLng p = pointList.get(i).getLatLng();
                // Mirror of the point through the centre so the fitted bounds stay centred on it.
                LatLng p1 = new LatLng(centerpoint.latitude * 2 - p.latitude, centerpoint.longitude * 2 - p.longitude);
                b.include(p);
                b.include(p1);
            }
            if (townList != null) {
                for (int i = 0; i < townList.size(); i++) {
                    LatLng p = townList.get(i).getLatLng();
                    LatLng p1 = new LatLng(centerpoint.latitude * 2 - p.latitude, centerpoint.longitude * 2 - p.longitude);
                    b.include(p);
                    b.include(p1);
                }
            }
        } else {
            for (int i = 0; i < pointList.size(); i++) {
                LatLng p = pointList.get(i).getLatLng();
                b.include(p);
            }
            if (townList != null) {
                for (int i = 0; i < townList.size(); i++) {
                    LatLng p = townList.get(i).getLatLng();
                    b.include(p);
                }
            }
        }
        return b.build();
    }

    /**
     * Runs when points or towns exist; with one point or fewer the zoom is fixed at level 12 after
     * the fit.
     */
    public void zoomToSpan(Context context) {
        if ((pointList != null && pointList.size() > 0) || (townList != null && townList.size() > 0)) {
            if (aMap == null) {
                return;
            }
            LatLngBounds bounds = getLatLngBounds(pointList);
            if(pointList.size()>1){
                // Padding is 40 dp converted to pixels.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,LayoutUtil.GetPixelByDIP(context, 40)));
            }else{
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,LayoutUtil.GetPixelByDIP(context, 40)));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
            }
        }
    }


    private LatLngBounds getLatLngBounds(ArrayList<CoordinateBean> pointList) {

        LatLngBounds.Builder b = LatLngBounds.builder();

        for (int i = 0; i < pointList.size(); i++) {
            LatLng p = pointList.get(i).getLatLng();

            b.include(p);
        }
        if(townList == null || townList.size() == 0){
            return b.build();
        }
        for(int i = 0; i < townList.size(); i++){
            LatLng p = townList.get(i).getLatLng();
            b.include(p);
        }

        return b.build();
    }

    /**
     * Lays the view out at its unconstrained natural size before reading its drawing cache.
     */
    public  static Bitmap convertViewToBitmap(View view){
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }


    private Marker drawMarkerOnMap(LatLng point, Bitmap bitmap,float zIndexValue) {
        Marker marker = null;
        if (aMap != null && point != null) {
            // Anchor (0.5, 1) puts the bitmap's bottom centre on the coordinate.
            marker =aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).position(point).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
            marker.setZIndex(zIndexValue);
        }
        return marker;
    }
}

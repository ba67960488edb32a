package com.lorriza.docchat.c.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.ConfigActivityBean;
import com.lorriza.docchat.c.bean.CoordinateBean;
import com.lorriza.docchat.c.bean.TownsDetail;
import com.lorriza.docchat.c.ui.index.BusinessMapFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one map marker per point by rendering a layout to a bitmap and keeps the added markers in
 * mMarkers so they can be removed together.
 */
public class MarkOverlay {
    private Context mContext;

    private AMap aMap;
    private LatLng centerPoint;
    private ArrayList<CoordinateBean> pointList = new ArrayList<CoordinateBean>();
    private ArrayList<TownsDetail> townList = new ArrayList<TownsDetail>();

    private ArrayList<Marker> mMarkers = new ArrayList<Marker>();
    boolean isActive;


    public MarkOverlay(Context context, AMap aMap, LatLng centerpoint) {
        this.mContext = context;
        this.aMap = aMap;
        this.centerPoint = centerpoint;
    }

    /**
     * Replaces the point list; the town list is cleared only when a non-null list is passed, so
     * null keeps the previous towns.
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

    /**
     * Replaces only the point list and leaves any stored towns in place for later bound
     * calculations.
     */
    public void initPointList(List<CoordinateBean> pointList) {
        if (this.pointList != null) {
            this.pointList.clear();
        }
        if (pointList != null && pointList.size() > 0) {
            this.pointList.addAll(pointList);
        }
    }     
    
    public Marker addToMapSingle(CoordinateBean coordinateBean,float zindex,boolean isChoose) {
    	return addToMapSingle(coordinateBean,zindex,isChoose,false);
    }

    /**
     * Returns null when coordinateBean is null; otherwise the marker carries coordinateBean as its
     * object so click handlers can read it back.
     */
    public Marker addToMapSingle(CoordinateBean coordinateBean,float zindex,boolean isChoose,boolean fromSearch) {
    	Marker marker;
        if(coordinateBean==null){
            marker=null;
        }else{
			View view = View.inflate(mContext, R.layout.shop_detail_view,
					null);
			LinearLayout linearLayout = (LinearLayout) view
					.findViewById(R.id.shop_layout);
			TextView shop_title = (TextView) view.findViewById(R.id.shop_name);
			TextView shop_distance = (TextView) view
					.findViewById(R.id.shop_coupon);
			ImageView shop_icon = (ImageView) view.findViewById(R.id.icon);
			ImageView active_icon = (ImageView) view
					.findViewById(R.id.active_icon);
			// The configBean branch uses the dyn_ backgrounds and the activity icons; without it
			// both icons are hidden and the map_ backgrounds are used.
			if (BusinessMapFragment.configBean != null
					&& BusinessMapFragment.configBean.isActivity()) {

				ConfigActivityBean configActivityBean = BusinessMapFragment.configBean;
				if (configActivityBean.getActivity_tags() != null
						&& configActivityBean.getActivity_tags().size() > 0) {
					// Icons are shown as soon as the current moment text contains any activity
					// tag; each non-matching tag hides them until a later tag matches.
					for (int i = 0; i < configActivityBean.getActivity_tags()
							.size(); i++) {
						// getCurrentMoment() is called with no null check here, unlike the
						// fromSearch text below.
						if (coordinateBean
								.getCurrentMoment()
								.contains(
										configActivityBean.getActivity_tags()
												.get(i))) {
							shop_icon.setVisibility(View.VISIBLE);
							active_icon.setVisibility(View.VISIBLE);
							break;
						} else {
							shop_icon.setVisibility(View.GONE);
							active_icon.setVisibility(View.GONE);
						}
					}
				} else {
					shop_icon.setVisibility(View.GONE);
					active_icon.setVisibility(View.GONE);
				}
				if (configActivityBean.getActivity_icon_bitmap() != null) {
					active_icon
							.setImageBitmap(BusinessMapFragment.configBean
									.getActivity_icon_bitmap());
				}
				
				//判断背景形式
				if(fromSearch || (coordinateBean.getRedPaperNumber() < 0 && coordinateBean.getHongbaoNumber() <= 0)) {
					//正常背景
					if (isChoose) {
						linearLayout
								.setBackgroundResource(R.drawable.dyn_marker_checked);
					} else {
						linearLayout
								.setBackgroundResource(R.drawable.dyn_marker);
					}
				}else {
					//红包背景
					if (isChoose) {
						linearLayout
								.setBackgroundResource(R.drawable.dyn_marker_red_checked);
					} else {
						linearLayout
								.setBackgroundResource(R.drawable.dyn_marker_red);
					}
				}

			} else {
				shop_icon
						.setVisibility(View.GONE);
				active_icon.setVisibility(View.GONE);
				//判断背景形式
				if(fromSearch || (coordinateBean.getRedPaperNumber() < 0 && coordinateBean.getHongbaoNumber() <= 0)) {
					//正常背景
					if (isChoose) {
						linearLayout
								.setBackgroundResource(R.drawable.map_marker_checked);
					} else {
						linearLayout
								.setBackgroundResource(R.drawable.map_marker);
					}
				}else {
					//红包背景
					if (isChoose) {
						linearLayout
								.setBackgroundResource(R.drawable.map_marker_red_checked);
					} else {
						linearLayout
								.setBackgroundResource(R.drawable.map_marker_red);
					}
				}
			}
            // An empty type is stored back into the bean as "-1", so the caller's object changes.
            if (TextUtils.isEmpty(coordinateBean.getType())) {
				coordinateBean.setType("-1");
			}
			shop_distance.setTextColor(mContext.getResources().getColor(R.color.sb));
			if (fromSearch) {
				// Search markers cut the moment text to at most 7 characters, e.g. a 10-character
				// text shows its first 7; empty text shows "分享图片".
				shop_distance.setText(TextUtils.isEmpty(coordinateBean.getCurrentMoment()) ? "分享图片" : (coordinateBean.getCurrentMoment().length() > 7 ? coordinateBean.getCurrentMoment().substring(0, 7) : coordinateBean.getCurrentMoment()));
			} else {
				shop_distance.setText(coordinateBean.getCurrentMoment());
			}
            shop_title.setText(coordinateBean.getName());
            Bitmap bitmap = convertViewToBitmap(view);
            // drawMarkerOnMap returns null when aMap or the position is null, so setObject on the
            // next line throws in that case.
            marker = drawMarkerOnMap(coordinateBean.getLatLng(), bitmap,zindex);
            marker.setObject(coordinateBean);
        }
        return marker;
    }
    

    
    /**
     * Draws every stored point; z-index falls with list position (90000, 89999, ...) so earlier
     * points sit on top.
     */
    public void addToMap(boolean fromSearch) {
    	try{
	    	List<Marker> markerList = new ArrayList<Marker>();
	        for (int i = 0; i < pointList.size(); i++) {
				CoordinateBean coordinateBean = pointList.get(i);
				// A failure part way through is caught below, before addAll, so the markers
				// already drawn in this call stay on the map but are not tracked in mMarkers.
				final Marker marker = addToMapSingle(coordinateBean,90000-i,false,fromSearch);
				markerList.add(marker);
			}
	        mMarkers.addAll(markerList);
	        markerList.clear();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

	public ArrayList<Marker> getmMarkers() {
		return mMarkers;
	}

	/**
	 * Removes markers from the map but leaves them in mMarkers, so a later call removes them again
	 * and addToMap keeps appending.
	 */
	public void removeFromMap() {
        for (Marker mark : mMarkers) {
            mark.remove();
        }
    }

    public void zoomToSpanWithCenter(Context context) {
        if (pointList != null && pointList.size() > 0) {
            if (aMap == null) {
                return;
            }
            // Centred fit: each point is mirrored through the centre so the centre ends up in the
            // middle of the view.
            LatLngBounds bounds = getLatLngBounds(centerPoint, pointList, townList);
            // Padding is 40 dp converted to pixels.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,LayoutUtil.GetPixelByDIP(context, 40)));
        }
    }
    
    private LatLngBounds getLatLngBounds(LatLng centerpoint, List<CoordinateBean> pointList, ArrayList<TownsDetail> townList) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (centerpoint != null) {
            for (int i = 0; i < pointList.size(); i++) {
                LatLng p = pointList.get(i).getLatLng();
                // Mirror of p through the centre, e.g. centre 30.0 and point 30.2 gives 29.8.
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
     * Fits the points and towns without centring; runs when either list has entries.
     */
    public void zoomToSpan(Context context) {
        if ((pointList != null && pointList.size() > 0) || (townList != null && townList.size() > 0)) {
            if (aMap == null) {
                return;
            }
            LatLngBounds bounds = getLatLngBounds(pointList);
			// With zero or one point the bounds can collapse to a single spot, so the zoom is then
			// fixed at level 12 after the fit.
			if(pointList.size()>1){
				aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,LayoutUtil.GetPixelByDIP(context, 40)));
			}else{
				aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,LayoutUtil.GetPixelByDIP(context, 40)));
			   	aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
			}        
        }
    }


    private LatLngBounds getLatLngBounds(ArrayList<CoordinateBean> pointList) {
       Log.e("NIRVANA","getLatLngBounds");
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
     * Measures the view with no size limit and lays it out at its natural size so the drawing
     * cache holds the whole view.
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
            // Anchor (0.5, 1) puts the bottom centre of the bitmap on the coordinate, so the
            // marker's tip points at the location.
            marker =aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).position(point).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
            marker.setZIndex(zIndexValue);
        }
        return marker;
    }
}

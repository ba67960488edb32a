/*
 * Turns one walking route result into map objects and keeps a reference to everything it adds, so
 * a later call can remove exactly those. addToMap and zoomToSpan both take their points from
 * getRoutePoints, which places every step's polyline between the given start and end. addToMap
 * calls removeFromMap first, so calling it again never stacks copies. The three protected icon
 * methods are the only hooks meant for subclasses.
 */
package com.lorriza.docchat.c.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.lorriza.docchat.c.utils.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a walking route on the map: the path as one line from start to end, a start and an end
 * marker, and a marker at the beginning of each step carrying the step's instruction. Subclasses
 * give the three marker icons.
 */
public class WalkRouteOverlay {

    /**
     * Parsed once, when the class loads.
     */
    private static final int ROUTE_COLOR = Color.parseColor("#3a8cff");
    private static final float ROUTE_WIDTH = 18f;

    protected final Context mContext;
    protected final AMap mAMap;
    private final WalkPath mWalkPath;
    private final LatLng mStartPoint;
    private final LatLng mEndPoint;

    /**
     * Every marker this overlay added; removeFromMap removes and clears them, together with the
     * polyline, so nothing of this route remains on the map.
     */
    private final List<Marker> mMarkers = new ArrayList<>();
    private Polyline mPolyline;

    public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        mContext = context;
        mAMap = amap;
        mWalkPath = path;
        // Converted once here. Start and end are always the first and last route points, even when
        // the steps already begin or end there, so the line may repeat a point.
        mStartPoint = AMapUtil.convertToLatLng(start);
        mEndPoint = AMapUtil.convertToLatLng(end);
    }

    /**
     * Puts the route on the map, replacing what this overlay drew before.
     */
    public void addToMap() {
        removeFromMap();
        mPolyline = mAMap.addPolyline(new PolylineOptions().addAll(getRoutePoints())
                .color(ROUTE_COLOR).width(ROUTE_WIDTH));

        // A step with no points gets no marker but does not stop the loop; a step with points
        // (0,0) and (1,1) gets its marker at (0,0).
        for (WalkStep step : getSteps()) {
            List<LatLonPoint> points = step.getPolyline();
            if (points == null || points.isEmpty()) {
                continue;
            }
            mMarkers.add(mAMap.addMarker(new MarkerOptions()
                    .position(AMapUtil.convertToLatLng(points.get(0)))
                    .title(step.getInstruction())
                    .anchor(0.5f, 0.5f)
                    .icon(getWalkBitmapDescriptor())));
        }
        // Start and end markers are added even when the path or its steps are null, so a route
        // with no steps still shows both ends, joined by one straight line.
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mStartPoint).title("起点")
                .icon(getStartBitmapDescriptor())));
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mEndPoint).title("终点")
                .icon(getEndBitmapDescriptor())));
    }

    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
    }

    /**
     * Moves the map so the whole route is in view.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : getRoutePoints()) {
            builder.include(point);
        }
        // The 50 is the padding in pixels kept between the route and the map edge; the bounds
        // always hold at least start and end, so build() never sees an empty set.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    /**
     * Subclasses override this and the next two to supply their own icons; the defaults are
     * coloured stock pins.
     */
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
    }

    protected BitmapDescriptor getWalkBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
    }

    private List<WalkStep> getSteps() {
        // A null path or a null step list counts as no steps, so callers can loop without checks.
        List<WalkStep> steps = mWalkPath == null ? null : mWalkPath.getSteps();
        return steps == null ? new ArrayList<WalkStep>() : steps;
    }

    private List<LatLng> getRoutePoints() {
        List<LatLng> points = new ArrayList<>();
        points.add(mStartPoint);
        for (WalkStep step : getSteps()) {
            // A null polyline is skipped and an empty one adds nothing; either way the line runs
            // straight on to the next point.
            if (step.getPolyline() != null) {
                points.addAll(AMapUtil.convertArrList(step.getPolyline()));
            }
        }
        points.add(mEndPoint);
        return points;
    }
}

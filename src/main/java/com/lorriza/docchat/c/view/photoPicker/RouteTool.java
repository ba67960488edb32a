/*
 * Draws a walking route on an AMap map through WalkRouteOverlay and changes only the marker
 * images. The start, end and walking-segment icons come from the app's start, end and circle_line
 * drawables. Each getter builds a new descriptor every time it is called.
 */
package com.lorriza.docchat.c.view.photoPicker;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.overlay.WalkRouteOverlay;

public class RouteTool extends WalkRouteOverlay {

	/**
	 * Passes the map, walking path and both endpoints to the parent overlay unchanged.
	 */
	public RouteTool(Context context, AMap amap, WalkPath path,
					 LatLonPoint start, LatLonPoint end) {
		super(context, amap, path, start, end);
	}

	@Override
	protected BitmapDescriptor getEndBitmapDescriptor() {
		BitmapDescriptorFactory bitmapDescriptorFactory = new BitmapDescriptorFactory();
		BitmapDescriptor reBitmapDescriptor = bitmapDescriptorFactory
				.fromResource(R.drawable.end);
		return reBitmapDescriptor;
	}

	@Override
	protected BitmapDescriptor getStartBitmapDescriptor() {
		BitmapDescriptorFactory bitmapDescriptorFactory = new BitmapDescriptorFactory();
		BitmapDescriptor reBitmapDescriptor = bitmapDescriptorFactory
				.fromResource(R.drawable.start);
		return reBitmapDescriptor;
	}

	/**
	 * Overrides the parent's hook for the walking-segment icon and returns the circle_line
	 * drawable.
	 */
	@Override
	protected BitmapDescriptor getWalkBitmapDescriptor() {
		BitmapDescriptorFactory bitmapDescriptorFactory = new BitmapDescriptorFactory();
		BitmapDescriptor reBitmapDescriptor = bitmapDescriptorFactory
				.fromResource(R.drawable.circle_line);
		return reBitmapDescriptor;
	}
}

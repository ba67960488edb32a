/*
 * Converts AMap search-service coordinates into map-model coordinates and turns second counts and
 * metre distances into short Chinese display strings. All methods are static and keep no state,
 * and the list conversion reuses the single-point conversion for each element.
 */
package com.lorriza.docchat.c.utils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图辅助功能类
 */
public class AMapUtil {
	/**
	 * 把LatLonPoint对象转化为LatLon对象
	 */
	public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}

	
	/**
	 * 把集合体的LatLonPoint转化为集合体的LatLng
	 */

	public static ArrayList<LatLng> convertArrList(List<LatLonPoint> shapes) {
		ArrayList<LatLng> lineShapes = new ArrayList<LatLng>();
		for (LatLonPoint point : shapes) {
			LatLng latLngTemp = AMapUtil.convertToLatLng(point);
			lineShapes.add(latLngTemp);
		}
		return lineShapes;

	}

	
	/**
	 * 把秒单位的时间转化为友好的显示模式
	 */
	public static String getFriendlyTime(int second) {
		// Hours are shown only above 3600 seconds, so exactly 3600 gives 60分钟. For example, 3725
		// gives 1小时2分钟, and any leftover seconds are dropped.
		if(second > 3600){
			int hour = second/3600;
			int miniate = (second%3600)/60;
			return hour+"小时"+miniate+"分钟";
		}
		if (second >= 60) {
			int miniate = second/60;
			return miniate+"分钟";
		}
		return second+"秒";
	}

	/**
	 * 把米单位的路程转化为友好的显示模式
	 */
	public static String getFriendlyLength(int lenMeter) {
		// Examples: 12345 m gives 12公里 (truncated), 1500 gives 1.5公里, 237 rounds down to 200米, and
		// 7 truncates to 0 and is shown as 10米.
		if (lenMeter > 10000) // 10 km
		{
			int dis = lenMeter / 1000;
			return dis + "公里";
		}

		if (lenMeter > 1000) {
			float dis = (float) lenMeter / 1000;
			DecimalFormat fnum = new DecimalFormat("##0.0");
			String dstr = fnum.format(dis);
			return dstr + "公里";
		}

		if (lenMeter > 100) {
			int dis = lenMeter / 50 * 50;
			return dis + "米";
		}

		int dis = lenMeter / 10 * 10;
		if (dis == 0) {
			dis = 10;
		}

		return dis + "米";
	}

}

/*
 * Requests one high-accuracy location fix with address from the AMap client as soon as the object
 * is constructed, and hands the coordinates to a callback.
 */
package com.lorriza.docchat.c.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationUtils {
    double lat, lon;
    CallBack callBack;
    public AMapLocationClientOption mLocationOption = null;
    Context context;
    AMapLocationClient mlocationClient;
    public LocationUtils(Context context) {
        this.context = context;
        mLocationOption = new AMapLocationClientOption();
        mlocationClient = new AMapLocationClient(context);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(true);
        // The listener field is initialised before the constructor body runs, so it is already set
        // here.
        mlocationClient.setLocationListener(aMapLocationListener);
        mLocationOption.setLocationMode(AMapLocationClientOption
                .AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    /**
     * 定位结果回调
     */
    AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Only results with error code 0 are stored and reported; failures are dropped
                // silently.
                if (amapLocation.getErrorCode() == 0) {
                    lat = amapLocation.getLatitude();
                    lon = amapLocation.getLongitude();
                    // Longitude is passed first, matching the CallBack signature.
                    callBack.callBack(lon, lat);
                }
            }
        }
    };

    /**
     * Stores the callback the listener calls; the fix was already requested in the constructor, so
     * this must be set before that result arrives.
     */
    public void
    getLocation(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        public void callBack(double lon, double lat);
    }
}

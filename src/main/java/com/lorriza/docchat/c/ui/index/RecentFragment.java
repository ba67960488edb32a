/*
 * Drives a home screen that shows a rotating banner, a small fixed map and a header bar that fades
 * as the page scrolls. onCreateView binds the views, sizes the pager and map, and starts a
 * one-shot location fix or asks for the location permission, then loads banners. A successful fix
 * and the map's load callback each post message 0 to handler; only once both have happened does
 * cutShot query nearby points and draw them with MarkOverlay. Pull-to-refresh reloads banners and,
 * if the location client was released, starts a repeating one. EventBus events and the message
 * button control a red unread dot.
 */
package com.lorriza.docchat.c.ui.index;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.android.CaptureActivity;
import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.Banner;
import com.lorriza.docchat.c.bean.BannerDetail;
import com.lorriza.docchat.c.bean.CoordinateBean;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.VendersCoordinateBean;
import com.lorriza.docchat.c.bean.msgReadStatus;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.task.BaseInfoTask;
import com.lorriza.docchat.c.ui.citypay.AreaActivity;
import com.lorriza.docchat.c.ui.citypay.SearchAreaActivity;
import com.lorriza.docchat.c.ui.citypay.VipAreaActivity;
import com.lorriza.docchat.c.ui.superdoctor.NewSuperDocActivity;
import com.lorriza.docchat.c.utils.DrawableCompatUtil;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.MarkOverlay;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.view.CirclePageIndicator;
import com.lorriza.docchat.c.view.CustomDialog;
import com.lorriza.docchat.c.view.MyScrollView;
import com.lorriza.docchat.c.view.viewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own scroll, map-load, location, map-click and marker-click listener, so all these
 * callbacks share the fields below.
 */
public class RecentFragment extends Fragment implements MyScrollView.ScrollViewListener,AMap.OnMapLoadedListener, AMapLocationListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener {

    /**
     * Alpha range for the header fade, from 0 (transparent) to 255 (opaque). onScrollChanged maps
     * the scroll offset linearly between the two.
     */
    private static final int START_ALPHA = 0x00;
    private static final int END_ALPHA = 0xff;

    @Bind(R.id.indicator)
    CirclePageIndicator mIndicators;
    @Bind(R.id.view_pager)
    AutoScrollViewPager mViewPager;
    @Bind(R.id.top_left)
    TextView mTopLeftTv;
    @Bind(R.id.top_right)
    TextView mTopRightTv;
    @Bind(R.id.return_msg)
    TextView mTurnMsgTv;
    private RecentPagerAdapter mRecentPagerAdapter;
    @Bind(R.id.myscroll_view)
    MyScrollView myScrollView;
    @Bind(R.id.bg_gradient)
    View mBgView;
    @Bind(R.id.top_bar)
    LinearLayout mTopBarLayout;
    @Bind(R.id.top_title_layout)
    RelativeLayout mSearchLayout;
    @Bind(R.id.top_title)
    TextView mTopTitleTv;
    @Bind(R.id.map_view)
    MapView mapView;
    @Bind(R.id.red_circle)
    ImageView mRedCircleImg;
    @Bind(R.id.m_swiper)
    SwipeRefreshLayout mSwiperLayout;


    /**
     * The same list instance is handed to the adapter, so showBanner must change it in place and
     * then notify the adapter rather than replace it.
     */
    private ArrayList<BannerDetail> mBannerList = new ArrayList<>();//轮播数据
    /**
     * Measured height of the background view, set after the first layout. It stays 0 until then,
     * and onScrollChanged does nothing while it is 0, which also keeps it from dividing by zero.
     */
    int convenientBannerMeasuredHeight;

    /**
     * Region the user chose, loaded from UserManager and replaced by the region screen's result.
     * When it is empty, the label falls back to the located city.
     */
    private String cityName;

    /**
     * City reported by the latest successful fix. It is passed to the region picker as its
     * starting value.
     */
    String locationCityName;

    public AMapLocationClientOption mLocationOption = null;
    AMapLocationClient mlocationClient;
    private AMap aMap;//地图实例
    LatLng latLng;//当前位置坐标
    UiSettings uiSettings;//地图 配置的实例
    private List<CoordinateBean> pointList = new ArrayList<>();
    MarkOverlay markOverlay;

    /**
     * Both stay 0.0 until a successful fix. The positive checks in cutShot,
     * onRequestPermissionsResult and the map tap handlers use this to tell whether a fix has
     * arrived.
     */
    double lat;
    double lon;
    /**
     * Text of the latest fix as lat and lon joined by a comma. It is empty before any fix and is
     * handed as is to the VIP area screen.
     */
    String coordinate = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.recent_item_header, null);
        ButterKnife.bind(this, view);
        // Posted so it runs after layout, when the measured height is known. It gives the header
        // its unscrolled look, with nearly the same colors onScrollChanged produces for y = 0.
        mBgView.post(new Runnable() {
            @Override
            public void run() {
                convenientBannerMeasuredHeight = mBgView.getMeasuredHeight();
                mBgView.getBackground().setAlpha(END_ALPHA);
                // mutate gives this view its own drawable state, so changing the alpha does not
                // alter other views that share the same background resource.
                mTopBarLayout.getBackground().mutate().setAlpha(START_ALPHA);
                mSearchLayout.setBackgroundDrawable(DrawableCompatUtil.tintDrawable(mSearchLayout.getBackground(), ColorStateList.valueOf(Color.argb(128, 0xff, 0xff, 0xfe))));
                mTopTitleTv.setTextColor(Color.argb(END_ALPHA, 0xfe, 0xff, 0xff));
                mTopTitleTv.setCompoundDrawablesWithIntrinsicBounds(DrawableCompatUtil.tintDrawable(mTopTitleTv.getCompoundDrawables()[0], ColorStateList.valueOf(Color.argb(END_ALPHA, 0xfe, 0xff, 0xff))), null, null, null);
            }
        });

        myScrollView.setScrollViewListener(this);
        // Waits 3000 ms between automatic page changes.
        mViewPager.setInterval(3000);
        int widthPx = LayoutUtil.getScreenWidth(getActivity());
        // Height is 46% of the screen width; for example, 1080 px wide gives (int) 496.8 = 496 px.
        mViewPager.getLayoutParams().height = (int) ((double) widthPx * 0.46);
        mRecentPagerAdapter = new RecentPagerAdapter(getActivity(), mBannerList, onClickListener);
        mViewPager.setAdapter(mRecentPagerAdapter);
        mIndicators.setViewPager(mViewPager);

        // The map view needs its lifecycle calls forwarded. This onCreate is paired with the
        // onResume, onPause, onSaveInstanceState and onDestroy calls below.
        mapView.onCreate(savedInstanceState);
        initMapView();
        // Fetches the map on the first run, or when the view now returns another instance.
        // registerListener dereferences aMap and uiSettings, so it must come after this block.
        if (aMap == null || aMap != mapView.getMap()) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
        }
        registerListener();

        /**权限**/
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Without the permission no fix is started here; when a fine-location permission
            // result arrives, onRequestPermissionsResult starts one instead.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);

        } else {
            getLocalOnce();
        }
        cityName = UserManager.getInstance().getSelectRegion();
        // Shows the stored region, or the fixed fallback label when none is stored.
        mTopLeftTv.setText(StringUtil.isNullOrEmpty(cityName) ? "全国" : cityName);

        mSwiperLayout.setColorSchemeResources(R.color.vip_has_get);
        mSwiperLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Banners reload on every pull. The location client is only rebuilt after
                // getVenders has released it, so repeated pulls while a client exists do not start
                // a second one.
                initBanner();
                if (mlocationClient == null) {//定位sdk 生成定位服务 对象
                    //设置定位参数
                    mlocationClient = new AMapLocationClient(getActivity());
                    mLocationOption = new AMapLocationClientOption();
                    // Unlike getLocalOnce, this client keeps reporting every 4000 ms until a
                    // successful getVenders stops and destroys it.
                    mLocationOption.setOnceLocation(false);
                    mLocationOption.setInterval(4000);
                    mlocationClient.setLocationListener(RecentFragment.this);

                    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    mlocationClient.setLocationOption(mLocationOption);
                    mlocationClient.startLocation();
                }
            }
        });

        // 解决ScrollView中ViewPager的滑动冲突
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disables pull-to-refresh while a finger drags the pager and re-enables it on
                // release or cancel. Returning false leaves the event to the pager, so it still
                // pages.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mSwiperLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mSwiperLayout.setEnabled(false);
                        break;
                    default:
                        break;

                }

                return false;
            }
        });

        // First banner load; the refresh spinner is cleared in the request's onFinish.
        initBanner();
        return view;
    }


    private void initMapView() {
        // Posted so the measured width is known. The map is then resized to a 2:1 box, so 1080 px
        // wide becomes 1080 x 540, with LinearLayout parameters replacing the old ones.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                int measuredWidth = mapView.getMeasuredWidth();
                int measuredWidth1 = mapView.getMeasuredWidth() / 2;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(measuredWidth, measuredWidth1);
                mapView.setLayoutParams(layoutParams);
            }
        });

    }

    /**
     * 获取当前位置，只获取一次，并逆地理编码
     */
    private void getLocalOnce() {
        //初始化定位
        mLocationOption = new AMapLocationClientOption();
        mlocationClient = new AMapLocationClient(getActivity());
        //设置高德定位sdk 回调
        mLocationOption.setNeedAddress(true);
        // Requests a single fix. The client stays non-null afterwards until getVenders destroys
        // it, so pull-to-refresh does not build a new one before that.
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationListener(RecentFragment.this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();//启动定位
    }

    /**
     * Turns off the zoom and scale controls and the pan and zoom gestures so the map stays fixed,
     * then routes load, tap and marker events to this fragment.
     */
    public void registerListener() {
        uiSettings.setZoomControlsEnabled(false);//是否显示地图上的缩放组件
        uiSettings.setScaleControlsEnabled(false);//是否显示地图上的比例组件
        uiSettings.setZoomGesturesEnabled(false);//是否可以手势缩放地图
        uiSettings.setScrollGesturesEnabled(false);//是否可以手势移动地图

        aMap.setMyLocationEnabled(true);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMapClickListener(this);// 对amap添加单击地图事件监听器
        aMap.setOnMarkerClickListener(this);//图标点击的监听
    }

    private void initBanner() {
        BaseInfoTask baseInfoTask = new BaseInfoTask();
        // The banner request always uses area code 1, whatever region is selected.
        long areaCode = 1;
        baseInfoTask.getBanner(getActivity(), areaCode, new AsyncTaskListener<Banner>() {
            @Override
            public void onSuccess(Banner bean) {
                if (bean != null) {
                    showBanner(bean);
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull-to-refresh spinner once the request ends.
                mSwiperLayout.setRefreshing(false);
            }
        });
    }


    private void showBanner(Banner bean) {
        // Hides the page indicator for an empty list. An empty result then returns early, leaving
        // the previously shown banners in place.
        if (bean.getData().size() <= 0){
            mIndicators.setVisibility(View.GONE);
        } else {
            mIndicators.setVisibility(View.VISIBLE);
        }
        if (bean.getData().size() <1){
            return;
        }
        // Changes the adapter's list in place and notifies it, since the adapter holds this same
        // instance.
        mBannerList.clear();
        mBannerList.addAll(bean.getData());
        mRecentPagerAdapter.notifyDataSetChanged();
    }

    /**
     * One handler serves all six views, told apart by ID; the binder attaches a listener for each
     * listed ID.
     */
    @OnClick({R.id.top_right, R.id.top_left, R.id.vip_area_layout, R.id.lorriza_healthy, R.id.top_title_layout, R.id.return_msg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_msg:
                startActivity(new Intent(getActivity(), NotificationActivity.class));
                // The dot is hidden and the read-status request sent only when the dot is showing,
                // so opening notifications with no dot sends nothing.
                if (mRedCircleImg.getVisibility() != View.GONE) {
                    setMsgRedCircle(false);
                    changeRedStatus();
                }
                break;
            case R.id.top_title_layout:
                startActivity(SearchAreaActivity.getStartIntent(getActivity(),"",4));
                break;
            case R.id.lorriza_healthy:
                Intent intent = new Intent(getActivity(), NewSuperDocActivity.class);
                startActivity(intent);
                break;
            case R.id.top_left://切换城市
                // The result comes back in onActivityResult under REQUEST_CHOICE_REGIONS. The
                // located city is passed in and is still null before the first fix.
                startActivityForResult(AreaActivity.getStartIntent(getActivity(), locationCityName, 1), AppConstants.REQUEST_CHOICE_REGIONS);
                break;
            case R.id.top_right:
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Asks for camera and both storage permissions together under request code 1.
                    // The scanner opens only on a later tap, once the camera permission is
                    // granted.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                } else {
                    // Opens the capture screen explicitly by class with a 200 dp square scan area
                    // converted to pixels. Any exception while starting it is dropped and nothing
                    // is shown.
                    try {
                        Intent openCameraIntent = new Intent();
                        openCameraIntent.setAction("com.google.zxing.client.android.SCAN");
                        openCameraIntent.putExtra("CHARACTER_SET", "UTF-8");
                        openCameraIntent.putExtra("SCAN_WIDTH", LayoutUtil.GetPixelByDIP(getActivity(), 200));
                        openCameraIntent.putExtra("SCAN_HEIGHT", LayoutUtil.GetPixelByDIP(getActivity(), 200));
                        openCameraIntent.setClass(getActivity(), CaptureActivity.class);
                        startActivity(openCameraIntent);
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.vip_area_layout://跳转vip服务专区
                // Passes the last coordinate string, which is empty if no fix has arrived yet, and
                // the selected region.
                startActivity(VipAreaActivity.getStartIntent(getActivity(),coordinate,cityName));
                break;
            default:
                break;
        }
    }

    /**
     * Shown when the map or a marker is tapped before any fix. The cancel button dismisses the
     * dialog, and the confirm button runs no code of its own.
     */
    private void applyPerDialog() {
        new CustomDialog(getActivity())
                .setTitle(getString(R.string.recent_map_dialog_title))
                .setMessage(getString(R.string.recent_map_dialog_message))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }



    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        if (mViewPager != null) {
            // Restarts the banner rotation every time the fragment resumes.
            mViewPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view save its state into the same bundle that onCreateView later passes to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);

    }

    protected int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Undoes what onStart and the location, overlay and map setup created. The EventBus check
     * mirrors onStart, which can run several times before this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
        if (markOverlay != null) {
            markOverlay.removeFromMap();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        // Cancelled or failed results leave the label unchanged and skip the super call.
        if (resultCode != activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case AppConstants.REQUEST_CHOICE_REGIONS:
                // A missing or empty city name shows the fallback label, as at startup.
                cityName = data.getStringExtra("cityname");
                mTopLeftTv.setText(StringUtil.isNullOrEmpty(cityName) ? "全国" : cityName);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Example with height 400 and y 200: background alpha is 255 - 51000/400 = 128 and bar
        // alpha 127. nFir is (int)(255 - 0.5 * 154) = 178, nSec is (int)(255 - 0.5 * 103) = 203,
        // and nThr is (int)(255 - 0.5 * 14) = 248.
        if (convenientBannerMeasuredHeight > 0) {
            // Clamping y to 0..height keeps every alpha and color channel inside 0..255. Past the
            // banner, the header stays at its fully scrolled look.
            if (y > convenientBannerMeasuredHeight) {
                y = convenientBannerMeasuredHeight;
            }

            if (y < 0) {
                y = 0;
            }
            // The background fades out as the bar fades in; the same integer term is subtracted
            // from one and added to the other, so their alphas always sum to 255.
            mBgView.getBackground().setAlpha(END_ALPHA - y * END_ALPHA / convenientBannerMeasuredHeight);
            mTopBarLayout.getBackground().mutate().setAlpha(START_ALPHA + y * END_ALPHA / convenientBannerMeasuredHeight);

            // At full scroll nFir reaches 255 - 154 = 101, moving the left label and its
            // right-hand icon from white toward gray.
            int nFir = (int) (END_ALPHA - (float) y / convenientBannerMeasuredHeight * 0x9a);
            mTopLeftTv.setTextColor(Color.argb(END_ALPHA, nFir, nFir, nFir));//0x9a
            mTopLeftTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    DrawableCompatUtil.tintDrawable(mTopLeftTv.getCompoundDrawables()[2], ColorStateList.valueOf(Color.argb(END_ALPHA, nFir, nFir, nFir))), null);

            // At full scroll nSec ends at 255 - 103 = 152; it tints the two right-side icons and
            // the title.
            int nSec = (int) (END_ALPHA - (float) y / convenientBannerMeasuredHeight * 0x67);
            mTopRightTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    DrawableCompatUtil.tintDrawable(mTopRightTv.getCompoundDrawables()[2], ColorStateList.valueOf(Color.argb(END_ALPHA, nSec, nSec, nSec))), null);
            mTurnMsgTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    DrawableCompatUtil.tintDrawable(mTurnMsgTv.getCompoundDrawables()[2], ColorStateList.valueOf(Color.argb(END_ALPHA, nSec, nSec, nSec))), null);

            mTopTitleTv.setTextColor(Color.argb(END_ALPHA, nSec, nSec, nSec));
            mTopTitleTv.setCompoundDrawablesWithIntrinsicBounds(DrawableCompatUtil.tintDrawable(mTopTitleTv.getCompoundDrawables()[0], ColorStateList.valueOf(Color.argb(END_ALPHA, nSec, nSec, nSec))), null, null, null);

            // nThr only drops to 241, and the search background keeps its half-transparent alpha
            // of 128.
            int nThr = (int) (END_ALPHA - (float) y / convenientBannerMeasuredHeight * 0xe);
            mSearchLayout.setBackgroundDrawable(DrawableCompatUtil.tintDrawable(mSearchLayout.getBackground(), ColorStateList.valueOf(Color.argb(128, nThr, nThr, nThr))));
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Acts only when the first requested permission is fine location, so the camera request,
        // which lists the camera first, does not start a fix here.
        if (permissions.length > 0 && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])) {
            getLocalOnce();
            // lat and lon are still 0.0 unless an earlier fix came in; if one did, the vendor
            // query runs at once without waiting for the handler.
            if (lat > 0 && lon > 0) {
                String coordinate = lat + "," + lon;
                getVenders(coordinate);
            }
        }
    }

    /**
     * Marks the map as ready and posts message 0, so the handler can check whether a fix has also
     * arrived.
     */
    @Override
    public void onMapLoaded() {
        onMapLoadFinish = true;
        Message message = Message.obtain();
        message.what = 0;
        handler.sendMessage(message);

    }

    /**
     * Readiness flags checked together by handler. The location flag is reset after each query;
     * the map flag stays true once set.
     */
    private boolean onLocationChangeFinish = false;
    private boolean onMapLoadFinish = false;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a successful fix; failed fixes change nothing.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0){
            lat = aMapLocation.getLatitude();
            lon = aMapLocation.getLongitude();
            latLng = new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
            coordinate = lat + "," + lon;
            onLocationChangeFinish = true;
            Message message = Message.obtain();
            message.what = 0;
            handler.sendMessage(message);
            locationCityName = aMapLocation.getCity();
            // Only when the user has no stored region is the located city sent to the server as
            // the region. cityName itself is not changed here.
            if (TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(locationCityName)) {
                updateRegion(locationCityName);
            }
            // The label prefers the chosen region, then the located city, then the fallback text.
            mTopLeftTv.setText(StringUtil.isNullOrEmpty(cityName) ? (StringUtil.isNullOrEmpty(locationCityName) ? "全国" : locationCityName) : cityName);

        }
    }


    /**
     * Sends the coordinate, along with 2000 and 6, to the vendor query. On success it releases the
     * location client, so a later pull-to-refresh builds a new repeating one.
     */
    private void getVenders(String coordinate){
        AccountTask accountTask = new AccountTask();
        accountTask.getMapVenders(getActivity(), coordinate, 2000, 6, new AsyncTaskListener<VendersCoordinateBean>() {
            @Override
            public void onSuccess(VendersCoordinateBean bean) {
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();//关闭定位sdk
                    mlocationClient.onDestroy();
                }
                mlocationClient = null;
                // Replaces the old points with the new result in reversed order and draws them.
                // With no points, it centers the map on the current position at zoom 16 if a
                // position is known.
                if (pointList != null){
                    pointList.clear();//清空点集合
                }
                if (bean.getItems() != null && bean.getItems().size() > 0) {
                    //添加转诊点
                    Collections.reverse(bean.getItems());
                    pointList.addAll(bean.getItems());
                    initMarkOverlay();
                } else {
                    if (aMap != null){
                        if (latLng != null) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                        }
                    }
                }



            }
        });
    }

    /**
     * Builds a new overlay around the current position from pointList, adds its markers, then
     * zooms to fit them while keeping the center.
     */
    private void initMarkOverlay(){
        markOverlay = new MarkOverlay(getActivity(), aMap,latLng);
        markOverlay.initPointList(pointList);
        markOverlay.addToMap(false);
        markOverlay.zoomToSpanWithCenter(getActivity());
    }

    /**
     * 更新用户所在城市
     *
     * @param regionPath
     */
    private void updateRegion(String regionPath) {
        // The server reply is not used.
        AccountTask accountTask = new AccountTask();
        accountTask.updateSelecterRegion(getActivity(), regionPath, new AsyncTaskListener<User>() {
            @Override
            public void onSuccess(User bean) {
            }
        });
    }

    /**
     * Both callbacks send message 0, and cutShot runs only once both flags are true. Clearing the
     * location flag makes each later query wait for a new fix. Message 1 sets the location flag
     * itself and sends 0 again.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (onMapLoadFinish && onLocationChangeFinish){
                        onLocationChangeFinish = false;
                        cutShot();
                    }
                    break;
                case 1:
                    onLocationChangeFinish = true;
                    handler.sendEmptyMessage(0);
                    break;
            }
        }
    };

    private void cutShot(){
        // Does nothing unless both coordinates are above 0.
        if (lat > 0 && lon > 0) {
            String coordinate = lat + "," + lon;
            getVenders(coordinate);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard is needed because EventBus throws when an already registered subscriber is
        // registered again. Registration lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onRefresh(EventB event) {

        // Ignores events while no user is signed in.
        if (event == null || UserManager.getInstance().getCurrentUser() == null) return;//用户还没有登录
        switch (event.getType()) {
            // Type 2 is an incoming message. Only "personal" and "sys" content can show the dot,
            // and only when isHide is false. The matching read-status flag is stored as true
            // first, so setReadStatus later gives the same answer.
            case 2://收到消息
                String contentType = event.getContentType();
                if (StringUtil.isNullOrEmpty(contentType)) return;
                //判断事件所属
                if (!contentType.equals("personal") && !contentType.equals("sys")) {
                    //不是个人消息,系统消息就取消红点显示
                    setMsgRedCircle(false);//不显示红点
                    return;
                }
                if (event.isHide()) {//如果当前页面是收到这个消息的页面
                    setMsgRedCircle(false); //不显示红点
                    return;
                }

                //把这个消息的状态设置为true
                if (contentType.equals("personal")) {
                    if (UserManager.getInstance().getCurrentUser().getMsgReadStatus() != null) {
                        msgReadStatus msgReadStatus = UserManager.getInstance().getCurrentUser().getMsgReadStatus();
                        msgReadStatus.setPersonal(true);
                        UserManager.getInstance().updateMsgReadStatus(msgReadStatus);
                    }

                } else if (contentType.equals("sys")) {
                    if (UserManager.getInstance().getCurrentUser().getMsgReadStatus() != null) {
                        msgReadStatus msgReadStatus = UserManager.getInstance().getCurrentUser().getMsgReadStatus();
                        msgReadStatus.setSys(true);
                        UserManager.getInstance().updateMsgReadStatus(msgReadStatus);
                    }
                }
                setMsgRedCircle(true);//显示红点
                break;
            // Type 3 recomputes the dot from the stored flags.
            case 3://根据读取状态设置红点
                setReadStatus();
                break;
            default:
                break;
        }

    }

    public void setMsgRedCircle(boolean isShow) {
        if (isShow) {
            mRedCircleImg.setVisibility(View.VISIBLE);//显示红点
        } else {
            mRedCircleImg.setVisibility(View.GONE);//不显示红点
        }
    }

    /**
     * 根据个人消息和系统消息的状态决定是否显示红点
     */
    private void setReadStatus() {
        // Shows the dot when either flag is true and hides it when both are false. With no user or
        // no stored status, the dot is left as it is.
        if (UserManager.getInstance().getCurrentUser() != null) {
            if (UserManager.getInstance().getCurrentUser().getMsgReadStatus() != null) {
                msgReadStatus msgReadStatus = UserManager.getInstance().getCurrentUser().getMsgReadStatus();
                setMsgRedCircle(msgReadStatus.isPersonal() || msgReadStatus.isSys());
            }
        }
    }

    public void changeRedStatus(){
        AccountTask task = new AccountTask();
        // The response body is ignored.
        task.msgReadStatus(getActivity(), new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {

            }
        });
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Map taps react only before a fix, by showing the permission dialog; after a fix they do
        // nothing.
        if (!(lat > 0 && lon > 0)) {
            applyPerDialog();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!(lat > 0 && lon > 0)) {
            applyPerDialog();
        }
        // Returning true marks the marker click as handled.
        return true;
    }
}

/*
 * Shows keyword search results on a 2D AMap as moment markers with circular avatars and town
 * markers with logos, plus a swipeable card pager for the moments. After the map loads, a search
 * for the keyword runs with an empty bounds string. Later searches send the visible bounds and run
 * after a user drag moves the centre far enough, or when refresh is pressed. Each search fetches
 * towns first and then moments, because the moment request starts from the towns request's
 * onFinish. Most camera, highlight and delay logic passes through the shared handler, keyed by
 * message codes, and a few flags shared with the camera callbacks. Marker taps, pager page changes
 * and map taps keep the highlighted marker and the visible card in step.
 */
package com.lorriza.docchat.c.ui.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CoordinateBean;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.SearchMapListBean;
import com.lorriza.docchat.c.bean.TownsBean;
import com.lorriza.docchat.c.bean.TownsDetail;
import com.lorriza.docchat.c.bean.VendersCoordinateBean;
import com.lorriza.docchat.c.bean.eventmsg.FinishSearchMap;
import com.lorriza.docchat.c.common.GlideHelper;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.dynamic.CommentActivity;
import com.lorriza.docchat.c.ui.index.MyPagerAdapter;
import com.lorriza.docchat.c.ui.town.TownDetailActivity;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.GlideRoundTransform;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.NewMarkOverlay;
import com.lorriza.docchat.c.utils.NickNameFilter;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.TownMarkOverlay;
import com.lorriza.docchat.c.view.MoveDownViewPager;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself as the map's marker, load, camera, touch and click listener, the location
 * client's callback and the map's LocationSource, so every map event arrives in one of the
 * override methods below.
 */
public class SearchMapActivity extends BaseTopActivity implements
        AMap.OnMarkerClickListener, AMapLocationListener, AMap.OnMapLoadedListener,
        AMap.OnCameraChangeListener, AMap.OnMapTouchListener, LocationSource,
        AMap.OnMapClickListener {
    /**
     * Sent as the same numeric argument, after the keyword and bounds, with both the town and
     * moment requests.
     */
    private static final int MAX_MAP_VALUE = 24;
    @Bind(R.id.map)
    MapView mMapView;
    @Bind(R.id.refresh_img)
    ImageView mRefreshImg;
    @Bind(R.id.vp_layout)
    RelativeLayout vpLayout;

    View listFirstView;
    MoveDownViewPager viewPager;

    TownMarkOverlay townMarkOverlay;
    NewMarkOverlay markOverlay;
    UiSettings uiSettings;
    /**
     * Callback the map passes to activate(); onLocationChanged forwards fixes to it so the blue
     * location dot moves, and deactivate() clears it.
     */
    private OnLocationChangedListener mListener;
    LatLng mCenterLatlng;
    AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private SearchBottomListAdapter mBottomAdapter;
    /**
     * True while the program itself moves the camera or changes the selection, so
     * onCameraChangeFinish does not hide the card pager; handler message 4 resets it after a delay
     * of 700 to 800 ms.
     */
    private boolean moveBySystem = false;
    /**
     * Remembers whether the pager should be visible, because initVp builds a new pager after every
     * moment search and must restore that state.
     */
    private boolean btViewIsShow = false;
    /**
     * Cleared by handler message 3; until then camera stops never hide the pager.
     */
    private boolean isFirstLoad = true;
    /**
     * Until handler message 5 records the first map centre, onCameraChangeFinish ignores camera
     * stops, and addMarker frames the markers (zoom 16 for a single moment, otherwise message 6
     * zooms to fit all).
     */
    private boolean isFirstGetCenterPoint = true;
    /**
     * True between onResume and onPause, so camera changes that finish while the activity is in
     * the background start no search.
     */
    private boolean inReception = false;
    private View footerTv;
    /**
     * Sphere radius in metres used by getDistance.
     */
    private static final double EARTH_RADIUS = 6378137;

    @Bind(R.id.search_key)
    TextView mSearchKeyTv;
    @Bind(R.id.search_now)
    ImageView mSearchNowIv;
    @Bind(R.id.none_search)
    ImageView mNoneSearchIv;
    DisplayImageOptions mDisplayImageO = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
    DisplayImageOptions mDisplayImage = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.default_avatar);
    /**
     * Index of the highlighted moment, used for pointList, the overlay's marker list and the pager
     * pages alike; -1 means none is highlighted.
     */
    int curChooseMarker = -1;
    /**
     * Zoom level tracked from camera changes and location fixes; the zoom buttons step it by one
     * and move the camera to it.
     */
    float changeZoom;
    private String keyWord = "";
    /**
     * Visible bounds as "lat,lng;lat,lng" (bottom-left, then top-right), built by getCoordinate
     * and sent only on bounded searches.
     */
    private String coordinate = "";
    private ArrayList<CoordinateBean> pointList = new ArrayList<>();
    private ArrayList<TownsDetail> townList = new ArrayList<>();
    private ArrayList<SearchMapListBean.SearchMapBean> btList = new ArrayList<>();
    /**
     * Z-index for re-added moment markers; message 1 increments it before highlighting, so the
     * newest highlight draws above earlier ones and above town markers added at 100000.
     */
    float mZIndexValue = 100000;
    @Bind(R.id.load_more)
    TextView mLoadMoreTv;
    private Point leftBottomPoint, rightTopPoint, rightCenterPoint, centerbottomPoint, centerPoint, leftCenterPoint;

    private LatLng rightTopLatLng;
    private LatLng leftBottonLatLng;
    private AMap aMap;
    protected boolean isLoading = false;
    /**
     * Page number the server returns with each moment result; reset to 0 when the map loads and
     * before each drag-driven search.
     */
    private int mapPageNum = 0;
    /**
     * Set by any map touch and cleared after a drag-driven search, so only user gestures, not
     * program camera moves, can start a new search.
     */
    boolean isChange;
    private double shopLatitude;
    private double shopLongitude;
    boolean isActive;//是否红包活动
    int chanceNumber;//剩余红包次数
    LatLng mCurrentLatLng;
    /**
     * Map centre recorded at the last search; a new drag search needs the centre to move at least
     * one sixth of the screen width from this point.
     */
    private double oldLatitude;
    private double oldLongitude;

    /**
     * Builds the launch intent; the keyword goes under the "keyword" extra that onCreate reads
     * back.
     */
    public static Intent getStartIntent(Context context, String key) {
        Intent intent = new Intent(context, SearchMapActivity.class);
        intent.putExtra("keyword", key);
        return intent;
    }

    /**
     * mMapView.onCreate must run before getMap so the map exists. The two edge points at half
     * screen height later measure the screen's width in metres. The empty-result image is placed
     * 50 dp above the vertical middle. The location style is set before registerListener enables
     * the location layer, which may call activate().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyWord = getIntent().getStringExtra("keyword");
        setContentView(R.layout.activity_search_map);
        setMode(MODE_NONE);
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        leftCenterPoint = new Point(0, getScreenHeight() / 2);
        rightCenterPoint = new Point(getScreenWidth(), getScreenHeight() / 2);
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mNoneSearchIv.getLayoutParams();
        mParams.setMargins(0, getScreenHeight() / 2 - LayoutUtil.GetPixelByDIP(mActivity, 50), 0, 0);
        mNoneSearchIv.setLayoutParams(mParams);
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_cir));
        myLocationStyle.strokeColor(Color.BLUE);//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.argb(0, 255, 255, 255));
        myLocationStyle.strokeWidth(1.0f);// 设置定位蓝点精度圆圈的边框宽度的方法。
        aMap.setMyLocationStyle(myLocationStyle);
        registerListener();
        initBtListView();
        centerbottomPoint = new Point(getScreenWidth() / 2, getScreenHeight() / 2 + LayoutUtil.GetPixelByDIP(mActivity, 60));
        centerPoint = new Point(getScreenWidth() / 2, getScreenHeight() / 2);
        mSearchKeyTv.setText(keyWord);
    }

    /**
     * Creates the list adapter, header and hidden footer views for btList; the bottom cards shown
     * to the user come from the ViewPager built in initVp.
     */
    private void initBtListView() {
        mBottomAdapter = new SearchBottomListAdapter(mActivity, btList);
        View view = View.inflate(mActivity, R.layout.layout_list_header_search_map, null);
        footerTv = LayoutInflater.from(mActivity).inflate(R.layout.footerview_list, null).findViewById(R.id.foot_tv);
        listFirstView = view.findViewById(R.id.header);
        footerTv.setVisibility(View.GONE);
    }

    /**
     * Hides the zoom and scale controls because custom buttons in onViewClicked drive zoom.
     * Enabling the location layer makes the map call activate() on this LocationSource.
     */
    private void registerListener() {
        uiSettings = aMap.getUiSettings();//实例化UiSettings类对象 
        uiSettings.setLogoPosition(2);//设置logo位置
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        aMap.setLocationSource(this);//设置定位监听
        aMap.setMyLocationEnabled(true);//设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false。
        aMap.setOnMarkerClickListener(this);//设置点击marker事件监听器
        aMap.setOnMapLoadedListener(this);//设置地图加载完成监听器
        aMap.setOnMapClickListener(this);
        aMap.setOnCameraChangeListener(this);//设置改变地图远点监听器
        aMap.setOnMapTouchListener(this);

    }

    /**
     * Pass true to send the visible bounds with the requests, or false to send an empty bounds
     * string.
     */
    private void beginSearch(boolean flag) {
        getMapVenders(flag);
    }

    /**
     * inReception must follow the activity's foreground state, and MapView needs its own resume
     * and pause calls to keep rendering correctly.
     */
    @Override
    public void onResume() {
        super.onResume();
        inReception = true;
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        inReception = false;
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Unregisters from EventBus (registered in onStart) before destroying the MapView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    /**
     * Zoom buttons clamp before stepping. Add: with min zoom 3 and changeZoom 0, it becomes 3,
     * then 4. Reduce: with max zoom 19 and changeZoom 20, it becomes 19, then 18. When changeZoom
     * is 0 or below, reduce only re-applies it.
     */
    @OnClick({R.id.cancel, R.id.back, R.id.goto_search, R.id.refresh_img, R.id.location_img, R.id.add_zoom, R.id.reduce_zoom, R.id.load_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
            case R.id.back:
                finish();
                break;
            case R.id.goto_search:
                startActivity(StartSearchMapActivity.getStartIntent(mActivity, keyWord));
                break;
            case R.id.refresh_img:
                SearchSub2();
                break;
            case R.id.location_img:
                getLocalOnce();
                break;
            case R.id.add_zoom:
                if (changeZoom < aMap.getMinZoomLevel()) {
                    changeZoom = aMap.getMinZoomLevel();
                }
                changeZoom += 1;
                aMap.moveCamera(CameraUpdateFactory.zoomTo(changeZoom));
                break;
            case R.id.reduce_zoom:
                if (changeZoom > 0) {
                    if (changeZoom > aMap.getMaxZoomLevel()) {
                        changeZoom = aMap.getMaxZoomLevel();

                    }
                    changeZoom -= 1;
                }

                aMap.moveCamera(CameraUpdateFactory.zoomTo(changeZoom));
                break;
            case R.id.load_more:
                startActivity(SearchListActivity.getStartIntent(mActivity, keyWord));
                break;
        }
    }

    /**
     * Refresh button: clears the list data, runs a bounded search, and sends message 3 at once so
     * the "load more" count also refreshes.
     */
    private void SearchSub2() {
        btList.clear();
        beginSearch(true);
        handler.sendEmptyMessage(3);
    }

    /**
     * Makes a new one-shot, high-accuracy client with address lookup on each press; its fix
     * arrives in onLocationChanged, which moves the camera to the user.
     */
    private void getLocalOnce() {
        mLocationOption = new AMapLocationClientOption();
        //初始化定位 
        mlocationClient = new AMapLocationClient(mActivity);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(true);// 单次定位
        mlocationClient.setLocationListener(this);//设置定位回调监听
        mLocationOption.setInterval(6000);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();//启动定位
    }

    /**
     * Takes the bounds before the town request, so both requests use the camera position at the
     * time of the call.
     */
    public void getMapVenders(final boolean isSearch) {
        if (aMap != null) {
            getCoordinate();
            getTownsData(isSearch);
        }
    }

    /**
     * Moment request. onStart hides the empty image and spins the refresh icon, and onFinish stops
     * it after 1000 ms. On success the old moment markers and points are dropped, the highlight
     * resets to -1, and the new items go through NickNameFilter. Each avatar is then loaded as a
     * circular bitmap without disk caching. When loads that succeeded or failed reach pointList's
     * size, addMarker draws all markers at once. The pager is then rebuilt with one page per
     * point.
     */
    public void getMapTask(boolean isSearch) {
        new AccountTask().getSearchMapMoment(mActivity, keyWord, isSearch ? coordinate : "", MAX_MAP_VALUE, mapPageNum, new AsyncTaskListener<VendersCoordinateBean>() {
            @Override
            public void onStart() {
                super.onStart();
                mNoneSearchIv.setVisibility(View.GONE);
                mRefreshImg.setImageResource(R.drawable.home_ref);
                startRotateAnim(mRefreshImg);
            }

            @Override
            public void onSuccess(VendersCoordinateBean bean) {
                moveBySystem = true;
                if (pointList != null) {
                    pointList.clear();
                }
                if (markOverlay != null) {
                    markOverlay.removeFromMap();
                }
                isActive = bean.isActive();
                chanceNumber = bean.getChanceNumber();
                mapPageNum = bean.getPageNum();
                curChooseMarker = -1;
                // Counts as a result when either moments or the towns loaded by the preceding
                // request are present; only when both are empty does the empty image show.
                if ((bean.getItems() != null && bean.getItems().size() > 0) || (townList != null && townList.size() > 0)) {
                    if (bean.getItems() != null) {
                        pointList.addAll(bean.getItems());
                    }
                    new NickNameFilter<CoordinateBean>().filter(pointList);
                    // One-element array so the anonymous Glide callbacks can increment a counter
                    // shared across all loads.
                    final int[] loadedCount = {0};
                    for (CoordinateBean coordinateBean : pointList) {
                        Glide
                                .with(mActivity)
                                .asBitmap()
                                .load(ImageLoaderHelper.addCDN(mActivity, coordinateBean.getAvatar()))
                                .apply(RequestOptions
                                        .bitmapTransform(new CropCircleTransformation())
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .placeholder(R.drawable.circle_avatar))
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        coordinateBean.setBitmap(resource);
                                        loadedCount[0]++;
                                        if (loadedCount[0] == pointList.size()) {
                                            addMarker();
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        loadedCount[0]++;
                                        if (loadedCount[0] == pointList.size()) {
                                            addMarker();
                                        }
                                    }
                                });
                    }
                    mNoneSearchIv.setVisibility(View.GONE);
                } else {
                    mNoneSearchIv.setVisibility(View.VISIBLE);
                    if (aMap == null) {
                        return;
                    }
                }
                initVp();
                initVpView();
                if (viewPager != null) {
                    vpLayout.scrollTo(0, 0);
                }
                // When the first load finds no moments, message 3 still runs after 800 ms so the
                // "load more" count is fetched.
                if (isFirstLoad && (bean.getItems() == null || bean.getItems().size() == 0)) {
                    moveBySystem = true;
                    handler.sendEmptyMessageDelayed(3, 800);
                }
                // Records the initial map centre 600 ms later, after the camera has settled, which
                // lets drag-driven searches start.
                if (isFirstGetCenterPoint) {
                    handler.sendEmptyMessageDelayed(5, 600);
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }

            // On the first load message 3 is sent after 500 ms so the count is fetched even when
            // onSuccess does not run. Message 4 at 800 ms clears moveBySystem, which onSuccess had
            // set.
            @Override
            public void onFinish() {
                super.onFinish();
                if (isFirstLoad) {
                    handler.sendEmptyMessageDelayed(3, 500);
                }
                handler.sendEmptyMessageDelayed(4, 800);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopRotateAnim(mRefreshImg);
                        mRefreshImg.setImageResource(R.drawable.home_change);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Town request. On success townList is replaced and town markers are drawn. onFinish then
     * starts the moment request with the same isSearch flag whether or not this request succeeded,
     * so townList is ready when the moment result checks it.
     */
    private void getTownsData(final boolean isSearch) {
        new AccountTask()
                .getSearchMapTowns(mActivity, keyWord, isSearch ? coordinate : "", MAX_MAP_VALUE, new AsyncTaskListener<TownsBean>() {
                    @Override
                    public void onSuccess(TownsBean bean) {
                        if (townList != null) {
                            townList.clear();
                        }
                        if (bean != null && bean.getItems() != null && bean.getItems().size() > 0) {
                            townList.addAll(bean.getItems());
                        }
                        addTownMarker();
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getMapTask(isSearch);
                    }
                });
    }

    /**
     * Creates a new town overlay on every call. Each town logo loads with rounded corners of 8; a
     * failed load still adds the marker, with a null bitmap, so no town is left without a marker.
     */
    private void addTownMarker() {
        townMarkOverlay = new TownMarkOverlay(mActivity, aMap);
        for (final TownsDetail town : townList) {
            RequestOptions options = new RequestOptions();
            options.transform(new GlideRoundTransform(mActivity, 8));
            Glide
                    .with(mActivity)
                    .asBitmap()
                    .apply(options)
                    .load(ImageLoaderHelper.addCDN(mActivity, town.getLogo()))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            townMarkOverlay.addToMapSingle(town, 100000, resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            townMarkOverlay.addToMapSingle(town, 100000, null);
                        }
                    });
        }
    }

    /**
     * One card view per point in pointList, in the same order, so page i matches marker i.
     */
    List<View> mVpList = new ArrayList<>();

    /**
     * Rebuilds all card pages from pointList and reselects the highlighted card when its index is
     * still within range.
     */
    private void initVpView() {
        mVpList.clear();
        for (int i = 0; i < pointList.size(); i++) {
            View view = View.inflate(mActivity, R.layout.layout_business_bottom_item, null);
            initVpViewData(view, i);
            mVpList.add(view);
        }
        MyPagerAdapter adapter = new MyPagerAdapter(mVpList);
        viewPager.setAdapter(adapter);
        if (curChooseMarker >= 0 && curChooseMarker < mVpList.size()) {
            viewPager.setCurrentItem(curChooseMarker);
        }
    }

    /**
     * Fills one card from pointList[i] and returns quietly on an index outside the list. The
     * celebrity badge hides for status 0, shows for 200, and stays as laid out for other values.
     * Moment details (media, text, date, counts) are filled only when momentInfo is present.
     */
    private void initVpViewData(View view, int i) {
        if (i < 0 || pointList == null || pointList.size() <= i) {
            return;
        }
        TextView mNameTv = (TextView) view.findViewById(R.id.name);
        ImageView mAvatarIv = (ImageView) view.findViewById(R.id.avatar);
        TextView mDetailTv = (TextView) view.findViewById(R.id.detail);
        CoordinateBean coordinateBean = pointList.get(i);
        ImageLoaderHelper.getInstance().displayImage(
                ImageLoaderHelper.addCDN(mActivity, coordinateBean.getAvatar()), mAvatarIv, mDisplayImageO);
        mNameTv.setText(coordinateBean.getName());
        TextView mRedTv = (TextView) view.findViewById(R.id.get_red_in_main);
        TextView mDateTv;
        TextView mShareTv = (TextView) view.findViewById(R.id.share);
        TextView mCommentTv = (TextView) view.findViewById(R.id.comment);
        TextView mZanTv = (TextView) view.findViewById(R.id.zan);
        View fatherView = view.findViewById(R.id.father_layout);
        ImageView mImageView = (ImageView) view.findViewById(R.id.image);
        ImageView mVideoImg = (ImageView) view.findViewById(R.id.video_img);
        ImageView mBigVipImg = (ImageView) view.findViewById(R.id.big_vip);
        TextView mPictureSize = (TextView) view.findViewById(R.id.picture_size);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frame_image_layout);
        if (coordinateBean.getCelebrity() != null) {
            if (coordinateBean.getCelebrity().getStatus() == 0) {
                mBigVipImg.setVisibility(View.GONE);
            } else if (200 == coordinateBean.getCelebrity().getStatus()) {
                mBigVipImg.setVisibility(View.VISIBLE);
            }
        }
        frameLayout.setVisibility(View.VISIBLE);
        CoordinateBean.momentInfo momentInfo = coordinateBean.getMomentInfo();
        if (momentInfo != null) {
            mPictureSize.setText(String.format(getString(R.string.map_card_size), "" + momentInfo.getMomentPicCount()));
            mDateTv = (TextView) view.findViewById(R.id.date);
            // A moment with videos shows the first video's frame image and the play icon and hides
            // the picture count. Otherwise the first picture shows, and the count appears only
            // when there are two or more pictures.
            if (momentInfo.getVideos() != null && momentInfo.getVideos().size() != 0) {
                mVideoImg.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.VISIBLE);
                mPictureSize.setVisibility(View.GONE);
                ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper
                        .addCDN(mActivity, momentInfo.getVideos().get(0), true)
                        + "?vframe/jpg/offset/0", mImageView, mDisplayImage);
            } else {
                mVideoImg.setVisibility(View.GONE);
                if (momentInfo.getPics() != null && momentInfo.getPics().size() > 0) {
                    //显示图片动图
                    if (momentInfo.getPics().size() > 1) {
                        mPictureSize.setVisibility(View.VISIBLE);
                    } else {
                        mPictureSize.setVisibility(View.GONE);
                    }
                    mImageView.setVisibility(View.VISIBLE);
                    // A first picture that is empty or does not start with "http" goes through
                    // addCDN first; a full http URL loads as it is.
                    if (StringUtil.isNullOrEmpty(momentInfo.getPics().get(0)) || !momentInfo.getPics().get(0).startsWith("http")) {
                        new GlideHelper().LoadGifImage(mActivity, ImageLoaderHelper
                                .addCDN(mActivity, momentInfo.getPics().get(0), true), mImageView);
                    } else {
                        new GlideHelper().LoadGifImage(mActivity, momentInfo.getPics().get(0), mImageView);
                    }
                } else {
                    mImageView.setVisibility(View.GONE);
                    mPictureSize.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);
                }
            }
            // Empty moment text falls back to a fixed caption. Share, comment and like counts show
            // only when above zero, so 0 leaves the label blank.
            mDetailTv.setText(TextUtils.isEmpty(coordinateBean.getCurrentMoment()) ? "分享图片" : coordinateBean.getCurrentMoment());
            mDateTv.setText(DateUtils.getDocTimeFormatText(momentInfo.getUpdatedAt()));
            mShareTv.setText(momentInfo.getSharedCount() > 0 ? "" + momentInfo.getSharedCount() : "");
            mCommentTv.setText(momentInfo.getCommentCount() > 0 ? "" + momentInfo.getCommentCount() : "");
            mZanTv.setText(momentInfo.getZanCount() > 0 ? "" + momentInfo.getZanCount() : "");
        }
        mRedTv.setText("");
        // Tapping the card or the avatar opens the moment for the highlighted marker, not for the
        // view's own index; the two match because the pager and highlight move together.
        fatherView.setOnClickListener(btlistener);
        mAvatarIv.setOnClickListener(btlistener);
    }

    View.OnClickListener btlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickIntent();
        }
    };

    /**
     * Opens the comment screen for the highlighted moment, only when the index is within pointList
     * and the moment exists; any exception while building or starting the intent is swallowed.
     */
    private void clickIntent() {
        if (curChooseMarker >= 0 && pointList.size() > curChooseMarker) {
            CoordinateBean coordinateBean = pointList.get(curChooseMarker);
            try {
                if (coordinateBean.getMomentInfo() != null) {
                    startActivity(CommentActivity.getStartIntent(mActivity, coordinateBean.getUserId(), coordinateBean.getMomentInfo().getId()
                            , false, -1, coordinateBean.getRedPaperNumber(), isActive, chanceNumber));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds a new moment overlay centred on the last camera target and draws moments and towns. A
     * single moment is centred, and on the first load zoomed to 16. With several moments, message
     * 6 zooms to fit them 500 ms later, but only on the first load.
     */
    public void addMarker() {
        markOverlay = new NewMarkOverlay(mActivity, aMap, mCenterLatlng);
        markOverlay.initPointList(pointList, townList);
        markOverlay.addToMap(true);
        if (pointList != null && pointList.size() == 1) {
            moveBySystem = true;
            CoordinateBean coordinateBean = pointList.get(0);
            LatLng latLng = new LatLng(coordinateBean.getCoordinate()[0], coordinateBean.getCoordinate()[1]);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            if (isFirstGetCenterPoint) {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            }
        } else if (isFirstGetCenterPoint) {
            handler.sendEmptyMessageDelayed(6, 500);
        }
    }

    /**
     * Replaces the pager inside vpLayout with a new one. The negative 16 dp margin pulls
     * neighbouring cards into view, and up to three off-screen pages stay built. The saved
     * visibility is restored. A swipe down hides the pager, and selecting page i highlights marker
     * i.
     */
    private void initVp() {
        viewPager = new MoveDownViewPager(mActivity);
        viewPager.setPageMargin(LayoutUtil.GetPixelByDIP(mActivity, -16));
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        vpLayout.removeAllViews();
        viewPager.setOffscreenPageLimit(3);
        vpLayout.addView(viewPager, p);
        if (btViewIsShow) {
            showVpView();
        } else {
            hideVpView();
        }

        viewPager.setOnHideViewListener(new MoveDownViewPager.OnHideViewListener() {
            @Override
            public void CallBack() {
                hideVpView();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                moveBySystem = true;
                handler.sendEmptyMessageDelayed(4, 700);
                chooseMarker(markOverlay.getmMarkers().get(position));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Town markers are recognised by their title and open the town detail screen with the
     * TownsDetail stored on the marker. Any other marker is highlighted. Returning true consumes
     * the tap, and moveBySystem stops the following camera stop from hiding the pager.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        moveBySystem = true;
        handler.sendEmptyMessageDelayed(4, 700);
        if (!StringUtil.isNullOrEmpty(marker.getTitle()) && TownMarkOverlay.TOWN.equals(marker.getTitle())) {
            hideVpView();
            startActivity(TownDetailActivity.getStartIntent(mActivity, (TownsDetail) marker.getObject()));
        } else {
            chooseMarker(marker);
        }
        return true;
    }

    /**
     * Message codes: 1 highlights the marker at curChooseMarker, 3 ends the first-load phase and
     * fetches the list count, 4 clears moveBySystem, 5 records the initial map centre, and 6 zooms
     * to fit the moment markers.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The marker cannot be restyled in place, so it is removed and re-added in its
                // highlighted form with a higher z-index. The new Marker replaces the old one at
                // the same index so later lookups still find it.
                case 1:
                    //点击更改图标
                    if (curChooseMarker >= 0 && curChooseMarker < markOverlay.getmMarkers().size()) {
                        mZIndexValue++;
                        markOverlay.getmMarkers().get(curChooseMarker).remove();
                        Marker marker1 = markOverlay.addToMapSingle(pointList.get(curChooseMarker), mZIndexValue, true, true);
                        markOverlay.getmMarkers().set(curChooseMarker, marker1);
                        aMap.postInvalidate();
                        if (viewPager != null) {
                            viewPager.setCurrentItem(curChooseMarker);
                        }
                        mMapView.postInvalidate();
                        showVpView();
                    }

                    break;
                case 3:
                    isFirstLoad = false;
                    getBottomListCount();
                    break;
                case 4:
                    moveBySystem = false;
                    break;
                case 5:
                    if (mActivity != null && aMap != null) {
                        LatLng leftCenterLng = aMap.getProjection().fromScreenLocation(new Point(getScreenWidth() / 2, getScreenHeight() / 2));
                        oldLatitude = leftCenterLng.latitude;
                        oldLongitude = leftCenterLng.longitude;
                        isFirstGetCenterPoint = false;
                    }
                    break;
                case 6:
                    if (mActivity != null && aMap != null && markOverlay != null) {
                        markOverlay.zoomToSpan(mActivity);
                    }
                    break;
            }
        }
    };

    /**
     * Restores the previously highlighted marker to its normal icon, then finds the tapped
     * marker's index by equality and stores it in curChooseMarker and arg1. Message 1 then redraws
     * it as highlighted. With no overlay the message still goes out, and handler case 1 finds no
     * marker to highlight.
     */
    private void chooseMarker(Marker marker) {
        Message msg = Message.obtain();
        msg.obj = marker;
        msg.what = 1;
        msg.arg1 = -1;
        if (markOverlay != null) {
            ArrayList<Marker> markers = markOverlay.getmMarkers();
            //把原来点击的改为普通图标
            if (curChooseMarker >= 0) {
                markOverlay.getmMarkers().get(curChooseMarker).remove();
                Marker marker1 = markOverlay.addToMapSingle(pointList.get(curChooseMarker), mZIndexValue, false, true);
                markOverlay.getmMarkers().set(curChooseMarker, marker1);
            }
            for (int i = 0; i < markers.size(); i++) {
                if (marker != null && marker.equals(markers.get(i))) {
                    msg.arg1 = i;
                    curChooseMarker = i;
                }
            }
        }
        handler.sendMessage(msg);
    }

    /**
     * Spins the view once every 500 ms around its centre at constant speed until stopRotateAnim
     * clears it.
     */
    private void startRotateAnim(View view) {

        RotateAnimation animation = new RotateAnimation(0f, 359,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);// 设置动画的间隔时间
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);
        if (view != null) {
            view.clearAnimation();
            view.startAnimation(animation);
        }
    }

    /**
     * Slides the pager in only when it is not already visible, so repeated calls do not replay the
     * animation.
     */
    private void showVpView() {
        btViewIsShow = true;
        if (viewPager != null && viewPager.getVisibility() != View.VISIBLE) {
            btViewIsShow = true;
            Animation anim;
            anim = AnimationUtils.loadAnimation(mActivity, R.anim.push_in); //下弹出
            viewPager.startAnimation(anim);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides the pager out and restores the highlighted marker's normal icon. It does both only
     * when the pager is not already gone, which avoids removing and re-adding the marker twice.
     */
    private void hideVpView() {
        btViewIsShow = false;
        if (viewPager != null && viewPager.getVisibility() != View.GONE) {
            btViewIsShow = false;
            Animation anim;
            anim = AnimationUtils.loadAnimation(mActivity, R.anim.push_out);
            viewPager.startAnimation(anim);
            viewPager.setVisibility(View.GONE);
            if (curChooseMarker >= 0 && markOverlay.getmMarkers().size() > curChooseMarker) {
                markOverlay.getmMarkers().get(curChooseMarker).remove();
                Marker marker1 = markOverlay.addToMapSingle(pointList.get(curChooseMarker), mZIndexValue, false, true);
                markOverlay.getmMarkers().set(curChooseMarker, marker1);
            }
        }
    }

    /**
     * Projects the bottom-left and top-right screen points to map coordinates and joins them as
     * "lat,lng;lat,lng", the bounds string sent with bounded searches.
     */
    private void getCoordinate() {
        initPoint();
        leftBottonLatLng = aMap.getProjection().fromScreenLocation(leftBottomPoint);
        rightTopLatLng = aMap.getProjection().fromScreenLocation(rightTopPoint);
        coordinate = leftBottonLatLng.latitude + "," + leftBottonLatLng.longitude + ";"
                + rightTopLatLng.latitude + "," + rightTopLatLng.longitude;

    }

    /**
     * Bottom-left sits 80 dp above the screen bottom and top-right 50 dp in from the right edge,
     * so the bounds leave out those strips of the screen.
     */
    private void initPoint() {
        leftBottomPoint = new Point(0, getScreenHeight() - LayoutUtil.GetPixelByDIP(mActivity, 80));
        rightTopPoint = new Point(getScreenWidth() - LayoutUtil.GetPixelByDIP(mActivity, 50), 0);
    }

    /**
     * Only fixes with error code 0 are used. They update the location layer, centre the camera on
     * the user and sync changeZoom with the current camera zoom.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            if (mListener != null) {
                mListener.onLocationChanged(amapLocation);
            }
            mCurrentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            if (aMap != null) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(mCurrentLatLng));
            }
            changeZoom = aMap.getCameraPosition().zoom;
        }
    }

    /**
     * Keeps changeZoom equal to the live camera zoom so the zoom buttons step from the level on
     * screen.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (cameraPosition != null) {
            changeZoom = cameraPosition.zoom;
        }
    }

    /**
     * 位置改变监听
     * @param cameraPosition
     */

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Nothing happens until the first centre is recorded or while the activity is in the
        // background.
        if (isFirstGetCenterPoint || !inReception) {
            return;
        }
        if (cameraPosition != null) {
            LatLng target = cameraPosition.target;
            shopLatitude = target.latitude;
            shopLongitude = target.longitude;
            mCenterLatlng = new LatLng(shopLatitude, shopLongitude);
            // After the first load, a camera stop that the program did not cause (a user drag)
            // hides the card pager.
            if (!isFirstLoad) {
                if (!moveBySystem) {
                    hideVpView();
                }

            }

            handler.sendEmptyMessageDelayed(4, 700);
            LatLng leftCenterLng = aMap.getProjection().fromScreenLocation(leftCenterPoint);
            LatLng rightCenterLng = aMap.getProjection().fromScreenLocation(rightCenterPoint);
            /**
             * 移动距离和屏幕宽度六分之一的距离判断
             */
            double radius = getDistance(leftCenterLng.latitude, leftCenterLng.longitude, rightCenterLng.latitude, rightCenterLng.longitude) / 6;
            if (getDistance(oldLatitude, oldLongitude, shopLatitude, shopLongitude) < radius) {
                return;
            }
            // Searches only after a touch, then resets the page number, saves the new centre as
            // the reference and clears the flag, so one drag starts at most one search.
            if (isChange) {
                oldLatitude = target.latitude;
                oldLongitude = target.longitude;
                mapPageNum = 0;
                beginSearch(true);
                isChange = false;
            }
        }
    }

    /**
     * The map calls this when the location layer is enabled; a one-shot client starts only if no
     * client exists yet.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(mActivity);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationOption.setOnceLocation(true);// 单次定位
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();//启动定位
        }
    }

    /**
     * Stops and destroys the client and clears both references, so the next activate() builds a
     * new client.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    private void stopRotateAnim(View view) {
        if (view.getAnimation() != null) {
            view.clearAnimation();
        }
    }

    /**
     * Reads the integer under "count" from the JSON object for the keyword. For example, count 5
     * shows the "load more" label with 5 and count 0 hides it.
     */
    private void getBottomListCount() {
        new AccountTask().getBottomListCount(mActivity, keyWord, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                if (bean != null) {
                    int mCount = bean.getAsJsonObject().get("count").getAsInt();
                    mLoadMoreTv.setVisibility(mCount > 0 ? View.VISIBLE : View.GONE);
                    mLoadMoreTv.setText(String.format(getString(R.string.search_map_more), mCount));
                }
            }
        });
    }

    /**
     * Resets paging and runs the first, unbounded search 1000 ms later.
     */
    @Override
    public void onMapLoaded() {
        mapPageNum = 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null) {
                    beginSearch(false);
                }
            }
        }, 1000);
    }

    /**
     * Any touch on the map allows the next far-enough camera stop to start a search.
     */
    @Override
    public void onTouch(MotionEvent event) {
        isChange = true;
    }


    /**
     * Tapping empty map area hides the card pager and clears the highlight icon.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        hideVpView();
    }

    /**
     * Registers for EventBus here and unregisters in onDestroy; the registration check prevents
     * registering twice when the activity restarts.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Closes this screen whenever a FinishSearchMap event is posted.
     */
    @Subscribe
    public void FinishActivity(FinishSearchMap finishSearchMap) {
        finish();
    }

    /**
     * Haversine great-circle distance in metres on a sphere of EARTH_RADIUS. The second and fourth
     * arguments give the latitude difference, and the first and third give the longitude
     * difference. The result is rounded to four decimals, so 123.456789 becomes 123.4568.
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * Degrees to radians, e.g. 180 becomes π.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

}

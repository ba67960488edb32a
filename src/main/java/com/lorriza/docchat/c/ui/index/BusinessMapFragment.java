/*
 * Shows an AMap map with avatar markers for posts and town markers, plus a bottom pager of cards
 * that stays in step with the markers. Startup runs a config request, then a one-shot location
 * fix; once both the map-loaded and location flags are set, handler message 3 triggers the first
 * getMapData. getMapData turns the visible screen area into a lat/lng bounds string, clears old
 * markers and loads towns, then posts, for the selected tab category. Marker index, pointList
 * index and pager page index must stay aligned, because selection moves between them by index
 * through curChooseMarker. Camera moves larger than a quarter of the screen width, made by touch,
 * reload the data.
 */
package com.lorriza.docchat.c.ui.index;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.Banner;
import com.lorriza.docchat.c.bean.BannerDetail;
import com.lorriza.docchat.c.bean.CateGoriesType;
import com.lorriza.docchat.c.bean.ConfigActivityBean;
import com.lorriza.docchat.c.bean.CoordinateBean;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.TownsBean;
import com.lorriza.docchat.c.bean.TownsDetail;
import com.lorriza.docchat.c.bean.VendersCoordinateBean;
import com.lorriza.docchat.c.common.GlideHelper;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.DBInstance;
import com.lorriza.docchat.c.eventbean.ActivityEvent;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.eventbean.RefreshMark;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.task.BaseInfoTask;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.dynamic.CommentActivity;
import com.lorriza.docchat.c.ui.jsview.CommonWebActivity;
import com.lorriza.docchat.c.ui.jsview.VipRechargeWebViewActivity;
import com.lorriza.docchat.c.ui.message.TopicMomentActivity;
import com.lorriza.docchat.c.ui.search.StartSearchMapActivity;
import com.lorriza.docchat.c.ui.town.TownDetailActivity;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.NewMarkOverlay;
import com.lorriza.docchat.c.utils.NickNameFilter;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.TownMarkOverlay;
import com.lorriza.docchat.c.view.MoveDownViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 地图页
 */
public class BusinessMapFragment extends Fragment implements
        AMap.OnMarkerClickListener,
        AMapLocationListener,
        AMap.OnMapLoadedListener,
        AMap.OnCameraChangeListener,
        AMap.OnMapTouchListener,
        LocationSource,
        AMap.OnMapClickListener {
    /**
     * Static, so the last config response is shared by every instance of this fragment and
     * outlives it.
     */
    public static ConfigActivityBean configBean;
    @Bind(R.id.business_map)
    MapView mMapView;// 高德地图
    UiSettings uiSettings; // 高德地图View各种配置
    @Bind(R.id.refresh_img)
    ImageView mRefreshImg;
    @Bind(R.id.refresh_parent)
    View mRefreshParentView; // 刷新的父View
    @Bind(R.id.vp_layout)
    RelativeLayout vpLayout; // vp 盒子
    @Bind(R.id.banner_iv)
    ImageView mBannerIv; // banner图片
    @Bind(R.id.banner_tv)
    TextView mBannerTv; //banner 文字
    @Bind(R.id.banner_layout)
    LinearLayout mBannerlayout; // banner 父类
    @Bind(R.id.search_et)
    TextView mSearchEt; // 搜索框的内容
    String mSearchTips; // 是否配置搜索框的类容，如果配置了就显示指定文字，否则显示默认文字
    @Bind(R.id.tablayout)
    XTabLayout mTabLayout; // tab栏
    MoveDownViewPager viewPager;
    private AMap aMap;
    private OnLocationChangedListener mListener;
    public AMapLocationClientOption mLocationOption = null;
    AMapLocationClient mlocationClient;
    //////////////////////////////////////////////////////   参数
    private double currentLatitude; // 当前定位的纬度
    private double currentLongitude;// 当前定位的经度
    private double shopLatitude; // 地图中心点纬度
    private double shopLongitude;// 地图中心点经度
    private double oldLatitude; // 上次刷新数据时的中心点纬度
    private double oldLongitude;
    /**
     * Kept in step with the camera in onCameraChangeFinish and used as the base for the zoom
     * buttons.
     */
    float changeZoom; // 当前缩放的比例
    /**
     * Built as "latitude,longitude", first from the location fix and later from each camera
     * centre.
     */
    String coordinate; // 请求的时候传递的坐标
    /**
     * Visible bounds sent to the posts request, written by getMapData as "lat,lng;lat,lng" with
     * the bottom-left corner first.
     */
    String coordinate1; // 请求的时候传递的坐标
    String currentCoordinate; // 当前用户的坐标
    /**
     * Set true just before the code itself moves the camera to a selected marker, so the following
     * camera-finish callback neither hides the card pager nor reloads data.
     */
    private boolean isAutoMove; // 判断是自动移动，还是手动移动（自动移动就不加载数据了）
    private boolean isChange; // 是否拖动了地图
    /**
     * Cleared on the first location callback, so the 8.5 zoom is applied once even if that first
     * fix failed.
     */
    private boolean isFirst = true; // 初始化是 数据 需要第一次zoom 一个合适的值
    private boolean mapLoadFinish = false; // 地图是否加载完毕
    private boolean getLocationFinish = false; // 是否已经获取到地址信息了
    private boolean btViewIsShow = false; // 底部 vp (View) 是否显示了
    /**
     * Paging cursor sent with the next posts request; an empty string and -1 in tagPageNum request
     * the first page.
     */
    private String lastCommonMomentId = ""; // 刷新使用的id
    private String curlastCommonMomentId = "";// 当前的id
    /**
     * The cur* pair holds the cursor used for the page now shown, so refreshMark can reload that
     * same page.
     */
    private int tagPageNum = -1; // 刷新使用的小标
    private int curPageNum = -1; // 当前的小标
    private String checkMomentType = "recommend"; // 当先选择的分类
    HashMap<String, String> mapCheckedMap = new HashMap<>(); // 所有分类缓存地图
    boolean isLoading = false; // 当前是否正在加载数据（如果是，则不重复加载数据了）
    int forwardPosition = -1; // 在点击的时候需要 回到上一个分类（如果当前是关注需要登录）
    private List<CateGoriesType> mAllType = new ArrayList<CateGoriesType>();// 全部tab 栏目的新数据
    private LatLng leftBottonLatLng; // 地图的 左下角经纬度坐标
    private LatLng rightTopLatLng;// 地图 右上角的的经纬度坐标
    private Point leftBottomPoint; // 地图 左下角坐标
    private Point rightTopPoint; // 地图 右上角坐标
    private Point leftCenterPoint; // 地图 左中点坐标
    private Point rightCenterPoint;// 地图 右中点坐标
    private static final double EARTH_RADIUS = 6378137;
    private Banner banner;
    LatLng mCurrentLatLng;
    /**
     * Starts high and only grows, so each newly selected marker is drawn above every earlier one.
     */
    float mZIndexValue = 100000f; // 当前 设置的ZIndex值
    /**
     * Index into the marker list, pointList and pager pages at once; -1 means nothing is selected.
     */
    int curChooseMarker = -1; // 当前选中的marker
    /**
     * Main-thread handler used to apply marker selection after chooseMarker (what 1) and to start
     * the first data load once map and location are both ready (what 3).
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // 单击记录位置
                    if (curChooseMarker >= 0 && curChooseMarker < markOverlay.getmMarkers().size()) { // 防止数组越界
                        mZIndexValue += 1f; // z轴自增 ，保证每次选中的都在最上层
                        markOverlay.getmMarkers().get(curChooseMarker).remove(); // 需要先移除 再添加 把未选中的变成大图标
                        if (curChooseMarker <= pointList.size() - 1) { // 防止数组越界
                            // The true flag draws this point in its selected style; the new Marker
                            // replaces the old one at the same index so marker and pointList
                            // indexes stay paired.
                            Marker marker1 = markOverlay.addToMapSingle(pointList.get(curChooseMarker), mZIndexValue, true);
                            markOverlay.getmMarkers().set(curChooseMarker, marker1); // 替换新的marker
                            aMap.postInvalidate(); // 先刷新地图
                            if (viewPager != null) {
                                viewPager.setCurrentItem(curChooseMarker); // 然后刷新vp 保证vp 和 图标对应
                            }
                            mMapView.postInvalidate(); // 两个都刷新确定没问题
                            showBtView();
                        }
                    }
                    break;
                case 3: // 如果地图加载完毕切获取了用户的坐标进行下一步
                    if (!getLocationFinish || !mapLoadFinish) {
                        return;
                    }
                    // Both flags are consumed, so a repeated message 3 does nothing until both are
                    // set again. Two seconds later mapLoadFinish is set again, so any later
                    // successful location fix, for example from the locate button, sends message 3
                    // and reloads the data.
                    getLocationFinish = false;
                    mapLoadFinish = false;
                    handler.postDelayed(new Runnable() { // 延时获取地图数据
                        @Override
                        public void run() {
                            lastCommonMomentId = "";
                            curlastCommonMomentId = "";
                            curPageNum = -1;
                            tagPageNum = -1;
                            getMapData();
                        }
                    }, 500);
                    handler.postDelayed(new Runnable() { // 2秒后重新标记地图加载完毕
                        @Override
                        public void run() {
                            mapLoadFinish = true;
                        }
                    }, 2000);
                    break;
                default:
                    break;
            }
        }
    };
    Handler markhandler = new Handler();
    Bitmap bitmap;
    int chanceNumber; // 红包的机会数
    boolean isActive;
    TownMarkOverlay townMarkOverlay; // 地区的marker
    NewMarkOverlay markOverlay; // 数据的marker
    private ArrayList<CoordinateBean> pointList = new ArrayList<>(); // 数据点
    private ArrayList<TownsDetail> townList = new ArrayList<>(); // 地区点
    private String callBackId; // 需要选中并定位到的userId
    List<View> mVpList = new ArrayList<>(); // vp 显示的View

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.business_map, null);
        // Binding must come first because mMapView is one of the bound fields, and
        // MapView.onCreate must run before getMap returns a usable map.
        ButterKnife.bind(this, rootView);
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_cir));//设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLUE);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 255, 255, 255));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.color.activity_background);
        initPoint(); // 如果屏幕左右，两点的坐标
        addTabLayoutData();
        registerListener();
        getConfigActivity(); // 获取活动配置
        return rootView;
    }

    /**
     * Location is requested again whenever the first permission in the result is fine location,
     * whatever grantResults holds.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length > 0 && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])) {
            getLocalOnce();
        }
    }

    /**
     * 设置 顶部 tabLayout 数据
     */
    public void addTabLayoutData() {
        // Rebuilds the tabs from scratch: the two fixed categories first, then any types stored in
        // the local database, in that order.
        if (mAllType != null) {
            mAllType.clear();
        }
        if (mTabLayout != null) {
            mTabLayout.removeAllTabs();
        }
        CateGoriesType ca = new CateGoriesType();
        ca.setType("recommend");
        ca.setName("推荐");
        mAllType.add(ca);
        CateGoriesType ca2 = new CateGoriesType();
        ca2.setType("favorite");
        ca2.setName("关注");
        mAllType.add(ca2);
        if (DBInstance.getInstance() != null && DBInstance.getInstance().getAllTypes() != null) {
            mAllType.addAll(DBInstance.getInstance().getAllTypes());
        }
        for (int i = 0; i < mAllType.size(); i++) {
            // The tab tag holds the category type string; reselected and the analytics event both
            // read it back from the tag.
            mTabLayout.addTab(mTabLayout.newTab().setText(mAllType.get(i).getName()).setTag(mAllType.get(i).getType()));
        }
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                MobclickAgent.onEvent(getActivity(), "map_filter", (String) tab.getTag());
                reselected((String) tab.getTag());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                // Records the position of the tab being left, so a blocked switch to the favorite
                // tab can go back to it.
                forwardPosition = tab.getPosition();
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
                reselected((String) tab.getTag());
            }
        });
    }

    /**
     * Any tab change hides the card pager and restarts paging from the first page. The favorite
     * category needs a signed-in user: without one, the previous tab is selected again and the
     * login screen opens instead of loading.
     */
    private void reselected(String type) {
        hideBtView();
        checkMomentType = type;
        if ("favorite".equals(checkMomentType) && UserManager.getInstance().getCurrentUser() == null) {
            if (forwardPosition >= 0) {
                mTabLayout.getTabAt(forwardPosition).select();
            }
            startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(getActivity(), true));
        } else {
            lastCommonMomentId = "";
            curlastCommonMomentId = "";
            curPageNum = -1;
            tagPageNum = -1;
            getMapData();
        }
    }

    /**
     * 绘制地区Marker
     */
    private void addTownMarker() {
        // Town markers are drawn only for the recommend and towns categories. A new overlay is
        // made on each call, and the marker for each town is added only after its logo finishes
        // loading.
        if (checkMomentType.equals("recommend") || checkMomentType.equals("towns")) {
            townMarkOverlay = new TownMarkOverlay(getActivity(), aMap);
            final int[] loadedCount = {0};
            for (final TownsDetail town : townList) {
                if (townMarkOverlay != null) {
                    // Each logo is centre-cropped with 8dp rounded corners. loadedCount is an
                    // array so the anonymous callbacks can increment it.
                    Glide.with(getActivity())
                            .asBitmap()
                            .load(ImageLoaderHelper.addCDN(getActivity(), town.getLogo()))
                            .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(LayoutUtil.GetPixelByDIP(getActivity(), 8), 0, RoundedCornersTransformation.CornerType.ALL))))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    townMarkOverlay.addToMapSingle(town, 100000f, resource);
                                    loadedCount[0]++;
                                    // Only the towns category zooms the camera to fit all towns,
                                    // and only after the last logo callback; recommend keeps the
                                    // current view.
                                    if (loadedCount[0] == townList.size() && checkMomentType.equals("towns")) {
                                        townMarkOverlay.zoomToSpan(getActivity(), townList);
                                    }
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    // A failed logo still counts toward the total and adds the
                                    // town with a null bitmap, so one bad image does not block the
                                    // fit-to-span step.
                                    townMarkOverlay.addToMapSingle(town, 100000f, null);
                                    loadedCount[0]++;
                                    if (loadedCount[0] == townList.size()) {
                                        townMarkOverlay.zoomToSpan(getActivity(), townList);
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * 搜索框设置数据
     */
    public void setSearchData() {
        // With no saved tip, the default search text and icon are shown; otherwise the tip is
        // formatted into the hint and the icon is removed.
        mSearchTips = SharedPreferencesManager.getInstance().getSearchTips();
        if (StringUtil.isNullOrEmpty(mSearchTips)) {
            mSearchEt.setText(getString(R.string.favorites_search));
            mSearchEt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.search_btn), null, null, null);
        } else {
            mSearchEt.setText(String.format(getString(R.string.find_search_tips), mSearchTips));
            mSearchEt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void getConfigActivity() {
        // Loads the activity config. onFinish runs after success or failure, so the first location
        // request always follows this call.
        new AccountTask().getConfigActivity(getActivity(), new AsyncTaskListener<ConfigActivityBean>() {
            @Override
            public void onSuccess(final ConfigActivityBean bean) {
                if (bean != null) {
                    // A null response leaves any earlier config and the saved hint unchanged.
                    configBean = bean;
                    if (bean.isActivity()) {
                        final ActivityEvent activityEvent = new ActivityEvent();
                        activityEvent.setActivity(bean.isActivity());
                        activityEvent.setSend_moment_img(bean.getSend_moment_img());
                        activityEvent.setSen_moment_tip(bean.getSend_moment_tip());
                        SharedPreferencesManager.getInstance().setActivityHint(activityEvent.getSen_moment_tip());
                        // Both images load asynchronously; their bitmaps are written onto the bean
                        // and the event objects only when each load finishes.
                        ImageLoader.getInstance().loadImage(bean.getActivity_icon(), new SimpleImageLoadingListener() {

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                bean.setActivity_icon_bitmap(loadedImage);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }
                        });
                        ImageLoader.getInstance().loadImage(bean.getSend_moment_img(), new SimpleImageLoadingListener() {

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                activityEvent.setSend_moment_img_bitmap(loadedImage);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }
                        });
                        // Posted right away, so subscribers may see the event before its bitmap
                        // has been set.
                        EventBus.getDefault().post(activityEvent);
                    } else {
                        SharedPreferencesManager.getInstance().setActivityHint("");
                    }
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The first location fix is requested here rather than in onCreateView, so it
                // waits for the config call to end.
                getLocalOnce();
            }
        });
    }

    /**
     * 初始化Vp数据
     */
    private void initVp() {
        // A new pager replaces the old one in vpLayout on each posts load. The -16dp page margin
        // makes neighbouring cards overlap the current one.
        viewPager = new MoveDownViewPager(getActivity());
        viewPager.setPageMargin(LayoutUtil.GetPixelByDIP(getActivity(), -16));
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        vpLayout.removeAllViews();
        viewPager.setOffscreenPageLimit(3);
        vpLayout.addView(viewPager, p);
        // The new pager starts with the visibility the previous pager had.
        if (btViewIsShow) {
            showBtView();
        } else {
            hideBtView();
        }
        viewPager.setOnHideViewListener(new MoveDownViewPager.OnHideViewListener() {
            @Override
            public void CallBack() {
                hideBtView();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Paging to a card selects the marker at the same index, which moves the camera
                // and enlarges that marker.
                chooseMarker(markOverlay.getmMarkers().get(position)); // marker 跟viewpager 锁绑定
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initBanner() {
        // Only the first banner item is shown; an empty result hides the banner. The getActivity
        // check skips the update once the fragment is detached.
        new BaseInfoTask().getBanner(getActivity(), 1l, new AsyncTaskListener<Banner>() {
            @Override
            public void onSuccess(Banner bean) {
                if (getActivity() != null) {
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                        banner = bean;
                        final BannerDetail detail = banner.getData().get(0);
                        if (detail != null) {
                            ImageLoaderHelper.getInstance().displayImage(detail.getImg_url(), mBannerIv, mDisplayImageOptions);
                            mBannerTv.setText(detail.getTitle());
                            mBannerlayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mBannerlayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }
        });
    }

    private void initPoint() {
        // Screen points used to turn the visible map into coordinates: the bottom 80dp and right
        // 50dp are left out of the bounds, and the left and right middle points measure the map's
        // width.
        leftBottomPoint = new Point(0, getScreenHeight() - LayoutUtil.GetPixelByDIP(getActivity(), 80)); // 地图左下角位置
        rightTopPoint = new Point(getScreenWidth() - LayoutUtil.GetPixelByDIP(getActivity(), 50), 0); // 地图右上角位置
        leftCenterPoint = new Point(0, getScreenHeight() / 2); // 地图左中点
        rightCenterPoint = new Point(getScreenWidth(), getScreenHeight() / 2); // 地图右中点
    }

    @OnClick({R.id.search_layout, R.id.refresh_img, R.id.location_img, R.id.add_zoom, R.id.reduce_zoom, R.id.banner_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_layout: // 搜索
                MobclickAgent.onEvent(getActivity(), "map_search");
                startActivity(new Intent(getActivity(), StartSearchMapActivity.class));
                break;
            case R.id.refresh_img: //刷新
                MobclickAgent.onEvent(getActivity(), "map_flip");
                getMapData();
                break;
            case R.id.location_img: //定位
                getLocalOnce();
                break;
            case R.id.add_zoom: // 放大
                MobclickAgent.onEvent(getActivity(), "map_zoom");
                // Zoom in first raises changeZoom to the map minimum, then adds one; e.g. 2 with a
                // minimum of 3 becomes 3 and then 4.
                if (changeZoom < aMap.getMinZoomLevel()) {
                    changeZoom = aMap.getMinZoomLevel();
                }
                changeZoom += 1;
                aMap.moveCamera(CameraUpdateFactory.zoomTo(changeZoom));
                break;
            case R.id.reduce_zoom: // 缩小
                MobclickAgent.onEvent(getActivity(), "map_zoom");
                // Zoom out first lowers to the map maximum, then subtracts one, but only while
                // changeZoom is above 0; e.g. 20 with a maximum of 19 becomes 18.
                if (changeZoom > 0) {
                    if (changeZoom > aMap.getMaxZoomLevel()) {
                        changeZoom = aMap.getMaxZoomLevel();
                    }
                    changeZoom -= 1;
                }
                aMap.moveCamera(CameraUpdateFactory.zoomTo(changeZoom));
                break;
            case R.id.banner_layout:
                if (banner != null) {
                    BannerDetail detail = banner.getData().get(0);
                    if (detail != null) {
                        MobclickAgent.onEvent(getActivity(), "map_banner");
                        int type = detail.getBanner_type();
                        switch (type) {
                            case 0:
                                startActivity(DoctorInfoNewActivity.getStartIntent(getActivity(), detail.getThe_id()));
                                break;
                            case 1: // 动态详情
                                startActivity(CommentActivity.getStartIntent(getActivity(), detail.getThe_id(), false, -1));
                                break;
                            case 2: // 话题
                                // The keyword is wrapped in '#' on each side unless already
                                // present: "abc" and "#abc" both become "#abc#".
                                String go = "" + detail.getThe_keyword();
                                if (!go.startsWith("#")) {
                                    go = "#" + go;
                                }
                                if (!go.endsWith("#")) {
                                    go = go + "#";
                                }
                                startActivity(TopicMomentActivity.getStartIntent(getActivity(), go));
                                break;
                            case 100: // vip浏览器
                                startActivity(VipRechargeWebViewActivity.getStartIntent(getActivity(), detail.getLink(), true, true));
                                break;
                            case 101: // 普通浏览器
                                startActivity(CommonWebActivity.getStartIntent(getActivity(), detail.getLink(), detail.getShare_info()));
                                break;
                            case 102:
                                startActivity(VipRechargeWebViewActivity.getStartIntent(getActivity(), detail.getLink(), true, false));
                                break;
                            case 103:
                                startActivity(CommonWebActivity.getStartIntent(getActivity(), detail.getLink(), true));
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
        }
    }

    private void getLocalOnce() {
        // Builds a new one-shot, high-accuracy client that also asks for the address, with this
        // fragment as its listener; each call starts a fresh request.
        mLocationOption = new AMapLocationClientOption();
        mlocationClient = new AMapLocationClient(getActivity());
        mLocationOption.setNeedAddress(true); // 是否需要返回逆地址信息
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationListener(this);
        mLocationOption.setInterval(6000);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    public void registerListener() {
        // Hides the map's own zoom and scale controls, since the layout has its own buttons, and
        // registers this fragment for every map event it handles.
        uiSettings = aMap.getUiSettings();
        uiSettings.setLogoPosition(2);
        uiSettings.setZoomControlsEnabled(false); // 设置缩放按钮
        uiSettings.setScaleControlsEnabled(false);
        aMap.setLocationSource(this);// 设置定位监听
        // Enabling the location layer makes the map call activate with the listener used to draw
        // the user's position.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setOnMarkerClickListener(this);                 // 设置点击marker事件监听器
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMapClickListener(this); // 单击地图
        aMap.setOnCameraChangeListener(this); // 有任何改变 都会执行
        aMap.setOnMapTouchListener(this);   //获取是否按住了地图
    }

    @Override
    public void onResume() { // 重新绘制加载地图
        super.onResume();
        // The map view needs resume, pause, save-state and destroy passed on by hand to follow the
        // fragment's lifecycle.
        initBanner(); // banner 数据每次都加载
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() { // 暂停地图的绘制
        super.onPause();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters EventBus, then releases the location client, the post markers and the map
        // view; EventBus registration itself happens in onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
        if (markOverlay != null) {
            markOverlay.removeFromMap();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Town markers are marked by the TOWN title and carry a TownsDetail object; any other
        // marker is treated as a post marker.
        if (!StringUtil.isNullOrEmpty(marker.getTitle()) && TownMarkOverlay.TOWN.equals(marker.getTitle())) {
            hideBtView();
            TownsDetail mTownInfo = (TownsDetail) marker.getObject();
            startActivity(TownDetailActivity.getStartIntent(getActivity(), mTownInfo));
        } else {
            chooseMarker(marker);
        }
        // Returning true marks the click as handled by this fragment.
        return true;
    }

    /**
     * 选中某一个marker
     */
    private void chooseMarker(Marker marker) {
        // First finds the clicked marker's index in f, then shrinks the previously selected marker
        // by removing it and re-adding it unselected.
        int f = 0;
        ArrayList<Marker> markers = markOverlay.getmMarkers();
        for (int i = 0; i < markers.size(); i++) { // 这里的原因是 删除平移就会导致marker 之前的绑定关系出现异常，偶现
            if (marker != null && marker.equals(markers.get(i))) {
                f = i;
            }
        }
        Message msg = Message.obtain();
        msg.obj = marker;
        msg.what = 1;
        msg.arg1 = -1;
        if (markOverlay != null) {
            if (curChooseMarker >= 0) {
                markOverlay.removeFromMapSingle(markOverlay.getmMarkers().get(curChooseMarker));
                Marker marker1 = markOverlay.addToMapSingle(pointList.get(curChooseMarker), mZIndexValue, false);
                markers.set(curChooseMarker, marker1);
                // If the clicked marker was the one just replaced, the reference is swapped for
                // the new Marker so the search below can still find it by equals.
                if (f == curChooseMarker) {
                    marker = marker1;
                }
            }
            for (int i = 0; i < markers.size(); i++) {
                if (marker != null && marker.equals(markers.get(i))) {
                    msg.arg1 = i; // 已经选中的marker
                    curChooseMarker = i;
                    // The camera move below is caused by code, not by the user, so the next
                    // camera-finish callback must not hide the card pager or reload.
                    isAutoMove = true;
                    LatLng latLng = pointList.get(curChooseMarker).getLatLng();
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    break;
                }
            }
            // The message is sent even when no index matched; it then carries the old
            // curChooseMarker, so the handler enlarges that marker again.
            handler.sendMessage(msg);
        }
    }

    /**
     * 获取到用户的坐标
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // The first callback sets zoom 8.5 even when the fix failed, and changeZoom takes the zoom
        // the camera actually reached.
        if (isFirst) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(8.5f));
            changeZoom = aMap.getCameraPosition().zoom; // 记录当前的缩放比
            isFirst = false;
        }
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            if (mListener != null) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            }
            // Sets the location half of the two-flag gate; the handler starts the data load only
            // if the map has also finished loading.
            getLocationFinish = true;
            handler.sendEmptyMessage(3);
            currentLongitude = amapLocation.getLongitude(); // 当前的经纬度
            currentLatitude = amapLocation.getLatitude();
            // The old centre starts at the user's position, so the move threshold in
            // onCameraChangeFinish is measured from there until the first reload.
            oldLatitude = amapLocation.getLatitude(); // 给了地图中心点的一个默认值
            oldLongitude = amapLocation.getLongitude();
            mCurrentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            currentCoordinate = currentLatitude + "," + currentLongitude;
            if (aMap != null) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(mCurrentLatLng)); // 根据当前经纬度 移动到指定地区
            }
            coordinate = currentLatitude + "," + currentLongitude; // 获取数据时候需要
            if (isFirst) {
                isFirst = false;
            }
        }
    }

    /**
     * 获取地图数据，如果是地区，获取地区数据，如果是用户，获取用户数据
     */
    private void getMapData() {
        // The bounds are read from the current projection, so calling this before the map has a
        // size gives meaningless corners.
        if (aMap == null) {
            return;
        }
        // The corners come from the points set in initPoint, so the request covers the map minus
        // the strip that the cards and side controls cover.
        leftBottonLatLng = aMap.getProjection().fromScreenLocation(leftBottomPoint); // 这里获取的是地图除去底部的VP View 的高度外真实的可见区域
        rightTopLatLng = aMap.getProjection().fromScreenLocation(rightTopPoint);
        coordinate1 = leftBottonLatLng.latitude + "," + leftBottonLatLng.longitude + ";"
                + rightTopLatLng.latitude + "," + rightTopLatLng.longitude;
        if (townMarkOverlay != null) {
            townMarkOverlay.removeFromMap();
        }

        if (townList != null) {
            townList.clear();
        }

        if (markOverlay != null) {
            markOverlay.removeFromMap();
        }
        if (pointList != null) {
            pointList.clear();
        }
        // Town categories load towns first and then posts; other categories load only posts.
        if ("towns".equals(checkMomentType) || "recommend".equals(checkMomentType)) {
            getTownData(); // 加载地区
        }else{
            getVenders(); // 加载用户
        }
    }

    /**
     * 获取地区数据
     */
    private void getTownData() {
        // Clears the whole map before the towns request, so posts and towns are both drawn again
        // from empty.
        if (aMap != null) {
            aMap.clear();
        }
        new AccountTask().getMapTowns(getActivity(), new AsyncTaskListener<TownsBean>() {
            @Override
            public void onSuccess(TownsBean bean) {
                if (bean != null && bean.getItems() != null && bean.getItems().size() > 0) {
                    townList.addAll(bean.getItems());
                }
                addTownMarker();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows success or failure, so posts always load after the town step.
                getVenders(); // 获取完地区数据有获取用户数据
            }
        });
    }



    /**
     * 获取用户数据
     */

    private void getVenders() {
        // For town categories the map was already cleared in getTownData, so town markers already
        // drawn are kept here.
        if (aMap != null && !"towns".equals(checkMomentType) && !"recommend".equals(checkMomentType)) {
            aMap.clear();
        }
        // Requests up to 20 posts for the current category inside the bounds, continuing from the
        // paging cursor. onStart marks loading and spins the refresh icon.
        new AccountTask().getMapMoments(getActivity(), checkMomentType, coordinate1, 20, lastCommonMomentId, tagPageNum, new AsyncTaskListener<VendersCoordinateBean>() {
            @Override
            public void onStart() {
                super.onStart();
                isLoading = true;
                mRefreshImg.setImageResource(R.drawable.home_ref);
                startRotateAnim(mRefreshImg);
            }

            @Override
            public void onSuccess(final VendersCoordinateBean bean) {
                // A response for a category other than the one now selected is ignored, so a slow
                // reply after a tab switch cannot replace the new data.
                if (checkMomentType.equals(bean.getType())) {
                    // Saves the cursor just used as cur* and stores the next one, e.g. cursor ""
                    // becomes current and the response's id becomes the next.
                    curlastCommonMomentId = lastCommonMomentId;
                    lastCommonMomentId = bean.getLastCommonMomentId();
                    curPageNum = tagPageNum;
                    tagPageNum = bean.getTagPageNum();
                    isActive = bean.isActive();
                    curChooseMarker = -1;
                    chanceNumber = bean.getChanceNumber();
                    pointList.clear();
                    if (bean.getItems() != null && bean.getItems().size() > 0) {
                        pointList.addAll(bean.getItems());
                        new NickNameFilter<CoordinateBean>().filter(pointList);
                        // Markers are added only after every avatar load has called back, whether
                        // it succeeded or failed, counted against the response's item count.
                        final int[] loadedCount = {0};
                        for (final CoordinateBean coordinateBean : pointList) {
                            Glide.with(getActivity())
                                    .asBitmap()
                                    .load(ImageLoaderHelper.addCDN(getActivity(), coordinateBean.getAvatar()))
                                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation())
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .placeholder(R.drawable.circle_avatar)
                                    )
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            coordinateBean.setBitmap(resource);
                                            loadedCount[0]++;
                                            // The category is checked again because a tab switch
                                            // can happen while avatars are still loading.
                                            if (checkMomentType.equals(bean.getType()) && loadedCount[0] == bean.getItems().size()) {
                                                addMarker();
                                                reChooseMarker();
                                                isLoading = false;
                                            }
                                        }

                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            super.onLoadFailed(errorDrawable);
                                            loadedCount[0]++;
                                            if (checkMomentType.equals(bean.getType()) && loadedCount[0] == bean.getItems().size()) {
                                                addMarker();
                                                reChooseMarker();
                                                isLoading = false;
                                            }
                                        }
                                    });
                        }
                    } else {
                        isLoading = false;
                        if (aMap == null) {
                            return;
                        }
                    }
                    // Pager pages are built right away from pointList, before the avatar loads
                    // finish, so cards can appear ahead of their markers.
                    initVp();
                    initVpView();
                    if (viewPager != null) {
                        vpLayout.scrollTo(0, 0);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The refresh icon stops one second after the request ends.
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
     * 重新定位到click id 的 marker
     */
    private void reChooseMarker() {
        // Runs only when refreshMark left a user id; the first marker whose post belongs to that
        // user is selected, and the id is then cleared so this happens once.
        if (!TextUtils.isEmpty(callBackId)) {
            if ((markOverlay != null || markOverlay.getmMarkers() != null) && markOverlay.getmMarkers().size() != 0) {
                for (int i = 0; i < markOverlay.getmMarkers().size(); i++) {
                    CoordinateBean bean = (CoordinateBean) markOverlay.getmMarkers().get(i).getObject();
                    if (bean != null && callBackId.equals(bean.getUserId())) {
                        curChooseMarker = i;
                        chooseMarker(markOverlay.getmMarkers().get(i));
                        break;
                    }
                }
                callBackId = "";
            }
        }
    }

    @Override
    public void onMapLoaded() { // 地图加载完毕
        // Sets the map half of the two-flag gate checked by handler message 3.
        mapLoadFinish = true;
        handler.sendEmptyMessage(3);
    }

    /**
     * create markerOptions which are based on pointlist
     */
    public void addMarker() {
        // Each call removes the old post overlay and builds a new one around the last camera
        // centre. Every point is drawn unselected, in pointList order, which is what keeps marker
        // indexes equal to pointList indexes.
        if (markOverlay != null) {
            markOverlay.removeFromMap();
        }
        markOverlay = new NewMarkOverlay(getActivity(), aMap, mCenterLatlng);
        markOverlay.initPointList(pointList, townList);
        markOverlay.addToMap(false);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    LatLng mCenterLatlng;

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if(null != cameraPosition){
            // A code-driven move, such as selecting a marker, keeps the card pager open.
            if(!isAutoMove){
                hideBtView(); // 每次移动地图的时候 隐藏底部弹窗
            }
            changeZoom = aMap.getCameraPosition().zoom; //获取缩放比例
            LatLng target = cameraPosition.target;
            shopLatitude = target.latitude; // 地图中心点纬度
            shopLongitude = target.longitude;// 地图中心点经度
            mCenterLatlng = new LatLng(shopLatitude, shopLongitude);
            LatLng leftLatLng = aMap.getProjection().fromScreenLocation(leftCenterPoint); // 地图 左中点的经纬度
            LatLng rightLatLng = aMap.getProjection().fromScreenLocation(rightCenterPoint); // 地图 右中点的经纬度
            // The threshold is a quarter of the map's width in metres, from the distance between
            // the left and right middle points; a 40,000 m width gives 10,000 m.
            double distance = getDistance(leftLatLng.latitude, leftLatLng.longitude, rightLatLng.latitude, rightLatLng.longitude) / 4d; // 判断是否自动移动
            coordinate = shopLatitude + "," + shopLongitude;
            // A centre within the threshold of the last reload centre never reloads; with a 10,000
            // m threshold, a 6,000 m move leaves the data as it is.
            if (getDistance(oldLatitude, oldLongitude, shopLatitude, shopLongitude) < distance) { // 移动距离小于 四分之一的时候 不刷新
                isAutoMove = false;
            } else {
                // A large move with no touch since the last reload returns early, leaving the old
                // centre, paging and isAutoMove as they are.
                if (!isChange) {
                    return;
                }
                oldLatitude = target.latitude;
                oldLongitude = target.longitude;
                lastCommonMomentId = "";
                curlastCommonMomentId = "";
                tagPageNum = -1;
                curPageNum = -1;
                // Past the threshold and after a touch, the new centre becomes the reference and
                // paging restarts; the load is skipped for towns, during a load or for a
                // code-driven move.
                if (!checkMomentType.equals("towns") && !isLoading && !isAutoMove) { // 不是地区 才加载数据、
                    // 如果没有在加载数据，是手动移动不是自动移动 才加载新数据
                    getMapData();
                }
                isAutoMove = false;
                isChange = false;
            }
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Any touch marks the next large camera move as made by the user, which is required for a
        // reload.
        isChange = true;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Called by the map's location layer; the listener is kept to draw the position. A client
        // is created only if none exists, so a client from getLocalOnce is reused rather than
        // replaced.
        mListener = onLocationChangedListener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setOnceLocation(true);
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops and destroys the client and clears it, so a later activate creates a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 屏幕宽
     */
    protected int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 屏幕高
     */
    protected int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    private DisplayImageOptions mDisplayImageOptions;

    private void startRotateAnim(View view) {
        // Turns the icon about its own centre, one turn per 500ms, repeating until stopRotateAnim
        // clears it.
        RotateAnimation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);
        if (view != null) {
            view.clearAnimation();
            view.startAnimation(animation);
        }
    }

    private void stopRotateAnim(View view) {
        if (view.getAnimation() != null) {
            view.clearAnimation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is checked first because onStart runs again each time the fragment becomes
        // visible.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void refreshMark(RefreshMark refreshMark) {
        // Type 1 reloads the page now shown by rolling the cursor back to the cur* values, then
        // reChooseMarker selects that user's marker once the markers are drawn.
        if (refreshMark != null && refreshMark.getType() == 1) {
            callBackId = refreshMark.getUserId();
            lastCommonMomentId = curlastCommonMomentId;
            tagPageNum = curPageNum;
            getMapData();
        }
    }

    DisplayImageOptions mDisplayImageO = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
    DisplayImageOptions mDisplayImage = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.default_avatar);
    /**
     * Shared by every card's body and avatar; it opens the post of curChooseMarker, not of the
     * card's own index.
     */
    View.OnClickListener btlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickIntent();
        }
    };
    int unreadToggleNum = 0;
    // 每500毫秒发送一次未读数事件，未读数在0和5之间交替
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EventB eventB = new EventB();
            eventB.setType(6);
            eventB.setHxUnReadMsgNum(unreadToggleNum);
            if (unreadToggleNum == 0) {
                unreadToggleNum = 5;
            } else {
                unreadToggleNum = 0;
            }
            EventBus.getDefault().post(eventB);
            handler1.sendEmptyMessageDelayed(0, 500L);
        }
    };

    /**
     * 更新 bottom vp 数据
     */
    private void initVpView() {
        // Inflates one card per point in pointList order, so page i shows point i, then restores
        // the selected page if it is still in range.
        mVpList.clear();
        for (int i = 0; i < pointList.size(); i++) {
            View view = View.inflate(getActivity(), R.layout.layout_business_bottom_item, null);
            initVpViewData(view, i);
            mVpList.add(view);
        }
        MyPagerAdapter adapter = new MyPagerAdapter(mVpList);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (curChooseMarker >= 0 && curChooseMarker < mVpList.size()) {
            viewPager.setCurrentItem(curChooseMarker);
        }
    }

    private void initVpViewData(View view, int i) {
        // Returns without filling the card when i is outside pointList.
        if (i < 0 || pointList == null || pointList.size() <= i) {
            return;
        }
        TextView mNameTv = (TextView) view.findViewById(R.id.name);
        ImageView mAvatarIv = (ImageView) view.findViewById(R.id.avatar);
        TextView mDetailTv = (TextView) view.findViewById(R.id.detail);
        CoordinateBean coordinateBean = pointList.get(i);
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(getActivity(), coordinateBean.getAvatar()), mAvatarIv, mDisplayImageO);
        mNameTv.setText(coordinateBean.getName());
        TextView mRedTv = (TextView) view.findViewById(R.id.get_red_in_main);
        TextView mShareTv = (TextView) view.findViewById(R.id.share);
        TextView mCommentTv = (TextView) view.findViewById(R.id.comment);
        TextView mZanTv = (TextView) view.findViewById(R.id.zan);
        View fatherView = view.findViewById(R.id.father_layout);
        ImageView mImageView = (ImageView) view.findViewById(R.id.image);
        ImageView mVideoImg = (ImageView) view.findViewById(R.id.video_img);
        ImageView mBigVipImg = (ImageView) view.findViewById(R.id.big_vip);
        TextView mPictureSize = (TextView) view.findViewById(R.id.picture_size);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frame_image_layout);
        // Status 0 hides the badge and 200 shows it; any other status leaves the badge as
        // inflated.
        if (coordinateBean.getCelebrity() != null) {
            if (coordinateBean.getCelebrity().getStatus() == 0) {
                mBigVipImg.setVisibility(View.GONE);
            } else if (200 == coordinateBean.getCelebrity().getStatus()) {
                mBigVipImg.setVisibility(View.VISIBLE);
            }
        }
        frameLayout.setVisibility(View.VISIBLE);
        final CoordinateBean.momentInfo momentInfo = coordinateBean.getMomentInfo();
        if (momentInfo != null) {
            TextView mDateTv = (TextView) view.findViewById(R.id.date);

            mPictureSize.setText(String.format(getString(R.string.map_card_size), "" + momentInfo.getMomentPicCount()));
            // A video post shows its cover image and the video icon and hides the picture count.
            if (momentInfo.getVideos() != null && momentInfo.getVideos().size() != 0) { // 如果是视频不显示size
                mVideoImg.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.VISIBLE);
                mPictureSize.setVisibility(View.GONE);
                ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(getActivity(),momentInfo.getVideos().get(0),true) + "?vframe/jpg/offset/0",
                        mImageView, mDisplayImage);
            } else {
                mVideoImg.setVisibility(View.GONE);
                if (momentInfo.getPics() != null && momentInfo.getPics().size() > 0) {
                    // The picture count is shown only for two or more pictures. A URL starting
                    // with "http" is loaded as given; anything else goes through addCDN first.
                    if (momentInfo.getPics().size() > 1) {
                        mPictureSize.setVisibility(View.VISIBLE);
                    } else {
                        mPictureSize.setVisibility(View.GONE);
                    }
                    mImageView.setVisibility(View.VISIBLE);
                    if(!StringUtil.isNullOrEmpty(momentInfo.getPics().get(0)) && momentInfo.getPics().get(0).startsWith("http")){
                        new GlideHelper().LoadGifImage(getActivity(), momentInfo.getPics().get(0),mImageView);
                    }else{
                        new GlideHelper().LoadGifImage(getActivity(), ImageLoaderHelper.addCDN(getActivity(),momentInfo.getPics().get(0),true),mImageView);
                    }
                } else {
                    mImageView.setVisibility(View.GONE);
                    mPictureSize.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);
                }
            }
            mDetailTv.setText(StringUtil.isNullOrEmpty(coordinateBean.getCurrentMoment()) ? "分享图片" : coordinateBean.getCurrentMoment());
            // updatedAt is parsed with Long.valueOf, which throws NumberFormatException if it is
            // not a whole number.
            mDateTv.setText(DateUtils.getDocTimeFormatText(Long.valueOf(momentInfo.getUpdatedAt())));
            // Zero counts show as empty text rather than "0".
            mShareTv.setText(momentInfo.getSharedCount() > 0 ? momentInfo.getSharedCount() + "" : "");
            mCommentTv.setText(momentInfo.getCommentCount() > 0 ? momentInfo.getCommentCount() + "" : "");
            mZanTv.setText(momentInfo.getZanCount() > 0 ? momentInfo.getZanCount() + "" : "");
        }
        // Checked in order: red paper with chances left, then hongbao, then red paper with a
        // negative chance count. Red paper 2 with chance 0 and hongbao 0 matches none and shows
        // empty text.
        if (coordinateBean.getRedPaperNumber() > 0 && chanceNumber > 0) {
            mRedTv.setText("查看动态得红包");

        } else if (coordinateBean.getHongbaoNumber() > 0) {
            mRedTv.setText("转发动态得红包");
        } else if (coordinateBean.getRedPaperNumber() > 0 && chanceNumber < 0) {
            mRedTv.setText("红包领取机会已用完");
        } else {
            mRedTv.setText("");
        }
        fatherView.setOnClickListener(btlistener);
        mAvatarIv.setOnClickListener(btlistener);

    }

    /**
     * vp 和 底部View 跳转
     */
    private void clickIntent() {
        // Does nothing with no selection or an index past pointList; posts without moment info
        // open nothing.
        if (curChooseMarker >= 0 && pointList.size() > curChooseMarker) {
            CoordinateBean coordinateBean = pointList.get(curChooseMarker);
            // Any exception while building or starting the intent is swallowed, so the tap simply
            // has no effect.
            try {
                if (coordinateBean.getMomentInfo() != null) {
                    startActivity(CommentActivity.getStartIntent(getActivity(), coordinateBean.getUserId(), coordinateBean.getMomentInfo().getId(), false, -1, coordinateBean.getRedPaperNumber(), isActive, chanceNumber));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 动画显示 底部 vp
     */
    private void showBtView() {
        // The visibility check keeps repeated calls from replaying the slide-in animation.
        if (viewPager != null && viewPager.getVisibility() != View.VISIBLE) {
            btViewIsShow = true;
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_in);
            viewPager.startAnimation(anim);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports the last state set by showBtView or hideBtView, so it can be read from outside the
     * fragment.
     */
    public boolean bottomViewIsShow() {
        return btViewIsShow;
    }
    public void hideBtView() {
        // Only runs when the pager is not already gone, so the slide-out and the marker shrink
        // happen once per hide.
        if (viewPager != null && viewPager.getVisibility() != View.GONE) {
            btViewIsShow = false;
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_out);
            viewPager.startAnimation(anim);
            viewPager.setVisibility(View.GONE);
            // The index must be inside both the marker list and the point list. Hiding
            // also redraws the selected marker small, but curChooseMarker stays set.
            if (curChooseMarker >= 0 && markOverlay.getmMarkers().size() > curChooseMarker && pointList.size() > curChooseMarker) {
                markOverlay.removeFromMapSingle(markOverlay.getmMarkers().get(curChooseMarker));
                Marker marker1 = markOverlay.addToMapSingle(pointList.get(curChooseMarker), mZIndexValue, false);
                markOverlay.getmMarkers().set(curChooseMarker, marker1);
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map closes the card pager and shrinks the selected marker.
        hideBtView();
    }

    private static double rad(double d)
    {
        // Degrees to radians; 180 gives π.
        return d * Math.PI / 180.0;
    }


    public static double getDistance(double longitude1,double latitude1,double longitude2,double latitude2){
        double Lat1 = rad(latitude1); // 纬度
        double Lat2 = rad(latitude2);
        // Haversine formula: a and b are the latitude and longitude differences in radians. The
        // central angle is then multiplied by EARTH_RADIUS, given in metres.
        double a = Lat1 - Lat2;//两点纬度之差
        double b = rad(longitude1) - rad(longitude2); //经度之差
        //计算两点距离的公式
        double s = 2 * Math.asin(Math.sqrt( Math.pow(Math.sin(a / 2), 2) + Math.cos(Lat1 ) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));
        //弧长乘地球半径，返回单位：米
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000;
        return s;
    }
}

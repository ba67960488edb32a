/*
 * Shows a paged list of venues with member coupons for one city, filtered by a two-level category
 * picker and a sort choice. The user can claim a coupon and view it in a QR dialog. The city and
 * coordinate come first from the launch intent, then from a one-shot AMap location fix. The
 * category tree is read from UserManager's cached shop-type data. Every filter change goes through
 * LoadDataBySelect, which resets the page to 0 and calls LoadDataFromNet with the current
 * cityName, shopType, shopSubType, sortBy and coordinate. Coupon taps pass a membership-balance
 * check and a confirmation dialog before the claim. Results from the detail, city and recharge
 * screens, and EventBus events, patch or reload the list.
 */
package com.lorriza.docchat.c.ui.citypay;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.BusiCoupon;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.QrcodeCoupon;
import com.lorriza.docchat.c.bean.ShopTypeByVersion;
import com.lorriza.docchat.c.bean.ShopTypeVerList;
import com.lorriza.docchat.c.bean.VendersBean;
import com.lorriza.docchat.c.bean.VendersItem;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.ListObjActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.jsview.VipRechargeWebViewActivity;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.NumberUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.CustomDialog;
import com.lorriza.docchat.c.view.QtDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The list base class supplies mList, mAdapter, mPageNum and the listener that LoadDataFromNet
 * passes on. The AMap interface routes the location fix to onLocationChanged.
 */
public class VipAreaActivity extends ListObjActivity<VendersItem, VendersBean> implements AMapLocationListener {
    @Bind(R.id.city)
    TextView mCityTv;
    @Bind(R.id.classity_layout)
    LinearLayout mClassityLayout;
    @Bind(R.id.sort_layout)
    LinearLayout mSortLayout;
    @Bind(R.id.first_type)
    ListView mFirstLv;
    @Bind(R.id.second_type)
    ListView mSecondLv;
    @Bind(R.id.sort)
    TextView mSortTv;
    @Bind(R.id.classity)
    TextView mClassItyTv;
    @Bind(R.id.sort_list)
    ListView mSortLv;
    private FirstTypeAdapter FirstAdapter;
    private SecTypeAdapter SecAdapter;
    /**
     * QR image size in pixels, computed once in onCreate from QR_IMAGE_SIZE in dp and passed to
     * QtDialog.
     */
    int imageWidth = 0;
    private static final int QR_IMAGE_SIZE = 120;
    /**
     * Size handed to QtDialog along with the venue avatar URL.
     */
    private static final int CENTER_IMG_SIZE = 30;

    /**
     * Copied from each page response in succOtherSet. It is false until the first response
     * arrives, so a coupon tap before then goes to hasLessLimit.
     */
    private boolean hasMembershipBalance;
    private List<ShopTypeVerList> mFirstList = new ArrayList<>();
    private List<String> mSecondList = new ArrayList<>();
    private List<String> mSortList = new ArrayList<>();
    /**
     * Row indexes highlighted in the three pickers. selectedFirst starts at 0, so the first
     * category shows as selected. selectedSecond uses -1 to mean no subcategory is picked.
     */
    private int selectedFirst = 0;
    private int selectedSecond = -1;
    private int selectedSort = 0;

    private String cityName;

    /**
     * These display labels double as switch cases in the sort list's click handler, which maps
     * each label to the value placed in sortBy.
     */
    private static final String DISTANCE_SORT = "离我最近";
    private static final String AUTO_SORT = "智能排序";
    private static final String HOT_SORT = "人气最高";

    /**
     * Filter values sent as-is by LoadDataFromNet. They start empty and change only through the
     * picker handlers.
     */
    private String shopType = "";
    private String shopSubType = "";
    private String sortBy = "";
    String locationAddress;
    Dialog dialog;

    @Override
    protected void somethingInTheWay() {
        mCityTv.setText(cityName);
    }

    /**
     * Holds the intent's coordinate until a location fix replaces it with "latitude,longitude".
     */
    private String coordinate = "";

    private SortAdapter sortAdapter;
    ShopTypeByVersion shopTypeByVersion;
    AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * The extra keys written here are the ones onCreate reads back.
     */
    public static Intent getStartIntent(Context context, String coordinate, String cityName) {
        Intent intent = new Intent(context, VipAreaActivity.class);
        intent.putExtra("coordinate", coordinate);
        intent.putExtra("cityname", cityName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either value is null if the caller left out the extra.
        coordinate = getIntent().getStringExtra("coordinate");
        cityName = getIntent().getStringExtra("cityname");
        setContentView(R.layout.activity_vip_area);
        // Binding must come before initData, which sets adapters on the bound ListViews.
        ButterKnife.bind(this);
        setMode(MODE_NONE);
        setTopRightBg(R.drawable.list_search);
        setTitleText(R.string.vip_area);
        imageWidth = LayoutUtil.GetPixelByDIP(this, QR_IMAGE_SIZE);
        initData();
        // Without the fine-location permission, the fix is requested only after the permission
        // dialog returns, through onRequestPermissionsResult with request code 1.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            getLocalOnce();
        }
        // Runs after initData because the item handlers use the adapters created there.
        initListener();
    }

    /**
     * 获取位置坐标，一次拿到
     */
    private void getLocalOnce() {
        // Asks AMap for a single high-accuracy fix with address data, so that getCity is filled in
        // onLocationChanged. Because of setOnceLocation, the client stops after one result.
        mLocationOption = new AMapLocationClientOption();
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }


    private void initListener() {
        // Picking a top category clears the subcategory selection and shopSubType, refills the
        // second list from the same index, and takes the category name as shopType. The list
        // reloads at once only for the all-categories entry; for any other category, loading waits
        // until a subcategory is tapped.
        mFirstLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FirstAdapter.setSelectedPosition(position);
                selectedFirst = position;
                selectedSecond = -1;
                SecAdapter.setSelectedPosition(selectedSecond);
                FirstAdapter.notifyDataSetChanged();
                setSecList(position);
                shopType = mFirstList.get(position).getName();
                shopSubType = "";
                if ("全部分类".equals(shopType)) {
                    mClassItyTv.setText("全部分类");
                    //是全部分类的时候需要向服务器请求数据
                    LoadDataBySelect();
                }

            }
        });
        // A subcategory tap stores the tapped string as shopSubType and reloads the list through
        // LoadDataBySelect.
        mSecondLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shopSubType = mSecondList.get(position);
                SecAdapter.setSelectedPosition(position);
                selectedFirst = position;
                SecAdapter.notifyDataSetChanged();
                if (selectedFirst >= 0) {
                    mClassItyTv.setText(mSecondList.get(selectedFirst));
                }
                LoadDataBySelect();
            }
        });
        mSortLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSort = position;
                sortAdapter.setSelectedPosition(selectedSort);
                sortAdapter.notifyDataSetChanged();
                // Maps the tapped label to the server value. For example, position 1 is
                // DISTANCE_SORT and gives "distance". AUTO_SORT falls through to default and
                // leaves sortBy empty.
                switch (mSortList.get(position)) {
                    case DISTANCE_SORT:
                        sortBy = "distance";
                        break;
                    case HOT_SORT:
                        sortBy = "hot";
                        break;
                    default:
                        sortBy = "";
                        break;
                }
                mSortTv.setText(mSortList.get(position));
                LoadDataBySelect();
            }
        });
    }

    /**
     * Relies on mFirstList holding the same items in the same order as
     * shopTypeByVersion.getItems(), which initData ensures. If that index has no subType list, the
     * second list stays empty.
     */
    private void setSecList(int position) {
        mSecondList.clear();
        if (shopTypeByVersion != null && shopTypeByVersion.getItems() != null && shopTypeByVersion.getItems().size() > position
                && shopTypeByVersion.getItems().get(position).getSubType() != null) {
            mSecondList.addAll(shopTypeByVersion.getItems().get(position).getSubType());
            SecAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sort labels are added in the order AUTO, DISTANCE, HOT. This makes selectedSort 0 highlight
     * AUTO_SORT, which matches the initial empty sortBy.
     */
    private void initData() {
        mSortList.add(AUTO_SORT);
        mSortList.add(DISTANCE_SORT);
        mSortList.add(HOT_SORT);
        shopTypeByVersion = UserManager.getInstance().getmCurrentShopTypeByVersion();
        // When no shop-type tree is cached, the first list stays empty and the category picker
        // shows no rows.
        if (shopTypeByVersion != null && UserManager.getInstance().getmCurrentShopTypeByVersion().getItems() != null) {
            mFirstList.addAll(UserManager.getInstance().getmCurrentShopTypeByVersion().getItems());
        }
        FirstAdapter = new FirstTypeAdapter(mActivity, mFirstList);
        FirstAdapter.setSelectedPosition(selectedFirst);
        mFirstLv.setAdapter(FirstAdapter);
        SecAdapter = new SecTypeAdapter(mActivity, mSecondList);
        mSecondLv.setAdapter(SecAdapter);
        sortAdapter = new SortAdapter(mActivity, mSortList);
        sortAdapter.setSelectedPosition(selectedSort);
        mSortLv.setAdapter(sortAdapter);


    }

    @Override
    public void clickRightBtn() {

    }

    /**
     * On success, the same item is removed and reinserted at its position with the reminded flag
     * set, then the list refreshes and the confirmation dialog opens. position must still point at
     * that item when the response arrives. On failure, the server message is shown as a toast.
     */
    private void remindShop(final VendersItem vendersItem, final int position) {
        new AccountTask().getRemindingSendStamps(mActivity, UserManager.getInstance().getUserId(), vendersItem.getId(), new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                if (mList != null) {
                    mList.remove(position);
                    vendersItem.setIsShopReminded(true);
                    mList.add(position, vendersItem);
                    mAdapter.notifyDataSetChanged();
                    remindDialog();
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
            }
        });
    }

    /**
     * A single OK button, which only dismisses the dialog.
     */
    private void remindDialog() {
        if (mActivity != null) {
            new CustomDialog(mActivity)
                    .setMessage(getString(R.string.vip_area_remind_dialog_message))
                    .setNegativeButton(R.string.vip_area_remind_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null && mActivity != null) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .show();
        }

    }

    /**
     * Fetches the member balance and compares it with the coupon value as floats. A balance of 5.0
     * against a value of 10 opens the top-up dialog. A balance of 10.0 against 10 is not less, so
     * the claim confirmation opens.
     */
    private void getVipStatus(final String id, final float value, final int position, final String couponRule, final String couponValidTimeDes) {
        new AccountTask().getMemberShipInfo(VipAreaActivity.this, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                JsonObject jsonObject = bean.getAsJsonObject();
                if (jsonObject != null && jsonObject.has("balance")) {
                    float currentVip = jsonObject.get("balance").getAsFloat();
                    if (currentVip < value) {
                        hasLessLimit();
                    } else {
                        receiverCoupon(id, value, position, couponRule, couponValidTimeDes);
                    }
                } else {
                    // A response without a "balance" key shows a toast and neither dialog.
                    showToast("获取会员余额失败");
                }

            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast("" + bean.getMsg());
            }
        });
    }

    /**
     * Offers a recharge: the positive button opens the recharge page through startPayActivity, and
     * cancel only dismisses.
     */
    private void hasLessLimit() {
        if (mActivity != null) {
            new CustomDialog(mActivity)
                    .setMessage(getString(R.string.vip_area_limit_none_money))
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null && mActivity != null) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .setPositiveButton(R.string.vip_area_limit_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startPayActivity();
                        }
                    })
                    .show();
        }
    }

    /**
     * Request codes used with startActivityForResult. The search screen is also started with
     * RECHARGE_SUCC, so an OK result from search reloads the list as well.
     */
    private static final int RECHARGE_SUCC = 34;
    private static final int SELECT_CITY = 33;

    /**
     * Only RESULT_OK results are handled. The recharge and city results reload from page 0. The
     * result from the detail screen patches one row in place without a request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RECHARGE_SUCC) {
                mPageNum = 0;
                LoadDataFromNet();//会员充值需要刷新界面
            } else if (requestCode == SELECT_CITY) {
                cityName = data.getStringExtra("cityname");
                mCityTv.setText(cityName);
                mPageNum = 0;
                LoadDataFromNet();
            } else if (requestCode == AppConstants.REQUEST_VIP_BACK_FROM_DOCTOR) {
                mPageNum = 0;
                // The default of -1 makes a missing position fail the bounds check, so no row is
                // changed.
                int pos = data.getIntExtra("position", -1);
                boolean isShopRemind = data.getBooleanExtra("IsShopReminded", false);
                boolean isHasGotCoupon = data.getBooleanExtra("HasGotCoupon", false);
                boolean isHasCouponUsed = data.getBooleanExtra("HasCouponUsed", false);
                BusiCoupon busiCoupon = (BusiCoupon) data.getSerializableExtra("busiCoupon");
                if (pos >= 0 && mList.size() > pos) {
                    VendersItem vendersItem = mList.get(pos);
                    if (vendersItem != null) {
                        vendersItem.setHasCouponUsed(isHasCouponUsed);
                        vendersItem.setIsShopReminded(isShopRemind);
                        vendersItem.setHasGotCoupon(isHasGotCoupon);
                        // Coupon fields and the remaining count are copied only when both the row
                        // and the returned BusiCoupon carry a user coupon. The three flags above
                        // are applied in either case.
                        if (vendersItem.getUserCoupon() != null && busiCoupon != null && busiCoupon.getUserCoupon() != null) {
                            vendersItem.getUserCoupon().setAvatar(busiCoupon.getUserCoupon().getAvatar());
                            vendersItem.getUserCoupon().setCreatedAt(busiCoupon.getUserCoupon().getCreatedAt());
                            vendersItem.getUserCoupon().setDesc(busiCoupon.getUserCoupon().getDesc());
                            vendersItem.getUserCoupon().setQrDesc(busiCoupon.getUserCoupon().getDesc());
                            vendersItem.getUserCoupon().setUnionCode(busiCoupon.getUserCoupon().getUnionCode());
                            vendersItem.getUserCoupon().setExpiredAt(busiCoupon.getUserCoupon().getExpiredAt());
                            vendersItem.getUserCoupon().setQrUrl(busiCoupon.getUserCoupon().getQrUrl());
                            vendersItem.getUserCoupon().setRmb(busiCoupon.getUserCoupon().getRmb());
                            vendersItem.setRemainMemberSize(busiCoupon.getRemainMemberSize());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Keeps the first item for each id and drops later repeats, preserving order. For example, ids
     * a, b, a, c give a, b, c. HashSet accepts a single null, so only the first item with a null
     * id is kept.
     */
    @Override
    protected List<VendersItem> filterList(List<VendersItem> mList) {
        List<VendersItem> list = new ArrayList<>();
        Set<String> set = new HashSet<>();
        Iterator<VendersItem> iterator = mList.iterator();
        VendersItem item;
        while (iterator.hasNext()) {
            item = iterator.next();
            if (set.add(item.getId())) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Requests page mPageNum with 20 items, using the current filter fields and a fixed "all"
     * argument. The result goes to the base class's listener.
     */
    @Override
    protected void LoadDataFromNet() {
        new AccountTask().getShopByType(mActivity, mPageNum, 20, cityName,
                shopType, shopSubType, sortBy, coordinate, "all", listener);
    }

    @Override
    protected void initAdapter() {
        // mCouponLayoutListener is passed to the adapter so that taps on a row's info area or
        // coupon button come back to this activity.
        mAdapter = new VipAreaAdapter(mActivity, mList, mCouponLayoutListener);
    }

    @Override
    protected String retryViewInfo() {
        return getString(R.string.vip_area_empty);
    }

    @Override
    protected void succOtherSet(VendersBean bean) {
        // A null page leaves the previous balance flag unchanged.
        super.succOtherSet(bean);
        if (bean != null) {
            hasMembershipBalance = bean.isHasMembershipBalance();
        }
    }

    /**
     * Fills VIP_RECHARGE_URL with the URL-encoded user id and the session token. Nothing happens
     * when no user is logged in. The RECHARGE_SUCC request code makes a successful return reload
     * the list.
     */
    private void startPayActivity() {
        if (UserManager.getInstance().getCurrentUser() != null) {
            startActivityForResult(
                    VipRechargeWebViewActivity.getStartIntent(this, String.format(APIConstant.VIP_RECHARGE_URL, StringUtil.encodeUTF8
                                    (UserManager.getInstance().getUserId()),
                            UserManager.getInstance().getCurrentUser().getSessionToken())),
                    RECHARGE_SUCC);
        }
    }

    /**
     * Confirmation dialog showing the amount to deduct, formatted by NumberUtils, together with
     * the coupon rule and the validity text. The positive button goes on to gotCoupon.
     */
    private void receiverCoupon(final String venderId, final float couponValue, final int position, final String couponRule, final String canUseDate) {
        String message = "本次领券扣除额度:%s元\n代金券使用规则:%s\n代金券有效期:%s";
        if (mActivity != null) {
            new CustomDialog(mActivity).setTitle(getString(R.string.vip_area_receiver_title))
                    .setMessage(String.format(message, NumberUtils.formatForDiscount(couponValue), couponRule, canUseDate))
                    .setMessageCenter(false)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gotCoupon(venderId, couponValue, position);
                        }
                    })
                    .show();
        }
    }

    /**
     * Nothing happens if the position is out of range or a claimed row has no user coupon object.
     * The network claim is only made when the coupon has not been taken yet.
     */
    private void gotCoupon(final String venderId, final float couponValue, final int position) {
        if (mList != null && mList.size() > position && mList.get(position) != null) {
            final QrcodeCoupon qrcodeCoupon = mList.get(position).getUserCoupon();
            if (qrcodeCoupon != null || !mList.get(position).isHasGotCoupon()) {
                // A coupon the user already holds is shown again from the stored data, with no
                // network call.
                if (mList.get(position).isHasGotCoupon()) {
                    setQrCodeCoupon(position, qrcodeCoupon);
                } else {
                    // Claims the coupon on the server. The returned coupon is stored in the row
                    // and opened as a QR dialog.
                    new AccountTask().gotCoupon(mActivity, venderId, couponValue, new AsyncTaskListener<QrcodeCoupon>() {
                        @Override
                        public void onSuccess(QrcodeCoupon bean) {
                            showToast(R.string.get_coupon_succ);
                            setQrCodeCoupon(position, bean);
                        }

                        @Override
                        public void onFailure(FailureBean bean) {
                            ToastUtil.showToast(VipAreaActivity.this, bean.getMsg());
                            super.onFailure(bean);
                        }
                    });
                }
            }
        }
    }

    /**
     * A null coupon changes nothing. Otherwise the coupon is stored in the row, the row is marked
     * as claimed, and the QR dialog is shown.
     */
    void setQrCodeCoupon(int position, QrcodeCoupon qrcodeCoupon) {
        if (qrcodeCoupon != null) {
            mList.get(position).setUserCoupon(qrcodeCoupon);
            // The remaining count drops only on the first claim and never goes below 0. For
            // example, 3 becomes 2, and 0 stays 0. This check must run before
            // setHasGotCoupon(true) below, or the count would never drop.
            if (!mList.get(position).isHasGotCoupon()) {
                mList.get(position).setRemainMemberSize(mList.get(position).getRemainMemberSize() >= 1 ? mList.get(position).getRemainMemberSize() - 1 : 0);
            }
            mList.get(position).setHasGotCoupon(true);
            mAdapter.notifyDataSetChanged();
            // The dialog is kept in a field so that onRefresh can dismiss it when the coupon is
            // reported as used.
            if (mActivity != null)
                dialog = new QtDialog().showDialog(VipAreaActivity.this, qrcodeCoupon.getQrUrl(), ImageLoaderHelper.addCDN(VipAreaActivity.this, qrcodeCoupon.getAvatar()),
                        CENTER_IMG_SIZE, imageWidth, true, qrcodeCoupon.getRmb() + "", qrcodeCoupon.getQrDesc(), qrcodeCoupon.getUnionCode(), qrcodeCoupon.getDesc());
        }
    }


    /**
     * The row index comes from the view's R.id.position tag and must be an Integer, or the cast
     * fails. For the coupon button, the branches run in this order: with no balance flag, open the
     * top-up dialog; if the coupon is already claimed, show it again; if places remain, check the
     * balance; otherwise send the venue a reminder.
     */
    private View.OnClickListener mCouponLayoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int clickPosition = (int) v.getTag(R.id.position);
            final VendersItem vendersItem = mList.get(clickPosition);
            switch (v.getId()) {
                case R.id.info_layout:
                    // The REQUEST_VIP_BACK_FROM_DOCTOR code lets onActivityResult apply the detail
                    // screen's coupon state to the list.
                    startActivityForResult(DoctorInfoNewActivity.getStartIntent(mActivity, vendersItem.getId()), AppConstants.REQUEST_VIP_BACK_FROM_DOCTOR);
                    break;
                case R.id.coupon_btn:
                    if (vendersItem != null) {
                        if (hasMembershipBalance) {
                            if (vendersItem.isHasGotCoupon()) {
                                gotCoupon(vendersItem.getId(), vendersItem.getCouponValue(), clickPosition);
                            } else {
                                if (vendersItem.getRemainMemberSize() > 0) {
                                    getVipStatus(vendersItem.getId(), vendersItem.getCouponValue(), clickPosition,
                                            vendersItem.getCouponRule(), vendersItem.getCouponValidTimeDes());
                                } else {
                                    remindShop(vendersItem, clickPosition);
                                }
                            }
                        } else {
                            hasLessLimit();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is true while this screen is resumed and is cleared in onPause.
        MyApplication.canShowQr = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.canShowQr = false;
    }

    @Override
    protected void showRetryFansView() {
        mLoadingHelper.showRetryView(mActivity, getString(R.string.vip_area_empty), R.drawable.favorites_non);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus throws if the same
        // subscriber registers twice, so registration is checked first. Unregistering happens only
        // in onDestroy, so events still arrive while the activity is stopped.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // Releases the AMap client created by getLocalOnce, if a fix was ever requested.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    @Subscribe
    public void onRefresh(EventB eventB) {
        if (eventB != null) {
            // For event type 5, any open QR dialog is closed. Then the first row whose user coupon
            // has the union code given in the message is marked used. An empty message or an empty
            // list changes no row.
            switch (eventB.getType()) {
                case 5:
                    if (this != null && getDialog() != null && getDialog().isShowing()) {
                        getDialog().dismiss();
                    }
                    if (!TextUtils.isEmpty(eventB.getMsg())) {
                        String msg = eventB.getMsg();//是unioncode
                        if (mList == null || mList.size() == 0) {
                            return;
                        }
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i) != null && mList.get(i).getUserCoupon() != null &&
                                    msg.equals(mList.get(i).getUserCoupon().getUnionCode())) {
                                ReBuildItem(i);
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sets both flags, so the row shows as claimed and used even if it was not marked as claimed
     * before.
     */
    private void ReBuildItem(int i) {
        if (mList != null && mList.get(i) != null) {
            mList.get(i).setHasCouponUsed(true);
            mList.get(i).setHasGotCoupon(true);
            if (this != null)
                mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.city, R.id.sort_layout, R.id.classity_layout, R.id.classity_father, R.id.sort_father,
            R.id.search, R.id.top_left_new})
    public void onClick(View view) {
        // The city picker receives the fix's city, which is null before a location arrives. The
        // back button closes an open filter panel first and finishes the activity only when both
        // panels are hidden. Tapping either panel itself also closes both panels.
        switch (view.getId()) {
            case R.id.city:
                startActivityForResult(AreaActivity.getStartIntent(mActivity, locationAddress, 1), SELECT_CITY);
                break;
            case R.id.search:
                startActivityForResult(SearchAreaActivity.getStartIntent(mActivity, "", 2), RECHARGE_SUCC);
                break;
            case R.id.top_left_new:
                if (mClassityLayout.getVisibility() == View.VISIBLE || mSortLayout.getVisibility() == View.VISIBLE) {
                    initHeadChooseView();
                } else {
                    finish();
                }
                break;
            case R.id.classity_layout:
            case R.id.sort_layout:
                initHeadChooseView();
                break;
            case R.id.classity_father:
            case R.id.sort_father:
                chooseHeadLayoutFun(view.getId());
                break;


        }
    }

    /**
     * Toggles one panel and hides the other, so at most one panel is visible at a time. The header
     * labels' selected state follows the visible panel.
     */
    void chooseHeadLayoutFun(int checkedId) {
        switch (checkedId) {
            case R.id.classity_father:
                if (mClassityLayout.getVisibility() == View.GONE) {
                    mClassityLayout.setVisibility(View.VISIBLE);
                    mSortLayout.setVisibility(View.GONE);
                    mSortTv.setSelected(false);
                    mClassItyTv.setSelected(true);
                } else {
                    mClassityLayout.setVisibility(View.GONE);
                    mSortLayout.setVisibility(View.GONE);
                    mSortTv.setSelected(false);
                    mClassItyTv.setSelected(false);
                }
                break;
            case R.id.sort_father:
                if (mSortLayout.getVisibility() == View.GONE) {
                    mClassityLayout.setVisibility(View.GONE);
                    mSortLayout.setVisibility(View.VISIBLE);
                    mSortTv.setSelected(true);
                    mClassItyTv.setSelected(false);
                } else {
                    mClassityLayout.setVisibility(View.GONE);
                    mSortLayout.setVisibility(View.GONE);
                    mSortTv.setSelected(false);
                    mClassItyTv.setSelected(false);
                }
                break;
        }
    }

    /**
     * Hides both panels and clears both header highlights. The back key and the top-left button
     * both use this.
     */
    private void initHeadChooseView() {
        mClassityLayout.setVisibility(View.GONE);
        mSortLayout.setVisibility(View.GONE);
        mSortTv.setSelected(false);
        mClassItyTv.setSelected(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a filter panel is open, the back key only closes it and consumes the event.
        // Otherwise the activity's normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                (mClassityLayout.getVisibility() == View.VISIBLE || mSortLayout.getVisibility() == View.VISIBLE)) {
            initHeadChooseView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created while the activity is constructed on the main thread, so the posted load runs on the
     * UI thread.
     */
    Handler handler = new Handler();

    /**
     * 根据搜索条件向服务器请求数据
     */
    public void LoadDataBySelect() {
        // Resetting the page makes the next load start from the first page under the new filters.
        mPageNum = 0;
        if (mList.size() > 0) {
            // The scroll is posted to the list view and skipped when the list is empty.
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    mListView.smoothScrollToPosition(0);
                }
            });
        }
        // The request and the panel collapse run 300 ms after the tap. Each call posts its own
        // runnable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadDataFromNet();
                UIChangeWhenLoad();
            }
        }, 300);

    }

    /**
     * 请求数据之后对布局进行更新
     */
    public void UIChangeWhenLoad() {
        //更新顶部布局
        mClassityLayout.setVisibility(View.GONE);
        mSortLayout.setVisibility(View.GONE);
        mSortTv.setSelected(false);
        mClassItyTv.setSelected(false);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 means the fix succeeded. For example, latitude 31.23 and
            // longitude 121.47 give the coordinate "31.23,121.47". The displayed city prefers the
            // region stored in UserManager over the fix's city. The list is not reloaded here.
            if (amapLocation.getErrorCode() == 0) {
                coordinate = String.valueOf(amapLocation.getLatitude()) + "," + amapLocation.getLongitude();
                locationAddress = amapLocation.getCity();
                cityName = TextUtils.isEmpty(UserManager.getInstance().getSelectRegion()) ? amapLocation.getCity()
                        : UserManager.getInstance().getSelectRegion();
                if (mActivity != null) {
                    mCityTv.setText(cityName);
                }


            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts the one-shot fix when the returned request is for fine location.
        if (permissions.length > 0 && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])) {
            getLocalOnce();
        }
    }
}

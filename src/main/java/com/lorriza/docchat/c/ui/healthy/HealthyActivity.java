/*
 * Shows a paged list of shops (VendersItem) for the selected city, loaded 20 at a time through
 * AccountTask.getShopByType. Each page is de-duplicated by id and shown through VipAreaAdapter. A
 * coupon click goes down one branch: recharge prompt, show the stored QR code, balance check then
 * confirm then claim, or a remind-shop request. Results from search, region picking, recharge and
 * doctor detail screens either reload from page 0 or patch one item. EventBus events of type 5
 * mark a matching coupon as used. The callbacks share mList and address items by the position
 * stored in the clicked view's tag.
 */
package com.lorriza.docchat.c.ui.healthy;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.QrcodeCoupon;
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
import com.lorriza.docchat.c.ui.citypay.AreaActivity;
import com.lorriza.docchat.c.ui.citypay.SearchAreaActivity;
import com.lorriza.docchat.c.ui.citypay.VipAreaAdapter;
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
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HealthyActivity extends ListObjActivity<VendersItem, VendersBean> {
    private static final int CENTER_IMG_SIZE = 30;
    /**
     * QR_IMAGE_SIZE is in dp; onCreate converts it to pixels into imageWidth, and CENTER_IMG_SIZE
     * is passed to QtDialog unchanged.
     */
    private static final int QR_IMAGE_SIZE = 120;
    @Bind(R.id.city)
    TextView mCityTv;
    @Bind(R.id.filter_layout)
    View mFilterLayout;

    private String cityName;
    /**
     * Copied from each successful page bean in succOtherSet. Until then it is false, so a coupon
     * click opens the recharge prompt.
     */
    private boolean hasMembershipBalance;

    int imageWidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_area);
        ButterKnife.bind(this);
        setMode(MODE_NONE);
        setTopRightBg(R.drawable.list_search);
        setTitleText(R.string.common_health_vip);
        mFilterLayout.setVisibility(View.GONE);

        // Must run before any QR dialog, otherwise QtDialog would receive a width of 0.
        imageWidth = LayoutUtil.GetPixelByDIP(this, QR_IMAGE_SIZE);
    }

    @Override
    public void clickRightBtn() {
        // Request code 34 is shared with the search button and the recharge page; a RESULT_OK for
        // it reloads the list from page 0.
        startActivityForResult(SearchAreaActivity.getStartIntent(mActivity, "", 3), 34);
    }

    @Override
    protected void somethingInTheWay() {
        // When no region is saved, the fixed nationwide label is used both as the displayed text
        // and as the city sent with the shop query.
        cityName = TextUtils.isEmpty(UserManager.getInstance().getSelectRegion()) ? "全国" : UserManager.getInstance().getSelectRegion();
        mCityTv.setText(cityName);
    }

    /**
     * Asks the server to remind the shop to issue coupons. On success it removes the item and
     * re-inserts it at the same index with the reminded flag set, which keeps list order, then
     * shows a confirmation dialog.
     */
    private void remindShop(final VendersItem item, final int position) {
        new AccountTask().getRemindingSendStamps(mActivity,
                UserManager.getInstance().getUserId(), item.getId(), new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement bean) {
                        if (mList != null) {
                            mList.remove(position);
                            item.setIsShopReminded(true);
                            mList.add(position, item);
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

    private void remindDialog() {
        // Dialogs need a live activity; without one the confirmation is skipped.
        if (mActivity == null) {
            return;
        }

        CustomDialog dialog = new CustomDialog(mActivity);
        dialog.setMessage(getString(R.string.vip_area_remind_dialog_message))
                .setNegativeButton(R.string.vip_area_remind_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null && mActivity != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
        dialog.show();
    }

    /**
     * Fetches membership info and compares its "balance" with the coupon value. A lower balance
     * opens the recharge prompt, and an equal or higher one opens the claim confirmation. For
     * example, balance 50 with value 30 confirms, while balance 20 prompts. A reply without
     * "balance" only shows a toast.
     */
    private void getVipStatus(final String id, final float value, final int position, final String couponRule, final String couponValidTimeDes) {
        new AccountTask().getMemberShipInfo(this, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement element) {
                JsonObject object = element.getAsJsonObject();
                if (object != null && object.has("balance")) {
                    float hadValue = object.get("balance").getAsFloat();
                    if (hadValue < value) {
                        hasLessLimit();
                    } else {
                        receiverCoupon(id, value, position, couponRule, couponValidTimeDes);
                    }
                } else {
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
     * Cancel closes the dialog, and the positive button opens the recharge web page.
     */
    private void hasLessLimit() {
        if (mActivity == null) {
            return;
        }
        CustomDialog dialog = new CustomDialog(mActivity);
        dialog.setMessage(getString(R.string.vip_area_limit_none_money))
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null && mActivity != null) {
                                    dialog.dismiss();
                                }
                            }
                        })
                .setPositiveButton(R.string.vip_area_limit_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                startPayActivity();
                            }
                        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results change nothing, including a region picker closed without a choice.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 34) {
            mPageNum = 0;
            LoadDataFromNet();
        } else if (requestCode == AppConstants.REQUEST_CHOICE_REGIONS) {
            // The picked city replaces cityName, so the reload below queries the new city.
            cityName = data.getStringExtra("cityname");
            mCityTv.setText(cityName);
            mPageNum = 0;
            LoadDataFromNet();
        } else if (requestCode == AppConstants.REQUEST_VIP_BACK_FROM_DOCTOR) {
            mPageNum = 0;
            // The doctor screen returns the item's position and three flags. A missing position
            // defaults to -1 and is ignored, as is one past the end of the list. The item is
            // patched in place with no network reload.
            int pos = data.getIntExtra("position", -1);
            boolean isShopRemind = data.getBooleanExtra("IsShopReminded", false);
            boolean isHasGotCoupon = data.getBooleanExtra("HasGotCoupon", false);
            boolean isHasCouponUsed = data.getBooleanExtra("HasCouponUsed", false);
            if (pos >= 0 && mList.size() > pos) {
                VendersItem item = mList.get(pos);
                if (item != null) {
                    item.setHasCouponUsed(isHasCouponUsed);
                    item.setIsShopReminded(isShopRemind);
                    item.setHasGotCoupon(isHasGotCoupon);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected List<VendersItem> filterList(List<VendersItem> mList) {
        List<VendersItem> mNewList = new ArrayList<>();
        Set<String> surface = new HashSet<>();
        for (VendersItem item : mList) {
            if (surface.add(item.getId())) {
                mNewList.add(item);
            }
        }
        return mNewList;
    }

    @Override
    protected void LoadDataFromNet() {
        // Uses the current mPageNum with page size 20 and the selected city; callers reset
        // mPageNum to 0 for a fresh list.
        new AccountTask().getShopByType(mActivity, mPageNum, 20, cityName, "lorriza", listener);
    }

    @Override
    protected void initAdapter() {
        // The adapter shares mList and routes row clicks to mCouponLayoutListener, which reads the
        // row position from each view's tag.
        mAdapter = new VipAreaAdapter(mActivity, mList, mCouponLayoutListener);
    }

    @Override
    protected String retryViewInfo() {
        return getString(R.string.vip_area_empty);
    }

    @Override
    protected void succOtherSet(VendersBean bean) {
        super.succOtherSet(bean);
        if (bean != null) {
            // A null bean leaves the previous balance flag unchanged.
            hasMembershipBalance = bean.isHasMembershipBalance();
        }
    }

    /**
     * Runs only for a logged-in user. The URL carries the UTF-8 encoded user id and the session
     * token. Request code 34 makes a successful return reload from page 0.
     */
    private void startPayActivity() {
        if (UserManager.getInstance().getCurrentUser() != null) {
            startActivityForResult(VipRechargeWebViewActivity.getStartIntent(this, String.format(APIConstant.VIP_RECHARGE_URL,
                    StringUtil.encodeUTF8(UserManager.getInstance().getUserId()), UserManager.getInstance().getCurrentUser().getSessionToken())), 34);
        }
    }

    private View.OnClickListener mCouponLayoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter must have set R.id.position on both the info layout and the coupon
            // button; the item is looked up by that index.
            int clickPosition = (int) v.getTag(R.id.position);
            final VendersItem vendersItem = mList.get(clickPosition);
            switch (v.getId()) {
                case R.id.info_layout:
                    startActivityForResult(DoctorInfoNewActivity.getStartIntent(mActivity, vendersItem.getId()), AppConstants.REQUEST_VIP_BACK_FROM_DOCTOR);
                    break;
                case R.id.coupon_btn:
                    if (vendersItem != null) {
                        // Without membership balance every coupon click goes to the recharge
                        // prompt. Otherwise, an already claimed coupon is shown again, free slots
                        // lead to the balance check, and no slots leads to a shop reminder.
                        if (hasMembershipBalance) {
                            if (vendersItem.isHasGotCoupon()) {
                                gotCoupon(vendersItem.getId(),vendersItem.getCouponValue(),clickPosition);
                            } else {
                                if (vendersItem.getRemainMemberSize() > 0) {
                                    getVipStatus(vendersItem.getId(), vendersItem.getCouponValue(),clickPosition,vendersItem.getCouponRule(),vendersItem.getCouponValidTimeDes());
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

    private void receiverCoupon(final String venderId, final float couponValue, final int position, final String couponRule, final String canUseDate) {
        // The three placeholders take the value formatted by NumberUtils.formatForDiscount, the
        // coupon rule and the validity text, one per line.
        final String couponMessageFormat = "本次领券扣除额度:%s元\n代金券使用规则:%s\n代金券有效期:%s";
        if (mActivity != null) {
            CustomDialog customdialog = new CustomDialog(mActivity);
            customdialog.setTitle(getString(R.string.vip_area_receiver_title))
                    .setMessage(String.format(couponMessageFormat, NumberUtils.formatForDiscount(couponValue),
                            couponRule,canUseDate))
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
                           // Confirming claims the coupon for the same position that was clicked.
                           gotCoupon(venderId,couponValue,position);
                        }
                    })
                    .show();
        }
    }

    /**
     * For an item already claimed, the stored coupon is shown without any server call, and
     * venderId and couponValue go unused. Otherwise the coupon is claimed on the server and the
     * returned coupon is stored and shown.
     */
    private void gotCoupon(String venderId,float couponValue,final int position){
        if( mList != null && mList.get(position) != null ) {
            QrcodeCoupon qrCode = mList.get(position).getUserCoupon();
            // A claimed item must already carry a coupon object. If it is null, nothing happens.
            if (qrCode != null || !mList.get(position).isHasGotCoupon()) {
                if (mList.get(position).isHasGotCoupon()) {
                    setQrCodeCoupon(position, qrCode);
                } else {
                    new AccountTask().gotCoupon(mActivity, venderId,couponValue, new AsyncTaskListener<QrcodeCoupon>() {
                        @Override
                        public void onSuccess(QrcodeCoupon bean) {
                            showToast("成功领取代金券");
                            setQrCodeCoupon(position, bean);
                        }

                        @Override
                        public void onFailure(FailureBean bean) {
                            ToastUtil.showToast(HealthyActivity.this, bean.getMsg());
                            super.onFailure(bean);
                        }
                    });
                }
            }
        }
    }

    /**
     * Ignores a null coupon. On the first claim the remaining slot count drops by one, never below
     * zero: 1 becomes 0 and 0 stays 0. Re-showing an already claimed coupon does not decrement.
     * The item is then marked claimed and the QR dialog shows its URL, CDN avatar, sizes, amount,
     * descriptions and union code.
     */
    void setQrCodeCoupon(final int position, QrcodeCoupon qcCode) {
        if (qcCode != null) {
            mList.get(position).setUserCoupon(qcCode);
            if (!mList.get(position).isHasGotCoupon()) {
                mList.get(position).setRemainMemberSize(mList.get(position).getRemainMemberSize() >= 1 ? mList.get(position).getRemainMemberSize() - 1 : 0);
            }
            mList.get(position).setHasGotCoupon(true);
            mAdapter.notifyDataSetChanged();
            if (mActivity != null) {
                new QtDialog().showDialog(this, qcCode.getQrUrl(), ImageLoaderHelper.addCDN(this, qcCode.getAvatar()), CENTER_IMG_SIZE, imageWidth,
                        true, qcCode.getRmb() + "", qcCode.getQrDesc(),
                        qcCode.getUnionCode(), qcCode.getDesc());
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // canShowQr is true only while this screen is in the foreground and is set back to false
        // in onPause.
        MyApplication.canShowQr = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.canShowQr = false;
    }

    @Override
    protected void showRetryFansView() {
        mLoadingHelper.showRetryView(mActivity, getString(R.string.vip_area_empty),
                R.drawable.favorites_non);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart but released only in onDestroy, so events also arrive while
        // stopped. The isRegistered check prevents a second registration on each restart.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onRefresh(EventB event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case 5:
                if (TextUtils.isEmpty(event.getMsg())) {
                    return;
                }
                String msg = event.getMsg();
                if (mList == null || mList.size() == 0) {
                    return;
                }
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i) != null && mList.get(i).getUserCoupon() != null) {
                        if (msg.equals(mList.get(i).getUserCoupon().getUnionCode())) {
                            ReBuildItem(i);
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Marks the item both claimed and used so the adapter redraws it in its used state.
     */
    private void ReBuildItem(int i) {
        if (mList != null && mList.get(i) != null) {
            mList.get(i).setHasCouponUsed(true);
            mList.get(i).setHasGotCoupon(true);
            if (this != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick({R.id.city, R.id.top_left_new, R.id.search})
    public void onViewClicked(View view) {
        // The city view opens the region picker seeded with the current city. top_left_new closes
        // the screen. Search does the same as the top-right button.
        switch (view.getId()) {
            case R.id.city:
                startActivityForResult(AreaActivity.getStartIntent(mActivity, cityName, 1), AppConstants.REQUEST_CHOICE_REGIONS);
                break;
            case R.id.top_left_new:
                finish();
                break;
            case R.id.search:
                startActivityForResult(SearchAreaActivity.getStartIntent(mActivity, "", 3), 34);
                break;
        }
    }
}

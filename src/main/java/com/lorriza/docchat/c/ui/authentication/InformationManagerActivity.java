/*
 * Shows the current user's shop information as read-only fields, fetched from the server each time
 * the screen opens. onCreate sets up the title bar and image options, wraps the content layout in
 * a LoadingHelper and starts the request. onSuccess stores the ShopInfo in shopInfo and fills the
 * views through setData, while onFailure shows a retry view whose click repeats the same request.
 * The top-right button opens MyExtendActivity or ApplyAuthActivity, chosen from the current user's
 * apply status.
 */
package com.lorriza.docchat.c.ui.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.ShopInfo;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;

public class InformationManagerActivity extends BaseTopActivity {

    @Bind(R.id.shop_type)
    TextView mShopTypeTv;
    @Bind(R.id.apply_name)
    TextView mNameTv;
    @Bind(R.id.apply_address)
    TextView mAddressTv;
    @Bind(R.id.activity_apply_auth)
    View mContentLayout;
    @Bind(R.id.shop_avatar)
    ImageView mShopAvatar;
    @Bind(R.id.shop_license)
    ImageView mShopLicense;
    @Bind(R.id.apply_city)
    TextView mCityTv;
    @Bind(R.id.apply_phone)
    TextView mApplyPhone;

    /**
     * Shared by the avatar and license images: no memory caching, and corners rounded by 4 dp
     * converted to pixels for this screen's density.
     */
    private DisplayImageOptions mAvatarDisplayImageOptions;
    private LoadingHelper mLoadingHelper;
    /**
     * Stays null until onSuccess receives a non-null bean; clickRightBtn forwards whatever value
     * it holds at the moment of the tap.
     */
    private ShopInfo shopInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_manager);

        setMode(MODE_LEFT_TITLE_RIGHT);
        setTitleText(getString(R.string.information_manager_title));
        setTopRightText(R.string.information_manager_top_right);
        setRightTextColor(getResources().getColor(R.color.off_line_gray));

        mAvatarDisplayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .displayer(new RoundedBitmapDisplayer(LayoutUtil.GetPixelByDIP(this, 4)))
                .build();

        // The helper has to exist before showLoadingView and before the request starts, because
        // both the retry listener and the callbacks use mLoadingHelper.
        initLoadingHelper();
        mLoadingHelper.showLoadingView();
        getApplyInformation();
    }

    private void initLoadingHelper() {
        // A retry click shows the loading view again and sends the same request as the first load.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                getApplyInformation();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mContentLayout);
    }

    private void getApplyInformation() {
        new AccountTask().getShopInfo(mActivity, UserManager.getInstance().getUserId(), UserManager.getInstance()
                .getUserSessionToken(), new AsyncTaskListener<ShopInfo>() {

            @Override
            public void onSuccess(ShopInfo bean) {
                // A null bean leaves the loading view on screen and shopInfo unchanged.
                if (bean != null) {
                    mLoadingHelper.showContentView();
                    shopInfo = bean;
                    setData();
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // The failure code selects the retry view, and the server message is also shown as
                // a toast.
                mLoadingHelper.showRetryView(InformationManagerActivity.this, bean.getCode());
                ToastUtil.showToast(InformationManagerActivity.this, bean.getMsg());
            }
        });
    }

    private void setData() {
        mCityTv.setText(shopInfo.getShopCity());
        mNameTv.setText(shopInfo.getShopName());
        mAddressTv.setText(shopInfo.getShopAddress());
        // Type and sub-type are joined with a hyphen, e.g. "A" and "B" give "A-B"; a null part
        // prints as "null" through string concatenation.
        mShopTypeTv.setText(shopInfo.getShopType() + "-" + shopInfo.getShopSubType());
        mApplyPhone.setText(shopInfo.getShopPhoneNum());
        // Each image view is shown only when its path is non-empty.
        mShopAvatar.setVisibility(StringUtil.isNullOrEmpty(shopInfo.getShopAvatar()) ? View.GONE : View.VISIBLE);
        mShopLicense.setVisibility(StringUtil.isNullOrEmpty(shopInfo.getShopLicense()) ? View.GONE : View.VISIBLE);

        // Both paths go through addCDN before loading, and both images use the same rounded,
        // non-memory-cached options.
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mActivity, shopInfo.getShopAvatar()),
                mShopAvatar, mAvatarDisplayImageOptions);
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mActivity, shopInfo.getShopLicense()),
                mShopLicense, mAvatarDisplayImageOptions);
    }

    @Override
    public void clickRightBtn() {
        super.clickRightBtn();
        User mUser = UserManager.getInstance().getCurrentUser();
        // With no current user the tap does nothing.
        if (mUser != null) {
            // Status 4 or 5 opens MyExtendActivity with isChange true and isFailed true only for
            // 5, so status 5 gives (true, true) and status 4 gives (false, true). Any other status
            // opens ApplyAuthActivity with the loaded shopInfo, true, and the raw status.
            if (4 == mUser.getShopVenderApplyStatus() || 5 == mUser.getShopVenderApplyStatus()) {
                startActivity(MyExtendActivity.getStartIntent(mActivity, 5 ==
                        mUser.getShopVenderApplyStatus(), true));
            } else {
                startActivity(ApplyAuthActivity.getStartIntent(mActivity, shopInfo, true, mUser
                        .getShopVenderApplyStatus()));
            }
        }
    }
}

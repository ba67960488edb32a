/*
 * Shows one customer's profile, fetched by user id, and lets the signed-in user send that customer
 * an invitation. onCreate sets the layout and top bar, shows a loading view and calls getUser_2.
 * On success the user is stored and initView fills the title, avatar, name and button; on failure
 * a retry view appears whose click repeats the fetch. The invited flag drives the button:
 * setInvited disables it with a waiting label once an invite exists, and inviteToApply sets that
 * flag after the server accepts.
 */
package com.lorriza.docchat.c.ui.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.doctor.SettingInfoActivity;
import com.lorriza.docchat.c.utils.ToastUtil;

public class CustomerInfoActivity extends BaseTopActivity {

    @Bind(R.id.avatar)
    ImageView mAvatarImg;
    @Bind(R.id.real_name)
    TextView mRealName;
    @Bind(R.id.customer_btn)
    TextView mCustomerBtn;

    private User mUser;
    @Bind(R.id.content_less)
    View mContentV;
    private LoadingHelper mLoadingHelper;
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * True when the customer already has an invite, taken from the loaded user or set by a
     * successful inviteToApply.
     */
    private boolean invited;
    private String userId;

    public static Intent getStartIntent(Context context, User user) {
        Intent intent = new Intent(context, CustomerInfoActivity.class);
        intent.putExtra("user", user);
        return intent;
    }

    public static Intent getStartIntent(Context context, String userId) {
        Intent intent = new Intent(context, CustomerInfoActivity.class);
        intent.putExtra("userId", userId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_info);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTopRightBg(R.drawable.doctor_info_more);
        // Only the userId extra, which the String overload of getStartIntent sets, is read here;
        // the user itself is then loaded from the server.
        userId = getIntent().getStringExtra("userId");
        initLoadingHelper();
        mLoadingHelper.showLoadingView();
        getUser_2();
    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                getUser_2();
            }
        });
        // The loading helper attaches to mContentV, so the bound content view must already exist
        // when this runs.
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mContentV);
    }
private void getUser_2(){
    new AccountTask().getDoctorInfoById(mActivity, userId,new AsyncTaskListener<User>(){
        @Override
        public void onSuccess(User bean) {
            mLoadingHelper.showContentView();
            mUser = bean;
            initView();
        }

        @Override
        public void onFailure(FailureBean bean) {
            super.onFailure(bean);
            // The failure code goes to the retry view, whose click runs the listener from
            // initLoadingHelper and fetches the user again.
            mLoadingHelper.showRetryView(mActivity, bean.getCode());
            ToastUtil.showToast(mActivity, bean.getMsg());
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    });
}
    @Override
    public void clickRightBtn() {
        super.clickRightBtn();
        // mUser stays null until getUser_2 succeeds, and that value is what SettingInfoActivity
        // receives.
        startActivity(SettingInfoActivity.getStartIntent(mActivity, mUser));
    }

    private void initView() {
        if (mUser != null) {
            setTitleText(String.format(getString(R.string.customer_info_title), mUser.getName()));
            mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(
                            mActivity, mUser.getAvatar()),
                    mAvatarImg,
                    mDisplayImageOptions
            );
            mRealName.setText(mUser.getName());
            // The button is disabled first, and setInvited then enables it only when no invite is
            // pending. For example, isInvited returning false gives an enabled button with the
            // invite label.
            mCustomerBtn.setEnabled(false);
            invited = mUser.isInvited();
            setInvited();
        }
    }

    private void setInvited() {
        mCustomerBtn.setEnabled(!invited);
        mCustomerBtn.setText(invited ? getString(R.string.customer_info_btn_waiting) : getString(R.string.customer_info_btn));
    }

    @OnClick({R.id.customer_btn, R.id.info_layout})
    public void onClick(View v) {
        // A tap on info_layout is matched here but does nothing.
        switch (v.getId()) {
            case R.id.customer_btn:
                inviteToApply();
                break;
            case R.id.info_layout:
                break;
        }
    }



    private void inviteToApply() {
        // Sends mUser's id, so this needs a loaded user.
        new AccountTask().inviteToApply(mActivity,
                UserManager.getInstance().getUserId(),
                mUser.getId(), new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The button stays disabled while the request runs, so repeated taps do
                        // not start more requests. onFailure enables it again, and onSuccess keeps
                        // it disabled through setInvited.
                        mCustomerBtn.setEnabled(false);
                    }

                    @Override
                    public void onSuccess(JsonElement bean) {
                        ToastUtil.showToast(mActivity, getString(R.string.customer_info_suc));
                        invited = true;
                        setInvited();
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        ToastUtil.showToast(mActivity, bean.getMsg());
                        mCustomerBtn.setEnabled(true);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

    }
}

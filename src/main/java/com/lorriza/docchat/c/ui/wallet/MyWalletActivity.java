/*
 * Shows the user's wallet balance and sends each click to details, withdrawal, certification, past
 * coupons or a tips page. onCreate shows the loading view and calls loadWallet(true). That call
 * stores the server's withdrawal limits and balance, then switches to the content view, or to a
 * retry view on failure. A RefreshEvent of type 3 from EventBus reloads the wallet quietly, and so
 * does a RESULT_OK for request code 3. The withdraw click checks the stored balance against the
 * minimum and checks whether the user has a real name and sid, so it depends on loadWallet having
 * finished.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.Coupon;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.Wallet;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.eventbean.RefreshEvent;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.WebViewActivity;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.wallet.expend.WithdrawPageActivity;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.NumberUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyWalletActivity extends BaseTopActivity {

    private static final int CENTER_IMG_SIZE = 30;//二维码中心图片大小
    private static final int QR_IMAGE_SIZE = 120;//二维码大小

    @Bind(R.id.content_layout)
    View mContentView;
    @Bind(R.id.amount)
    TextView mAmountTextView;
    @Bind(R.id.history_coupon)
    TextView mHistoryCouponTv;

    private List<Coupon> mCouponList;
    private LoadingHelper mLoadingHelper;

    int imageWidth = 0;

    /**
     * The last balance from the server; it stays 0 until the first load succeeds.
     */
    private float mAmount = 0;
    private int mClickPosition = 0;

    /**
     * These defaults hold only until loadWallet succeeds and replaces them with the server's
     * limits.
     */
    private float withdrawalsMin = 0;
    private float withdrawalsMax = 20000f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_wallet);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTitleText(R.string.my_wallet_title);
        setTopRightText(R.string.io_detail);

        mCouponList = new ArrayList<>();
        // Converts the 120 dp QR size into pixels for this screen's density.
        imageWidth = LayoutUtil.GetPixelByDIP(this, QR_IMAGE_SIZE);

        // The loading helper must exist before loadWallet runs, because both of its callbacks use
        // mLoadingHelper.
        initLoadingHelper();
        mLoadingHelper.showLoadingView();
        loadWallet(true);
    }


    private void initLoadingHelper() {
        // The retry view calls this. It shows the loading view again and repeats the load that
        // shows the spinner.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                loadWallet(true);
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mContentView);
    }

    @OnClick({R.id.history_coupon, R.id.top_right, R.id.withdraw, R.id.top_left, R.id.my_wallet_btn})
    public void setOnClickListener(View v) {
        switch (v.getId()) {
            case R.id.top_right:
                Intent transaction = new Intent(this, WalletIoActivity.class);
                startActivity(transaction);
                break;
            case R.id.top_left:
                finish();
                break;
            case R.id.withdraw:
                // With a minimum of 10 and a balance of 5, this shows "金额小于10不能提现". The (int) cast
                // truncates a fractional minimum in the message. A user without a real name or sid
                // goes to certification first. Otherwise the withdraw page gets the balance and
                // both limits.
                if (mAmount < withdrawalsMin) {
                    ToastUtil.showToast(this, "金额小于" + (int) withdrawalsMin + "不能提现");
                } else if (StringUtil.isNullOrEmpty(UserManager.getInstance().getRealName())
                        || StringUtil.isNullOrEmpty(UserManager.getInstance().getSid())) {
                    startActivity(CertifyActivity.getStartIntent(mActivity, mAmount));
                } else {
                    startActivity(WithdrawPageActivity.getStartIntent(mActivity, mAmount,
                            withdrawalsMin, withdrawalsMax));
                }
                break;
            case R.id.history_coupon:
                startActivity(new Intent(this, CouponUnableActivity.class));
                break;
            case R.id.my_wallet_btn:
                startActivity(WebViewActivity.getStartIntent(mActivity,
                        getString(R.string.my_wallet_tips), APIConstant.WITHDRAW));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 with RESULT_OK reloads the wallet, showing the loading view first.
        if (RESULT_OK == resultCode && 3 == requestCode) {
            loadWallet(true);
        }
    }

    private void updateViewData(Wallet bean) {
        mAmount = bean.getAmount();
        mAmountTextView.setText(NumberUtils.formmatMoney(bean.getAmount()));
    }

    /**
     * If needLoadingHelper is false, the content view is shown at once and a failure changes
     * nothing on screen. If true, the caller has already shown the loading view, and the result
     * switches to content or to retry.
     */
    private void loadWallet(final boolean needLoadingHelper) {
        if (!needLoadingHelper) {
            mLoadingHelper.showContentView();
        }
        new AccountTask().getWallet(this, UserManager.getInstance().getUserId(), new AsyncTaskListener<Wallet>() {
            @Override
            public void onSuccess(Wallet bean) {
                // The limits are stored before the view is updated, so a withdraw click after this
                // point uses the server values.
                withdrawalsMin = bean.getWithdrawalsMin();
                withdrawalsMax = bean.getWithdrawalsMax();
                if (needLoadingHelper) {
                    mLoadingHelper.showContentView();
                }
                updateViewData(bean);
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                if (needLoadingHelper) {
                    mLoadingHelper.showRetryView(MyWalletActivity.this, bean.getCode());
                }
            }
        });
    }

    /**
     * On success the shared list is cleared and refilled, so its contents are replaced, not added
     * to. A failure leaves the list as it was.
     */
    private void loadCoupons() {
        new AccountTask().getCoupons(this, UserManager.getInstance().getUserId(), new AsyncTaskListener<List<Coupon>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<Coupon> bean) {
                mCouponList.clear();
                mCouponList.addAll(bean);
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Does the same as the top_right click: it opens WalletIoActivity.
     */
    @Override
    public void clickRightBtn() {
        Intent transaction = new Intent(this, WalletIoActivity.class);
        startActivity(transaction);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // canShowQr is true only between onResume and onPause of this screen.
        MyApplication.canShowQr = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.canShowQr = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible again, so the check stops a second
        // registration. Unregistering happens in onDestroy, so events still arrive while the
        // activity is stopped.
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

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        // Type 3 reloads without the loading view. Other types and null events are ignored.
        if (event != null && event.getType() == 3) {
            loadWallet(false);
        }
    }
}

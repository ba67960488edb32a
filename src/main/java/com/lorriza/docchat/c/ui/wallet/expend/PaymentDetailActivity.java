/*
 * Shows the details of one call order, fetched by order id, with its price breakdown and a link to
 * the callee's profile. onCreate reads the order id and the crash amount from the intent built by
 * getStartIntent. It then installs a LoadingHelper over the content scroll view and calls
 * getOrder. On success the CallBean is stored in mOrder and initView fills the fields; on failure
 * a retry view appears whose button repeats the fetch. mOrder stays null until the first
 * successful fetch, and both initView and onClick read it.
 */
package com.lorriza.docchat.c.ui.wallet.expend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CallBean;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.WalletTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.index.CustomerInfoActivity;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.NumberUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;

/**
 * Description: 电话账单详情
 */
public class PaymentDetailActivity extends BaseTopActivity {
    @Bind(R.id.pay_status)
    TextView mPayStatusTextView;
    @Bind(R.id.order_id)
    TextView mOrderIdTextView;
    @Bind(R.id.pay_time)
    TextView mPayTimeTextView;
    @Bind(R.id.doctor_name)
    TextView mDoctorNameTextView;
    @Bind(R.id.time_or_service_label)
    TextView mTimeOrServiceLabelTextView;
    @Bind(R.id.time_or_service)
    TextView mTimeOrServiceTextView;
    @Bind(R.id.talk_time_pay)
    TextView mTalkTimePayTextView;
    /**
     * The LoadingHelper uses this view as the content it switches to and from the loading and
     * retry views.
     */
    @Bind(R.id.content_layout)
    ScrollView mContentScrollView;
    @Bind(R.id.total_pay)
    TextView mTotalPayTextView;
    @Bind(R.id.coupon_layout)
    LinearLayout mCouponLayout;
    @Bind(R.id.coupon)
    TextView mCouponTextView;
    @Bind(R.id.actual_pay)
    TextView mActualPayTextView;
    private LoadingHelper mLoadingHelper;
    /**
     * Read from the "orderId" extra and sent with every fetch, including each retry.
     */
    private String OrderId;
    /**
     * Read from the "crash" extra, defaulting to 0; when it is nonzero, its absolute value
     * replaces the caller payment as the actual amount paid.
     */
    private float crash;

    private CallBean mOrder;

    /**
     * The extra keys here must match the ones onCreate reads back.
     */
    public static Intent getStartIntent(Context context, String orderid, float crash) {
        Intent intent = new Intent(context, PaymentDetailActivity.class);
        intent.putExtra("orderId", orderid);
        intent.putExtra("crash", crash);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderId = getIntent().getStringExtra("orderId");
        crash = getIntent().getFloatExtra("crash", 0);
        setContentView(R.layout.payment_detail);
        // initLoadingHelper must come after setContentView, because it hands mContentScrollView to
        // the LoadingHelper.
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.payment_detail_title);
        initLoadingHelper();
        // The loading view is shown before the request starts, so no empty fields are visible
        // while the fetch runs.
        mLoadingHelper.showLoadingView();
        getOrder();
    }

    private void initLoadingHelper() {
        // The retry button shows the loading view again and re-issues the same request with the
        // stored OrderId.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                getOrder();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(PaymentDetailActivity.this), mContentScrollView);
    }

    private void initView() {
        // Only the exact value "paid" shows the paid text; any other status, including null, shows
        // the to-pay text.
        if ("paid".equals(mOrder.getPayStatus())) {
            mPayStatusTextView.setText(R.string.payment_paid);
        } else {
            mPayStatusTextView.setText(R.string.payment_to_pay);
        }
        mOrderIdTextView.setText(mOrder.getOrderNo());
        mPayTimeTextView.setText(DateUtils.format(mOrder.getCreatedAt(), "yyyy-MM-dd HH:mm"));
        mDoctorNameTextView.setText(mOrder.getCalleeName());
        mTimeOrServiceTextView.setText(mOrder.gettalkTimeString(mOrder.getTime()));
        // When there is no call price, the price line is not set and keeps whatever text the
        // layout gave it.
        if(mOrder.getCallPrice() != null) {
            // A call with both an initiation fee and a per-minute price of zero is shown as free.
            if (mOrder.getCallPrice().getInitiatePayment() == 0f && mOrder.getCallPrice().getPaymentPerMin() == 0f) {
                mTalkTimePayTextView.setText(getString(R.string.payment_detail_free));
            } else if (mOrder.getCallPrice().getDiscount() < 1f && mOrder.getCallPrice().getDiscount() > 0f) {
                mTalkTimePayTextView.setText(String.format(getResources().getString(R.string.doctor_info_price_detail), mOrder.getCallPrice().getCustomerInitiateTime(),
                        NumberUtils.format(mOrder.getCallPrice().getInitiatePayment()),
                        NumberUtils.format(mOrder.getCallPrice().getPaymentPerMin())) + "("
                        + 10f * mOrder.getCallPrice().getDiscount()+"折)");
            } else {
                mTalkTimePayTextView.setText(String.format(getResources().getString(R.string.doctor_info_price_detail), mOrder.getCallPrice().getCustomerInitiateTime(),
                        NumberUtils.format(mOrder.getCallPrice().getInitiatePayment()),
                        NumberUtils.format(mOrder.getCallPrice().getPaymentPerMin())));
            }
        }
        // The total is the caller payment before any coupon is applied.
        mTotalPayTextView.setText(String.format(getString(R.string.payment_detail_pay), NumberUtils.format(mOrder.getCallerPayment())));
        // The coupon row appears only when a nonzero amount was deducted; otherwise it is removed
        // from the layout.
        if (mOrder.getCouponDeductedRMB() != 0) {
            mCouponLayout.setVisibility(View.VISIBLE);
            mCouponTextView.setText(String.format(getString(R.string.payment_detail_pay),
                    NumberUtils.format(mOrder.getCouponDeductedRMB())));
        } else {
            mCouponLayout.setVisibility(View.GONE);
        }
        // A nonzero crash wins over the order's own payment, and its sign is dropped, so a crash
        // of -12.5 is shown as 12.5.
        mActualPayTextView.setText(
                String.format(getString(R.string.payment_detail_pay), crash != 0 ? NumberUtils.formmatMoney(Math.abs(crash)) : NumberUtils.formmatMoney(mOrder.getCallerPayment())));
    }

    private void getOrder() {
        new WalletTask().getOrder(this, OrderId, new AsyncTaskListener<CallBean>() {
            @Override
            public void onSuccess(CallBean order) {
                // The content view is shown before initView runs, so the filled fields become
                // visible as soon as they are set.
                mOrder = order;
                mLoadingHelper.showContentView();
                initView();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // The failure code is passed to the retry view, and the server message is shown as
                // a toast.
                mLoadingHelper.showRetryView(PaymentDetailActivity.this, bean.getCode());
                ToastUtil.showToast(PaymentDetailActivity.this,bean.getMsg());
            }
        }, new CallBean());

    }

    @OnClick({R.id.doc_info})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doc_info:
                // A callee with an empty DocChat number opens the customer profile; otherwise the
                // doctor profile opens. Both use the callee id.
                if (StringUtil.isNullOrEmpty(mOrder.getCalleeDocChatNum())) {
                    startActivity(CustomerInfoActivity.getStartIntent(mActivity, mOrder.getCalleeId()));
                } else {
                    startActivity(DoctorInfoNewActivity.getStartIntent(mActivity, mOrder.getCalleeId()));
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Shows the details of one order, looked up by the id passed in the starting intent. onCreate
 * shows a loading view and fetches the order through WalletTask. On success it stores the order,
 * switches to the content view and fills the text views. On failure it shows a retry view whose
 * click repeats the fetch. initView picks between two layouts of the same views: an
 * exclusive-doctor service order, and a call order with talk time and price.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.Order;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.WalletTask;
import com.lorriza.docchat.c.ui.BaseCommonTopBarActivity;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.NumberUtils;
import com.lorriza.docchat.c.utils.ToastUtil;

public class PaymentDetailActivity extends BaseCommonTopBarActivity {

    /**
     * Assigned only in the fetch's onSuccess, so initView, which dereferences it, must run only
     * after that.
     */
    private Order mOrder;
    /**
     * Read from the "orderId" extra. It is null when the activity is started by an intent without
     * that extra.
     */
    private String OrderId;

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
    @Bind(R.id.total_pay)
    TextView mTotalPayTextView;
    @Bind(R.id.title)
    TextView mTitleTv;
    @Bind(R.id.talk_time_pay)
    TextView mTalkTimePayTextView;
    @Bind(R.id.coupon_layout)
    LinearLayout mCouponLayout;
    @Bind(R.id.coupon)
    TextView mCouponTextView;
    @Bind(R.id.actual_pay)
    TextView mActualPayTextView;

    @Bind(R.id.content_layout)
    ScrollView mContentScrollView;

    private LoadingHelper mLoadingHelper;

    /**
     * The "orderId" key must match the one onCreate reads, or the fetch runs with a null id.
     */
    public static Intent getStartIntent(Context context, String orderId) {
        Intent intent = new Intent(context, PaymentDetailActivity.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_detail);
        // Binding must come before initTopbar and initLoadingHelper, because both use bound views:
        // the title view and mContentScrollView.
        ButterKnife.bind(this);
        OrderId = getIntent().getStringExtra("orderId");
        initTopbar();
        initLoadingHelper();
        mLoadingHelper.showLoadingView();
        getOrder();
    }

    @Override
    protected void initTopbar() {
        mTopTitleTextView.setText(R.string.payment_detail_title);
    }

    @OnClick(R.id.top_left)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left:
                finish();
                break;
        }
    }


    /**
     * The retry listener resets to the loading view and fetches again, so a failed load can be
     * repeated any number of times. The helper wraps mContentScrollView, which switches between
     * loading, retry and content states.
     */
    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoadingHelper.showLoadingView();
                getOrder();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mContentScrollView);
    }

    private void initView() {
        // Any pay status other than the exact string "paid", including null, is shown as still to
        // pay.
        if ("paid".equals(mOrder.getPayStatus())) {
            mPayStatusTextView.setText(R.string.payment_paid);
        } else {
            mPayStatusTextView.setText(R.string.payment_to_pay);
        }
        mOrderIdTextView.setText(mOrder.getOrderNo());
        mPayTimeTextView.setText(DateUtils.format(mOrder.getCreatedAt(), "yyyy-MM-dd HH:mm"));
        mDoctorNameTextView.setText(mOrder.getDoctorRealName());
        // For exclusive-doctor orders the label and value rows show the service name instead of
        // talk time, and the total comes from the exclusive-doctor price.
        if ("exclusiveDoctor".equals(mOrder.getType())) {
            mTimeOrServiceLabelTextView.setText(R.string.payment_detail_service);
            mTimeOrServiceTextView.setText(R.string.payment_detail_exclusive_doctor);
            mTotalPayTextView.setText(String.format(getString(R.string.payment_detail_pay), NumberUtils.format(mOrder.getExclusiveDoctorPrice())));
            // The exact float compare means only a deduction of precisely zero hides the coupon
            // row. In that case the actual-pay text is left as the layout sets it.
            if (mOrder.getCouponDeductedRMB() != 0.0f) {
                mTotalPayTextView.setTextColor(getResources().getColor(R.color.black));
                mCouponTextView.setText(String.format(getString(R.string.payment_detail_pay), NumberUtils.format(mOrder.getCouponDeductedRMB())));
                mActualPayTextView.setText(String.format(getString(R.string.payment_detail_pay), NumberUtils.format(mOrder.getExclusiveDoctorActualPay())));
            } else {
                mCouponLayout.setVisibility(View.GONE);
            }
        } else {
            mTimeOrServiceTextView.setText(mOrder.gettalkTimeString(mOrder.getTime()));
            // Members of this doctor see a free notice. The coupon row is hidden, and the
            // talk-time price and actual pay are not set.
            if (mOrder.isMyExclusiveDoctor()) {
                mTotalPayTextView.setText(R.string.payment_detail_member_free);
                mCouponLayout.setVisibility(View.GONE);
            } else {
                // A call counts as free only when both the initial payment and the per-minute rate
                // are zero.
                if (mOrder.getCallPrice().getInitiatePayment() == 0
                        && mOrder.getCallPrice().getPaymentPerMin() == 0) {
                    mTalkTimePayTextView.setText(getString(R.string.payment_detail_free));
                } else if (mOrder.getCallPrice().getDiscount() < 1) {
                    mTalkTimePayTextView.setText(String.format(getResources().getString(R.string.doctor_info_price_detail), mOrder.getCallPrice().getCustomerInitiateTime(), NumberUtils.format(mOrder.getCallPrice().getInitiatePayment()), NumberUtils.format(mOrder.getCallPrice().getPaymentPerMin())) + "(" + mOrder.getCallPrice().getDiscount() * 10 + "折)");
                } else {
                    mTalkTimePayTextView.setText(String.format(getResources().getString(R.string.doctor_info_price_detail), mOrder.getCallPrice().getCustomerInitiateTime(), NumberUtils.format(mOrder.getCallPrice().getInitiatePayment()), NumberUtils.format(mOrder.getCallPrice().getPaymentPerMin())));
                }

                // The total shows the customer payment before any coupon.
                mTotalPayTextView.setText(String.format(getString(R.string.payment_detail_pay), NumberUtils.format(mOrder.getCustomerPayment())));
                if (mOrder.getCouponDeductedRMB() != 0.0f) {
                    mCouponLayout.setVisibility(View.VISIBLE);
                    mCouponTextView.setText(String.format(getString(R.string.payment_detail_pay), NumberUtils.format(mOrder.getCouponDeductedRMB())));
                } else {
                    mCouponLayout.setVisibility(View.GONE);
                }
                // Actual pay is the payment minus the coupon, floored at zero. For example, 50
                // minus a 20 coupon shows 30, while 30 minus a 50 coupon shows 0.
                mActualPayTextView.setText(String.format(getString(R.string.payment_detail_pay), NumberUtils.format(mOrder.getCustomerPayment() > mOrder.getCouponDeductedRMB() ? mOrder.getCustomerPayment() - mOrder.getCouponDeductedRMB() : 0)));
            }

        }
    }

    /**
     * Starts an asynchronous request. The result arrives only through the callbacks below, and
     * onStart and onFinish do nothing.
     */
    private void getOrder() {
        new WalletTask().getOrder(this, OrderId, new AsyncTaskListener<Order>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Order bean) {
                // The order is stored before initView runs, because initView reads mOrder rather
                // than the callback argument.
                mOrder = bean;
                mLoadingHelper.showContentView();
                initView();
            }

            @Override
            public void onFailure(FailureBean bean) {
                // The retry view is chosen from the failure code, while the toast shows the
                // server's message.
                mLoadingHelper.showRetryView(PaymentDetailActivity.this, bean.getCode());
                ToastUtil.showToast(PaymentDetailActivity.this, bean.getMsg());
            }

            @Override
            public void onFinish() {

            }
        }, new Order());
    }

}

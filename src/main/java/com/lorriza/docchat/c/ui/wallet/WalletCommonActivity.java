/*
 * Loads one order by id from the server and shows its number, creation time and the amount paid
 * after the coupon deduction. The id arrives in the "orderId" extra that getStartIntent sets.
 * onCreate binds the views, builds the loading helper over the content layout, shows the loading
 * state and calls getOrder. On success the order is stored, the content view is shown and initView
 * fills the text. On failure a retry view and a toast appear, and tapping retry repeats the
 * loading-then-getOrder sequence.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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

public class WalletCommonActivity extends BaseCommonTopBarActivity {

    @Bind(R.id.order_id)
    TextView mOrderId;

    @Bind(R.id.order_time)
    TextView mOrderTime;

    @Bind(R.id.charge_num)
    TextView mChargeNum;

    @Bind(R.id.content_layout)
    LinearLayout mContentScrollView;

    private LoadingHelper mLoadingHelper;

    /**
     * This stays null until the first successful load. initView is called only after it is
     * assigned.
     */
    private Order mOrder;

    private String OrderId;

    public static Intent getStartIntent(Context context, String orderId) {
        Intent intent = new Intent(context, WalletCommonActivity.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_common);
        ButterKnife.bind(this);
        // The id must be read before getOrder, which sends it with the request. If the extra is
        // missing, this is null.
        OrderId = getIntent().getStringExtra("orderId");
        initTopbar();
        // The helper has to exist before showLoadingView is called on the next line.
        initLoadingHelper();
        mLoadingHelper.showLoadingView();
        getOrder();
    }

    @Override
    protected void initTopbar() {
        mTopTitleTextView.setText(R.string.payment_detail_title);
    }

    @OnClick(R.id.top_left)
    public void onClick(View v) {
        finish();
    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying follows the same order as onCreate: show the loading view first, then
                // request the order again.
                mLoadingHelper.showLoadingView();
                getOrder();
            }
        });
        // The helper receives an inflater and the content layout, which the loading, retry and
        // content states are switched within.
        mLoadingHelper.onCreateView(LayoutInflater.from(this),
                mContentScrollView);
    }

    private void getOrder() {
        new WalletTask().getOrder(this, OrderId,
                new AsyncTaskListener<Order>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Order data) {
                        mOrder = data;
                        // The content view is shown first, and then the fields are filled from the
                        // order that was just stored.
                        mLoadingHelper.showContentView();
                        initView();
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        // The failure code goes to the retry view and the server message is shown
                        // as a toast. Both use bean, so onFailure relies on it being non-null.
                        mLoadingHelper.showRetryView(WalletCommonActivity.this, bean.getCode());
                        ToastUtil.showToast(WalletCommonActivity.this, bean.getMsg());
                    }

                    @Override
                    public void onFinish() {
                    }
                }, new Order());
    }

    private void initView() {
        mOrderId.setText(mOrder.getOrderNo());
        mOrderTime.setText(DateUtils.format(mOrder.getCreatedAt(), "yyyy-MM-dd HH:mm"));
        // The amount is the customer payment minus the coupon deduction, floored at zero. For
        // example, 50 and 20 give 30. 10 and 15 give 0 instead of -5, and equal values give 0
        // through the else branch.
        mChargeNum.setText(String.format(getString(R.string.payment_detail_pay),
                NumberUtils.format(mOrder.getCustomerPayment() > mOrder.getCouponDeductedRMB() ?
                        mOrder.getCustomerPayment() - mOrder.getCouponDeductedRMB() : 0.0F)));
    }

}

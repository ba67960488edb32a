/*
 * Shows the details of one red packet order: order number, creation time, payment method and
 * amount. onCreate sets the layout, reads the order id and the crash amount from the intent,
 * creates a LoadingHelper and starts the fetch. On success the Order is stored and initView fills
 * the fields; on failure a retry view appears whose button fetches again. The amount shown comes
 * from the intent extra, not from the fetched order.
 */
package com.lorriza.docchat.c.ui.wallet.expend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.Order;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.WalletTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.NumberUtils;
import com.lorriza.docchat.c.utils.ToastUtil;

public class RedPacketDetailActivity extends BaseTopActivity {

    @Bind(R.id.content_layout)
    LinearLayout mContentScrollView;

    @Bind(R.id.order_id)
    TextView mOrderId;

    @Bind(R.id.order_time)
    TextView mOrderTime;

    @Bind(R.id.pay_type)
    TextView mPayTypeTv;

    @Bind(R.id.charge_num)
    TextView mChargeNum;

    private LoadingHelper mLoadingHelper;
    private String OrderId;
    private Order mOrder;
    /**
     * This is the only source of the amount shown; it defaults to 0 when the extra is missing.
     */
    private float crash;

    public static Intent getStartIntent(Context context, String orderid, float crash) {
        Intent intent = new Intent(context, RedPacketDetailActivity.class);
        intent.putExtra("orderId", orderid);
        intent.putExtra("crash", crash);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_packet_layout);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.payment_detail_title);
        // The extras are read after the layout is set, which is safe because only getOrder and
        // initView use them, and both run later.
        OrderId = getIntent().getStringExtra("orderId");
        crash = getIntent().getFloatExtra("crash", 0);
        initLoadingHelper();
        getOrder();
    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                getOrder();
            }
        });
        // The LoadingHelper swaps this LinearLayout in and out with its loading and retry views.
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mContentScrollView);
    }

    private void getOrder() {

        // Uses the same WalletTask.getOrder call as the payment detail screen, but typed to Order
        // instead of CallBean.
        new WalletTask().getOrder(this, OrderId, new AsyncTaskListener<Order>() {
            @Override
            public void onSuccess(Order order) {
                mOrder = order;
                mLoadingHelper.showContentView();
                initView();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                mLoadingHelper.showRetryView(RedPacketDetailActivity.this, bean.getCode());
                ToastUtil.showToast(RedPacketDetailActivity.this,bean.getMsg());
            }
        }, new Order());

    }

    private void initView() {
        // Each known pay type code maps to a fixed label; the case "null" matches the literal
        // four-letter text, and any other code shows the unknown label.
        switch (mOrder.getPayType()) {
            case "ali_pay":
                mPayTypeTv.setText("支付宝");
                break;
            case "wx_pay":
                mPayTypeTv.setText("微信");
                break;
            case "sys_pay":
                mPayTypeTv.setText("余额");
                break;
            case "null":
                mPayTypeTv.setText("未支付");
                break;
            default:
                mPayTypeTv.setText("未知");
                break;
        }
        mOrderId.setText(mOrder.getOrderNo());
        mOrderTime.setText(DateUtils.format(mOrder.getCreatedAt(), "yyyy-MM-dd HH:mm"));
        // The amount drops the sign of crash, so -20 and 20 both display the same formatted value.
        mChargeNum.setText(String.format(getString(R.string.payment_detail_pay), NumberUtils.formmatMoney(Math.abs(crash))));

    }
}

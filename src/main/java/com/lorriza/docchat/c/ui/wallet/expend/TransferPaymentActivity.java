/*
 * Shows the detail of one paid order: the order id and an amount come in through the intent, the
 * order itself is fetched through WalletTask, and the result fills the text rows. onCreate calls
 * initLoadingHelper and then getOrder. A successful fetch stores mOrder, switches LoadingHelper to
 * content and runs initView. A failed fetch shows the retry view, whose click shows loading and
 * calls getOrder again with the same OrderId. mOrder is set only by a successful fetch, and both
 * initView and onClick read it.
 */
package com.lorriza.docchat.c.ui.wallet.expend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.Order;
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
 * 交易详情页面
 */
public class TransferPaymentActivity extends BaseTopActivity {
    /**
     * Null until getOrder succeeds; every later read depends on that first success.
     */
    private Order mOrder;

    @Bind(R.id.order_id)
    TextView mOrderId;
    @Bind(R.id.order_time)
    TextView mOrderTime;
    @Bind(R.id.charge_num)
    TextView mChargeNum;
    @Bind(R.id.doc_name)
    TextView mDocNameTv;
    @Bind(R.id.daihao)
    TextView mDaiHaoTv;
    @Bind(R.id.pay_type)
    TextView mPayTypeTv;
    @Bind(R.id.beizhu)
    TextView mBeiZhuTv;
    @Bind(R.id.rl_coupon)
    RelativeLayout mRelCoupon;
    @Bind(R.id.rl_reality_pay)
    RelativeLayout mRelRealityPay;
    @Bind(R.id.tv_coupon_pay)
    TextView mCouponPay;
    @Bind(R.id.tv_reality_pay)
    TextView mRealityPay;
    @Bind(R.id.tv_money_tip)
    TextView mMoneyTip;

    /**
     * Read once in onCreate and reused by every retry, so a retry always asks for the same order.
     */
    private String OrderId;
    /**
     * The charge shown comes from this value passed by the caller, not from the fetched order; it
     * is 0 when the extra is absent.
     */
    private float crash;
    @Bind(R.id.content_layout)
    LinearLayout mContentScrollView;
    private LoadingHelper mLoadingHelper;

    /**
     * The extra keys "orderId" and "crash" must match the ones read in onCreate.
     */
    public static Intent getStartIntent(Context context, String orderId, float crash) {
        Intent intent = new Intent(context, TransferPaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("crash", crash);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_payment);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.payment_detail_title);
        OrderId = getIntent().getStringExtra("orderId");
        crash = getIntent().getFloatExtra("crash", 0);
        // LoadingHelper wraps mContentScrollView, so this runs after setContentView and before the
        // first fetch, whose callbacks switch its views.
        initLoadingHelper();
        getOrder();
    }

    private void initLoadingHelper() {
        // A retry tap first shows the loading view, then issues the same request again.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                getOrder();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mContentScrollView);
    }

    private void getOrder() {
        new WalletTask().getOrder(this, OrderId, new AsyncTaskListener<Order>() {
            @Override
            public void onSuccess(Order result) {
                mOrder = result;
                mLoadingHelper.showContentView();
                initView();

            }

            @Override
            public void onFailure(FailureBean failureBean) {
                // The view switches to retry using the failure code, and the server message is
                // also shown as a toast.
                super.onFailure(failureBean);
                mLoadingHelper.showRetryView(TransferPaymentActivity.this, failureBean.getCode());
                ToastUtil.showToast(TransferPaymentActivity.this, failureBean.getMsg());
            }
        }, new Order());
    }

    private void initView() {
        // A null or empty product code or memo shows "无" instead of a blank row.
        mDaiHaoTv.setText(StringUtil.isNullOrEmpty(mOrder.getProductCode()) ? "无" : mOrder.getProductCode());
        mBeiZhuTv.setText(StringUtil.isNullOrEmpty(mOrder.getMemo()) ? "无" : mOrder.getMemo());
        // With a null or empty pay type the whole block is skipped, so name, order number, time
        // and amounts keep their layout text.
        if (!StringUtil.isNullOrEmpty(mOrder.getPayType())) {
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
                // This matches the literal text "null" from the order, which is shown as unpaid; a
                // real null never reaches this switch.
                case "null":
                    mPayTypeTv.setText("未支付");
                    break;
                default:
                    mPayTypeTv.setText("未知");
                    break;
            }
            mDocNameTv.setText(mOrder.getDoctorRealName());
            mOrderId.setText(mOrder.getOrderNo());
            mOrderTime.setText(DateUtils.format(mOrder.getCreatedAt(), "yyyy-MM-dd HH:mm"));
            // A coupon id reveals the coupon and actual-pay rows: actual pay shows the order
            // price, the coupon row its deduction, and the charge row the passed amount. Each goes
            // through Math.abs first, so a crash of -25.5 is shown the same as 25.5.
            if (!TextUtils.isEmpty(mOrder.getCouponId())) {
                mRelCoupon.setVisibility(View.VISIBLE);
                mRelRealityPay.setVisibility(View.VISIBLE);
                mMoneyTip.setText("实际支付");
                mRealityPay.setText(String.format(getString(R.string.payment_detail_pay), NumberUtils.formmatMoney(Math.abs(mOrder.getPrice()))));
                mCouponPay.setText(String.format(getString(R.string.payment_detail_pay), NumberUtils.formmatMoney(Math.abs(mOrder.getCouponDeductedRMB()))));
                mChargeNum.setText(String.format(getString(R.string.payment_detail_pay), NumberUtils.formmatMoney(Math.abs(crash))));
            } else {
                // Without a coupon only the charge row is filled, and the coupon rows keep the
                // visibility set in the layout.
                mChargeNum.setText(String.format(getString(R.string.payment_detail_pay), NumberUtils.formmatMoney(Math.abs(crash))));
            }
        }


    }

    /**
     * A doctor with no DocChat number opens the customer profile, otherwise the doctor profile;
     * both take the doctor's main id.
     */
    @OnClick(R.id.doc_info)
    public void onClick() {
        if (StringUtil.isNullOrEmpty(mOrder.getDoctorDocChatNum()))
            startActivity(CustomerInfoActivity.getStartIntent(mActivity, mOrder.getDoctorMainId()));
        else
            startActivity(DoctorInfoNewActivity.getStartIntent(mActivity, mOrder.getDoctorMainId()));
    }
}

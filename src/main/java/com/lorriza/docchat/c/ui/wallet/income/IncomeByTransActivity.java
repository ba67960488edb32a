/*
 * Shows the detail of an income tied to an order. The order id from the Intent is fetched through
 * WalletTask while a loading view covers the content, and on success the order fills the views. On
 * failure a retry view reruns the same fetch. The amount comes from the caller's Intent rather
 * than the order. Tapping doc_info opens a customer or doctor page, chosen by whether the order
 * has a DocChat number.
 */
package com.lorriza.docchat.c.ui.wallet.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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

public class IncomeByTransActivity extends BaseTopActivity {


    @Bind(R.id.income)
    TextView mIncomeTextView;

    @Bind(R.id.create_time)
    TextView mTimeTextView;

    @Bind(R.id.order_id)
    TextView mOrderIdTextView;

    @Bind(R.id.patient_name)
    TextView mPatientNameTextView;

    @Bind(R.id.fav_title)
    TextView mFavTitleTv;

    @Bind(R.id.daihao)
    TextView mDaiHaoTv;

    @Bind(R.id.beizhu)
    TextView mBeiZhuTv;

    /**
     * This stays null until getOrder succeeds, and both initView and onClick read it.
     */
    private Order mOrder;
    private LoadingHelper mLoadingHelper;
    /**
     * This is read once in onCreate and reused by each retry of getOrder.
     */
    private String OrderId;
    private String mTitle;
    /**
     * This is the amount passed by the caller, and it defaults to 0 when the Intent lacks the
     * "crash" extra.
     */
    private float crash;

    /**
     * These extra keys must match the ones onCreate reads.
     */
    public static Intent getStartIntent(Context context, String orderId, String mtitle, float crash) {
        Intent intent = new Intent(context, IncomeByTransActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("MTITLE", mtitle);
        intent.putExtra("crash", crash);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_by_trans);

        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.income_detail_title);

        mTitle = getIntent().getStringExtra("MTITLE");
        OrderId = getIntent().getStringExtra("orderId");
        crash = getIntent().getFloatExtra("crash", 0);
        // The helper must exist before showLoadingView and before getOrder, whose callbacks call
        // it.
        initLoadingHelper();
        mLoadingHelper.showLoadingView();

        getOrder();

    }

    private void initView() {

        // This runs only from the success callback, so mOrder is set here.
        mOrderIdTextView.setText(mOrder.getOrderNo());
        mTimeTextView.setText(DateUtils.format(mOrder.getCreatedAt(), "yyyy-MM-dd HH:mm"));
        mPatientNameTextView.setText(mOrder.getCustomerName());
        // The absolute value is taken, so a passed amount of -30 shows as 30 in the
        // income_pay_float string.
        mIncomeTextView.setText(String.format(getString(R.string.income_pay_float), NumberUtils.formmatMoney(Math.abs(crash))));
        // An empty or null product code or memo shows the fixed placeholder string instead.
        mDaiHaoTv.setText(TextUtils.isEmpty(mOrder.getProductCode()) ? "无" : mOrder.getProductCode());
        mBeiZhuTv.setText(TextUtils.isEmpty(mOrder.getMemo()) ? "无" : mOrder.getMemo());

    }

    @OnClick(R.id.doc_info)
    public void onClick() {
        // With no DocChat number the customer page opens, otherwise the doctor page. Both get the
        // order's customer id.
        if(StringUtil.isNullOrEmpty(mOrder.getCustomerDocChatNum())){
            startActivity(CustomerInfoActivity.getStartIntent(mActivity,mOrder.getCustomerId()));
        }else{
            startActivity(DoctorInfoNewActivity.getStartIntent(mActivity,mOrder.getCustomerId()));
        }
    }

    private void initLoadingHelper() {
        // Retry shows the loading view again and repeats the fetch with the same OrderId.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                getOrder();
            }
        });

        // The helper builds its loading, retry and content views against the base screen's
        // mContentLayout.
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mContentLayout);
    }

    private void getOrder() {
        // The result arrives asynchronously through the listener, which updates the views and the
        // loading state.
        new WalletTask().getOrder(this, OrderId, new AsyncTaskListener<Order>() {
            @Override
            public void onSuccess(Order data) {
                mOrder = data;
                // The content view is shown first, and then initView fills it from the new order.
                mLoadingHelper.showContentView();
                initView();
            }

            @Override
            public void onFailure(FailureBean failureBean) {
                // The base listener's failure handling runs first. Then the retry view is shown
                // with the failure code, and a toast shows the failure message.
                super.onFailure(failureBean);
                mLoadingHelper.showRetryView(IncomeByTransActivity.this, failureBean.getCode());
                ToastUtil.showToast(IncomeByTransActivity.this, failureBean.getMsg());
            }
        }, new Order());
    }
}

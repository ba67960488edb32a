/*
 * Shows one wallet recharge record passed in through the Intent: its order number, creation time,
 * amount, recharge type and title. Callers build the Intent with either getStartIntent overload,
 * which puts the record under "recharge" and, optionally, a flag under "elsetype". onCreate sets
 * the layout, binds the views, sets the top-bar title and then calls initView, which reads both
 * extras and fills the views. The back button only finishes the activity.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.WalletDetail;
import com.lorriza.docchat.c.ui.BaseCommonTopBarActivity;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.NumberUtils;

public class RechargeListDetailActivity extends BaseCommonTopBarActivity {

    @Bind(R.id.order_id)
    TextView mOrderIdTextView;

    @Bind(R.id.order_time)
    TextView mOrderTimeTextView;

    @Bind(R.id.charge_num)
    TextView mChargeNumTextView;

    @Bind(R.id.charge_type)
    TextView mChargeTpTv;

    @Bind(R.id.title)
    TextView mTitleTv;

    @Bind(R.id.have_type)
    View mTypeLinear;

    /**
     * 是否为其他项
     */
    private boolean elseType = false;

    /**
     * Without the "elsetype" extra, initView reads false and the recharge-type row stays visible.
     */
    public static Intent getStartIntent(Context context, WalletDetail rechargedDetail) {
        Intent intent = new Intent(context, RechargeListDetailActivity.class);
        intent.putExtra("recharge", rechargedDetail);
        return intent;
    }

    /**
     * Passing elseType true makes initView hide the have_type row.
     */
    public static Intent getStartIntent(Context context, WalletDetail rechargedDetail,boolean elseType) {
        Intent intent = new Intent(context, RechargeListDetailActivity.class);
        intent.putExtra("recharge", rechargedDetail);
        intent.putExtra("elsetype", elseType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks its ids up in it.
        // initTopbar and initView use the bound fields, so they must follow bind.
        setContentView(R.layout.recharge_item_detail);
        ButterKnife.bind(this);
        initTopbar();
        initView();
    }

    @Override
    protected void initTopbar() {
        mTopTitleTextView.setText(R.string.recharge_detail_title);
    }


    @OnClick(R.id.top_left)
    public void onClick(View view) {
        finish();
    }

    private void initView() {
        WalletDetail mRechargedDetail = (WalletDetail) getIntent().getSerializableExtra("recharge");
        // The flag defaults to false when the extra is absent.
        elseType = getIntent().getBooleanExtra("elsetype",false);
        if(elseType){
            // GONE removes the row from layout, so the rows below it move up rather than leaving a
            // gap.
            mTypeLinear.setVisibility(View.GONE);
        }
        mOrderIdTextView.setText(mRechargedDetail.getOuterTradeNo());
        // The pattern yields a date with minutes precision on a 24-hour clock, with no seconds.
        mOrderTimeTextView.setText(DateUtils.format(mRechargedDetail.getCreatedAt()
                , "yyyy-MM-dd HH:mm"));
        // payment_detail_pay is used as a format string. Its placeholder receives the cash value
        // after NumberUtils formatting.
        mChargeNumTextView.setText(String.format(getString(R.string.payment_detail_pay)
                , NumberUtils.format(mRechargedDetail.getCash())));
        // The subtype is matched exactly and case-sensitively: "rechargeali" picks the first label
        // and "rechargeWX" picks the second. Any other value falls through to the unknown label.
        // The constant is on the left of equals, so a null subtype also gets the unknown label
        // instead of throwing.
        mChargeTpTv.setText(("rechargeali".equals(mRechargedDetail.getSubType())?"支付宝充值"
                :("rechargeWX".equals(mRechargedDetail.getSubType()))?"微信充值":"未知"));
        mTitleTv.setText(mRechargedDetail.getTitle());
    }


}

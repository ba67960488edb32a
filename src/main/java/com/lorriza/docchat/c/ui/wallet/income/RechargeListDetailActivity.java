/*
 * Shows one wallet entry in detail: order number, time, amount, recharge channel and title.
 * Callers build the launch intent with getStartIntent, which puts the WalletDetail under
 * "recharge" and, in the three-argument form, a flag under "elsetype". onCreate sets the layout
 * and title bar, then initView reads those extras. If no entry was passed, the views keep their
 * layout defaults.
 */
package com.lorriza.docchat.c.ui.wallet.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.WalletDetail;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.NumberUtils;
import com.lorriza.docchat.c.utils.StringUtil;

public class RechargeListDetailActivity extends BaseTopActivity {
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
     * Read from the intent only when an entry is present. When true, the channel row is hidden.
     */
    private boolean elseType = false; // 有些流水没有类型

    public static Intent getStartIntent(Context context, WalletDetail Income) {
        Intent intent = new Intent(context, RechargeListDetailActivity.class);
        intent.putExtra("recharge", Income);
        return intent;
    }
    
    /**
     * Same as the two-argument form, but also passes elseType, so the detail screen can hide the
     * channel row.
     */
    public static Intent getStartIntent(Context context,WalletDetail Income, boolean elseType){
    	 Intent intent = new Intent(context, RechargeListDetailActivity.class);
         intent.putExtra("recharge", Income);
         intent.putExtra("elsetype", elseType);
         return intent;
    }

    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_item_detail);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.recharge_detail_title);
        initView();
    }

    private void initView() {
        WalletDetail mRechargedDetail = (WalletDetail) getIntent().getSerializableExtra("recharge");
        if (mRechargedDetail != null) {
        	// A missing extra defaults to false, so intents from the two-argument form keep the
        	// row visible.
        	elseType = getIntent().getBooleanExtra("elsetype", false);
        	if (elseType)
        		mTypeLinear.setVisibility(View.GONE);
            // The outer trade number is preferred. The inner one is shown when the outer is null
            // or empty.
            mOrderIdTextView.setText(StringUtil.isNullOrEmpty(mRechargedDetail.getOuterTradeNo()) ?
                    mRechargedDetail.getInnerTradeNo() : mRechargedDetail.getOuterTradeNo());
            mOrderTimeTextView.setText(DateUtils.format(mRechargedDetail.getCreatedAt(), "yyyy-MM-dd HH:mm"));
            // Math.abs drops the sign, so a cash of -50 shows the same as 50 inside the
            // payment_detail_pay string.
            mChargeNumTextView.setText(String.format(getString(R.string.payment_detail_pay),
                    NumberUtils.formmatMoney(Math.abs(mRechargedDetail.getCash()))));
            // The subtype is compared case-sensitively against three fixed codes. Any other value,
            // null included, gets the last label.
            mChargeTpTv.setText("rechargeali".equals(mRechargedDetail.getSubType()) ? "支付宝充值" :  
            	"rechargeWX".equals(mRechargedDetail.getSubType()) ? "微信充值" : 
            		"rechargeBoss".equals(mRechargedDetail.getSubType()) ? "代充值" : "未知");
            mTitleTv.setText(mRechargedDetail.getTitle());
        }
    }
}

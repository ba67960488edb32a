/*
 * Shows one withdrawal record passed in as a serializable extra, with no network request: trade
 * number, title, creation time and a signed amount. onCreate sets the layout and title and then
 * calls initView, which reads the extra and fills the rows.
 */
package com.lorriza.docchat.c.ui.wallet.expend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.WalletDetail;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.NumberUtils;
import com.lorriza.docchat.c.utils.StringUtil;

public class WithdrawDetailActivity extends BaseTopActivity {
    @Bind(R.id.order_id)
    TextView mOrderIdTextView;
    @Bind(R.id.create_time)
    TextView mTimeTextView;
    @Bind(R.id.charge_num)
    TextView mChargeNumTextView;
    @Bind(R.id.title)
    TextView mTitleTv;

    public static Intent getStartIntent(Context context, WalletDetail payment) {
        Intent intent = new Intent(context, WithdrawDetailActivity.class);
        // The key "payment" must match the one read in initView.
        intent.putExtra("payment", payment);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_detail);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.withdraw_detail_title);
        initView();
    }

    private void initView() {
        // payment is used without a null check, so every caller must supply this extra.
        WalletDetail payment=(WalletDetail)getIntent().getSerializableExtra("payment");
        // The outer trade number wins; the inner one is shown when the outer one is null or empty.
        mOrderIdTextView.setText(StringUtil.isNullOrEmpty(payment.getOuterTradeNo())? payment.getInnerTradeNo() : payment.getOuterTradeNo());
        mTitleTv.setText(payment.getTitle());
        mTimeTextView.setText(DateUtils.format(payment.getCreatedAt(), "yyyy-MM-dd HH:mm"));
        // Unlike the other detail pages the sign is kept: a leading "-" from NumberUtils.format
        // marks a negative amount, and the currency sign is placed after the minus, so if
        // formmatMoney returns -30.00 the row reads -¥30.00.
        if("-".equals(NumberUtils.format(payment.getCash()).substring(0,1))){
            mChargeNumTextView.setText(NumberUtils.formmatMoney(payment.getCash()).replace("-","-"+ "¥"));
        }else {
            // Zero and positive amounts get the currency sign in front with no plus sign.
            mChargeNumTextView.setText("¥"+NumberUtils.formmatMoney(payment.getCash()));
        }

    }
}

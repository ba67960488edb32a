/*
 * Shows one wallet record that the caller passes whole as a serializable extra, with no network
 * request. onCreate sets the layout and title, reads the record, and passes it to initView, which
 * fills the trade number, title, time and amount.
 */
package com.lorriza.docchat.c.ui.wallet.expend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.WalletDetail;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.NumberUtils;

public class WalletCommonActivity extends BaseTopActivity {

    @Bind(R.id.title)
    TextView mTitleTv;
    @Bind(R.id.order_id)
    TextView mOrderId;
    @Bind(R.id.order_time)
    TextView mOrderTime;
    @Bind(R.id.charge_num)
    TextView mChargeNum;

    /**
     * The key "walletDetail" must match the one read in onCreate.
     */
    public static Intent getStartIntent(Context context, WalletDetail walletDetail) {
        Intent intent = new Intent(context, WalletCommonActivity.class);
        intent.putExtra("walletDetail",walletDetail);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_common);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.payment_detail_title);
        WalletDetail walletDetail= (WalletDetail) getIntent().getSerializableExtra("walletDetail");
        initView(walletDetail);
    }

    private void initView(WalletDetail walletDetail) {
        // Without the extra the rows keep their layout text rather than failing.
        if(walletDetail == null) return;
        // The outer trade number is preferred; the inner one is shown only when the outer one is
        // null or empty.
        if(!TextUtils.isEmpty(walletDetail.getOuterTradeNo())){
            mOrderId.setText(walletDetail.getOuterTradeNo());
        }else {
            mOrderId.setText(walletDetail.getInnerTradeNo());
        }
        mTitleTv.setText(walletDetail.getTitle());
        mOrderTime.setText(DateUtils.format(walletDetail.getCreatedAt(), "yyyy-MM-dd HH:mm"));
        // Math.abs drops the sign, so a cash of -12 and one of 12 both show as the same amount.
        mChargeNum.setText(String.format(getString(R.string.payment_detail_pay), NumberUtils.formmatMoney(Math.abs(walletDetail.getCash()))));
    }
}

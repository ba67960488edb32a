/*
 * Displays one wallet income entry from a WalletDetail handed over in the launching Intent, with
 * no network request. getStartIntent stores the detail under "walletDetail", and onCreate reads it
 * back with the same key after setting the layout and title. It then passes the detail straight to
 * initViewData, which fills every view at once.
 */
package com.lorriza.docchat.c.ui.wallet.income;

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

public class IncomeByFavoritedActivity extends BaseTopActivity {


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

    public static Intent getStartIntent(Context context, WalletDetail walletDetail) {
        Intent intent = new Intent(context, IncomeByFavoritedActivity.class);
        intent.putExtra("walletDetail", walletDetail);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.income_favorited);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.income_detail_title);

        // The extra is required, since initViewData calls getters on it without a null check.
        WalletDetail walletDetail = (WalletDetail) getIntent().getSerializableExtra("walletDetail");
        initViewData(walletDetail);
    }

    private void initViewData(WalletDetail walletDetail) {

        mFavTitleTv.setText(walletDetail.getTitle());
        // The outer trade number is preferred, and the inner one is used when the outer is null or
        // empty. For example, outer "" and inner "A1" shows "A1".
        mOrderIdTextView.setText(StringUtil.isNullOrEmpty(walletDetail.getOuterTradeNo()) ? walletDetail.getInnerTradeNo() : walletDetail.getOuterTradeNo());
        mTimeTextView.setText(DateUtils.format(walletDetail.getCreatedAt(), "yyyy-MM-dd HH:mm"));
        // The detail's memo text fills the patient-name view.
        mPatientNameTextView.setText(walletDetail.getMemo());
        // The absolute value is taken, so a cash of -12.5 is formatted as 12.5 before being put
        // into the income_pay_float format string.
        mIncomeTextView.setText(String.format(getString(R.string.income_pay_float), NumberUtils.formmatMoney(Math.abs(walletDetail.getCash()))));

    }
}

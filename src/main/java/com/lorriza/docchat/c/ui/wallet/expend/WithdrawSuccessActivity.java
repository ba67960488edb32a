/*
 * Shows a finished withdrawal: the account type, the account number and the amount from a Withdraw
 * passed in the launching Intent, with a button that closes the screen. getStartIntent stores the
 * Withdraw under "withdraw", and onCreate reads it back under the same key. After the layout and
 * title are set, initViewData fills the text views.
 */
package com.lorriza.docchat.c.ui.wallet.expend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.Withdraw;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.NumberUtils;

public class WithdrawSuccessActivity extends BaseTopActivity {

    @Bind(R.id.account_type)
    TextView mAccountTypeTextView;
    @Bind(R.id.account)
    TextView mAccountTextView;
    @Bind(R.id.amount)
    TextView mWithdrawMoneyTextView;

    private Withdraw mWithdraw;

    /**
     * The extra key here must stay identical to the one read in onCreate.
     */
    public static Intent getStartIntent(Context context, Withdraw withdraw) {
        Intent intent = new Intent(context, WithdrawSuccessActivity.class);
        intent.putExtra("withdraw", withdraw);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViewData runs, because that method writes into its text
        // views.
        setContentView(R.layout.withdraw_success);

        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.withdraw_withdraw);

        // This is null when the Intent has no "withdraw" extra, and then initViewData leaves the
        // views as laid out.
        mWithdraw = (Withdraw) getIntent().getSerializableExtra("withdraw");
        initViewData();
    }

    private void initViewData() {
        if (null != mWithdraw) {
            // A non-empty Alipay number wins. If alipayNum is null or "", the bank label and bank
            // card are shown, even when the card is empty too.
            if (!TextUtils.isEmpty(mWithdraw.getAlipayNum())) {
                mAccountTypeTextView.setText(getString(R.string.withdrawsuc_alipay));
                mAccountTextView.setText(mWithdraw.getAlipayNum());
            } else {
                mAccountTypeTextView.setText(getString(R.string.withdrawsuc_bank));
                mAccountTextView.setText(mWithdraw.getBankCard());
            }
            // The amount is shown as the yuan sign followed by NumberUtils.format of the cash
            // value.
            mWithdrawMoneyTextView.setText("¥" + NumberUtils.format(mWithdraw.getCash()));
        }
    }

    @OnClick(R.id.submit)
    public void onClick(View v) {
        // Only the submit id is handled, and any other id falls through doing nothing.
        switch (v.getId()) {
            case R.id.submit:
                finish();
                break;
        }
    }
}

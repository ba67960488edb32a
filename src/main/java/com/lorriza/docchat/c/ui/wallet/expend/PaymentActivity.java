/*
 * Screen that lists the current user's payment records, page by page, through the list base class.
 * The base class calls LoadDataFromNet to fetch a page and initAdapter to build the PaymentAdapter
 * over its shared mList. A tap on a row opens a detail screen chosen by the record's subtype.
 */
package com.lorriza.docchat.c.ui.wallet.expend;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.WalletDetail;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.task.WalletTask;
import com.lorriza.docchat.c.ui.base.ListViewActivity;

import java.util.List;

public class PaymentActivity extends ListViewActivity<WalletDetail, List<WalletDetail>>  {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_list);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.payment_title);
        initLinister();
    }

    @Override
    protected void LoadDataFromNet() {
        // With no signed-in user no request is made, so the list stays as it is.
        if (UserManager.getInstance().getCurrentUser() != null) {
            // Requests page mPageNum with 20 records per page; results come back through the base
            // class's listener.
            new WalletTask().getPayment(this, UserManager.getInstance().getCurrentUser().getId(), mPageNum, 20, listener);
        }
    }

    @Override
    protected void initAdapter() {
        mAdapter = new PaymentAdapter(this, mList);
    }

    @Override
    protected String retryViewInfo() {
        return getString(R.string.payment_null);
    }

    private void initLinister() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0) {
                    // A null subtype is replaced in the record itself, because a switch on a null
                    // String throws a NullPointerException; "else" matches no case and so falls
                    // through to the default screen.
                    if (mList.get(position).getSubType() == null) {
                        mList.get(position).setSubType("else");
                    }
                    switch (mList.get(position).getSubType()) {
                        case "transfer":
                            startActivity(TransferPaymentActivity.getStartIntent(mActivity, mList.get(position).getInnerTradeNo(), mList.get(position).getCash()));
                            break;
                        // Both withdrawal subtypes open one screen, which receives the whole
                        // record; the other specific screens get only the trade number and cash
                        // amount.
                        case "withdrawali":
                        case "withdrawbank":
                            startActivity(WithdrawDetailActivity.getStartIntent(mActivity, mList.get(position)));
                            break;
                        case "payByDocChat":
                            startActivity(PaymentDetailActivity.getStartIntent(mActivity, mList.get(position).getInnerTradeNo(), mList.get(position).getCash()));
                            break;
                        case "hongbao":
                            startActivity(RedPacketDetailActivity.getStartIntent(mActivity, mList.get(position).getInnerTradeNo(), mList.get(position).getCash()));
                            break;
                        default:
                            startActivity(WalletCommonActivity.getStartIntent(mActivity, mList.get(position)));
                            break;
                    }

                }
            }
        });
    }
}

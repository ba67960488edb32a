/*
 * Shows the user's wallet income and expense records as a paged list and opens a detail screen
 * that matches the tapped record. Loading, paging and the empty state come from ListObjActivity.
 * This class supplies the request for each page, the adapter over the shared mList, and the
 * empty-state text and image. A tapped row is routed first on its top type and then on its sub
 * type: "payment" selects the expense screens, and any other top type selects the income and
 * recharge screens.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.IOWalletDetail;
import com.lorriza.docchat.c.bean.WalletDetail;
import com.lorriza.docchat.c.task.WalletTask;
import com.lorriza.docchat.c.ui.base.ListObjActivity;
import com.lorriza.docchat.c.ui.wallet.expend.PaymentDetailActivity;
import com.lorriza.docchat.c.ui.wallet.expend.RedPacketDetailActivity;
import com.lorriza.docchat.c.ui.wallet.expend.TransferPaymentActivity;
import com.lorriza.docchat.c.ui.wallet.expend.WalletCommonActivity;
import com.lorriza.docchat.c.ui.wallet.expend.WithdrawDetailActivity;
import com.lorriza.docchat.c.ui.wallet.income.IncomeByFavoritedActivity;
import com.lorriza.docchat.c.ui.wallet.income.IncomeByTransActivity;
import com.lorriza.docchat.c.ui.wallet.income.IncomeDetailActivity;
import com.lorriza.docchat.c.ui.wallet.income.IncomeRedDetailActivity;
import com.lorriza.docchat.c.ui.wallet.income.RechargeListDetailActivity;

public class WalletIoActivity extends ListObjActivity<WalletDetail, IOWalletDetail> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_io);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.io_detail);
        initLinister();
    }

    private void initLinister() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int id, long l) {
                if (id >= 0 && id < mList.size()) {
                    // A switch on a null String throws NullPointerException, so a missing sub type
                    // is replaced with "else", which matches no case and falls to the default
                    // screen. This writes into the list item itself.
                    if (mList.get(id).getSubType() == null)
                        mList.get(id).setSubType("else");
                    if ("payment".equals(mList.get(id).getTopType())) {
                        switch (mList.get(id).getSubType()) {
                            case "payByDocChat":
                                startActivity(PaymentDetailActivity.getStartIntent(mActivity, mList.get(id).getInnerTradeNo(), mList.get(id).getCash()));
                                break;
                            case "transfer":
                                startActivity(TransferPaymentActivity.getStartIntent(mActivity, mList.get(id).getInnerTradeNo(), mList.get(id).getCash()));
                                break;
                            // Both withdrawal sub types share one detail screen, which receives
                            // the whole record rather than the trade number and amount.
                            case "withdrawali":
                            case "withdrawbank":
                                startActivity(WithdrawDetailActivity.getStartIntent(mActivity, mList.get(id)));
                                break;
                            case "hongbao":
                                startActivity(RedPacketDetailActivity.getStartIntent(mActivity, mList.get(id).getInnerTradeNo(), mList.get(id).getCash()));
                                break;
                            default:
                                // Unknown payment sub types open a generic screen built from the
                                // whole record.
                                startActivity(WalletCommonActivity.getStartIntent(mActivity, mList.get(id)));
                                break;
                        }

                    } else {
                        switch (mList.get(id).getSubType()) {
                            // The three recharge sub types open the recharge detail screen with
                            // the record only. The default case below opens the same screen with
                            // an extra true argument.
                            case "rechargeali":
                                startActivity(RechargeListDetailActivity.getStartIntent(mActivity, mList.get(id)));
                                break;
                            case "rechargeWX":
                                startActivity(RechargeListDetailActivity.getStartIntent(mActivity, mList.get(id)));
                                break;
                            case "rechargeBoss":
                                startActivity(RechargeListDetailActivity.getStartIntent(mActivity, mList.get(id)));
                                break;
                            case "incomeByDocChat":
                                startActivity(IncomeDetailActivity.getStartIntent(mActivity, mList.get(id).getInnerTradeNo(), mList.get(id).getCash()));
                                break;
                            // For an income record, "transfer" leads to the incoming-transfer
                            // screen, which also gets the record's title.
                            case "transfer":
                                startActivity(IncomeByTransActivity.getStartIntent(mActivity, mList.get(id).getInnerTradeNo(), mList.get(id).getTitle(), mList.get(id).getCash()));
                                break;
                            case "incomeByFavorited":
                                startActivity(IncomeByFavoritedActivity.getStartIntent(mActivity, mList.get(id)));
                                break;
                            case "hongbaoRefund":
                                startActivity(IncomeRedDetailActivity.getStartIntent(mActivity, mList.get(id)));
                                break;
                            default:
                                startActivity(RechargeListDetailActivity.getStartIntent(mActivity, mList.get(id), true));
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void LoadDataFromNet() {
        // Requests page mPageNum with 20 records per page and hands the results to the base
        // class's listener.
        new WalletTask().getIoWallet(this, mPageNum, 20, listener);
    }

    @Override
    protected void showRetryFansView() {
        // Shown when there are no records: the empty-state text with a wallet image.
        mLoadingHelper.showRetryView(mActivity, "暂无收支明细", R.drawable.wallet_empty);
    }

    @Override
    protected void initAdapter() {
        mAdapter = new WalletIoAdapter(this, mList);
    }

    @Override
    protected String retryViewInfo() {
        // Returns the same text that the empty-state view shows.
        return "暂无收支明细";
    }

}

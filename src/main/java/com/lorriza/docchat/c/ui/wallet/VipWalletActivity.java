/*
 * Shows the member's membership trade records on top of ListObjActivity. LoadDataFromNet asks
 * AccountTask for page mPageNum, 20 records at a time, and hands the result to the base class's
 * listener. The records are kept in mList and drawn by VipWalletDetailAdapter.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.os.Bundle;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.MemberShipTrades;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.ListObjActivity;
import com.lorriza.docchat.c.ui.wallet.adapter.VipWalletDetailAdapter;

/**
 * 额度明细: the member's VIP limit records (membership trades), 20 a page, under month headers.
 */
public class VipWalletActivity extends ListObjActivity<MemberShipTrades.MemTradesDetail, MemberShipTrades> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_wallet);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.vip_wallet_detail_limit);
    }

    @Override
    protected void LoadDataFromNet() {
        // The page size of 20 is fixed here; the page number comes from the base class.
        new AccountTask().getMemShipTrades(mActivity, mPageNum, 20, listener);
    }

    @Override
    protected void initAdapter() {
        // Built from mList, the list the base class holds the loaded records in.
        mAdapter = new VipWalletDetailAdapter(mActivity, mList);
    }

    @Override
    protected String retryViewInfo() {
        return getString(R.string.vip_wallet_empty);
    }
}

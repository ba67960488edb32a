/*
 * Lists the user's past coupons by plugging into ListViewActivity, which owns the paging state,
 * the list, the listener and the retry view; this class supplies the layout, title, page request,
 * adapter and retry text.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.os.Bundle;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.Coupon;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.ListViewActivity;

import java.util.List;

public class CouponUnableActivity extends ListViewActivity<Coupon, List<Coupon>> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_unable);
		setTitleText(getString(R.string.my_coupon_title));

	}

	@Override
	protected void LoadDataFromNet() {
		// Each request asks for page mPageNum with 20 coupons, and results are delivered to the
		// base class's listener.
		new AccountTask().getHistoryCoupon(this, mPageNum, 20, listener);
	}

	@Override
	protected void initAdapter() {
		// The adapter shares mList with the base class, so rows the base class adds appear in the
		// list.
		mAdapter = new MyHistoryWalletCouponAdapter(this, mList);
	}

	@Override
	protected String retryViewInfo() {
		return getString(R.string.history_coupon_gray);
	}
}

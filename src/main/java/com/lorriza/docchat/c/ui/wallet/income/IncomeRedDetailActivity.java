/*
 * Shows one wallet transaction record: its title, trade number, time and amount. It can be
 * launched with a full WalletDetail, which is displayed at once. It can also be launched with an
 * order id and a transaction type, which are used to fetch the record through WalletTask behind a
 * LoadingHelper with retry. Both paths end in initView, which reads only mWalletDetail.
 */
package com.lorriza.docchat.c.ui.wallet.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.WalletDetail;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.WalletTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.NumberUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;

/**
 * 交易
 */
public class IncomeRedDetailActivity extends BaseTopActivity {
	@Bind(R.id.order_id)
	TextView mOrderIdTextView;
	@Bind(R.id.order_time)
	TextView mOrderTimeTextView;
	@Bind(R.id.charge_num)
	TextView mChargeNumTextView;
	@Bind(R.id.title)
	TextView mTitleTv;

	private WalletDetail mWalletDetail;
	private LoadingHelper mLoadingHelper;
	private String orderId;
	private String trxType;

	/**
	 * Launches with a ready record; onCreate finds it under "walletDetail" and makes no network
	 * request.
	 */
	public static Intent getStartIntent(Context context, WalletDetail walletDetail) {
		Intent intent = new Intent(context, IncomeRedDetailActivity.class);
		intent.putExtra("walletDetail", walletDetail);
		return intent;
	}

	/**
	 * Launches with keys only; onCreate finds no walletDetail extra and fetches the record.
	 */
	public static Intent getStartIntent(Context context, String orderId, String trxType) {
		Intent intent = new Intent(context, IncomeRedDetailActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("trxType", trxType);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.incom_red_record);
		setMode(MODE_LEFT_TITLE);
		setTitleText(R.string.recharge_detail_title);
		mWalletDetail = (WalletDetail) getIntent().getSerializableExtra("walletDetail");
		// The WalletDetail extra takes priority. When it is present, orderId and trxType are never
		// read and no loading helper is created.
		if (mWalletDetail != null) {
			initView();
		} else {
			orderId = getIntent().getStringExtra("orderId");
			trxType = getIntent().getStringExtra("trxType");
			initLoadingHelper();
			mLoadingHelper.showLoadingView();
			getOrder();
		}
	}

	private void initLoadingHelper() {
		mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mLoadingHelper.showLoadingView();
				getOrder();
			}
		});
		mLoadingHelper.onCreateView(LayoutInflater.from(this), mContentLayout);
	}

	private void initView() {
		mTitleTv.setText(mWalletDetail.getTitle());
		// Prefers the outer trade number and falls back to the inner one when the outer is null or
		// empty.
		mOrderIdTextView.setText(StringUtil.isNullOrEmpty(mWalletDetail.getOuterTradeNo())
				? mWalletDetail.getInnerTradeNo() : mWalletDetail.getOuterTradeNo());
		mOrderTimeTextView.setText(DateUtils.format(mWalletDetail.getCreatedAt(), "yyyy-MM-dd HH:mm"));
		// Shows the absolute cash value, so a record of -12.5 appears as 12.5 in the payment
		// template.
		mChargeNumTextView.setText(String.format(getString(R.string.payment_detail_pay),NumberUtils.formmatMoney(Math.abs(mWalletDetail.getCash()))));
	}

	private void getOrder() {
		// Success stores the record and shows the content before filling the views. Failure shows
		// the retry view for the error code, and a retry tap repeats this request with the same
		// orderId and trxType.
		new WalletTask().getTransaction(this, orderId, trxType, new AsyncTaskListener<WalletDetail>() {
			@Override
			public void onSuccess(WalletDetail bean) {
				mWalletDetail = bean;
				mLoadingHelper.showContentView();
				initView();
			}

			@Override
			public void onFailure(FailureBean bean) {
				super.onFailure(bean);
				mLoadingHelper.showRetryView(IncomeRedDetailActivity.this, bean.getCode());
				ToastUtil.showToast(IncomeRedDetailActivity.this, bean.getMsg());
			}
		});
	}
}

/*
 * Shows the breakdown of one call income entry. It reads an order id and an amount from the
 * launching intent, fetches the call order through WalletTask and fills the labels once the
 * request succeeds. A LoadingHelper placed in mContentLayout switches between loading, content and
 * retry views, and its retry click repeats the same fetch. The amount passed in, crash, is shown
 * as the total and is split into received and pending parts when the order reports pending income.
 * Taps on the caller row open a profile, and the remind button sends a payment reminder to the
 * caller.
 */
package com.lorriza.docchat.c.ui.wallet.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CallBean;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.task.WalletTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.index.CustomerInfoActivity;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.NumberUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;

/**
 * 收入明细
 */
public class IncomeDetailActivity extends BaseTopActivity {
	@Bind(R.id.order_id)
	TextView mOrderIdTextView;
	@Bind(R.id.create_time)
	TextView mTimeTextView;
	@Bind(R.id.patient_name)
	TextView mPatientNameTextView;
	@Bind(R.id.talk_time)
	TextView mTalkTimeTextView;
	@Bind(R.id.price_pay)
	TextView mPricePayTextView;
	@Bind(R.id.total_pay)
	TextView mTotalPayTextView;
	@Bind(R.id.content_layout)
	LinearLayout mContentLayout;
	@Bind(R.id.income_money)
	TextView mIncomeMoneyTv;
	@Bind(R.id.will_income)
	TextView mWillIncomeTv;
	@Bind(R.id.will_income_layout)
	LinearLayout mWillIncomeLayout;
	@Bind(R.id.remind_pay)
	TextView mRemindPayBtn;

	/**
	 * Stays null until getOrder succeeds; initView and both click paths read it.
	 */
	private CallBean mOrder;
	private LoadingHelper mLoadingHelper;
	private String OrderId;
	/**
	 * Signed amount from the intent. The total shows its absolute value, while the received amount
	 * is computed from the signed value.
	 */
	private float crash;// 收入的钱

	/**
	 * onCreate reads back these same two keys, and crash falls back to 0 when absent.
	 */
	public static Intent getStartIntent(Context context, String id, float crash) {
		Intent intent = new Intent(context, IncomeDetailActivity.class);
		intent.putExtra("orderId", id);
		intent.putExtra("crash", crash);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.income_detail);
		setMode(MODE_LEFT_TITLE);
		setTitleText(R.string.income_detail_title);
		OrderId = getIntent().getStringExtra("orderId");
		crash = getIntent().getFloatExtra("crash", 0);
		// The helper must exist before showLoadingView and before getOrder's callbacks call into
		// it, so it is created ahead of the request.
		initLoadingHelper();
		mLoadingHelper.showLoadingView();
		getOrder();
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
		if (mOrder != null) {
			mOrderIdTextView.setText(mOrder.getOrderNo());
			mTimeTextView.setText(DateUtils.format(mOrder.getCreatedAt(), "yyyy-MM-dd HH:mm"));
			mPatientNameTextView.setText(mOrder.getCallerName());
			mTalkTimeTextView.setText(mOrder.gettalkTimeString(mOrder.getTime()));
			// Fills the price template with the initial time, the initial income and the
			// per-minute income, in that order.
			mPricePayTextView.setText(String.format(getResources().getString(R.string.doctor_info_price_detail),
					mOrder.getCallPrice().getDoctorInitiateTime(),
					NumberUtils.format(mOrder.getCallPrice().getInitiateIncome()),
					NumberUtils.format(mOrder.getCallPrice().getIncomePerMin())));
			mTotalPayTextView.setText(String.format(getString(R.string.income_pay_float),
					NumberUtils.formmatMoney(Math.abs(crash))));
			// When part of the income is still pending, the pending row and the remind button
			// appear, and the received figure is crash minus the pending amount. For example,
			// crash 50 with pending 20 shows 30 received and 20 pending. Otherwise both views are
			// hidden.
			if (mOrder.getWillIncome() > 0) {
				mWillIncomeLayout.setVisibility(View.VISIBLE);
				mRemindPayBtn.setVisibility(View.VISIBLE);
				float money = crash - mOrder.getWillIncome();
				mIncomeMoneyTv.setText(String.format(getString(R.string.income_money), NumberUtils.formmatMoney(money)));
				mWillIncomeTv.setText(
						String.format(getString(R.string.income_will_money), NumberUtils.formmatMoney(mOrder.getWillIncome())));
			} else {
				mWillIncomeLayout.setVisibility(View.GONE);
				mRemindPayBtn.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fetches the order by OrderId, passing an empty CallBean as the last argument. Success stores
	 * the order, reveals the content and fills the views. Failure shows the retry view for the
	 * error code and toasts the message, and a retry tap calls this method again.
	 */
	private void getOrder() {
		new WalletTask().getOrder(this, OrderId, new AsyncTaskListener<CallBean>() {
			@Override
			public void onSuccess(CallBean bean) {
				mOrder = bean;
				mLoadingHelper.showContentView();
				initView();
			}

			@Override
			public void onFailure(FailureBean bean) {
				super.onFailure(bean);
				mLoadingHelper.showRetryView(IncomeDetailActivity.this, bean.getCode());
				ToastUtil.showToast(IncomeDetailActivity.this, bean.getMsg());
			}
		}, new CallBean());
	}

	/**
	 * Single handler for both clickable views wired by the binder, told apart by view id.
	 */
	@OnClick({ R.id.name_layout, R.id.remind_pay })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.name_layout:
			// A caller with an empty getCallerDocChatNum value opens the customer profile, and any
			// other caller opens the doctor profile; both use the caller id.
			if (StringUtil.isNullOrEmpty(mOrder.getCallerDocChatNum())) {
				startActivity(CustomerInfoActivity.getStartIntent(mActivity, mOrder.getCallerId()));
			} else {
				startActivity(DoctorInfoNewActivity.getStartIntent(mActivity, mOrder.getCallerId()));
			}

			break;
		case R.id.remind_pay:
			remindPay();
			break;
		}

	}

	/**
	 * 提醒支付
	 */
	private void remindPay() {
		// Calls leaveMessage for the caller id with "personal", "pay" and this OrderId, leaving
		// the other arguments null. Success shows a confirmation toast, and failure shows the
		// server message.
		new AccountTask().leaveMessage(mActivity, mOrder.getCallerId(), "personal", null, null, "pay", OrderId, null,
				new AsyncTaskListener<JsonElement>() {
					@Override
					public void onSuccess(JsonElement bean) {
						ToastUtil.showToast(mActivity, getString(R.string.income_remind_pay_suc));
					}

					@Override
					public void onFailure(FailureBean bean) {
						super.onFailure(bean);
						ToastUtil.showToast(mActivity, bean.getMsg());
					}
				});

	}
}

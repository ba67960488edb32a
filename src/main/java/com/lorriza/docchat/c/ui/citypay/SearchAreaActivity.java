/*
 * Searches shops by keyword and lists them with vouchers that members can claim. The Enter key or
 * a returned result resets to the first page and calls LoadDataFromNet, whose request depends on
 * the fromType extra. Results pass through filterList into the adapter, and succOtherSet records
 * whether the user has membership balance. Tapping an item's coupon button walks a chain of checks
 * and dialogs that ends in a claimed voucher shown in a QR dialog, while an EventBus event marks a
 * voucher as used by its union code. mList, mAdapter and the stored dialog are the state these
 * steps share.
 */
package com.lorriza.docchat.c.ui.citypay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.QrcodeCoupon;
import com.lorriza.docchat.c.bean.VendersBean;
import com.lorriza.docchat.c.bean.VendersItem;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.ListObjActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.jsview.VipRechargeWebViewActivity;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.NumberUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.CustomDialog;
import com.lorriza.docchat.c.view.QtDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchAreaActivity extends ListObjActivity<VendersItem,VendersBean> {
	@Bind(R.id.search_et)
	EditText mSearchEt;
	private static final String ALL = "all";
	private static final String LORRIZA="lorriza";
	private static final String BUYING="buying";
	/**
	 * Set from each successful page in succOtherSet. While it is false, a coupon tap only offers a
	 * recharge.
	 */
	private boolean hasMembershipBalance;
	private static final int CENTER_IMG_SIZE = 30;
	private static final int QR_IMAGE_SIZE = 120;
	private String cityName;
	Dialog dialog;
	int imageWidth = 0;
	/**
	 * Sent as the search keyword whenever the search box is empty or holds only spaces.
	 */
	String hint="与其苟延残喘,不如从容燃烧";
	/**
	 * Chooses the request in LoadDataFromNet, and stays -1 when the launching Intent has no
	 * fromType.
	 */
	int fromType=-1;
	private String coordinate = "";
	public static Intent getStartIntent(Context context, String coordinate, int type) {
		Intent intent = new Intent(context, SearchAreaActivity.class);
		intent.putExtra("coordinate", coordinate);
		intent.putExtra("fromType", type);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_area);
		ButterKnife.bind(this);
		setMode(MODE_NONE);
		// These extras are read before any load, since LoadDataFromNet uses both fromType and
		// coordinate.
		fromType=getIntent().getIntExtra("fromType", -1);
		coordinate = getIntent().getStringExtra("coordinate");
		// The QR image side in pixels, converted from 120 dp for the current screen density.
		imageWidth = LayoutUtil.GetPixelByDIP(this, QR_IMAGE_SIZE);
		mSearchEt.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(SearchAreaActivity.this.getCurrentFocus()
									.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// Resetting to page 0 makes a new keyword start from the first page.
					mPageNum = 0;
					LoadDataFromNet();
				}
				// Returning false lets the key event carry on to the EditText's default handling.
				return false;
			}
		});
	}

	@Override
	protected void somethingInTheWay() {
		// cityName is the region chosen in UserManager. fromType 2 to 4 pass it to the search, and
		// a city result in onActivityResult overwrites it.
		cityName=UserManager.getInstance().getSelectRegion();
	}

	private View.OnClickListener mCouponLayoutListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The list index comes from the view's R.id.position tag. The same listener serves
			// both the coupon button and the info area.
			final int clickPosition = (int) view.getTag(R.id.position);
			final VendersItem vendersItem = mList.get(clickPosition);
			switch (view.getId()) {
				case R.id.coupon_btn:
					if (vendersItem != null) {
						// For example, a member with balance tapping an unclaimed item with 2
						// places left goes to getVipStatus, and with 0 places left goes to
						// remindShop. An already claimed item reopens its QR through gotCoupon,
						// with no network call, when it holds a userCoupon.
						if (hasMembershipBalance) {
							if (vendersItem.isHasGotCoupon()) {//领取过
								gotCoupon(vendersItem.getId(), vendersItem.getCouponValue(), clickPosition);
							} else {//没有领取过
								if (vendersItem.getRemainMemberSize() > 0) {//看会员是否还有指标，如果有可以进行查询当前账户的余额,去领取代金券
									getVipStatus(vendersItem.getId(), vendersItem.getCouponValue(), clickPosition, vendersItem.getCouponRule(), vendersItem.getCouponValidTimeDes());
								} else {//没有指标的时候，提醒商家
									remindShop(vendersItem, clickPosition);
								}
							}
						} else {
							hasLessLimit();
						}
					}
					break;
				case R.id.info_layout:
					startActivity(DoctorInfoNewActivity.getStartIntent(mActivity, vendersItem.getId()));
					break;
			}
		}
	};


	/**
	 * 添加提醒功能
	 */
	private void remindShop(VendersItem vendersItem, final int position) {
		new AccountTask().getRemindingSendStamps(mActivity, UserManager.getInstance().getUserId(), vendersItem.getId(), new AsyncTaskListener<JsonElement>() {
			@Override
			public void onSuccess(JsonElement bean) {
				// On success the same item is put back at the captured position, marked as
				// reminded. notifyDataSetChanged then refreshes the list before the notice dialog
				// opens.
				if (mList != null) {
					mList.remove(position);
					vendersItem.setIsShopReminded(true);
					mList.add(position, vendersItem);
					mAdapter.notifyDataSetChanged();
					remindDialog();
				}
			}

			@Override
			public void onFailure(FailureBean bean) {
				super.onFailure(bean);
				ToastUtil.showToast(mActivity, bean.getMsg());
			}
		});
	}

	private void remindDialog() {
		if (mActivity != null) {
			new CustomDialog(mActivity)
					.setMessage(getString(R.string.vip_area_remind_dialog_message))
					.setNegativeButton(R.string.vip_area_remind_dialog_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (dialog != null && mActivity != null) {
								dialog.dismiss();
							}
						}
					}).show();
		}
	}


	private void getVipStatus(final String id, final float value, final int position,
					   final String couponRule, final String couponValidTimeDes) {
		AccountTask accountTask = new AccountTask();
		accountTask.getMemberShipInfo(this, new AsyncTaskListener<JsonElement>() {
			@Override
			public void onSuccess(JsonElement bean) {
				// The membership info must carry a balance. Without it, a toast reports the
				// failure and no coupon dialog opens.
				JsonObject jsonObject = bean.getAsJsonObject();
				if (jsonObject != null && jsonObject.has("balance")) {
					float balance = jsonObject.get("balance").getAsFloat();
					// For example, a balance of 50 against a coupon value of 80 gives 50 < 80, so
					// the recharge prompt opens. A balance of 80 is enough and leads to the
					// confirmation dialog.
					if (balance < value) {
						hasLessLimit();
					} else {
						receiverCoupon(id, value, position, couponRule, couponValidTimeDes);
					}
				} else {
					showToast("获取会员余额失败");
				}

			}

			@Override
			public void onFailure(FailureBean bean) {
				super.onFailure(bean);
				showToast("" + bean.getMsg());
			}
		});
	}

	private void hasLessLimit() {
		if (mActivity != null) {
			new CustomDialog(mActivity)
					.setMessage(getString(R.string.vip_area_limit_none_money))
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (dialog != null && mActivity != null) {
								dialog.dismiss();
							}
						}
					}).setPositiveButton(R.string.vip_area_limit_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The positive button leads to the recharge page, which reports back with
					// request code 39.
					startPayActivity();
				}
			}).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request 39 is the code startPayActivity uses, so after a successful recharge the
			// list reloads from page 0.
			if (requestCode == 39) {//充值会员成功回调
				mPageNum = 0;
				LoadDataFromNet();
			}else if (requestCode == 0x21) {
				cityName=data.getStringExtra("cityname");
				setTopRightText(cityName);
				mPageNum = 0;
				LoadDataFromNet();
			}
		}
	}

	@Override
	protected List<VendersItem> filterList(List<VendersItem> mList) {
		List<VendersItem> newList = new ArrayList<>();
		Set<String> mIds = new HashSet<>();
		for (VendersItem vendersItem : mList) {
			// Set.add returns false for an id already seen, so only the first item per id is kept,
			// in order: ids [a, b, a] give [a, b]. A null id counts once, like any other value.
			if (mIds.add(vendersItem.getId())) {
				newList.add(vendersItem);
			}
		}
		return newList;
	}

	@Override
	protected void LoadDataFromNet() {
		if (mLoadingHelper != null) {
			mLoadingHelper.showLoadingView();
		}
		// Only types 1 to 4 trigger a load. Any other value, including the default -1, leaves the
		// loading view showing with no request sent. Type 1 ignores the city, and type 3 filters
		// by LORRIZA instead of ALL.
		switch (fromType){
			case 1:
				new AccountTask().getShopByKeWordNoSort(mActivity, mPageNum, 20, coordinate, TextUtils.isEmpty(mSearchEt.getText().toString().trim())?hint:mSearchEt.getText().toString().trim(), ALL,listener);
				break;
			case 2:
				new AccountTask().getShopByKeWordNoSort(mActivity, mPageNum, 20, coordinate, TextUtils.isEmpty(mSearchEt.getText().toString().trim())?hint:mSearchEt.getText().toString().trim(), ALL,cityName,listener);
				break;
			case 3:
				new AccountTask().getShopByKeWordNoSort(mActivity, mPageNum, 20, coordinate, TextUtils.isEmpty(mSearchEt.getText().toString().trim())?hint:mSearchEt.getText().toString().trim(), LORRIZA,cityName,listener);
				break;
			case 4:
				new AccountTask().getShopByKeWordNoSort(mActivity, mPageNum, 20, coordinate, TextUtils.isEmpty(mSearchEt.getText().toString().trim())?hint:mSearchEt.getText().toString().trim(), ALL,cityName,listener);
				break;
		}
	}

	@Override
	protected void initAdapter() {
        // The adapter shares mList, which the click handlers and the event handler change before
        // calling notifyDataSetChanged.
        mAdapter=new VipAreaAdapter(mActivity, mList, mCouponLayoutListener);
	}

	@Override
	protected String retryViewInfo() {
		return getString(R.string.vip_area_empty);
	}

	@Override
	protected void succOtherSet(VendersBean bean) {
		super.succOtherSet(bean);
		if (bean != null) {
			// A null page leaves the previous flag in place.
			hasMembershipBalance = bean.isHasMembershipBalance();
		}
	}

	private void startPayActivity() {
		if (UserManager.getInstance().getCurrentUser() != null) {
			// Nothing happens when no user is logged in. Otherwise the URL gets the UTF-8 encoded
			// user id and the session token, and request code 39 makes onActivityResult reload
			// once payment succeeds.
			startActivityForResult(VipRechargeWebViewActivity.getStartIntent(this, String.format(APIConstant.VIP_RECHARGE_URL, StringUtil.encodeUTF8(UserManager.getInstance().getUserId()),
							UserManager.getInstance().getCurrentUser().getSessionToken()))
					, 39);
		}
	}

	private void receiverCoupon(final String venderId, final float couponValue, final int position, String couponRule, String canUseDate) {
		// The three placeholders take, in order, the formatted coupon value, the coupon rule and
		// the validity text.
		final String messageFormat = "本次领券扣除额度:%s元\n代金券使用规则:%s\n代金券有效期:%s";
		if (mActivity != null) {
			new CustomDialog(mActivity)
					.setTitle(getString(R.string.vip_area_receiver_title))
					.setMessage(String.format(messageFormat, NumberUtils.formatForDiscount(couponValue), couponRule, canUseDate))
					.setMessageCenter(false)
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming sends the claim, while cancelling only closes the dialog.
					gotCoupon(venderId, couponValue, position);
				}
			}).show();
		}
	}

	private void gotCoupon(String venderId, float couponValue, final int position) {
		if (mList != null && mList.get(position) != null) {
			final QrcodeCoupon userCoupon = mList.get(position).getUserCoupon();
			// Nothing happens when an already claimed item has no userCoupon object.
			if (userCoupon != null || !mList.get(position).isHasGotCoupon()) {
				// A claimed item reuses its stored coupon, and an unclaimed one asks the server.
				// The returned coupon then goes through setQrCodeCoupon just like the stored one.
				if (mList.get(position).isHasGotCoupon()) {
					setQrCodeCoupon(position, userCoupon);
				} else {
					new AccountTask().gotCoupon(mActivity, venderId, couponValue, new AsyncTaskListener<QrcodeCoupon>() {
						@Override
						public void onSuccess(QrcodeCoupon bean) {
							showToast("成功领取代金券");
							setQrCodeCoupon(position, bean);
						}

						@Override
						public void onFailure(FailureBean bean) {
							ToastUtil.showToast(SearchAreaActivity.this, bean.getMsg());
							super.onFailure(bean);
						}
					});
				}
			}
		}
	}

	/**
	 * Stores the coupon on the item and, only on a first claim, lowers the remaining count without
	 * going below 0: 3 becomes 2, and 0 stays 0. The item is then marked claimed, and the QR
	 * dialog is kept in dialog so onRefresh can dismiss it.
	 */
	void setQrCodeCoupon(int position, QrcodeCoupon bean) {
		if (bean != null) {
			mList.get(position).setUserCoupon(bean);
			if (!mList.get(position).isHasGotCoupon()) {
				mList.get(position).setRemainMemberSize((mList.get(position).getRemainMemberSize() >= 1 ? mList.get(position).getRemainMemberSize() - 1 : 0));
			}
			mList.get(position).setHasGotCoupon(true);
			mAdapter.notifyDataSetChanged();
			if (mActivity != null) {
				dialog=new QtDialog().showDialog(this, bean.getQrUrl(), ImageLoaderHelper.addCDN(this, bean.getAvatar()), CENTER_IMG_SIZE, imageWidth, true, bean.getRmb()+"", bean.getQrDesc(), bean.getUnionCode(), bean.getDesc());
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The static canShowQr flag is true only while this screen is in the foreground, from
		// onResume to onPause.
		MyApplication.canShowQr = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyApplication.canShowQr = false;
	}

	@Override
	protected void showRetryFansView() {
		mLoadingHelper.showRetryView(mActivity, getString(R.string.vip_area_empty), R.drawable.favorites_non);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Registration is checked because onStart runs on every return to the screen. It is undone
		// only in onDestroy, so events still arrive while the screen is stopped.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
	public Dialog getDialog() {
		return dialog;
	}
	/**
	 * 刷新数据
	 */
	@Subscribe
	public void onRefresh(EventB event) {
		if (event != null) {
			switch (event.getType()) {
				// Type 5 closes any open QR dialog, then marks as used and claimed the first item
				// whose coupon union code equals the event message. An empty message only closes
				// the dialog.
				case 5:
					if (this != null && getDialog() != null && getDialog().isShowing()){
						getDialog().dismiss();
					}
					if (!TextUtils.isEmpty(event.getMsg())){
						String msg=event.getMsg();
						if (mList!=null&&mList.size()!=0){
							for (int i = 0; i <mList.size() ; i++) {
								if (mList.get(i)!=null&&mList.get(i).getUserCoupon()!=null&&msg.equals(mList.get(i).getUserCoupon().getUnionCode())){
									ReBuildItem(i);
									break;
								}
							}
						}
					}
					break;
			}
		}
	}

	private void ReBuildItem(int i) {
		if (mList!=null&&mList.get(i)!=null){
			mList.get(i).setHasCouponUsed(true);
			mList.get(i).setHasGotCoupon(true);
			if (this!=null){
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	public void finishThisActivity() {
		// RESULT_OK is set before finishing, both for the cancel button and for the hardware back
		// key.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected boolean needLoadDataInBegin() {
		// With false, the shown code fetches only after Enter or after a handled result in
		// onActivityResult.
		return false;
	}

	//手机实体按钮点击
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finishThisActivity();
				break;
		}
		return super.onKeyDown(keyCode, event);
	}


	@OnClick(R.id.cancel)
	public void onClick() {
		finishThisActivity();
	}
}

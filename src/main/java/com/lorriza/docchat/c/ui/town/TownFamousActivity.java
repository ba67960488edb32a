/*
 * Lists users page by page in one of two modes chosen by the "intentType" extra: 1 loads popular
 * users for a town id, and 2 searches users by keyword. The base list activity drives paging and
 * calls LoadDataFromNet with mPageNum. Rows use TownFamousAdapter with mFocusClick, which either
 * opens a profile or follows a user after checking login. A successful follow marks the row and
 * posts a type-1 EventB; onRefresh, registered from onStart, applies such events to matching rows,
 * so follows made here or on other screens stay in sync.
 */
package com.lorriza.docchat.c.ui.town;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.UserRecommend;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.base.ListObjActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TownFamousActivity extends ListObjActivity<UserRecommend.disUser, UserRecommend> {

	/**
	 * Only one of townId and keyword is set, depending on intentType.
	 */
	String townId, keyword;
	int intentType;

	public static Intent getStartIntent(Context context, String townId, String keyword, int intentType) {
		Intent intent = new Intent(context, TownFamousActivity.class);
		intent.putExtra("townId", townId);
		intent.putExtra("intentType", intentType);
		intent.putExtra("keyword", keyword);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.town_famous_layout);
		setMode(MODE_LEFT_TITLE);
	}

	@Override
	protected void somethingInTheWay() {
		super.somethingInTheWay();
		// Defaults to 0 when the extra is missing; any value other than 1 or 2 sets no title and
		// loads nothing.
		intentType = getIntent().getIntExtra("intentType", 0);
		if (1 == intentType) {
			townId = getIntent().getStringExtra("townId");
			setTitleText(R.string.town_famous_title);
		} else if (2 == intentType) {
			keyword = getIntent().getStringExtra("keyword");
			setTitleText(R.string.town_famous_user_title);
		}
	}

	@Override
	protected void LoadDataFromNet() {
		if (1 == intentType) {
			// The page size is fixed at 20 in both modes, and results go to the base class
			// listener.
			new AccountTask().getHotTown(mActivity, townId, APIConstant.FAMOUS_TOWN_TYPE, 20, mPageNum, listener);
		} else if (2 == intentType) {
			new AccountTask().getSearchListUser(mActivity, keyword, 20, mPageNum, listener);
		}
	}

	@Override
	protected void initAdapter() {
		mAdapter = new TownFamousAdapter(mActivity, mList, mFocusClick);
	}

	/**
	 * 关注用户
	 *
	 * @param docChatNum
	 */
	private void favoriteDoctorTask(String docChatNum, final int position) {
		// One dialog per request: it is shown in onStart and dismissed in onFinish, whatever the
		// outcome.
		final ProgressDialog progressDialog = new ProgressDialog(mActivity);
		new AccountTask().favoriteDoc(mActivity, docChatNum, new AsyncTaskListener<JsonElement>() {
			@Override
			public void onStart() {
				progressDialog.setMessage(getString(R.string.find_loading));
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
			}

			@Override
			public void onSuccess(JsonElement bean) {
				// The row is updated locally first; the event posted below also reaches this
				// activity's onRefresh while it is registered, which sets the same flag again.
				mList.get(position).setFavorite(true);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdapter.notifyDataSetChanged();
					}
				});
				ToastUtil.showToast(mActivity, R.string.favorites_favorite_suc);
				refreshFavoriteList(mList.get(position).getUser_id());
			}

			@Override
			public void onFailure(FailureBean bean) {
				super.onFailure(bean);
				ToastUtil.showToast(mActivity, bean.getMsg());
			}

			@Override
			public void onFinish() {
				// Any exception from dismiss is ignored, so onFinish never throws.
				try {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				} catch (Exception e) {
				}
			}
		});
	}

	public void refreshFavoriteList(String userString) {
		// Type 1 with refreshList and favorite set to true is the shape onRefresh acts on; userId
		// picks which rows change.
		EventB bus = new EventB();
		bus.setType(1);
		bus.setRefreshList(true);
		bus.setUserId(userString);
		bus.setFavorite(true);
		EventBus.getDefault().post(bus);
	}

	@Override
	protected String retryViewInfo() {
		return "暂无数据";
	}

	@Override
	public void onStart() {
		super.onStart();
		// The check stops a repeated onStart from registering twice, which EventBus rejects.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	@Subscribe
	public void onRefresh(EventB eventBus) {
		if (eventBus == null) {
			return;
		}

		switch (eventBus.getType()) {
			case 1:
				if (eventBus.isRefreshList()) {
					// Events without a user id, or arriving before the list and adapter exist, are
					// ignored.
					if (!StringUtil.isNullOrEmpty(eventBus.getUserId())) {
						if (mList != null && mList.size() != 0 && mAdapter != null) {
							// Every row with that user id is updated; for example, a user listed
							// twice gets both rows flipped.
							for (int i = 0; i < mList.size(); i++) {
								if (!TextUtils.isEmpty(eventBus.getUserId()) && eventBus.getUserId().equals(mList.get(i).getUser_id()))
									mList.get(i).setFavorite(eventBus.isFavorite());
							}
							mAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
		}
	}

	View.OnClickListener mFocusClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the row position that TownFamousAdapter sets on both clickable views.
			int currentClickPos = (int) v.getTag();
			switch (v.getId()) {
				case R.id.focus:
					// Following needs a logged-in user; otherwise the login screen opens and no
					// request is sent.
					if (UserManager.getInstance().getCurrentUser() == null) {
						startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
						return;
					}
					String docChatNum = null;
					// A row without a DocChat number cannot be followed, and the click does
					// nothing.
					if (mList.get(currentClickPos).getDocChatNum() != null) {
						docChatNum = mList.get(currentClickPos).getDocChatNum();
						favoriteDoctorTask(docChatNum, currentClickPos);
					}
					break;
				case R.id.left_layout:
					startActivity(DoctorInfoNewActivity.getStartIntent(mActivity, (mList.get(currentClickPos).getUser_id())));
					break;
			}
		}
	};


}

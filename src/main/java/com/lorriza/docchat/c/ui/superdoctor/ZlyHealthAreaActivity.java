/*
 * Shows a two-level health category browser: the left list holds top-level categories fetched for
 * the "doc_type" extra, and the right list shows the sub-types of the selected one. onCreate fixes
 * the order: layout and title, then initView creating adapters over the shared lists, then
 * initLoadingHelper wrapping the container, then initData. Both adapters keep references to list
 * and subItemsBeen, so the code edits those lists in place and calls notifyDataSetChanged instead
 * of replacing them. The loading helper's retry button reloads through initData.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.zlyhealth.HttpHealth;
import com.lorriza.docchat.c.bean.zlyhealth.ZlyHealthBean;
import com.lorriza.docchat.c.bean.zlyhealth.ZlyHealthItemBean;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;

import java.util.ArrayList;
import java.util.List;

public class ZlyHealthAreaActivity extends BaseTopActivity {

	@Bind(R.id.activity_super_doc_list)
	View mFatherView;
	@Bind(R.id.lv_1)
	ListView mLv1;
	@Bind(R.id.lv_2)
	ListView mLv2;

	FirstAdapter adapter1;
	ZlyHealthAreaAdapter zlyHealthAreaAdapter;

	/**
	 * Shared with adapter1; it is cleared and refilled in place on each non-empty load.
	 */
	List<ZlyHealthBean> list = new ArrayList<>();
	/**
	 * Shared with zlyHealthAreaAdapter; it holds the sub-types of the currently selected category.
	 */
	private List<ZlyHealthItemBean> subItemsBeen = new ArrayList<>();

	private String type;

	private LoadingHelper mLoadingHelper;

	/**
	 * The type string becomes the "doc_type" extra that onCreate reads back.
	 */
	public static Intent getStartIntent(Context context, String type) {
		Intent intent = new Intent(context, ZlyHealthAreaActivity.class);
		intent.putExtra("doc_type", type);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_area);
		setMode(MODE_LEFT_TITLE_RIGHT);
		setTopRightBg(R.drawable.health_search);
		type = getIntent().getStringExtra("doc_type");
		// Any type other than "lorriza", including null, falls back to the VIP title.
		setTitleText("lorriza".equals(type) ? R.string.zly_health_title_senior : R.string.zly_health_title_vip);
		// initView must run before initData, because the success callback notifies both adapters.
		initView();
		initLoadingHelper();
		initData();
	}

	@Override
	public void clickRightBtn() {
		super.clickRightBtn();
		startActivity(SearchVipDocListActivity.getStartIntent(mActivity, type, null));
	}

	private void initLoadingHelper() {
		mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadingHelper.showLoadingView();
				initData();
			}
		});
		// Attaches loading, content and retry states to mFatherView; this has to happen before
		// initData, since both callbacks call into mLoadingHelper.
		mLoadingHelper.onCreateView(LayoutInflater.from(this), mFatherView);
	}

	private void initView() {
		adapter1 = new FirstAdapter(mActivity, list);
		mLv1.setAdapter(adapter1);

		zlyHealthAreaAdapter = new ZlyHealthAreaAdapter(mActivity, subItemsBeen, type);
		mLv2.setAdapter(zlyHealthAreaAdapter);
	}


	private void initData() {
		new AccountTask().getZlyHealthType(mActivity, type, new AsyncTaskListener<HttpHealth>() {
			@Override
			public void onSuccess(HttpHealth bean) {
				if (mActivity == null) return;
				// A null or empty item list shows the empty-area retry view and leaves the lists
				// as they were.
				if (bean.getItems() != null && bean.getItems().size() > 0) {
					list.clear();
					list.addAll(bean.getItems());
					adapter1.notifyDataSetChanged();
					// The right list defaults to the first category's sub-types; for example,
					// three categories whose first has two sub-types give two rows.
					subItemsBeen.clear();
					if (bean.getItems().get(0).getSub_types() != null) {
						subItemsBeen.addAll(bean.getItems().get(0).getSub_types());
					}
					zlyHealthAreaAdapter.notifyDataSetChanged();
					mLoadingHelper.showContentView();
				} else {
					mLoadingHelper.showRetryView(mActivity, getString(R.string.vip_area_empty), R.drawable.recent_non);

				}
			}

			@Override
			public void onFailure(FailureBean bean) {
				super.onFailure(bean);
				mLoadingHelper.showRetryView(mActivity, bean.getCode());
			}
		});

	}

	@OnItemClick(R.id.lv_1)
	public void OnListItemClicked(AdapterView<?> parent, View view, int position, long id) {
		// Marks the clicked row as selected in the left list's adapter.
		adapter1.setmSelectedPosition(position);
		subItemsBeen.clear();
		// A null or empty sub-type list leaves the right list empty, since it was just cleared.
		if (list.get(position).getSub_types() != null && list.get(position).getSub_types().size() > 0)

			subItemsBeen.addAll(list.get(position).getSub_types());

		zlyHealthAreaAdapter.notifyDataSetChanged();
	}
}

/*
 * Base activity that binds a swipe-to-refresh ListView to page-by-page loading from the network.
 * initListView finds the views and wires refresh and retry. It then lets the subclass build its
 * adapter and starts the first load through the abstract LoadDataFromNet. Subclasses hand the
 * shared listener to their request: onSuccess merges each page into mList, onFailure steps the
 * page number back, and onFinish clears isLoading, hides the footer and stops the refresh spinner.
 * mPageNum and isLoading are shared between pull-to-refresh, scroll paging, retry and these
 * callbacks.
 */
package com.lorriza.docchat.c.ui.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.utils.NetworkUtil;
import com.lorriza.docchat.c.view.IndexSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定下拉刷新ListView基类
 * 
 * 
 */
public abstract class ListViewActivity<T, V extends List<T>> extends
		BaseTopActivity {

	protected ListView mListView;
	protected IndexSwipeRefreshLayout mIndexSwiper;
	private View footerView;
	private View footerTv;
	protected BaseAdapter mAdapter;
	protected boolean isLoading = false;
	/**
	 * Holds every page loaded so far; page 0 replaces it and later pages append to it, and the
	 * adapter is notified after each change.
	 */
	protected List<T> mList = new ArrayList<T>();

	/** 加载页面帮助类 */
	protected LoadingHelper mLoadingHelper;

	/** 数据请求页码 */
	protected int mPageNum = 0;
	/** 标识是否添加过footView */
	private boolean hasFooterView = false;

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The end is reached when the last visible position meets the total, e.g. first 10
			// plus 5 visible equals 15 items; isLoading keeps repeated scroll events from sending
			// more than one request.
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				if (!isLoading) {
					mPageNum++;
					isLoading = true;
					// 显示footView
					showFooterView();
					LoadDataFromNet();
				}
			}

		}
	};

	/**
	 * 初始化ListView
	 * 
	 */
	@Override
	protected void initListView() {
		mListView = (ListView) findViewById(R.id.list_view);
		mIndexSwiper = (IndexSwipeRefreshLayout) findViewById(R.id.index_swiper);
		initLoadingHelper();
		setListViewActions();
		somethingInTheWay();
		mIndexSwiper.setColorSchemeResources(R.color.vip_has_get);

		initAdapter();
		footerView = LayoutInflater.from(mActivity).inflate(
				R.layout.footerview_list, null);
		footerTv = footerView.findViewById(R.id.foot_tv);
		mListView.setAdapter(mAdapter);
		LoadDataFromNet();
	}

	private void initLoadingHelper() {
		mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry starts again from the first page, so a success clears whatever the list
				// held.
				mPageNum = 0;
				mLoadingHelper.showLoadingView();
				LoadDataFromNet();
			}
		});
		mLoadingHelper.onCreateView(LayoutInflater.from(mActivity),
				mIndexSwiper);
	}

	/**
	 * 顶部刷新,底部加载监听
	 * 
	 */
	private void setListViewActions() {

		mIndexSwiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh resets to page 0; if a load is already running, the spinner is stopped
				// at once instead of starting a second request.
				if (!isLoading) {
					mPageNum = 0;
					isLoading = true;
					LoadDataFromNet();
				} else {
					mIndexSwiper.setRefreshing(false);
				}
			}
		});
	}

	/**
	 * 发起网络请求前绑定相应的功能
	 * 
	 */
	protected void somethingInTheWay() {
	}

	/**
	 * 设置adapter
	 * 
	 */
	protected abstract void initAdapter();

	/**
	 * 重试界面的提示信息
	 * 
	 */
	protected abstract String retryViewInfo();

	/**
	 * 显示空数据时调用
	 * 
	 */
	protected void showRetryFansView() {
	}

	/**
	 * 请求完成后对额外的数据做处理
	 * 
	 */
	protected void succOtherSet() {
	}

	/**
	 * 请求网络数据
	 * 
	 */
	protected abstract void LoadDataFromNet();

	/**
	 * 显示footView
	 * 
	 */
	private void showFooterView() {
		if (!NetworkUtil.getInstance().isNetworkOK()) {
			return;
		}
		try {
			// hasFooterView keeps the footer from being added twice, and the footer is not shown
			// at all while the network is down.
			if (!hasFooterView) {
				mListView.addFooterView(footerView);
				hasFooterView = true;

				Animation anim = AnimationUtils.loadAnimation(mActivity,
						R.anim.rotate_footerview);
				LinearInterpolator li = new LinearInterpolator(); // 插入器
				anim.setInterpolator(li);
				if (anim != null) {
					footerTv.startAnimation(anim);
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 隐藏footView
	 * 
	 */
	private void hideFooterView() {
		try {
			if (hasFooterView) {
				mListView.removeFooterView(footerView);
				hasFooterView = false;
				footerTv.clearAnimation();
			}
		} catch (ClassCastException e) {
		}
	}

	protected AsyncTaskListener listener = new AsyncTaskListener<V>() {
		public void onSuccess(V bean) {
			// Page 0 comes from the first load, a refresh or a retry, so old items are dropped
			// before the new page is added.
			if (mPageNum == 0) {
				mList.clear();
			}
			// An empty page detaches the scroll listener so reaching the bottom stops asking for
			// more, while any non-empty page re-attaches it.
			if (bean.size() != 0) {
				mListView.setOnScrollListener(scrollListener);
			} else {
				mListView.setOnScrollListener(null);
			}
			mList.addAll(bean);
			mAdapter.notifyDataSetChanged();
			// The retry view appears only when nothing at all is listed, not when a later page
			// comes back empty.
			if (mList.size() == 0) {
				mLoadingHelper.showRetryView(mActivity, retryViewInfo(),
						R.drawable.recent_non);
				showRetryFansView();
			} else {
				mLoadingHelper.showContentView();
			}
			succOtherSet();
		}

		@Override
		public void onFailure(FailureBean bean) {
			showToast(bean.getMsg());
			super.onFailure(bean);
			// A failed later page steps the number back, so the next scroll asks for the same page
			// again; on the first page the retry view shows only if the list is empty.
			if (mPageNum > 0) {
				mPageNum--;
			} else {
				if (mList.size() == 0) {
					mLoadingHelper.showRetryView(mActivity, bean.getCode());
				}
			}
		}

		@Override
		public void onFinish() {
			// 通知刷新完成
			isLoading = false;
			try {
				hideFooterView();
				mIndexSwiper.setRefreshing(false);
			} catch (Exception e) {
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}
}

/*
 * Shows a paged server list in a ListView inside a swipe-to-refresh layout. onCreateView gets the
 * view and adapter from the subclass and starts loading page 0. More pages load when the list is
 * scrolled to its end, and a swipe reloads from page 0. Each load goes through LoadDataFromNet and
 * reports back through listener, whose callbacks update mList, the loading views and the shared
 * mPageNum and isLoading.
 */
package com.lorriza.docchat.c.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.IndexSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

//获取服务器数据的列表 封装类
public abstract class ListFragment<T, V extends List<T>> extends Fragment {


    /**
     * isLoading is set before each load and cleared only in listener.onFinish. If a load never
     * reaches listener, scroll paging and swipe refresh stay blocked.
     */
    protected boolean isLoading = false;
    protected IndexSwipeRefreshLayout mIndexSwiper;
    protected ListView mListView;
    protected BaseAdapter mAdapter;
    protected LoadingHelper mLoadingHelper;
    protected List<T> mList = new ArrayList<>(); //对应的list集合
    protected int mPageNum = 0;
    /**
     * True for a load started by a swipe and false for one started by scrolling; onFinish sets it
     * back to false.
     */
    protected boolean LoadingBySwiper = true;   //判断正在刷新页面的方式
    private View footerView;
    private View footerTv;  //转圈的箭头控件
    private boolean hasFooterView = false;

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        // Fires when the last row is visible, for example first 5 + visible 10 == total 15.
        // totalItemCount counts the footer, and when all rows fit on screen the condition already
        // holds. The page number is raised before the load and lowered again in onFailure if the
        // load fails.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            //滚动到底部时加载下一页
            if (firstVisibleItem + visibleItemCount == totalItemCount && !isLoading) {

                mPageNum++;
                isLoading = true;
                LoadingBySwiper = false;
                showFooterView();   //加载更多风火轮
                LoadDataFromNet();
            }
        }
    };

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView();
        ButterKnife.bind(this, rootView);
        mListView = (ListView) rootView.findViewById(R.id.list_view);
        mIndexSwiper = (IndexSwipeRefreshLayout) rootView.findViewById(R.id.index_swiper);

        // Subclasses must assign mAdapter here, because setAdapter is called below. A call to
        // isNeedHelper also has to happen by this point to take effect.
        beforeSetAdapter();  //在设置Adapter之前调用

        if (needLoadingHelper) { //不需要LoadingHelper时传：needLoadingHelper = false
            initLoadingHelper();
            mLoadingHelper.showLoadingView();
        }

        //底部
        footerView = inflater.inflate(R.layout.footerview_list, null);
        footerTv = footerView.findViewById(R.id.foot_tv);

        mIndexSwiper.setColorSchemeResources(R.color.blue,R.color.text_green);  //旋转的颜色更改
        mListView.setAdapter(mAdapter);  //设置子类化的Adapter

        hideFooterView();
        isLoading = true;
        LoadDataFromNet(); //必须调用
        setListViewActions();
        return rootView;
    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageNum = 0;
                mLoadingHelper.showLoadingView();   //加载错误页面时 点击事件更新
                isLoading = true;
                LoadDataFromNet();
            }
        });

        mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), mIndexSwiper);
    }

    private void setListViewActions() {
        mIndexSwiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a load is running, the swipe is refused and its spinner is stopped at
                // once, instead of waiting for that load's onFinish.
                if (!isLoading) {
                    mPageNum = 0;
                    isLoading = true;
                    LoadingBySwiper = true;
                    LoadDataFromNet();
                } else {
                    mIndexSwiper.setRefreshing(false);
                }
            }
        });
    }

    protected void succOtherSet() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    boolean needLoadingHelper = true;

    protected void isNeedHelper(boolean b) {
        needLoadingHelper = b;
    }

    public abstract View inflateView();

    protected abstract void LoadDataFromNet();

    protected abstract void beforeSetAdapter();

    protected abstract String retryViewInfo();


    //列表为空并显示重试页面时调用，子类可做额外处理
    protected void showRetryFansView() {

    }

    //显示加载更多的风火轮
    private void showFooterView() {
        // The footer is only shown when the network looks usable. hasFooterView stops it from
        // being added twice and tells hideFooterView whether there is anything to remove.
        if (NetworkUtil.getInstance().isNetworkOK()) {
            try {
                if (!hasFooterView) {
                    mListView.addFooterView(footerView);
                    hasFooterView = true;
                    Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_footerview);
                    LinearInterpolator li = new LinearInterpolator();
                    anim.setInterpolator(li);
                    if (anim != null) {
                        footerTv.startAnimation(anim);
                    }
                }
            } catch (ClassCastException e) {
            }
        }
    }

    //隐藏加载更多的风火轮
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

    //子类会可能需要根据返回结果来做一些事情
    protected AsyncTaskListener listener = new AsyncTaskListener<V>() {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(V bean) {
            // Page 0 means a first load, a refresh or a retry, so the old rows are dropped before
            // the new ones are added.
            if (mPageNum == 0) {
                mList.clear();
            }
            // An empty page stops end-of-list paging by removing the scroll listener; a later
            // non-empty page sets it again.
            if (bean.size() != 0) {
                mListView.setOnScrollListener(scrollListener);
            } else {
                mListView.setOnScrollListener(null);
            }
            mList.addAll(bean);
            mAdapter.notifyDataSetChanged();
            if (needLoadingHelper) {
                // The retry view, with the subclass text and the empty-list image, appears only
                // when the whole list is empty, not merely this page.
                if (mList.size() == 0) {
                    mLoadingHelper.showRetryView(getActivity(), retryViewInfo(), R.drawable.recent_non);
                    showRetryFansView();
                } else {
                    mLoadingHelper.showContentView();
                }
            }

            succOtherSet();
        }

        @Override
        public void onFailure(FailureBean bean) {
            ToastUtil.showToast(getActivity(), bean.getMsg());
            super.onFailure(bean);
            // A failed later page undoes the page increment, so the next scroll asks for the same
            // page again. A failed first load shows the retry view only when there are no rows, so
            // a failed refresh keeps the old list.
            if (mPageNum > 0) {
                mPageNum--;
            } else if (mList.size() == 0 && needLoadingHelper) {
                mLoadingHelper.showRetryView(getActivity(), bean.getCode());
            }
        }

        @Override
        public void onFinish() {
            // Resets the shared load state so that the next scroll or swipe can start a load.
            hideFooterView();
            isLoading = false;
            try {
                mIndexSwiper.setRefreshing(false);
            } catch (Exception e) {

            }
            LoadingBySwiper = false;
        }
    };

}

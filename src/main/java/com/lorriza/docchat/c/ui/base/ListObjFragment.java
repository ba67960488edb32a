/*
 * Fragment form of the paged list: onCreateView inflates the subclass's root, wires the list and
 * swipe layout, shows the loading view and starts the first load at once. A pull resets mPageNum
 * to 0, and reaching the bottom loads the next page; isLoading keeps one request at a time, and
 * onFinish clears it. Load-more has no flag of its own: the scroll listener is attached after a
 * page with items and removed after an empty page. Results that arrive after the fragment has left
 * its activity are dropped, and subclass hooks customise toasts, retry clicks, the empty icon and
 * extra data.
 */
package com.lorriza.docchat.c.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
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
import com.lorriza.docchat.c.bean.HttpObject;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.utils.NetworkUtil;
import com.lorriza.docchat.c.utils.NickNameFilter;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.IndexSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class ListObjFragment<T, V extends HttpObject> extends Fragment {

    protected LoadingHelper mLoadingHelper;
    protected boolean isLoading = false;
    protected IndexSwipeRefreshLayout mIndexSwiper;
    protected List<T> mList = new ArrayList<>();
    protected ListView mListView;
    protected BaseAdapter mAdapter;
    protected int mPageNum = 0;
    protected boolean LoadingBySwiper = true;
    private View footerView;
    private View footerTv;
    private boolean hasFooterView = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view must contain the list_view and index_swiper views looked up below.
        View rootView = inflateView();
        ButterKnife.bind(this, rootView);
        mListView = (ListView) rootView.findViewById(R.id.list_view);
        footerView = inflater.inflate(R.layout.footerview_list, null);
        footerTv = footerView.findViewById(R.id.foot_tv);
        mIndexSwiper = (IndexSwipeRefreshLayout) rootView.findViewById(R.id.index_swiper);
        // Runs before setAdapter, so an adapter assigned here is the one the list uses.
        beforeSetAdapter();
        if(needLoadingHelper()) {
            initLoadingHelper();
            // The loading view is shown here, as this class's onStart only calls super.
            mLoadingHelper.showLoadingView();
        }
        mIndexSwiper.setColorSchemeResources(R.color.vip_has_get);
        mListView.setAdapter(mAdapter);
        LoadDataFromNet();
        setListViewActions();
        return rootView;
    }

    public abstract View inflateView();

    protected abstract void beforeSetAdapter();

    protected boolean needLoadingHelper(){
        return true;
    }

    private void initLoadingHelper(){
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning true from reSetLoadingHelperClick replaces the default retry, which
                // reloads page 0.
                if (!reSetLoadingHelperClick()) {
                    mPageNum = 0;
                    mLoadingHelper.showLoadingView();
                    LoadDataFromNet();
                }
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), mIndexSwiper);
    }

    protected boolean reSetLoadingHelperClick(){
        return false;
    }

    private void setListViewActions(){
        mIndexSwiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading) {
                    mPageNum = 0;
                    OnRefresh();
                    isLoading = true;
                    LoadingBySwiper = true;
                    LoadDataFromNet();
                } else {
                    mIndexSwiper.setRefreshing(false);
                }
            }

        });
    }

    protected void OnRefresh(){

    }

    protected abstract void LoadDataFromNet();

    /**
     * Returning false keeps failures silent; loadFail still runs.
     */
    protected boolean needToast() {
        return true;
    }

    protected abstract String retryViewInfo();

    protected void loadFail(){

    }

    /**
     * Returning false keeps the scroll listener off, so only the first page and pulls ever load.
     */
    protected boolean setScrollListener(){
        return true;
    }

    protected void hideLayout(){

    }

    protected void succOtherSet(){

    }

    protected void setBeanOtherData(V beanFather) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    protected void showRetryFansView() {

    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // There is no end flag here: this listener is attached only while the last page had
            // items, e.g. 0 + 8 == 8 on a short list.
            if(firstVisibleItem + visibleItemCount  == totalItemCount && !isLoading){
                mPageNum ++;
                isLoading = true;
                LoadingBySwiper = false;
                if(mList.size() >10){
                    showFooterView();
                }
                LoadDataFromNet();
            }
        }
    };

    protected AsyncTaskListener listener = new AsyncTaskListener<V>() {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(V beanFather) {
            // An answer that arrives after the fragment has left its activity has no screen to
            // fill, and the subclasses' getString calls would throw.
            if (getActivity() == null) {
                return;
            }
            ArrayList<T> bean = beanFather.getItems();

            setBeanOtherData(beanFather);

            if(mPageNum == 0) {
                mList.clear();
                // Notified at once because an empty first page skips the notify below, and the
                // adapter must still see the cleared list.
                mAdapter.notifyDataSetChanged();
            }

            // An empty page removes the listener, so scrolling stops loading until a later page
            // has items.
            if(bean.size() != 0 && setScrollListener()) {
                mListView.setOnScrollListener(scrollListener);
            }else {
                mListView.setOnScrollListener(null);
            }

            if(bean.size() != 0) {
                mList.addAll(bean);
                // The nickname filter runs over the whole list after each non-empty page.
                if (needNickNameFilter()) {
                    nickNameFilter();
                }
                mAdapter.notifyDataSetChanged();
            }

            // An empty list shows the retry view with retryViewInfo and the icon from
            // resetEmptyIcon.
            if (mList.size() == 0) {
                if (needLoadingHelper()) {
                    mLoadingHelper.showRetryView(getActivity(), retryViewInfo(), resetEmptyIcon());

                    showRetryFansView();
                }
            }else {
                hideLayout();
                if(needLoadingHelper()) {
                    mLoadingHelper.showContentView();
                }
            }

            succOtherSet();
        }

        @Override
        public void onFailure(FailureBean bean) {
            if (needToast()) {
                ToastUtil.showToast(getActivity(), bean.getMsg());
            }
            super.onFailure(bean);
            // A failed later page steps mPageNum back; the scroll listener stays attached, so
            // reaching the bottom again asks for the same page.
            if (mPageNum > 0) {
                mPageNum--;
            } else if (mList.size() == 0) {
                hideLayout();
                if(needLoadingHelper()) {
                    mLoadingHelper.showRetryView(getActivity(), bean.getCode());
                }
            }

            loadFail();
        }

        @Override
        public void onFinish() {
            // Cleared before the try block, so it is reset even if the calls below throw.
            isLoading = false;
            try{

                mIndexSwiper.setRefreshing(false);
                LoadingBySwiper = false;
                hideFooterView();
            }catch (Exception e) {

            }
        }


    };

    private void showFooterView(){
        if (NetworkUtil.getInstance().isNetworkOK()) {
            try {
                // hasFooterView keeps the footer from being added twice during one load.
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
            }catch (ClassCastException e){

            }
        }
    }

    private void hideFooterView(){
        try {
            if (hasFooterView) {
                mListView.removeFooterView(footerView);
                hasFooterView = false;
                footerTv.clearAnimation();
            }
        }catch (ClassCastException e){

        }
    }

    /**
     * Needs an attached activity; the window's display metrics give the width in pixels.
     */
    protected int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    protected int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public void showToast(String str) {
        ToastUtil.showToast(getActivity(), str);
    }

    protected boolean needNickNameFilter(){
        return false;
    }

    private void nickNameFilter(){
        new NickNameFilter<T>().filter(mList);
    }

    /**
     * Subclasses can return another drawable for the empty-list retry view.
     */
    protected int resetEmptyIcon() {
        return R.drawable.recent_non;
    }
}

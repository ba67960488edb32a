/*
 * Runs a paged list screen whose pages come from the network, with pull-to-refresh and load-more
 * on scroll. initListView finds the list and swipe layout, builds the adapter and footer, installs
 * the scroll listener and can start the first load. Subclasses start requests in LoadDataFromNet,
 * and the listener field handles each request's start, success, failure and finish. A pull resets
 * mPageNum to 0 and reaching the bottom raises it by one; both set isLoading so a second request
 * is not started, and onFinish clears it. canLoadData and hasLoadEnd, set from each result, decide
 * whether scrolling may fetch again.
 */
package com.lorriza.docchat.c.ui.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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
import com.lorriza.docchat.c.bean.HttpObject;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.utils.NetworkUtil;
import com.lorriza.docchat.c.utils.NickNameFilter;
import com.lorriza.docchat.c.view.IndexSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the item type kept in mList; V is the response whose getItems supplies one page of T.
 */
public abstract class ListObjActivity<T,V extends HttpObject> extends BaseTopActivity {

    protected LoadingHelper mLoadingHelper;
    protected boolean  isLoading = false;
    protected IndexSwipeRefreshLayout mIndexSwiper;
    protected List<T> mList = new ArrayList<>();
    protected ListView mListView;
    protected BaseAdapter mAdapter;
    /**
     * Zero means the first page: scrolling adds one, a pull or retry click sets it back to 0, and
     * a failed later page takes one away.
     */
    protected int mPageNum = 0;
    protected boolean hasFooterView = false;
    protected boolean hasLoadEnd = false;
    /**
     * While true, onStart skips the full-screen loading view and dialog. Pulls and scroll loads
     * set it, and onFinish clears it.
     */
    protected boolean LoadingBySwiper = false;
    private View footerView;
    private View footerTv;
    /**
     * Starts false, so scrolling fetches nothing until a load returns items; an empty page or a
     * failure sets it false again.
     */
    private boolean canLoadData = false;
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            ListObjActivity.this.onScrollStateChangedCallBack(view,scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            ListObjActivity.this.onScrollCallBack(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // With no child views there is no bottom to reach, so the load check is skipped.
            View firstView = view.getChildAt(0);
            if(null != firstView){

                ListViewScroll(firstView,firstVisibleItem);

                // Fires when the last row is visible, e.g. rows 20 to 29 of 30 give 20 + 10 == 30.
                if(canLoadData && firstVisibleItem + visibleItemCount  == totalItemCount && !isLoading){
                    mPageNum ++;
                    isLoading = true;
                    LoadingBySwiper = true;
                    // With 10 or fewer items the next page loads without the footer spinner.
                    if(mList.size() >10){
                        showFooterView();
                    }
                    LoadDataFromNet();
                }
            }
        }
    };

    protected void onScrollStateChangedCallBack(AbsListView view,int scrollState){

    }

    protected void onScrollCallBack(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){

    }

    protected void ListViewScroll(View firstView, int postion) {

    }

    /**
     * Returning false leaves the list empty until a pull or retry click starts a load.
     */
    protected boolean needLoadDataInBegin(){
        return true;
    }

    protected void setSwiperEnable(boolean bool){
        mIndexSwiper.setEnabled(bool);
    }

    @Override
    protected void initListView(){
        mListView = (ListView) findViewById(R.id.list_view);
        mIndexSwiper = (IndexSwipeRefreshLayout) findViewById(R.id.index_swiper);
        if(needLoadingHelper()) {
            initLoadingHelper();
        }

        // Listeners and the adapter are in place before the first load, so its result has an
        // adapter to notify.
        setListViewActions();
        somethingInTheWay();
        mIndexSwiper.setColorSchemeResources(R.color.vip_has_get);
        initAdapter();
        // Inflated once here; showFooterView and hideFooterView add and remove this same view.
        footerView = LayoutInflater.from(mActivity).inflate(R.layout.footerview_list, null);
        footerTv = footerView.findViewById(R.id.foot_tv);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(scrollListener);
        if(needLoadDataInBegin()) {
            LoadDataFromNet();
        }
    }

    protected boolean needLoadingHelper(){
        return true;
    }

    private void initLoadingHelper(){
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry click asks for the first page again.
                mPageNum = 0;
                LoadDataFromNet();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(mActivity), mIndexSwiper);
    }

    private void setListViewActions(){
        mIndexSwiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a running load only stops the spinner; the running load keeps its
                // page number.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    protected void showRetryFansView() {

    }

    protected abstract void LoadDataFromNet();

    protected abstract void initAdapter();

    protected abstract String retryViewInfo();

    protected void  loadingError(int errorCode){

    }

    protected void succOtherSet(V bean){

    }

    protected void somethingInTheWay(){

    }

    /**
     * A non-empty string is shown in a progress dialog during the first load and dismissed in
     * onFinish.
     */
    protected String needLoadingProgress() {
        return "";
    }

    protected AsyncTaskListener listener = new  AsyncTaskListener<V>(){

        @Override
        public void onStart() {
            // Only a first-page load not started by a gesture shows the loading view and dialog.
            if (mPageNum == 0 && !LoadingBySwiper) {
                if (needLoadingHelper()) {
                    mLoadingHelper.showLoadingView();
                }
                if (!TextUtils.isEmpty(needLoadingProgress())) {
                    showProgressDialog(needLoadingProgress());
                }
            }
        }

        @Override
        public void onSuccess(V beanFather) {
            succOtherSet(beanFather);
            // The first page replaces the list; later pages append to it.
            if (mPageNum == 0) {
                mList.clear();
            }

            if (needOtherListFilter()) {
                otherListFilter(beanFather);
            }

            List<T> bean = beanFather.getItems();

            mList.addAll(bean);
            // filterList sees the whole merged list, not just the new page; its result is copied
            // back into mList.
            List<T> ts = filterList(mList);
            mList.clear();
            mList.addAll(ts);

            if (needNickNameFilter()) {
                nickNameFilter();
            }
            mAdapter.notifyDataSetChanged();
            if (needLoadingHelper()) {
                // An empty list after a success shows the retry view with retryViewInfo as its
                // text.
                if (mList.size() == 0) {
                    mLoadingHelper.showRetryView(mActivity, retryViewInfo(), R.drawable.recent_non);
                    showRetryFansView();
                } else {
                    mLoadingHelper.showContentView();
                }
            }

            // An empty page marks the end: canLoadData false stops scroll loads until a later load
            // returns items.
            if (bean.size() != 0) {
                hasLoadEnd = false;
                canLoadData = true;
            } else {
                canLoadData = false;
                hasLoadEnd = true;
            }
        }

        @Override
        public void onFailure(FailureBean bean) {
            loadingError(bean.getCode());
            showToast(bean.getMsg());
            super.onFailure(bean);
            // A failed later page steps mPageNum back so the next load asks for the same page,
            // e.g. page 3 fails and becomes 2, the next scroll asks for 3. On the first page the
            // retry view shows only if no items are held.
            if (mPageNum > 0) {
                mPageNum--;
            } else if (mList.size() == 0 && needLoadingHelper()) {
                mLoadingHelper.showRetryView(mActivity, bean.getCode());
            }

            canLoadData = false;
            hasLoadEnd = true;

        }

        @Override
        public void onFinish() {
            loadingFinish();

            // Cleared before the try block, so it is reset even if the calls below throw.
            isLoading = false;
            if(!TextUtils.isEmpty(needLoadingProgress())) {
                dismissProgressDialog();
            }

            try{
                hideFooterView();
                mIndexSwiper.setRefreshing(false);
                LoadingBySwiper = false;
            }catch (Exception e) {

            }

            // loadEnd runs only when the end was reached and items are shown.
            if (hasLoadEnd && null != mList && mList.size() > 0) {
                loadEnd();
            }
        }
    };

    protected boolean needOtherListFilter(){
        return false;
    }

    protected void otherListFilter(V beanFather){

    }

    protected void loadingFinish(){

    }



    /**
     * By default returns an unchanged copy of the merged list.
     */
    protected List<T> filterList(List<T> mList){
        List<T> mList2 = new ArrayList<>();
        mList2.addAll(mList);
        return mList2;
    }

    protected void loadEnd(){

    }

    public void showFooterView(){
        // The footer is added only when the network check passes.
        if (NetworkUtil.getInstance().isNetworkOK()) {
            try {
                // hasFooterView keeps the footer from being added twice during one load.
                if (!hasFooterView) {
                    mListView.addFooterView(footerView);
                    hasFooterView = true;
                    Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_footerview);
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

    protected boolean needNickNameFilter(){
        return false;
    }

    private void nickNameFilter(){
        new NickNameFilter<T>().filter(mList);
    }
}

/*
 * Shows one category of home-page items as a two-column staggered grid with pull-to-refresh and
 * load-more paging. getHomes requests page mPageNum of 20 items for mTypeId. Page 0 replaces mList
 * and later pages append to it, while the loading helper switches between loading, retry and
 * content views. isLoading keeps refresh, scroll-to-end and event-driven reloads from overlapping
 * a request, and onFinish clears it. Event-bus events reload the list for a matching type id or
 * change an item's like count by page id; registration spans onStart to onDestroy.
 */
package com.lorriza.docchat.c.ui.index;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.TopPageBean;
import com.lorriza.docchat.c.bean.TopPageDetail;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.eventbean.IndexRefreshEvent;
import com.lorriza.docchat.c.eventbean.NotifyEvent;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.dynamic.IndexClassificationAdapter;
import com.lorriza.docchat.c.ui.jsview.WebViewShareActivity;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClassificationFragment extends Fragment {
    @Bind(R.id.mswiper_layout)
    SwipeRefreshLayout mSwiperLayout;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.content_layout)
    View mContentLayout;
    private LoadingHelper mLoadingHelper;
    String mTypeId;
    private IndexClassificationAdapter recyclerAdapter;
    private List<TopPageDetail> mList = new ArrayList<>();
    protected boolean isLoading = false;
    /**
     * Zero-based page index sent with each request; it is incremented before a load-more request
     * and rolled back if that request fails.
     */
    private int mPageNum = 0;
    private final int mPageSize = 20;
    /**
     * Set when the first automatic load starts, so that load runs at most once per fragment
     * instance.
     */
    private boolean IS_LOADED = false;
    /**
     * The fragment loads by itself on view creation only when this serial equals the tab position
     * from setTabPos, e.g. serial 2 with position 2. Other instances start empty until a refresh
     * or event triggers a load.
     */
    private int mSerial = 0;
    private int mTabPos = 0;
    private boolean isFirst = true;

    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    public void sendMessage() {
        Message message = handler1.obtainMessage();
        message.sendToTarget();
    }

    /**
     * Must be called before onCreateView for the serial check to see the position. mTypeId is sent
     * as the category with each request and compared in refreshList.
     */
    public void setTabPos(int position, String mTypeId) {
        mTabPos = position;
        this.mTypeId = mTypeId;
    }

    /**
     * Stores the serial compared with mTabPos; the no-argument constructor leaves it 0.
     */
    public ClassificationFragment(int serial) {
        this.mSerial = serial;
    }

    public ClassificationFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.classification_layout, container, false);
        ButterKnife.bind(this, rootView);
        recyclerAdapter = new IndexClassificationAdapter(getActivity(), mList, onClickListener);
        // Two columns scrolling vertically; the decoration adds spacing of 11 as
        // SpacesItemDecoration defines it.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        SpacesItemDecoration decoration = new SpacesItemDecoration(11);
        mRecyclerView.addItemDecoration(decoration);
        initViewData();
        setupViewActions();
        // Needs mSwiperLayout already bound, and must precede the first load below, which calls
        // showLoadingView.
        initLoadingHelper();
        if (isFirst && mTabPos == mSerial) {
            isFirst = false;
            // onCreateView runs on the UI thread, so runOnUiThread runs the block at once;
            // IS_LOADED then blocks a second start.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!IS_LOADED) {
                        IS_LOADED = true;
                        mLoadingHelper.showLoadingView();
                        getHomes();
                    }
                }
            });
        }
        return rootView;
    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts from page 0 behind the loading view.
                mPageNum = 0;
                mLoadingHelper.showLoadingView();
                getHomes();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), mSwiperLayout);
    }

    private void initViewData() {
        mSwiperLayout.setColorSchemeResources(R.color.vip_has_get);
        mRecyclerView.setAdapter(recyclerAdapter);
    }


    private void setupViewActions() {
        mSwiperLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a running request starts no second request; the spinner is simply
                // stopped.
                if (!isLoading) {
                    mPageNum = 0;
                    isLoading = true;
                    getHomes();
                } else {
                    mSwiperLayout.setRefreshing(false);
                }
            }
        });
    }

    public void getHomes() {
        new AccountTask().getHomeList(getActivity(), mPageNum, mPageSize, mTypeId, new AsyncTaskListener<TopPageBean>() {
            @Override
            public void onSuccess(TopPageBean bean) {
                // Page 0 replaces the list; a later page, e.g. mPageNum 3, appends its items after
                // those already shown.
                if (mPageNum == 0) {
                    mList.clear();
                }
                // Load-more scrolling stays enabled only while the last response carried items. An
                // empty page detaches the listener, which ends paging until a refresh brings items
                // again.
                if (bean != null && bean.getItems() != null && bean.getItems().size() != 0) {
                    mRecyclerView.setOnScrollListener(scrollListener);
                } else {
                    mRecyclerView.setOnScrollListener(null);
                }
                if (bean == null || bean.getItems() == null || bean.getItems().size() == 0) {
                } else {
                    mList.addAll(bean.getItems());
                    recyclerAdapter.notifyDataSetChanged();
                }
                // Emptiness is judged on the whole list, so an empty later page keeps earlier
                // items on screen.
                if (mList.size() == 0) {
                    mLoadingHelper.showRetryView(getActivity(), "暂无数据", R.drawable.focus_empty);
                } else {
                    mLoadingHelper.showContentView();
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(getActivity(), bean.getMsg());
                // A failed later page undoes its increment, so the next scroll asks for the same
                // page again. A failed first page shows the retry view only when nothing is
                // listed.
                if (mPageNum > 0) {
                    mPageNum--;
                } else if (mList.size() == 0) {
                    mLoadingHelper.showRetryView(getActivity(), bean.getCode());
                }

            }
            @Override
            public void onFinish() {
                // Runs after success or failure, releasing the guard and stopping any refresh
                // spinner.
                isLoading = false;
                mSwiperLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dy > 0 means a downward scroll, and canScrollVertically(1) being false means the end
            // is reached. One more page is then requested, e.g. with pages 0 and 1 shown, page 2.
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                if (!isLoading) {
                    mPageNum++;
                    isLoading = true;
                    getHomes();
                }
            }
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's tag is read as the item's index in mList, whose page id selects
            // the page to open.
            int position = (Integer) v.getTag();
            startActivity(WebViewShareActivity.getStartIntent(getActivity(), mList.get(position).getPageId()));
        }
    };

    @Subscribe
    public void refreshList(IndexRefreshEvent event) {
        // Only events for this fragment's type id reload it; the list scrolls to the top and shows
        // the spinner while page 0 is fetched.
        if (event != null && event.isRefresh() && mTypeId.equals(event.getTypeId())) {
            if (!isLoading) {
                mPageNum = 0;
                isLoading = true;
                mSwiperLayout.setRefreshing(true);
                mRecyclerView.smoothScrollToPosition(0);
                getHomes();
            }
        }
    }

    @Subscribe
    public void updateZanNum(NotifyEvent event) {
        if (event != null && !StringUtil.isNullOrEmpty(event.getPageId())) {
            for (TopPageDetail topPageDetail : mList) {
                if (event.getPageId().equals(topPageDetail.getPageId())) {
                    int approve = topPageDetail.getApproveNum();
                    if (event.isApprove()) {
                        approve++;
                    } else {
                        approve--;
                    }
                    topPageDetail.setApproveNum(approve);
                    recyclerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check stops a repeated onStart from registering twice. Since unregistering waits for
        // onDestroy, the fragment keeps receiving events while stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

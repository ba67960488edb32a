/*
 * Lists the current user's orders in pages of 20 with pull-to-refresh, and calls the doctor of a
 * tapped order. mPageNum is the shared cursor: onResume, pull-down and the retry button reset it
 * to 0, pull-up advances it, and getAllOrders sends it to AccountTask.getOrders. On success, page
 * 0 replaces mOrderList and later pages append to it. A page shorter than 20 turns pull-up off
 * until the next page-0 load turns it back on. LoadingHelper switches between loading, empty,
 * retry and content views around the list.
 */
package com.lorriza.docchat.c.ui.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.Order;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.http.ToLoadAsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.CallDoctor;
import com.lorriza.docchat.c.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RecentsFragment extends Fragment {
    @Bind(R.id.list_view)
    PullToRefreshListView mPullRefreshListView;
    @Bind(R.id.top_left)
    protected TextView mTopLeftBtn;
    @Bind(R.id.top_title)
    TextView mTopTitleTextView;

    private int mPageNum;
    private LoadingHelper mLoadingHelper;
    private RecentsAdapter mAdapter;
    /**
     * Filled by the success callback and indexed by the item click handler.
     */
    private List<Order> mOrderList = new ArrayList<>();
    private CallDoctor mCallDoctor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater
                .inflate(R.layout.common_list, container, false);
        ButterKnife.bind(this, rootView);
        mCallDoctor = new CallDoctor(getActivity());
        initViewData();
        initLoadingHelper();
        setupViewActions();
        // The loading view shows before the first request, which onResume starts.
        mLoadingHelper.showLoadingView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the first page, so coming back to this screen refreshes the
        // whole list.
        mPageNum = 0;
        getAllOrders();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViewData() {
        mTopTitleTextView.setText(R.string.main_recents);
        mTopLeftBtn.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null);
        mAdapter = new RecentsAdapter(getActivity(), mOrderList);
        // This header shifts adapter positions by one, which the item click handler corrects for.
        mPullRefreshListView.getRefreshableView().addHeaderView(View.inflate(getActivity(), R.layout.head_title_view, null));
        mPullRefreshListView.setAdapter(mAdapter);
    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageNum = 0;
                mLoadingHelper.showLoadingView();
                getAllOrders();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), mPullRefreshListView);
    }

    private void setupViewActions() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageNum = 0;
                getAllOrders();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request; onFailure rolls it back, so a failed page is asked
                // for again. Example: page 2 fails, mPageNum returns to 1, and the next pull-up
                // requests 2 again.
                mPageNum ++;
                getAllOrders();
            }
        });

        mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count header rows. With one header, position 0 is the header and gives
                // -1, which is skipped, and position 3 maps to order 2.
                int orderIndex = position - mPullRefreshListView.getRefreshableView().getHeaderViewsCount();
                if(orderIndex >= 0) {
                    mCallDoctor.call(mOrderList.get(orderIndex).getDoctorDocChatNum(), getActivity());
                }

            }
        });


    }

    private void getAllOrders() {
        // A fresh load re-enables pull-up, since an earlier short page may have switched the mode
        // to PULL_FROM_START.
        if(mPageNum == 0 && mPullRefreshListView != null) {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        new AccountTask().getOrders(getActivity(), UserManager.getInstance().getCurrentUser()
                .getId(), mPageNum, 20, new ToLoadAsyncTaskListener<List<Order>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<Order> bean) {
                if (mPageNum == 0) mOrderList.clear();
                mOrderList.addAll(bean);
                mAdapter.notifyDataSetChanged();
                // A short page marks the end: 13 rows stops paging by removing pull-up, while
                // exactly 20 keeps it even if the next page turns out empty.
                if (bean.size() < 20) {
                    mPullRefreshListView.onRefreshComplete();
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // Checks the whole list, not this page, so an empty later page still shows the
                // content view.
                if (mOrderList.size() == 0) {
                    mLoadingHelper.showRetryView(getString(R.string.recents_null),
                            R.drawable.recent_non, true);
                } else {
                    mLoadingHelper.showContentView();
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                ToastUtil.showToast(getActivity(), bean.getMsg());
                super.onFailure(bean, getActivity());
                // On page 0 the retry view appears only when nothing is listed; otherwise the old
                // rows stay visible.
                if (mPageNum > 0) mPageNum--;
                else if (mOrderList.size() == 0) mLoadingHelper.showRetryView(getActivity(), bean.getCode());
            }

            @Override
            public void onFinish() {
                // Ends the refresh animation for both pull directions.
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

}

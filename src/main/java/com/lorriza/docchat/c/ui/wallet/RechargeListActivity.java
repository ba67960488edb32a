/*
 * Lists the current user's recharge records in a pull-to-refresh list, fetched from WalletTask in
 * pages of 20. Pulling down reloads page zero, and pulling up requests the next page. Tapping an
 * entry opens RechargeListDetailActivity. mPageNum and mRechargeList are shared by every request
 * callback, and the adapter reads the same list object, so each change is followed by
 * notifyDataSetChanged.
 */
package com.lorriza.docchat.c.ui.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.WalletDetail;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.WalletTask;
import com.lorriza.docchat.c.ui.BaseCommonTopBarActivity;
import com.lorriza.docchat.c.ui.wallet.income.RechargeListAdapter;
import com.lorriza.docchat.c.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RechargeListActivity extends BaseCommonTopBarActivity {

    @Bind(R.id.list_view)
    PullToRefreshListView mPullRefreshListView;
    @Bind(R.id.top_title)
    TextView mTopTitleTextView;

    private RechargeListAdapter mRechargedAdapter;
    /**
     * The page index starts at zero. A pull-up raises it before the request, and a failed page
     * request lowers it again.
     */
    private int mPageNum;
    /**
     * The adapter keeps a reference to this list, so it is cleared and appended in place, never
     * replaced.
     */
    private List<WalletDetail> mRechargeList = new ArrayList<WalletDetail>();
    private LoadingHelper mLoadingHelper;
    private static final String TYPE_RECHARGE = "recharge";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list);
        ButterKnife.bind(this);
        initTopbar();
        initLoadingHelper();
        initView();
        setupViewActions();
        mLoadingHelper.showLoadingView();
        getAllRecharges();
    }

    @Override
    protected void initTopbar() {
        mTopTitleTextView.setText(R.string.recharge_list_title);
    }

    private void initView() {
        mRechargedAdapter = new RechargeListAdapter(this, mRechargeList);
        mPullRefreshListView.setAdapter(mRechargedAdapter);
    }

    @OnClick(R.id.top_left)
    public void onClick(View view) {
        this.finish();
    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry always restarts from the first page.
                mPageNum = 0;
                mLoadingHelper.showLoadingView();
                getAllRecharges();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mPullRefreshListView);
    }

    private void setupViewActions() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                mPageNum = 0;
                getAllRecharges();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                mPageNum++;
                getAllRecharges();
            }
        });

        mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int poistion, long l) {
                // The list's position includes header views, so the header count is subtracted. A
                // negative result means a header was tapped, and that tap is ignored.
                int location = poistion - mPullRefreshListView.getRefreshableView().getHeaderViewsCount();
                if (location >= 0) {
                    // The Alipay and WeChat sub-types open the detail screen with the two-argument
                    // intent. Every other sub-type passes true as an extra argument.
                    if ("rechargeali".equals(mRechargeList.get(location).getSubType()) || "rechargeWX".equals(mRechargeList.get(location).getSubType())) {
                        startActivity(RechargeListDetailActivity.getStartIntent(RechargeListActivity.this, mRechargeList.get(location)));
                    } else {
                        startActivity(RechargeListDetailActivity.getStartIntent(RechargeListActivity.this, mRechargeList.get(location), true));
                    }
                }
            }
        });
    }

    private void getAllRecharges() {
        // A first-page load restores both pull directions, because an earlier short page may have
        // disabled pull-up.
        if (mPageNum == 0) {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // The page size of 20 here must match the 20 checked in onSuccess, or the end-of-list
        // detection breaks.
        new WalletTask().getRecharge(RechargeListActivity.this, UserManager.getInstance().getCurrentUser().getId(), mPageNum, 20, new AsyncTaskListener<List<WalletDetail>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<WalletDetail> bean) {
                mLoadingHelper.showContentView();
                // Page zero replaces the list rather than appending, so a pull-down refresh does
                // not duplicate entries.
                if (mPageNum == 0) {
                    mRechargeList.clear();
                }

                mRechargeList.addAll(bean);

                mRechargedAdapter.notifyDataSetChanged();

                // A page shorter than 20 means nothing is left. For example, 13 records switch the
                // mode to pull-down only, which stops further pull-ups.
                if (bean.size() < 20) {
                    mPullRefreshListView.onRefreshComplete();
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                // If no records exist after the load, an empty-state view with its own message and
                // image replaces the list.
                if (mRechargeList.size() == 0) {
                    mLoadingHelper.showRetryView(RechargeListActivity.this, getString(R.string.recharge_list_null), R.drawable.recent_non);
                } else {
                    mLoadingHelper.showContentView();
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                // A failed later page rolls the index back so the next pull-up retries the same
                // page. A failed first load with nothing shown gives the retry view. Otherwise the
                // existing rows stay and only a toast appears.
                if (mPageNum > 0) {
                    mPageNum--;
                    ToastUtil.showToast(RechargeListActivity.this, bean.getMsg());
                } else if (mRechargeList.size() == 0) {
                    mLoadingHelper.showRetryView(RechargeListActivity.this, bean.getCode());
                } else {
                    ToastUtil.showToast(RechargeListActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFinish() {
                // The refresh indicator is ended after both success and failure.
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }
}

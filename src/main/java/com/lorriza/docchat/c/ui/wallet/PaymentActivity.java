/*
 * Shows the current user's payment records as a paged pull-to-refresh list. onCreate binds the
 * views, builds the loading helper over the list, and wires the adapter and the pull and
 * item-click listeners. It then shows the loading view and fetches page 0. Every path shares
 * mPageNum and mPaymentList: pull-down or retry resets the page to 0 so the next success replaces
 * the list, and pull-up moves to the next page and appends. A page shorter than 20 items turns off
 * pull-up, and any page-0 fetch turns it back on.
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
import com.lorriza.docchat.c.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PaymentActivity extends BaseCommonTopBarActivity {

    @Bind(R.id.list_view)
    PullToRefreshListView mPullRefreshListView;

    @Bind(R.id.top_title)
    TextView mTopTitleTextView;

    /**
     * Zero-based page index sent with each request. 0 means a fresh load that replaces the list,
     * and higher values append.
     */
    private int mPageNum;

    private PaymentAdapter mPaymentAdapter;
    private LoadingHelper mLoadingHelper;

    /**
     * The adapter is given this same list object, so changes made here show once
     * notifyDataSetChanged is called.
     */
    private List<WalletDetail> mPaymentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list);
        // Must run before the init calls below, since they all use the bound fields.
        ButterKnife.bind(this);

        initTopbar();
        // Must come before showLoadingView at the end of onCreate, which uses the helper created
        // here.
        initLoadingHelper();
        initView();
        setupViewActions();
        mLoadingHelper.showLoadingView();
        getAllPayments();
    }

    @Override
    protected void initTopbar() {
        mTopTitleTextView.setText(R.string.payment_title);
    }

    private void initView() {
        mPaymentAdapter = new PaymentAdapter(this, mPaymentList);
        mPullRefreshListView.setAdapter(mPaymentAdapter);
    }

    @OnClick(R.id.top_left)
    public void onClick(View view) {
        finish();
    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting to page 0 makes the success callback clear the list before adding the
                // new rows.
                mPageNum=0;
                mLoadingHelper.showLoadingView();
                getAllPayments();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(this),mPullRefreshListView);
    }

    private void setupViewActions() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageNum = 0;
                getAllPayments();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request. onFailure steps it back, so the next pull-up
                // asks for the same page again.
                mPageNum++;
                getAllPayments();
            }
        });

        mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // List positions count header views. Subtracting them gives the index into
               // mPaymentList: with one header, position 1 maps to item 0, and a tap on the header
               // gives -1 and is ignored.
               int index = position-mPullRefreshListView.getRefreshableView().getHeaderViewsCount();
                if(index>=0){
                  // Only records whose subType is "payByDocChat" open the payment detail screen.
                  // All others open the common wallet screen; both get the record's inner trade
                  // number.
                  if("payByDocChat".equals(mPaymentList.get(index).getSubType())){
                      startActivity(PaymentDetailActivity.getStartIntent(PaymentActivity.this,mPaymentList.get(index).getInnerTradeNo()));
                  }else {
                      startActivity(WalletCommonActivity.getStartIntent(PaymentActivity.this,mPaymentList.get(index).getInnerTradeNo()));
                  }
                }
            }
        });
    }

    private void getAllPayments() {
        // An earlier short page may have left the list in pull-from-start-only mode, so a page-0
        // load restores both directions.
        if (mPageNum == 0) {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        // Requests 20 records per page for the current user's id.
        new WalletTask().getPayment(this, UserManager.getInstance().getCurrentUser().getId(),
                mPageNum, 20, new AsyncTaskListener<List<WalletDetail>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<WalletDetail> bean) {
                        mLoadingHelper.showContentView();
                        if (mPageNum == 0) {
                            mPaymentList.clear();
                        }
                        mPaymentList.addAll(bean);
                        mPaymentAdapter.notifyDataSetChanged();

                        // Fewer than 20 records marks the last page: for example, 13 records ends
                        // the refresh and disables pull-up. A full final page keeps pull-up on,
                        // and the empty page fetched next then takes this branch.
                        if (bean.size() < 20) {
                            mPullRefreshListView.onRefreshComplete();
                            mPullRefreshListView
                                    .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        // When no records are held at all, the retry view shows the empty-state
                        // text and image in place of the list.
                        if(mPaymentList.size()==0){
                            mLoadingHelper.showRetryView(PaymentActivity.this, getString(R.string.payment_null), R.drawable.recent_non);
                        }else {
                            mLoadingHelper.showContentView();
                        }
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        // A failed load-more steps the page back and only toasts, so the rows
                        // already shown stay. On page 0 the retry view with the error code appears
                        // only when nothing is shown; otherwise the old rows stay and a toast
                        // shows.
                        if(mPageNum>0){
                            mPageNum--;
                            ToastUtil.showToast(PaymentActivity.this,bean.getMsg());
                        }else{
                            if(mPaymentList.size()==0){
                                mLoadingHelper.showRetryView(PaymentActivity.this,bean.getCode());
                            }else{
                                ToastUtil.showToast(PaymentActivity.this,bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Ends the pull indicator here. onSuccess also ends it, but only for a
                        // short page.
                        mPullRefreshListView.onRefreshComplete();
                    }
                });
    }

}

/*
 * Shows a list of recommended users fetched through AccountTask and lets the user toggle which
 * ones to follow. On submit it sends the chosen ids, then opens the main tab screen as a fresh
 * task. onCreate builds the adapter over the shared mList, puts the loading helper over the
 * content layout, shows the loading view and starts the fetch; pull-to-refresh and the retry
 * button repeat that fetch. A row click flips the item's not-focus flag, and submit collects the
 * items whose flag is false. An empty result, the top-right button, or submitting with nothing
 * chosen all skip straight to the main screen.
 */
package com.lorriza.docchat.c.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.RecomendAttention;
import com.lorriza.docchat.c.bean.RecomendsBean;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendAttentionActivity extends BaseTopActivity {

    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.content_layout)
    View mContentLayout;
    @Bind(R.id.submit)
    TextView mSubmitTv;
    @Bind(R.id.index_swiper)
    SwipeRefreshLayout mSwiperLayout;
    /**
     * Ids of the chosen users; countChoose rebuilds this list from scratch on every submit.
     */
    private List<String> mChoiceList = new ArrayList<>();
    private LoadingHelper mLoadingHelper;
    /**
     * Backing list shared with mAdapter and refilled in place, so the adapter sees new items
     * without being recreated.
     */
    private List<RecomendAttention> mList = new ArrayList<>();
    RecomendAttentionAdapter mAdapter ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_attention_layout);
        setMode(MODE_NONE);
        setTopRightText(getString(R.string.recommend_right));
        // mlistener is a field initializer, so it is already set here even though it is declared
        // further down; the adapter must exist before initViewData attaches it.
        mAdapter = new RecomendAttentionAdapter(mActivity,mList,mlistener);
        initLoadingHelper();
        initViewData();
        setupViewActions();
        // The loading helper has to exist before this call, which is why initLoadingHelper runs
        // first.
        mLoadingHelper.showLoadingView();
        getRecommendList();
    }

    private void initViewData() {
        mSwiperLayout.setColorSchemeResources(R.color.vip_has_get);
        mListView.setAdapter(mAdapter);
        // mutate() keeps the alpha of 200 out of 255 on this view's background only, instead of
        // changing drawable state shared with other views that use the same resource.
        mSubmitTv.getBackground().mutate().setAlpha(200);
    }
    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoadingHelper.showLoadingView();
                getRecommendList();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(mActivity),mContentLayout);
    }

    private void setupViewActions() {
        mSwiperLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRecommendList();
            }
        });
    }

    private void getRecommendList(){
        new AccountTask().getUserRecommend(mActivity, new AsyncTaskListener<RecomendsBean>() {

            @Override
            public void onSuccess(RecomendsBean bean) {
                // A null bean, null items or zero items means there is nothing to recommend, so
                // the user goes on to the main screen.
                if (bean==null || bean.getItems()==null || bean.getItems().size() == 0){
                    startMainActivity();
                } else {
                    // The list is replaced, not appended to, so a refresh never duplicates
                    // entries; the adapter is notified in onFinish.
                    mList.clear();
                    mList.addAll(bean.getItems());
                    mLoadingHelper.showContentView();
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                ToastUtil.showToast(mActivity,bean.getMsg());
                super.onFailure(bean);
                // The retry view is shown only when nothing has loaded yet; a failed refresh keeps
                // the current list on screen and only shows the toast.
                if(mList.size()==0){
                   mLoadingHelper.showRetryView(mActivity,bean.getCode());
                }
            }

            @Override
            public void onFinish() {
                // onFinish stops the pull-to-refresh spinner after either outcome, then redraws
                // the list.
                mSwiperLayout.setRefreshing(false);
                try {
                    mAdapter.notifyDataSetChanged();
                }catch (Exception e){}
            }
        });
    }

    @OnClick({R.id.right,R.id.submit})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.right:
                startMainActivity();
                break;
            case R.id.submit:
                //提交
                countChoose();
                // When nothing is chosen, no follow request is sent at all.
                if(mChoiceList.size()==0){
                    startMainActivity();
                }else {
                    followUser();
                }
                break;
        }
    }

    /**
     * An item counts as chosen when isNotFocus() is false; for example, three items flagged false,
     * true, false give two ids.
     */
    private void countChoose(){
        mChoiceList.clear();
        for(RecomendAttention r : mList){
            if(!r.isNotFocus()){
                mChoiceList.add(r.getUserId());
            }
        }
    }

    /**
     * On success the main screen opens; on failure the user stays here with a toast and can submit
     * again.
     */
    private void followUser(){
        new AccountTask().followUsers(mActivity, mChoiceList, new AsyncTaskListener<JsonElement>() {

            @Override
            public void onSuccess(JsonElement bean) {
                startMainActivity();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity,bean.getMsg());
            }
        });
    }
        View.OnClickListener mlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           // The clicked view's tag is read as the row's index into mList.
           int position =(int)v.getTag();
            if(mList.get(position)!=null){
                // Flipping the flag and notifying the adapter redraws the row; the selection is
                // only read when the user submits.
                mList.get(position).setNotFocus(!mList.get(position).isNotFocus());
                mAdapter.notifyDataSetChanged();
            }
        }
    };
    public void startMainActivity(){
        Intent intent = new Intent(mActivity, MainTabActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so going back from
        // the main screen cannot return here; finish() also ends this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}

/*
 * Shows paged user search results for the keyword and search type passed in the start intent, with
 * a header naming the type, pull-to-refresh and a spinning footer while the next page loads.
 * Pressing Enter, retry, refresh and scrolling to the end all reset or advance mPageNum and then
 * call searchDetail. searchDetail fetches 20 items per page through AccountTask and replaces or
 * appends to mSearchList, the same list object SearchDetailAdapter renders. Tapping a row opens
 * customer or doctor details, depending on whether the user has a DocChat number. RemarksMsg
 * events arriving through EventBus rename a matching row.
 */
package com.lorriza.docchat.c.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.SearchDetail;
import com.lorriza.docchat.c.bean.eventmsg.RemarksMsg;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.index.CustomerInfoActivity;
import com.lorriza.docchat.c.utils.NetworkUtil;
import com.lorriza.docchat.c.utils.NickNameFilter;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能 : 搜索详情
 */
public class SearchDetailActivity extends BaseTopActivity {
    //=========常量定义========================

    public static final int SEARCH_FAVORITE = 1;
    /**
     * Values passed as searchType; setHeadTv turns them into header text, and any other value,
     * including the 0 default, gets the favorite text.
     */
    public static final int SEARCH_CUSTOMER = 2;
    public static final int SEARCH_OTHER = 3;
    //==========控件声明========================

    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.mswiper_layout)
    SwipeRefreshLayout mSwiperLayout;
    @Bind(R.id.search_et)
    EditText mSearchEdit;
    /**
     * Header text view, inflated in initViewData rather than bound, and set from searchType.
     */
    TextView mSearchHeadTv;
    /**
     * 加载数据界面帮助类
     */
    private LoadingHelper mLoadingHelper;
    /**
     * listView尾
     */
    private View footerView;
    /**
     * View inside the footer that spins while a page is loading; the animation is started and
     * cleared together with adding and removing the footer.
     */
    private View footerTv;

    //=========变量声明========================

    private SearchDetailAdapter mSearchAdapter;
    /**
     * 当前页码
     */
    private int mPageNum = 0;
    /**
     * listViewfootView是否已经添加
     */
    private boolean hasFooterView = false;
    /**
     * 查找的用户列表
    *
     */
    private ArrayList<User> mSearchList = new ArrayList<>();
    /**
     * 点击的条目位置
     */
    private int mClickedPosition = -1;

    /**
     * 搜索类型
     */
    private int searchType;
    /**
     * Set by refresh and scroll-triggered loads and cleared in onFinish. The Enter key, retry and
     * setNumberChangeListener paths do not check it.
     */
    protected boolean isLoading = false;
    /**
     * 搜索关键字
     */
    private String keyWord;
    /**
     * 为false时点击取消会打开主界面
     */
    private boolean isDetailFlag;
    //=========启动方法========================

    public static Intent getStartIntent(Context context, String keyword, int searchType) {
        // isDetailFlag defaults to false, so cancel from this screen also opens MainTabActivity.
        return getStartIntent(context, keyword, searchType, false);
    }

    /**
     * The extra keys must match the ones initViewData reads back.
     */
    public static Intent getStartIntent(Context context, String keyword, int searchType, boolean isDetailFlag) {
        Intent intent = new Intent(context, SearchDetailActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("searchType", searchType);
        intent.putExtra("isDetailFlag", isDetailFlag);
        return intent;
    }

    //=========初始化操作======================
    private long curTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_detail);
        setMode(MODE_NONE);
        // initViewData needs the bound views, and it fires the first search when a keyword was
        // passed.
        initViewData();
        setupViewActions();
        mSearchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter arrives as both a key-down and a key-up event, and the 500 ms gate absorbs
                // the second. For example, down at 1000 ms sets curTime to 1000, and up at 1080 ms
                // is 80 ms later, so it is ignored.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // 500毫秒内重复触发时忽略
                    if (System.currentTimeMillis() - curTime >= 500) {
                        // The helper exists only if the intent carried a keyword, so it is created
                        // here before setNumberChangeListener calls showLoadingView on it.
                        if (mLoadingHelper == null) {
                            initLoadingHelper();
                        }
                        curTime = System.currentTimeMillis();
                        // Old results are cleared and paging restarts before the new query, so
                        // earlier matches never mix with the new ones.
                        mPageNum = 0;
                        mSearchList.clear();
                        mSearchAdapter.notifyDataSetChanged();
                        setNumberChangeListener(mSearchEdit.getText().toString());
                    }
                }
                // Returning false leaves the key event to the EditText's own handling as well.
                return false;
            }
        });
    }

    private void initViewData() {
        keyWord = getIntent().getStringExtra("keyword");
        searchType = getIntent().getIntExtra("searchType", 0);
        isDetailFlag = getIntent().getBooleanExtra("isDetailFlag", false);
        // 设置下拉控件颜色
        mSwiperLayout.setColorSchemeResources(R.color.vip_has_get);
        // The header is added before setAdapter and counts as a list position, which is why
        // onItemClick subtracts getHeaderViewsCount.
        View headView = View.inflate(mActivity, R.layout.search_detail_head, null);
        mSearchHeadTv = (TextView) headView.findViewById(R.id.head_tv);
        mSearchEdit.setText(keyWord);
        setHeadTv();
        mListView.addHeaderView(headView);
        footerView = LayoutInflater.from(mActivity).inflate(R.layout.footerview_list, null);
        footerTv = footerView.findViewById(R.id.foot_tv);
        // 设置搜索结果适配器
        mSearchAdapter = new SearchDetailAdapter(mActivity, mSearchList);
        mListView.setAdapter(mSearchAdapter);
        // 设置在输入框内有关键字时跳转显示详细信息
        if (!StringUtil.isNullOrEmpty(keyWord)) {
            initLoadingHelper();
            // The cursor goes to the end only for keywords shorter than 10 characters. For
            // example, a 5-character keyword puts the cursor at 5.
            if (keyWord.length() < 10) {
                mSearchEdit.setSelection(keyWord.length());
            }
            mLoadingHelper.showLoadingView();
            searchDetail();
        }
    }

    private void setHeadTv() {
        switch (searchType) {
            case SEARCH_FAVORITE:
                mSearchHeadTv.setText(getString(R.string.search_favorite));
                break;
            case SEARCH_CUSTOMER:
                mSearchHeadTv.setText(getString(R.string.search_customer));
                break;
            case SEARCH_OTHER:
                mSearchHeadTv.setText(getString(R.string.search_other));
                break;
            // Any unknown searchType falls back to the favorite header.
            default:
                mSearchHeadTv.setText(getString(R.string.search_favorite));
                break;
        }
    }

    /**
     * 初始化界面帮助类
     */
    private void initLoadingHelper() {
        // Retry shows the loading view again and restarts from page 0.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                mPageNum = 0;
                searchDetail();
            }
        });
        // The helper is built against mSwiperLayout, which holds the list.
        mLoadingHelper.onCreateView(LayoutInflater.from(mActivity), mSwiperLayout);
    }

    /**
     * 搜索内容变化的监听
     */
    public void setNumberChangeListener(String charSequence) {
        // Does nothing until initViewData has created the adapter.
        if (mSearchAdapter != null) {
            // The trimmed text becomes keyWord, and onSuccess compares each response with it.
            keyWord = charSequence.trim();
            if (StringUtil.isNullOrEmpty(keyWord)) {
                // 内容为空时隐藏列表
                mSwiperLayout.setVisibility(View.GONE);
            } else {
                mSwiperLayout.setVisibility(View.VISIBLE);
                mPageNum = 0;
                // mLoadingHelper must already exist here; the Enter-key path creates it first.
                mLoadingHelper.showLoadingView();
                searchDetail();
            }
        }
    }

    //=========事件响应========================

    @OnClick({
            R.id.cancel, R.id.left_back
    })
    public void onClick(View v) {
        // Cancel returns to MainTabActivity unless isDetailFlag was set, then finishes; back only
        // finishes.
        switch (v.getId()) {
            case R.id.cancel:
                if (!isDetailFlag) {
                    Intent intent = new Intent(mActivity, MainTabActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.left_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void setupViewActions() {
        // A pull restarts from page 0. If a load is already running, the spinner is dismissed and
        // the pull is ignored.
        mSwiperLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                if (!isLoading) {
                    mPageNum = 0;
                    isLoading = true;
                    searchDetail();
                } else {
                    mSwiperLayout.setRefreshing(false);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the list position to an index into mSearchList. With one header,
                // position 3 becomes index 2; the header gives -1 and the footer gives an index
                // equal to the size, and both fail the range check.
                int marketPosition = position - mListView.getHeaderViewsCount();
                if (marketPosition >= 0 && marketPosition < mSearchList.size()) {
                    mClickedPosition = marketPosition;
                    // An empty DocChat number routes to customer details; otherwise the row is
                    // treated as a doctor.
                    if (StringUtil.isNullOrEmpty(mSearchList.get(mClickedPosition).getDocChatNum())) {
                        // 没有注册医聊号，搜索到的人为用户
                        startActivity(CustomerInfoActivity.getStartIntent(mActivity, mSearchList.get(mClickedPosition).getId()));
                    } else {
                        // 跳转到医生详情界面
                        startActivity(DoctorInfoNewActivity.getStartIntent(mActivity, mSearchList.get(mClickedPosition).getId()));
                    }
                }
            }
        });
    }

    /**
     * 查找详细
     */
    public void searchDetail() {
        // The scroll listener is removed while a request runs and is put back when a page
        // returns items or a later page fails, so an empty page stops further paging.
        mListView.setOnScrollListener(null);
        // mPageNum is the page index and 20 is the page size.
        new AccountTask().getSearchDetail(mActivity, keyWord, searchType, mPageNum, 20,
                new AsyncTaskListener<SearchDetail>() {

                    @Override
                    public void onSuccess(SearchDetail bean) {
                        // 只处理与当前关键字一致的结果
                        if (keyWord != null && keyWord.equals(bean.getKeyword())) {
                            new NickNameFilter<User>().filter(bean.getItems());
                            // Page 0 replaces the list; later pages append to it.
                            if (mPageNum == 0) {
                                mSearchList.clear();
                            }
                            if (bean.getItems().size() != 0) {
                                mListView.setOnScrollListener(scrollListener);
                            }
                            mSearchList.addAll(bean.getItems());
                            mSearchAdapter.notifyDataSetChanged();
                            // An empty result for a non-empty keyword shows the "none found" retry
                            // view instead of an empty list.
                            if (mSearchList.size() == 0 && !StringUtil.isNullOrEmpty(keyWord)) {
                                mLoadingHelper.showRetryView(mActivity, getString(R.string.search_none),
                                        R.drawable.empty_search);
                            } else if (mLoadingHelper != null) {
                                mLoadingHelper.showContentView();
                            }
                        }
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        ToastUtil.showToast(mActivity, bean.getMsg());
                        // A failed later page steps mPageNum back and restores scrolling, so the
                        // next scroll to the end retries it. For example, page 2 fails, mPageNum
                        // becomes 1, and the next scroll raises it to 2 again. A failed first page
                        // with nothing shown gets the retry view with the error code.
                        if (mPageNum > 0) {
                            mPageNum--;
                            mListView.setOnScrollListener(scrollListener);
                        } else if (mSearchList.size() == 0 && mActivity != null && mLoadingHelper != null) {
                            mLoadingHelper.showRetryView(mActivity, bean.getCode());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after either outcome and clears the loading flag, the footer and
                        // the refresh spinner.
                        isLoading = false;
                        hideFooterView();
                        mSwiperLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * 显示footerView
     */
    private void showFooterView() {
        // The footer is shown only while the network is reported OK. hasFooterView keeps it from
        // being added twice.
        if (NetworkUtil.getInstance().isNetworkOK()) {
            try {
                if (!hasFooterView) {
                    mListView.addFooterView(footerView);
                    hasFooterView = true;
                    // 打开动画等待
                    Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_footerview);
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

    /**
     * 隐藏footerView
     */
    private void hideFooterView() {
        try {
            // Removal happens only if showFooterView added the footer, and its animation is
            // cleared with it.
            if (hasFooterView) {
                mListView.removeFooterView(footerView);
                hasFooterView = false;
                // 关闭动画
                footerTv.clearAnimation();
            }
        } catch (ClassCastException e) {

        }

    }


    /**
     * 滚动监听
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // Any change in scroll state hides the soft keyboard.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSwiperLayout.getWindowToken(), 0);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The end is reached when the first visible position plus the visible count equals the
            // total, which includes the header and any footer. For example, 21 items (header plus
            // 20 rows), first visible 15 and 6 visible gives 21, so the next page loads.
            if (((firstVisibleItem + visibleItemCount) == totalItemCount)
                    && !isLoading) {
                mPageNum++;
                isLoading = true;
                // 底部显示footerView
                showFooterView();
                searchDetail();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice when onStart runs again after the activity is
        // stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    @Subscribe
    public void onRemarksMsg(RemarksMsg event) {
        // Nothing to update when the event or the list is empty or the adapter is missing.
        if(event == null || mSearchList == null || mSearchList.size() == 0 || mSearchAdapter == null){
            return;
        }
        for(int i = 0; i < mSearchList.size(); i++){
            // Only the first row whose id equals docId is renamed, and the loop stops there.
            if(mSearchList.get(i) != null && mSearchList.get(i).getId() != null && mSearchList.get(i).getId().equals(event.docId)){
                mSearchList.get(i).setName(event.RemarkName);
                mSearchAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}

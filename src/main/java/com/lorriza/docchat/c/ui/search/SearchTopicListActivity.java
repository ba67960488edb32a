/*
 * Lists topics matching a keyword taken from the launching intent, fetched in pages of 20 through
 * AccountTask.getSearchListTopic. Page zero replaces the list. Later pages are appended when the
 * list is scrolled to its last item, and pull-to-refresh or retry goes back to page zero.
 * isLoading is set before refresh and scroll requests and cleared in onFinish, together with the
 * refresh spinner. Tapping a row opens TopicMomentActivity for that topic.
 */
package com.lorriza.docchat.c.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.TopicDiscover;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.message.TopicMomentActivity;
import com.lorriza.docchat.c.view.IndexSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicListActivity extends BaseTopActivity {

    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.index_swiper)
    IndexSwipeRefreshLayout mIndexSwiper;
    @Bind(R.id.search_topic_layout)
    View mSearchToicLayout;
    String keyword;
    private SearchTopicListAdapter searchTopicListAdapter;
    private List<String> topicList = new ArrayList<>();
    private LoadingHelper mLoadingHelper;
    /**
     * The page index is zero-based, and page zero means a fresh list.
     */
    private int mPageNum = 0;
    private final int mPageSize = 20;
    protected boolean isLoading = false;

    /**
     * The "keyword" extra set here is read back in onCreate and sent with every page request.
     */
    public static Intent getStartIntent(Context context, String keyword) {
        Intent intent = new Intent(context, SearchTopicListActivity.class);
        intent.putExtra("keyword", keyword);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_topic_layout);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.town_famous_topic_title);
        keyword = getIntent().getStringExtra("keyword");
        initView();
        mIndexSwiper.setColorSchemeResources(R.color.vip_has_get);
        initLoadingHelper();
        setupViewActions();
        // The loading view is shown only for the first load. Later pages load silently under the
        // list.
        mLoadingHelper.showLoadingView();
        getData();
    }

    private void setupViewActions() {
        mIndexSwiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a request is running just stops the spinner, without sending
                // another request.
                if (isLoading) {
                    mIndexSwiper.setRefreshing(false);
                } else {
                    mPageNum = 0;
                    isLoading = true;
                    getData();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions past the end of topicList are ignored.
                if (i < topicList.size()) {
                    startActivity(TopicMomentActivity.getStartIntent(mActivity, topicList.get(i)));
                }
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initView() {
        searchTopicListAdapter = new SearchTopicListAdapter(mActivity, topicList);
        mListView.setAdapter(searchTopicListAdapter);

    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                mPageNum = 0;
                getData();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mSearchToicLayout);
    }

    private void getData() {

        new AccountTask().getSearchListTopic(mActivity, keyword, mPageSize, mPageNum, new AsyncTaskListener<TopicDiscover>() {
            @Override
            public void onSuccess(TopicDiscover bean) {
                // A first-page result clears old topics, so a refresh replaces the list instead of
                // appending to it.
                if (mPageNum == 0) {
                    topicList.clear();
                }
                // An empty page removes the scroll listener, which stops further paging. For
                // example, if page 3 returns nothing, no page 4 is requested until a refresh
                // returns items again.
                if (bean.getItems().size() != 0) {
                    mListView.setOnScrollListener(scrollListener);
                } else {
                    mListView.setOnScrollListener(null);
                }
                topicList.addAll(bean.getItems());
                searchTopicListAdapter.notifyDataSetChanged();
                // When the list is still empty after the merge, the retry view shows the empty
                // message and image.
                if (topicList.size() == 0) {
                    mLoadingHelper.showRetryView(mActivity, getString(R.string.vip_area_empty), R.drawable.recent_non);
                } else {
                    mLoadingHelper.showContentView();
                }

            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // A failed later page rolls the counter back. If page 2 fails, mPageNum returns to
                // 1, and the next bottom scroll asks for page 2 again.
                if (mPageNum > 0) {
                    mPageNum--;
                } else if (topicList.size() == 0) {
                    mLoadingHelper.showRetryView(mActivity, bean.getCode());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isLoading = false;
                mIndexSwiper.setRefreshing(false);
            }

        });
    }


    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // This fires once the last item is visible. For example, first 15 plus 5 visible
            // equals 20 total, so the next page is requested unless a load is already running.
            if ((firstVisibleItem + visibleItemCount == totalItemCount) && !isLoading) {
                mPageNum++;
                isLoading = true;
                getData();
            }
        }
    };
}

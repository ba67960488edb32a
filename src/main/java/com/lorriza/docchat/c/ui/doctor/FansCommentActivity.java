/*
 * Lists fan comments for a doctor id, 20 per page, under a header with reply and like totals and a
 * tag cloud. initData asks AccountTask for page mPageNum, and setData fills the header and appends
 * comments to list, which the adapter reads directly. Page 0 is requested on create and on
 * pull-to-refresh; the retry button re-requests the current page. Later pages come from the scroll
 * listener when the last row shows. isLoading keeps one request at a time and is cleared in
 * onFinish.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CommentInfo;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.FlowLayout;
import com.lorriza.docchat.c.view.IndexSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 粉丝评论界面
 */
public class FansCommentActivity extends BaseTopActivity {

    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.index_swiper)
    IndexSwipeRefreshLayout mIndexSwiper;
    FlowLayout mHeadFlowLayout;
    TextView mReplyNum;
    TextView mZanNum;
    String DoctorId;

    /**
     * Shared by reference with the adapter; every change must be followed by notifyDataSetChanged.
     */
    List<CommentInfo> list = new ArrayList<>();

    private FansCommentAdapter mAdapter;
    // 分页
    private int mPageNum = 0;
    private final int mPageSize = 20;

    protected boolean isLoading = false;

    private LoadingHelper mLoadingHelper;

    public static Intent getStartIntent(Context context, String userId) {
        Intent i = new Intent(context, FansCommentActivity.class);
        i.putExtra("userId", userId);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DoctorId = getIntent().getStringExtra("userId");
        setContentView(R.layout.activity_fans_comment);
        setMode(MODE_LEFT_TITLE);
        setTitleText(getString(R.string.fans_comment));
        // initView must come before initData, which uses mAdapter.
        initView();
        initLoadingHelper();
        mIndexSwiper.setColorSchemeResources(R.color.vip_has_get);
        mLoadingHelper.showLoadingView();
        // Marked loading before the first request so a pull or scroll cannot start a second one in
        // parallel.
        isLoading = true;
        setupViewActions();
        initData();
    }

    private void setupViewActions() {//刷新
        mIndexSwiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading) {
                    mPageNum = 0;
                    isLoading = true;
                    initData();
                } else {
                    // A pull during a request only stops the spinner; the running request still
                    // delivers its page.
                    mIndexSwiper.setRefreshing(false);
                }

            }
        });
    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry keeps mPageNum, so it asks again for the page that failed without clearing
                // what is already listed.
                mLoadingHelper.showLoadingView();
                isLoading = true;
                initData();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mIndexSwiper);
    }

    private void initData() {
        // Clearing at page 0 empties the list at once, so a refresh never appends to old rows.
        if (mPageNum == 0) {
            list.clear();
            mAdapter.notifyDataSetChanged();
        }
        AccountTask task = new AccountTask();
        task.getCommentsInfo(this, DoctorId, mPageNum, mPageSize, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                // A null result shows nothing new, but onFinish still clears isLoading so loading
                // can resume.
                if (bean != null) {
                    setData(bean.getAsJsonObject());
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                mLoadingHelper.showRetryView(FansCommentActivity.this, bean.getCode());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isLoading = false;
                mIndexSwiper.setRefreshing(false);
            }
        });
    }

    private void setData(JsonObject object) {
        JsonObject obj = object.getAsJsonObject("commentedTags");
        // JsonElement.toString gives the raw JSON text, e.g. a count of 12 becomes "12";
        // Html.fromHtml renders any markup the format string carries.
        mReplyNum.setText(Html.fromHtml(String.format(
                getString(R.string.fans_comment_num),object.get("commentNum").toString())));
        mZanNum.setText(Html.fromHtml(String.format(
                getString(R.string.fans_zan_num),object.get("zanNum").toString())));
        if (obj != null) {
            // Each page reply rebuilds the tag cloud: one chip per key, with its value as the
            // count.
            mHeadFlowLayout.removeAllViews();
            for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
                View view = LayoutInflater.from(this).inflate(R.layout.head_flow_item, mHeadFlowLayout, false);
                TextView mTagTv = (TextView) view.findViewById(R.id.head_tag);
                TextView mTagNumTv = (TextView) view.findViewById(R.id.head_tagnum);
                mTagTv.setText(entry.getKey());
                mTagNumTv.setText(entry.getValue().toString());
                mHeadFlowLayout.addView(view);
            }
        }
        try {
            JsonArray array = object.getAsJsonArray("comments");
            if (array != null) {
                // Gson parses the array into CommentInfo objects; a JsonParseException lands in
                // the catch and shows a toast.
                list.addAll(new Gson().fromJson(array,
                        new TypeToken<List<CommentInfo>>() {
                        }.getType()));
                if (list != null) {
                    mLoadingHelper.showContentView();
                    mAdapter.notifyDataSetChanged();
                }
                // A short page means the end: with 7 comments paging stops; with exactly 20 the
                // scroll listener is attached to fetch the next page.
                if (array.size() < mPageSize) {
                    mListView.setOnScrollListener(null);
                }
                if (array.size() == mPageSize) {
                    mListView.setOnScrollListener(scrollListener);
                }
            }

            // No comments after the load shows the empty-state view instead of the list.
            if (list == null || list.size() == 0) {
                mLoadingHelper.showRetryView(mActivity,getString(R.string.fans_comment_null), R.drawable.recent_non);
            }
        } catch (JsonParseException e) {
            ToastUtil.showToast(this, R.string.http_error_parse);
        }
    }

    private void initView() {
        // The header holds the totals and the tag cloud; it is added before setAdapter, which
        // older platform versions require.
        View view = LayoutInflater.from(this).inflate(R.layout.fans_comment_head, null);
        mReplyNum = (TextView) view.findViewById(R.id.reply_num);
        mZanNum = (TextView) view.findViewById(R.id.zan_num);
        mHeadFlowLayout = (FlowLayout) view.findViewById(R.id.head_flow);
        mListView.addHeaderView(view);
        mAdapter = new FansCommentAdapter(this, list);
        mListView.setAdapter(mAdapter);
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The bottom is reached when, say, 3 rows are above the view and 10 are visible out of
            // 13; the header counts in the total.
            if (firstVisibleItem + visibleItemCount == totalItemCount && !isLoading) {
                mPageNum++;
                isLoading = true;
                initData();
            }
        }
    };

}

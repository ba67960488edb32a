/*
 * Shows a paged list of interaction messages and keeps paging state across repeated calls to
 * initData. Each request sends a page size of 20, an offset (mCurrentSize) and the timestamp of
 * the last item received, and the success handler appends items, updates that offset and
 * timestamp, and chooses between scroll-triggered paging and a tap-to-load footer. Row taps open
 * the comment screen for the item's moment, and taps handled by the adapter's callback open a user
 * profile. While the screen is registered with EventBus, remark-name events rename matching rows
 * in place.
 */
package com.lorriza.docchat.c.ui.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.MessageRecordBean;
import com.lorriza.docchat.c.bean.MsgRecordItem;
import com.lorriza.docchat.c.bean.eventmsg.HideNewMsgNotify;
import com.lorriza.docchat.c.bean.eventmsg.RemarksMsg;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.dynamic.CommentActivity;
import com.lorriza.docchat.c.utils.NickNameFilter;
import com.lorriza.docchat.c.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UnReadMessageRecordActivity extends BaseTopActivity {

    private LoadingHelper mLoadingHelper;
    @Bind(R.id.list_view)
    ListView mListView;

    /**
     * Only decides whether the list is cleared before a fetch and whether the first-page unread
     * branch applies; the server is paged by mCurrentSize and timestamp, not by this number.
     */
    private int mPageNum = 0;
    private final int mPageSize = 20;
    /**
     * Running count of items received, sent as the offset of the next request; e.g. after a first
     * page of 20 items the next call asks for 20 items starting at 20.
     */
    private int mCurrentSize = 0;
    /**
     * Timestamp of the last item of the most recent non-empty page, sent with the next request; 0
     * on the first request.
     */
    private long timestamp = 0;
    /**
     * Guards the scroll listener from firing a second request while one is in flight; cleared in
     * onFinish whether the request succeeded or failed.
     */
    protected boolean isLoading = false;
    LinearLayout loadMoreView;
    List<MsgRecordItem> mList = new ArrayList<>();
    private MessageRecordAdapter messageRecordAdapter;// adapter

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unread_message_record_layout);
        setMode(MODE_LEFT_TITLE);
        setTitleText("互动消息");
        initView();
        initLoadingHelper();
        mLoadingHelper.showLoadingView();
        initData();

    }

    @Override
    protected void doSomeThingBeforeInit() {
        // Requires mListView to be bound already, because the footer is attached to it here; the
        // footer starts hidden and is shown only by the first-page unread branch in initData.
        View loadAll = View.inflate(mActivity, R.layout.load_more, null);
        loadMoreView = (LinearLayout) loadAll.findViewById(R.id.more_layout);
        mListView.addFooterView(loadAll);
        loadMoreView.setVisibility(View.GONE);
        loadMoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the footer moves to the next page directly, without setting isLoading.
                mPageNum++;
                initData();
            }
        });
    }

    @OnItemClick(R.id.list_view)
    public void onItemClick(int position) {
        // Rejects footer and out-of-range positions: with 5 messages the footer sits at position
        // 5, which fails the size check, and items without a moment are ignored too.
        if (position >= 0 && position < mList.size() && mList.get(position) != null && mList.get(position).getMoment() != null) {
            startActivity(CommentActivity.getStartIntent(mActivity, mList.get(position).getMoment().getMomentId(), false, -1));
        }
    }


    private void initView() {

        messageRecordAdapter = new MessageRecordAdapter(mActivity, mList, new MessageRecordAdapter.CallBack() {

            @Override
            public void call(int position) {
                // Opens the profile only when the item carries a user id.
                if (!StringUtil.isNullOrEmpty(mList.get(position).getUserId())) {
                    startActivity(DoctorInfoNewActivity.getStartIntent(UnReadMessageRecordActivity.this, mList.get(position).getUserId()));
                }

            }
        });
        mListView.setAdapter(messageRecordAdapter);

    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-runs the fetch with the paging state unchanged, so a failed later page
                // is requested again rather than the first.
                mLoadingHelper.showLoadingView();
                initData();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mListView);
    }

    private void initData() {
        // A first-page fetch rebuilds the list from scratch; later pages append to what is already
        // shown.
        if (mPageNum == 0) {
            mList.clear();
        }
        new AccountTask().getRecordMessageList(mActivity, mPageSize, mCurrentSize, timestamp, new AsyncTaskListener<MessageRecordBean>() {

            @Override
            public void onSuccess(MessageRecordBean bean) {
                // Empty or null pages add nothing; after appending, the filter runs over the whole
                // list, earlier pages included.
                if (bean != null && bean.getItems() != null && bean.getItems().size() != 0) {
                    mList.addAll(bean.getItems());
                    new NickNameFilter<MsgRecordItem>().filter(mList);
                }
                if (mList != null) {
                    mLoadingHelper.showContentView();
                    messageRecordAdapter.notifyDataSetChanged();
                    // If the newest first-page item is unread, scroll paging is switched off in
                    // favour of the footer button, the stored new-message value is reset and two
                    // events are posted so other screens can hide their new-message indicators.
                    if (mPageNum == 0 && bean != null && bean.getItems() != null && bean.getItems().size() > 0 && !bean.getItems().get(0).isRead()) {
                        loadMoreView.setVisibility(View.VISIBLE);
                        mListView.setOnScrollListener(null);
                        //清空本地存储的未读消息
                        SharedPreferencesManager.getInstance().setNewMsg("");
                        EventB mess = new EventB();
                        mess.setType(2);
                        mess.setHasNewMsg(true);
                        mess.setContentType("comment");
                        mess.setHide(true);
                        EventBus.getDefault().post(mess);
                        EventBus.getDefault().post(new HideNewMsgNotify());
                    } else {
                        loadMoreView.setVisibility(View.GONE);
                        // Otherwise scroll paging is turned on and the footer stays hidden.
                        mListView.setOnScrollListener(scrollListener);
                    }
                }
                if (bean != null && bean.getItems() != null && bean.getItems().size() > 0) {
                    // The offset and timestamp advance only on non-empty pages, so an empty reply
                    // leaves them pointing at the same position.
                    mCurrentSize += bean.getItems().size();
                    timestamp = bean.getItems().get((bean.getItems().size() - 1)).getTimeStamp();
                }
                if (bean == null || bean.getItems() == null || bean.getItems().size() == 0) {
                    // This runs after the branch above, so an empty page removes a scroll listener
                    // that was set a moment earlier, which stops further automatic paging.
                    mListView.setOnScrollListener(null);
                }
                if (mList == null || mList.size() == 0) {
                    // An empty list after the fetch shows the retry view with an empty-state
                    // message and image instead of the list.
                    mLoadingHelper.showRetryView(mActivity, "暂无互动消息", R.drawable.empty_unreadmsg);
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // A failure on any page, not only the first, swaps the whole list for the retry
                // view.
                mLoadingHelper.showRetryView(mActivity, bean.getCode());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isLoading = false;
            }
        });
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            //上拉加载更多
            if ((firstVisibleItem + visibleItemCount) == totalItemCount && !isLoading) {
                mPageNum++;
                isLoading = true;
                initData();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice on each return to the foreground, which EventBus
        // would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe
    public void onRefreshRemarksMsg(RemarksMsg remarksMsg) {
        // Every row whose user id equals docId gets the new name, so one event can rename several
        // rows; events without a docId are ignored.
        if (remarksMsg != null && !TextUtils.isEmpty(remarksMsg.docId)) {
            for (MsgRecordItem item : mList) {
                if (item != null && remarksMsg.docId.equals(item.getUserId())) {
                    item.setName(remarksMsg.RemarkName);
                }
            }
            messageRecordAdapter.notifyDataSetChanged();
        }
    }

}

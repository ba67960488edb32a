/*
 * Shows the trends feed as a paged list on top of ListObjFragment. LoadDataFromNet asks
 * AccountTask for 20 entries at a time, using the current page number and bookmark.
 * setBeanOtherData stores the bookmark returned with each response for the next request. The
 * adapter gets this fragment's handler so list items can post back deletions and scroll requests,
 * which the handler applies to mList and the list view.
 */
package com.lorriza.docchat.c.ui.index;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.ListenDynamic;
import com.lorriza.docchat.c.bean.ListenDynamicDetail;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.ListObjFragment;
import com.lorriza.docchat.c.ui.message.ListenDynamicAdapter;
import com.lorriza.docchat.c.utils.ToastUtil;

public class TrendsFragment extends ListObjFragment<ListenDynamicDetail, ListenDynamic> {


    @Bind(R.id.top_left)
    TextView mTopLeftTv;
    @Bind(R.id.top_right)
    TextView mTopRightTv;
    @Bind(R.id.top_title)
    TextView mTopTitleTv;

    @Override
    protected void beforeSetAdapter() {
        mTopTitleTv.setText(getString(R.string.main_trends));
        mTopLeftTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mTopRightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // getScreenWidth and getScreenHeight call getActivity(), so this must run while the
        // fragment is attached.
        mAdapter = new ListenDynamicAdapter(getActivity(), mList, handler, this.getScreenWidth(), this.getScreenHeight());
    }

    @Override
    public View inflateView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.listen_dynamic_activity, null);
    }

    /**
     * Restarts from page 0 with an empty bookmark, unless the list is already on page 0 with a
     * load in progress; that case is skipped so a second first-page request is not fired.
     */
    public void refreshList() {
        if (mPageNum != 0 || !isLoading) {
            mPageNum = 0;
            bookMark = "";
            LoadDataFromNet();
        }
    }

    @Override
    protected void LoadDataFromNet() {
        new AccountTask().getListenDynamic(getActivity(), mPageNum, 20, bookMark, listener);
    }

    @Override
    protected String retryViewInfo() {
        return getString(R.string.message_trends_none);
    }

    @Override
    protected void showRetryFansView() {
        mLoadingHelper.showRetryView(getActivity(), getString(R.string.message_trends_none), R.drawable.recent_non);
    }


    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // arg1 selects the action and what carries the list position: 1 removes that
                // entry, and 2 scrolls to it, but only when arg2 is negative.
                switch (msg.arg1) {
                    case 1:
                        // 删除该位置的条目
                        int pos = msg.what;
                        // An out-of-range position makes remove throw, which is caught and
                        // reported with a toast. Removing the last entry switches to the
                        // empty-state view.
                        try {
                            mList.remove(pos);
                            mAdapter.notifyDataSetChanged();
                            if (mList.size() == 0) {
                                showRetryFansView();
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(getActivity(), "删除失败");
                        }
                        break;
                    case 2:
                        try {
                            if (msg.arg2 < 0) {
                                mListView.setSelection(msg.what);
                            }

                        } catch (Exception e) {
                        }
                        break;
                }
            }
        }
    };

    protected int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    protected int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Reset to empty by refreshList and OnRefresh, replaced by setBeanOtherData with the bookmark
     * of each response, and sent with the next page request.
     */
    String bookMark = "";

    @Override
    protected void setBeanOtherData(ListenDynamic beanFather) {
        bookMark = beanFather.getBookmark();
    }

    @Override
    protected void OnRefresh() {
        super.OnRefresh();
        // Pull-to-refresh starts again without a bookmark.
        bookMark = "";
    }
}

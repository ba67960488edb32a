/*
 * Lists the current user's customers one page at a time, using ListObjActivity's paging state
 * (mList, mAdapter, mPageNum, listener, mLoadingHelper) and filling in the hooks it calls for
 * loading, adapter creation, the empty view and post-success work. Tapping a row opens a doctor or
 * customer profile, and tapping the search bar opens customer search. Each successful load posts a
 * fans-count event and, for a doctor account, updates the customer count in the header. EventBus
 * registration runs from onStart to onDestroy, so remark-name changes rename matching rows in
 * place.
 */
package com.lorriza.docchat.c.ui.extension;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FansBean;
import com.lorriza.docchat.c.bean.eventmsg.RemarksMsg;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.eventbean.FansCountEvent;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.ListObjActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.index.CustomerAdapter;
import com.lorriza.docchat.c.ui.index.CustomerInfoActivity;
import com.lorriza.docchat.c.ui.search.SearchDetailActivity;
import com.lorriza.docchat.c.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CustomerActivity extends ListObjActivity<User, FansBean> {

    /**
     * Index of the last tapped row; it is only read inside the same click handler that sets it.
     */
    private int mClickedPosition;
    @Bind(R.id.search_et)
    TextView mSearchNumTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.customer_title);
        initClickListener();
    }

    @OnClick(R.id.search_layout)
    public void onClick() {
        startActivity(SearchDetailActivity.getStartIntent(mActivity, null, SearchDetailActivity.SEARCH_CUSTOMER, true));
    }

    private void initClickListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mClickedPosition = position;
                // An entry with a null or empty doc chat number opens the customer profile, and
                // any other entry opens the doctor profile; both are keyed by the entry's id.
                if (StringUtil.isNullOrEmpty(mList.get(mClickedPosition).getDocChatNum())) {
                    //不是医生
                    startActivity(CustomerInfoActivity.getStartIntent(mActivity, mList.get(mClickedPosition).getId()));
                } else {
                    //是医生
                    startActivity(DoctorInfoNewActivity.getStartIntent(mActivity, mList.get(mClickedPosition).getId()));
                }
            }
        });
    }

    @Override
    protected void LoadDataFromNet() {
        // Requests page mPageNum with a page size of 20 and sends the result to the inherited
        // listener.
        new AccountTask().getAllCustomer(mActivity, UserManager.getInstance().getUserId(),
                mPageNum, 20, listener);
    }

    @Override
    protected void initAdapter() {
        mAdapter = new CustomerAdapter(mActivity, mList);
    }

    @Override
    protected void showRetryFansView() {
        mLoadingHelper.showRetryView(mActivity, getString(R.string.loading_helper_empty_top), R.drawable.customer_empty);
    }
    @Override
    protected String retryViewInfo() {
        return getString(R.string.loading_helper_empty_top);
    }
    @Override
    protected void succOtherSet(FansBean fansBean) {
        // Posts its event before the header check below, so it is sent on every successful load.
        sendEvent();

        if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser()
                .getDoctorRef() != null) {
            FansBean mFansBean = fansBean;
            if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser()
                    .getDoctorRef() != null) {
                // Caches the fetched count on the current user's doctor record, then formats it
                // into the header text, e.g. a count of 12 is substituted into the customer_number
                // format string.
                UserManager.getInstance().getCurrentUser().getDoctorRef().setFavoritedNum(mFansBean.getCount());
                mSearchNumTv.setText(String.format(getString(R.string.customer_number), mFansBean.getCount()));
            }
            else {
                mSearchNumTv.setText(getString(R.string.favorites_search));
            }
        }
    }

    private void sendEvent() {
        FansCountEvent fans = new FansCountEvent();
        // The posted count is the constant 0, not the count from the fetched bean.
        fans.setFansCount(0);
        EventBus.getDefault().post(fans);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from any started screen resets to page 0 and refetches, so the list reloads
        // from the start before the base class handles the result.
        mPageNum = 0;
        new AccountTask().getAllCustomer(mActivity, UserManager.getInstance().getUserId(),
                mPageNum, 20, listener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean needNickNameFilter() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen comes back, and EventBus throws on a second
        // registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onStop keeps remark updates arriving while the
        // screen is in the background.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onRefreshRemarksMsg(RemarksMsg event) {
        // Needs a non-empty docId; every matching entry gets the new remark name, null entries are
        // skipped, and the adapter is refreshed once after the loop.
        if (event != null && !TextUtils.isEmpty(event.docId)) {
            for (User user : mList) {
                if (user != null && event.docId.equals(user.getId())) {
                    user.setName(event.RemarkName);
                }
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void somethingInTheWay() {
        // The helper may be null, so the margin adjustment is skipped in that case.
        if (null != mLoadingHelper) {
            mLoadingHelper.ImgMarinSmall(mActivity);
        }
    }
}

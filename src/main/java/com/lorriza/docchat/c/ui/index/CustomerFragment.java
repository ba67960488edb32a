/*
 * Shows the paged list of the signed-in user's customers under a header that reports the total
 * count, and opens a detail screen for a tapped customer. Paging, list storage and the load
 * listener come from ListObjFragment. This class supplies the header and adapter, the request for
 * a page of 20, the retry view and the count handling in setBeanOtherData. It also listens on the
 * default EventBus for remark changes and renames the matching customer in place.
 */
package com.lorriza.docchat.c.ui.index;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FansBean;
import com.lorriza.docchat.c.bean.eventmsg.RemarksMsg;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.ListObjFragment;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CustomerFragment extends ListObjFragment<User, FansBean> {
    private int mClickedPosition;
    TextView mCustomerNumTextView;

    @Override
    protected void beforeSetAdapter() {
        View headView = View.inflate(getActivity(), R.layout.customer_item_footer, null);
        mCustomerNumTextView = (TextView) headView.findViewById(R.id.customer_num);
        // The header sits at list position 0, so every row's list position is its index in mList
        // plus one.
        mListView.addHeaderView(headView);
        mAdapter = new CustomerAdapter(getActivity(), mList);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position >= 1) {
                    mClickedPosition = position - 1;
                    // A null or empty getDocChatNum opens CustomerInfoActivity and anything else
                    // opens DoctorInfoNewActivity. For example, a tap at list position 3 uses
                    // mList index 2.
                    if (StringUtil.isNullOrEmpty(mList.get(mClickedPosition).getDocChatNum())) {
                        startActivity(CustomerInfoActivity.getStartIntent(getActivity(), mList.get(mClickedPosition).getId()));
                    } else {
                        startActivity(DoctorInfoNewActivity.getStartIntent(getActivity(), mList.get(mClickedPosition).getId()));
                    }
                }
            }
        });
    }

    @Override
    public View inflateView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.customer, null);
    }

    @Override
    protected void LoadDataFromNet() {
        // Requests page mPageNum with 20 items per page; the results arrive through the base class
        // listener.
        new AccountTask().getAllCustomer(getActivity(), UserManager.getInstance().getUserId(), mPageNum, 20, listener);
    }

    @Override
    protected String retryViewInfo() {
        return getString(R.string.loading_helper_empty_top);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag asks for one user info refresh. It is cleared here, so later resumes
        // skip the refresh until something sets the flag again.
        if (APIConstant.needLoadUser) {
            UserManager.getInstance().updateUserInfo();
            APIConstant.needLoadUser = false;
        }
    }

    @Override
    protected void showRetryFansView() {
        mLoadingHelper.showView(getActivity(),
                LoadingHelper.LOADING_TYPE.ERROR, getString(R.string.loading_helper_empty_top),
                null, null,
                R.drawable.favorites_non, null);
    }

    @Override
    protected void succOtherSet() {
        if ((UserManager.getInstance().getCurrentUser() == null) || (UserManager.getInstance().getCurrentUser().getDoctorRef() == null) || LoadingBySwiper) {
            return;
        }
    }

    @Override
    protected void setBeanOtherData(FansBean fansBean) {
        FansBean mFansBean = fansBean;
        // The count is copied into the current user's doctor record only when both the user and
        // its doctor reference exist, but the header text is updated in every case.
        if ((UserManager.getInstance().getCurrentUser() != null) && (UserManager.getInstance().getCurrentUser().getDoctorRef() != null))
            UserManager.getInstance().getCurrentUser().getDoctorRef().setFavoritedNum(mFansBean.getCount());
        mCustomerNumTextView.setText(String.format(getString(R.string.customer_number), mFansBean.getCount()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning result reloads the list from the first page, whatever its request or
        // result code.
        mPageNum = 0;
        new AccountTask().getAllCustomer(getActivity(), UserManager.getInstance().getUserId(), mPageNum, 20, listener);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment becomes visible, so this check prevents a second
        // registration. The registration lasts until onDestroy.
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
    public void onRemarksMsg(RemarksMsg event) {
        if (event == null || mList == null || mList.size() == 0 ||mAdapter == null) return;

        // Only the first user whose id equals the event's docId is renamed; the adapter then
        // refreshes and the loop stops.
        for (int i = 0; i < mList.size(); i++) {
            if(mList.get(i) != null && mList.get(i).getId()!=null && mList.get(i).getId().equals(event.docId)){
                mList.get(i).setName(event.RemarkName);
                mAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}

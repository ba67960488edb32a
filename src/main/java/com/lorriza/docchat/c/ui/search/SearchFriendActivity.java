/*
 * Shows recommended users fetched through AccountTask, with a header revealed only when items
 * arrive and a search bar that opens SearchUserActivity. A LoadingHelper placed on mFatherLayout
 * switches between loading, content and retry states. Row taps go through one shared listener that
 * reads the row position from the clicked view's tag. Following a user needs a signed-in user,
 * marks that row as favorite and posts an EventB on EventBus. A result from the doctor detail
 * screen under request code 40 copies its favorite flag back onto the matching row.
 */
package com.lorriza.docchat.c.ui.search;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.RecommendUsers;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchFriendActivity extends BaseTopActivity {

    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.father_layout)
    View mFatherLayout;

    protected LoadingHelper mLoadingHelper;
    private View headerView;

    /**
     * Rows handed to mAdapter. They are replaced in place with clear and addAll, and positions
     * taken from view tags index into this list.
     */
    List<RecommendUsers.RecommendUser> mList = new ArrayList<>();
    private View header;
    private RecommendUserAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.find_friend);
        // The order matters: initData's callbacks use header, mAdapter and mLoadingHelper, so both
        // views and the helper must exist before the first request starts.
        initView();
        initLoadingHelper();
        initData();

    }

    private void initLoadingHelper() {
        // Tapping retry simply repeats the whole recommendation request.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(mActivity), mFatherLayout);
        mLoadingHelper.ImgMarinSmall(mActivity);

    }

    private void initView() {
        headerView = View.inflate(mActivity, R.layout.header_push_for_you, null);
        header = headerView.findViewById(R.id.header);
        // The header is added before setAdapter, which older ListView versions require, and the
        // listener reads row positions from tags, so the header's extra list slot does not shift
        // mList indexes.
        mListView.addHeaderView(headerView);
        // Only the inner header part is hidden, and it stays hidden until a non-empty result
        // arrives.
        header.setVisibility(View.GONE);
        mAdapter = new RecommendUserAdapter(mActivity, mList, mFocusClick);
        mListView.setAdapter(mAdapter);
    }

    private void initData() {

        new AccountTask().getRecommendUsers(mActivity, new AsyncTaskListener<RecommendUsers>() {
            @Override
            public void onStart() {
                super.onStart();
                mLoadingHelper.showLoadingView();
            }

            @Override
            public void onSuccess(RecommendUsers bean) {
                mLoadingHelper.showContentView();
                // Content is shown even on an empty or missing result. The header is then hidden,
                // and any rows already in mList stay as they are.
                if (bean == null || bean.getItems() == null || bean.getItems().size() == 0 || mActivity == null) {
                    header.setVisibility(View.GONE);
                    return;
                }

                header.setVisibility(View.VISIBLE);
                mList.clear();
                mList.addAll(bean.getItems());
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // A failed reload keeps rows that are already shown, and the retry view appears
                // only when nothing was ever loaded.
                if (mList.size() == 0) {
                    mLoadingHelper.showRetryView(mActivity, bean.getCode());
                }
            }
        });

    }

    View.OnClickListener mFocusClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The adapter's row position arrives as the clicked view's Integer tag.
            int currentClickPos = (int) view.getTag();
            switch (view.getId()) {
                case R.id.focus://关注医生
                    // A user who is not signed in is sent to the login screen, and no follow
                    // request is made.
                    if (UserManager.getInstance().getCurrentUser() == null) {
                        startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                        return;
                    }
                    // Rows without a DocChatNum are skipped, because the follow request is keyed
                    // on that number.
                    if (!TextUtils.isEmpty(mList.get(currentClickPos).getDocChatNum())) {
                        favoriteDoctorTask(mList.get(currentClickPos).getDocChatNum(),currentClickPos);
                    }

                    break;
                case R.id.left_layout://进入医生详情
                    // Request code 40 is the one onActivityResult matches to sync the favorite
                    // flag.
                    startActivityForResult(DoctorInfoNewActivity.getStartIntent(mActivity, mList.get(currentClickPos).getUser_id()),40);
                    break;
            }
        }
    };

    @OnClick(R.id.search_layout)
    public void onViewClicked() {

        startActivity(new Intent(mActivity, SearchUserActivity.class));
    }


    /**
     * 关注医生
     *
     * @param number
     */
    private void favoriteDoctorTask(String number, final int position) {
        // A new dialog is created for each follow request. It is shown in onStart and dismissed in
        // onFinish.
        final ProgressDialog progressDialog = new ProgressDialog(mActivity);

        new AccountTask().favoriteDoc(mActivity, number, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
                progressDialog.setMessage(getString(R.string.find_loading));
                progressDialog.show();
                // Touches outside the dialog no longer close it while the request runs.
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(JsonElement bean) {

                // position was captured when the click happened and indexes mList directly. The
                // adapter refresh is posted to the UI thread.
                mList.get(position).setFavorite(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
                ToastUtil.showToast(mActivity, R.string.favorites_favorite_suc);
                // Other screens learn of the new favorite through the posted event.
                refreshFavoriteList(mList.get(position).getUser_id());
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
            }

            @Override
            public void onFinish() {
                // Exceptions from dismissing the dialog are ignored, so onFinish never throws.
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    public void refreshFavoriteList(String userId) {
        // Type 1 with refreshList, userId and favorite set to true is posted on the default bus.
        // Only subscribers decide what that triggers.
        EventB event = new EventB();
        event.setType(1);
        event.setRefreshList(true);
        event.setUserId(userId);
        event.setFavorite(true);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A cancelled detail screen changes nothing.
        if(resultCode == RESULT_OK) {
            Log.e("NIRVANA","onActivityResult");
            //来自医生详情
            if(requestCode == 40) {

                String id = data.getStringExtra("userid");
                // When the "fav" extra is missing, the row is marked not favorite.
                boolean isFav = data.getBooleanExtra("fav",false);
                Log.e("NIRVANA","id:" + id + "--" + isFav);

                if (!TextUtils.isEmpty(id)) {
                    // Only the first row whose user id matches is updated, and the loop stops
                    // there.
                    for (RecommendUsers.RecommendUser recommendUser : mList) {
                        if (id.equals(recommendUser.getUser_id())) {
                            recommendUser.setFavorite(isFav);
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }
}

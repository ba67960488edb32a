/*
 * Runs a paged user search. Pressing Enter in the box resets paging and asks AccountTask for
 * matches, and each response reaches succOtherSet. succOtherSet either opens a single matched
 * user's profile directly or switches between the result list and the no-result text. Row clicks
 * land in mFocusClick: following calls favoriteDoc, marks that row and posts an EventB. bookmark
 * and mPageNum form the paging cursor and are reset together on a new search or refresh.
 * canIntentB blocks a second search until loadingFinish.
 */
package com.lorriza.docchat.c.ui.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.RecommendUsers;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.base.ListObjActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class SearchUserActivity extends ListObjActivity<RecommendUsers.RecommendUser, RecommendUsers> {
    @Bind(R.id.search_et)
    EditText mSearchEt;
    @Bind(R.id.none_search)
    TextView mNoneSearchTv;
    /**
     * Server-supplied cursor for the next page. It is empty for the first page, and succOtherSet
     * replaces it with each response's bookmark.
     */
    private String bookmark = "";
    /**
     * Lets one search through at a time: the Enter handler clears it when a search starts, and
     * loadingFinish sets it again.
     */
    private boolean canIntentB = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        setMode(MODE_NONE);
    }

    @Override
    protected void initAdapter() {
        mAdapter = new RecommendUserAdapter(mActivity,mList,mFocusClick);
    }

    @Override
    protected void LoadDataFromNet() {
        // The query is read from the box at call time, trimmed, and sent with the current
        // bookmark; the reply goes to the base class's listener.
        new AccountTask().getSearchUsers(mActivity,mSearchEt.getText().toString().trim(), bookmark, listener);
    }

    @Override
    protected String retryViewInfo() {
        return null;
    }

    @Override
    protected boolean needLoadingHelper() {
        return false;
    }
    /**
     * The clicked view's tag must hold its row position as an Integer, or the cast fails. The
     * follow button and the row's left part share this listener and are told apart by view id.
     */
    View.OnClickListener mFocusClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int currentClickPos = (int) v.getTag();
            switch (v.getId()) {
                case R.id.focus:
                    // When no user is signed in, the login screen opens instead of following, and
                    // the follow is not retried afterwards.
                    if(UserManager.getInstance().getCurrentUser() == null){
                        startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                        return;
                    }
                    // Rows with an empty getDocChatNum are ignored silently.
                    if (!TextUtils.isEmpty(mList.get(currentClickPos).getDocChatNum())) {
                        favoriteDoctorTask(mList.get(currentClickPos).getDocChatNum(), currentClickPos);
                    }
                    break;
                case R.id.left_layout:
                    // Request code 40 is the one onActivityResult matches to copy the follow state
                    // back from the profile screen.
                    startActivityForResult(DoctorInfoNewActivity.getStartIntent(mActivity, mList.get(currentClickPos).getUser_id()), 40);
                    break;
            }

        }
    };

    /**
     * Follows one user while a progress dialog is shown. position is the row index captured at
     * click time; on success it flips that row's favorite flag. It therefore relies on mList not
     * being reordered or cleared before the reply arrives.
     */
    private void favoriteDoctorTask(String docChatNum, final int position) {
        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        new AccountTask().favoriteDoc(mActivity,docChatNum, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
                progressDialog.setMessage(getString(R.string.find_loading));
                progressDialog.show();
                // Only touches outside the dialog are blocked; the back key can still cancel it.
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(JsonElement bean) {
                mList.get(position).setFavorite(true);
                // Posting the refresh makes notifyDataSetChanged run on the main thread, whichever
                // thread delivers onSuccess.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
                ToastUtil.showToast(mActivity, R.string.favorites_favorite_suc);
                // 通知收藏列表刷新
                refreshFavoriteList(mList.get(position).getUser_id());
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
            }

            @Override
            public void onFinish() {
                // Any exception from dismissing, such as when the window is already gone, is
                // swallowed.
                try{
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }catch (Exception e){}
            }
        });
    }
    //通知收藏列表刷新
    public void refreshFavoriteList(String docId){
        // Posts on the default EventBus with type 1, refreshList and favorite true, and the
        // followed user's id, so subscribers know which entry changed.
        EventB eventB = new EventB();
        eventB.setType(1);
        eventB.setRefreshList(true);
        eventB.setUserId(docId);
        eventB.setFavorite(true);
        EventBus.getDefault().post(eventB);
    }
    @Override
    protected void loadingFinish() {
        super.loadingFinish();
        // Re-arms the Enter-key search once the base class reports the load finished.
        canIntentB = true;
    }

    @Override
    protected void somethingInTheWay() {
        super.somethingInTheWay();
        // Only the key-up of Enter acts, so one press does not fire on both its down and up
        // events.
        mSearchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Blank queries and queries typed while a search is running are ignored. A new
                    // search resets mPageNum and bookmark so the first page is fetched.
                    if(!TextUtils.isEmpty(mSearchEt.getText().toString().trim()) && canIntentB){
                        canIntentB = false;
                        mPageNum = 0;
                        bookmark ="";
                        LoadDataFromNet();
                    }
                }
                // Returning false leaves the key for the EditText to handle as well.
                return false;
            }
        });
    }

    @OnClick({R.id.address_del,R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.address_del:
                // Clearing the text leaves the current results on screen.
                mSearchEt.setText("");
                break;
            case R.id.cancel:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
        }
    }

    @Override
    protected void succOtherSet(RecommendUsers data) {
        // The cursor is stored before the branch, so even a direct-hit response updates it.
        bookmark = data.getBookmark();
        // A non-empty top-level user id means the server matched one user. In that case the list
        // is emptied, the no-result text hidden, and the profile opened instead of listing.
        if(!TextUtils.isEmpty(data.getUser_id())){//如果找到确定联系人，直接进入
            mList.clear();
            mAdapter.notifyDataSetChanged();
            mNoneSearchTv.setVisibility(View.GONE);
            startActivityForResult(DoctorInfoNewActivity.getStartIntent(mActivity,data.getUser_id()), 40);
        }else{
            // An empty list after a load shows the no-result text in place of the list.
            // The base class calls this before it puts the page into mList: the page decides.
            if(data.getItems().isEmpty() && (mPageNum == 0 || mList.size() == 0)){
                // Example: page 0 returning no items shows this text and hides the list. A later
                // page, say mPageNum 2, returning no items while mList still has 20 rows keeps the
                // list visible.
                mNoneSearchTv.setVisibility(View.VISIBLE);
                mIndexSwiper.setVisibility(View.GONE);
            }else{
                mNoneSearchTv.setVisibility(View.GONE);
                mIndexSwiper.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected String needLoadingProgress() {
        // Message shown in the loading progress while searching.
        return "正在搜索...";
    }

    @Override
    protected void OnRefresh() {
        // Pull-to-refresh starts again from the first page and hides the no-result text. The base
        // refresh runs before mPageNum and bookmark are reset.
        super.OnRefresh();
        mPageNum = 0;
        bookmark = "";
        mNoneSearchTv.setVisibility(View.GONE);
    }

    @Override
    protected boolean needLoadDataInBegin() {
        // Nothing loads on open; the list stays empty until the user presses Enter.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A profile started with request code 40 returns a userid and a fav flag. The matching row
        // takes that flag, so the list agrees with a follow changed on the profile.
        if(resultCode == RESULT_OK&&requestCode==40){
            String userId = data.getStringExtra("userid");
            boolean fav = data.getBooleanExtra("fav", false);
            if(!TextUtils.isEmpty(userId)){
                // Only the first row with that user id is updated.
                for(RecommendUsers.RecommendUser bean : mList){
                    if(userId.equals(bean.getUser_id())){
                        bean.setFavorite(fav);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}

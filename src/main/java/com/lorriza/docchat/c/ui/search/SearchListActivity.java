/*
 * Shows search results for a keyword typed in the search field. The results are a paged list of
 * moments fetched through AccountTask.getSearchMoments, with two header views above the list for
 * matching users and topics. The bookmark field pages the results: an empty bookmark marks a
 * first-page request, and only that response refills the headers. Row actions from dynamicAdapter
 * come back as Messages on handler, which dispatches them by arg1 to delete, scroll, share, like,
 * comment, profile and follow actions. Results from the comment screen, completed shares and
 * EventB events patch counts and favorite flags in mList in place.
 */
package com.lorriza.docchat.c.ui.search;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.ListenDynamicDetail;
import com.lorriza.docchat.c.bean.ListenDynamicMoment;
import com.lorriza.docchat.c.bean.SearchListBean;
import com.lorriza.docchat.c.bean.UserItemsBean;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.account.MessageActivity;
import com.lorriza.docchat.c.ui.base.ListObjActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.dynamic.CommentActivity;
import com.lorriza.docchat.c.ui.dynamic.dynamicAdapter;
import com.lorriza.docchat.c.ui.message.TopicMomentActivity;
import com.lorriza.docchat.c.ui.town.TownFamousActivity;
import com.lorriza.docchat.c.utils.NickNameFilter;
import com.lorriza.docchat.c.utils.ShareUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Its item type is ListenDynamicDetail and its page response type is SearchListBean. mList,
 * mAdapter, mListView and mPageNum come from ListObjActivity.
 */
public class SearchListActivity extends ListObjActivity<ListenDynamicDetail, SearchListBean> {

    /**
     * This is the paging cursor sent with each request. It is reset to "" for a new search or a
     * refresh, and it is replaced by the bookmark of each response in succOtherSet.
     */
    private String bookmark;
    /**
     * This is the index in mList of the moment last picked in the share dialog, or -1 when none is
     * picked. onResume uses it to add one to that moment's shared count.
     */
    int CurShareIndex = -1;
    @Bind(R.id.del_icon)
    ImageView mDelIcon;
    /**
     * This list lives inside the inflated user header, so it is looked up by hand in
     * somethingInTheWay rather than bound.
     */
    ScrollListView mUserListView;
    @Bind(R.id.search_et)
    EditText mSearchEt;
    View mUserMoreLayout;
    SearchUserListAdapter userListAdapter;
    /**
     * This list backs userListAdapter. initHeaderData clears and refills it in place, so the
     * adapter keeps the same list reference.
     */
    private List<UserItemsBean> userItemsBeanList = new ArrayList<>();
    ScrollListView mTopicListView;
    View mTopicMoreLayout;
    View topicLayout;
    SearchTopicListAdapter searchTopicListAdapter;
    /**
     * This list backs searchTopicListAdapter and is refilled in place the same way as
     * userItemsBeanList.
     */
    private List<String> mTopicList = new ArrayList<>();
    View userLayout;
    /**
     * Holds the most recent share dialog so onResume can dismiss it when the user comes back from
     * a share target.
     */
    private Dialog shareMomentDialog;
    /**
     * The keyword passed in the start intent. It is used only to prefill the search field.
     */
    private String keyword;
    /**
     * This flag is cleared when the Enter key starts a search and set again in loadingFinish.
     * Until then, more Enter presses do not start another first-page load.
     */
    boolean canSearch = true;
    /**
     * The trimmed text of the last search sent. The two "more" links use this value rather than
     * whatever is in the field now.
     */
    String inputKeyword;

    /**
     * The extra may be null or empty, in which case the field starts blank.
     */
    public static Intent getStartIntent(Context context, String keyword) {
        Intent intent = new Intent(context, SearchListActivity.class);
        intent.putExtra("keyword", keyword);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_list_layout);
        setMode(MODE_NONE);
    }

    /**
     * Clearing the text fires setNumberChangeListener with an empty sequence, which hides the
     * delete icon again.
     */
    @OnClick({R.id.back, R.id.del_icon})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.del_icon:
                mSearchEt.setText("");
                break;
        }
    }

    @Override
    protected String needLoadingProgress() {
        return getString(R.string.loading);
    }

    @OnTextChanged(value = R.id.search_et,
            callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void setNumberChangeListener(CharSequence charSequence) {
        // The delete icon shows only while the field has text. For example, "a" makes it visible
        // and "" hides it.
        mDelIcon.setVisibility(charSequence.toString().length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * This setup step inflates both header views and attaches them to mListView, wires their
     * adapters and click handlers, prefills the field and installs the Enter-key search.
     */
    @Override
    protected void somethingInTheWay() {
        super.somethingInTheWay();
        keyword = getIntent().getStringExtra("keyword");
        View userHeader = View.inflate(mActivity, R.layout.search_list_user_header, null);
        mUserListView = (ScrollListView) userHeader.findViewById(R.id.user_listview);
        mUserMoreLayout = userHeader.findViewById(R.id.user_more_layout);
        userLayout = userHeader.findViewById(R.id.user_layout);
        userListAdapter = new SearchUserListAdapter(mActivity, userItemsBeanList);
        mUserListView.setAdapter(userListAdapter);
        // The user header is added first, so it sits above the topic header.
        mListView.addHeaderView(userHeader);
        View topicHeader = View.inflate(mActivity, R.layout.search_list_topic_header, null);
        mTopicListView = (ScrollListView) topicHeader.findViewById(R.id.topic_listview);
        mTopicMoreLayout = topicHeader.findViewById(R.id.topic_more_layout);
        topicLayout = topicHeader.findViewById(R.id.topic_layout);
        searchTopicListAdapter = new SearchTopicListAdapter(mActivity, mTopicList);
        mTopicListView.setAdapter(searchTopicListAdapter);
        mListView.addHeaderView(topicHeader);
        // The keyword goes into the field because LoadDataFromNet reads the field, not this
        // variable. The cursor is then placed after the last character.
        if (!StringUtil.isNullOrEmpty(keyword)) {
            mSearchEt.setText(keyword);
            mSearchEt.setSelection(keyword.length());
        }
        mUserListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is checked against the backing list so that a click beyond the
                // loaded users does nothing.
                if (position < userItemsBeanList.size()) {
                    startActivity(DoctorInfoNewActivity.getStartIntent(mActivity, userItemsBeanList.get(position).getUser_id()));
                }
            }
        });
        mTopicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < mTopicList.size()) {
                    startActivity(TopicMomentActivity.getStartIntent(mActivity, mTopicList.get(position)));
                }
            }
        });
        // The "more users" link opens TownFamousActivity for the last searched keyword, and only
        // after a search has been sent.
        mUserMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isNullOrEmpty(inputKeyword))
                    startActivity(TownFamousActivity.getStartIntent(mActivity,
                        "", inputKeyword, 2));
            }
        });
        // The "more topics" link opens the full topic search for the last searched keyword.
        mTopicMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isNullOrEmpty(inputKeyword))
                    startActivity(SearchTopicListActivity.getStartIntent(mActivity, inputKeyword));
            }
        });
        // The handler acts only on ACTION_UP, so one Enter press fires once even though both down
        // and up events arrive. It always hides the keyboard. Returning false lets the key event
        // go on to the default handling.
        mSearchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {//修改回车键功能
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A search starts only when the trimmed text is non-empty and no keyboard
                    // search is still loading.
                    if (!StringUtil.isNullOrEmpty(mSearchEt.getText().toString().trim()) && canSearch) {
                        canSearch = false;
                        // Clearing the cursor and page number makes the next response count as the
                        // first page, so succOtherSet rebuilds the headers.
                        bookmark = "";
                        mPageNum = 0;
                        LoadDataFromNet();
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected boolean needLoadingHelper() {
        return false;
    }

    @Override
    protected void LoadDataFromNet() {
        // The text is trimmed first, so "  flu " becomes "flu". Blank text sends no request at
        // all. Each request asks for 20 moments starting after the current bookmark.
        inputKeyword = mSearchEt.getText().toString().trim();
        if (!StringUtil.isNullOrEmpty(inputKeyword))
            new AccountTask().getSearchMoments(mActivity, inputKeyword, 20, bookmark, listener);
    }

    @Override
    protected boolean needNickNameFilter() {
        return true;
    }

    @Override
    protected void initAdapter() {
        // The adapter receives handler, so row actions come back to this activity as Messages.
        mAdapter = new dynamicAdapter(mActivity, mList,
            handler, getScreenWidth(), getScreenHeight(),
            false, false, false, true);
    }

    @Override
    protected String retryViewInfo() {
        return null;
    }

    @Override
    protected void loadingFinish() {
        super.loadingFinish();
        // Search is allowed again once any load finishes; after a new search from the keyboard the
        // list jumps back to the top so its headers are visible.
        if (!canSearch && mListView != null)
            mListView.smoothScrollToPosition(0);
        canSearch = true;
    }

    @Override
    protected void loadingError(int errorCode) {
        super.loadingError(errorCode);
    }

    @Override
    protected void OnRefresh() {
        // Clearing the bookmark on refresh makes the next response count as the first page again.
        super.OnRefresh();
        bookmark = "";
    }

    @Override
    protected void succOtherSet(SearchListBean bean) {
        super.succOtherSet(bean);
        if (StringUtil.isNullOrEmpty(bookmark)) {
            // The user items pass through NickNameFilter before they reach the header list.
            NickNameFilter<UserItemsBean> filter = new NickNameFilter<>();
            filter.filter(bean.getUserItems());
            initHeaderData(bean);
        }
        bookmark = bean.getBookmark();
    }

    /**
     * Each header section is visible only when its list in the response is non-empty. The "more"
     * links follow the response's isMoreUsers and isMoreTopics flags. A null item list counts as
     * empty everywhere here.
     */
    private void initHeaderData(SearchListBean bean) {
        if (bean.getUserItems() != null && bean.getUserItems().size() > 0)
            userLayout.setVisibility(View.VISIBLE);
        else
            userLayout.setVisibility(View.GONE);
        if (bean.getTopicItems() != null && bean.getTopicItems().size() > 0)
            topicLayout.setVisibility(View.VISIBLE);
        else
            topicLayout.setVisibility(View.GONE);
        // The toast appears only when users, topics and mList are all empty at this point, and
        // only on a first-page response.
        if ((bean.getUserItems() == null || bean.getUserItems().size() == 0)
            && (bean.getTopicItems() == null || bean.getTopicItems().size() == 0)
            && (mList == null || mList.size() == 0)
            ) {
            ToastUtil.showToast(mActivity, "暂无搜索结果");
        }
        mUserMoreLayout.setVisibility(bean.isMoreUsers() ? View.VISIBLE : View.GONE);
        mTopicMoreLayout.setVisibility(bean.isMoreTopics() ? View.VISIBLE : View.GONE);
        // The header lists are cleared and refilled in place, and then their adapters are
        // notified.
        userItemsBeanList.clear();
        if (bean.getUserItems() != null)
            userItemsBeanList.addAll(bean.getUserItems());
        userListAdapter.notifyDataSetChanged();
        mTopicList.clear();
        if (bean.getTopicItems() != null)
            mTopicList.addAll(bean.getTopicItems());
        searchTopicListAdapter.notifyDataSetChanged();
    }

    /**
     * This handler receives row actions from dynamicAdapter. arg1 picks the action, what is
     * normally the row index in mList, and arg2 and obj carry extras. The no-argument Handler is
     * created with the activity on the main thread, so messages run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.arg1) {
                    // Case 1 removes the row at what and shows the retry view once the list is
                    // empty. Any exception, such as a stale index, shows a failure toast instead.
                    case 1:
                        final int pos = msg.what;
                            try {
                                mList.remove(pos);
                                mAdapter.notifyDataSetChanged();
                                if (mList.size() == 0)
                                    showRetryFansView();
                            } catch (Exception e) {
                                ToastUtil.showToast(mActivity, "删除失败");
                            }
                        break;
                    // Case 2 jumps the list to what, but only when arg2 is negative. Any exception
                    // is ignored.
                    case 2:
                        try {
                            if (msg.arg2 < 0) {
                                mListView.setSelection(msg.what);
                            }
                        } catch (Exception e) {}

                        break;
                    case 3:
                        share(msg.what);
                        break;
                    // Case 4 needs a logged-in user, otherwise it opens login. The ternary reduces
                    // to sending the inverse of the current isZan: a liked moment sends false, and
                    // an unliked one sends true. The local counts change only in setZan on
                    // success.
                    case 4://喜欢
                        if (UserManager.getInstance().getCurrentUser() == null) {
                            startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                            return;
                        }
                        boolean newZan = true;
                        setZan(mList.get(msg.what).getMoment().getId(), mList.get(msg.what).getMoment().isZan() ? false : newZan, msg.what);
                        break;
                    // Case 5 opens the comment screen for a result with flag true when arg2 is 1.
                    // Otherwise an original moment opens it for a result with flag false. A repost
                    // that has an original user opens the original's moment without a result and
                    // with position -1, so onActivityResult never patches a row for it.
                    case 5:
                    {
                        int clickPosition = msg.what;
                        if (msg.arg2 == 1) {
                            startActivityForResult(CommentActivity.getStartIntent(mActivity, mList.get(msg.what), true, clickPosition, mList.get(msg.what).getVideoCur()), AppConstants.REQUEST_CODE_COMMENT);
                        } else {
                            if (mList.get(clickPosition).getMoment() != null && mList.get(clickPosition).getMoment().isOriginal()) {
                                startActivityForResult(CommentActivity.getStartIntent(mActivity, mList.get(msg.what), false, clickPosition, mList.get(msg.what).getVideoCur()), AppConstants.REQUEST_CODE_COMMENT);
                            } else if (mList.get(clickPosition).getMoment() != null && mList.get(clickPosition).getMoment().getOriginalUser() != null) {
                                startActivity(CommentActivity.getStartIntent(mActivity,
                                    mList.get(clickPosition).getMoment().getOriginalUser().getMoment(), false, -1));
                            }
                        }
                        break;
                    }
                    // Case 6 expects obj to hold the user id as a String.
                    case 6://头像点击
                        startActivity(DoctorInfoNewActivity.getStartIntent(mActivity, (String) msg.obj));
                        break;
                    // Case 7 needs login and follows the row's moment user by docChatNum. The
                    // userId is passed along so matching rows can be updated after success.
                    case 7://关注名医
                    {
                        int currentClickPos = msg.what;
                        if (UserManager.getInstance().getCurrentUser() == null) {
                            startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                            return;
                        }
                        if (mList.get(currentClickPos).getMomentUser() != null) {
                            favoriteDoctorTask(mList.get(currentClickPos).getMomentUser().getDocChatNum(), mList.get(currentClickPos).getMomentUser().getUserId()
                                    );
                        }
                        break;
                    }
                    // Case 8 always opens the comment screen for a result with flag false, so the
                    // returned counts are written back to row what.
                    case 8:
                        startActivityForResult(CommentActivity.getStartIntent(mActivity, mList.get(msg.what), false, msg.what, mList.get(msg.what).getVideoCur()), AppConstants.REQUEST_CODE_COMMENT);
                        break;
                }
            }
        }
    };

    /**
     * The progress dialog is shown in onStart and dismissed in onFinish. On success, every row by
     * the same user is marked favorite and an EventB is posted for other screens. On failure, the
     * server message is shown as a toast.
     */
    private void favoriteDoctorTask(String docChatNum, final String userId) {
        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        new AccountTask().favoriteDoc(mActivity, docChatNum, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
                progressDialog.setMessage(getString(R.string.find_loading));
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(JsonElement bean) {
                setAllFavStatus(userId);
                refreshFavoriteList();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
            }


            @Override
            public void onFinish() {
                // Any exception from dismissing the dialog is swallowed, so finishing after the
                // window has gone does not crash.
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Marks every row whose moment user id equals userId as favorite, then redraws and shows a
     * toast. An empty userId matches no row, but the toast is still shown.
     */
    private void setAllFavStatus(String userId) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getMomentUser() != null && !TextUtils.isEmpty(userId) && userId.equals(mList.get(i).getMomentUser().getUserId())) {
                mList.get(i).getMomentUser().setFavorite(true);
            }
        }
        mAdapter.notifyDataSetChanged();
        ToastUtil.showToast(mActivity, R.string.favorites_favorite_suc);
    }

    /**
     * Posts an EventB of type 1 with refreshList set. No user id is set here, while this
     * activity's own onRefresh needs a non-empty user id before it acts.
     */
    public void refreshFavoriteList() {
        EventB eventB = new EventB();
        eventB.setType(1);
        eventB.setRefreshList(true);
        EventBus.getDefault().post(eventB);
    }


    /**
     * Coming back from a share target dismisses the share dialog. If the static
     * MyApplication.shareInCommentList flag is set, it is reset to false here so that the shared
     * count is raised only once. For example, a shared row 3 with count 5 becomes 6, and
     * CurShareIndex goes back to -1.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (shareMomentDialog != null && mActivity != null) {
            shareMomentDialog.dismiss();
        }
        if (com.lorriza.docchat.c.common.MyApplication.shareInCommentList) {
            com.lorriza.docchat.c.common.MyApplication.shareInCommentList = false;
            if (CurShareIndex >= 0 && mList.size() > CurShareIndex) {
                mList.get(CurShareIndex).getMoment().setSharedCount(mList.get(CurShareIndex).getMoment().getSharedCount() + 1);
                CurShareIndex = -1;
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * This builds a bottom, full-width share dialog for one row. It works out the title, timeline
     * title, description and preview image once, and one listener serves all six buttons.
     */
    private void share(int position) {
        if (mList == null || mList.get(position) == null || mList.get(position).getMoment() == null)
            return;
        final ListenDynamicMoment moment = mList.get(position).getMoment();
        shareMomentDialog = new Dialog(mActivity, R.style.loading_dialog);
        View addView = LayoutInflater.from(mActivity).inflate(R.layout.share_moment_dialog_layout, null);
        shareMomentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareMomentDialog.setContentView(addView);
        shareMomentDialog.setCanceledOnTouchOutside(true);
        android.view.WindowManager.LayoutParams p = shareMomentDialog.getWindow()
                .getAttributes();
        p.width = getResources().getDisplayMetrics().widthPixels;
        shareMomentDialog.getWindow().setAttributes(p);
        shareMomentDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareMomentDialog.getWindow().setWindowAnimations(
                R.style.dialogStyle);
        // A moment counts as a red-packet moment when its hongbao total count is above zero.
        final boolean isRedPacketMoment;
        if (moment.getHongbaoTotalCount() > 0) {
            isRedPacketMoment = true;
        }else {
            isRedPacketMoment=false;
        }
        final String url = String.format(APIConstant.SHARE_DOCTOR_MOMENT, moment.getId());
        final String displayContent = moment.getDisplayContent() == null ? "" : moment.getDisplayContent();
        // For the title, a red-packet moment gets a fixed string. Otherwise the content is used,
        // cut to 20 characters plus "..." when longer: 25 characters give the first 20 plus "...",
        // while exactly 20 stay as they are.
        String s = "";
        if (isRedPacketMoment) {
            s = "转发动态,红包任意领";
        } else if (displayContent.length() > 20) {
            s = displayContent.substring(0,
                    20) + "...";
        } else {
            s = displayContent;
        }
        final String title = s;
        // The timeline title always uses the same cut content, whether or not the moment is a
        // red-packet one. It may be empty, in which case the share code falls back to the user's
        // name plus a fixed suffix.
        String sTimeLine = "";
        if (displayContent.length() > 20) {
            sTimeLine = displayContent.substring(0,
                    20) + "...";
        } else {
            sTimeLine = displayContent;
        }
        final String shareTimeLineTitle = sTimeLine;
        // Red-packet moments use the cut content as the description. Other moments use a fixed
        // placeholder when the content is empty, and the cut content otherwise.
        String d = "";
        if (isRedPacketMoment) {
            if (displayContent.length() > 20) {
                d = displayContent.substring(0,
                        20) + "...";
            } else {
                d = displayContent;
            }
        } else {
            if (TextUtils.isEmpty(moment.getDisplayContent())) {
                d = "暂无动态";
            } else if (moment.getDisplayContent().length() > 20) {
                d = moment
                        .getDisplayContent().substring(0, 20) + "...";
            } else {
                d = moment.getDisplayContent();
            }
        }
        final String desc = d;
        // The preview image is the first video with a fixed query suffix when there are videos,
        // else the first picture, else "". Both pass through ImageLoaderHelper.addCDN.
        String imgUrl = "";
        if (moment.getVideos() == null || moment.getVideos().size() == 0) {
            if (moment.getPics() == null || moment.getPics().size() == 0) {
            } else {
                imgUrl = ImageLoaderHelper.addCDN(mActivity, moment.getPics().get(0), true);
            }
        } else {
            imgUrl = ImageLoaderHelper.addCDN(mActivity, moment.getVideos().get(0) + "?vframe/jpg/offset/0", true);
        }
        final String finalImgUrl = imgUrl;
        final boolean redPacket = isRedPacketMoment;
        // The listener first records the position in CurShareIndex so onResume can raise the count
        // later. Each external target then sets the MyApplication share fields, calls its share
        // helper and dismisses the dialog.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CurShareIndex = position;
                switch (v.getId()) {
                    case R.id.share_friend:
                        MyApplication.DoctorInfoNeedUpdate = true;
                        MyApplication.SHARE_MOMENTID = moment.getId();
                        MyApplication.SHARE_DOCTOR_TYPE = "wxChat";
                        // For a WeChat friend share, the image loads asynchronously, and the share
                        // happens when loading completes or fails, with no bitmap on failure. The
                        // title is the red-packet title, or else the moment user's name plus a
                        // fixed suffix.
                        ImageLoader.getInstance().loadImage(finalImgUrl, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                WXHelper.getInstance().shareWebPage(mActivity, url, redPacket?title: mList.get(position).getMomentUser().getName() + "发布的动态", desc,
                                        loadedImage, redPacket?R.drawable.red_p_icon:R.drawable.share_icon, false);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                WXHelper.getInstance().shareWebPage(mActivity, url, redPacket?title: mList.get(position).getMomentUser().getName()
                                        + "发布的动态", desc, null, redPacket ? R.drawable.red_p_icon : R.drawable.share_icon, false);
                            }
                        });
                        if (shareMomentDialog != null)
                            shareMomentDialog.dismiss();
                        break;
                    case R.id.share_timeline:
                        MyApplication.DoctorInfoNeedUpdate = true;
                        MyApplication.SHARE_MOMENTID = moment.getId();
                        MyApplication.SHARE_DOCTOR_TYPE = "wxShareTimeLine";
                        // The timeline share uses the timeline title, falling back to the user's
                        // name when that is empty. It leaves out the bitmap for red-packet moments
                        // and passes true as the last argument, where the friend share passes
                        // false.
                        ImageLoader.getInstance().loadImage(finalImgUrl, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                WXHelper.getInstance().shareWebPage(
                                        mActivity,
                                        url, StringUtil.isNullOrEmpty(shareTimeLineTitle)?mList.get(position).getMomentUser().getName() + "发布的动态":shareTimeLineTitle,
                                        desc, redPacket?null:loadedImage, redPacket ? R.drawable.red_p_icon : R.drawable.share_icon, true);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                WXHelper.getInstance().shareWebPage(
                                        mActivity,
                                        url, StringUtil.isNullOrEmpty(shareTimeLineTitle)?mList.get(position).getMomentUser().getName() + "发布的动态":shareTimeLineTitle,
                                        desc, null, redPacket ? R.drawable.red_p_icon : R.drawable.share_icon, true);
                            }
                        });
                        if (shareMomentDialog != null)
                            shareMomentDialog.dismiss();
                        break;
                    case R.id.share_weibo:
                        MyApplication.DoctorInfoNeedUpdate = true;
                        MyApplication.SHARE_MOMENTID = moment.getId();
                        MyApplication.SHARE_DOCTOR_TYPE = "weibo";
                        // The Weibo share gets the description and image URL but no separate
                        // title.
                        ShareUtils.shareWeiBo(mActivity, url, desc, finalImgUrl, redPacket);
                        if (shareMomentDialog != null)
                            shareMomentDialog.dismiss();
                        break;
                    case R.id.share_qq:
                        MyApplication.DoctorInfoNeedUpdate = true;
                        MyApplication.SHARE_MOMENTID = moment.getId();
                        MyApplication.SHARE_DOCTOR_TYPE = "qq";
                        // The QQ share uses the same title rule as the WeChat friend share, and
                        // the QQ Zone share below uses the timeline title rule.
                        ShareUtils.shareQQ(mActivity, url, redPacket?title:mList.get(position).getMomentUser().getName() + "发布的动态",
                                desc, finalImgUrl, redPacket);
                        if (shareMomentDialog != null)
                            shareMomentDialog.dismiss();
                        break;
                    case R.id.share_qq_moment:
                        MyApplication.DoctorInfoNeedUpdate = true;
                        MyApplication.SHARE_MOMENTID = moment.getId();
                        MyApplication.SHARE_DOCTOR_TYPE = "qqspace";
                        ShareUtils.shareQQZone(mActivity, url, StringUtil.isNullOrEmpty(shareTimeLineTitle)?mList.get(position).getMomentUser().getName() + "发布的动态":shareTimeLineTitle,
                                desc, finalImgUrl, redPacket);
                        if (shareMomentDialog != null)
                            shareMomentDialog.dismiss();
                        break;
                    // The in-app share needs login. It builds the image, name and profile from the
                    // moment according to momentType: 1 reads the recommended user, 2 the
                    // commodity, 3 the recommended article, and any other value the moment itself.
                    case R.id.share_yourself:
                        if (UserManager.getInstance().getCurrentUser() == null) {
                            startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                        } else {
                            try {
                                String imgurl = "";
                                String transferName = "";
                                boolean isAvatar = false;
                                String profile = "";
                                if (mList.get(CurShareIndex).getMoment() == null)
                                    break;
                                if (1 == mList.get(CurShareIndex).getMoment()
                                        .getMomentType()) {
                                    isAvatar = true;
                                    if (mList.get(CurShareIndex).getMoment().getRecommendedUser() != null) {
                                        imgurl = ImageLoaderHelper.addCDN(mActivity, mList.get(CurShareIndex)
                                                .getMoment().getRecommendedUser().getAvatar());
                                        transferName = mList.get(CurShareIndex).getMoment()
                                                .getRecommendedUser().getUserName();

                                        // The celebrity content replaces the profile only when a
                                        // celebrity record exists and its status is 200.
                                        if (mList.get(CurShareIndex).getMoment().getRecommendedUser()
                                                .getCelebrity() != null && 200 == mList.get(CurShareIndex).getMoment()
                                                .getRecommendedUser().getCelebrity().getStatus()) {
                                            profile = mList.get(CurShareIndex).getMoment().getRecommendedUser()
                                                    .getCelebrity().getContent();
                                        } else {
                                            profile = mList.get(CurShareIndex).getMoment().getRecommendedUser()
                                                    .getProfile();
                                        }
                                    }
                                } else if (2 == mList.get(CurShareIndex).getMoment()
                                        .getMomentType()) {
                                    if (mList.get(CurShareIndex).getMoment().getCommodity() != null) {
                                        if (mList.get(CurShareIndex).getMoment().getCommodity()
                                                .getPics() != null && mList.get(CurShareIndex).getMoment()
                                                .getCommodity().getPics().size() > 0) {
                                            imgurl = mList.get(CurShareIndex).getMoment()
                                                    .getCommodity().getPics().get(0);
                                        }
                                        transferName = mList.get(CurShareIndex).getMoment().getCommodity()
                                                .getTitle();
                                        profile = mList.get(CurShareIndex).getMoment().getCommodity()
                                                .getContent();
                                    }
                                } else if (3 == mList.get(CurShareIndex).getMoment()
                                        .getMomentType()) {
                                    if (mList.get(CurShareIndex).getMoment().getRecommendedArticle() != null) {
                                        if (mList.get(CurShareIndex).getMoment().getRecommendedArticle()
                                                .getPics() != null
                                                && mList.get(CurShareIndex).getMoment()
                                                .getRecommendedArticle().getPics().size() > 0) {
                                            imgurl = mList.get(CurShareIndex).getMoment()
                                                    .getRecommendedArticle().getPics().get(0);
                                        }
                                        transferName = mList.get(CurShareIndex).getMoment()
                                                .getRecommendedArticle().getTitle();
                                        profile = mList.get(CurShareIndex).getMoment()
                                                .getRecommendedArticle().getContent();
                                    }
                                } else {
                                    // For a plain moment, the image is its first picture, else its
                                    // first video with the suffix, else an avatar with isAvatar
                                    // set. The avatar is the moment user's for an original moment
                                    // and the original user's for a repost.
                                    if (mList.get(CurShareIndex).getMoment().getPics().size() != 0) {
                                        imgurl = ImageLoaderHelper.addCDN(mActivity, mList.get(CurShareIndex).getMoment().getPics()
                                                .get(0), true);
                                    } else if (mList.get(CurShareIndex).getMoment().getVideos()
                                            .size() != 0) {
                                        imgurl = ImageLoaderHelper.addCDN(mActivity, mList.get(CurShareIndex).getMoment().getVideos()
                                                .get(0) + "?vframe/jpg/offset/0", true);
                                    } else {
                                        isAvatar = true;
                                        if (mList.get(CurShareIndex).getMoment().isOriginal()) {
                                            imgurl = ImageLoaderHelper.addCDN(mActivity, mList.get(CurShareIndex)
                                                    .getMomentUser().getAvatar());
                                        } else if (mList.get(CurShareIndex).getMoment().getOriginalUser() != null) {
                                            imgurl = ImageLoaderHelper.addCDN(mActivity, mList.get(CurShareIndex)
                                                    .getMoment().getOriginalUser().getAvatar());
                                        }
                                    }
                                    // Reposts name the original author with "@" and the username.
                                    // Original moments use "@" and the moment user's name.
                                    if (mList.get(CurShareIndex).getMoment()
                                            .getOriginalUser() != null && !mList.get(CurShareIndex)
                                            .getMoment().isOriginal()) {
                                        transferName = "@"
                                                + mList.get(CurShareIndex).getMoment().getOriginalUser()
                                                .getUserName();
                                    } else {
                                        transferName = "@"
                                                + mList.get(CurShareIndex).getMomentUser().getName();
                                    }
                                    profile = mList.get(CurShareIndex).getMoment().getDisplayContent();
                                }
                                // Any exception while building or launching is swallowed, so a row
                                // missing data simply does not open MessageActivity.
                                startActivity(MessageActivity.getStartIntent(mActivity, mList.get(CurShareIndex).getMoment().getId(), transferName, imgurl, profile, isAvatar));
                            } catch (Exception ignored) {
                            }
                        }
                        if (shareMomentDialog != null)
                            shareMomentDialog.dismiss();
                        break;
                }
            }
        };
        addView.findViewById(R.id.share_yourself).setOnClickListener(listener);
        addView.findViewById(R.id.share_friend).setOnClickListener(listener);
        addView.findViewById(R.id.share_timeline).setOnClickListener(listener);
        addView.findViewById(R.id.share_weibo).setOnClickListener(listener);
        addView.findViewById(R.id.share_qq).setOnClickListener(listener);
        addView.findViewById(R.id.share_qq_moment).
                setOnClickListener(listener);
        if (shareMomentDialog != null)
            shareMomentDialog.show();
    }
    /**
     * The desired state is sent to the server. On success, the local isZan is flipped and the
     * count moves by one from its state before the flip. For example, unliked with a count of 7
     * sends true and ends liked with 8. The position is checked again because mList may have
     * changed during the request.
     */
    public void setZan(String momentId, boolean isZan, final int position) {
        new AccountTask().putMomentZan(mActivity, momentId, isZan, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                if (mList != null && position >= 0 && position < mList.size()) {
                    ListenDynamicMoment moment = mList.get(position).getMoment();
                    if (moment.isZan()) {
                        mList.get(position).getMoment().setZanCount(moment.getZanCount() - 1);
                    } else {
                        mList.get(position).getMoment().setZanCount(moment.getZanCount() + 1);
                    }
                    moment.setZan(!moment.isZan());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
            }

        });
    }

    /**
     * onStart runs each time the screen becomes visible, so registration is checked first to avoid
     * registering twice. onDestroy undoes it.
     */
    @Override
    public void onStart() {
        super.onStart();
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

    /**
     * Handles type 1 events that have refreshList set and a non-empty user id. It copies the
     * event's favorite flag onto every row by that user and then redraws.
     */
    @Subscribe
    public void onRefresh(EventB event) {
        if (event != null) {
            switch (event.getType()) {
                case 1:
                    if (event.isRefreshList() && !StringUtil.isNullOrEmpty(event.getUserId()) && mList != null && mList.size() != 0 && mAdapter != null) {
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getMomentUser() != null && !TextUtils.isEmpty(event.getUserId()) && event.getUserId().equals(mList.get(i).getMomentUser().getUserId())) {
                                mList.get(i).getMomentUser().setFavorite(event.isFavorite());
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * The comment screen returns the row position and its latest like, share and comment counts.
     * Missing counts default to 0. A missing position defaults to -1 and is ignored, as is any
     * position outside mList.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == AppConstants.REQUEST_CODE_COMMENT) {
                int pos = data.getIntExtra("position", -1);
                long shareCount = data.getLongExtra("shcount", 0);
                long zancount = data.getLongExtra("zanCount", 0);
                long commentcount = data.getLongExtra("cocount", 0);
                boolean isZan = data.getBooleanExtra("iszan", false);
                if (pos >= 0 && mList.size() > pos) {
                    mList.get(pos).getMoment().setZan(isZan);
                    mList.get(pos).getMoment().setZanCount(zancount);
                    mList.get(pos).getMoment().setSharedCount(shareCount);
                    mList.get(pos).getMoment().setCommentCount(commentcount);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}

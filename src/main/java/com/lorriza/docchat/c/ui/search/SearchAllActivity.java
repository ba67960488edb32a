/*
 * Runs a combined search screen. A query confirmed with Enter is sent through AccountTask, and the
 * reply fills two sections, favorites and other users, each shown by a SearchAdapter over a list
 * this activity owns. keyWord holds the trimmed current query, and replies whose keyword no longer
 * matches it are dropped. LoadingHelper switches the scroll area between loading, content and
 * retry views, and its retry button re-runs the current text. Tapping a row opens a customer or
 * doctor profile, the more buttons open SearchDetailActivity for one section, and RemarksMsg
 * events from the bus rename a listed user or rerun the search.
 */
package com.lorriza.docchat.c.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.SearchBean;
import com.lorriza.docchat.c.bean.eventmsg.RemarksMsg;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.index.CustomerInfoActivity;
import com.lorriza.docchat.c.utils.NickNameFilter;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.view.ObservableScrollView;
import com.lorriza.docchat.c.view.ScrollViewListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchAllActivity extends BaseTopActivity implements ScrollViewListener {
    @Bind(R.id.favorite_list)
    ListView mFavoriteListView;
    @Bind(R.id.other_list)
    ListView mOtherListView;
    @Bind(R.id.favorite_layout)
    LinearLayout mFavoriteLayout;
    @Bind(R.id.other_layout)
    LinearLayout mOtherLayout;

    @Bind(R.id.favorite_more)
    TextView mFavoriteMoreTv;
    @Bind(R.id.favorite_bottom_layout)
    LinearLayout mFavoriteBottomLayout;
    @Bind(R.id.other_bottom_layout)
    LinearLayout mOtherBottomLayout;
    @Bind(R.id.other_more)
    TextView mOtherMoreTv;

    @Bind(R.id.content_layout)
    ObservableScrollView mContentLayout;
    @Bind(R.id.favorite_line)
    View mFavoriteLine;
    @Bind(R.id.other_line)
    View mOtherLine;

    @Bind(R.id.search_et)
    EditText mSearchEt;

    @Bind(R.id.search_line)
    View mSearchLine;

    private LoadingHelper mLoadingHelper;
    private SearchAdapter mSearchFavoriteAdapter;
    private SearchAdapter  mSearchOtherAdapter;
    /**
     * The adapters are built over these two lists in initView, so the lists are cleared and
     * refilled in place, never reassigned.
     */
    private ArrayList<User> mFavoriteList = new ArrayList<>();
    private ArrayList<User> mOtherList = new ArrayList<>();
    /**
     * Last reply accepted by onSuccess; the more buttons read it.
     */
    private SearchBean searchBean;
    /**
     * Volatile, and compared in onSuccess against each reply's keyword so that a reply to an older
     * query is ignored.
     */
    private volatile String keyWord = "";

    /**
     * Shared by both adapters, so favorite and other rows open profiles the same way.
     */
    private View.OnClickListener mOnDetailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's User is read from the tag stored under R.id.position; a row without one
            // does nothing.
            User user = (User) v.getTag(R.id.position);
            if (user != null) {
                // An empty getDocChatNum selects the customer profile, otherwise the doctor
                // profile, both opened by user id.
                if(StringUtil.isNullOrEmpty(user.getDocChatNum())) {
                    startActivity(CustomerInfoActivity.getStartIntent(mActivity, user.getId()));
                }else {
                    startActivity(DoctorInfoNewActivity.getStartIntent(mActivity, user.getId()));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_all);
        setMode(MODE_NONE);
        initView();
        initLoadingHelper();
        // Enter hides the keyboard, then takes the box's text as the new query and searches.
        mSearchEt.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    setNumberChangeListener(mSearchEt.getText().toString());
                    searchAll(keyWord);
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it as usual.
                return false;
            }
        });
    }

    @OnClick({R.id.customer_more, R.id.favorite_more, R.id.other_more, R.id.cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.favorite_more:
                if (searchBean.getMyFavoriteList() != null) {
                    // The detail screen gets the current keyWord and a section constant, so it
                    // shows that one section for the same query.
                    startActivity(SearchDetailActivity.getStartIntent(mActivity, keyWord, SearchDetailActivity.SEARCH_FAVORITE));
                }
                break;
            case R.id.other_more:
                if (searchBean.getOtherList() != null) {
                    startActivity(SearchDetailActivity.getStartIntent(mActivity, keyWord, SearchDetailActivity.SEARCH_OTHER));
                }
                break;
        }
    }

    private void initView() {
        // Both adapters hold the field lists, which setData and setNumberChangeListener refill in
        // place.
        mSearchFavoriteAdapter = new SearchAdapter(mActivity, mFavoriteList,mOnDetailClickListener);
        mSearchOtherAdapter = new SearchAdapter(mActivity, mOtherList,mOnDetailClickListener);
        mFavoriteListView.setAdapter(mSearchFavoriteAdapter);
        mOtherListView.setAdapter(mSearchOtherAdapter);
        // Scroll callbacks come back to onScrollChanged.
        mContentLayout.setScrollViewListener(this);
    }

    public void setData(SearchBean searchBean) {
        if (searchBean != null) {
            // Each present list's items pass through NickNameFilter before display, the fans list
            // included although this screen does not show it.
            if (searchBean.getOtherList() != null) {
                new NickNameFilter().filter(searchBean.getOtherList().getItems());
            }
            if (searchBean.getMyFansList() != null) {
                new NickNameFilter().filter(searchBean.getMyFansList().getItems());
            }
            if (searchBean.getMyFavoriteList() != null) {
                new NickNameFilter().filter(searchBean.getMyFavoriteList().getItems());
            }
            //大标题分割线
            if ((searchBean.getMyFavoriteList() != null && searchBean.getMyFavoriteList().getItems() != null && searchBean.getMyFavoriteList().getItems().size() != 0)
                    || (searchBean.getOtherList() != null && searchBean.getOtherList().getItems() != null && searchBean.getOtherList().getItems().size() != 0)){
                // Hidden when at least one shown section has items, shown when both are empty; for
                // example 2 favorites and 0 others hides it.
                mSearchLine.setVisibility(View.GONE);
            } else{
                mSearchLine.setVisibility(View.VISIBLE);
            }
            //常用联系人
            mFavoriteLayout.setVisibility(searchBean.getMyFavoriteList().getCount() == 0 ? View.GONE : View.VISIBLE);
            mOtherLayout.setVisibility(searchBean.getOtherList().getCount() == 0 ? View.GONE : View.VISIBLE);
            if (searchBean.getMyFavoriteList() != null && searchBean.getMyFavoriteList().getItems() != null && searchBean.getMyFavoriteList().getItems().size() != 0) {
                //是否显示更多
                mFavoriteBottomLayout.setVisibility(searchBean.getMyFavoriteList().isHasMore() ? View.VISIBLE : View.GONE);
                // Clear then addAll refills the list object the adapter already holds, so no new
                // adapter is needed.
                mFavoriteList.clear();
                mFavoriteList.addAll(searchBean.getMyFavoriteList().getItems());
                // The adapter is redrawn only while the box still holds text, so results arriving
                // after it was cleared are not drawn.
                if(!StringUtil.isNullOrEmpty(mSearchEt.getText().toString().trim())) {
                    mSearchFavoriteAdapter.notifyDataSetChanged();
                }
            }
            //其它联系人
            if (searchBean.getOtherList() != null && searchBean.getOtherList().getItems() != null && searchBean.getOtherList().getItems().size() != 0) {
                // Same steps as the favorite section, applied to the other-users list and its
                // adapter.
                mOtherBottomLayout.setVisibility(searchBean.getOtherList().isHasMore() ? View.VISIBLE : View.GONE);
                mOtherList.clear();
                mOtherList.addAll(searchBean.getOtherList().getItems());
                if(!StringUtil.isNullOrEmpty(mSearchEt.getText().toString().trim())) {
                    mSearchOtherAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    public void setNumberChangeListener(String text) {
        // Both lists are emptied and redrawn first, so old results vanish while the new request is
        // pending.
        mFavoriteList.clear();
        mSearchFavoriteAdapter.notifyDataSetChanged();
        mOtherList.clear();
        mSearchOtherAdapter.notifyDataSetChanged();
        // Example: input "  li " becomes keyWord "li"; whitespace-only input becomes empty and
        // takes the reset branch.
        keyWord = text.trim();
        if (StringUtil.isNullOrEmpty(keyWord)) {
            // Empty query: sections hide, the divider shows and the content view replaces any
            // loading or retry view, with no request sent.
            mFavoriteLayout.setVisibility(View.GONE);
            mOtherLayout.setVisibility(View.GONE);
            mSearchLine.setVisibility(View.VISIBLE);
            mLoadingHelper.showContentView();
        } else {
            searchAll(keyWord);
        }

    }

    public void searchAll(String keyword) {
        // An empty keyword sends nothing, so no loading view appears for it.
        if (!TextUtils.isEmpty(keyword)) {
            new AccountTask().getSearchData(mActivity, keyword, new AsyncTaskListener<SearchBean>() {
                @Override
                public void onStart() {
                    super.onStart();
                    mLoadingHelper.showLoadingView();
                }

                @Override
                public void onSuccess(SearchBean bean) {
                    // Example: typing "ab" then "abc" sets keyWord to "abc"; a late reply for "ab"
                    // fails this check and is dropped, leaving the screen to the newer reply.
                    if (keyWord.equals(bean.getKeyword())) {
                        searchBean = bean;
                        // If the box was emptied after the request, the reply is stored but the
                        // screen is reset to its empty state instead of showing results.
                        if (!StringUtil.isNullOrEmpty(mSearchEt.getText().toString().trim())) {
                            // With both sections empty, the retry view shows the no-results text
                            // and image; otherwise the content view returns and setData fills the
                            // sections.
                            if (searchBean.getMyFavoriteList().getItems().size() == 0 && searchBean.getOtherList().getItems().size() == 0) {
                                mSearchLine.setVisibility(View.VISIBLE);
                                mLoadingHelper.showRetryView(mActivity, getString(R.string.search_none), R.drawable.empty_search);
                            } else {
                                mLoadingHelper.showContentView();
                                setData(bean);
                            }
                        } else {
                            mFavoriteLayout.setVisibility(View.GONE);
                            mOtherLayout.setVisibility(View.GONE);
                            mSearchLine.setVisibility(View.VISIBLE);
                            mLoadingHelper.showContentView();
                        }
                    }
                }

                @Override
                public void onFailure(FailureBean bean) {
                    super.onFailure(bean);
                    // A failed request shows the divider and a retry view built from the failure
                    // code; its button runs the listener set in initLoadingHelper.
                    mSearchLine.setVisibility(View.VISIBLE);
                    mLoadingHelper.showRetryView(mActivity, bean.getCode());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    private void initLoadingHelper() {
        // Created in onCreate before any search can start, since the Enter handler and every
        // search callback use mLoadingHelper.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                // The current text becomes the new keyWord, so onSuccess accepts its reply.
                setNumberChangeListener(mSearchEt.getText().toString());
            }
        });
        // The helper's views are attached inside mContentLayout, the scroll area whose content it
        // switches between states.
        mLoadingHelper.onCreateView(LayoutInflater.from(mActivity), mContentLayout);
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Any scroll of the results hides the soft keyboard; flag 0 sets no conditions on hiding.
        InputMethodManager imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mContentLayout.getWindowToken(), 0);
    }

    @Override
    public void onStart(){
        super.onStart();
        // onStart runs each time the screen comes back to the foreground, so the isRegistered
        // check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void onDestroy(){
        // Unregistering only in onDestroy keeps events arriving while another screen is on top.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
    @Subscribe
    public void onRemarksMsg(RemarksMsg event){
        if(event!=null){
            // An empty remark name reruns the search for the current keyWord so the lists are
            // reloaded; otherwise the name is patched into whichever non-empty list holds that
            // user.
            if(TextUtils.isEmpty(event.getRemarkName())){
                searchAll(keyWord);
            }else{
                if(mFavoriteList!=null&&mFavoriteList.size()>0&&mSearchFavoriteAdapter!=null) {
                    holdFun(mFavoriteList,event,mSearchFavoriteAdapter);
                }
                if(mOtherList!=null&&mOtherList.size()>0&&mSearchOtherAdapter!=null) {
                    holdFun(mOtherList,event,mSearchOtherAdapter);
                }
            }
        }
    }
    private void holdFun(List<User> list,RemarksMsg event,BaseAdapter adapter){
        // Linear scan matching each user's id against event.docId; only the first match is renamed
        // and its adapter redrawn, then the loop stops, and a list without that id is left
        // unchanged.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i)!=null&& list.get(i).getId()!=null&&list.get(i).getId().equals(event.docId)) {
                list.get(i).setName(event.RemarkName);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

}

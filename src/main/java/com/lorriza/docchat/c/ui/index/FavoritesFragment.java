/*
 * Shows a list of favorite users grouped by letter, with a letter side bar, pull-to-refresh and a
 * count footer; tapping a row opens a doctor info screen. onCreateView binds views, builds two
 * loading overlays, wires listeners and starts getAllFavorites. Each load refills mFavoriteList,
 * assigns sort letters from pinyin names, sorts, posts a message whose handler rebuilds the side
 * bar, and switches the overlay to content, empty or retry. Reloads also come from swipe, onResume
 * when MyApplication.favouriteNeedRefresh is set, refreshList and EventBus events received between
 * onStart and onDestroy.
 */
package com.lorriza.docchat.c.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.eventmsg.RemarksMsg;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.search.SearchAllActivity;
import com.lorriza.docchat.c.view.SideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FavoritesFragment extends Fragment {

    @Bind(R.id.top_title)
    TextView mTopTitleTv;

    @Bind(R.id.top_left)
    TextView mTopLeftTv;

    @Bind(R.id.top_right)
    TextView mTopRightTv;

    @Bind(R.id.list_view)
    ListView mListView;

    /**
     * This is the count label in the list footer, found in addFooterView rather than bound, so
     * unbind does not clear it.
     */
    TextView favCount;

    @Bind(R.id.mswiper_layout)
    SwipeRefreshLayout mSwiperLayout;

    @Bind(R.id.content_layout)
    View mContentLayout;

    @Bind(R.id.father_layout)
    LinearLayout mFatherLayout;

    @Bind(R.id.sidrbar)
    SideBar mSideBar;

    private FavoritesAdapter mAdapter;
    /**
     * This same instance is handed to the adapter in onCreateView, so it must be cleared and
     * refilled in place rather than replaced, or the adapter would keep showing the old rows.
     */
    private List<User> mFavoriteList = new ArrayList<>();
    private LoadingHelper unLoginLoading;

    /**
     * Index into mFavoriteList of the last opened row; it stays -1 until a row is clicked.
     */
    private int mClickedPosition = -1;
    private LoadingHelper mLoadingHelper;

    @Bind(R.id.search_et)
    TextView mSearchNumTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.favorites, container, false);
        ButterKnife.bind(this, rootView);
        mTopTitleTv.setText(getString(R.string.main_focus));
        mTopLeftTv.setVisibility(View.GONE);
        mTopRightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.fav_atten), null);

        // The adapter must exist before initViewData, which attaches it to the list.
        mAdapter = new FavoritesAdapter(getActivity(), mFavoriteList);

        // The loading helpers are built before getAllFavorites starts, since its callbacks use
        // mLoadingHelper.
        initLoadingHelper();
        initViewData();
        setupViewActions();
        // The loading view stays up until the first answer switches it to content, empty or retry.
        mLoadingHelper.showLoadingView();
        getAllFavorites();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // unLoginLoading covers mFatherLayout. With no current user it shows a sign-in prompt
        // whose button opens the login screen; otherwise it reveals the content. Checking on every
        // resume means a user who signs in elsewhere and comes back sees the list.
        if (unLoginLoading != null) {
            if (UserManager.getInstance().getCurrentUser() == null) {
                unLoginLoading.showView(getActivity(), LoadingHelper.LOADING_TYPE.UN_SING_IN, "", "你关注的人将会出现在这里", "开始使用", R.drawable.focus_unlogin, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(getActivity(), true));

                    }
                });
            } else {
                unLoginLoading.showContentView();
            }
        }
        // The flag is reset right after the reload starts, so each time it is set triggers one
        // request.
        if (MyApplication.favouriteNeedRefresh) {
            getAllFavorites();
            MyApplication.favouriteNeedRefresh = false;
        }
    }

    @OnClick(R.id.search_ll)
    public void searchClick() {
        startActivity(new Intent(getActivity(), SearchAllActivity.class));
    }

    /**
     * 初始化数据
     */
    private void initViewData() {
        mSwiperLayout.setColorSchemeResources(R.color.vip_has_get);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 初始化LoadingHelper
     */
    private void initLoadingHelper() {

        // This overlay has a null click listener because it has no retry action, only the sign-in
        // prompt set in onResume.
        unLoginLoading = new LoadingHelper(null);
        unLoginLoading.onCreateView(LayoutInflater.from(getActivity()), mFatherLayout);

        // Retry on the content overlay shows the loading view again and reloads.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                getAllFavorites();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), mContentLayout);
    }

    /**
     * View的事件
     */
    private void setupViewActions() {
         addFooterView();
        mSwiperLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAllFavorites();
            }
        });


        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Looks up the adapter position for the touched letter and jumps there; a -1
                // result is skipped, so the list stays where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include header rows, so those are subtracted first. The footer's
                // position equals the list size and fails the range check, so tapping it opens
                // nothing.
                position -= mListView.getHeaderViewsCount();
                if (position >= 0 && position < mFavoriteList.size()) {
                    mClickedPosition = position;
                    startActivity(DoctorInfoNewActivity.getStartIntent(getActivity(), mFavoriteList.get(mClickedPosition).getId()));
                }
            }
        });
    }

    private void addFooterView(){
        View footerLayout=View.inflate(getContext(), R.layout.favorite_footer_layout,null);
        favCount= (TextView) footerLayout.findViewById(R.id.fav_count);
        mListView.addFooterView(footerLayout);
    }
    
    /**
     * Requests the full list with an empty second argument; each success replaces mFavoriteList
     * entirely.
     */
    private void getAllFavorites() {
        new AccountTask().getFavoriteDocs(getActivity(), "", new AsyncTaskListener<List<User>>() {
            @Override
            public void onSuccess(List<User> bean) {
                mFavoriteList.clear();
                mFavoriteList.addAll(bean);
                // Sort letters must be set before sorting, because the comparator reads only them.
                setSortFirstLetter();
                // Posts to the handler instead of calling setSidBar directly. quchong reads only
                // the set of letters, so the side bar comes out the same whether it runs before or
                // after the sort below.
                handler.sendEmptyMessage(0);

                Collections.sort(mFavoriteList, new PinyinComparator());

                // An answer that arrives after the fragment has left its activity has no screen
                // to show, and getString would throw.
                if (getActivity() == null) {
                    return;
                }
                // An empty result shows the empty-state picture in place of the list. Otherwise
                // the footer formats favorites_count with the size, e.g. "12" for 12 users.
                if (mFavoriteList.size() == 0) {
                    mLoadingHelper.showRetryView(getActivity(), getString(R.string.favorites_empty), R.drawable.favorites_non);
                } else {
                    favCount.setText(String.format(getString(R.string.favorites_count),""+mFavoriteList.size()));
                    mLoadingHelper.showContentView();
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                Log.e("onFailure", "获取收藏信息－－getAllFavorites" + bean.getMsg());
                // The retry view replaces the list only when it is empty, so a failed refresh
                // keeps the last loaded rows on screen.
                if (mFavoriteList.size() == 0) {
                    mLoadingHelper.showRetryView(getActivity(), bean.getCode());
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, stopping the pull-to-refresh spinner and
                // redrawing rows. The view may already be unbound by then, so each step is guarded
                // by the activity and null checks and wrapped so it cannot throw out of the
                // callback.
                if (getActivity() != null && mSwiperLayout != null) {
                    try {
                        mSwiperLayout.setRefreshing(false);
                    } catch (Exception e) {
                    }
                }
                try {
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Gives each user a one-character group: the upper-cased first character of the pinyin name if
     * it is A to Z, else "#". For example "zhang" gets "Z", while "3abc" and an empty name both
     * get "#".
     */
    private void setSortFirstLetter() {
        for (int i = 0; i < mFavoriteList.size(); i++) {
            if (TextUtils.isEmpty(mFavoriteList.get(i).getPinyinName())) {
                mFavoriteList.get(i).setSortLetter("#");
            } else {
                String sortString = mFavoriteList.get(i).getPinyinName().substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    mFavoriteList.get(i).setSortLetter(sortString);
                } else {
                    mFavoriteList.get(i).setSortLetter("#");
                }
            }
        }
    }

    /**
     * Orders users by sort letter: "@" first, "#" last, and other letters by character code. For
     * example B sorts before D because 'B' - 'D' is -2.
     */
    class PinyinComparator implements Comparator<User> {
        @Override
        public int compare(User o1, User o2) {
            // The "@" and "#" checks come before the character comparison, so those two never
            // compare by code. Two users with the same letter compare as equal.
            if (o1.getSortLetter().equals(o2.getSortLetter())) {
                return 0;
            } else if (o1.getSortLetter().equals("@") || o2.getSortLetter().equals("#")) {
                return -1;
            } else if (o1.getSortLetter().equals("#") || o2.getSortLetter().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetter().charAt(0) - o2.getSortLetter().charAt(0);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; favCount is not among them.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.top_right)
    public void onViewClicked() {
        startActivity(new Intent(getActivity(), KeypadNewActivity.class));
    }

    /**
     * Reloads without showing the loading view, keeping the current rows until the answer arrives.
     */
    public void refreshList() {
        getAllFavorites();
    }


    @Override
    public void onStart() {
        super.onStart();
        // The guard prevents a second registration when onStart runs again after onStop, since
        // unregistering happens only in onDestroy.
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
    public void onRefresh(EventB event) {
        if (event == null)
            return;
        // Only type 1 events with the refresh flag set trigger a reload; other types are ignored.
        switch (event.getType()) {
            case 1:
                if (event.isRefreshList()) {
                    getAllFavorites();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onRemarksMsg(RemarksMsg event) {
        // Events are ignored until there is a loaded list and an adapter.
        if (event == null || mFavoriteList == null || mFavoriteList.size() == 0 || mAdapter == null)
            return;
        // Renames only the first user whose id matches docId to the remark name, then redraws and
        // stops.
        for (int i = 0; i < mFavoriteList.size(); i++) {
            if (mFavoriteList.get(i) != null && mFavoriteList.get(i).getId() != null && mFavoriteList.get(i).getId().equals(event.docId)) {
                mFavoriteList.get(i).setName(event.RemarkName);
                mAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Created without a looper argument, so it handles messages on the thread that created the
     * fragment. Every message, whatever its what, rebuilds the side bar, and any exception from
     * that is caught.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                setSidBar();
            } catch (Exception e) {
            }
            super.handleMessage(msg);
        }
    };
    String letter[];

    /**
     * Fills letter with the distinct sort letters in side bar order. The HashSet drops repeats, so
     * users with letters B, #, A, B yield A, B, # after sorting.
     */
    public void quchong() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < mFavoriteList.size(); i++) {
            list.add(mFavoriteList.get(i).getSortLetter());
        }
        Set<String> noSet = new HashSet<String>();
        noSet.addAll(list);

        letter = new String[noSet.size()];
        Iterator<String> it = noSet.iterator();
        for (int i = 0; i < noSet.size(); i++) {
            letter[i] = it.next();
        }
        //此处是对原数组进行排序
        Arrays.sort(letter, new PinyinComparatorSideBar());
    }

    /**
     * Orders side bar entries by the same rule as PinyinComparator: "@" first, "#" last, and other
     * entries by first character code.
     */
    class PinyinComparatorSideBar implements Comparator<String> {
        @Override
        public int compare(String o1, String o2) {
            if (o1.equals("@") || o2.equals("#")) {
                return -1;
            } else if (o1.equals("#") || o2.equals("@")) {
                return 1;
            } else {
                return o1.charAt(0) - o2.charAt(0);
            }
        }
    }

    /**
     * Replaces the side bar letters with the current set and reattaches the touch listener with
     * the same jump-to-letter behavior as in setupViewActions.
     */
    private void setSidBar() {
        quchong();
        mSideBar.invalidate();
        mSideBar.setLetters(letter);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
    }

}

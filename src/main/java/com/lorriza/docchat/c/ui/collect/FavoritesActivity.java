/*
 * Shows the followed doctors as a list grouped by the first letter of each name's pinyin, with an
 * alphabet side bar for jumping, pull-to-refresh and a footer showing the count. getAllFavorites
 * fetches the list through AccountTask, and then setSortFirstLetter and PinyinComparator put it in
 * letter order. A Handler message rebuilds the side bar letters from the same list. mFavoriteList
 * is the single list shared by the adapter, the row click handler and the EventBus subscribers,
 * which rename entries or refetch when events arrive. The activity subscribes in onStart and stops
 * in onDestroy.
 */
package com.lorriza.docchat.c.ui.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.index.FavoritesAdapter;
import com.lorriza.docchat.c.ui.index.KeypadNewActivity;
import com.lorriza.docchat.c.ui.search.SearchAllActivity;
import com.lorriza.docchat.c.utils.NickNameFilter;
import com.lorriza.docchat.c.utils.ToastUtil;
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

public class FavoritesActivity extends BaseTopActivity {

    public static String SHOP_TYPE = "shop";
    public static String LORRIZA_TYPE = "lorriza";
    public static String BANKING_TYPE = "banking";
    public static String PERSONAL_TYPE = "personal";
    /**
     * 用户列表
     */
    @Bind(R.id.list_view)
    ListView mListView;

    @Bind(R.id.content_layout)
    View mContentLayout;

    @Bind(R.id.mswiper_layout)
    SwipeRefreshLayout mSwiperLayout;


    /**
     * LoadingHelper
     */
    private LoadingHelper mLoadingHelper;


    private FavoritesAdapter mAdapter;

    @Bind(R.id.sidrbar)
    SideBar mSideBar;
    /**
     * 关注的用户列表
     */
    private List<User> mFavoriteList = new ArrayList<>();

    /**
     * 点击的item index
     */
    private int mClickedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorites_activity);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTitleText(getString(R.string.main_focus));
        setTopRightBg(R.drawable.fav_atten);

        // Must exist before initViewData attaches it and before any fetch callback or side bar
        // touch uses it.
        mAdapter = new FavoritesAdapter(mActivity, mFavoriteList);

        // initLoadingHelper needs the bound mContentLayout, and setupViewActions adds the footer
        // whose count the fetch writes, so both run before the first getAllFavorites.
        initLoadingHelper();
        initViewData();
        setupViewActions();

        // 加载关注列表
        mLoadingHelper.showLoadingView();
        getAllFavorites();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onRemarksMsg(com.lorriza.docchat.c.bean.eventmsg.RemarksMsg event) {
        // The same event also reaches onRefreshRemarksMsg; this handler only renames the first
        // entry whose id matches, without touching pinyin or order.
        if (event == null || mFavoriteList == null || mFavoriteList.size() == 0 || mAdapter == null)
            return;
        for (int i = 0; i < mFavoriteList.size(); i++) {
            if (mFavoriteList.get(i) != null && mFavoriteList.get(i).getId() != null && mFavoriteList.get(i).getId().equals(event.docId)) {
                mFavoriteList.get(i).setName(event.RemarkName);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * @param type 类型
     * @描述: 获取Intent
     */
    public static Intent getStartIntent(Context context, String type) {
        Intent intent = new Intent(context, FavoritesActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * 初始化视图数据
     */
    private void initViewData() {
        mSwiperLayout.setColorSchemeResources(R.color.vip_has_get);
        mListView.setAdapter(mAdapter);
    }


    /**
     * 初始化LoadingHelper
     */
    private void initLoadingHelper() {
        // 初始化Loading控件
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Retry action of the error and empty views: it shows the spinner again and
                // repeats the fetch.
                mLoadingHelper.showLoadingView();
                getAllFavorites();
            }
        });

        // The loading, retry and content states are swapped inside mContentLayout.
        mLoadingHelper.onCreateView(LayoutInflater.from(mActivity), mContentLayout);
        mLoadingHelper.ImgMarinSmall(mActivity);
    }


    /**
     * 建立界面的事件关系
     */
    private void setupViewActions() {

        addFooterView();
        // 下拉刷新
        mSwiperLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAllFavorites();
            }
        });
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // -1 means no entry carries that letter, so the list stays where it is.
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
        // item点击事件
        mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {

                // 因为有header的原因
                position = position - mListView.getHeaderViewsCount();

                if (position >= 0) {
                    mClickedPosition = position;

                    try {
                    startActivity(DoctorInfoNewActivity.getStartIntent(mActivity,mFavoriteList.get(mClickedPosition).getId()));
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Called through the binder's debounced listener on the search row.
     */
    @OnClick(R.id.search_ll)
    public void searchClick() {
        startActivity(new Intent(mActivity, SearchAllActivity.class));
    }

    @Override
    public void clickRightBtn() {
        startActivity(new Intent(mActivity, KeypadNewActivity.class));
    }

    /**
     * 获取关注的所有用户
     */
    private void getAllFavorites() {
        // The callbacks change views and mFavoriteList directly, so they must arrive on the main
        // thread.
        new AccountTask().getFavoriteDocs(mActivity, "", new AsyncTaskListener<List<User>>() {
            @Override
            public void onSuccess(List<User> bean) {
                mFavoriteList.clear();
                mFavoriteList.addAll(bean);
                filterList();
                // setSortFirstLetter reads each pinyin name, and PinyinComparator reads the sort
                // letters it writes, so the sort has to come after it.
                setSortFirstLetter();
                // setSidBar only collects the distinct letters, so their order in the list does
                // not affect what the side bar shows.
                handler.sendEmptyMessage(0);
                Collections.sort(mFavoriteList, new PinyinComparator());

                // An empty result shows the empty-state view instead of a zero count.
                if (mFavoriteList.size() == 0) {
                    mLoadingHelper.showRetryView(mActivity, "暂无关注", R.drawable.customer_empty);
                } else {
                    favCount.setText(String.format(getString(R.string.favorites_count), "" + mFavoriteList.size()));
                    mLoadingHelper.showContentView();

                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                ToastUtil.showToast(mActivity, bean.getMsg());
                super.onFailure(bean);
                // The retry view replaces the content only when nothing is loaded yet, so a failed
                // refresh keeps the list already on screen.
                if (mFavoriteList.size() == 0) {
                    mLoadingHelper.showRetryView(mActivity, bean.getCode());
                }
            }

            @Override
            public void onFinish() {
                // Stops the pull-to-refresh spinner started by a swipe.
                mSwiperLayout.setRefreshing(false);
                try {
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 过滤关注列表
     */
    private void filterList() {
        NickNameFilter<User> userListNickNameFilter = new NickNameFilter<>();
        userListNickNameFilter.setNeedCoverPinYin(true);
        userListNickNameFilter.filter(mFavoriteList);
    }

    /**
     * Assigned in addFooterView, which has to run before the first successful fetch writes the
     * count.
     */
    TextView favCount;

    private void addFooterView() {
        View footerView = View.inflate(mActivity, R.layout.favorite_footer_layout, null);
        favCount = (TextView) footerView.findViewById(R.id.fav_count);
        // Added as a footer, so it becomes the last row and shifts no item positions.
        mListView.addFooterView(footerView);
    }

    /**
     * Gives each entry an upper-case letter A to Z from the first pinyin character, or "#" when
     * the pinyin is empty or starts with a non-letter; for example "zhang" yields "Z" and "3abc"
     * yields "#".
     */
    private void setSortFirstLetter() {
        for (int i = 0; i < mFavoriteList.size(); i++) {
            if (TextUtils.isEmpty(mFavoriteList.get(i).getPinyinName())) {
                mFavoriteList.get(i).setSortLetter("#");
                continue;
            }

            String pinyin = mFavoriteList.get(i).getPinyinName().substring(0, 1).toUpperCase();
            if (pinyin.matches("[A-Za-z]")) {
                mFavoriteList.get(i).setSortLetter(pinyin.toUpperCase());
            } else {
                mFavoriteList.get(i).setSortLetter("#");
            }
        }
    }

    /**
     * 监听关注列表刷新
     */
    @Subscribe
    public void onRefresh(EventB eventB) {
        if (eventB != null) {
            // Only type 1 with the refresh flag set triggers a refetch; every other type is
            // ignored.
            switch (eventB.getType()) {
                case 1:
                    if (eventB.isRefreshList()) {
                        getAllFavorites();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * "#" sorts last and "@" sorts first, and other letters sort by character code. Two users
     * with the same letter compare as equal.
     */
    class PinyinComparator implements Comparator<User> {

        @Override
        public int compare(User o1, User o2) {
            if (o1.getSortLetter().equals(o2.getSortLetter())) {
                return 0;
            } else if (o1.getSortLetter().equals("@")
                    || o2.getSortLetter().equals("#")) {
                return -1;
            } else if (o1.getSortLetter().equals("#")
                    || o2.getSortLetter().equals("@")) {
                return 1;
            } else {
                // The character codes are subtracted, so "A" against "C" gives -2 and A sorts
                // first.
                return o1.getSortLetter().charAt(0) - o2.getSortLetter().charAt(0);
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * setSidBar runs later on that main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setSidBar();
            super.handleMessage(msg);
        }
    };

    /**
     * Orders side bar letters with "@" first and "#" last, like PinyinComparator; it has no
     * equality branch because quchong passes only distinct strings.
     */
    class PinyinComparatorSideBar implements Comparator<String> {

        @Override
        public int compare(String o1, String o2) {
            if (o1.equals("@")
                    || o2.equals("#")) {
                return -1;
            } else if (o1.equals("#")
                    || o2.equals("@")) {
                return 1;
            } else {
                return o1.charAt(0) - o2.charAt(0);
            }
        }
    }

    /**
     * Fills letter with the distinct sort letters, in order; for example Z, A, #, A becomes [A, Z,
     * #]. HashSet iteration order is arbitrary, so the final sort is what fixes the order.
     */
    public void quchong() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mFavoriteList.size(); i++) {
            list.add(mFavoriteList.get(i).getSortLetter());
        }
        Set<String> set = new HashSet<>();
        set.addAll(list);
        letter = new String[set.size()];
        Iterator<String> iterator = set.iterator();
        for (int i = 0; i < set.size(); i++) {
            letter[i] = iterator.next();
        }
        Arrays.sort(letter, new PinyinComparatorSideBar());
    }

    /**
     * Rebuilt by each quchong call and then handed to the side bar.
     */
    String[] letter;

    private void setSidBar() {
        quchong();
        mSideBar.invalidate();
        mSideBar.setLetters(letter);
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs again after every stop, and EventBus throws when the same subscriber
        // registers twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Because unregistering waits until onDestroy, events still arrive while the activity is
        // stopped, and refreshes posted from other screens apply before the user comes back.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onRefreshRemarksMsg(com.lorriza.docchat.c.bean.eventmsg.RemarksMsg eventMsg) {
        // An empty remark name refetches the whole list instead. Otherwise the matching entry
        // takes the remark as both its name and its pinyin, so the remark "Bob" gives the sort
        // letter "B" and a remark starting with a non-Latin character gives "#".
        if (eventMsg == null || TextUtils.isEmpty(eventMsg.docId))
            return;

        if (TextUtils.isEmpty(eventMsg.getRemarkName())) {
            getAllFavorites();
            return;
        }

        for (User familiarCustomer : mFavoriteList) {
            if (eventMsg.docId.equals(familiarCustomer.getId())) {
                familiarCustomer.setName(eventMsg.RemarkName);
                familiarCustomer.setPinyinName(eventMsg.RemarkName);
                setSortFirstLetter();
                handler.sendEmptyMessage(0);
                Collections.sort(mFavoriteList, new PinyinComparator());
                mAdapter.notifyDataSetChanged();
                // The early return is required because Collections.sort changes the list's
                // modification count, and continuing this for-each loop would then throw
                // ConcurrentModificationException.
                return;
            }
        }
    }


}

package com.lorriza.docchat.c.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.magicwindow.MLink;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CdnInfo;
import com.lorriza.docchat.c.bean.NickNameBean;
import com.lorriza.docchat.c.bean.eventmsg.RemarksMsg;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.DBHelper;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.eventbean.FansCountEvent;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.BaseInfoTask;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.dynamic.CommentActivity;
import com.lorriza.docchat.c.ui.index.AddressBookFragment;
import com.lorriza.docchat.c.ui.index.BusinessMapFragment;
import com.lorriza.docchat.c.ui.index.ClassificationFragment;
import com.lorriza.docchat.c.ui.index.FindAndAttentionFragment;
import com.lorriza.docchat.c.ui.index.KeypadFragment;
import com.lorriza.docchat.c.ui.index.MeFragment;
import com.lorriza.docchat.c.ui.index.MessageFragment;
import com.lorriza.docchat.c.ui.index.RecentFragment;
import com.lorriza.docchat.c.ui.message.MessageNotifyActivity;
import com.lorriza.docchat.c.ui.message.TopicMomentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's main screen: a bottom tab bar over the index pages. The messages page is the third
 * tab. Each page is created when its tab is first chosen.
 */
public class MainTabActivity extends FragmentActivity implements View.OnClickListener {

    /** Notes (remark names) the user gave other users, by user id; NickNameFilter reads it. */
    public static Map<String, NickNameBean> nickNameMap = new HashMap<>();

    public static final int TAB_HOME = 0;
    public static final int TAB_MAP = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_FIND = 3;
    public static final int TAB_CONTACTS = 4;
    public static final int TAB_KEYPAD = 5;
    public static final int TAB_ARTICLE = 6;
    public static final int TAB_ME = 7;

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_map, R.id.tab_message, R.id.tab_find,
            R.id.tab_contacts, R.id.tab_keypad, R.id.tab_article, R.id.tab_me};
    private static final int[] TAB_NAMES = {R.string.main_tab_home, R.string.main_tab_map,
            R.string.main_tab_message, R.string.main_tab_find, R.string.main_tab_contacts,
            R.string.main_tab_keypad, R.string.main_tab_article, R.string.main_tab_me};

    private final Fragment[] mFragments = new Fragment[TAB_IDS.length];
    private final TextView[] mTabs = new TextView[TAB_IDS.length];
    private int mCurrentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        for (int i = 0; i < TAB_IDS.length; i++) {
            mTabs[i] = (TextView) findViewById(TAB_IDS[i]);
            mTabs[i].setOnClickListener(this);
        }
        loadNickNames();
        EventBus.getDefault().register(this);
        // Picture and video paths come without the CDN address, which ImageLoaderHelper.addCDN adds from
        // what is stored here; a signed-in user's profile brings it too, with the hotline numbers.
        new BaseInfoTask().getCdnInfo(this, new AsyncTaskListener<CdnInfo>() {
            @Override
            public void onSuccess(CdnInfo cdnInfo) {
                SharedPreferencesManager.getInstance().setCdn(cdnInfo);
            }
        });
        UserManager.getInstance().updateUserInfo();
        MLink.getInstance(this).registerWithAnnotation(this);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    private void handleIntent(Intent intent) {
        if (intent.getData() != null) {
            // A deep link opens the screen its @MLinkRouter key names.
            MLink.getInstance(this).router(this, intent.getData());
        }
        int tab = mCurrentTab < 0 ? TAB_HOME : mCurrentTab;
        if (intent.getBooleanExtra("GOTO_THIRD", false)) {
            tab = TAB_MESSAGE;
        }
        if (intent.getBooleanExtra(AppConstants.INTENT_EXTRA_NOTIFICATION_FANS, false)) {
            tab = TAB_CONTACTS;
        }
        String issue = intent.getStringExtra("issue");
        if ("message".equals(issue)) {
            tab = TAB_MESSAGE;
            String momentId = intent.getStringExtra("momentId");
            if ("moment".equals(intent.getStringExtra("contentType")) && !TextUtils.isEmpty(momentId)) {
                startActivity(new Intent(this, CommentActivity.class).putExtra("momentId", momentId));
            } else {
                startActivity(new Intent(this, MessageNotifyActivity.class).putExtra("backtomain", true)
                        .putExtra("notify_type", intent.getStringExtra("contentType")));
            }
        } else if ("topic".equals(issue)) {
            startActivity(new Intent(this, TopicMomentActivity.class).putExtra("topic", intent.getStringExtra("topic")));
        }
        if (intent.getBooleanExtra(AppConstants.INTENT_EXTRA_SHOW_KEYPAD, false)) {
            tab = TAB_KEYPAD;
        }
        showTab(tab);
        String docChatNum = intent.getStringExtra(AppConstants.INTENT_EXTRA_DOC_CHAT_NUM);
        if (tab == TAB_KEYPAD && !TextUtils.isEmpty(docChatNum)) {
            ((KeypadFragment) mFragments[TAB_KEYPAD]).setDocChatNum(docChatNum);
        }
        if (intent.getBooleanExtra(AppConstants.INTENT_EXTRA_ACCOUNT_ABNORMAL, false)) {
            // The chat account was signed in elsewhere or removed: sign out here and ask again.
            intent.removeExtra(AppConstants.INTENT_EXTRA_ACCOUNT_ABNORMAL);
            UserManager.getInstance().logout();
            startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(this, true));
        }
    }

    private Fragment createFragment(int tab) {
        switch (tab) {
            case TAB_MAP:
                return new BusinessMapFragment();
            case TAB_MESSAGE:
                return new MessageFragment();
            case TAB_FIND:
                return new FindAndAttentionFragment();
            case TAB_CONTACTS:
                return new AddressBookFragment();
            case TAB_KEYPAD:
                return new KeypadFragment();
            case TAB_ARTICLE:
                return new ClassificationFragment();
            case TAB_ME:
                return new MeFragment();
            default:
                return new RecentFragment();
        }
    }

    public void showTab(int tab) {
        if (tab == mCurrentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mCurrentTab >= 0) {
            ft.hide(mFragments[mCurrentTab]);
            mTabs[mCurrentTab].setSelected(false);
        }
        if (mFragments[tab] == null) {
            mFragments[tab] = createFragment(tab);
            ft.add(R.id.main_tab_content, mFragments[tab]);
        } else {
            ft.show(mFragments[tab]);
        }
        ft.commitNowAllowingStateLoss();
        mTabs[tab].setSelected(true);
        mCurrentTab = tab;
    }

    /** Reloads the followed users' list of the contacts page after a follow or unfollow. */
    public void funRefreshFavList() {
        if (mFragments[TAB_CONTACTS] != null) {
            ((AddressBookFragment) mFragments[TAB_CONTACTS]).refreshFavList();
        }
    }

    /** The notes that sign-in stored (DBInstance.addAllNickName) become the map NickNameFilter reads. */
    private void loadNickNames() {
        nickNameMap.clear();
        try {
            DBHelper helper = OpenHelperManager.getHelper(this, DBHelper.class);
            for (NickNameBean bean : helper.getNickNameBean().queryForAll()) {
                nickNameMap.put(bean.getUserId(), bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /** RemarksActivity has stored (or removed) a note before posting this: NickNameFilter reads it from now on. */
    @Subscribe
    public void onEvent(RemarksMsg event) {
        loadNickNames();
    }

    /** The chat's unread total (type 6) shows on the messages tab. */
    @Subscribe
    public void onEvent(EventB event) {
        if (event != null && event.getType() == 6) {
            setBadge(TAB_MESSAGE, event.getHxUnReadMsgNum());
        }
    }

    /** New fans show on the me page and its tab. */
    @Subscribe
    public void onEvent(FansCountEvent event) {
        setBadge(TAB_ME, event.getFansCount());
        if (mFragments[TAB_ME] != null) {
            ((MeFragment) mFragments[TAB_ME]).setShowNewFansCount(event.getFansCount());
        }
    }

    private void setBadge(int tab, int count) {
        String name = getString(TAB_NAMES[tab]);
        mTabs[tab].setText(count > 0 ? name + "(" + count + ")" : name);
    }
}

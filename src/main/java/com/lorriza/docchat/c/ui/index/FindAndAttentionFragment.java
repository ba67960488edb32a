package com.lorriza.docchat.c.ui.index;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.androidkun.xtablayout.XTabLayout;
import com.umeng.analytics.MobclickAgent;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.msgReadStatus;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.eventbean.MomentEvent;
import com.lorriza.docchat.c.service.UpLoadService;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.account.MessageActivity;
import com.lorriza.docchat.c.ui.search.SearchFriendActivity;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.CusScrollViewPager;
import com.lorriza.docchat.c.view.CustomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts two pages, recommend and attention, and keeps the tab bar and the pager on the same index
 * through mCurrentTab.
 */
public class FindAndAttentionFragment extends Fragment {

    /**
     * These values are both tab tags and indexes into mFragments and the pager, so they must stay
     * 0 and 1 in that order.
     */
    public static final int TAG_RECOMMEND = 0;
    public static final int TAG_ATTENTION = 1;

    @Bind(R.id.tablayout)
    XTabLayout mTabLayout;
    @Bind(R.id.my_doctor_viewpager)
    CusScrollViewPager mViewPager;
    @Bind(R.id.red_circle)
    ImageView mRedCircle;
    @Bind(R.id.msg_status)
    TextView mMsgStatus;


    private int mCurrentTab = TAG_RECOMMEND;

    private FragmentPagerAdapter mFragmentPagerAdapter;
    /**
     * The child fragments are created once with this object and handed back by the adapter, so the
     * same instances are reused whenever the view is rebuilt.
     */
    private Fragment[] mFragments = new Fragment[]{
            new FindFragment()
            , new FocusFragment()
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.find_and_attention_layout, container, false);
        ButterKnife.bind(this, rootView);
        ((FindFragment) mFragments[TAG_RECOMMEND]).initViewPageTouchFun(mViewPager);
        mViewPager.setPageTrue(true);
        addTabLayoutData();
        initViewPagerData();
        setRedCircle();
        return rootView;
    }


    private void addTabLayoutData() {
        mTabLayout.addTab(mTabLayout.newTab().setText("推荐").setTag(TAG_RECOMMEND));
        mTabLayout.addTab(mTabLayout.newTab().setText("关注").setTag(TAG_ATTENTION));
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Only acts when the tab really changed, so that a tab select caused by
                // onPageSelected does not set the pager item again in a loop.
                if ((tab.getPosition() < 2) && mCurrentTab != tab.getPosition()) {
                    mCurrentTab = tab.getPosition();
                    mViewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * The red dot shows only while unread moments exist and the attention tab is not open. With no
     * user or no read status, the visibility is left as it is.
     */
    public void setRedCircle() {
        if (null != UserManager.getInstance().getCurrentUser() && null != UserManager.getInstance().getCurrentUser().getMsgReadStatus()) {
            mRedCircle.setVisibility((UserManager.getInstance().getCurrentUser().getMsgReadStatus().isMoment() && (TAG_ATTENTION != mCurrentTab)) ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Restores the pager to mCurrentTab, so a rebuilt view opens on the last tab chosen.
     */
    public void initViewPagerData() {
        mFragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }
        };
        mViewPager.setAdapter(mFragmentPagerAdapter);
        mViewPager.setCurrentItem(mCurrentTab);
    }

    MomentEvent momentEvent;

    /**
     * Opening the attention page marks moments as read, hides the red dot and turns paging off.
     * Going back to recommend turns paging on again.
     */
    @OnPageChange(value = R.id.my_doctor_viewpager, callback = OnPageChange.Callback.PAGE_SELECTED)
    public void onPageSelected(int position) {
        if (mCurrentTab != position) {
            mCurrentTab = position;
            mTabLayout.getTabAt(position).select();
        }
        if (TAG_ATTENTION == mCurrentTab) {//关注页面
            if (null != UserManager.getInstance().getCurrentUser()) {
                // This assumes a logged-in user always has a read status. Here, unlike
                // setRedCircle, it is not checked for null.
                msgReadStatus readStatus = UserManager.getInstance().getCurrentUser().getMsgReadStatus();
                readStatus.setMoment(false);
                UserManager.getInstance().updateMsgReadStatus(readStatus);
                setRedCircle();
                mViewPager.setPageTrue(false);
            }
        } else {
            mViewPager.setPageTrue(true);
        }
    }

    /**
     * 当前为推荐页时刷新列表
     */
    public void refreshFindList() {
        try {
            if (mCurrentTab == TAG_RECOMMEND) {
                FindFragment f = (FindFragment) mFragments[0];
                f.refreshList();
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The check stops a second register on each onStart. Registration lasts until onDestroy,
        // so events can still arrive while the view is gone.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onRefresh(EventB event) {
        if (event != null) {
            String contentType = event.getContentType();
            // Only type 9 with content type "moment" updates the red dot. Every other event is
            // ignored.
            switch (event.getType()) {
                case 9:
                    if (!StringUtil.isNullOrEmpty(contentType) && "moment".equals(contentType)) setRedCircle();
                    break;
            }
        }
    }

    @Subscribe
    public void onRefreshStatus(MomentEvent event) {
        if (event != null) {
            // The last event is kept so that the publish and retry handlers can tell whether the
            // latest upload failed.
            momentEvent = event;
            Log.e("MSG", momentEvent.toString());
            // Status 1 shows a disabled "publishing" banner, 2 shows a tappable failure banner and
            // 3 hides it. Any other value leaves the banner unchanged.
            switch (event.getStatus()) {
                case 1:
                    mMsgStatus.setBackgroundColor(getResources().getColor(R.color.msg_status_loading));
                    mMsgStatus.getBackground().mutate().setAlpha(200);
                    mMsgStatus.setVisibility(View.VISIBLE);
                    mMsgStatus.setText("动态正在发布中...");
                    Animation translate = AnimationUtils.loadAnimation(getActivity(), R.anim.msg_in);
                    mMsgStatus.setAnimation(translate);
                    mMsgStatus.startAnimation(translate);
                    mMsgStatus.setEnabled(false);
                    break;
                case 2:
                    mMsgStatus.setBackgroundColor(getResources().getColor(R.color.msg_status_fail));
                    mMsgStatus.getBackground().mutate().setAlpha(200);
                    mMsgStatus.setVisibility(View.VISIBLE);
                    mMsgStatus.setText("动态发布失败，点击重试");
                    Animation faliTranslate = AnimationUtils.loadAnimation(getActivity(), R.anim.msg_in);
                    mMsgStatus.setAnimation(faliTranslate);
                    mMsgStatus.startAnimation(faliTranslate);
                    mMsgStatus.setEnabled(true);
                    break;
                case 3:
                    msgBtnGone();
                    break;
            }
        }

    }

    private void msgBtnGone() {
        Animation alpha = AnimationUtils.loadAnimation(getActivity(), R.anim.msg_out);
        mMsgStatus.setAnimation(alpha);
        mMsgStatus.startAnimation(alpha);
        mMsgStatus.setVisibility(View.GONE);
    }


    @OnClick({R.id.add_friend, R.id.publish_message, R.id.msg_status})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_friend: {
                if (isLogin()) {
                    MobclickAgent.onEvent(getActivity(), "me_newfriend");
                    startActivity(new Intent(getActivity(), SearchFriendActivity.class));
                } else {
                    startLogin();
                }
            }
            break;
            case R.id.publish_message: {
                if (UserManager.getInstance().getCurrentUser() == null) {
                    startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(getActivity(), true));
                } else {
                    // A new UpLoadService instance is only used to read and clear the queue, so
                    // the queue state must live outside the instance.
                    UpLoadService upLoadService = new UpLoadService();
                    // At most 5 moments may wait in the queue, and at 5 or more a new publish is
                    // refused.
                    if (upLoadService.getQueueSize() >= 5) {
                        ToastUtil.showToast(getActivity(), "发送中的动态过多，请稍后再试");
                    } else {
                        //如果已经是最后一个，发送失败动态将会被移除
                        if (upLoadService.getQueueSize() == 1 && (null != momentEvent) && momentEvent.getStatus() == 2) {
                            upLoadService.clearQueue();
                        }
                        startActivity(MessageActivity.getStartIntent(getActivity(), true, ""));
                    }
                }
            }
            break;
            case R.id.msg_status: {
                new CustomDialog(getActivity())
                        .setMessage(getString(R.string.retry_publish_msg))
                        .setPositiveButton(R.string.retry_publish_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                retryPushMsg();
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        msgBtnGone();
                        dialog.dismiss();
                    }
                }).show();
            }
            break;
        }
    }

    private void retryPushMsg() {
        // A retry is sent only when the last status was a failure. momentEvent must not be null
        // here, and the tappable banner only appears after an event arrives.
        if (2 == momentEvent.getStatus()) {
            Intent intent = new Intent("com.zly.kurt.retry.msg");
            getActivity().sendBroadcast(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 44 with RESULT_OK is forwarded, and it goes to both child pages.
            if (requestCode == AppConstants.REQUEST_CODE_COMMENT)
            {
                mFragments[TAG_RECOMMEND].onActivityResult(requestCode, resultCode, data);
                mFragments[TAG_ATTENTION].onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    private boolean isLogin() {
        return UserManager.getInstance().getCurrentUser() != null;
    }

    private void startLogin() {
        startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(getActivity(), true));
    }
}

/*
 * Shows the signed-in user's profile page and routes each menu tap to the matching screen.
 * onCreateView inflates the layout, binds the views and highlights the environment button that
 * matches the stored API type. onResume, and a successful result for request code 2, both call
 * initViewData, which switches between the signed-in layout and the sign-in prompt based on
 * UserManager's current user. Taps on user-only entries open the login screen when no user is
 * present. Tapping an environment button saves the new type, signs out and ends the process.
 */
package com.lorriza.docchat.c.ui.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.chat.ChatActivity;
import com.lorriza.docchat.c.ui.collect.FavoritesActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.doctormessage.CallingCardActivity;
import com.lorriza.docchat.c.ui.doctormessage.UserInfoActivity;
import com.lorriza.docchat.c.ui.extension.CustomerActivity;
import com.lorriza.docchat.c.ui.jsview.CommonWebActivity;
import com.lorriza.docchat.c.ui.setting.SettingActivity;
import com.lorriza.docchat.c.ui.wallet.MyWalletActivity;
import com.lorriza.docchat.c.utils.StringUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MeFragment extends Fragment {

    @Bind(R.id.name)
    TextView mNameTextView;

    @Bind(R.id.hotlinenum)
    TextView mHotLineNum;

    @Bind(R.id.avatar)
    ImageView mAvatarImageView;

    @Bind(R.id.dev_hide)
    View mDevHideView;

    @Bind(R.id.kaifa)
    TextView mKfTv;

    @Bind(R.id.ceshi)
    TextView mCsTv;

    @Bind(R.id.pre_dev)
    TextView mPreDevTv;

    @Bind(R.id.new_fans)
    TextView mNewFansTv;

    /**
     * Visible only when a user is signed in. initViewData toggles it opposite to mUnLoginTv.
     */
    @Bind(R.id.login_layout)
    View mLoginLayout;

    @Bind(R.id.unlogin_tv)
    TextView mUnLoginTv;

    /**
     * Shown or hidden from the user's celebrity status in initViewData.
     */
    @Bind(R.id.big_vip)
    ImageView mBigVipImg;

    /**
     * Built on each signed-in refresh with the circle-avatar placeholder, then used when loading
     * the avatar.
     */
    private DisplayImageOptions mDisplayImageOptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.me, container, false);
        // Binding must come before the switch below, which uses the bound environment buttons.
        ButterKnife.bind(this, rootView);
        int type = SharedPreferencesManager.getInstance().getApiType();
        // Only types 0, 2 and 3 have buttons. Any other stored value leaves all three
        // unhighlighted.
        switch (type) {
            case 0:
                // 0xffff0000 is opaque red in ARGB.
                mKfTv.setBackgroundColor(0xffff0000);
                break;
            case 2:
                mCsTv.setBackgroundColor(0xffff0000);
                break;
            case 3:
                mPreDevTv.setBackgroundColor(0xffff0000);
                break;
        }
        return rootView;
    }

    /**
     * Can be called from outside the fragment at any time, so a null field means the views are not
     * bound yet and the count is dropped.
     */
    public void setShowNewFansCount(int newFansCount) {
        if (mNewFansTv != null) {
            if (newFansCount > 0) {
                mNewFansTv.setVisibility(View.VISIBLE);
                // The count is turned into a String before formatting. For example, 3 becomes "3"
                // and is inserted into the new_fans template.
                mNewFansTv.setText(String.format(getString(R.string.new_fans), newFansCount+""));
            } else {
                // Zero or a negative count hides the label and clears its text.
                if (mNewFansTv != null) {
                    mNewFansTv.setVisibility(View.GONE);
                    mNewFansTv.setText("");
                }
            }
        }
    }

    /**
     * Reads the current user from UserManager on every call rather than caching it, so each
     * refresh reflects a login or logout made on another screen.
     */
    private void initViewData(){
        if(UserManager.getInstance().getCurrentUser() == null){
            mLoginLayout.setVisibility(View.GONE);
            mUnLoginTv.setVisibility(View.VISIBLE);
        }else {
            mLoginLayout.setVisibility(View.VISIBLE);
            mUnLoginTv.setVisibility(View.GONE);
            mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
            String hotLine = UserManager.getInstance().getCurrentUser().getDocChatNum();
            if(UserManager.getInstance().getCurrentUser() != null){
                ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(getActivity(),UserManager.getInstance().getCurrentUser().getAvatar()), mAvatarImageView, mDisplayImageOptions);
                mNameTextView.setText(UserManager.getInstance().getCurrentUser().getName());
                // An empty hotline number leaves the text already in mHotLineNum unchanged.
                if(!StringUtil.isNullOrEmpty(hotLine)){
                    mHotLineNum.setText(String.format(getString(R.string.me_hotline), StringUtil.formatNum(hotLine)));
                }
            }
            if (UserManager.getInstance().getCurrentUser().getCelebrity() != null) {
                User.celebrity celebrity = UserManager.getInstance().getCurrentUser().getCelebrity();
                // Status 0 hides the badge and status 200 shows it. Any other status, or a null
                // celebrity, keeps the badge's previous visibility.
                if (celebrity.getStatus() == 0) {
                    mBigVipImg.setVisibility(View.GONE);
                } else if (200 == celebrity.getStatus()) {
                    mBigVipImg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @OnClick({R.id.doc_info, R.id.my_info, R.id.wallet, R.id.my_fav, R.id.customer_layout,
               R.id.invitation,R.id.chat,R.id.card_share, R.id.setting, R.id.unlogin_tv,
               R.id.kaifa, R.id.ceshi, R.id.pre_dev})
    void setOnClickListener(View view) {
        // Every entry except unlogin_tv and the three environment buttons needs a signed-in user.
        // When no user is signed in, those entries open the login screen instead.
        switch (view.getId()) {
            case R.id.doc_info:
                if(isLogin()) {
                    // Each branch logs its own analytics event key before starting its screen.
                    MobclickAgent.onEvent(getActivity(), "me_info");
                    // Started for a result with request code 2, so a RESULT_OK return refreshes
                    // the profile views in onActivityResult.
                    startActivityForResult(new Intent(getActivity(), UserInfoActivity.class), 2);
                } else {
                    startLogin();
                }
                break;
            case R.id.unlogin_tv:
                startLogin();
                break;
            case R.id.my_info:
                if(isLogin()) {
                    MobclickAgent.onEvent(getActivity(), "me_homepage");
                    startActivity(DoctorInfoNewActivity.getStartIntent(getActivity(),
                            UserManager.getInstance().getUserId()));
                } else {
                    startLogin();
                }
                break;
            case R.id.wallet:
                if(isLogin()) {
                    MobclickAgent.onEvent(getActivity(), "me_wallet");
                    startActivity(new Intent(getActivity(), MyWalletActivity.class));
                } else {
                    startLogin();
                }
                break;
            case R.id.my_fav:
                if(isLogin()) {
                    MobclickAgent.onEvent(getActivity(), "me_attention");
                    startActivity(new Intent(getActivity(), FavoritesActivity.class));
                } else {
                    startLogin();
                }
                break;
            case R.id.customer_layout:
                if(isLogin()) {
                    MobclickAgent.onEvent(getActivity(), "me_fans");
                    startActivity(new Intent(getActivity(), CustomerActivity.class));
                } else {
                    startLogin();
                }
                break;
            case R.id.invitation:
                if(isLogin()) {
                    startActivity(CommonWebActivity.getStartIntent(getActivity(), APIConstant.GET_INVITATION_FRIEND, true));
                } else {
                    startLogin();
                }
                break;
            case R.id.setting:
                if(isLogin()) {
                    MobclickAgent.onEvent(getActivity(), "me_setting");
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                } else {
                    startLogin();
                }
                break;
            case R.id.chat:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), ChatActivity.class));
                } else {
                    startLogin();
                }

                break;
            case R.id.card_share:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), CallingCardActivity.class));
                } else {
                    startLogin();
                }
                break;
            // Each environment button saves its type and then calls logout. Because logout ends
            // the process, the new type takes effect only when the app next starts.
            case R.id.kaifa:
                SharedPreferencesManager.getInstance().setApiType(0);
                logout();
                break;
            case R.id.ceshi:
                SharedPreferencesManager.getInstance().setApiType(2);
                logout();
                break;
            case R.id.pre_dev:
                SharedPreferencesManager.getInstance().setApiType(3);
                logout();
                break;
        }
    }

    private void startLogin(){
        startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(getActivity(), true));
    }

    /**
     * Signed in means UserManager currently holds a non-null user.
     */
    private boolean isLogin(){
        return UserManager.getInstance().getCurrentUser()!=null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == 2){
                initViewData();
            }else if(requestCode == 31){
                // Request code 31 is not started from this fragment's shown code, but a successful
                // result carrying it makes UserManager refresh the user info.
                UserManager.getInstance().updateUserInfo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initViewData();
    }

    /**
     * Steps run in order: clear the user, stop push delivery, close the app's activities, then
     * kill this process, so nothing placed after the kill call would run.
     */
    private void logout(){
        UserManager.getInstance().logout();
        JPushInterface.stopPush(getActivity().getApplicationContext());
        MyApplication.exitActivity();
        /** 杀死该应用进程 */
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Reads only the first line of /proc/cpuinfo and returns the text after its first colon and
     * the whitespace that follows it.
     */
    public static String getCpuName() {
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            // The limit of 2 keeps any later colons in the value. For example, "Processor\t:
            // AArch64 rev 4" yields "AArch64 rev 4".
            String[] array = text.split(":\\s+", 2);
            for (int j = 0; j < array.length; j++) {
            }
            return array[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the file cannot be opened or read. The stack trace is printed and null is
        // returned.
        return null;
    }
}

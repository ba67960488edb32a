/*
 * Shows which WeChat, QQ and Weibo accounts are linked to the user and lets the user unlink or
 * link each one. onCreate shows a loading view and fetches the linked accounts. A successful reply
 * is stored in thirdUser and written to the three labels; a failure shows a retry view that
 * fetches again. A row tap either unlinks after a confirm dialog, when that platform has an
 * openid, or starts a third-party login. Both paths record the platform in loginType, which
 * changeBindTv reads to know which row to clear. While registered on EventBus, from onStart until
 * onDestroy, a RefreshEvent of type 2 with its refresh flag set fetches again.
 */
package com.lorriza.docchat.c.ui.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.ThirdUserBean;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.eventbean.RefreshEvent;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.sharesdklogin.LoginApi;
import com.lorriza.docchat.c.ui.sharesdklogin.OnLoginListener;
import com.lorriza.docchat.c.ui.sharesdklogin.UserInfo;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.CustomDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountBindActivity extends BaseTopActivity {
    /**
     * Stays null until the first successful fetch, so onClick ignores taps before the data
     * arrives.
     */
    ThirdUserBean thirdUser;

    /**
     * Set by onClick to "wechat", "qq" or "weibo". It is passed to the login call and to the
     * unbind request, and changeBindTv switches on it.
     */
    private String loginType;

    /**
     * Handed to LoadingHelper as the container in which it shows its loading, retry and content
     * states.
     */
    @Bind(R.id.content_layout)
    View mContentLayout;
    // 微信
    @Bind(R.id.weixin_tv)
    TextView mWeiXinTv;
    // qq
    @Bind(R.id.qq_tv)
    TextView mQQTv;
    // 微博
    @Bind(R.id.weibo_tv)
    TextView mWeiBoTv;

    private LoadingHelper mLoadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_bind_layout);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.account_bind_title);

        // initLoadingHelper reads mContentLayout, so it must follow the layout setup above.
        initLoadingHelper();
        mLoadingHelper.showLoadingView();
        getData();
    }

    // 初始化加载组件
    private void initLoadingHelper() {
        // The retry handler repeats onCreate's steps: it shows the loading view, then runs a fresh
        // fetch.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                getData();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mContentLayout);
    }

    // 获取数据
    private void getData() {
        new AccountTask().getThirdUser(mActivity, new AsyncTaskListener<ThirdUserBean>() {
            @Override
            public void onSuccess(ThirdUserBean bean) {
                // The content view is shown even for a null bean. In that case thirdUser keeps its
                // earlier value and the labels are not touched; on the first fetch this leaves
                // thirdUser null, so taps stay ignored.
                mLoadingHelper.showContentView();
                if (bean != null) {
                    thirdUser = bean;
                    initData();
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // The failure code goes to showRetryView, and the message is also shown as a
                // toast.
                mLoadingHelper.showRetryView(mActivity, bean.getCode());
                ToastUtil.showToast(mActivity, bean.getMsg());
            }
        });
    }

    // 初始化UI
    private void initData() {
        // A non-null entry with a non-empty nickname shows that nickname. A missing entry or empty
        // nickname shows the unbound text; for example, after changeBindTv blanks the WeChat
        // nickname, a redraw shows the unbound text.
        if (thirdUser.getWechat() != null && !StringUtil.isNullOrEmpty(thirdUser.getWechat().getNickname())) {
            mWeiXinTv.setText(thirdUser.getWechat().getNickname());
        } else {
            mWeiXinTv.setText(getString(R.string.account_bind_unbind));
        }
        if (thirdUser.getQq() != null && !StringUtil.isNullOrEmpty(thirdUser.getQq().getNickname())) {
            mQQTv.setText(thirdUser.getQq().getNickname());
        } else {
            mQQTv.setText(getString(R.string.account_bind_unbind));
        }
        if (thirdUser.getWeibo() != null && !StringUtil.isNullOrEmpty(thirdUser.getWeibo().getNickname())) {
            mWeiBoTv.setText(thirdUser.getWeibo().getNickname());
        } else {
            mWeiBoTv.setText(getString(R.string.account_bind_unbind));
        }
    }

    @OnClick({R.id.weixin_layout, R.id.qq_layout, R.id.weibo_layout})
    public void onClick(View v) {
        if (thirdUser == null) {
            return;
        }
        // Whether a platform counts as linked is decided by openid, not nickname. An entry with a
        // nickname but an empty openid therefore starts a login rather than an unlink.
        switch (v.getId()) {
            case R.id.weixin_layout:
                loginType = "wechat";
                if (thirdUser.getWechat() != null && !StringUtil.isNullOrEmpty(thirdUser.getWechat().getOpenid())) {
                    unBundling("微信",thirdUser.getWechat().getOpenid());
                } else {
                    // login takes the platform names "Wechat", "QQ" and "SinaWeibo", while
                    // loginType holds the lowercase type strings.
                    login("Wechat");
                }
                break;
            case R.id.qq_layout:
                loginType = "qq";
                if (thirdUser.getQq() != null && !StringUtil.isNullOrEmpty(thirdUser.getQq().getOpenid())) {
                    unBundling("QQ",thirdUser.getQq().getOpenid());
                } else {
                    login("QQ");
                }
                break;
            case R.id.weibo_layout:
                loginType = "weibo";
                if (thirdUser.getWeibo() != null && !StringUtil.isNullOrEmpty(thirdUser.getWeibo().getOpenid())) {
                    unBundling("微博",thirdUser.getWeibo().getOpenid());
                } else {
                    login("SinaWeibo");
                }
                break;
        }
    }

    private void unbundlingThird(String openId){
        // loginType is kept as it was when the request is sent, so another tap before the reply
        // does not change which row changeBindTv clears.
        final String type = loginType;
        new AccountTask().getThirdUnbundling(mActivity, type, openId, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                ToastUtil.showToast(mActivity,"解绑成功");
                // changeBindTv reads the field rather than a parameter, so restoring the captured
                // value is what makes it clear the row that was actually unlinked.
                loginType = type;
                changeBindTv();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
            }
        });
    }

    /**
     * platformName fills the placeholder in the dialog message. The cancel handler is empty, so
     * only the positive button sends the unbind request.
     */
    public void unBundling(String platformName,final String openId){
        new CustomDialog(mActivity)
                .setMessage(String.format(getString(R.string.account_bind_dialog_msg), platformName))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.account_bind_dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unbundlingThird(openId);
                    }
                }).show();
    }

    /**
     * Runs after a successful unlink. It removes ShareSDK's stored authorization for that platform
     * if it is still valid. It then blanks the entry's openid and nickname, so the next tap on the
     * row takes the login branch. A loginType matching no case changes nothing.
     */
    private void changeBindTv(){
        switch (loginType){
            case "wechat":
                Platform weXinplat = ShareSDK.getPlatform(Wechat.NAME);
                if (weXinplat.isAuthValid()) {
                    weXinplat.removeAccount(true);
                }
                thirdUser.getWechat().setOpenid("");
                thirdUser.getWechat().setNickname("");
                mWeiXinTv.setText(getString(R.string.account_bind_unbind));
                break;
            case "qq":
                Platform qqPlat = ShareSDK.getPlatform(QQ.NAME);
                if (qqPlat.isAuthValid()) {
                    qqPlat.removeAccount(true);
                }
                thirdUser.getQq().setOpenid("");
                thirdUser.getQq().setNickname("");
                mQQTv.setText(getString(R.string.account_bind_unbind));
                break;
            case "weibo":
                Platform weiBoPlat = ShareSDK.getPlatform(SinaWeibo.NAME);
                if (weiBoPlat.isAuthValid()) {
                    weiBoPlat.removeAccount(true);
                }
                thirdUser.getWeibo().setOpenid("");
                thirdUser.getWeibo().setNickname("");
                mWeiBoTv.setText(getString(R.string.account_bind_unbind));
                break;
        }

    }

    private void login(String platformName) {
        LoginApi api = new LoginApi();
        api.setPlatform(platformName);
        // Both callbacks only return true; nothing in this method records the login result or
        // updates the labels.
        api.setOnLoginListener(new OnLoginListener() {

            @Override
            public boolean onLogin(String platform, HashMap<String, Object> res) {
                return true;
            }

            @Override
            public boolean onRegister(UserInfo info) {
                return true;
            }
        });
        api.login(mActivity, false, loginType);
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity returns to the foreground, and EventBus throws when
        // an object registers twice, hence the check. Registration lasts until onDestroy, so
        // events posted while the activity is in the background still trigger a fetch.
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
    public void onRefresh(RefreshEvent refreshEvent) {
        // Only type 2 with the refresh flag true causes a fetch; other events are ignored. This
        // fetch does not show the loading view first.
        if (refreshEvent != null && refreshEvent.getType() == 2) {
            if (refreshEvent.isRefresh()) {
                getData();
            }
        }
    }
}

/*
 * Shows and changes one other user's relationship settings: favorite, notification blocking,
 * blacklist and a private remark, plus a link to leave them a message. onCreate reads the User
 * from the "user" extra, shows a loading view and asks SettingInfoPresenter for the settings by
 * user id; the presenter answers through getUserDataSuc or getUserFaile. On success the setting is
 * kept in mSetting and initData copies its flags into the boolean fields and the toggle views.
 * Each toggle click sends the inverse of the current flag to the presenter, and the flag and view
 * change only when the matching success callback (setFavoriteSucc, setNotifySucc, setBlackSucc and
 * so on) runs. Remark edits go to RemarksActivity for a result and come back through
 * onActivityResult.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.NoteInfo;
import com.lorriza.docchat.c.bean.setting;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.account.MessageActivity;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.doctor.presenter.SettingInfoPresenter;
import com.lorriza.docchat.c.utils.ShareUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.view.CustomDialog;
import com.lorriza.docchat.c.view.ShareUtilsDialog;

import java.util.ArrayList;

public class SettingInfoActivity extends BaseTopActivity implements
        SettingInfoPresenter.SettingInfoView {

    private static final int CENTER_IMG_SIZE = 30;
    private static final int QR_IMAGE_SIZE = 97;
    @Bind(R.id.hotline_layout) LinearLayout mHoteLineLayout;
    @Bind(R.id.remark_layout) View mRemarkLayout;
    @Bind(R.id.above_remark) View mAboveRemarkView;
    @Bind(R.id.favorite_status) TextView mFavoriteBtn;
    @Bind(R.id.notify_layout) RelativeLayout mNotifyLayout;
    @Bind(R.id.notify_line) View mNotifyLine;
    @Bind(R.id.notify_status) TextView mNotifyBtn;
    @Bind(R.id.remark_tv) TextView mRemarkTv;
    @Bind(R.id.black_status) TextView mBlackBtn;
    @Bind(R.id.setting_info) LinearLayout mSettingLayout;
    /**
     * Holds the share dialog built by share(); it is created anew on each call.
     */
    private ShareUtilsDialog shareMomentDialog;
    SettingInfoPresenter presenter;
    private User mUser;

    private setting mSetting;

    private LoadingHelper mLoadingHelper;

    /**
     * These flags mirror the loaded setting and start false; each toggle click sends their
     * inverse, and they are only overwritten by initData or a presenter success callback.
     */
    private boolean isFavorite;
    private boolean isBlock;
    private boolean isBlack;
    private boolean isEnableSendMsg;
    /**
     * Current remark name, description and pictures, passed to RemarksActivity so it opens
     * prefilled; filled by initData and refreshed in onActivityResult.
     */
    private String note;
    private String desc;
    private ArrayList<String> pics;
    /**
     * Stays "" when no user extra was given, because it is only assigned inside the null check in
     * onCreate.
     */
    private String nickName = "";

    /**
     * start activity
     */
    public static Intent getStartIntent(Context context, User bean) {
        // The User goes in as the serializable extra "user", the key onCreate reads back with
        // getSerializableExtra.
        Intent intent = new Intent(context, SettingInfoActivity.class);
        intent.putExtra("user", bean);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initLoadingHelper, which attaches the loading views to
        // mSettingLayout from this layout.
        setContentView(R.layout.setting_info);

        setMode(MODE_LEFT_TITLE);
        setTitleText(getString(R.string.setting_info_title));

        presenter = new SettingInfoPresenter(this);
        mUser = (User) getIntent().getSerializableExtra("user");

        initLoadingHelper();
        // Loading is shown before the request; when there is no user extra no request is made, so
        // the loading view stays up.
        mLoadingHelper.showLoadingView();
        if (mUser != null) {
            // The answer arrives asynchronously in getUserDataSuc or getUserFaile.
            presenter.getUserData(mUser.getId());

            nickName = mUser.getNickName();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initLoadingHelper() {
        // Retry shows the loading view again and repeats the same request; the retry view only
        // appears from getUserFaile, which follows a request made with a non-null mUser.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                presenter.getUserData(mUser.getId());
            }
        });
        // The helper inflates its loading, retry and content states into mSettingLayout.
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mSettingLayout);
    }

    private void initData(setting setting) {
        // A null setting changes nothing, so all flags keep their current values.
        if (setting != null) {
            isBlack = setting.isBlackList();
            isFavorite = setting.isFavourite();
            isBlock = setting.isBlock();

            NoteInfo settingNoteInfo = setting.getNoteInfo();
            // Without note info, note, desc and pics keep whatever they held before (null on first
            // load).
            if (settingNoteInfo != null) {
                note = settingNoteInfo.getNoteName();
                desc = settingNoteInfo.getDesc();
                pics = settingNoteInfo.getPics();
            }

            isEnableSendMsg = setting.isEnableSendMsg();

            // The hotline row shows only when the user has a non-empty DocChat number, the same
            // condition the favorite click checks.
            mHoteLineLayout.setVisibility(StringUtil.isNullOrEmpty(mUser
                    .getDocChatNum()) ? View.GONE : View.VISIBLE);

            // changeFavorite also shows or hides the notification row, so it has to run whenever
            // isFavorite changes.
            changeFavorite(isFavorite);

            // Selected state is taken straight from the setting, matching the isBlock and isBlack
            // values stored above.
            mNotifyBtn.setSelected(setting.isBlock());
            mBlackBtn.setSelected(setting.isBlackList());

            if (setting.getNoteInfo() != null) {
                mRemarkTv.setText(setting.getNoteInfo().getNoteName());
            }

            if (mUser == null) {
            }
        }
    }


    /**
     * favorite or not
     */
    public void changeFavorite(boolean isFav) {
        // The notification row and its divider are visible only while favorited; for example
        // changeFavorite(false) hides both, so the notify toggle cannot be reached for a
        // non-favorite.
        mFavoriteBtn.setSelected(isFav);
        mNotifyLayout.setVisibility(isFav ? View.VISIBLE : View.GONE);
        mNotifyLine.setVisibility(isFav ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.favorite_status, R.id.notify_status,R.id.rl_leave_message, R.id.remark_layout, R.id.black_status})
    public void onClick(View v) {
        // Dispatches by view id for the five views wired in the binder; any other id falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.favorite_status:
                // Favoriting needs a DocChat number; without one the click does nothing. With
                // isFavorite false the request asks for true, and isFavorite only flips when
                // setFavoriteSucc or cancleFavoriteSucc runs.
                if (mUser != null && !StringUtil.isNullOrEmpty(mUser.getDocChatNum())) {
                    presenter.setFavorite(mUser.getName(), mUser.getDocChatNum(), !isFavorite);
                }
                break;
            case R.id.notify_status:
                // Asks for the opposite of isBlock; the result comes back through setNotifySucc.
                presenter.setNotify(mUser.getId(), !isBlock);
                break;
            case R.id.rl_leave_message:
                // isEnableSendMsg is false until settings load, so before then this click only
                // shows the toast.
                if (!isEnableSendMsg){
                    showToast("对方不接受您的留言");
                }else {
                    toLeaveMessage();
                }
                break;
            case R.id.remark_layout:
                // Editing a remark needs a logged-in user; otherwise the login screen opens
                // instead.
                if (UserManager.getInstance().getCurrentUser() == null) {
                    startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                } else {
                    // The result, tagged REQUEST_CODE_REMARK, is handled in onActivityResult.
                    startActivityForResult(RemarksActivity.getStartIntent(
                            mActivity, mUser.getId(), note,desc,pics, nickName), AppConstants.REQUEST_CODE_REMARK);
                }
                break;
            case R.id.black_status:
                // Blacklisting has the same login gate before setBlack runs.
                if (UserManager.getInstance().getCurrentUser() == null) {
                    startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                } else
                    setBlack();
                break;
            default:
                break;
        }
    }

    private void share() {
        if (mUser != null) {
            // The share link is the SHARE_PERSON format string filled with the user's id; every
            // share target uses this url.
            final String url = String.format(APIConstant.SHARE_PERSON, mUser.getId());
            final String title = mUser.getName();
            // When the celebrity status equals 200 the celebrity content becomes the share text,
            // otherwise the profile is used.
            final String shareText = 200 == mUser.getCelebrity().getStatus() ?
                    mUser.getCelebrity().getContent() : mUser.getProfile();
            // The avatar URL is passed through the CDN helper once, and all targets share that one
            // image URL.
            final String finalImgUrl = ImageLoaderHelper.addCDN(mActivity, mUser.getAvatar());
            final String desc = shareText;
            shareMomentDialog = new ShareUtilsDialog(
                    mActivity, new ShareUtilsDialog.ShareClickCallBack() {
                @Override
                public void shareDynamic() {
                    if (UserManager.getInstance().getCurrentUser() == null) {
                        startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                    } else
                        try {
                            startActivity(MessageActivity.getStartIntentPerson(mActivity, mUser.getId(), mUser.getName(),
                                    finalImgUrl, desc));
                        } catch (Exception e) {
                        }
                }

                @Override
                public void shareFriend() {
                    // The avatar is loaded first; if loading fails the page is still shared with a
                    // null bitmap. The final false is the only difference from shareTimeLine,
                    // which passes true.
                    ImageLoader.getInstance().loadImage(finalImgUrl, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            WXHelper.getInstance().shareWebPage(mActivity,
                                    url, title, desc, loadedImage, R.drawable.share_icon,
                                    false);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            WXHelper.getInstance().shareWebPage(mActivity,
                                    url, title, desc, null, R.drawable.share_icon,
                                    false);
                        }
                    });
                }

                @Override
                public void shareTimeLine() {
                    ImageLoader.getInstance().loadImage(finalImgUrl, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            WXHelper.getInstance().shareWebPage(mActivity,
                                    url, title, desc, loadedImage, R.drawable.share_icon,
                                    true);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            WXHelper.getInstance().shareWebPage(mActivity,
                                    url, title, desc, null, R.drawable.share_icon,
                                    true);
                        }
                    });
                }

                @Override
                public void shareSina() {
                    // Weibo and QQ receive the image URL directly instead of a loaded bitmap.
                    ShareUtils.shareWeiBo(mActivity, url, desc,
                            finalImgUrl, false);
                }

                @Override
                public void shareQq() {
                    ShareUtils.shareQQ(mActivity, url, title, desc,
                            finalImgUrl, false);
                }

                @Override
                public void shareQZone() {
                    ShareUtils.shareQQZone(mActivity, url, title, desc,
                            finalImgUrl, false);
                }
            });
            if (shareMomentDialog != null) {
                shareMomentDialog.show();
            }
        }

    }

    private void setBlack() {
        // Removing from the blacklist is sent at once, while adding needs confirmation in a
        // dialog; the IM user name is sent as "" when the user has no IM info.
        if (isBlack) {
            presenter.setBlack(mUser.getId(), !isBlack, mUser.getIm() == null ? "" : mUser.getIm().getImUserName());
        } else {
            new CustomDialog(mActivity)
                    .setMessage(getString(R.string.setting_info_black_dialog_message))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // !isBlack is read when OK is pressed, which is false to true here,
                            // since this branch only runs while isBlack is false.
                            presenter.setBlack(mUser.getId(), !isBlack, mUser.getIm() == null ? "" : mUser.getIm().getImUserName());
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the remark request is handled, and data is read without a null
        // check on that path.
        if (resultCode == Activity.RESULT_OK && requestCode == AppConstants.REQUEST_CODE_REMARK) {
            String remark = data.getStringExtra("remark");
            String mRemark = data.getStringExtra("moreremark");
            ArrayList<String> callbackList = (ArrayList<String>) data.getSerializableExtra("callbacklist");

            // With settings loaded, the note info is updated (created if absent) and stored back
            // into mSetting, so the next RemarksActivity launch gets the edited values.
            if (mSetting != null) {
                NoteInfo info = mSetting.getNoteInfo();

                if (info == null) {
                    info = new NoteInfo();
                }

                info.setNoteName(remark);
                info.setDesc(mRemark);
                info.setPics(callbackList);

                // 赋值
                note = info.getNoteName();
                desc = info.getDesc();
                pics = info.getPics();

                mSetting.setNoteInfo(info);
            }

            // note and the label are set even when mSetting is null; desc and pics change only
            // through the branch above.
            note = remark;
            mRemarkTv.setText(remark);
        }
    }

    @Override
    public void setFavoriteSucc() {
        // Both favorite callbacks set the flag and then run changeFavorite, so the notification
        // row follows the new state.
        isFavorite = true;
        changeFavorite(isFavorite);
    }

    @Override
    public void cancleFavoriteSucc() {
        isFavorite = false;
        changeFavorite(isFavorite);
    }

    @Override
    public void setNotifySucc(boolean block) {
        // Uses the value the presenter reports, not a flip of the old flag.
        isBlock = block;
        mNotifyBtn.setSelected(isBlock);
    }


    @Override
    public void setBlackSucc(boolean black) {
        isBlack = black;
        mBlackBtn.setSelected(isBlack);
    }

    @Override
    public void getUserDataSuc(setting setting) {
        // The content view is shown first, then the setting is kept in mSetting for later remark
        // edits and copied into the views.
        mLoadingHelper.showContentView();
        mSetting = setting;
        initData(mSetting);
    }

    @Override
    public void getUserFaile(FailureBean bean) {
        // The retry view shows the failure code; tapping retry runs the listener created in
        // initLoadingHelper.
        mLoadingHelper.showRetryView(mActivity, bean.getCode());
    }

    public void toLeaveMessage() {
        // Passes the user's name and id under "name" and "user_id"; onClick only calls this when
        // isEnableSendMsg is true.
        Intent intent = new Intent(this,LeaveMessageActivity.class);
        intent.putExtra("name",mUser.getName());
        intent.putExtra("user_id",mUser.getId());
        startActivity(intent);
    }

}

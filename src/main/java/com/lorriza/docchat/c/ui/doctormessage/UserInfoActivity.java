/*
 * Shows and edits the signed-in user's profile: avatar, name, phone, gender, profile text, channel
 * code, hot line number and position. onCreate builds the photo picker and the presenter, passing
 * itself as the UserInfoView, then asks the presenter to refresh the user. The presenter reports
 * back through InitView, updateAvatarSucc and updateGenderSucc. A click either opens the picker,
 * asks the presenter to change gender, or starts a sub-screen for a result. onActivityResult
 * copies each returned value into its view and asks UserManager to refresh the stored user. A
 * picked photo's path is kept in mNewPhotoPath, uploaded through the presenter, and shown from the
 * local file once the upload succeeds.
 */
package com.lorriza.docchat.c.ui.doctormessage;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.PhotoSelect;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.doctormessage.presenter.UserInfoPresenter;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;

public class UserInfoActivity extends BaseTopActivity implements UserInfoPresenter.UserInfoView {

    /**
     * Passed as both crop width and height to PhotoSelect, so avatars are cropped square.
     */
    final int AVATAR_CROP_SIZE = 96;

    @Bind(R.id.is_docchat)
    View mIsDocChatLayout; // 是否是执业医生

    @Bind(R.id.avatar)
    ImageView mAvatarIv;

    @Bind(R.id.person_name)
    TextView mPersonNameTv;

    @Bind(R.id.phone_num)
    TextView mPhoneNumTv;

    @Bind(R.id.gender)
    TextView mGenderTv;

    @Bind(R.id.single_msg)
    TextView mSingleMsgTv;

    @Bind(R.id.invitecode)
    TextView mChannelCodeTv;

    @Bind(R.id.hot_line)
    TextView mHotLineTv;

    @Bind(R.id.career_msg)
    TextView mCareerMsgTv;

    @Bind(R.id.iv1)
    ImageView mIv1;

    @Bind(R.id.invitecode_layout)
    LinearLayout mInviteLayout; //邀请码

    UserInfoPresenter presenter;

    PhotoSelect mPhotoSelect;

    /**
     * The last picked photo's path. onActivityResult sets it, updateAvatar uploads it, and
     * updateAvatarSucc displays it from the local file.
     */
    private String mNewPhotoPath;
    /**
     * Circle-avatar display options. Both InitView and updateGenderSucc set them before loading
     * the avatar.
     */
    private DisplayImageOptions mDisplayImageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.doc_msg_title);

        // savedInstanceState is handed over so PhotoSelect can restore what it wrote in
        // onSaveInstanceState when the activity is recreated.
        mPhotoSelect = new PhotoSelect(this, savedInstanceState, AVATAR_CROP_SIZE, AVATAR_CROP_SIZE);
        presenter = new UserInfoPresenter(this);

        if (UserManager.getInstance().getCurrentUser() != null) {
            // The doctor section is hidden when the DocChat number is null or empty. With no
            // current user, the layout's own visibility stays.
            mIsDocChatLayout.setVisibility(StringUtil.isNullOrEmpty(UserManager.getInstance().getCurrentUser().getDocChatNum()) ? View.GONE : View.VISIBLE);
        }

        //请求更新用户信息
        presenter.UpdateUserInfo();
    }

    @Override
    public void InitView() {
        final User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            String gender = user.getSex();
            mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(this, user.getAvatar()),
                    mAvatarIv, mDisplayImageOptions);
            mPersonNameTv.setText(user.getName());
            mPhoneNumTv.setText(user.getPhoneNum());
            mGenderTv.setText(gender);
            mSingleMsgTv.setText(user.getProfile());
            mChannelCodeTv.setText(user.getChannelCode());
            // Locks the invite row as soon as a code is present.
            setChannelStatus(user.getChannelCode());
            if (!StringUtil.isNullOrEmpty(user.getDocChatNum())) {
                mHotLineTv.setText(user.getDocChatNum());
                if (user.getDoctorRef() != null) {
                    mCareerMsgTv.setText(user.getDoctorRef().getPosition());
                }
            }
        }

    }

    /**
     * A non-empty code hides the mIv1 image and disables the invite row; a null or empty code
     * shows the image and enables the row. For example, "" gives a visible image and an enabled
     * row. onClick also re-checks for an empty code before opening the entry screen.
     */
    public void setChannelStatus(String channel) {
        if (!StringUtil.isNullOrEmpty(channel)) {
            mIv1.setVisibility(View.GONE);
            mInviteLayout.setEnabled(false);
        } else {
            mIv1.setVisibility(View.VISIBLE);
            mInviteLayout.setEnabled(true);
        }
    }

    @Override
    public void updateAvatarSucc() {
        // The upload succeeded, so the avatar is shown from the local file URI rather than fetched
        // again. UserManager then refreshes the stored user.
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.getFileUri(mNewPhotoPath), mAvatarIv, mDisplayImageOptions);
        showToast("修改头像成功");
        UserManager.getInstance().updateUserInfo();
    }

    @Override
    public void updateGenderSucc(String data) {
        mGenderTv.setText(data);
        showToast("修改性别成功");
        UserManager.getInstance().updateUserInfo();

        // Reloads the avatar from the stored user's CDN URL with fresh circle options. This also
        // sets mDisplayImageOptions if InitView never ran with a user.
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(this, user.getAvatar()), mAvatarIv, mDisplayImageOptions);
        }
    }

    @OnClick({R.id.change_avatar, R.id.change_name, R.id.person_detail, R.id.change_gender, R.id.invitecode_layout, R.id.career_msg_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_avatar:
                mPhotoSelect.show();
                break;
            case R.id.change_name:
                startActivityForResult(new Intent(this, ChangeNameActivity.class), AppConstants.REQUEST_CODE_NAME);
                break;
            case R.id.change_gender:
                presenter.changeGender();
                break;
            case R.id.person_detail:
                startActivityForResult(new Intent(this, PersonMsgActivity.class), AppConstants.REQUEST_CODE_CHANGEMSG);
                break;
            case R.id.invitecode_layout:
                if (UserManager.getInstance().getCurrentUser() != null) {
                    // The entry screen opens only when both the stored user and the displayed text
                    // lack a code. The displayed text covers a code entered here before the stored
                    // user was refreshed.
                    if (TextUtils.isEmpty(UserManager.getInstance().getCurrentUser().getChannelCode()) &&
                            TextUtils.isEmpty(mChannelCodeTv.getText().toString().trim())) {
                        startActivityForResult(new Intent(this, ChannelCodeActivity.class), AppConstants.REQUEST_CODE_CHANNELCODE);
                    }
                }
                break;
            case R.id.career_msg_layout:
                User user = UserManager.getInstance().getCurrentUser();
                if (user != null) {
                    // Opens the profile web page. When it returns, onActivityResult refetches the
                    // user to pick up the new position.
                    startActivityForResult(JobMsgWebViewActivity.getStartIntent(mActivity,
                            APIConstant.PROFILE_INFO_URL), AppConstants.REQUEST_CODE_CHANGEJOBMSG);
                }
                break;

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPhotoSelect.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; a cancelled sub-screen leaves every view unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == AppConstants.REQUEST_CODE_CHANGEMSG && !TextUtils.isEmpty(data.getStringExtra("personmsg"))) {
                mSingleMsgTv.setText(data.getStringExtra("personmsg"));
                UserManager.getInstance().updateUserInfo();
            }
            if (requestCode == AppConstants.REQUEST_CODE_NAME && !TextUtils.isEmpty(data.getStringExtra("name"))) {
                mPersonNameTv.setText(data.getStringExtra("name"));
                UserManager.getInstance().updateUserInfo();
            }
            // A new channel code is both shown and used to lock the row, so it cannot be entered
            // twice.
            if(requestCode == AppConstants.REQUEST_CODE_CHANNELCODE && !TextUtils.isEmpty(data.getStringExtra("channelCode"))){
                final String channelCode = data.getStringExtra("channelCode");
               mChannelCodeTv.setText(channelCode) ;
                setChannelStatus(channelCode);
                UserManager.getInstance().updateUserInfo();
            }
            if(requestCode == AppConstants.REQUEST_CODE_CHANGEJOBMSG)
            {
                // The web page returns no data, so the user is fetched by id and only the position
                // text is updated.
                new AccountTask().getPrivateInfoById(mActivity, new AsyncTaskListener<User>() {
                    @Override
                    public void onSuccess(User user) {
                        if (user != null && user.getDoctorRef() != null) {
                            mCareerMsgTv.setText(user.getDoctorRef().getPosition());
                        }
                    }
                });
            }


            // Every OK result reaches PhotoSelect whatever its request code. Only the first
            // collected file is used, and the list is cleared so a later result does not upload it
            // again.
            mPhotoSelect.onActivityResult(requestCode, resultCode, data);
            if (mPhotoSelect.getPhotoFiles().size() != 0) {
                mNewPhotoPath = mPhotoSelect.getPhotoFiles().get(0);
                mPhotoSelect.clearPhotoFiles();
                updateAvatar();
            }
        }
    }

    private void updateAvatar() {
        // An empty path shows a toast saying the image address is invalid and uploads nothing.
        if (TextUtils.isEmpty(mNewPhotoPath)) {
            ToastUtil.showToast(this, "图片地址无效");
        } else {
            presenter.uploadPhoto(mNewPhotoPath);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports RESULT_OK to the screen that started this one.
        setResult(RESULT_OK);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first requested permission is used to route the result: camera goes to doNext,
        // storage reading goes to doNext2, and any other request is ignored.
        if (permissions.length > 0 && Manifest.permission.CAMERA.equals(permissions[0])) {
            if (mPhotoSelect != null) {
                mPhotoSelect.doNext(requestCode, grantResults);
            }
        } else if (permissions.length > 0 && Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[0])) {
            if (mPhotoSelect != null) {
                mPhotoSelect.doNext2(requestCode, grantResults);
            }
        }
    }

}

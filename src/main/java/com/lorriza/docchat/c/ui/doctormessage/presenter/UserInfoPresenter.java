/*
 * Drives the personal-info screen: it refreshes the signed-in user's profile from the server, lets
 * the user pick a gender from a bottom dialog, and uploads a new avatar file to Qiniu storage
 * before saving the returned key as the avatar. Each server call goes through a new AccountTask
 * with an AsyncTaskListener, and results return to the screen through the UserInfoView callbacks
 * on mView. The avatar path is a chain: uploadPhoto shows mProgressDialog, a successful upload
 * calls changeAvatar, and that request's onFinish dismisses the same dialog. This is why the
 * dialog is kept in a field shared across both calls.
 */
package com.lorriza.docchat.c.ui.doctormessage.presenter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.UploadPhotoHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BasePresenter;
import com.lorriza.docchat.c.ui.base.IBaseView;

import java.io.File;

import org.json.JSONObject;

/**
 * @file com.lorriza.docchat.c.ui.doctormessage.presenter
 * @description 个人信息页面Presenter
 */
public class UserInfoPresenter extends BasePresenter<UserInfoPresenter.UserInfoView>{

    /**
     * Rebuilt on every changeGender() call; the click listener dismisses it after any of its three
     * buttons is pressed.
     */
    private Dialog changeGenderDialog;
    private View mGenderSelView;
    /**
     * Created in uploadPhoto and dismissed either on upload failure or in changeAvatar's onFinish;
     * if uploadPhoto has never run it is null and the dismiss checks skip it.
     */
    ProgressDialog mProgressDialog;

    public interface UserInfoView extends IBaseView{
        void InitView();
        void updateGenderSucc(String gender);
        void updateAvatarSucc();
    }

    public UserInfoPresenter(UserInfoView view){
        super(view);
    }

    //更新用户信息
    public void UpdateUserInfo(){
        new AccountTask().getPrivateInfoById(getContext(), new AsyncTaskListener<User>() {
            @Override
            public void onSuccess(User bean) {
                // The fetched profile is cached only when someone is signed in and the ids match,
                // so a response for another account leaves UserManager unchanged.
                if(UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getId().equals(bean.getId())){
                    UserManager.getInstance().updateUserInfo(bean);
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and failure alike, so the view is redrawn from whatever user
                // data is cached; any exception thrown while reaching or initialising the view is
                // caught and dropped here.
                try{
                    UserInfoView uiView = mView;
                    uiView.InitView();
                }catch (Exception ex){

                }
            }
        });
    }

    //设置用户性别
    public void changeGender(){
        changeGenderDialog = new Dialog(getContext(), R.style.loading_dialog);
        changeGenderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mGenderSelView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gendersel, null);
        changeGenderDialog.setContentView(mGenderSelView);
        changeGenderDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = changeGenderDialog.getWindow().getAttributes();
        // Stretches the dialog to the full screen width and, with the bottom gravity below, makes
        // it a sheet-style picker along the screen's lower edge.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        changeGenderDialog.getWindow().setAttributes(lp);
        changeGenderDialog.getWindow().setGravity(Gravity.BOTTOM);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel has no case here, so it only reaches the dismiss below; man and woman
                // first send their matching label to the server.
                switch (v.getId()){
                    case R.id.man:
                        changeGender("男");
                        break;
                    case R.id.woman:
                        changeGender("女");
                        break;
                }
                changeGenderDialog.dismiss();
            }
        };

        mGenderSelView.findViewById(R.id.cancel).setOnClickListener(listener);
        mGenderSelView.findViewById(R.id.man).setOnClickListener(listener);
        mGenderSelView.findViewById(R.id.woman).setOnClickListener(listener);

        changeGenderDialog.show();
    }

    public void changeAvatar(String mAvatarUrl){
        // When reached from uploadPhoto, mAvatarUrl is the storage key read from the upload
        // response and is sent as-is.
        new AccountTask().updateAvator(getContext(), mAvatarUrl, new AsyncTaskListener<User>() {
            @Override
            public void onSuccess(User bean) {
                showToast(R.string.toast_set_avatar);
                UserInfoView uiView = mView;
                uiView.updateAvatarSucc();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast(R.string.toast_set_avatar_fail);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the upload progress dialog whether the save succeeded or failed,
                // ending the chain started in uploadPhoto.
                if (mProgressDialog != null && getContext() != null) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    //更新性别
    public void changeGender(final String gender){
        // gender is the label text passed from the picker and is handed unchanged to
        // updateGenderSucc on success, so the screen shows exactly what was sent.
        new AccountTask().updateGender(getContext(), gender, new AsyncTaskListener<User>() {
            @Override
            public void onSuccess(User bean) {
                UserInfoView uiView = mView;
                uiView.updateGenderSucc(gender);
            }

            @Override
            public void onFailure(FailureBean bean) {
                // Shows the server's own failure message rather than a fixed string.
                showToast(bean.getMsg());
                super.onFailure(bean);
            }
        });
    }

    //上传头像
    public void uploadPhoto(String fpath){
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("正在上传头像...");
        mProgressDialog.show();
        // Uploads with the token from the cached CDN settings and no explicit key; the key the
        // file ends up under is read from the response instead.
        UploadPhotoHelper.uploadphoto(UserManager.getInstance().getCDN().getToken(), IO.UNDEFINED_KEY, new File(fpath), new PutExtra(), new JSONObjectRet() {
            @Override
            public void onProcess(long current, long total) {

            }

            @Override
            public void onSuccess(JSONObject obj) {
                // optString does not throw when the key field is missing; it yields its default,
                // which is still passed on to changeAvatar.
                String avatarUri = obj.optString("key");
                changeAvatar(avatarUri);
            }

            @Override
            public void onFailure(QiniuException ex) {
                // Upload failure never reaches changeAvatar and its onFinish, so the progress
                // dialog has to be dismissed here.
                showToast("上传头像失败");
                if (mProgressDialog != null && getContext() != null) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }
}

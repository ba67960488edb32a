/*
 * Drives the shop authentication application screen. It uploads the authentication avatar and the
 * business licence photo to Qiniu storage, updates the user's avatar through AccountTask, and
 * submits the application form. Results go back through the ApplyAuthView callbacks or through
 * toasts from BasePresenter. uploadPhoto creates the shared mProgressDialog field, and the upload
 * callbacks and the finish callback of changeAvatar dismiss it when a context is still available.
 */
package com.lorriza.docchat.c.ui.authentication;

import android.app.ProgressDialog;

import com.google.gson.JsonElement;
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

public class ApplyAuthPresenter extends BasePresenter<ApplyAuthPresenter.ApplyAuthView> {
    /**
     * uploadPhoto creates and shows this dialog, and the callbacks dismiss it. changeAvatar never
     * creates one, so its finish handler can only dismiss a dialog that an earlier upload left in
     * the field.
     */
    ProgressDialog mProgressDialog;

    public ApplyAuthPresenter(ApplyAuthView mView) {
        super(mView);
    }

    public void changeAvatar(String localPhotoPath) {
        new AccountTask().updateAvator(getContext(), localPhotoPath, new AsyncTaskListener<User>() {
            @Override
            public void onSuccess(User bean) {
                showToast(R.string.toast_set_avatar);
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast(R.string.toast_set_avatar_fail);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The null check covers changeAvatar running before any upload has created a
                // dialog. Dismissal is skipped when getContext returns null.
                if (mProgressDialog != null && getContext() != null) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * @param path 图片本地路径
     * @param type 1 上传认证头像 2 上传营业执照
     */
    public void uploadPhoto(String path, final int type) {
        // Each call replaces the field, so every later callback works on the newest dialog.
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Type 1 gets the avatar message; any other value, including 2, gets the licence message.
        mProgressDialog.setMessage(type == 1 ? "正在上传认证头像..." : "正在上传营业执照头像...");
        mProgressDialog.show();
        // Uploads with the CDN token from UserManager and IO.UNDEFINED_KEY, so the storage key is
        // not chosen here and comes back in the JSON response.
        UploadPhotoHelper.uploadphoto(UserManager.getInstance().getCDN().getToken(),
                IO.UNDEFINED_KEY, new File(path), new PutExtra(), new JSONObjectRet() {
                    @Override
                    public void onProcess(long current, long total) {
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        // optString yields an empty string when the response has no "key" field,
                        // so the view can receive "".
                        String key = response.optString("key");
                        //要留意UI的回调
                        switch (type) {
                            case 1:
                                //认证头像
                                mView.updateBusAvatarSuc(key);
                                break;
                            case 2:
                                //营业执照
                                mView.updateBusLineceSuc(key);
                                break;
                        }
                        //完成就取消进度条
                        if (mProgressDialog != null && getContext() != null) {
                            mProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(QiniuException e) {
                        String notice;
                        // Same split as the progress message: only type 1 reports an avatar
                        // failure, and every other type reports a licence failure.
                        notice = type == 1 ? "上传认证头像失败" : "上传营业执照失败";
                        showToast(notice);
                        if (mProgressDialog != null && getContext() != null) {
                            mProgressDialog.dismiss();
                        }
                    }
                });
    }


    public void applyAuth(String shopCity, String shopName, String shopAddress,
                          double shopLongitude, double shopLatitude, String shopType,
                          String shopSubType, String shopPhoneNum, String shopAvatar,
                          String shopLicense) {
        // Sends every form field in one request. On success it shows a toast and then calls
        // upLoadSucc; no progress dialog is used here.
        new AccountTask().postApplyAuth(getContext(), shopCity, shopName, shopAddress,
                shopLongitude, shopLatitude, shopType, shopSubType, shopPhoneNum, shopAvatar,
                shopLicense, new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement bean) {
                        showToast("提交成功");
                        mView.upLoadSucc();
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        // bean may be null, so the server message is shown only when present, and
                        // the base failure handling runs in both cases.
                        if (bean != null) {
                            showToast(bean.getMsg());
                        }
                        super.onFailure(bean);
                    }
                });
    }

    /**
     * Implemented by the hosting view. Two callbacks receive upload keys by photo type, and
     * upLoadSucc fires after the application is accepted.
     */
    public interface ApplyAuthView extends IBaseView {
        void updateBusAvatarSuc(String key);

        void updateBusLineceSuc(String key);

        void upLoadSucc();
    }
}

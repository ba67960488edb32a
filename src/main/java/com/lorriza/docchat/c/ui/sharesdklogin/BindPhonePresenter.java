/*
 * Handles the phone-binding step of a third-party sign-up. It requests an SMS code, putting a
 * picture captcha in front of it when the server asks for one. It then posts the phone number, the
 * code and the third-party profile, and on success signs into the chat service and the local user
 * store before moving to the next screen. The captcha dialog, the expected captcha text and the
 * typed text are shared between callbacks, and getAuthcode must fill them before the dialog's
 * submit button is used. Completion always follows one chain: bindPhone, loginEMChat,
 * UserManager.login, getUserNickName, then sucStart.
 */
package com.lorriza.docchat.c.ui.sharesdklogin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.BindUserBean;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.ImBean;
import com.lorriza.docchat.c.bean.NickNameBeanList;
import com.lorriza.docchat.c.bean.PictureAuthcode;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.DBInstance;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.account.UpdateUserInfoActivity;
import com.lorriza.docchat.c.ui.base.BasePresenter;
import com.lorriza.docchat.c.ui.base.IBaseView;
import com.lorriza.docchat.c.utils.EMChatHelper;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.PictureAuthCodeDialog;

public class BindPhonePresenter extends BasePresenter<BindPhonePresenter.BindPhoneView> {

    /**
     * getAuthcodeSuc is called once the server has accepted a code request with no captcha still
     * pending. That happens either straight from getAuthcode or after the captcha round in
     * submittAuthcode.
     */
    public interface BindPhoneView extends IBaseView{
        void setPhoneEt(String phone);
        void getAuthcodeSuc();

    }
    /**
     * Created only when the server asks for a picture code. It is kept in a field so the submit,
     * refresh and resend callbacks can reach the same dialog.
     */
    PictureAuthCodeDialog picAuthCodeDialog;
    /**
     * Latest text typed into the captcha dialog, updated by inputFinish; it stays null until the
     * user types something.
     */
    String picCode;
    /**
     * Expected captcha answer as sent by the server; getPicAuthCode replaces it each time the
     * image is refreshed.
     */
    String picText;

    public BindPhonePresenter(BindPhoneView view) {
        super(view);
    }

    /**
     * Numbers starting with "0" are checked with isTelephone and get the landline toasts; all
     * others are checked with isMobile and get the mobile toasts. For example "138..." takes the
     * mobile branch and "010..." takes the landline branch.
     */
    public void getAuthcode(final String phoneNum) {
        if (!phoneNum.startsWith("0")) {
            if (TextUtils.isEmpty(phoneNum)) {
                showToast(R.string.tips_phone_null);
                return;
            }
            if (!StringUtil.isMobile(phoneNum)) {
                showToast(R.string.tips_phone_format_wrong);
                return;
            }
        } else {
            if (TextUtils.isEmpty(phoneNum)) {
                showToast(R.string.tips_telephone_null);
                return;
            }
            if (!StringUtil.isTelephone(phoneNum, false)) {
                showToast(R.string.tips_telephone_format_wrong);
                return;
            }
        }
        // A number starting with "0" always reaches the else branch here, because it has already
        // passed the landline check above.
        if (!phoneNum.startsWith("0") && !StringUtil.isMobile(phoneNum)) {
            showToast(R.string.tips_phone_format_wrong);
            return;
        } else {
            // The number is saved to preferences before the request is sent, so it is stored even
            // if the request later fails.
            SharedPreferencesManager.getInstance().setLoginPhoneNum(phoneNum);
            // This first request passes false; submittAuthcode repeats the same call with true
            // after the captcha has been answered.
            new AccountTask().getAuthCode(getContext(), phoneNum, false, new AsyncTaskListener<PictureAuthcode>() {
                @Override
                public void onStart() {
                    showProgressDialog(R.string.waiting);
                }

                @Override
                public void onSuccess(final PictureAuthcode bean) {
                    // A null bean does nothing beyond the dialog being closed in onFinish.
                    if (bean != null) {
                        picText = bean.getPic_text();
                        // When the server needs a picture code, the dialog is shown with the image
                        // from getPic and the view is not told yet; otherwise the code counts as
                        // sent.
                        if (bean.is_need_pic()) {
                            //弹出图片验证码对话框
                            picAuthCodeDialog = new PictureAuthCodeDialog(getContext(), bean, new PictureAuthCodeDialog.ClickCallBack() {
                                @Override
                                public void pictureAuthCodeClick() {
                                }

                                @Override
                                public void submitBtnClick() {
                                    // The comparison ignores case, so an expected "aB3k" accepts a
                                    // typed "ab3K". Empty or never-typed input fails: a toast is
                                    // shown, the input is cleared and a new image is fetched.
                                    if (!StringUtil.isNullOrEmpty(picCode) && picText.equalsIgnoreCase(picCode)) {
                                        submittAuthcode(phoneNum);
                                    } else {
                                        ToastUtil.showToast(getContext(), "验证失败");
                                        if (picAuthCodeDialog != null) {
                                            picAuthCodeDialog.clerEditText();
                                        }
                                        getPicAuthCode();
                                    }
                                }

                                @Override
                                public void inputFinish(String text) {
                                    // Submit reads this field, not the dialog, so only the text
                                    // from the last inputFinish is compared.
                                    picCode = text;
                                }
                            }).setPictureUrl(bean.getPic()).show();
                        } else {
                            mView.getAuthcodeSuc();
                        }
                    }
                }

                @Override
                public void onFailure(FailureBean bean) {
                    super.onFailure(bean);
                    showToast(bean.getMsg());
                }

                @Override
                public void onFinish() {
                    // Closes the progress dialog opened in onStart after both success and failure.
                    dismissProgressDialog();
                }
            });
        }

    }

    /**
     * Fetches a new captcha image and overwrites picText, so the previous answer stops matching.
     * It is only called from the dialog's submit callback, so picAuthCodeDialog already exists
     * when it runs.
     */
    private void getPicAuthCode() {
        new AccountTask().getPicAuthcode(getContext(), new AsyncTaskListener<PictureAuthcode>() {
            @Override
            public void onSuccess(PictureAuthcode bean) {
                picText = bean.getPic_text();
                picAuthCodeDialog.setPictureUrl(bean.getPic());
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(getContext(), bean.getMsg());
            }
        });
    }

    /**
     * Sends the code request again with true once the captcha has been accepted locally. The
     * confirm button stays disabled for the whole request, which blocks a second tap, and onFinish
     * enables it again.
     */
    private void submittAuthcode(final String phoneNum) {
        new AccountTask().getAuthCode(getContext(), phoneNum, true, new AsyncTaskListener<PictureAuthcode>() {
            @Override
            public void onStart() {
                super.onStart();
                if (picAuthCodeDialog != null) {
                    picAuthCodeDialog.setConfirmEnable(false);
                }
            }

            @Override
            public void onSuccess(PictureAuthcode bean) {
                // The dialog is hidden and the view notified only when the server no longer asks
                // for a picture; otherwise the dialog stays open.
                if (!bean.is_need_pic()) {
                    picAuthCodeDialog.hideDialog();
                    mView.getAuthcodeSuc();

                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(getContext(), bean.getMsg());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (picAuthCodeDialog != null) {
                    picAuthCodeDialog.setConfirmEnable(true);
                }
            }
        });
    }
    /**
     * 第三方注册
     *
     * @param phoneNum
     * @param authCode
     * @param type
     * @param openid
     * @param nickname
     * @param gender
     * @param icon
     */
    public void bindPhone(final String phoneNum, String authCode, final String type, final String openid, final String nickname, final String gender, final String icon) {
        // One progress dialog is made per call and passed on to loginEMChat, so whichever step
        // ends the flow can dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        new AccountTask().postBindPhone(getContext(), phoneNum, authCode, type, openid, nickname, gender, icon, new AsyncTaskListener<BindUserBean>() {
            @Override
            public void onStart() {
                progressDialog.setMessage(getContext().getString(R.string.login_waiting));
                progressDialog.show();
                // Touches outside the dialog do not cancel it while the request runs.
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(BindUserBean bean) {
                if (bean != null) {
                    // A successful response is not enough on its own: only a body code of "200"
                    // continues to the chat login, and any other code shows the server's message.
                    if ("200".equals(bean.getCode())){
                        // isAccountLogin is false here, so hasPwd is never set by this flow.
                        loginEMChat(bean.getData(), progressDialog, false, nickname, gender);
                    } else {
                        ToastUtil.showToast(getContext(), bean.getMsg());
                        // Any exception from dismissing is ignored, so this branch ends quietly
                        // after the toast.
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                    }


                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(getContext(), bean.getMsg());
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * Signs into the chat service with the IM credentials carried in the User. The "" + prefix
     * turns both values into Strings, so a null becomes the text "null".
     */
    private void loginEMChat(final User bean, final ProgressDialog progressDialog, final boolean isAccountLogin, final String nickName, final String gender) {
        if (bean.getIm() != null) {
            ImBean imBean = bean.getIm();
            EMChatHelper.getInstance().loginEMChat(getContext(), "" + imBean.getImUserName(), "" + imBean.getImPwd(), new EMChatHelper.LoginListener() {
                @Override
                public void onSuccess() {
                    // UserManager.login stores the user, and its callback starts the nickname
                    // fetch that leads to sucStart.
                    UserManager.getInstance().login(bean, new UserManager.LoginCallBack() {
                        @Override
                        public void call() {
                            getUserNickName(nickName, gender);
                        }
                    });
                    if (isAccountLogin) {
                        UserManager.getInstance().getCurrentUser().setHasPwd(true);
                    }
                    try {
                        // The progress dialog is dismissed right after UserManager.login is
                        // called, without waiting for its callback.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure() {
                    // On chat login failure the local session is ended and push is stopped before
                    // the failure toast.
                    logout();
                    showToast("登录失败，请重试");
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            // Without IM data the login is treated as failed without contacting the chat service.
            // No logout is needed because UserManager.login was never called.
            showToast("登录失败，请重试");
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Does nothing unless a user is logged in. A user without a password goes to the profile
     * screen, and the gender label is female only for "f"; anything else, including null, gives
     * male. Otherwise the main tabs open in a new task that clears the back stack. The current
     * activity is finished in both cases.
     */
    public void sucStart(String nickName, String gender){
        if (UserManager.getInstance().hasLoginUser()) {
            if (!UserManager.getInstance().getCurrentUser().isHasPwd()) {
                getContext().startActivity(UpdateUserInfoActivity.getStartIntent(getContext(),nickName,"f".equals(gender)?"女":"男",null));
            } else {
                Intent intent = new Intent(getContext(), MainTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getContext().startActivity(intent);
            }
            getContext().finish();
        }
    }

    private void logout() {
        UserManager.getInstance().logout();
        JPushInterface.stopPush(getContext().getApplicationContext());//停止推送服务(发送到后台的任务也会移除)
    }


    /**
     * sucStart is called from onFinish rather than onSuccess, so navigation does not depend on the
     * nickname list arriving.
     */
    public void getUserNickName(final String nickName, final String gender){
        new AccountTask().getUserNotes(getContext(), new AsyncTaskListener<NickNameBeanList>() {
            @Override
            public void onSuccess(NickNameBeanList bean) {
                if (bean != null && bean.getItems() != null &&bean.getItems().size()!=0) {
                    // The old rows are deleted before the insert so the table holds only the new
                    // list. An empty or null list leaves the existing rows untouched.
                    DBInstance.getInstance().deleteAllNickName();
                    DBInstance.getInstance().addAllNickName(bean.getItems());
                }

            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                sucStart(nickName,gender);
            }
        });
    }
}

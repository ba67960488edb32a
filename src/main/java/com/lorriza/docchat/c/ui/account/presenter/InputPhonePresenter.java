/*
 * Drives the phone-number step of sign-in. getAuthcode checks the number, saves it in shared
 * preferences and asks AccountTask for an auth code. If the response says a picture code is
 * needed, a PictureAuthCodeDialog opens. The typed code is compared locally with the server's
 * text: a mismatch loads a new picture through getPicAuthCode, and a match repeats the request
 * through submittAuthcode. Once no picture is needed, LoginInputAuthcodeActivity starts.
 * doInResume skips this screen entirely when a user is already logged in.
 */
package com.lorriza.docchat.c.ui.account.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.PictureAuthcode;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.account.LoginInputAuthcodeActivity;
import com.lorriza.docchat.c.ui.account.UpdateUserInfoActivity;
import com.lorriza.docchat.c.ui.base.BasePresenter;
import com.lorriza.docchat.c.ui.base.IBaseView;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.PictureAuthCodeDialog;

public class InputPhonePresenter extends BasePresenter<InputPhonePresenter.InputPhoneView> {
    /**
     * Created on the first response that needs a picture. getPicAuthCode is reached only from this
     * dialog's own submit callback, so the field is set by the time it runs.
     */
    PictureAuthCodeDialog picAuthCodeDialog;
    /**
     * Expected picture text from the latest server response. It is replaced on every refresh, so
     * the check always uses the picture currently shown.
     */
    String picText;
    /**
     * Last code reported by the dialog's inputFinish. It stays null until then, which makes
     * submitBtnClick fail the check.
     */
    String picCode;

    public InputPhonePresenter(InputPhoneView view) {
        super(view);
    }

    public void getAuthcode(final String phoneNum) {
        // A leading 0 selects the landline rules (isTelephone with the false flag) and the
        // landline tips. Any other number must pass isMobile, so a number starting with 1 takes
        // the mobile branch.
        if(phoneNum.startsWith("0")) {
            if (TextUtils.isEmpty(phoneNum)) {
                showToast(R.string.tips_telephone_null);
                return;
            }

            if (!StringUtil.isTelephone(phoneNum,false)) {
                showToast(R.string.tips_telephone_format_wrong);
                return;
            }
        }else {
            if (TextUtils.isEmpty(phoneNum)) {
                showToast(R.string.tips_phone_null);
                return;
            }

            if (!StringUtil.isMobile(phoneNum)) {
                showToast(R.string.tips_phone_format_wrong);
                return;
            }
        }

        if (!phoneNum.startsWith("0") && !StringUtil.isMobile(phoneNum)) {
            showToast(R.string.tips_phone_format_wrong);
            return;
        }

        // Saved before the request is sent, so the number is kept even if the code request fails.
        SharedPreferencesManager.getInstance().setLoginPhoneNum(phoneNum);

        AccountTask accountTask = new AccountTask();
        // false marks the first request, made before any picture code is entered; submittAuthcode
        // repeats the same call with true.
        accountTask.getAuthCode(getContext(), phoneNum, false, new AsyncTaskListener<PictureAuthcode>() {
            @Override
            public void onStart() {
                showProgressDialog(R.string.waiting);
            }

            @Override
            public void onSuccess( final PictureAuthcode bean) {
                if(bean !=null){
                    // Stored even when no picture is needed, so picText always reflects the newest
                    // response.
                    picText=bean.getPic_text();
                    if(bean.is_need_pic()){
                        //这里需要输入图片验证码
                        picAuthCodeDialog= new PictureAuthCodeDialog(getContext(),bean, new PictureAuthCodeDialog.ClickCallBack() {
                            @Override
                            public void pictureAuthCodeClick() {
                            }

                            @Override
                            public void submitBtnClick() {
                                // The comparison ignores case, so abcd matches ABCD. An empty
                                // entry or a mismatch clears the field and loads a new picture
                                // without contacting the code endpoint.
                                if (StringUtil.isNullOrEmpty(picCode) || (!picText.equalsIgnoreCase(picCode))) {
                                    ToastUtil.showToast(getContext(),"验证失败");
                                    if(picAuthCodeDialog!=null){
                                        picAuthCodeDialog.clerEditText();
                                    }
                                   getPicAuthCode();
                                    return;
                                }
                                submittAuthcode(phoneNum);
                            }

                            @Override
                            public void inputFinish(String code) {
                                picCode=code;
                            }
                        });
                        picAuthCodeDialog.setPictureUrl(bean.getPic()).show();
                    }else{
                        // The third argument is true only when the number starts with 1, so a
                        // landline starting with 0 passes false.
                        getContext().startActivity(LoginInputAuthcodeActivity
                                .getStartIntent(getContext(), phoneNum, phoneNum.startsWith("1")));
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
                // Closes the progress dialog opened in onStart.
                dismissProgressDialog();
            }
        });
    }

    private void getPicAuthCode(){
        AccountTask accountTask = new AccountTask();
        accountTask.getPicAuthcode(getContext(), new AsyncTaskListener<PictureAuthcode>() {
            @Override
            public void onSuccess(PictureAuthcode bean) {
                // Updating picText together with the image keeps the next submitBtnClick
                // comparison in step with the picture on screen.
                picText=bean.getPic_text();
                picAuthCodeDialog.setPictureUrl(bean.getPic());
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(getContext(),bean.getMsg());
            }
        });
    }

    private void submittAuthcode(final String phoneNum){
        AccountTask accountTask = new AccountTask();
        // true repeats the code request after the picture code has passed the local check.
        accountTask.getAuthCode(getContext(), phoneNum, true, new AsyncTaskListener<PictureAuthcode>() {

            @Override
            public void onStart() {
                super.onStart();
                // The confirm button is disabled while this request runs and re-enabled in
                // onFinish, so repeated taps cannot start overlapping requests.
                if(picAuthCodeDialog!=null){
                    picAuthCodeDialog.setConfirmEnable(false);
                }
            }

            @Override
            public void onSuccess(PictureAuthcode bean) {
                // If the server still wants a picture code, the dialog stays open and nothing
                // navigates. Otherwise the dialog closes and the code-entry screen opens with the
                // same arguments as the direct path.
                if(!bean.is_need_pic()){
                    picAuthCodeDialog.hideDialog();
                    getContext().startActivity(LoginInputAuthcodeActivity
                            .getStartIntent(getContext(), phoneNum, phoneNum.startsWith("1")));
                }

            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(getContext(),bean.getMsg());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if(picAuthCodeDialog!=null){
                    picAuthCodeDialog.setConfirmEnable(true);
                }
            }
        });
    }

    public void doInResume() {
        // Only a logged-in user is redirected. A user without a password goes to
        // UpdateUserInfoActivity, and a null current user falls into the MainTabActivity branch.
        if(UserManager.getInstance().hasLoginUser()) {
            if (UserManager.getInstance().getCurrentUser() != null && !UserManager.getInstance().getCurrentUser().isHasPwd()) {
                getContext().startActivity(UpdateUserInfoActivity.getStartIntent(getContext(), null, null, null));
            } else {
                Intent intent = new Intent(getContext(), MainTabActivity.class);
                // NEW_TASK with CLEAR_TASK makes MainTabActivity the root of a fresh task,
                // dropping the sign-in screens from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getContext().startActivity(intent);
            }
            // The host screen is finished in both branches, so going back does not return to phone
            // entry.
            getContext().finish();
        }
    }

    public interface InputPhoneView extends IBaseView {
        void setPhoneEt(String phone);
    }
}

/*
 * Shows the settings screen and acts on its rows. onCreate fills in the app version, plus the
 * online status when a current user with a doctor reference exists; onClick then sends each row
 * either to another screen or to a confirmation dialog. Confirming the status dialog sends the
 * opposite of the stored online flag to the server through AccountTask, and UserManager and the
 * status row change only on success. Calling the contact number needs CALL_PHONE, so the call is
 * placed either straight from the dialog or later from onRequestPermissionsResult once the
 * permission is granted. Logout clears the user, stops push and restarts MainTabActivity in a new
 * task.
 */
package com.lorriza.docchat.c.ui.setting;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonElement;
import com.hyphenate.chat.EMClient;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.account.ChangePasswordActivity;
import com.lorriza.docchat.c.ui.account.SetPasswordActivity;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.feedback.FeedBackActivity;
import com.lorriza.docchat.c.utils.PhoneUtils;
import com.lorriza.docchat.c.utils.SystemUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.CustomDialog;

public class SettingActivity extends BaseTopActivity {
    @Bind(R.id.current_version)
    TextView mVersionTextView;
    @Bind(R.id.status)
    TextView mStatusTextView;
    @Bind(R.id.status_switch)
    TextView mStatusSwitchTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.setting_title);
        setData();
    }

    /**
     * The version row formats the name returned by SystemUtil into the current-version string. The
     * status row keeps its layout default when there is no user or no doctor reference.
     */
    private void setData() {
        mVersionTextView.setText(String.format(getString(R.string.setting_current_version), SystemUtil.getVersionName(this)));
        if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getDoctorRef() != null) {
            updateOnlineView(UserManager.getInstance().getCurrentUser().getDoctorRef().isOnline());
        }
    }


    /**
     * Status is shown two ways: the label text, and the switch's selected state, which is set to
     * the same flag so the two stay in step.
     */
    private void updateOnlineView(boolean online) {
        if (online) {
            mStatusTextView.setText(getString(R.string.me_status_on));
            mStatusSwitchTextView.setSelected(true);
        } else {
            mStatusTextView.setText(getString(R.string.me_status_off));
            mStatusSwitchTextView.setSelected(false);
        }
    }

    @OnClick({R.id.status_switch, R.id.contact_call_us, R.id.contact_us, R.id.logout, R.id.tv_set_change_pwd, R.id.set_private,
            R.id.auto_offline, R.id.bind_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            // Asks to move to the opposite of the stored status. For example, a stored online=true
            // shows the offline prompt, and confirming it sends false.
            case R.id.status_switch:
                if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getDoctorRef() != null) {
                    showSwitchOnlineDialog(!UserManager.getInstance().getCurrentUser().getDoctorRef().isOnline());
                }
                break;
            case R.id.bind_layout:
                Intent intent = new Intent(mActivity, AccountBindActivity.class);
                startActivity(intent);
                break;
            case R.id.contact_us:
                intent = new Intent(mActivity, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.contact_call_us:
                showCallUsDialog();
                break;
            case R.id.logout:
                showLogoutDialog();
                break;
            // isHasPwd picks the screen: users who already have a password go to change it, the
            // rest go to set one. Nothing opens when no user is logged in.
            case R.id.tv_set_change_pwd:
                if (UserManager.getInstance().getCurrentUser() != null) {
                    if (UserManager.getInstance().getCurrentUser().isHasPwd()) {
                        intent = new Intent(this, ChangePasswordActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(this, SetPasswordActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.set_private:
                intent = new Intent(this, privatySetting.class);
                startActivity(intent);
                break;
            case R.id.auto_offline:
                intent = new Intent(this, AutoOffLineActivity.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * Falls back to a fixed number when the user's contactUs is null or empty.
     */
    private void showCallUsDialog() {
        if (UserManager.getInstance().getCurrentUser() != null) {
            final String contactUs;
            if (TextUtils.isEmpty(UserManager.getInstance().getCurrentUser().getContactUs())) {
                contactUs = "010-00000000";
            } else {
                contactUs = UserManager.getInstance().getCurrentUser().getContactUs();
            }
            new CustomDialog(mActivity).setMessage(contactUs)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null && mActivity != null) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .setPositiveButton(R.string.call_contact, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Without CALL_PHONE this only requests the permission with code 1,
                            // and the call itself happens in onRequestPermissionsResult. With the
                            // permission, the number is dialed at once.
                            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, 1);
                            } else {
                                new PhoneUtils().CallNativePhone(new PhoneUtils().onlyNum(contactUs));
                            }

                        }
                    }).show();
        }
    }

    /**
     * online is the requested new state. It picks the dialog message and is the value sent on
     * confirm; the cancel button has no listener here.
     */
    private void showSwitchOnlineDialog(final boolean online) {
        new CustomDialog(mActivity).setMessage(online ? getString(R.string.main_online_tips)
                : getString(R.string.main_offline_tips))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switchOnline(online);
                    }
                }).setPositiveButtonColor(getResources().getColor(R.color.text_blue))
                .setNegativeButton(R.string.cancel, null)
                .setNegativeButtonColor(getResources().getColor(R.color.black))
                .show();
    }


    /**
     * The progress dialog is created up front so onStart and onFinish share it, and it is set so
     * touching outside does not dismiss it.
     */
    private void switchOnline(final boolean online) {
        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        new AccountTask().switchOnline(mActivity, UserManager.getInstance().getDoctorId(), online, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
                progressDialog.setMessage(getString(R.string.main_switch_online_waiting));
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(JsonElement bean) {
                // Local state and the status row change only after the server confirms, so a
                // failed request leaves the old status in place.
                UserManager.getInstance().updateOnlineStatus(online);
                updateOnlineView(online);
                if (online) {
                    ToastUtil.showToast(mActivity, R.string.main_online_success);
                } else {
                    ToastUtil.showToast(mActivity, R.string.main_offline_success);
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // A failure shows the server's message and leaves the local status untouched.
                ToastUtil.showToast(mActivity, bean.getMsg());
            }

            @Override
            public void onFinish() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    private void showLogoutDialog() {
        new CustomDialog(mActivity).setMessage(getLogoutString())
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Clears the session in UserManager and stops push, then opens MainTabActivity with NEW_TASK
     * and CLEAR_TASK so the whole back stack, this screen included, is dropped.
     */
    private void logout() {
        UserManager.getInstance().logout();
        JPushInterface.stopPush(getApplicationContext());
        try {
            Intent intent = new Intent(getApplicationContext(), MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Supplies the confirmation text that showLogoutDialog displays.
     */
    public String getLogoutString() {
        return getString(R.string.me_logout_tips);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. The call is placed only when the first permission in
        // the result is CALL_PHONE and it was granted, and it uses the current user's contactUs,
        // read again here.
        if (permissions != null && permissions.length != 0) {
            if (permissions.length > 0) {
                if (Manifest.permission.CALL_PHONE.equals(permissions[0])
                        && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (UserManager.getInstance().getCurrentUser() == null) {
                        return;
                    }
                    new PhoneUtils().CallNativePhone(new PhoneUtils().onlyNum(UserManager.getInstance().getCurrentUser().getContactUs()));
                }
            }
            try {
                EMClient.getInstance().chatManager().importMessages(null);
            } catch (Exception e) {

            }
        }
    }
}

/*
 * Runs the flow for placing a consultation call to a doctor from a given activity. `call` first
 * needs a device identifier from `getTerminalId`, then fetches the doctor's price. A free doctor
 * is called directly; otherwise the price goes into a confirm dialog whose accept button starts
 * the call. The call request is always sent with type "call_both". Success saves the order id and
 * opens the waiting screen, and failure shows a dialog chosen by error code. Each time the request
 * finishes, callback numbers not yet stored are added to the contacts and to the comma-separated
 * list kept in shared preferences.
 */
package com.lorriza.docchat.c.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CallPrice;
import com.lorriza.docchat.c.bean.DocVoip;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.doctor.CallDoctorWaitActivity;
import com.lorriza.docchat.c.ui.wallet.RechargeActivity;
import com.lorriza.docchat.c.utils.DeviceInfo;
import com.lorriza.docchat.c.utils.NumberUtils;
import com.lorriza.docchat.c.utils.PhoneUtils;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class CallDoctor {
    /**
     * Host used for every toast, dialog, permission request and activity start in this class.
     */
    private Activity mActivity;

    public CallDoctor(Activity activity) {
        mActivity = activity;
    }

    /**
     * Any Android permission request runs asynchronously. When READ_PHONE_STATE is not yet
     * granted, `getTerminalId` returns an empty string, so this tap only shows the error toast,
     * and the user must tap again once the permission is granted.
     */
    public void call(final String calleeid, final Context context){
        String terminalId = getTerminalId(mActivity);
        if (TextUtils.isEmpty(terminalId)) {
            ToastUtil.showToast(mActivity, R.string.call_doctor_error_device_abnormal);
        } else {
            checkCallPrice(calleeid);
        }
    }

    /**
     * 获取咨询费用
     * @param calleeId 医生userid
     */
    private void checkCallPrice(final String calleeId) {
        // One dialog is shared by the whole request: it is shown in onStart and dismissed in
        // onFinish, so it closes on both success and failure.
        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        new AccountTask().getCalleePrice(mActivity, calleeId, new AsyncTaskListener<CallPrice>() {
            @Override
            public void onStart() {
                progressDialog.setMessage(mActivity.getString(R.string.loading));
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(CallPrice bean) {
                if (bean != null) {
                    // When both the opening fee and the per-minute fee are 0, the doctor is free,
                    // so the confirm dialog is skipped and the call starts at once.
                    if (bean.getInitiatePayment() == 0 && bean.getPaymentPerMin() == 0) {
                        //一般电话
                        startCallDoctor(calleeId,
                                getTerminalId(mActivity), "call_both");
                        return;
                    }

                    String doctorInfoPriceDetail;

                    // Only a discount strictly between 0 and 1 is shown, scaled by 10. For
                    // example, 0.8 is passed to the discount text as 8. A value of 0 or 1 falls
                    // back to the plain fee label.
                    if (bean.getDiscount() < 1 && bean.getDiscount() > 0) {
                        doctorInfoPriceDetail = String.format(mActivity.getResources().getString(R.string.doctor_info_price_discont), NumberUtils.format(bean.getDiscount() * 10));
                    } else {
                        doctorInfoPriceDetail = "咨询费用:";
                    }

                    // Adds the included minutes, the opening fee and the per-minute fee to the
                    // prefix chosen above.
                    doctorInfoPriceDetail += String.format(mActivity.getResources().getString(R.string.doctor_info_price_detail), bean.getCustomerInitiateTime(),NumberUtils.format(bean.getInitiatePayment()),NumberUtils.format(bean.getPaymentPerMin()));

                    callDialog(calleeId, bean, doctorInfoPriceDetail);
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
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

    /**
     * 点击拨打显示dialog
     * @param calleeId 医生userid
     */
    private void callDialog(final String calleeId, CallPrice bean, final String price) {
        new CustomDialog(mActivity).setTitle(mActivity.getString(R.string.doctor_info_price_title)).setMessage(price).setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.doctor_info_call_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startCallDoctor(calleeId, getTerminalId(mActivity),"call_both");
                    }
                }).show();
    }

    /**
     * 接口第一次拨打
     * @param calleeID 医生userid
     */
    public void startCallDoctor(final String calleeID) {
        // 获取设备识别码
        String terminalId = getTerminalId(mActivity);
        // Entry point for callers outside this class; it skips the price check and dialog.
        startCallDoctor(calleeID, terminalId, "call_both");
    }

    /**
     * 接口重复拨打
     * @param calleeID 医生userid
     * @param terminalId 设备识别码
     * @param type 拨打方式（如voip、call_both）
     */
    private void startCallDoctor(final String calleeID, String terminalId, final String type) {
        // Every caller in this class passes "call_both", so the `"voip"` branches below are never
        // taken from here.
        new AccountTask().callDoctor(mActivity, calleeID, type, terminalId, new AsyncTaskListener<DocVoip>() {

            @Override
            public void onSuccess(DocVoip bean) {
                if (bean != null) {
                    // Stores the server's order id in shared preferences before the waiting screen
                    // opens, so that it can be read from there.
                    SharedPreferencesManager.getInstance().setCallOrderId(bean.getOrderId());
                    if (!"voip".equals(type)) {
                        // Sets the shared `APIConstant.CALL_OUT` flag just before opening the
                        // waiting activity.
                        APIConstant.CALL_OUT = true;
                        mActivity.startActivity(new Intent(mActivity, CallDoctorWaitActivity.class));
                    }
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showErrorDialog(bean, calleeID);
            }

            // onFinish runs after both success and failure, so the contact sync below is attempted
            // even when the call request fails.
            @Override
            public void onFinish() {
                super.onFinish();
                if ("call_both".equals(type)) {
                    // The permission request does not block. On the first run, `getZly400` may
                    // therefore fail without permission, and the try block discards that failure;
                    // a later finished call retries it.
                    if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_CONTACTS}, 1);
                    }
                    try {
                        getZly400(mActivity);// 回拨号码添加到通讯录
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * 拨打失败时处理弹窗
     * @param bean 失败信息
     * @param calleeId 医生userid
     */
    @SuppressWarnings("deprecation")
    private void showErrorDialog(FailureBean bean, final String calleeId) {
        CustomDialog dialog = null;
        // The dialog is chosen by the failure code. Insufficient funds and arrears share one
        // dialog that offers recharge, and a VoIP-offline doctor is offered a retry as a normal
        // "call_both" call. Any other code gets a plain message with an OK button.
        switch (bean.getCode()) {
            case FailureBean.ERROR_CALLDOC_DCN_NULL:
                dialog = new CustomDialog(mActivity).setTitle(mActivity.getString(R.string.call_num_none_title)).setMessage(bean.getMsg());
                dialog.setNeutralButton(R.string.ok, null);
                break;
            case FailureBean.ERROR_CALLDOC_DOC_OFFLINE:
                dialog = new CustomDialog(mActivity)
                        .setTitle(mActivity.getString(R.string.doctor_info_offline))
                        .setMessage(bean.getMsg())
                        .setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setMessageCenter(true);
                dialog.show();
                break;
            case FailureBean.ERROR_CALLDOC_DOC_BUSY:
                dialog = new CustomDialog(mActivity).setMessage(bean.getMsg());
                dialog.setNeutralButton(R.string.ok, null);
                break;
            case FailureBean.ERROR_CALLDOC_INSUFFICIENT_FUNDS:
            case FailureBean.ERROR_CALLDOC_ARREARAGE:
                //  余额不足
                dialog = new CustomDialog(mActivity).setTitle(mActivity.getString(R.string.call_doctor_title_recharge)).setMessage(bean.getMsg());
                dialog.setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.recharge, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.startActivity(new Intent(mActivity, RechargeActivity.class));
                    }
                });
                break;
            case FailureBean.ERROR_DOCTOR_VOIPOFFLINE:
                dialog = new CustomDialog(mActivity).setMessage(bean.getMsg())
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.normal_phone, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startCallDoctor(calleeId, getTerminalId(mActivity),"call_both");
                            }
                        }).setMessageCenter(true);
                dialog.show();
                break;
            default:
                dialog = new CustomDialog(mActivity).setMessage(bean.getMsg());
                dialog.setNeutralButton(R.string.ok, null);
                break;
        }
        if (dialog == null) {
            ToastUtil.showToast(mActivity, bean.getMsg());
        } else {
            // Dialogs must be closed with a button, not by tapping outside them.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * 获取设备识别码，无权限时申请权限并返回空串
     */
    @SuppressWarnings("MissingPermission")
    private String getTerminalId(Context context){
        String deviceId = "";
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            try {
                deviceId = DeviceInfo.getDeviceId(context);
                if(TextUtils.isEmpty(deviceId)) {
                    deviceId = DeviceInfo.getMac(context);
                }
                if(TextUtils.isEmpty(deviceId)) {
                    deviceId = DeviceInfo.getSerialNo();
                }
            } catch (Exception e) {
                deviceId = "";
            }
        }
        return deviceId;
    }

    /**
     * 市透号码储存通讯录，并保存在SharePreferences
     */
    private void getZly400(Context context){
        // A user without system info or callback phones throws NullPointerException in the chain
        // below. That leaves `phoneNumber1` null, so `getUnSameArr` returns null and nothing is
        // written.
        if (context != null) {
            String[] phoneNumber1 = null;
            try {
                phoneNumber1 = UserManager.getInstance().getCurrentUser().getSys_info_400().getCallbackPhones();
            } catch (NullPointerException e) {
            }
            String strNums = SharedPreferencesManager.getInstance().getCallBackPhones();
            String[] phoneNumber2 = new PhoneUtils().String2Array(strNums);
            // Keeps only the server numbers that are not already in the stored comma-separated
            // list, so each number is added to the contacts only once.
            String[] phoneNumber3 = getUnSameArr(phoneNumber2, phoneNumber1);
            if (phoneNumber3 != null && phoneNumber3.length > 0) {
                try {
                    // When adding the contact fails, the method returns before saving. The stored
                    // list stays unchanged and the same numbers are tried again next time.
                    new PhoneUtils().AddContact(context, "24热线", phoneNumber3);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // Joins the new numbers onto the stored list, adding a comma only if the list so
                // far is not blank. For example, stored "a" plus new {"b","c"} gives "a,b,c", and
                // an empty store plus {"b"} gives "b".
                StringBuffer sb = new StringBuffer(strNums);
                for (int i = 0; i < phoneNumber3.length; i++) {
                    if (!"".equals(sb.toString().trim())) {
                        sb.append("," + phoneNumber3[i]);
                    } else {
                        sb.append(phoneNumber3[i]);
                    }
                }
                strNums = sb.toString();
                SharedPreferencesManager.getInstance().setCallBackPhones(strNums);
            }
        }
    }

    /**
     * 比较电话号码，返回一个不同的数组
     * @return arr2中非空且arr1中没有的号码组成的新数组；arr1或arr2为空时返回null
     */
    private String[] getUnSameArr(String[] arr1, String[] arr2){
        // Trace with arr1 {"a","b"} and arr2 {"b","c",""}. "b" matches arr1[1] and breaks. "c"
        // reaches the last index of arr1 without a match, so it is added. "" breaks at j=0. The
        // result is {"c"}.
        if (arr1 != null && arr2 != null && arr2.length != 0) {
            List<String> list = new ArrayList<>();

            for(int i=0; i < arr2.length; i++) {
                int j;
                for(j=0; j < arr1.length; ++j) {
                    if(TextUtils.isEmpty(arr2[i])) {
                        break;
                    }
                    if(arr2[i].equals(arr1[j])) {
                        break;
                    }
                    // An item is added only when the inner loop reaches the last element of arr1
                    // without breaking, meaning the item matched none of arr1.
                    if(j == arr1.length - 1) {
                        list.add(arr2[i]);
                    }
                }
            }

            return list.toArray(new String[0]);
        } else {
            return null;
        }
    }
}

/*
 * Tracks phone calls that the app itself dialled, so it can record each call and then prompt an
 * evaluation of the doctor. On an outgoing-call broadcast it creates a call record and a start
 * time, but only when APIConstant marks a pending in-app dial with a number. Phone-state
 * broadcasts only set the RINGING and OFFHOOK flags in APIConstant. When the phone goes idle, the
 * combination of those flags and CALL_OUT decides the outcome; a completed outgoing call is saved
 * with its duration, and after a configured delay the comment order is fetched and
 * EvalDoctorActivity is opened. All state lives in static fields, so it carries over between
 * separate broadcasts.
 */
package com.lorriza.docchat.c.ui.evaluate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lorriza.docchat.c.bean.CallBean;
import com.lorriza.docchat.c.bean.CommentOrder;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.DBInstance;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;

public class PhoneStatReceiver extends BroadcastReceiver {

    /**
     * Kept static so a call begun in one broadcast can be finished in a later one, even on another
     * receiver instance.
     */
    private static CallBean callBean;
    /**
     * Set in milliseconds when the outgoing call starts; the duration is measured from it, so it
     * includes the time spent ringing before the call was answered.
     */
    private static long startTime = 0L;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // 拨打电话之前调用
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            intent.getExtras();
            if (APIConstant.callByDial) {
                if(!TextUtils.isEmpty(APIConstant.callByDialPhoneNum)) {
                    // The dial flag is cleared at once, so a later outgoing call is recorded only
                    // if the app sets the flag again.
                    APIConstant.callByDial = false;
                    callBean = new CallBean();
                    callBean.setCusType(1);
                    callBean.setNativeType(2);
                    startTime = System.currentTimeMillis();
                    callBean.setCreatedAt(startTime);
                    callBean.setNativeNum(APIConstant.callByDialPhoneNum);
                    callBean.setNativeName("" + APIConstant.callByDialPhoneName);
                }
            }
        }

        // 电话状态变化
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            // The call state is read from TelephonyManager, not from the broadcast's extras.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            intent.getExtras();
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // At idle each flag combination is a different ending: nothing happened, an
                    // outgoing call hung up, an incoming call hung up, a call without CALL_OUT, or
                    // an app call that gets recorded.
                    if (!APIConstant.CALL_STATE_OFFHOOK && !APIConstant.CALL_STATE_RINGING) {
                        //初始状态，无来电，无拨打
                    } else if (APIConstant.CALL_STATE_OFFHOOK && !APIConstant.CALL_STATE_RINGING) {
                        APIConstant.CALL_STATE_OFFHOOK=false;
                        APIConstant.CALL_STATE_RINGING=false;
                        APIConstant.CALL_OUT=false;
                        //拨打电话挂断
                    } else if (!APIConstant.CALL_STATE_OFFHOOK && APIConstant.CALL_STATE_RINGING) {
                        APIConstant.CALL_STATE_OFFHOOK=false;
                        APIConstant.CALL_STATE_RINGING=false;
                        APIConstant.CALL_OUT=false;
                        //来电挂断
                    } else if (APIConstant.CALL_STATE_OFFHOOK && APIConstant.CALL_STATE_RINGING && !APIConstant.CALL_OUT) {
                        //通话过之后 来电状态 未处理
                        APIConstant.CALL_STATE_OFFHOOK=false;
                        APIConstant.CALL_STATE_RINGING=false;

                    } else if (APIConstant.CALL_STATE_OFFHOOK && APIConstant.CALL_OUT&& APIConstant.CALL_STATE_RINGING) {
                        // Only this branch, with offhook, ringing and call-out all set, records
                        // the call and schedules the evaluation screen.
                        APIConstant.CALL_STATE_OFFHOOK=false;
                        APIConstant.CALL_OUT=false;
                        APIConstant.CALL_STATE_RINGING=false;
                        // The call is saved only if a record exists and its number still equals
                        // the dialled number; for example, a start at 10:00:00.000 and an idle at
                        // 10:01:05.900 give 65900 ms, stored as 65 s because integer division
                        // truncates.
                        if(callBean!=null&&APIConstant.callByDialPhoneNum.equals(callBean.getNativeNum())){
                            long endtime = System.currentTimeMillis();
                            int duration=(int) ((endtime-startTime)/1000);
                            callBean.setNativeDuration(duration);
                            DBInstance.getInstance().addCallBean(callBean);
                        }
                        // Resetting the dial fields and the record means the next call is tracked
                        // only after a new dial sets them again.
                        APIConstant.callByDialPhoneNum="";
                        APIConstant.callByDialPhoneName="";
                        callBean=null;
                        //去评价医生页面
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The Handler is tied to the looper of the thread running
                                // onReceive, and the delay comes from getCommentDelay in
                                // preferences.
                                GotoCommentOrder(context);
                            }
                        }, SharedPreferencesManager.getInstance().getCommentDelay());
                    }else{
                        // In any other combination the offhook and ringing flags are cleared,
                        // except while CALL_OUT is set, so an outgoing call keeps its state until
                        // a later idle.
                        if(!APIConstant.CALL_OUT){
                            APIConstant.CALL_STATE_OFFHOOK=false;
                            APIConstant.CALL_STATE_RINGING=false;
                        }

                    }
                    break;
                // Ringing and offhook only raise flags; all decisions wait for the idle state.
                case TelephonyManager.CALL_STATE_RINGING:
                    //来电中
                    APIConstant.CALL_STATE_RINGING=true;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //接通
                    APIConstant.CALL_STATE_OFFHOOK=true;
                    break;
            }

        }

    }

    /**
     * 去评价页面
     * @param context
     */
    private void GotoCommentOrder(final Context context){
        // Looks up the comment order for the current user and the call order id stored in
        // preferences; the evaluation screen opens only when the result is non-null, the context
        // is non-null and the order's time is above zero, and a failure falls back to the
        // listener's default handling.
        AccountTask task=new AccountTask();
        task.getCommentOrder(context, UserManager.getInstance().getUserId(), SharedPreferencesManager.getInstance().getCallOrderId(), new AsyncTaskListener<CommentOrder>() {
            @Override
            public void onSuccess(CommentOrder bean) {
                if(bean!=null&&null!=context&&bean.getTime()>0)
                    context.startActivity(EvalDoctorActivity.getStartIntent(context,bean));
            }
            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }
        });
    }


    /**
     * Writes each key on its own line as "\nkey:K, value:V". The JPush notification id is read as
     * an int, the connection-change flag as a boolean and every other key with getString, so a
     * bundle holding only the notification id 3 gives "\nkey:" + that key + ", value:3".
     */
    public static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}

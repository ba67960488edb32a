package com.lorriza.docchat.c.task;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncHttpListener;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.http.HttpHelper;

public class DoctorTask {
    /**
     * 查找医生信息
     * @param context
     * @param docChatNum
     * @param taskListener
     */
    public  void getDoctorInfoByDCN(Context context,String docChatNum, AsyncTaskListener<User> taskListener){
        RequestParams requestParams = new RequestParams();
        requestParams.put("docChatNum",docChatNum);

        HttpHelper.get(context, APIConstant.DOCTOR_INFOBYDCN, requestParams,
                new AsyncHttpListener(context, User.class, taskListener));
    }
}

package com.lorriza.docchat.c.task;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncHttpListener;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.http.HttpHelper;

import java.lang.reflect.ParameterizedType;

public class DoctorTask {
    /**
     * 查找医生信息
     * @param context
     * @param docChatNum
     * @param taskListener
     */
    public <T> void getDoctorInfoByDCN(Context context,String docChatNum, AsyncTaskListener<T> taskListener){
        RequestParams requestParams = new RequestParams();
        requestParams.put("docChatNum",docChatNum);

        HttpHelper.get(context, APIConstant.DOCTOR_INFOBYDCN, requestParams,
                // Parsed into the type the caller's listener names (User, or Doctor for ExclusiveDoctorActivity).
                new AsyncHttpListener(context, ((ParameterizedType) taskListener.getClass().getGenericSuperclass()).getActualTypeArguments()[0], taskListener));
    }
}

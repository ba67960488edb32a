/*
 * Wraps the app's basic-data HTTP calls. Each method builds its query parameters or JSON body and
 * picks an endpoint from APIConstant. It then hands HttpHelper an AsyncHttpListener built from the
 * caller's AsyncTaskListener and the type the result should take. No state is kept between calls,
 * and results come back only through the listener.
 */
package com.lorriza.docchat.c.task;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.lorriza.docchat.c.bean.Banner;
import com.lorriza.docchat.c.bean.CdnInfo;
import com.lorriza.docchat.c.bean.Upgrade;
import com.lorriza.docchat.c.bean.Zlyfzz;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncHttpListener;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.http.HttpHelper;

/**
 * 基本数据
 */
public class BaseInfoTask {

    /**
     * The anonymous TypeToken subclass captures CdnInfo as a reflective Type. The annotation
     * silences the unchecked warning from passing it to the raw AsyncHttpListener.
     */
    @SuppressWarnings("unchecked")
    public void getCdnInfo(Context context, AsyncTaskListener<CdnInfo> taskListener){
        HttpHelper.get(context, APIConstant.GET_CDN_URL, null,
                new AsyncHttpListener(context, new TypeToken<CdnInfo>() {
                }.getType(), taskListener));
    }

    public void getUpgrade(Context context, AsyncTaskListener<Upgrade> taskListener){
        HttpHelper.get(context, APIConstant.UPGRADE_URL, null,
                new AsyncHttpListener(context, Upgrade.class, taskListener));
    }

    /**
     * Uses the same endpoint as getZLY4002, but this variant leaves the result as an untyped
     * JsonElement.
     */
    public void getZLY400(Context context, AsyncTaskListener<JsonElement> taskListener) {
        HttpHelper.get(context, APIConstant.GET_ZLY400, null,
                new AsyncHttpListener(context, JsonElement.class, taskListener));
    }

    /**
     * Reads GET_ZLY400 again, but asks for a Zlyfzz object instead of raw JSON.
     */
    public void getZLY4002(Context context, AsyncTaskListener<Zlyfzz> taskListener) {
        HttpHelper.get(context, APIConstant.GET_ZLY400, null,
                new AsyncHttpListener(context, Zlyfzz.class, taskListener));
    }

    /**
     * Sends userId and jPushId as a JSON object string in a PUT body rather than as query
     * parameters.
     */
    public void bindJPush(Context context, String userId, String jPushId, AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("jPushId", jPushId);

        HttpHelper.put(context, APIConstant.BIND_JPUSH, jsonObject.toString(),
                new AsyncHttpListener(context, JsonElement.class, taskListener));
    }


    public  void getBanner(Context context, long lastupdate, AsyncTaskListener<Banner> taskListener){
        RequestParams params = new RequestParams();
        // The value is sent under the key lastUpdate with a capital U, so renaming the method
        // argument does not change the request.
        params.put("lastUpdate", lastupdate);

        HttpHelper.get(context, APIConstant.GET_BANNER, params,new AsyncHttpListener(context, Banner.class, taskListener));
    }
}

// Stand-in for the Qiniu upload SDK's JSONObjectRet: the callback of an upload, answered with the
// stored file's {"key":..., "hash":...}.
package com.qiniu.auth;

import com.qiniu.utils.QiniuException;

import org.json.JSONObject;

public abstract class JSONObjectRet {
    public abstract void onSuccess(JSONObject obj);

    public abstract void onFailure(QiniuException ex);

    public void onProcess(long current, long total) {
    }
}

// Stand-in for the Qiniu short-video SDK's PLShortVideoUploader: stores the video on this machine
// through com.qiniu.io.IO (key = hash of the bytes) and answers, on the main thread, with the JSON
// text {"key":..., "hash":...}, or with the failure's code and message.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;

import org.json.JSONObject;

import java.io.File;

public class PLShortVideoUploader {
    private final PLUploadSetting mSetting;
    private PLUploadProgressListener mProgressListener;
    private PLUploadResultListener mResultListener;

    /**
     * The setting is kept but never read, and the context is ignored; the real uploader takes its
     * upload options from the setting.
     */
    public PLShortVideoUploader(Context context, PLUploadSetting setting) {
        mSetting = setting;
    }

    public void setUploadProgressListener(PLUploadProgressListener listener) {
        mProgressListener = listener;
    }

    public void setUploadResultListener(PLUploadResultListener listener) {
        mResultListener = listener;
    }

    public void startUpload(final String filePath, String token) {
        IO.putFile(token, IO.UNDEFINED_KEY, filePath == null ? null : new File(filePath), new PutExtra(), new JSONObjectRet() {
            @Override
            public void onProcess(long current, long total) {
                if (mProgressListener != null) {
                    // This fires once with 1.0 after the copy, where the real uploader reports
                    // fractions as the upload goes.
                    mProgressListener.onUploadProgress(filePath, total == 0 ? 1 : (double) current / total);
                }
            }

            @Override
            public void onSuccess(JSONObject obj) {
                if (mResultListener != null) {
                    mResultListener.onUploadVideoSuccess(obj.toString());
                }
            }

            @Override
            public void onFailure(QiniuException ex) {
                if (mResultListener != null) {
                    mResultListener.onUploadVideoFailed(ex.code(), ex.getMessage());
                }
            }
        });
    }
}

// Stand-in for the Qiniu short-video SDK's PLUploadResultListener: the end of a video upload.
package com.qiniu.pili.droid.shortvideo;

public interface PLUploadResultListener {
    void onUploadVideoSuccess(String result);

    void onUploadVideoFailed(int code, String msg);
}

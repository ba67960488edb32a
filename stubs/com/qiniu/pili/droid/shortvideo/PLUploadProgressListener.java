// Stand-in for the Qiniu short-video SDK's PLUploadProgressListener: upload progress, 0 to 1.
package com.qiniu.pili.droid.shortvideo;

public interface PLUploadProgressListener {
    void onUploadProgress(String filePath, double progress);
}

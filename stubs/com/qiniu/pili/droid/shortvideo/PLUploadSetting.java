// Stand-in for the Qiniu short-video SDK's PLUploadSetting: upload settings, kept as set.
package com.qiniu.pili.droid.shortvideo;

public class PLUploadSetting {
    private int mConnectTimeout;
    private boolean mHttpsEnabled;

    public PLUploadSetting setConnectTimeout(int timeoutMs) {
        mConnectTimeout = timeoutMs;
        return this;
    }

    public PLUploadSetting setHttpsEnabled(boolean enabled) {
        mHttpsEnabled = enabled;
        return this;
    }
}

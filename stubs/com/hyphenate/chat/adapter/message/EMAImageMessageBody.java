// Stand-in for the Hyphenate chat SDK's EMAImageMessageBody: the raw image body (local path and
// remote URL) an EMImageMessageBody is built from.
package com.hyphenate.chat.adapter.message;

public class EMAImageMessageBody {
    private final String mLocalPath;
    private final String mRemotePath;

    public EMAImageMessageBody(String localPath, String remotePath) {
        mLocalPath = localPath;
        mRemotePath = remotePath;
    }

    public String localPath() {
        return mLocalPath;
    }

    public String remotePath() {
        return mRemotePath;
    }
}

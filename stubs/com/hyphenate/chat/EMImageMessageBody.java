// Stand-in for the Hyphenate chat SDK's EMImageMessageBody: a picture message's file, URLs and size.
// Unset text fields read as "".
package com.hyphenate.chat;

import android.graphics.BitmapFactory;

import com.hyphenate.chat.adapter.message.EMAImageMessageBody;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private String mLocalUrl = "";
    private String mRemoteUrl = "";
    private String mThumbnailUrl = "";
    private String mFileName = "";
    private String mSecret = "";
    private int mWidth;
    private int mHeight;

    /** A picture to send from this machine; its size is read from the file. */
    public EMImageMessageBody(File imageFile) {
        mLocalUrl = imageFile.getAbsolutePath();
        mFileName = imageFile.getName();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mLocalUrl, options);
        mWidth = Math.max(options.outWidth, 0);
        mHeight = Math.max(options.outHeight, 0);
    }

    public EMImageMessageBody(EMAImageMessageBody body) {
        // Only the two paths are copied, so size, thumbnail, file name and secret stay zero or
        // empty; the SDK's body reads all of these from the one it wraps.
        mLocalUrl = orEmpty(body.localPath());
        mRemoteUrl = orEmpty(body.remotePath());
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public String getLocalUrl() {
        return mLocalUrl;
    }

    public String getRemoteUrl() {
        return mRemoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        mRemoteUrl = orEmpty(remoteUrl);
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        mThumbnailUrl = orEmpty(thumbnailUrl);
    }

    public void setFileName(String fileName) {
        mFileName = orEmpty(fileName);
    }

    public void setSecret(String secret) {
        mSecret = orEmpty(secret);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return "image:" + (mLocalUrl.length() > 0 ? mLocalUrl : mRemoteUrl);
    }
}

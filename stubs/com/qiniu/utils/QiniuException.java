// Stand-in for the Qiniu upload SDK's QiniuException: why an upload failed, with a status code.
package com.qiniu.utils;

public class QiniuException extends Exception {
    public static final int FILE_NOT_FOUND = -2;

    private final int mCode;

    public QiniuException(int code, String reason) {
        super(reason);
        mCode = code;
    }

    public static QiniuException fileNotFound(String desc) {
        return new QiniuException(FILE_NOT_FOUND, "file not found: " + desc);
    }

    public int code() {
        return mCode;
    }
}

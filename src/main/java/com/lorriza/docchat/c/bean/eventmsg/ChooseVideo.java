/*
 * Plain event holding a video path and a Bitmap. It is not Serializable, so it can only be passed
 * around in memory.
 */
package com.lorriza.docchat.c.bean.eventmsg;

import android.graphics.Bitmap;

/**
 * Posted when a video was chosen for a moment: its file and first frame.
 */
public class ChooseVideo {
    private String path;
    private Bitmap bitmap;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

// Stand-in for the GSYVideoPlayer library's OrientationUtils (com.shuyu.gsyvideoplayer.utils): it
// watches no sensor; backToProtVideo puts an activity that was turned to landscape back to portrait.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class OrientationUtils {

    private Activity activity;

    /**
     * The player is ignored here; GSYVideoPlayer's OrientationUtils keeps it to turn it with the
     * screen.
     */
    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
        this.activity = activity;
    }

    /** Would switch the sensor watching on or off; none is watched here. */
    public void setEnable(boolean enable) {
    }

    public void backToProtVideo() {
        if (activity != null && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void releaseListener() {
        activity = null;
    }
}

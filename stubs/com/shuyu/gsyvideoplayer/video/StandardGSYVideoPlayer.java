// Stand-in for the GSYVideoPlayer library's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer.video):
// the plain player of GSYVideoPlayer (no decoding, no controls, no full-window mode).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Leaves a full-window player if one is shown; none ever is here, so false. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}

/*
 * Subclasses the standard GSY player only to hook onBufferingUpdate. The player's own handling
 * runs first through super, and only then is the optional CallBack told.
 */
package com.lorriza.docchat.c.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Video player without the player's own controls: the screen draws its own play button and
 * progress bar and asks the player for its state. The screen is told through {@link CallBack}
 * when buffering has got on, which is when the video's length is known.
 */
public class EmptyControlVideo extends StandardGSYVideoPlayer {

    private CallBack mCallBack;

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        // The percent is not passed along, so the screen reads whatever it needs from the player
        // itself. When no callback is set, updates are simply not forwarded.
        if (mCallBack != null) {
            mCallBack.onBufferingUpdate();
        }
    }

    public interface CallBack {
        void onBufferingUpdate();
    }
}

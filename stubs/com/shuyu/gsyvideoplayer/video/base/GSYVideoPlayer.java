// Stand-in for the GSYVideoPlayer library's base player view (com.shuyu.gsyvideoplayer.video.base):
// a plain black view with no decoding. It keeps the player states by the clock: setUp takes the
// video, startPlayLogic "plays" it (state 7, error, when there is no path or the local file is
// missing; the length of a local file is read from its metadata, a URL's stays 0, unknown), the
// position runs with the clock until the length is reached (state 6, complete, or from the start
// again when looping); onVideoPause / onVideoResume / release as named. States: 0 normal,
// 2 playing, 5 paused, 6 complete, 7 error. There is no full-window player here.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;

public class GSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private String url;
    private boolean looping;
    private int state = CURRENT_STATE_NORMAL;
    private int duration;
    /** Position when not playing; while playing, the clock time the position 0 was at. */
    private long positionMs;
    private long playStartedAt;

    public GSYVideoPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** Takes the video (a local path or a URL); the player goes back to state 0. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        state = CURRENT_STATE_NORMAL;
        positionMs = 0;
        duration = 0;
        return true;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** Plays from the start. */
    public void startPlayLogic() {
        // The state goes straight to 2 without the preparing state 1 of GSYVideoPlayer, which
        // prepares the media asynchronously first, so a URL that cannot be reached still counts as
        // playing here.
        if (TextUtils.isEmpty(url) || (!url.startsWith("http") && !new File(url).isFile())) {
            state = CURRENT_STATE_ERROR;
            positionMs = 0;
            return;
        }
        duration = url.startsWith("http") ? 0 : readDuration(url);
        positionMs = 0;
        playStartedAt = SystemClock.uptimeMillis();
        state = CURRENT_STATE_PLAYING;
        onBufferingUpdate(100);
    }

    /** Called when buffering has got on, here once the video's length is known (percent 100). */
    public void onBufferingUpdate(int percent) {
    }

    public int getCurrentState() {
        advance();
        return state;
    }

    /** Length in ms; 0 when unknown. */
    public int getDuration() {
        return duration;
    }

    public int getCurrentPositionWhenPlaying() {
        advance();
        return (int) (state == CURRENT_STATE_PLAYING ? SystemClock.uptimeMillis() - playStartedAt : positionMs);
    }

    public void onVideoPause() {
        advance();
        if (state == CURRENT_STATE_PLAYING) {
            positionMs = SystemClock.uptimeMillis() - playStartedAt;
            state = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        if (state == CURRENT_STATE_PAUSE) {
            playStartedAt = SystemClock.uptimeMillis() - positionMs;
            state = CURRENT_STATE_PLAYING;
        }
    }

    public void release() {
        // Only the state and position are reset; the url, looping flag and length stay, so
        // startPlayLogic can play the same video again, whereas GSYVideoPlayer's release also
        // frees its media player.
        state = CURRENT_STATE_NORMAL;
        positionMs = 0;
    }

    /** The full-window player when one is shown; this stand-in never shows one. */
    public GSYVideoPlayer getFullWindowPlayer() {
        return null;
    }

    /** Rotation would switch to a full-window player; this stand-in stays as it is. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils) {
    }

    /** Moves a playing video on by the clock: to its end (complete), or round again when looping. */
    private void advance() {
        if (state != CURRENT_STATE_PLAYING || duration <= 0) {
            return;
        }
        long position = SystemClock.uptimeMillis() - playStartedAt;
        if (position >= duration) {
            if (looping) {
                playStartedAt += (position / duration) * duration;
            } else {
                positionMs = duration;
                state = CURRENT_STATE_AUTO_COMPLETE;
            }
        }
    }

    private static int readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // release() declares IOException on newer platforms
            }
        }
    }
}

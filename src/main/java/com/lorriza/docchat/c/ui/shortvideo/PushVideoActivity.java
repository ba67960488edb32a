/*
 * Previews a chosen local video before it is posted. onCreate starts looping playback and a 500 ms
 * Timer that keeps the progress bar and play button in step with the player's state. The push
 * button posts a ChooseVideo event with the path and, when the file exists, its first frame, then
 * closes the screen; cancel only closes it. A full wake lock is held while the activity is
 * resumed, and onDestroy releases the player and cancels the timer.
 */
package com.lorriza.docchat.c.ui.shortvideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.OnClick;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.eventmsg.ChooseVideo;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.view.EmptyControlVideo;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class PushVideoActivity extends BaseTopActivity {
    @Bind(R.id.detail_player)
    EmptyControlVideo detailPlayer;
    @Bind(R.id.play_btn)
    ImageView mPlayBtn;
    @Bind(R.id.list_video_progress)
    ProgressBar mProgressBar;
    @Bind(R.id.control_view)
    View mControlView;
    private OrientationUtils orientationUtils;

    private static final String MP4_PATH = "MP4_PATH";
    private static final String TAG = PushVideoActivity.class.getSimpleName();
    private String videoPath;
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;

    public static void start(Activity activity, String mp4Path) {
        Intent intent = new Intent(activity, PushVideoActivity.class);
        intent.putExtra(MP4_PATH, mp4Path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_video);
        // The lock is created here but only acquired in onResume, and each acquire is paired with
        // the release in onPause.
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = this.powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK, "My Lock");

        setMode(MODE_NONE);
        videoPath = getIntent().getStringExtra(MP4_PATH);

        orientationUtils = new OrientationUtils(this, detailPlayer);
        orientationUtils.setEnable(false);
        detailPlayer.setUp(videoPath, true, "");

        detailPlayer.setCallBack(new EmptyControlVideo.CallBack() {
            @Override
            public void onBufferingUpdate() {
                mProgressBar.setMax(detailPlayer.getDuration());
            }
        });

        detailPlayer.setLooping(true);
        detailPlayer.startPlayLogic();
        // Works because the timer field is initialised at construction, before onCreate runs.
        timer.schedule(new ProgressTimer(), 500, 500);
    }


    @OnClick({R.id.cancel, R.id.push_btn, R.id.play_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                onBackPressed();
                break;
            case R.id.play_btn:
                // Same toggle as onViewClicked: state 6 restarts, state 5 starts fresh at progress
                // 0 and resumes otherwise, and any other state pauses. Unlike onViewClicked, there
                // is no 500 ms lockout here.
                if (detailPlayer.getCurrentState() == 6) {
                    mPlayBtn.setVisibility(View.GONE);
                    detailPlayer.startPlayLogic();
                } else if (detailPlayer.getCurrentState() == 5) {

                    if (mProgressBar.getProgress() == 0) {
                        detailPlayer.startPlayLogic();
                    } else {
                        detailPlayer.onVideoResume();
                    }
                } else {
                    detailPlayer.onVideoPause();
                }
                break;
            case R.id.push_btn:
                // The event always carries the path; the bitmap is set only when the file exists.
                ChooseVideo cv = new ChooseVideo();
                cv.setPath(videoPath);

                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                File file = new File(videoPath);
                if (file.exists()) {
                    mmr.setDataSource(file.getAbsolutePath());
                    // The frame at time 0, the video's first frame, is attached as the bitmap.
                    Bitmap bitmap = mmr.getFrameAtTime(0);
                    cv.setBitmap(bitmap);
                }

                // The event is posted before the screen closes.
                EventBus.getDefault().post(cv);
                onBackPressed();
                break;
        }
    }

    @OnClick(R.id.control_view)
    public void onViewClicked() {
        if (detailPlayer.getCurrentState() == 6) {
            mPlayBtn.setVisibility(View.GONE);
            detailPlayer.startPlayLogic();
        } else if (detailPlayer.getCurrentState() == 5) {
            if (mProgressBar.getProgress() == 0) {
                detailPlayer.startPlayLogic();
            } else {
                detailPlayer.onVideoResume();
            }
        } else {
            detailPlayer.onVideoPause();
        }
        // Taps on the control view are ignored for 500 ms after each one.
        mControlView.setClickable(false);
        mControlView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PushVideoActivity.this != null) {
                    mControlView.setClickable(true);
                }
            }
        }, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the lock taken in onResume, so the screen is no longer held on while the
        // activity is not in front.
        wakeLock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
    }

    /**
     * Back, cancel and push all end in finish; the player and timer are cleaned up in onDestroy.
     */
    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Field initialisers run at construction, so this Timer exists before onCreate schedules on
     * it, even though it is declared here.
     */
    Timer timer = new Timer();

    class ProgressTimer extends TimerTask {
        @Override
        public void run() {
            // Posts to the UI thread because a TimerTask runs on the Timer's own thread.
            if (detailPlayer != null) {
                detailPlayer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (detailPlayer.getCurrentState() == 2) {
                        }
                        // Only the play button and the progress bar are updated here; state 7 just
                        // hides the button.
                        if (detailPlayer.getCurrentState() == 6) {
                            mProgressBar.setProgress(detailPlayer.getDuration());
                            mPlayBtn.setVisibility(View.VISIBLE);
                            mPlayBtn.setImageResource(R.drawable.retry_play_video);
                        } else if (detailPlayer.getCurrentState() == 7) {
                            mPlayBtn.setVisibility(View.GONE);
                        } else if (detailPlayer.getCurrentState() == 5) {
                            mPlayBtn.setVisibility(View.VISIBLE);
                            mPlayBtn.setImageResource(R.drawable.message_video_play);
                        } else {
                            mProgressBar.setProgress(
                                    detailPlayer.getCurrentPositionWhenPlaying());
                            mPlayBtn.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and cancels the timer, ending the polling loop.
        if (detailPlayer != null) {
            detailPlayer.release();
        }
        timer.cancel();
    }
}

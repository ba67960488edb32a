/*
 * Plays a single video, given by path or URL, and keeps its controls in step with the player.
 * onCreate sets up the player and starts playback. A Timer then polls every 500 ms and, on the UI
 * thread, updates the progress bar, play/retry button, error cover and preview image from the
 * player's state. Taps on the control view toggle playback through onViewClicked, and taps on the
 * error cover restart it. Pause, resume and release go through getCurPlay, which prefers the
 * full-window player when one exists.
 */
package com.lorriza.docchat.c.ui.shortvideo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.view.EmptyControlVideo;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class PLVideoTextureNewActivity extends BaseTopActivity {

    /**
     * Intent extra key shared by start and onCreate for the video path.
     */
    private static final String MP4_PATH = "MP4_PATH";
    @Bind(R.id.detail_player)
    EmptyControlVideo detailPlayer;
    @Bind(R.id.play_btn)
    ImageView mPlayBtn;
    @Bind(R.id.control_view)
    View mControlView;
    @Bind(R.id.ll_live_video_error_cover)
    View errorView;
    @Bind(R.id.list_video_progress)
    ProgressBar mProgressBar;
    @Bind(R.id.video_img)
    ImageView mViewoImg;
    @Bind(R.id.back)
    TextView mBackTv;
    private OrientationUtils orientationUtils;
    private boolean isPause;
    String videoPath;
    private DisplayImageOptions mVideoLoadingDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.shape_video_hide);
    /**
     * Created with the activity, so it exists before onCreate schedules the progress task, and it
     * runs until onDestroy cancels it.
     */
    Timer timer = new Timer();
    /**
     * Cleared by the first poll that sees state 2, so the preview image is loaded at most once.
     */
    boolean firstPlay = true;

    /**
     * Callers may pass either an http URL or a local file path; ProgressTimer picks the preview
     * source by that prefix.
     */
    public static void start(Activity activity, String mp4Path) {
        Intent intent = new Intent(activity, PLVideoTextureNewActivity.class);
        intent.putExtra(MP4_PATH, mp4Path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_player);

        videoPath = getIntent().getStringExtra(MP4_PATH);
        setMode(MODE_NONE);

        // Orientation tracking is created for the back-press and configuration handling below, but
        // left disabled.
        orientationUtils = new OrientationUtils(this, detailPlayer);
        orientationUtils.setEnable(false);

        detailPlayer.setUp(videoPath, true, "");
        detailPlayer.setCallBack(new EmptyControlVideo.CallBack() {
            @Override
            public void onBufferingUpdate() {
                // The bar's max is the player's duration, so the positions written by the timer
                // fill it in proportion.
                mProgressBar.setMax(detailPlayer.getDuration());
            }
        });

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error cover starts playback again.
                detailPlayer.startPlayLogic();
            }
        });

        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        detailPlayer.startPlayLogic();
        // The first poll runs after 500 ms, then one every 500 ms on the Timer's own thread.
        timer.schedule(new ProgressTimer(), 500, 500);
    }

    /**
     * Runs off the UI thread, so all view work is posted to detailPlayer's handler.
     */
    class ProgressTimer extends TimerTask {
        @Override
        public void run() {
            if (detailPlayer != null) {
                detailPlayer.post(new Runnable() {
                    @Override
                    public void run() {
                        // For a URL, the frame offset is the duration in whole seconds, e.g. 12500
                        // ms gives offset 12; a local path is read with MediaMetadataRetriever
                        // only if the file exists.
                        if (detailPlayer.getCurrentState() == 2 && firstPlay) {
                            if (!TextUtils.isEmpty(videoPath)) {
                                if (videoPath.startsWith("http")) {
                                    ImageLoaderHelper.getInstance()
                                            .displayImage(videoPath+"?vframe/jpg/offset/"+(detailPlayer.getDuration()/1000),
                                                    mViewoImg, mVideoLoadingDisplayImageOptions);
                                } else {
                                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                    File file = new File(videoPath);
                                    if (file.exists()) {
                                        mmr.setDataSource(file.getAbsolutePath());
                                        Bitmap bitmap = mmr.getFrameAtTime(System.currentTimeMillis());
                                        mViewoImg.setImageBitmap(bitmap);
                                    }
                                }
                            }
                            firstPlay = false;
                        }
                        // Each branch sets every widget it manages together, so no widget keeps a
                        // value from an earlier state. Any state not listed advances the bar to
                        // the current position.
                        if (detailPlayer.getCurrentState() == 6) {
                            mProgressBar.setProgress(detailPlayer.getDuration());
                            mPlayBtn.setVisibility(View.VISIBLE);
                            mPlayBtn.setImageResource(R.drawable.retry_play_video);
                            errorView.setVisibility(View.GONE);
                            mViewoImg.setVisibility(View.VISIBLE);
                        } else if (detailPlayer.getCurrentState() == 7) {
                            errorView.setVisibility(View.VISIBLE);
                            mPlayBtn.setVisibility(View.GONE);
                            mViewoImg.setVisibility(View.GONE);
                        } else if (detailPlayer.getCurrentState() == 5) {
                            mPlayBtn.setVisibility(View.VISIBLE);
                            mPlayBtn.setImageResource(R.drawable.message_video_play);
                            errorView.setVisibility(View.GONE);
                            mViewoImg.setVisibility(View.GONE);
                        } else {
                            mProgressBar.setProgress(detailPlayer.getCurrentPositionWhenPlaying());
                            mPlayBtn.setVisibility(View.GONE);
                            errorView.setVisibility(View.GONE);
                            mViewoImg.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }

        // When a full-window player is showing, closing it consumes the back press and the
        // activity stays open.
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Pause goes to the full-window player when one exists, since that player is the one on
        // screen.
        getCurPlay().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        getCurPlay().onVideoResume();
        super.onResume();
        // isPause gates onConfigurationChanged, so configuration changes are not forwarded to the
        // player while paused.
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases whichever player is current; cancelling the timer afterwards stops any further
        // polls.
        getCurPlay().release();

        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }

        timer.cancel();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (!isPause) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils);
        }
    }

    private GSYVideoPlayer getCurPlay() {
        if (detailPlayer.getFullWindowPlayer() != null) {
            return detailPlayer.getFullWindowPlayer();
        }
        return detailPlayer;
    }

    @OnClick(R.id.control_view)
    public void onViewClicked() {
        // State 6 restarts playback. State 5 starts fresh when progress is still 0 and resumes
        // otherwise. Any other state pauses.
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
        // The control view is disabled for 500 ms after each tap, so a second tap inside that
        // window is ignored.
        mControlView.setClickable(false);
        mControlView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PLVideoTextureNewActivity.this != null) {
                    mControlView.setClickable(true);
                }
            }
        }, 500);
    }
}

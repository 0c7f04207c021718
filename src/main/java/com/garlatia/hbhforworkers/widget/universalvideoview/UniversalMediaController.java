/*
 * Overlays a spinner and a bottom control bar, built in code, on a UniversalVideoView given
 * through setVideoView. show makes the bar visible, starts a progress loop every 500 ms that runs
 * only while the bar is visible, and schedules hide after 3 s of play; hide cancels both. Holding
 * the seek bar stops hiding and progress updates until it is let go. The seek bar uses a 0–1000
 * scale of the video's duration.
 */
package com.garlatia.hbhforworkers.widget.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Controls laid over a UniversalVideoView, built in code: a bottom bar with play/pause, the
 * played time, a seek bar, the length and a full-screen switch, plus a spinner while the video
 * loads or buffers. A tap shows or hides the bar; it hides itself after a few seconds of play.
 */
public class UniversalMediaController extends FrameLayout {

    /**
     * The delay starts again on every show.
     */
    private static final int HIDE_DELAY_MS = 3000;
    private static final int PROGRESS_INTERVAL_MS = 500;

    private UniversalVideoView mVideoView;
    private final LinearLayout mBar;
    private final ImageButton mPlayPause;
    private final TextView mCurrentTime;
    private final TextView mEndTime;
    private final SeekBar mSeekBar;
    private final TextView mScale;
    private final ProgressBar mLoading;
    /**
     * True while the seek thumb is held; hide and updateProgress do nothing then.
     */
    private boolean mDragging;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The loop ends by itself once the bar is hidden.
            if (mBar.getVisibility() == VISIBLE) {
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The density is cut to a whole number, so at 2.75 the sizes below are multiplied by 2.
        int dp = (int) context.getResources().getDisplayMetrics().density;

        mLoading = new ProgressBar(context);
        mLoading.setIndeterminate(true);
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mBar = new LinearLayout(context);
        mBar.setOrientation(LinearLayout.HORIZONTAL);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        mBar.setBackgroundColor(0x99000000);
        mBar.setPadding(4 * dp, 0, 8 * dp, 0);
        mBar.setVisibility(GONE);
        // Added after the spinner, so the bar is drawn above it.
        addView(mBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 44 * dp, Gravity.BOTTOM));

        mPlayPause = new ImageButton(context);
        mPlayPause.setBackgroundColor(Color.TRANSPARENT);
        mPlayPause.setImageResource(android.R.drawable.ic_media_play);
        mPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView == null) return;
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
                // Refreshes the icon and restarts the hide timer for the new play state.
                show();
            }
        });
        mBar.addView(mPlayPause, new LinearLayout.LayoutParams(40 * dp, 40 * dp));

        mCurrentTime = timeText(context);
        mBar.addView(mCurrentTime);

        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(1000);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mVideoView != null) {
                    // Position = duration × progress / 1000. Example: 200000 ms at progress 250
                    // seeks to 50000 ms, shown as "00:50"; the long product keeps videos over
                    // about 35 minutes from overflowing an int.
                    long position = (long) mVideoView.getDuration() * progress / 1000L;
                    mVideoView.seekTo((int) position);
                    mCurrentTime.setText(formatTime((int) position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                // Keeps the bar up while dragging; show restarts the timer when the thumb is let
                // go.
                removeCallbacks(mHideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                show();
            }
        });
        mBar.addView(mSeekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mEndTime = timeText(context);
        mBar.addView(mEndTime);

        mScale = new TextView(context);
        mScale.setTextColor(Color.WHITE);
        mScale.setTextSize(13);
        mScale.setPadding(10 * dp, 8 * dp, 0, 8 * dp);
        mScale.setText("全屏");
        mScale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView != null) {
                    mVideoView.setFullscreen(!mVideoView.isFullscreen());
                    show();
                }
            }
        });
        mBar.addView(mScale);
    }

    private static TextView timeText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(12);
        text.setText(formatTime(0));
        return text;
    }

    /**
     * Until this is called, the controls do nothing apart from showing and hiding the bar.
     */
    void setVideoView(UniversalVideoView videoView) {
        mVideoView = videoView;
    }

    /**
     * Shows the bar; while playing it hides again after HIDE_DELAY_MS.
     */
    void show() {
        mBar.setVisibility(VISIBLE);
        updatePausePlay();
        // Removing the runnable first keeps a single progress loop running.
        removeCallbacks(mProgressRunnable);
        post(mProgressRunnable);
        removeCallbacks(mHideRunnable);
        if (mVideoView != null && mVideoView.isPlaying()) {
            postDelayed(mHideRunnable, HIDE_DELAY_MS);
        }
    }

    void hide() {
        if (mDragging) return;
        mBar.setVisibility(GONE);
        removeCallbacks(mHideRunnable);
        removeCallbacks(mProgressRunnable);
    }

    void toggle() {
        if (mBar.getVisibility() == VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    void showLoading(boolean loading) {
        mLoading.setVisibility(loading ? VISIBLE : GONE);
    }

    void setFullscreenState(boolean fullscreen) {
        mScale.setText(fullscreen ? "退出全屏" : "全屏");
    }

    private void updatePausePlay() {
        boolean playing = mVideoView != null && mVideoView.isPlaying();
        mPlayPause.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void updateProgress() {
        if (mVideoView == null || mDragging) return;
        int position = mVideoView.getCurrentPosition();
        int duration = mVideoView.getDuration();
        // While the duration is unknown (0 or less), the seek position and end time keep their
        // last values.
        if (duration > 0) {
            mSeekBar.setProgress((int) (1000L * position / duration));
            mEndTime.setText(formatTime(duration));
        }
        // A 0–100 buffer percentage times 10 fits the 0–1000 scale.
        mSeekBar.setSecondaryProgress(mVideoView.getBufferPercentage() * 10);
        mCurrentTime.setText(formatTime(position));
        updatePausePlay();
    }

    /**
     * 65000 ms gives "01:05"; an hour or more gives "1:01:05".
     */
    private static String formatTime(int ms) {
        // The milliseconds are cut to whole seconds, and negative input shows as zero.
        int totalSeconds = Math.max(0, ms / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap on the video area under the controls shows or hides them.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            toggle();
        }
        // Every touch is consumed, so the gesture stays with this view and the video below gets
        // none.
        return true;
    }
}

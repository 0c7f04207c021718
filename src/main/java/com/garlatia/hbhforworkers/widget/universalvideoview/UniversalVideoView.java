package com.garlatia.hbhforworkers.widget.universalvideoview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * A VideoView driven by a UniversalMediaController (play/pause, seek bar, times, full-screen
 * button) that can switch its activity to full screen (landscape, no status bar) and reports
 * start, pause, buffering and full-screen changes to a VideoViewCallback.
 */
public class UniversalVideoView extends VideoView {

    private UniversalMediaController mMediaController;
    private VideoViewCallback mVideoViewCallback;
    private MediaPlayer mMediaPlayer;
    private boolean mAutoFullscreen;
    private boolean mFullscreen;
    /**
     * start() was called before the player was prepared; onStart is reported once it is.
     */
    private boolean mStartPending;
    private int mOrientationBeforeFullscreen = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                if (mMediaController != null) {
                    mMediaController.showLoading(false);
                    mMediaController.show();
                }
                if (mStartPending) {
                    if (mVideoViewCallback != null) {
                        mVideoViewCallback.onStart(mp);
                    }
                }
            }
        });
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (mMediaController != null) mMediaController.showLoading(true);
                    if (mVideoViewCallback != null) mVideoViewCallback.onBufferingStart(mp);
                    return true;
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (mMediaController != null) mMediaController.showLoading(false);
                    if (mVideoViewCallback != null) mVideoViewCallback.onBufferingEnd(mp);
                    return true;
                }
                return false;
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mMediaController != null) {
                    mMediaController.show();
                }
            }
        });
    }

    /**
     * The controller shown over this view.
     */
    public void setMediaController(UniversalMediaController controller) {
        mMediaController = controller;
        if (controller != null) {
            controller.setVideoView(this);
        }
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        mVideoViewCallback = callback;
    }

    /**
     * With true, start() also switches to full screen.
     */
    public void setAutoFullscreen(boolean autoFullscreen) {
        mAutoFullscreen = autoFullscreen;
    }

    @Override
    public void setVideoPath(String path) {
        mMediaPlayer = null;
        if (mMediaController != null) {
            mMediaController.showLoading(true);
        }
        super.setVideoPath(path);
    }

    @Override
    public void start() {
        super.start();
        if (mAutoFullscreen && !mFullscreen) {
            setFullscreen(true);
        }
        if (mMediaPlayer == null) {
            mStartPending = true;
        } else if (mStartPending) {
            mStartPending = false;
        } else if (mVideoViewCallback != null) {
            mVideoViewCallback.onStart(mMediaPlayer);
        }
        if (mMediaController != null) {
            mMediaController.show();
        }
    }

    @Override
    public void pause() {
        super.pause();
        mStartPending = false;
        if (mVideoViewCallback != null) {
            mVideoViewCallback.onPause(mMediaPlayer);
        }
        if (mMediaController != null) {
            mMediaController.show();
        }
    }

    /**
     * Stops and releases the player, and leaves full screen.
     */
    public void closePlayer() {
        stopPlayback();
        mMediaPlayer = null;
        mStartPending = false;
        if (mMediaController != null) {
            mMediaController.hide();
        }
        if (mFullscreen) {
            setFullscreen(false);
        }
    }

    /**
     * Full screen turns the activity to landscape without the status bar; leaving it restores the
     * orientation it had. The callback's onScaleChange then resizes the video area.
     */
    public void setFullscreen(boolean fullscreen) {
        Activity activity = findActivity(getContext());
        if (activity != null) {
            if (fullscreen) {
                if (!mFullscreen) {
                    mOrientationBeforeFullscreen = activity.getRequestedOrientation();
                }
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.setRequestedOrientation(mOrientationBeforeFullscreen);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        mFullscreen = fullscreen;
        if (mMediaController != null) {
            mMediaController.setFullscreenState(fullscreen);
        }
        if (mVideoViewCallback != null) {
            mVideoViewCallback.onScaleChange(fullscreen);
        }
    }

    boolean isFullscreen() {
        return mFullscreen;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mMediaController != null) {
            mMediaController.toggle();
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * What the screen holding the video hears.
     */
    public interface VideoViewCallback {
        /**
         * Full screen switched on (true) or off.
         */
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }
}

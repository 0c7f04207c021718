package com.garlatia.hbhforworkers.basemodule.utils;

import android.os.CountDownTimer;

/**
 * 描 述:<共享的单次倒计时：设定时长与结束回调后start()>
 * getCountDownTimer() returns the one shared timer. start() cancels a countdown still running
 * and begins a new one with the current settings, so a finish callback may chain the next wait.
 */
public class CountDownTimerUtils {

    private static final long INTERVAL = 1000L;
    private static CountDownTimerUtils instance;

    private long millisInFuture;
    private FinishDelegate finishDelegate;
    private CountDownTimer timer;

    private CountDownTimerUtils() {
    }

    public static CountDownTimerUtils getCountDownTimer() {
        if (instance == null) {
            instance = new CountDownTimerUtils();
        }
        return instance;
    }

    /**
     * 设置时长（毫秒）
     */
    public CountDownTimerUtils setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        return this;
    }

    /**
     * 设置结束回调
     */
    public CountDownTimerUtils setFinishDelegate(FinishDelegate finishDelegate) {
        this.finishDelegate = finishDelegate;
        return this;
    }

    /**
     * 开始倒计时
     */
    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        final FinishDelegate delegate = finishDelegate;
        timer = new CountDownTimer(millisInFuture, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (delegate != null) {
                    delegate.onFinish();
                }
            }
        };
        timer.start();
    }

    /**
     * 倒计时结束的回调
     */
    public interface FinishDelegate {
        void onFinish();
    }
}

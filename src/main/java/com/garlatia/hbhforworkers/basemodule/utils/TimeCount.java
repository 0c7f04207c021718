package com.garlatia.hbhforworkers.basemodule.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 描 述:<倒计时：“获取验证码”按钮的重发倒计时，或进度框的超时计时>
 * With a button, startTime() disables it and shows the seconds left; when time is up the button
 * is enabled again with the given text. Finish listeners run after that.
 */
public class TimeCount extends CountDownTimer {

    private TextView button;
    private String finishText;
    /** 倒计时结束、按钮恢复可点时换上的背景（0 表示不换） */
    private int finishBackground;
    private boolean started;
    private boolean finished;
    private OnFinishListener onFinishListener;

    /**
     * 不带按钮的计时
     *
     * @param millisInFuture    总时长（毫秒）
     * @param countDownInterval 间隔（毫秒）
     */
    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * 带按钮的计时
     *
     * @param button     倒计时期间不可点、显示剩余秒数的按钮
     * @param finishText 倒计时结束后按钮的文字
     */
    public TimeCount(long millisInFuture, long countDownInterval, TextView button, String finishText) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.finishText = finishText;
    }

    /**
     * 带按钮的计时，结束时按钮换回 finishBackground 背景
     *
     * @param finishBackground 倒计时结束后按钮的背景（drawable 资源）
     */
    public TimeCount(long millisInFuture, long countDownInterval, TextView button, String finishText,
                     int finishBackground) {
        this(millisInFuture, countDownInterval, button, finishText);
        this.finishBackground = finishBackground;
    }

    /**
     * 开始计时
     */
    public void startTime() {
        started = true;
        finished = false;
        if (button != null) {
            button.setEnabled(false);
            button.setClickable(false);
        }
        start();
    }

    /**
     * 是否正在计时（已开始且未结束）
     */
    public boolean isStart() {
        return started;
    }

    /**
     * 是否已计时结束
     */
    public boolean isFinished() {
        return finished;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (button != null) {
            button.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
        }
    }

    @Override
    public void onFinish() {
        started = false;
        finished = true;
        if (button != null) {
            button.setText(finishText);
            button.setEnabled(true);
            button.setClickable(true);
            if (finishBackground != 0) {
                button.setBackgroundResource(finishBackground);
            }
        }
        if (onFinishListener != null) {
            onFinishListener.finish();
        }
    }

    /**
     * 计时结束的回调
     */
    public interface OnFinishListener {
        void finish();
    }
}

/*
 * Shows a red-envelope prize screen for the task id passed as the "taskId" extra. The open button
 * asks the presenter to scratch off the prize only when isClickable is set, and otherwise shows a
 * hint toast. The close text hides the keyboard and finishes the screen. animationView starts an
 * endless up-and-down bounce of the open button, driven by ComplexAnimatorListener.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.animation.Animator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseSimpleActivity;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.EnvelopePresenter;

public class EnvelopeActivity extends BaseSimpleActivity<EnvelopeActivity, EnvelopePresenter> implements View.OnClickListener {
    public TextView tvTitle, tvFunTitle, tvFunContent, tvTaskMsg, tvEnvelopeTip, tvClose,tvTip1,tvTip2;

    public ImageView ivEnvelope;

    public Button btnOpen;

    public String taskId;

    public TextView tvConform1, tvConform2;

    public ImageView ivConform1, ivConform2;

    /**
     * Starts false, and this class only reads it, so the open button only toasts until other code
     * sets the public field.
     */
    public boolean isClickable = false;

    @Override
    protected EnvelopePresenter createPresenter() {
        return new EnvelopePresenter();
    }

    @Override
    protected String setViewTag() {
        return "EnvelopeActivity";
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_envelope;
    }

    @Override
    protected void onEventCallBack(String eventCode, Object eventData) {

    }

    @Override
    protected void initView() {
        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);

        tvClose=(TextView)genericFindViewById(R.id.tv_close);

        //是否完善信息
        tvConform1 = genericFindViewById(R.id.tv_conform1);
        ivConform1 = (ImageView) genericFindViewById(R.id.iv_conform1);
        //是否宣传信息
        tvConform2 = genericFindViewById(R.id.tv_conform2);
        ivConform2 = (ImageView) genericFindViewById(R.id.iv_conform2);
        //离最后一单差几个
        tvTaskMsg = genericFindViewById(R.id.tv_task_msg);
        //红包
        ivEnvelope = (ImageView) genericFindViewById(R.id.iv_envelope);
        //点击拆开红包文字
        tvEnvelopeTip = genericFindViewById(R.id.tv_envelope_tip);
        btnOpen = (Button) genericFindViewById(R.id.btn_open);

        //分成两段文字
        tvTip1 = genericFindViewById(R.id.tv_tip1);
        tvTip2 = genericFindViewById(R.id.tv_tip2);

        //活动介绍
        tvFunTitle = genericFindViewById(R.id.tv_fun_title);
        tvFunContent = genericFindViewById(R.id.tv_fun_content);
    }


    @Override
    protected void initData() {
        taskId = getIntent().getStringExtra("taskId");
        tvTitle.setText("红包来啦");
        tvClose.setVisibility(View.VISIBLE);
        tvClose.setOnClickListener(this);
        btnOpen.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // When isDoubleClick reports a repeat tap on the same id, the click is dropped, so
        // scrathOff is not sent twice for one press.
        if (isDoubleClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_open:
                if (isClickable) {
                    presenter.scrathOff(taskId);
                } else {
                    ToastUtils.showShort("您尚未获得抽奖机会，继续努力");
                }
                break;
            case R.id.tv_close:
                //hideInput
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                finish();
                break;
        }
    }

    public void animationView() {
        // The first leg moves the button to translationY 10 over 200 ms; the listener then chains
        // all the following legs.
        btnOpen.animate().translationY(10).setDuration(200).setListener(new ComplexAnimatorListener(btnOpen, new int[]{10, -10}));
    }

    /**
     * Static, so it holds only the animated view and not the activity. The same listener is passed
     * back on every leg, which keeps its times counter across legs.
     */
    static class ComplexAnimatorListener implements Animator.AnimatorListener {

        int times = 0;

        View view;
        int[] positions;

        public ComplexAnimatorListener(View view, int[] positions) {
            this.view = view;
            this.positions = positions;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Trace with {10, -10}: after the first leg times is 1, which is odd, so the view goes
            // to -10. After that leg times is 2, which is even, so it returns to 10, and so on,
            // bouncing between 10 and -10 pixels.
            times++;
            if (times % 2 == 0) {
                // Once the view is not visible, no new leg is started; this is the only way the
                // loop ends.
                if (view.getVisibility() == View.VISIBLE) {
                    view.animate().translationY(positions[0]).setDuration(200).setListener(this);
                }
            } else {
                if (view.getVisibility() == View.VISIBLE) {
                    view.animate().translationY(positions[1]).setDuration(200).setListener(this);
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}

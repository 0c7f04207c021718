/*
 * Sends a review text message to a task's customer and shows the result. The TaskDetail comes from
 * the intent. Resend taps call presenter.sendEvaCode, and the lower back button closes the screen.
 * A 60-second TimeCount drives the resend button's countdown. When a send result arrives, the
 * countdown starts and the JSON is parsed into BaseResponseBean. Flag 1 shows success with the
 * customer phone highlighted and hides resend. Flag 2 shows the server message and the back
 * button. The error code shows a failure text and makes resend visible again. The timer is
 * cancelled in onDestroy.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeCount;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.MsgEvaluatePresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * 发送短信评价界面
 */
public class MsgEvaluateActivity extends BaseActivity<MsgEvaluateActivity, MsgEvaluatePresenter>{
    // 返回按钮
    private Button backBtn;
    // 标题
    private TextView titleName;
    // 发送结果图标
    private ImageView sendResultIv;
    // 发送结果提示
    private TextView sendResultTv;
    // 发送手机号
    private TextView sendPhoneTv;
    // 重发按钮
    private Button sendAgainBtn;
    public static final String VIEW_TAG="MsgEvaluateActivity";

    public TaskDetail taskDetail;
    /**
     * Assigned in initData and cancelled in onDestroy.
     */
    private TimeCount timeCount;//倒计时对象
    @Override
    protected void initView() {
        // Only makes the title-bar back button visible. The button wired to finish below is the
        // separate msgEvaluate_btn_back.
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleName = (TextView) findViewById(R.id.tv_titlename);
        sendResultIv = (ImageView) findViewById(R.id.msgEvaluate_iv_sendResult);
        sendResultTv = (TextView) findViewById(R.id.msgEvaluate_tv_sendResult);
        sendPhoneTv = (TextView) findViewById(R.id.msgEvaluate_tv_sendPhone);
        sendAgainBtn = (Button) findViewById(R.id.msgEvaluate_btn_sendAgain);
        backBtn = (Button) findViewById(R.id.msgEvaluate_btn_back);
    }

    @Override
    protected void initEvent() {
        sendAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendEvaCode();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        titleName.setText("短信评价");
        taskDetail = (TaskDetail) getIntent().getSerializableExtra("taskDetail");
        // 60 * 1000 = 60000 ms total with a 1000 ms step, so the countdown runs one minute in
        // one-second ticks on sendAgainBtn.
        timeCount = new TimeCount(60 * 1000, 1000, sendAgainBtn,"再次发送");
        // Without a task detail only an error text is shown. The resend button keeps its listener.
        if(taskDetail==null) {
            sendResultIv.setImageResource(R.drawable.pic_sms_send);
            sendResultTv.setText("获取用户手机号失败，请返回上一页");
        }
    }

    @Override
    protected MsgEvaluatePresenter createPresenter() {
        return new MsgEvaluatePresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        switch(event.getEventCode()) {

            //短信发送结果
            case "odm/sendEvalCodeMsgEvaluateActivity":
                // The countdown starts for every send-result event, whatever its flag, before the
                // response is parsed.
                timeCount.startTime();
                // The event data must be the raw JSON string of the response.
                BaseResponseBean response = GsonUtils.fromJson((String) event.getData(), BaseResponseBean.class);
                // Flags other than 1 and 2 change no view, leaving only the started countdown.
                switch(response.getFlag()) {
                    case 1:
                        sendResultIv.setImageResource(R.drawable.pic_sms_send);
                        sendResultTv.setText("评价短信发送成功");
                        sendAgainBtn.setVisibility(View.GONE);
                        // Builds three styled lines: a gray lead-in, the customer phone in red,
                        // and a gray reminder to prompt the customer.
                        SpannableStringBuilder spanStr = StringUtils.get3SpanText(this,
                                R.style.Smaller_Gray, "评价短信已发送至手机号码\n",
                                R.style.Smaller_Red, taskDetail.getCustPhone(),
                                R.style.Smaller_Gray, "\n请提醒客户及时评价");
                        sendPhoneTv.setText(spanStr);
                        break;
                    case 2:
                        sendResultIv.setImageResource(R.drawable.pic_sms_send);
                        sendResultTv.setText(response.getMsg());
                        backBtn.setVisibility(View.VISIBLE);
                }

                break;

            //短信发送失败
            case "ErrorMsgEvaluateActivity":
                sendResultIv.setImageResource(R.drawable.pic_sms_send);
                sendResultTv.setText("短信发送失败，请点击重发");
                sendAgainBtn.setVisibility(View.VISIBLE);
                // Clears the phone text so an earlier success message does not stay next to the
                // failure notice.
                sendPhoneTv.setText("");
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Guarded because timeCount is only assigned in initData. Cancelling before
        // super.onDestroy ends the countdown with the screen.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_msg_evaluate;
    }
}

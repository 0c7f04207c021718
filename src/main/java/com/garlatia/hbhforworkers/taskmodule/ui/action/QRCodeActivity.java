/*
 * Shows the scan-to-rate screen for a TaskDetail received under the intent key "taskDetail".
 * initData picks one of two layouts. When the first main order's source type is not "天猫服务", it
 * shows a tip, a QR image loaded from the task's QR URL, and a "can't scan" button. Otherwise it
 * shows the score scroll view and hides the QR views. The button, wired in initEvent, forwards the
 * same TaskDetail to MsgEvaluateActivity for SMS evaluation. Event bus binding is turned off, and
 * the event handler is empty.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MainOrder;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.QRCodePresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

/**
 * 扫码评价页面
 */
public class QRCodeActivity extends BaseActivity<QRCodeActivity, QRCodePresenter> {

    private TextView titleName;
    /**
     * 二维码内容帮助说明
     */
    private TextView qrTipTv;
    /**
     * 二维码展示
     */
    private ImageView qrCodeIv;
    /**
     * 无法扫码
     */
    private Button qrCantQRCodeBtn;
    /**
     * 任务详情
     */
    private TaskDetail taskDetail;
    /**
     * 天猫服务 评价选项
     */
    private ScrollView svTmScore;

    @Override
    protected void initView() {

        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleName = (TextView) this.findViewById(R.id.tv_titlename);

        qrTipTv = (TextView) this.findViewById(R.id.QRCode_tv_tip);
        qrCodeIv = (ImageView) this.findViewById(R.id.QRCode_iv_QRCode);
        qrCantQRCodeBtn = (Button) this.findViewById(R.id.QRCode_btn_cantQRCode);
        svTmScore = (ScrollView) genericFindViewById(R.id.sv_tm_score);
    }

    @Override
    protected void initEvent() {

        // The listener reads the taskDetail field when clicked, so it sends whatever initData
        // stored, including null if the intent carried no task.
        qrCantQRCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtil.onEvent(QRCodeActivity.this.getApplicationContext(), "QRCodeActivity", v);
                Bundle bundle = new Bundle();
                bundle.putSerializable("taskDetail", taskDetail);
                //短信评价
                startActivity(MsgEvaluateActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initData() {
        titleName.setText("扫码评价");

        taskDetail = (TaskDetail) getIntent().getSerializableExtra("taskDetail");
        if (taskDetail != null) {
            // A null list, an empty list, or a null first order all fall to the else branch, just
            // like a first order whose source type is "天猫服务". Only orders after the first are
            // never inspected.
            if (taskDetail.getMainOrderList() != null && !taskDetail.getMainOrderList().isEmpty()
                    && taskDetail.getMainOrderList().get(0) != null
                    && !"天猫服务".equals(taskDetail.getMainOrderList().get(0).getSrcType())) {
                svTmScore.setVisibility(View.GONE);
                qrTipTv.setVisibility(View.VISIBLE);
                qrCodeIv.setVisibility(View.VISIBLE);
                qrCantQRCodeBtn.setVisibility(View.VISIBLE);
                // An empty URL only raises a toast; the tip text and the image load below still
                // run with that empty value.
                if (CheckUtil.isEmpty(taskDetail.getQrCodeUrl())) {
                    showToast("获取二维码失败");
                }
                qrTipTv.setText(taskDetail.getQrCodeContent());
                GlideUtil.loadImage(taskDetail.getQrCodeUrl(), qrCodeIv);
            } else {
                svTmScore.setVisibility(View.VISIBLE);
                qrTipTv.setVisibility(View.GONE);
                qrCodeIv.setVisibility(View.GONE);
                qrCantQRCodeBtn.setVisibility(View.GONE);
            }

        } else {
            // Without a task, neither branch runs, so the QR views and the score view keep their
            // layout visibility.
            showToast("获取用户手机号失败，请返回上一页");
        }
    }

    @Override
    protected QRCodePresenter createPresenter() {
        return new QRCodePresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onEventMainThread(EventCenter eventCenter) {

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_qrcode;
    }

}

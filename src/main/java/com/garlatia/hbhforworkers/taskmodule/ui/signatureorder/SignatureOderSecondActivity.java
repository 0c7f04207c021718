/*
 * Shows one signed-order image for a task and lets the user start a second signature step from it.
 * initData reads the task, the signature-order type and an image URL from the launching intent. It
 * strips any "@" suffix from the URL before loading the image into a zoomable view, and sets the
 * title from the type's name. A click on tv_sign_second hands off to the presenter's
 * second-signature dialog, but only when both intent beans were read; otherwise it shows the same
 * reload toast that initData shows.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.signatureorder;

import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.TypeListBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.taskmodule.presenter.signatureorder.SignatureOrderSecondPresenter;
import com.garlatia.hbhforworkers.widget.PinchImageView;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

public class SignatureOderSecondActivity extends BaseActivity<SignatureOderSecondActivity, SignatureOrderSecondPresenter> implements View.OnClickListener {

    public long time;
    public TypeListBean typeListBean;
    public TaskDetail taskDetail;
    public TextView tv_sign_second;
    public TextView tvTitle;
    private PinchImageView pinchImageView;


    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id are dropped here, before the analytics event is
        // logged, so a double tap neither logs twice nor opens the dialog twice.
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "SignatureOderSecondActivity", v);
        switch (v.getId()) {
            case R.id.tv_sign_second:
                // Both beans come from the intent in initData and stay null if that read failed.
                // The presenter is only reached when the page was set up with its data.
                if (taskDetail != null && typeListBean != null) {
                    presenter.showSignatureSecondDialog();
                } else
                    ToastUtils.showShort("获取数据失败,请重新打开页面");
                break;
        }
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        tv_sign_second = (TextView) genericFindViewById(R.id.tv_sign_second);
        tv_sign_second.setVisibility(View.VISIBLE);
        pinchImageView = genericFindViewById(R.id.pinchImageView);
    }

    @Override
    protected void initEvent() {
        tv_sign_second.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The extras are read in the same order the checks below use them; time defaults to 0 when
        // the caller passed none.
        time = getIntent().getLongExtra("time", 0L);
        typeListBean = (TypeListBean) getIntent().getSerializableExtra("SignatureOderTypeBean");
        taskDetail = (TaskDetail) getIntent().getSerializableExtra("taskDetail");
        String imgUrl = getIntent().getStringExtra("imgUrl");
        // A null or empty URL is treated like a missing bean. The toast is shown, the title keeps
        // its layout text and no image is loaded.
        if (taskDetail == null || typeListBean == null || imgUrl == null || imgUrl.equals("")) {
            ToastUtils.showShort("获取数据失败,请重新打开页面");
        } else {
            // Everything from the first "@" onward is cut off before loading, for example
            // "a.jpg@100w" becomes "a.jpg"; a URL without "@" is used unchanged.
            if (imgUrl.contains("@")) {
                imgUrl = imgUrl.substring(0, imgUrl.indexOf("@"));
            }
            tvTitle.setText(typeListBean.getName());
            // 调用Glide加载图片
            GlideUtil.loadSign(imgUrl, pinchImageView);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_signature_oder_second;
    }

    @Override
    protected SignatureOrderSecondPresenter createPresenter() {
        return new SignatureOrderSecondPresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}

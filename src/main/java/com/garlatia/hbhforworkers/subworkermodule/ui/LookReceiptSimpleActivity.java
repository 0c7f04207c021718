/*
 * Shows one receipt picture from the pictureUrl intent extra in a pinch-zoom view, and closes when
 * the picture is tapped. The activity binds to the event bus but ignores every event.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.subworkermodule.presenter.LookReceiptSimplePresenter;
import com.garlatia.hbhforworkers.widget.PinchImageView;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * @description: 查看回执图片的简单界面Activity
 */
public class LookReceiptSimpleActivity extends BaseActivity<LookReceiptSimpleActivity, LookReceiptSimplePresenter> implements View.OnClickListener {


    private PinchImageView pinchImageView;

    @Override
    protected int setLayout() {
        return R.layout.activity_look_receipt_simple;
    }

    @Override
    protected void initView() {
        pinchImageView = (PinchImageView) genericFindViewById(R.id.pinchImageView);
        String loadUrl = getIntent().getStringExtra("pictureUrl");
        // An empty URL, as judged by CheckUtil, skips loading and leaves the view blank.
        if (!CheckUtil.isEmpty(loadUrl)) {
            // Everything from the first "@" onward is dropped before loading. For example,
            // r.jpg@small loads as r.jpg, and a URL without "@" loads unchanged.
            GlideUtil.loadImage(loadUrl.contains("@") ? loadUrl.substring(0, loadUrl.indexOf("@")) : loadUrl, pinchImageView);
        }
    }

    @Override
    protected void initEvent() {
        pinchImageView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected LookReceiptSimplePresenter createPresenter() {
        return new LookReceiptSimplePresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Required by the event-bus binding, but no event code is handled here.
     */
    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
    }

    @Override
    public void onClick(View v) {
        // A repeat tap within the double-click check is ignored before analytics runs.
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "LookReceiptSimpleActivity", v);
        switch (v.getId()) {
            case R.id.pinchImageView:
                // Tapping the picture closes the screen. The pinch-zoom view itself is the only
                // control.
                finish();
                break;
            default:
                break;
        }
    }
}

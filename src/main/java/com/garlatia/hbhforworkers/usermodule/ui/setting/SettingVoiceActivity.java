/*
 * Shows four voice notification switches and flips each one through a server request. initData
 * asks the presenter for the current settings. Once ring is set, initRing draws each switch as
 * open or closed from it, and onClick sends the opposite value for the tapped switch. Until ring
 * is set, only the back button does anything.
 */
package com.garlatia.hbhforworkers.usermodule.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Ring;
import com.garlatia.hbhforworkers.usermodule.presenter.setting.SettingVoicePresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

public class SettingVoiceActivity extends BaseActivity<SettingVoiceActivity, SettingVoicePresenter>
        implements View.OnClickListener {
    private final String TAG = SettingVoiceActivity.class.getSimpleName();
    //sc
    private ScrollView scVoice;
    //服务器交互
    public Ring ring;
    //UI
    private ImageView mBtnBack;
    private TextView mTitleName;
    /**
     * Each icon maps to one Ring field: ivVoiceMsg to receiveMsg, ivVoiceWork to receiveWpm,
     * ivVoiceWaitingReserve to appoOrder and ivVoiceGoodsArrival to orderGoodsArrive.
     */
    private ImageView ivVoiceMsg, ivVoiceWork, ivVoiceWaitingReserve, ivVoiceGoodsArrival;

    @Override
    protected void initView() {
        //toolbar
        mTitleName = (TextView) genericFindViewById(R.id.tv_titlename);
        mTitleName.setText("语音设置");
        mBtnBack = (ImageView) genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        //sc
        scVoice = (ScrollView) genericFindViewById(R.id.sc_voice_setting_voice);
        // Puts the scroll position back at the top when the view is built.
        scVoice.smoothScrollTo(0, 0);

        //UI
        ivVoiceMsg = genericFindViewById(R.id.iv_voice_msg_setting_voice);
        ivVoiceWork = genericFindViewById(R.id.iv_voice_work_setting_voice);
        ivVoiceWaitingReserve = genericFindViewById(R.id.iv_voice_waiting_reserve_setting_voice);
        ivVoiceGoodsArrival = genericFindViewById(R.id.iv_voice_goods_arrival_setting_voice);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        ivVoiceMsg.setOnClickListener(this);
        ivVoiceWork.setOnClickListener(this);
        ivVoiceWaitingReserve.setOnClickListener(this);
        ivVoiceGoodsArrival.setOnClickListener(this);
    }

    protected void initData() {
        // Only sends the request. Nothing in this class assigns ring, so it has to be set from
        // outside before toggles work and before initRing shows the real state.
        presenter.getUserRing("sp/getUserRingSettingVoiceActivity");
    }

    @Override
    protected SettingVoicePresenter createPresenter() {
        return new SettingVoicePresenter();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_setting_voice;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps flagged by isDoubleClick are dropped before analytics.
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "SettingVoiceActivity", v);
        // The back check comes first so the screen can be left while ring is null. Every other
        // branch reads a field of ring and would throw NullPointerException without it.
        if (ring == null && v.getId() != R.id.btn_back) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // The icon is not changed here. It follows ring only when initRing runs again.
            case R.id.iv_voice_msg_setting_voice:
                // Sends the opposite flag: 1 - 0 gives "1" and 1 - 1 gives "0". This assumes flags
                // are only 0 or 1, since a 2 would send "-1". Toggle taps are ignored until Ring
                // is loaded.
                presenter.newMsgRequest("newMsgRequestSettingVoiceActivity", String.valueOf(1 - ring.receiveMsg));
                break;
            case R.id.iv_voice_work_setting_voice:
                // Same flip rule for the work voice switch, using receiveWpm; each request carries
                // its own tag string.
                presenter.workVoiceClick("workVoiceClickSettingVoiceActivity", String.valueOf(1 - ring.receiveWpm));
                break;
            case R.id.iv_voice_waiting_reserve_setting_voice:
                presenter.reserveRequest("reserveRequestSettingVoiceActivity", String.valueOf(1 - ring.appoOrder));
                break;
            case R.id.iv_voice_goods_arrival_setting_voice:
                presenter.goodsArrivalRequest("goodsArrivalRequestSettingVoiceActivity", String.valueOf(1 - ring.orderGoodsArrive));
                break;
        }
    }

    /**
     * 根据ring刷新各开关图标,ring为空时全部显示为打开
     */
    public void initRing() {
        // Any nonzero flag shows the open icon, so only an exact 0 counts as closed. For example,
        // receiveMsg 1 and receiveWpm 0 show open and closed.
        if (ring != null) {
            if (ring.receiveMsg == 0) {
                ivVoiceMsg.setImageResource(R.drawable.btn_close);
            } else {
                ivVoiceMsg.setImageResource(R.drawable.btn_open);
            }
            if (ring.receiveWpm == 0) {
                ivVoiceWork.setImageResource(R.drawable.btn_close);
            } else {
                ivVoiceWork.setImageResource(R.drawable.btn_open);
            }
            if (ring.appoOrder == 0) {
                ivVoiceWaitingReserve.setImageResource(R.drawable.btn_close);
            } else {
                ivVoiceWaitingReserve.setImageResource(R.drawable.btn_open);
            }
            if (ring.orderGoodsArrive == 0) {
                ivVoiceGoodsArrival.setImageResource(R.drawable.btn_close);
            } else {
                ivVoiceGoodsArrival.setImageResource(R.drawable.btn_open);
            }
        } else {
            ivVoiceMsg.setImageResource(R.drawable.btn_open);
            ivVoiceWork.setImageResource(R.drawable.btn_open);
            ivVoiceWaitingReserve.setImageResource(R.drawable.btn_open);
            ivVoiceGoodsArrival.setImageResource(R.drawable.btn_open);
        }
    }
}

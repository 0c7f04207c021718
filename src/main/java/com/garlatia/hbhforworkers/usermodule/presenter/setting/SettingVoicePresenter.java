/*
 * Loads and updates the worker's sound and notification settings. getUserRing fetches a Ring that
 * success stores on the view before redrawing it. Each setting request passes its tag and value to
 * the model, and the tag that comes back in success chooses how the reply is handled. Some replies
 * flip the matching Ring field locally and redraw, others are only posted as events, and the
 * goods-arrival reply does both.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.setting;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Ring;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.setting.SettingVoiceModel;
import com.garlatia.hbhforworkers.usermodule.ui.setting.SettingVoiceActivity;

public class SettingVoicePresenter extends Presenter<SettingVoiceActivity, SettingVoiceModel> implements ModelCallBack {

    @Override
    public void success(String tag, Object data) {
        // Replies that come after the screen has gone are dropped, since most branches write to
        // the view's ring.
        if (getView() == null) return;
        switch (tag) {
            case "sp/getUserRingSettingVoiceActivity":

                Ring ring = (Ring) data;
                // The fetched Ring replaces the view's copy. The toggle branches below read
                // getView().ring, so they rely on this fetch having run first.
                getView().ring =ring;
                getView().initRing();

                break;
            case "newMsgRequestSettingVoiceActivity":
                // 1 - x flips a 0/1 flag, so 1 becomes 0 and 0 becomes 1. The field is flipped
                // here when the model reports success, rather than fetched again.
                getView().ring.receiveMsg = 1 - getView().ring.receiveMsg;
                getView().initRing();
                break;
            case "workVoiceClickSettingVoiceActivity":
                getView().ring.receiveWpm = 1 - getView().ring.receiveWpm;
                getView().initRing();
                break;
            case "reserveRequestSettingVoiceActivity":
                getView().ring.appoOrder = 1 - getView().ring.appoOrder;
                getView().initRing();
                break;
            case "arriveRequestSettingVoiceActivity":
                // These replies change no ring field here, and postEvent forwards the tag and data
                // unchanged for listeners to handle.
                postEvent(tag,data);
                break;
            case "newClassRequestSettingVoiceActivity":
                postEvent(tag,data);
                break;
            case "recommendClassRequestSettingVoiceActivity":
                postEvent(tag,data);
                break;
            case "arriveLateRequestSettingVoiceActivity":
                postEvent(tag,data);
                break;
            case "complainRequestSettingVoiceActivity":
                postEvent(tag,data);
                break;
            case "goodsArrivalRequestSettingVoiceActivity":
                // Goods arrival flips its flag and redraws, then also posts the event as the
                // forwarded cases do.
                getView().ring.orderGoodsArrive = 1 - getView().ring.orderGoodsArrive;
                getView().initRing();
                postEvent(tag,data);
                break;
            case "allVoiceRequestSettingVoiceActivity":
                postEvent(tag,data);
                break;
        }
    }

    @Override
    public void fail(String msg) {
        // A failed request changes no ring field. It only closes the progress dialog and shows the
        // message.
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    protected SettingVoiceModel createModel() {
        return new SettingVoiceModel();
    }

    @Override
    public void initialize() {
        // Replies reach success and fail through this registration.
        model.setModelCallBack(this);

    }

    /**
     * 获取声音设置
     */
    public void getUserRing(String tag) {
        // The caller's tag goes to the model, and success stores the fetched Ring under the
        // sp/getUserRingSettingVoiceActivity case.
        model.getUserRing(tag);

    }

    /**
     * 新的消息设置
     */
    public void newMsgRequest(String tag,String value) { model.newMsgRequest(tag, value); }

    /**
     *工单提示设置
     */
    public void workVoiceClick(String tag,String value) { model.workVoiceClick(tag, value); }

    /**
     * 预约单提示
     */
    public void reserveRequest(String tag,String value) { model.reserveRequest(tag, value); }

    /**
     * 到达预约消息
     */
    public void arriveRequest(String tag,String value) { model.arriveRequest(tag, value); }

    /**
     *新的课程消息
     */
    public void newClassRequest(String tag,String value) { model.newClassRequest(tag, value); }

    /**
     *推荐课程消息
     */
    public void recommendClassRequest(String tag,String value) { model.recommendClassRequest(tag, value); }

    /**
     *到课提醒消息
     */
    public void arriveLateRequest(String tag,String value) { model.arriveLateRequest(tag, value); }

    /**
     *投诉订单消息
     */
    public void complainRequest(String tag,String value) { model.complainRequest(tag, value); }

    /**
     *货物到达消息
     */
    public void goodsArrivalRequest(String tag,String value) { model.goodsArrivalRequest(tag, value); }

    /**
     *全部声音
     */
    public void allVoiceRequest(String tag,String value) { model.allVoiceRequest(tag, value); }
}

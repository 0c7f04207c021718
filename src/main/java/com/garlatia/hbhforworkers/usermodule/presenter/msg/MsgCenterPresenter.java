/*
 * Drives the message-center screen. On initialize it registers itself as the model's callback and
 * requests the "wpm/msgStat" summary while a progress dialog shows. The model answers through
 * success or fail. success parses the JSON into four latest-message slots, and refreshView writes
 * each slot into its own row of the activity's widgets. fail only toasts the message and posts an
 * "Error" event, leaving the rows as they were.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.msg;

import android.view.View;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessage;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.MsgStatResponse;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.msg.MsgCenterModel;
import com.garlatia.hbhforworkers.usermodule.ui.msg.MsgCenterActivity;

public class MsgCenterPresenter extends Presenter<MsgCenterActivity, MsgCenterModel> implements ModelCallBack{
    /**
     * The four slots take msg1, msg2, msg3 and msg4 of the last stat response, in field order, and
     * stay null until the first success.
     */
    public HBHMessage systemMsg;
    public HBHMessage eventMsg;
    public HBHMessage taskMsg;
    public HBHMessage payMsg;

    public void msgStat(String method) {
        showProgressViewDialog();
        model.msgStat(getView(), method);
    }

    @Override
    public void success(String tag, Object data) {
        dismissProgressViewDialog();
        // The dialog is dismissed before this check, so it closes even when the activity is gone
        // and the result is dropped.
        if(getView() == null){
            return;
        }
        switch (tag) {
            case "wpm/msgStat":
                // The cast assumes the model delivers this tag's payload as a JSON string.
                MsgStatResponse msgStatResponse = GsonUtils.fromJson((String)data, MsgStatResponse.class);
                systemMsg = msgStatResponse.msg1;
                eventMsg = msgStatResponse.msg2;
                taskMsg = msgStatResponse.msg3;
                payMsg = msgStatResponse.msg4;
                refreshView();
                break;
            default:
                break;
        }
    }

    private void refreshView() {
        // An empty msgId marks a category with no message: the read icon and time are hidden and
        // the content shows the placeholder text meaning no message received.
        if(!CheckUtil.isEmpty(taskMsg.msgId)){
            // isGet equal to 1 shows the read-status icon; any other value hides it.
            if(1 == taskMsg.isGet){
                getView().ivTaskReadStatus.setVisibility(View.VISIBLE);
            } else {
                getView().ivTaskReadStatus.setVisibility(View.GONE);
            }
            getView().tvTaskContent.setText(taskMsg.msgContent);
            getView().tvTaskTime.setText(taskMsg.upDate);
        } else {
            getView().ivTaskReadStatus.setVisibility(View.GONE);
            getView().tvTaskTime.setVisibility(View.GONE);
            getView().tvTaskContent.setText("没有收到任何消息");
        }
        if(!CheckUtil.isEmpty(payMsg.msgId)){
            if(1 == payMsg.isGet){
                getView().ivPayReadStatus.setVisibility(View.VISIBLE);
            } else {
                getView().ivPayReadStatus.setVisibility(View.GONE);
            }
            getView().tvPayContent.setText(payMsg.msgContent);
            getView().tvPayTime.setText(payMsg.upDate);
        } else {
            getView().ivPayReadStatus.setVisibility(View.GONE);
            getView().tvPayTime.setVisibility(View.GONE);
            getView().tvPayContent.setText("没有收到任何消息");
        }
        if(!CheckUtil.isEmpty(eventMsg.msgId)){
            if(1 == eventMsg.isGet){
                getView().ivEventReadStatus.setVisibility(View.VISIBLE);
            } else {
                getView().ivEventReadStatus.setVisibility(View.GONE);
            }
            // Unlike the other three rows, the event row shows the message title rather than its
            // content.
            getView().tvEventContent.setText(eventMsg.msgTitle);
            getView().tvEventTime.setText(eventMsg.upDate);
        } else {
            getView().ivEventReadStatus.setVisibility(View.GONE);
            getView().tvEventTime.setVisibility(View.GONE);
            getView().tvEventContent.setText("没有收到任何消息");
        }
        if(!CheckUtil.isEmpty(systemMsg.msgId)){
            if(1 == systemMsg.isGet){
                getView().ivSystemReadStatus.setVisibility(View.VISIBLE);
            } else {
                getView().ivSystemReadStatus.setVisibility(View.GONE);
            }
            getView().tvSystemContent.setText(systemMsg.msgContent);
            getView().tvSystemTime.setText(systemMsg.upDate);
        } else {
            getView().ivSystemReadStatus.setVisibility(View.GONE);
            getView().tvSystemTime.setVisibility(View.GONE);
            getView().tvSystemContent.setText("没有收到任何消息");
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
        // Besides the toast, an "Error" event is posted with the same text for listeners of this
        // presenter's events.
        postEvent("Error", msg);
    }

    @Override
    protected MsgCenterModel createModel() {
        return new MsgCenterModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        // Runs right after the callback is registered, so the stat response comes back to this
        // presenter.
        msgStat("wpm/msgStat");
    }
}

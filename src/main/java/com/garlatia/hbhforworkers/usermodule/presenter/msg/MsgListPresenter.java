/*
 * Loads pages of messages for the list screen and marks messages read. The view issues msg
 * requests with a page number. A list response with flag 1 replaces the view's raw message buffer,
 * commits requestedPage into pageIndex and lets updateData wrap the messages for the adapter. Any
 * other flag clears hasMore, and on page 1 it shows the no-data row instead. msgRead shows a
 * progress dialog that its own response tag dismisses.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.msg;

import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessage;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessageList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.msg.MsgListModel;
import com.garlatia.hbhforworkers.usermodule.recycler.model.RcvMsgModel;
import com.garlatia.hbhforworkers.usermodule.ui.msg.MsgListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * initialize posts READ_MSG. Responses arrive in success, keyed by the tag.
 */
public class MsgListPresenter extends Presenter<MsgListActivity, MsgListModel> implements ModelCallBack{
    public static final String READ_MSG = "readMsg";

    @Override
    public void success(String tag, Object data) {
        if(getView() == null){
            return;
        }
        switch (tag) {
            /**
             * 读取消息列表
             */
            case "wpm/msgMsgListActivity":
                HBHMessageList hbhMessageList = GsonUtils.fromJson((String)data, HBHMessageList.class);
                if (hbhMessageList.getFlag() == 1) {
                    List<HBHMessage> messages = hbhMessageList.msgList;
                    getView().mHBHMessageList = null;
                    getView().mHBHMessageList = messages;
                    // pageIndex advances only after a successful page, so a failed request leaves
                    // the last loaded page index in place.
                    getView().pageIndex = getView().requestedPage;
                    updateData();
                } else {
                    ToastUtils.showShort(hbhMessageList.getMsg());
                    getView().hasMore = false;
                    // A failed later page keeps the messages already listed.
                    if (getView().requestedPage == 1) {
                        getView().rcvMsgAdapter.clearData();
                        getView().rcvMsgAdapter.addData(getView().noDataModel);
                        getView().rcvMsgAdapter.removeFooter(getView().msgFooterModel);
                    }
                }
                break;
            case "wpm/msgreadMsgListActivity":
                dismissProgressViewDialog();
                break;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    protected MsgListModel createModel() {
        return new MsgListModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        postEvent(READ_MSG);
    }

    public void updateData() {
        // Each HBHMessage is wrapped in a new RcvMsgModel and the batch is appended to the
        // adapter, not swapped in, so pages accumulate: a second page of 10 messages grows the
        // adapter by 10.
        getView().mMsgModelList = null;
        getView().mMsgModelList = new ArrayList<>();
        if(getView().mHBHMessageList != null){
            for (int i = 0; i < getView().mHBHMessageList.size(); i++) {
                RcvMsgModel msgModel = new RcvMsgModel();
                msgModel.setHbhMessage(getView().mHBHMessageList.get(i));
                getView().mMsgModelList.add(msgModel);
            }
            // Clearing the raw buffer after copying means a repeat call appends an empty batch
            // rather than the same messages twice.
            getView().mHBHMessageList = null;
        }
        getView().rcvMsgAdapter.addData(getView().mMsgModelList);
    }

    public void msg(BaseActivity context, String tag, String msgType, String msgId, String page, String pageSize) {
        // The model receives the tag, type and paging values; the tag picks the success branch
        // that the response lands in.
        model.msg(context, tag, msgType, page, pageSize);
    }

    public void msgRead(String method, String msgId) {
        // The dialog shown here is dismissed by the "wpm/msgreadMsgListActivity" response or by
        // fail.
        showProgressViewDialog();
        model.msgRead(method, msgId);
    }
}

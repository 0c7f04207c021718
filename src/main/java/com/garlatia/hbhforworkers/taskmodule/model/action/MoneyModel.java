/*
 * Each request method hands the task request a tag, the BaseModel user id and token, and its own
 * arguments. The tag is the caller's for the price-change calls and a fixed APICode for the
 * assign-info and change-price calls. The reply comes back to callBack under that same tag, and
 * callBack passes it on to the screen's model callback.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferAfterInfoBean;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

/**
 * 费用页（MoneyActivity）的请求：价格变更记录的查询、已读、撤销，以及转派订单的派单信息与改价。
 * 回来的 tag 即接口路径（调用方传入，或本类固定的 odm/orderAssignInfo、odm/changeAssignPrice）。
 */
public class MoneyModel extends BaseModel {

    /**
     * 价格变更记录列表
     */
    public void getPriceChangeRecordList(String tag, String mainOrderId, String taskId) {
        HbhRequest.getInst().getTaskRequest(this).getPriceChangeRecordList(tag, getUserid(), getToken(), mainOrderId, taskId);
    }

    /**
     * 将价格变更记录设为已读，appIds 为逗号分隔的申请 id
     */
    public void priceChangeRead(String tag, String appIds) {
        HbhRequest.getInst().getTaskRequest(this).priceChangeRead(tag, getUserid(), getToken(), appIds);
    }

    /**
     * 撤销一条价格变更申请
     */
    public void getPriceChangeRevoke(String tag, String appId) {
        HbhRequest.getInst().getTaskRequest(this).priceChangeRevoke(tag, getUserid(), getToken(), appId);
    }

    /**
     * 转派订单的派单信息（改价弹窗的数据）
     */
    public void orderAssignInfo(String mainOrderId) {
        HbhRequest.getInst().getTaskRequest(this).orderAssignInfo(APICode.ORDER_ASSIGN_INFO, getUserid(), getToken(), mainOrderId);
    }

    /**
     * 修改转派订单的派单价格；bean 已带 userid、token 和 taskId，整体转成 JSON 提交
     */
    public void changeAssignPrice(TransferAfterInfoBean afterInfoBean) {
        // GsonUtils serialises the whole bean, so its field names become the submitted keys; the
        // user id is passed once more beside it.
        HbhRequest.getInst().getTaskRequest(this).changeAssignPrice(APICode.CHANGE_ASSIGN_PRICE, GsonUtils.toJson(afterInfoBean), getUserid());
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // Parsed once for every tag; only the flag and msg are read here, and the full data string
        // goes to success for the screen to parse into its own bean.
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        // A tag not listed below reaches neither success nor fail, so a caller-supplied tag must
        // match one of these constants.
        switch (tag) {
            case APICode.GET_PRICE_CHANGE_RECORD_LIST:
            case APICode.PRICE_CHANGE_READ:
            case APICode.PRICE_CHANGE_REVOKE:
            case APICode.ORDER_ASSIGN_INFO:
            case APICode.CHANGE_ASSIGN_PRICE:
                // Only flag 1 counts as success; any other flag, such as 0 or 2, reports the
                // server's message through fail.
                if (responseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(responseBean.getMsg());
                }
                break;
        }
    }
}

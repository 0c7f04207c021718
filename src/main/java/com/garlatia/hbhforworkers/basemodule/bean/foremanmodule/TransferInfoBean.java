package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

/**
 * Description: 派单给下级工人的提交内容（Gson 转成 JSON 后发给服务器）：
 * 与改价提交相同的任务、登录信息和每单派单价格（含 TransferOrderInfo），再加上选中的工人。
 */
public class TransferInfoBean extends TransferAfterInfoBean {

    private String workerId;

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }
}

/*
 * Request body for changing the assigned price of orders that were already transferred. Callers
 * set the login pair, the task and one TransferOrderInfo per order. There are no getters, so only
 * the JSON serializer reads the fields back.
 */
package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import java.util.List;

/**
 * Description: 已转派订单的改价提交内容（Gson 转成 JSON 后发给服务器）：
 * 任务、登录信息，以及每个订单改后的派单价格。
 */
public class TransferAfterInfoBean {

    private String userid;
    private String token;
    private String taskId;
    /**
     * Left null, the list is omitted from the JSON, because Gson skips null fields by default.
     */
    private List<TransferOrderInfo> orderList;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setOrderList(List<TransferOrderInfo> orderList) {
        this.orderList = orderList;
    }

    /**
     * 一个订单的派单价格。
     */
    public static class TransferOrderInfo {
        private long orderId;
        private double assignPrice;

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public void setAssignPrice(double assignPrice) {
            this.assignPrice = assignPrice;
        }
    }
}

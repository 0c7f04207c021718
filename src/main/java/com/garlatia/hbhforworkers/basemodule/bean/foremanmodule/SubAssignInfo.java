/*
 * Groups what a foreman needs to hand orders to sub-workers: the candidate workers, the orders,
 * and the orders' total amount. The nested types are read through getters, except
 * OrderListBean.setServiceRate, which lets a chosen worker's rate be copied onto each order.
 */
package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import java.util.List;

/**
 * Description: 派单给下级工人前取回的信息（subWorkerList2 的返回）：
 * 可选的下级工人、所选订单及订单总金额。
 */
public class SubAssignInfo {

    private double orderAmount;                     //订单总金额
    private List<SubWorkerListBean> subWorkerList;  //可派的下级工人
    private List<OrderListBean> orderList;          //要派的订单

    public double getOrderAmount() {
        return orderAmount;
    }

    public List<SubWorkerListBean> getSubWorkerList() {
        return subWorkerList;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    /**
     * 一个可选的下级工人。serviceRate 为服务费比例（百分比，-1 表示没有），
     * isShowPayNew 为 1 时工人能看到派单金额。
     */
    public static class SubWorkerListBean {
        private String workerId;
        private String workerName;
        private String distance;    //距离，单位 km
        private boolean old;        //以前派过单的工人
        /**
         * Only a getter exists here, so this flag comes from the reply and this class never
         * changes it.
         */
        private boolean checked;
        /**
         * Test for the -1 sentinel before treating this as a percentage; for example, 10 reads as
         * 10%.
         */
        private int serviceRate;
        private int isShowPayNew;

        public String getWorkerId() {
            return workerId;
        }

        public String getWorkerName() {
            return workerName;
        }

        public String getDistance() {
            return distance;
        }

        public boolean isOld() {
            return old;
        }

        public boolean isChecked() {
            return checked;
        }

        public int getServiceRate() {
            return serviceRate;
        }

        public int getIsShowPayNew() {
            return isShowPayNew;
        }
    }

    /**
     * 要派的一个订单：产品、数量与金额；serviceRate 由改价列表按所选工人写入。
     */
    public static class OrderListBean {
        /**
         * A long here while workerId is a String, so each id must be compared as its own type.
         */
        private long orderId;
        private String productName;
        private String productNum;
        private double amount;
        /**
         * Holds 0 until setServiceRate writes it, unless the reply supplies a value.
         */
        private int serviceRate;

        public long getOrderId() {
            return orderId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductNum() {
            return productNum;
        }

        public double getAmount() {
            return amount;
        }

        public int getServiceRate() {
            return serviceRate;
        }

        public void setServiceRate(int serviceRate) {
            this.serviceRate = serviceRate;
        }
    }
}

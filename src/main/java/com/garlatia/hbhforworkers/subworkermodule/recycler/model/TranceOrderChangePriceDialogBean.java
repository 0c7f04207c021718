/*
 * Gson fills this bean from the reply. The top-level pay and assignPay arrive as strings while
 * serviceRate is an int, and each OrderListBean carries one sub-order's amount and assignPay as
 * doubles, so totals have to be parsed before they can be compared with the per-order figures.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.model;

import java.util.List;

/**
 * 转派订单改价弹窗的数据，即 odm/orderAssignInfo 的回复（Gson 解析）：订单总金额 pay、
 * 已派给小号的金额 assignPay、服务费比例 serviceRate（%），以及每个子单的一行。
 */
public class TranceOrderChangePriceDialogBean {

    private String pay;
    private String assignPay;
    /**
     * A whole percentage, so a value of 10 means a tenth of an amount; it stays 0 when the reply
     * leaves it out.
     */
    private int serviceRate;
    /**
     * Null, not an empty list, when the reply has no orderList field, so callers must check before
     * iterating.
     */
    private List<OrderListBean> orderList;

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getAssignPay() {
        return assignPay;
    }

    public void setAssignPay(String assignPay) {
        this.assignPay = assignPay;
    }

    public int getServiceRate() {
        return serviceRate;
    }

    public void setServiceRate(int serviceRate) {
        this.serviceRate = serviceRate;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * 一个子单：产品名与数量、订单金额 amount、当前派单价格 assignPay。
     */
    public static class OrderListBean {
        private long orderId;
        private String productName;
        /**
         * Kept as the reply's string, unlike amount and assignPay, which Gson parses into doubles.
         */
        private String productNum;
        private double amount;
        private double assignPay;

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductNum() {
            return productNum;
        }

        public void setProductNum(String productNum) {
            this.productNum = productNum;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public double getAssignPay() {
            return assignPay;
        }

        public void setAssignPay(double assignPay) {
            this.assignPay = assignPay;
        }
    }
}

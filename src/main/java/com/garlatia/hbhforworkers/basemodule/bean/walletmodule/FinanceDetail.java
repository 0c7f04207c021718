package com.garlatia.hbhforworkers.basemodule.bean.walletmodule;

import java.util.List;

/**
 * 一笔收支的详情（stm/finDetail2 的返回）。
 * 与旧版 entity.bill.FinanceDetail（stm/finDetail）不同：info 是逐行显示的文字列表而不是键值表，
 * money 是原样的数字文本（由界面格式化），type 0 为提现账单。
 */
public class FinanceDetail {

    private String money;               //金额
    private List<String> info;          //明细，每项一行
    private int type;                   //账单类型，0 提现
    private String withDrawStatus;      //提现状态：提现成功 / 提现失败 / 其他为处理中
    private String drawFailureReason;   //提现失败原因

    public String getMoney() {
        return money;
    }

    public List<String> getInfo() {
        return info;
    }

    public int getType() {
        return type;
    }

    public String getWithDrawStatus() {
        return withDrawStatus;
    }

    public String getDrawFailureReason() {
        return drawFailureReason;
    }
}

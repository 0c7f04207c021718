/*
 * Summary figures for the current worker: order-taking flag, balance, rating, phone, avatar, order
 * counts, level and the parent worker's details.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

public class MyStat extends BaseBean {

    // 是否可以接单
    public int isReviceOrder;
    // 账户余额
    public String accountMoney;
    // 我的评分
    public String mystar;
    // 手机号码
    public String phone;

    public String headUrl;
    //是否有新消息 1:有新消息 0:无新消息
    public String msgNum;
    /**
     * 昨日截止时间到今日订单数据
     */
    public String todayMainOrderNum;
    /**
     * 已完成订单数
     */
    public String finishedMainOrderNum;
    /**
     * 昨日截止时间到明日订单数据
     */
    public String tomorrowMainOrderNum;
    /**
     * 父级工人姓名（如果此字段为空则不显示推荐人一栏）
     */
    public String parentWorkerName;
    /**
     * 工人等级 1: 普通工人 1以外: 工人长
     */
    public int workerLevel;
    /**
     * 父级人的手机号
     */
    public String parentWorkerPhone;

    /**
     * The parent worker's id, held as a string like the name and phone fields above it.
     */
    public String parentWorkerId;
}

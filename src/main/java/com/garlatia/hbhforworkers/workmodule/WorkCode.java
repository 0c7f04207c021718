/*
 * Holds string constants for the work module: relevance-type codes "1" to "6", request tags and a
 * page size. Unlike the other constants, PAGE_SIZE is not final, and WorkListModel sends its
 * current value as the list page size.
 */
package com.garlatia.hbhforworkers.workmodule;

public class WorkCode {
    /**
     * 工单关联类型1 订单
     */
    public static final String WORK_RELEVANCE_TYPE_ORDER = "1";
    /**
     * 工单关联类型2 账单 3销售单 4工单
     */
    public static final String WORK_RELEVANCE_TYPE_BILL = "2";
    public static final String WORK_RELEVANCE_TYPE_SALE = "3";
    public static final String WORK_RELEVANCE_TYPE_WORK = "4";
    /**
     * 工单关联类型5商家
     */
    public static final String WORK_RELEVANCE_TYPE_BUSINESS = "5";
    /**
     * 工单类型6 日常任务
     */
    public static final String WORK_RELEVANCE_TYPE_TASK = "6";

    /**
     * 每一次拉取工单的个数
     */
    public static String PAGE_SIZE = "10";
    /**
     * 获取工单问题分类
     */
    public static final String GET_WORK_RESON = "getWorkReson";
    /**
     * 获取关联类型和Id
     */
    public static final String GET_WORK_TASK_INFO = "getWorkTaskInfo";
}

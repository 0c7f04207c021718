/*
 * Turns a TaskInfo into display strings for a work-order schedule row. Step codes become progress
 * labels, money gets a currency sign and formatting, and customer name, phone and address are
 * joined in fixed layouts. Every getter except getTaskInfo reads the wrapped TaskInfo, so
 * setTaskInfo has to be called first.
 */
package com.garlatia.hbhforworkers.workmodule.recycler.model;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

/**
 * 工单日程model
 */
public class WorkTaskModel {
    private TaskInfo taskInfo;

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(@NonNull TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public String getStep() {
        // Maps the task step code to a fixed label. Both finish codes share one label through
        // fall-through, and any code not listed gets the unknown label.
        switch (taskInfo.getStep()) {
            case TaskCode.TASK_STEP_ARRIVE:
                // 待上门
                return "订单进度:待上门";
            case TaskCode.TASK_STEP_INSTALL:
                // 安装中
                return "订单进度:安装中";
            case TaskCode.TASK_STEP_FINISH_1:
                // 完成
            case TaskCode.TASK_STEP_FINISH_2:
                return "订单进度:已完成";
            case TaskCode.TASK_STEP_APPO:
                // 待预约
                return "订单进度:待预约";
            default:
                return "订单进度:未知";
        }
    }

    public String getProducts() {
        return taskInfo.getProductName();
    }

    /**
     * 是否是服务
     *
     * @return true 表示是服务
     */
    public boolean isService() {
        // Only the value 1 counts as true; 0 or any other flag value means not a service, and
        // isPackage below follows the same rule.
        return taskInfo.getIsService() == 1;
    }


    /**
     * 是否是套餐
     *
     * @return true 表示是套餐
     */
    public boolean isPackage() {
        return taskInfo.getIsPackage() == 1;
    }

    public String getAddress() {
        return taskInfo.getTotalAddr();
    }

    public String getCustomerName() {
        return taskInfo.getCustName();
    }

    public String getCustomerPhone() {
        return taskInfo.getCustPhone();
    }

    public String getCustomerNameAndPhone() {
        return taskInfo.getCustName() + "\n(" + taskInfo.getCustPhone() + ")";
    }

    public String getCust() {
        // Name and phone go on the first line and the address on the second, e.g. name A, phone
        // 123 and address X give "A(123)\nX".
        return taskInfo.getCustName() + "(" + taskInfo.getCustPhone() + ")\n" + taskInfo.getTotalAddr();
    }

    public String getMoney() {
        // Puts the yuan sign in front of the value formatted by StringUtils.getDecimalNum.
        return "￥" + StringUtils.getDecimalNum(taskInfo.getMoney());
    }

    public String getFinishTime() {
        return taskInfo.getFinishTime();
    }

    public String getRunWorkerName() {
        return taskInfo.getRunWorkerName();
    }

    public int getSettle() {
        return taskInfo.getSettle();
    }
}

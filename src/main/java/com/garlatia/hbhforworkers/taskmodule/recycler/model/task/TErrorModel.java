/*
 * Presents an exception-state task from one TaskInfo as card values: product, customer, money,
 * finish time, plus the exception reason and date. No state is kept besides the TaskInfo.
 * setTaskInfo must be called before any getter, since each one reads it.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.task;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

/**
 * 异常任务
 */
public class TErrorModel {
    private TaskInfo taskInfo;

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(@NonNull TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    // 任务卡片中显示产品
    public String getProducts() {
        return taskInfo.getProductName();
    }

    // 任务卡片中是否显示服务标志
    public boolean isService() {
        // Exactly 1 is true; any other code, such as 0 or 2, is false.
        return taskInfo.getIsService() == 1;
    }

    //任务卡片中是否显示套装标志
    public boolean isPackage() {
        return taskInfo.getIsPackage() == 1;
    }

    public String getAddress() {
        return taskInfo.getStreetAddress();
    }

    public String getCustomerName() {
        return taskInfo.getCustName();
    }

    public String getCustomerPhone() {
        return taskInfo.getCustPhone();
    }

    public String getCustomerNameAndPhone() {
        // The global user info is consulted on every call. With hideCustomPhone on, only the phone
        // part goes through PhoneUtil.getHidePhone; name A and phone 123 give "A\n(123)" when it
        // is off.
        if (GlobalCache.getInstance().getUserInfo().hideCustomPhone) {
            return taskInfo.getCustName() + "\n(" + PhoneUtil.getHidePhone(taskInfo.getCustPhone()) + ")";
        } else {
            return taskInfo.getCustName() + "\n(" + taskInfo.getCustPhone() + ")";
        }
    }

    // 布局中：姓名（手机号）+最详细地址
    public String getCust() {
        // The phone is shown as stored, with the full address on a second line.
        return taskInfo.getCustName() +
                "(" + taskInfo.getCustPhone() + ")\n" + taskInfo.getTotalAddr();
    }

    public String getMoney() {
        return "￥" + StringUtils.getDecimalNum(taskInfo.getMoney());
    }

    // 任务完成时间
    public String getFinishTime() {
        return taskInfo.getFinishTime();
    }

    public String getRunWorkerName() {
        return taskInfo.getRunWorkerName();
    }

    // 异常原因
    public String getErrorReason() {
        // The method name differs from the field it reads; it returns the stored exception reason
        // unchanged.
        return taskInfo.getExpReason();
    }

    // 异常时间
    public String getExpDate() {
        return taskInfo.getExpDate();
    }

    // 天猫
    public boolean isTmall() {
        // True when the word appears anywhere in the source type text.
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("天猫");
    }

    // 匠先生
    public boolean isJXS() {
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("匠先生");
    }

    // 补贴
    public String getAssignPay() {
        // Passes the stored subsidy through StringUtils.getStringWithWord with "" as the second
        // argument.
        return StringUtils.getStringWithWord(taskInfo.getAssignPay(), "");
    }

    public boolean isShowPay() {
        return taskInfo.isShowPay();
    }
}

/*
 * Turns one TaskInfo into the display values for a card of a task awaiting arrival confirmation.
 * There is no position field here; the only state is the TaskInfo, and every getter dereferences
 * it on each call, so setTaskInfo must come before any read.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.task;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

/**
 * 到家确认任务
 */
public class TArriveConfirmModel {
    private TaskInfo taskInfo;

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    /**
     * Replaces the whole source object; nothing is copied, so later changes made to the same
     * TaskInfo show through the getters.
     */
    public void setTaskInfo(@NonNull TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    // 任务卡片中显示产品
    public String getProducts() {
        return taskInfo.getProductName();
    }

    // 任务卡片中是否显示服务标志
    public boolean isService() {
        return taskInfo.getIsService() == 1;
    }

    //任务卡片中是否显示套装标志
    public boolean isPackage() {
        return taskInfo.getIsPackage() == 1;
    }

    public String getAddress() {
        return taskInfo.getStreetAddress();
    }

    public String getDistance() {
        return taskInfo.getDistance();
    }

    public double getLat() {
        // When the stored value is exactly 0, 30 is returned instead.
        return taskInfo.getLat() == 0 ? 30 : taskInfo.getLat();
    }

    public double getLng() {
        return taskInfo.getLng() == 0 ? 30 : taskInfo.getLng();
    }

    public String getCustomerName() {
        return taskInfo.getCustName();
    }

    public String getCustomerPhone() {
        return taskInfo.getCustPhone();
    }

    public String getCustomerNameAndPhone() {
        // Example: name A and phone 123 give "A\n(123)" when hideCustomPhone is off. When it is
        // on, only the phone part goes through PhoneUtil.getHidePhone and the name stays as is.
        if (GlobalCache.getInstance().getUserInfo().hideCustomPhone) {
            return taskInfo.getCustName() + "\n(" + PhoneUtil.getHidePhone(taskInfo.getCustPhone()) + ")";
        } else {
            return taskInfo.getCustName() + "\n(" + taskInfo.getCustPhone() + ")";
        }
    }

    // 布局中：姓名（手机号）+最详细地址
    public String getCust() {
        // Example: name A, phone 123 and full address X give "A(123)\nX". The phone here is not
        // passed through the masking step.
        return taskInfo.getCustName() +
                "(" + taskInfo.getCustPhone() + ")\n" + taskInfo.getTotalAddr();
    }

    // 预约时间
    public String getAppoTime() {
        return taskInfo.getAppoDateQuantum();
    }

    public String getMoney() {
        return "￥" + StringUtils.getDecimalNum(taskInfo.getMoney());
    }

    public String getLeaveTime() {
        return taskInfo.getLeaveTime();
    }

    public String getRunWorkerName() {
        return taskInfo.getRunWorkerName();
    }

    // 需要显示是否催单
    public boolean isRemindTime() {
        // True for one or more reminders, false for zero.
        return taskInfo.getRemindTimes() > 0;
    }

    // 天猫
    public boolean isTmall() {
        // The check is a substring match on the source type text, so any value containing the word
        // counts.
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("天猫");
    }

    // 匠先生
    public boolean isJXS() {
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("匠先生");
    }
}

/*
 * Wraps one TaskInfo for an arrival-stage task card and exposes its fields as display text and
 * flags, plus a position held for the caller. Every getter other than getPosition reads the
 * TaskInfo, so setTaskInfo must be called before the card is bound. Integer codes become booleans
 * by comparison with 1, and the reminder flag by comparison with 0.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.task;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

/**
 * 到家任务
 */
public class TArriveModel {
    private TaskInfo taskInfo;
    /**
     * Only stored and returned; no method here uses it.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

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
        // Only exactly 1 means yes; any other code, including 2, reads as no.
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
        // A stored 0 comes back as 30, so callers never see a 0 latitude from this getter.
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
        // The user setting is fetched from the global cache on every call rather than stored, so
        // the result follows the current setting.
        if (GlobalCache.getInstance().getUserInfo().hideCustomPhone) {
            return taskInfo.getCustName() + "\n(" + PhoneUtil.getHidePhone(taskInfo.getCustPhone()) + ")";
        } else {
            return taskInfo.getCustName() + "\n(" + taskInfo.getCustPhone() + ")";
        }
    }

    // 布局中：姓名（手机号）+最详细地址
    public String getCust() {
        // Unlike getCustomerNameAndPhone, the phone appears here unmasked, and the line break
        // falls before the full address.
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
        // Example: 2 reminders give true, 0 gives false.
        return taskInfo.getRemindTimes() > 0;
    }

    // 是否可以再次预约
    public boolean isCanChangeAppo() {
        // Only a code of exactly 1 allows a new appointment; 0 or any other value gives false.
        return taskInfo.getIsCanAgainAppo() == 1;
    }

    public long getLeaveTimeUrge() {
        return taskInfo.getLeaveTimeUrge();
    }

    // 是否联系过
    public boolean isContacted() {
        return taskInfo.getHasContacted() == 1;
    }

    // 天猫
    public boolean isTmall() {
        // Any source text containing the word matches, not just an exact value.
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("天猫");
    }

    // 匠先生
    public boolean isJXS() {
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("匠先生");
    }

    // Tip提示
    public String getFeedBackTip() {
        // Passed through unchanged; it is not defaulted when empty.
        return taskInfo.getFeedBackTips();
    }

    public boolean isShowPay() {
        return taskInfo.isShowPay();
    }
}

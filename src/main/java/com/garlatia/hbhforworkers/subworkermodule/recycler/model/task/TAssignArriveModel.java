/*
 * Adapts one TaskInfo for an arrival-stage task row, exposing address, coordinates, appointment
 * time, money and customer text plus int flags mapped to booleans. setTaskInfo must come before
 * every getter except getPosition, because they read the stored task directly. The phone-hiding
 * choice in getCustomerNameAndPhone is read from the global user info at call time.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.model.task;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

public class TAssignArriveModel {
    private TaskInfo taskInfo;
    /**
     * Index supplied by the caller; nothing in this class reads it besides getPosition.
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

    public String getProducts(){
        return taskInfo.getProductName();
    }

    /**
     * True only for an is-service value of exactly 1; isPackage and isContacted follow the same
     * rule.
     */
    public boolean isService(){
            return taskInfo.getIsService() == 1;
    }

    public boolean isPackage(){
        return taskInfo.getIsPackage() == 1;
    }

    public String getAddress(){
        return taskInfo.getStreetAddress();
    }

    public String getDistance(){
        return taskInfo.getDistance();
    }

    //纬度  地球经纬度坐标系
    public double getLat(){
        // A zero latitude falls back to 30.0, and getLng applies the same fallback. Nonzero values
        // such as 29.5 are returned unchanged.
        return taskInfo.getLat() == 0?30.0:taskInfo.getLat();
    }

    //经度  地球经纬度坐标系
    public double getLng(){
        return taskInfo.getLng() == 0?30.0:taskInfo.getLng();
    }

    public String getCustomerName(){
        return taskInfo.getCustName();
    }

    public String getCustomerPhone(){
        return taskInfo.getCustPhone();
    }

    public String getCustomerNameAndPhone(){
        // The hide setting is looked up on each call. When it is set, the phone passes through
        // PhoneUtil.getHidePhone before being wrapped in brackets after a line break.
        if (GlobalCache.getInstance().getUserInfo().hideCustomPhone) {
            return taskInfo.getCustName() + "\n(" + PhoneUtil.getHidePhone(taskInfo.getCustPhone()) + ")";
        } else {
            return taskInfo.getCustName() + "\n(" + taskInfo.getCustPhone() + ")";
        }
    }

    /**
     * Always shows the unhidden phone, then the total address after a line break, for example
     * "A(123)" followed by the address.
     */
    public String getCust(){
        return taskInfo.getCustName() + "(" + taskInfo.getCustPhone() +")\n"+
                taskInfo.getTotalAddr();
    }

    public String getAppoTime(){
        return taskInfo.getAppoDateQuantum();
    }

    public String getMoney(){
        // Formats the raw money through StringUtils.getDecimalNum and prepends ￥.
        return "￥" + StringUtils.getDecimalNum(taskInfo.getMoney());
    }

    public String getLeaveTime(){
        return taskInfo.getLeaveTime();
    }

    public String getRunWorkerName(){
        return taskInfo.getRunWorkerName();
    }

    public boolean isRemindTime(){
        // True when the task's remind count is above zero; a count of 0 gives false.
        return taskInfo.getRemindTimes() > 0;
    }

    /**
     * Re-appointment is allowed only when the flag equals 1; any other int denies it.
     */
    public boolean isCanChangeAppo(){
        return taskInfo.getIsCanAgainAppo() == 1;
    }

    public long getLeaveTimeUrge() {
        return taskInfo.getLeaveTimeUrge();
    }

    public boolean isContacted(){
        return taskInfo.getHasContacted() == 1;
    }
    public boolean isTmall() {
        // The source type first passes through StringUtils.getStringWithWord with an empty
        // fallback and is then substring-checked. isJXS repeats this with its own fixed word.
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("天猫");
    }
    public boolean isJXS() {
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("匠先生");
    }

}

/*
 * Holds the customer who was last dialled, with the task and step at that moment. The fields are
 * set before dialling and read back later, so a reader sees only the most recent values written.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary;

/**
 * 最近一次联系的客户（拨号前填好，经 EventBus "SubmitCallLog" 交给首页），
 * 首页据此从系统通话记录里找出与该号码的通话并提交。
 */
public class ContactBean {

    private String customerName;
    /**
     * Matching in the call log depends on this value, so it is the field that ties the later
     * record to this contact.
     */
    private String customerPhone;
    private String taskId;
    private int step;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}

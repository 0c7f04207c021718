/*
 * Holds the state of one selectable reason row: the shown text, the submitted id, whether it is
 * checked, and two extra fields that only hold reasons use.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model;

/**
 * 一行可勾选的原因（拒单、预约失败/挂起、申诉、工单问题类型等），由 base/codelist 的一条
 * CodeInfo 填成：reason 为显示的名称，reasonId 为提交时用的值。
 */
public class ItemReasonModel {

    private String reason;
    private String reasonId;
    /**
     * Starts false, so a newly filled row is unchecked.
     */
    private boolean selected;
    /**
     * 保持（挂起）原因的 content5：为空时需要再选一个保持到的日期。
     */
    private String content5;
    /**
     * 该原因带的挂起时间说明；列表只由 CodeInfo 填成，目前没有来源，为空时页面不显示。
     */
    private String hangUpTime;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getContent5() {
        return content5;
    }

    public void setContent5(String content5) {
        this.content5 = content5;
    }

    public String getHangUpTime() {
        return hangUpTime;
    }
}

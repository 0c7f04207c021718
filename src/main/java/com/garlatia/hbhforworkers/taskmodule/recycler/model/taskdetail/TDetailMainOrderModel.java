/*
 * Adapts a main order for the task detail screen and adds context supplied by the caller: source
 * screen, score flag, to-do type, price-adjustment switch and a run worker id. Setting the main
 * order also rebuilds the cached logistics state (current trace text, trace list and carrier name)
 * through initLogistics, so those readers reflect the most recent setMainOrder call. Most other
 * readers go straight through to the main order and need it set first.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.Express;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MainOrder;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.SubOrder;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.Data;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.Trace;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主订单
 */

public class TDetailMainOrderModel {
    private MainOrder mainOrder;
    private String srcActivity;
    private boolean isScored;
    /**
     * Status text of the latest kept trace. It is set to an empty string when there is no express,
     * no data or no trace list, and it stays null when the trace list is present but empty.
     */
    private String currentTrace;
    /**
     * Traces kept up to and including the first signed one. It is null when no trace list arrived,
     * and getTraceList hides that case.
     */
    private List<Trace> traceList;
    private String company;
    private int isOpenPriceAdjustment;

    private int todoTaskType;

    public String getRunWorkerId() {
        return runWorkerId;
    }

    public void setRunWorkerId(String runWorkerId) {
        this.runWorkerId = runWorkerId;
    }

    private String runWorkerId;//代駕id

    public int getIsOpenPriceAdjustment() {
        return isOpenPriceAdjustment;
    }

    public void setIsOpenPriceAdjustment(int isOpenPriceAdjustment) {
        this.isOpenPriceAdjustment = isOpenPriceAdjustment;
    }

    public int getIsExistPriceAdjustment() {
        return mainOrder.getIsExistPriceAdjustment();
    }

    public String getAdjustPriceContent() {
        return mainOrder.getPriceAdjustmentContent();
    }

    public int getTodoTaskType() {
        return todoTaskType;
    }

    public void setTodoTaskType(int todoTaskType) {
        this.todoTaskType = todoTaskType;
    }

    public MainOrder getMainOrder() {
        return mainOrder;
    }

    public void setMainOrder(@NonNull MainOrder mainOrder) {
        this.mainOrder = mainOrder;
        // Recomputes the logistics fields right away so they never carry values from a previously
        // set order.
        initLogistics();
    }

    public String getSrcActivity() {
        return srcActivity;
    }

    public void setSrcActivity(String srcActivity) {
        this.srcActivity = srcActivity;
    }

    public boolean isCanReUpload() {
        return mainOrder.getCanReuploadPic() == 1;
    }

    public boolean isScored() {
        return isScored;
    }

    public void setScored(boolean scored) {
        isScored = scored;
    }

    public boolean isService() {
        return mainOrder.getIsService() == 1;
    }

    public boolean isSettled() {
        return !CheckUtil.isEmpty(mainOrder.getSettleDate());
    }

    public boolean isClosed() {
        return mainOrder.getIsDelete() == 1;
    }

    public int getTaskStatus() {
        return mainOrder.getStatus();
    }

    public int getTaskStep() {
        return mainOrder.getStep();
    }

    public String getMainOrderNo() {
        return mainOrder.getMainOrderNo();
    }

    public String getShopName() {
        return mainOrder.getShopName();
    }

    public List<SubOrder> getOrderList() {
        return mainOrder.getOrderList();
    }

    public String getMoney() {
        return mainOrder.getPay();
    }

    public String getCloseReason() {
        return mainOrder.getCloseReason();
    }

    public String getExpReason() {
        return mainOrder.getExpReason();
    }

    public String getAttentions() {
        return mainOrder.getDescContent();
    }

    public String getTellWorker() {
        return mainOrder.getTellWorker();
    }

    //物流
    public String getLogistics() {
        return currentTrace;
    }

    public String getCompany() {
        return company;
    }

    public List<Trace> getTraceList() {
        // Null here means no trace list was received, so callers get a new empty list instead.
        if (traceList == null) {
            return new ArrayList<>();
        }
        return traceList;
    }

    public String getTrance() {
        // Only an arrival flag of 0 shows "no logistics or not arrived"; any other value shows
        // "arrived". The leading spaces are part of the displayed text.
        if (mainOrder.getIsArrival() == 0) {
            return "  无物流或未到货";
        } else {
            return "  已到货";
        }
    }

    public boolean isTmall() {
        // This is a substring test, so any source type text that contains the marker matches.
        return StringUtils.getStringWithWord(mainOrder.getSrcType(), "").contains("天猫");
    }

    public boolean isJXS() {
        return StringUtils.getStringWithWord(mainOrder.getSrcType(), "").contains("匠先生");
    }

    public List<ImgBean> getImgBef() {
        return mainOrder.getImgListBef();
    }

    public List<ImgBean> getImgList() {
        return mainOrder.getImgList();
    }

    private void initLogistics() {
        // Resets all three fields first, so nothing from an earlier order survives a branch that
        // does not set them.
        currentTrace = null;
        traceList = null;
        company = null;
        Express express = mainOrder.getExpress();
        if (express == null) {
            currentTrace = "";
        } else {
            Data data = express.getData();
            if (data == null) {
                currentTrace = "";
            } else {
                List<Trace> traceList = data.getTraceList();
                // The carrier name is taken before the trace null check, so it is kept even when
                // there are no traces; it stays null only when the express or its data is missing.
                company = data.getCompanyName();
                if (traceList == null) {
                    currentTrace = "";
                    return;
                }
                this.traceList = new ArrayList<>();
                // traces are collected up to and including the first signed one
                for (int i = 0; i < traceList.size(); i++) {
                    Trace trace = traceList.get(i);
                    // Either signing action ends collection: that trace is kept, its description
                    // becomes the current text, and later traces are dropped. For example, actions
                    // [PICKUP, SIGNED, OTHER] keep the first two and show the SIGNED description.
                    if ("SIGNED".equalsIgnoreCase(trace.getAction()) || "TMS_SIGN".equalsIgnoreCase(trace.getAction())) {
                        currentTrace = trace.getStatusDesc();
                        this.traceList.add(trace);
                        break;
                    } else {
                        this.traceList.add(trace);
                        // When no trace is signed, the last trace's description is shown, so the
                        // current text comes from the last kept trace in both cases.
                        if (i == traceList.size() - 1) {
                            currentTrace = trace.getStatusDesc();
                        }
                    }
                }
            }
        }


    }

    public boolean isShowPay() {
        return mainOrder.isShowPay();
    }

    public String getAssignPay() {
        return StringUtils.getStringWithWord(mainOrder.getAssignPay(), "");
    }
}

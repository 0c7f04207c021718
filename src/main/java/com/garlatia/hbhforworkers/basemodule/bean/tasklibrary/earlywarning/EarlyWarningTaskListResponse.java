/*
 * Response bean whose only payload is a list of TaskInfo items. getAlarmList returns whatever list
 * was last set, and it is null until something sets it, so callers should check it before they
 * iterate.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.earlywarning;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;

import java.util.List;

public class EarlyWarningTaskListResponse extends BaseResponseBean{
    private List<TaskInfo> alarmList;

    public List<TaskInfo> getAlarmList() {
        return alarmList;
    }

    public void setAlarmList(List<TaskInfo> alarmList) {
        this.alarmList = alarmList;
    }
}

/*
 * BaseBean carrying one int, canOpenReward, which stays 0 until set and is passed through
 * unchanged by its accessors.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

public class FinishInfo extends BaseBean {
    private int canOpenReward;

    public int getCanOpenReward() {
        return canOpenReward;
    }

    public void setCanOpenReward(int canOpenReward) {
        this.canOpenReward = canOpenReward;
    }
}

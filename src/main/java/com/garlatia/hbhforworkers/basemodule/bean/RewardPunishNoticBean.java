/*
 * A server reply carrying a list of reward and punishment notices.
 */
package com.garlatia.hbhforworkers.basemodule.bean;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

import java.util.List;

public class RewardPunishNoticBean extends BaseResponseBean {
    public List<RewardPunishNoticItem> noticeList;
}

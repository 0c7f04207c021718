/*
 * Wraps the list of subordinate supervisor invites as SubWorkerInvite entries.
 */
package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

/**
 * Description: 下级监理邀请列表
 */
public class SubWorkerInviteList extends BaseBean {

    private List<SubWorkerInvite> inviteList;

    public List<SubWorkerInvite> getInviteList() {
        return inviteList;
    }

    public void setInviteList(@NonNull List<SubWorkerInvite> inviteList) {
        this.inviteList = inviteList;
    }
}

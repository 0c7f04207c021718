/*
 * Holds one invitation sent to a lower-level worker. Nothing in the class sets its fields, so they
 * keep whatever the parser writes, and either flag missing from the reply reads as false.
 */
package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

/**
 * Description: 发出的一条下级邀请（SubWorkerInviteList.inviteList 的元素）。
 */
public class SubWorkerInvite {

    private String name;
    private String phone;
    private boolean canInviteAgain;   //可以再次邀请
    private boolean hasRefused;       //对方已拒绝

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isCanInviteAgain() {
        return canInviteAgain;
    }

    public boolean isHasRefused() {
        return hasRefused;
    }
}

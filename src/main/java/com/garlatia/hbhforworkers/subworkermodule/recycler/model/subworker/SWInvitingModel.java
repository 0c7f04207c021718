/*
 * Wraps a SubWorkerInvite for an invite list row and passes through its name, phone and two status
 * flags. setInvite must come first, because each delegating getter dereferences the stored invite.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubWorkerInvite;

public class SWInvitingModel {
    private SubWorkerInvite invite;

    public SWInvitingModel() {
    }

    public SubWorkerInvite getInvite() {
        return invite;
    }

    public void setInvite(@NonNull SubWorkerInvite invite) {
        this.invite = invite;
    }

    public String getName() {
        return invite.getName();
    }

    public String getPhone(){
        return invite.getPhone();
    }

    /**
     * Both flags are read straight from the invite and are not combined, so a row can report
     * either one, both or neither.
     */
    public boolean isCanInviteAgain() {
        return invite.isCanInviteAgain();
    }

    public boolean isHasRefused() {
        return invite.isHasRefused();
    }
}

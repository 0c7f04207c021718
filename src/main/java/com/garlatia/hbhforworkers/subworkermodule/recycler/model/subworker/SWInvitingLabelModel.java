/*
 * Stores a single label string through a setter annotated @NonNull. getLabel returns null until
 * setLabel has run.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker;

import android.support.annotation.NonNull;

/**
 * 待邀请的标签
 */
public class SWInvitingLabelModel {
    private String label;

    public SWInvitingLabelModel() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(@NonNull String label) {
        this.label = label;
    }
}

/*
 * Renders the label row of the inviting-workers list: onCreateViewHolder inflates
 * item_sub_worker_inviting_label and stores the two listeners in the provider's shared fields,
 * then onBindViewHolder writes the model's label into tv_label.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.provider.subworker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker.SWInvitingLabelModel;

/**
 * 功能：邀请中的工人列表-标签
 */

public class SWInvitingLabelProvider extends ViewHolderProvider<SWInvitingLabelModel, RecyclerViewHolder> {
    private Context mContext;

    public SWInvitingLabelProvider(Context pContext) {
        mContext = pContext;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater pLayoutInflater, @NonNull ViewGroup pViewGroup, @NonNull OnClickByViewIdListener pOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener pOnLongClickByViewListener) {
        // These fields belong to the provider rather than to one holder, so every create call
        // overwrites them and the latest listeners are the ones any later click would use; this
        // row registers no click handler of its own.
        mOnClickByViewIdListener = pOnClickByViewIdListener;
        mOnLongClickByViewListener = pOnLongClickByViewListener;
        return new RecyclerViewHolder(pLayoutInflater.inflate(R.layout.item_sub_worker_inviting_label, pViewGroup, false));
    }

    @Override
    public void onBindViewHolder(SWInvitingLabelModel pItemModel, RecyclerViewHolder pRecyclerViewHolder, int pPosition) {
        // Runs on every rebind of a recycled holder, so the label is rewritten each time and no
        // text from a previously shown row survives.
        pRecyclerViewHolder.setTVText(R.id.tv_label, StringUtils.getStringWithWord(pItemModel.getLabel(), ""));
    }


}

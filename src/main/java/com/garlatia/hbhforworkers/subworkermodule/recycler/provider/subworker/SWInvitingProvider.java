/*
 * Renders one worker row of the inviting-workers list, showing name, phone and an invite button.
 * onCreateViewHolder inflates item_sub_worker_inviting and keeps the click and long-click
 * listeners in fields shared by the whole provider. onBindViewHolder fills the texts, styles the
 * button from two model flags and wires its click to the stored listener. A create call must have
 * stored that listener before any button click runs.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.provider.subworker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker.SWInvitingModel;

/**
 * 功能：邀请中的工人列表-工人信息
 */

public class SWInvitingProvider extends ViewHolderProvider<SWInvitingModel, RecyclerViewHolder> {
    private Context mContext;

    public SWInvitingProvider(Context pContext) {
        mContext = pContext;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater pLayoutInflater, @NonNull ViewGroup pViewGroup, @NonNull OnClickByViewIdListener pOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener pOnLongClickByViewListener) {
        mOnClickByViewIdListener = pOnClickByViewIdListener;
        mOnLongClickByViewListener = pOnLongClickByViewListener;
        return new RecyclerViewHolder(pLayoutInflater.inflate(R.layout.item_sub_worker_inviting, pViewGroup, false));
    }

    @Override
    public void onBindViewHolder(SWInvitingModel pItemModel, RecyclerViewHolder pRecyclerViewHolder, int pPosition) {
        pRecyclerViewHolder.setTVText(R.id.tv_name, StringUtils.getStringWithWord(pItemModel.getName(), ""));
        pRecyclerViewHolder.setTVText(R.id.tv_phone, StringUtils.getStringWithWord(pItemModel.getPhone(), ""));

        // Visibility is set in both branches because holders are recycled: without the VISIBLE
        // call, a button hidden for a refused worker would stay hidden when the holder is rebound
        // to a worker who has not refused.
        Button btnInvite = (Button) pRecyclerViewHolder.getViewById(R.id.btn_invite);
        if (pItemModel.isHasRefused()) {
            btnInvite.setVisibility(View.GONE);
        } else {
            btnInvite.setVisibility(View.VISIBLE);
            // Only the background changes here; with hasRefused false and canInviteAgain false the
            // button still shows, with the light-blue drawable, and it stays clickable.
            if (pItemModel.isCanInviteAgain()) {
                btnInvite.setBackgroundResource(R.drawable.btn_blue_corner_selector);
            } else {
                btnInvite.setBackgroundResource(R.drawable.btn_light_blue_corner_normal);
            }
        }

        // Attached on every bind whatever the flags, replacing the previous listener; the field is
        // read when the click happens, and the model and position are the ones captured by this
        // bind.
        pRecyclerViewHolder.getViewById(R.id.btn_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, pItemModel, pPosition);
            }
        });

    }


}

/*
 * Renders one worker row of the sub-contracted worker list: avatar, name, phone and a
 * certification status, with the whole rl_bg row clickable. onCreateViewHolder inflates
 * item_sub_worker and stores the provider-wide listeners; onBindViewHolder fills every view from
 * SubWorkerModel. Unlike its sibling providers, this one reads the constructor's Context during
 * binding to resolve status colors, so it must not be built with null.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.provider.subworker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker.SubWorkerModel;

/**
 * 功能：分包工人列表-工人信息
 */

public class SubWorkerProvider extends ViewHolderProvider<SubWorkerModel, RecyclerViewHolder> {
    private Context mContext;

    public SubWorkerProvider(Context pContext) {
        mContext = pContext;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater pLayoutInflater, @NonNull ViewGroup pViewGroup, @NonNull OnClickByViewIdListener pOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener pOnLongClickByViewListener) {
        mOnClickByViewIdListener = pOnClickByViewIdListener;
        mOnLongClickByViewListener = pOnLongClickByViewListener;
        return new RecyclerViewHolder(pLayoutInflater.inflate(R.layout.item_sub_worker, pViewGroup, false));
    }


    @Override
    public void onBindViewHolder(SubWorkerModel pItemModel, RecyclerViewHolder pRecyclerViewHolder, int pPosition) {
        ImageView ivHead = (ImageView) pRecyclerViewHolder.getViewById(R.id.iv_head);
        // Setting the default drawable in the else branch matters because holders are recycled;
        // without it a row for a worker with no URL would keep the previous worker's avatar.
        if (!CheckUtil.isEmpty(pItemModel.getHeadUrl())) {//头像
            GlideUtil.loadCircleImage(pItemModel.getHeadUrl(), ivHead);
        } else {
            ivHead.setImageResource(R.drawable.pic_head_default);
        }
        pRecyclerViewHolder.setTVText(R.id.tv_name, StringUtils.getStringWithWord(pItemModel.getSubWorkerName(), ""));
        pRecyclerViewHolder.setTVText(R.id.tv_phone, StringUtils.getStringWithWord(pItemModel.getSubWorkerPhone(), ""));
        TextView tvStatus = (TextView) pRecyclerViewHolder.getViewById(R.id.tv_status);
        // Status is matched by exact value: 3 gives the blue certified text, 2 gives the gray
        // under-review text, and every other value, such as 0, 1 or a negative number, falls to
        // the gray not-certified text. Color is set on both sides so a recycled holder never keeps
        // the wrong color.
        if (pItemModel.getStatus() == 3) {
            tvStatus.setText("已认证  ");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_color_blue));
        } else {
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_color_light_gray));
            if (pItemModel.getStatus() == 2)
                tvStatus.setText("审核中  ");
            else
                tvStatus.setText("未认证  ");
        }
        // The listener is replaced on each bind and reads the shared click field when tapped,
        // passing this bind's model and position.
        pRecyclerViewHolder.getViewById(R.id.rl_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, pItemModel, pPosition);
            }
        });
    }


}

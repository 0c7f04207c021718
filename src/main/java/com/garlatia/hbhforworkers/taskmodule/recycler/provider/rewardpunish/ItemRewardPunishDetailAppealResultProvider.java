/*
 * Binds the rejection result of an appeal: the rejection reason as a two-style span with a red
 * label, and the rejection time with its label prefix. Both values are read directly from the
 * model. Binding sets only these two texts and attaches no click handlers.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish;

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
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemRewardPunishDetailAppealResultModel;

/**
 * 申述结果
 */
public class ItemRewardPunishDetailAppealResultProvider extends ViewHolderProvider<ItemRewardPunishDetailAppealResultModel, RecyclerViewHolder> {
    /**
     * Needed by get2SpanText to resolve the text styles.
     */
    private Context mContext;


    public ItemRewardPunishDetailAppealResultProvider(Context mContext) {
        this.mContext = mContext;

    }

    /**
     * Stores the listeners on the inherited fields, as the other providers do, and inflates the
     * result layout.
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.layout_reward_punish_detail_appeal_result, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemRewardPunishDetailAppealResultModel model, RecyclerViewHolder holder, int position) {
        // The label uses Small_Red and the value Small_Normal. The refuse reason is passed as is,
        // without the getStringWithWord wrapping that the appeal providers apply.
        holder.setTVText(R.id.tv_refuseReason, StringUtils.get2SpanText(mContext, R.style.Small_Red, "驳回原因:", R.style.Small_Normal, model.getRefuseReason()));
        // Plain Java string concatenation, so a null time would appear as the text "null" after
        // the label.
        holder.setTVText(R.id.tv_refuseTime, "驳回时间:" + model.getRefuseTime());
    }
}

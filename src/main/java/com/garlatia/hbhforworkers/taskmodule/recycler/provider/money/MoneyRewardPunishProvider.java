/*
 * Binds the order reward and punishment card: a two-style title and the reward or punishment
 * entries shown as one newline-separated text. StringUtils.get2SpanText builds the title from two
 * styled parts, using the context passed to the constructor. The listeners that onCreateViewHolder
 * stores are not used by this class's binding.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.money;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.money.MoneyRewardPunishModel;

public class MoneyRewardPunishProvider extends ViewHolderProvider<MoneyRewardPunishModel, RecyclerViewHolder> {
    /**
     * Needed only to resolve the two text styles of the title span.
     */
    private Context context;
    public MoneyRewardPunishProvider(Context context) {
        this.context = context;
    }

    @Override public RecyclerViewHolder onCreateViewHolder(
            @NonNull LayoutInflater layoutInflater,
            @NonNull ViewGroup parent,
            @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
            @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener=mOnClickByViewIdListener;
        this.mOnLongClickByViewListener=mOnLongClickByViewListener;
        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.layout_money_reward_punish,parent,false));
    }

    @Override public void onBindViewHolder(
            final MoneyRewardPunishModel model,
            RecyclerViewHolder holder,
            final int position) {
        // The title is set on every bind, before the null check, so it appears even when the list
        // is null.
        holder.setTVText(R.id.tv_rewardPunishTitle, StringUtils.get2SpanText(context, R.style.Medium_Normal, "订单奖惩", R.style.Smallest_Gray, "(实时从钱包中扣除或奖励)"));
        // For a null list the list text is not set at all. An empty list, or one whose entries are
        // all empty, writes an empty string.
        if (model.getRewardPunishList() != null) {
            if (model.getRewardPunishList() != null){
                // Non-empty entries are joined with newlines, and empty ones are skipped. ["a",
                // "", "b"] gives "a\nb", and ["", "b"] gives "b", because the separator depends
                // on what was already written. Entries must be Strings, or the
                // cast throws ClassCastException.
                StringBuffer sb = new StringBuffer();
                if (model.getRewardPunishList().size() > 0) {
                    for (int i = 0; i < model.getRewardPunishList().size(); i++) {
                        if (!CheckUtil.isEmpty(model.getRewardPunishList().get(i))) {
                            if (sb.length() != 0)
                                sb.append("\n");
                            sb.append(model.getRewardPunishList().get(i));
                        }
                    }
                }

                holder.setTVText(R.id.tv_rewardPunishList,sb.toString());
            }
        }
    }
}

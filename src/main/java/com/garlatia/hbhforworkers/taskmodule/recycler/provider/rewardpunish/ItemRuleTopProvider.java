/*
 * Binds the header row of the reward-and-punishment list: a two-style rule tip with the top
 * per-order reward, the shown date, the monthly reward and punishment, and the record count.
 * onCreateViewHolder inflates the header layout and stores both listeners in inherited fields.
 * onBindViewHolder reads the model and, when a click listener exists, sends taps on the
 * previous-month, next-month, appeal and punishment-tip views to that single listener, which tells
 * them apart by the clicked view.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemRuleTopModel;

public class ItemRuleTopProvider extends ViewHolderProvider<ItemRuleTopModel,
        RecyclerViewHolder> {
    /**
     * Read only when building the styled span for the rule tip.
     */
    private Context mContext;

    public ItemRuleTopProvider(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent, @NonNull OnClickByViewIdListener onClickByViewIdListener, @NonNull
            OnLongClickByViewIdListener onLongClickByViewListener) {
        // The listeners live on the provider, not the holder, so onBindViewHolder depends on this
        // call having run first; one stored listener serves every row this provider binds.
        mOnClickByViewIdListener = onClickByViewIdListener;
        mOnLongClickByViewListener = onLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.layout_item_rule_top, parent,
                false));
    }

    @Override
    public void onBindViewHolder(final ItemRuleTopModel model, RecyclerViewHolder viewHolder,
                                 final int position) {
        TextView tvRuleTip = (TextView) viewHolder.getViewById(R.id.tv_ruleTip);
        // The tip is built from two styled segments: the fixed prefix, and "得" + amount + "元",
        // where the amount comes from getStringWithWord with "0" as its second argument.
        TextView tvDate = (TextView) viewHolder.getViewById(R.id.tv_date);
        //合规操作订单每单最高得xxx元
        tvRuleTip.setText(StringUtils.get2SpanText(mContext, R.style.Middle_White_Bold, "合规操作订单每单最高", R.style.Middle_Yellow_Bold, "得" + StringUtils
                .getStringWithWord(model.getMaxReward(), "0") + "元"));
        tvDate.setText(model.getShowDate());
        //月奖励
        viewHolder.setTVText(R.id.tv_rewardMonthly, "奖励：" + StringUtils.getStringWithWord
                (model.getMonthReward(), "0元"));
        //月惩罚
        viewHolder.setTVText(R.id.tv_punishmentMonthly, "惩罚：" + StringUtils.getStringWithWord(model
                .getMonthPunish(), "0元"));
        //奖惩记录（n）
        TextView tvRecordList = (TextView) viewHolder.getViewById(R.id.tv_recordList);
        // The count is concatenated directly, so a value of 3 renders as 奖惩记录（3）.
        tvRecordList.setText("奖惩记录（" + model.getRewardPunishTimes() + "）");

        // With no click listener, none of the four views gets a handler. Each handler passes the
        // clicked view, this row's model and the position captured at bind time, so the receiver
        // must branch on the view's id.
        if (mOnClickByViewIdListener != null) {
            //上月奖惩
            viewHolder.getViewById(R.id.iv_last).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });
            //下月奖惩
            viewHolder.getViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });
            //申诉入口
            viewHolder.getViewById(R.id.tv_appeal).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });

            //惩罚说明
            viewHolder.getViewById(R.id.tv_punishmentTip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });
        }
    }
}

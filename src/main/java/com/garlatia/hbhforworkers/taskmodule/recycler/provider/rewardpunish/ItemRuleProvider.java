/*
 * Binds one row of the reward/punish record list. Two conditions drive the look. The first is
 * whether the status counts as revoked: revoked rows get grey "unselected" icons, a light
 * background and hint-colored texts, and other rows get "selected" icons, a white background and
 * normal colors. The second is getRewardPunishFlag: 1 picks the reward icon and any other value
 * picks the punishment icon. A "new" badge follows isNew(). Tapping the row hides that badge at
 * once and forwards the model's reward record with the position. The listener comes from
 * onCreateViewHolder, which must run first.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemRuleModel;

public class ItemRuleProvider extends ViewHolderProvider<ItemRuleModel, RecyclerViewHolder> {
    /**
     * Used to load the icons and resolve colors on each bind.
     */
    private Context mContext;

    public ItemRuleProvider(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores the listeners on the inherited fields; the row click in onBindViewHolder depends on
     * them.
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.layout_item_rule, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemRuleModel model, final RecyclerViewHolder viewHolder, final int position) {
        TextView tv_money = (TextView) viewHolder.getViewById(R.id.tv_money);
        // The test is "已撤销".contains(status), so it passes when the status text is a part of that
        // literal. For example, "已撤销" or "撤销" count as revoked, while "未撤销" does not.
        if ("已撤销".contains(model.getStatus())) { //已撤销
            if (model.getRewardPunishFlag() == 1) { //奖励
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ico_reward_unselected);
                // setCompoundDrawables uses the drawable's own bounds, so they are set here to its
                // minimum size; with empty bounds the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_money.setCompoundDrawables(drawable, null, null, null);
                // Shows the amount followed by "元". All four branches write the same text; only
                // the icon differs.
                tv_money.setText(model.getMoney() + "元");
            } else { //惩罚
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ico_punish_unselected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_money.setCompoundDrawables(drawable, null, null, null);
                tv_money.setText(model.getMoney() + "元");
            }
            // Greys out a revoked row: a light background, and the hint color on the appeal
            // result, state and time.
            viewHolder.getViewById(R.id.rl_layout).setBackgroundColor(mContext.getResources().getColor(R.color.bg_color_light_white));
            ((TextView) viewHolder.getViewById(R.id.tv_appealResult)).setTextColor(mContext.getResources().getColor(R.color.text_color_hint));
            ((TextView) viewHolder.getViewById(R.id.tv_state)).setTextColor(mContext.getResources().getColor(R.color.text_color_hint));
            ((TextView) viewHolder.getViewById(R.id.tv_time)).setTextColor(mContext.getResources().getColor(R.color.text_color_hint));
        } else { //未撤销
            // This branch resets the background and all three colors, so a recycled row that was
            // greyed out returns to the normal style.
            viewHolder.getViewById(R.id.rl_layout).setBackgroundColor(mContext.getResources().getColor(R.color.white));
            ((TextView) viewHolder.getViewById(R.id.tv_appealResult)).setTextColor(mContext.getResources().getColor(R.color.gray));
            ((TextView) viewHolder.getViewById(R.id.tv_state)).setTextColor(mContext.getResources().getColor(R.color.text_normal));
            ((TextView) viewHolder.getViewById(R.id.tv_time)).setTextColor(mContext.getResources().getColor(R.color.gray));
            if (model.getRewardPunishFlag() == 1) { //奖励
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ico_reward_selected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_money.setCompoundDrawables(drawable, null, null, null);
                tv_money.setText(model.getMoney() + "元");
            } else { //惩罚
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ico_punish_selected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_money.setCompoundDrawables(drawable, null, null, null);
                tv_money.setText(model.getMoney() + "元");
            }
        }
        // The status is shown as raw text. The appeal status goes through getStringWithWord with
        // "" as its second argument.
        viewHolder.setTVText(R.id.tv_moneyHandle, model.getStatus());
        viewHolder.setTVText(R.id.tv_appealResult, StringUtils.getStringWithWord(model.getAppealStatus(), ""));
        viewHolder.setTVText(R.id.tv_state, model.getBehavior());
        viewHolder.setTVText(R.id.tv_time, model.getTime());
        // Both branches set visibility, so a recycled row never keeps another row's badge.
        if (model.isNew()) {
            viewHolder.getViewById(R.id.tv_new).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getViewById(R.id.tv_new).setVisibility(View.GONE);
        }
        if (mOnClickByViewIdListener != null) {
            viewHolder.getViewById(R.id.rl_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the badge immediately on tap. model.isNew() is not changed here, so a
                    // rebind shows the badge again while the model still reports it as new.
                    viewHolder.getViewById(R.id.tv_new).setVisibility(View.GONE);
                    // Forwards getRewardRecord() rather than the row model, with the bind
                    // position.
                    mOnClickByViewIdListener.clickByViewId(v, model.getRewardRecord(), position);
                }
            });

        }
    }
}

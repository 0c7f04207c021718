/*
 * Fills an item_rule row with a level badge image and the level's description, keeping the reward
 * views hidden.
 */
package com.garlatia.hbhforworkers.adapter.worker;

import android.content.Context;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.work.Rule;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.ViewHolder;

import java.util.List;

/**
 * @ClassName: LevelRuleAdapter
 * @Description: 积分规则的适配器
 */
public class LevelRuleAdapter extends CommonAdapter<Rule> {

    public LevelRuleAdapter(Context context, List<Rule> list) {
        super(context, list, R.layout.item_rule);
    }

    @Override
    public void convert(ViewHolder holder, Rule rule) {
        // The badge drawable is resolved by a name built from the level, e.g. level 3 gives
        // "v3_240".
        holder.setImgBackgroundResource(R.id.rule_iv_level,
                Tools.getDrawableWithResName(mContext, "v"
                        + rule.getLevel() + "_240"));
        // The reward label and value are hidden on every row, so only the content text is shown.
        holder.getViewById(R.id.rule_tv_rewardLabel).setVisibility(View.GONE);
        holder.getViewById(R.id.rule_tv_reward).setVisibility(View.GONE);
        holder.setTVText(R.id.rule_tv_reward_content, rule.getLevelContent());
    }

}

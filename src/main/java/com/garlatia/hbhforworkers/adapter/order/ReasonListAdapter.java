/*
 * Shows each FailureReason as an item_reason row whose background selected state and check icon
 * follow isSelected(). No clicks are handled here, so the row reflects a change only after the
 * FailureReason itself is changed and then bound again.
 */
package com.garlatia.hbhforworkers.adapter.order;

import android.content.Context;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.order.FailureReason;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.ViewHolder;

import java.util.List;

public class ReasonListAdapter extends CommonAdapter<FailureReason> {
    public ReasonListAdapter(Context context, List<FailureReason> datas) {
        super(context, datas, R.layout.item_reason);
    }

    @Override
    public void convert(ViewHolder holder, FailureReason failureReason) {
        holder.setTVText(R.id.reason_tv_reason, failureReason.getReason());
        // setSelected on reason_rl_bg drives any state-list drawable on that view. Both branches
        // write both views, so a rebound row keeps no earlier selection.
        if (failureReason.isSelected()) {
            holder.getViewById(R.id.reason_rl_bg).setSelected(true);
            holder.getViewById(R.id.reason_iv_selected).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.reason_rl_bg).setSelected(false);
            holder.getViewById(R.id.reason_iv_selected).setVisibility(View.GONE);
        }
    }
}

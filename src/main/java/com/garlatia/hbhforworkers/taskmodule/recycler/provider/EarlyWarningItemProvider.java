/*
 * Binds an early-warning row. The numeric level picks the badge text and background, then the
 * title and count are filled in. A tap anywhere on the layout view is sent to the click listener
 * that onCreateViewHolder stored in the inherited field, so creation must come before any tap.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.EarlyWarningItemModel;

public class EarlyWarningItemProvider extends ViewHolderProvider<EarlyWarningItemModel, RecyclerViewHolder> {
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                                                 @NonNull ViewGroup viewGroup,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.item_early_warning, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final EarlyWarningItemModel earlyWarningItemModel, RecyclerViewHolder holder, final int position) {
        TextView tvEarlyWarningLevel = (TextView) holder.getViewById(R.id.early_warning_level);
        // Level 1 maps to "预警" on text_color_yellow, 2 to "告警" on text_color_orange_yellow and 3
        // to "严重" on bg_color_red. Any other value skips all three branches, so the badge keeps
        // the text and background this recycled view had before.
        if (1 == earlyWarningItemModel.getEarlyWarningLevel()) {
            tvEarlyWarningLevel.setText("预警");
            // setBackgroundResource accepts a color resource because Android resolves it to a
            // ColorDrawable.
            tvEarlyWarningLevel.setBackgroundResource(R.color.text_color_yellow);
        } else if (2 == earlyWarningItemModel.getEarlyWarningLevel()){
            tvEarlyWarningLevel.setText("告警");
            tvEarlyWarningLevel.setBackgroundResource(R.color.text_color_orange_yellow);
        } else if (3 == earlyWarningItemModel.getEarlyWarningLevel()){
            tvEarlyWarningLevel.setText("严重");
            tvEarlyWarningLevel.setBackgroundResource(R.color.bg_color_red);
        }

        holder.setTVText(R.id.early_warning_title, earlyWarningItemModel.getEarlyWarningTitle());
        // Appending "" turns the count into its decimal text, so 12 is shown as "12".
        holder.setTVText(R.id.early_warning_num,earlyWarningItemModel.getEarlyWarningNum() + "");

        // The listener is reset on every bind so the captured model and position match the current
        // item.
        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, earlyWarningItemModel, position);
            }
        });
    }
}

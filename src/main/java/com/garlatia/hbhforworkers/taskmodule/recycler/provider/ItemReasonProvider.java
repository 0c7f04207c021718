/*
 * Binds one selectable reason in a list. A divider shows above every row except the first, and the
 * model's selected flag drives the row's selected state, background color and check mark. A tap on
 * the row goes to the click listener stored by onCreateViewHolder. Nothing here changes which
 * reason is selected; the row only reflects model.isSelected() at bind time.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ItemReasonModel;

public class ItemReasonProvider extends ViewHolderProvider<ItemReasonModel, RecyclerViewHolder> {
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                                                 @NonNull ViewGroup viewGroup,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.item_reason, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ItemReasonModel model, RecyclerViewHolder holder, final int position) {
        // This is the same view that later gets setSelected and the click listener.
        RelativeLayout relativeLayout = (RelativeLayout) holder.getViewById(R.id.layout);
        // Position 0 hides the line so the list starts without a divider. Both branches set
        // visibility, so recycled rows show the right divider state.
        if (position == 0){
            holder.getViewById(R.id.line).setVisibility(View.GONE);
        }else{
            holder.getViewById(R.id.line).setVisibility(View.VISIBLE);
        }
        // Selected state, background and the select mark are all set in both branches, so
        // switching selection and rebinding fully updates a recycled row.
        if (model.isSelected()){
            holder.getViewById(R.id.layout).setSelected(true);
            relativeLayout.setBackgroundColor(Color.parseColor("#f3faff"));
            holder.getViewById(R.id.select).setVisibility(View.VISIBLE);
        }else {
            holder.getViewById(R.id.layout).setSelected(false);
            // An eight-digit value is read as AARRGGBB, so "#00000000" has zero alpha and the row
            // is transparent.
            relativeLayout.setBackgroundColor(Color.parseColor("#00000000"));
            holder.getViewById(R.id.select).setVisibility(View.GONE);
        }
        holder.setTVText(R.id.reason, model.getReason());

        // The listener is replaced on every bind so the captured model and position match the
        // current reason.
        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model, position);
            }
        });
    }
}

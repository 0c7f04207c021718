/*
 * Renders one selectable entry row. onCreateViewHolder stores the adapter's click listeners on the
 * provider and inflates the row layout. onBindViewHolder repaints the row from its model on every
 * bind: the selection flag sets the row's selected state, its background and its radio icon, and a
 * type of 2 reveals a price. A tap on the row goes to the stored click listener with the view, the
 * model and the bound position, so any change of selection is left to that listener.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.SignedEntryItemModel;

public class SignedEntryItemProvider extends ViewHolderProvider<SignedEntryItemModel, RecyclerViewHolder> {

    Context context;

    public SignedEntryItemProvider(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(
        @NonNull LayoutInflater layoutInflater,
        @NonNull ViewGroup viewGroup,
        @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
        @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        // Passing false keeps the inflated row detached from the parent, which only supplies
        // layout params; whoever owns the holder attaches it later.
        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.item_signed_entry, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final SignedEntryItemModel model, RecyclerViewHolder viewHolder, final int position) {

        RelativeLayout layoutView = (RelativeLayout) viewHolder.getViewById(R.id.layout);
        ImageView selectView = (ImageView) viewHolder.getViewById(R.id.select);
        // On every bind the first separator is hidden and line02 is shown, so rows of this type
        // always show the line02 divider.
        viewHolder.getViewById(R.id.line).setVisibility(View.GONE);
        viewHolder.getViewById(R.id.line02).setVisibility(View.VISIBLE);
        // Each branch sets the selected state, the background and the radio icon, so a recycled
        // view never keeps the look of its previous model; "#00000000" has alpha 00 and is fully
        // transparent.
        if (model.isSelected()) {
            viewHolder.getViewById(R.id.layout).setSelected(true);
            layoutView.setBackgroundColor(Color.parseColor("#f3faff"));
            selectView.setImageResource(R.drawable.ico_selected_normal_radio);
        } else {
            viewHolder.getViewById(R.id.layout).setSelected(false);
            layoutView.setBackgroundColor(Color.parseColor("#00000000"));
            selectView.setImageResource(R.drawable.ico_unselected_normal_radio);
        }
        // The price is shown and filled only when the type is exactly 2; for any other type
        // nothing here touches the price view.
        if (model.getType() == 2) {
            viewHolder.getViewById(R.id.price).setVisibility(View.VISIBLE);
            viewHolder.setTVText(R.id.price, model.getPrice());
        }
        viewHolder.setTVText(R.id.name, model.getSignedEntry());

        // The handler reads the listener field when the click happens, so it uses whatever
        // onCreateViewHolder last stored, and it reports the position captured at this bind.
        viewHolder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model, position);
            }
        });
    }
}

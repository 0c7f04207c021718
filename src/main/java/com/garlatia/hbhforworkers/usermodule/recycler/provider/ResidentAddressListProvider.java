/*
 * Renders one address row from a SelectedPositionModel, showing its title and snippet. Taps on the
 * whole row layout go to the adapter's click listener together with the model and position.
 * onCreateViewHolder must run first, because it stores the listener that the bound click handler
 * later calls.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.usermodule.recycler.model.SelectedPositionModel;

public class ResidentAddressListProvider
        extends ViewHolderProvider<SelectedPositionModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener onClickByViewIdListener, @NonNull OnLongClickByViewIdListener onLongClickByViewIdListener) {
        mOnClickByViewIdListener = onClickByViewIdListener;
        mOnLongClickByViewListener = onLongClickByViewIdListener;
        View root = inflater.inflate(R.layout.item_detailed_address, parent, false);
        return new RecyclerViewHolder(root);
    }

    @Override
    public void onBindViewHolder(SelectedPositionModel selectedPositionModel, RecyclerViewHolder viewHolder, int position) {
        // Both text fields are rewritten on every bind, so a recycled row never keeps text from an
        // earlier address.
        viewHolder.setTVText(R.id.address_tv_title, selectedPositionModel.titleName);
        viewHolder.setTVText(R.id.address_tv_content, selectedPositionModel.snippet);
        viewHolder.getViewById(R.id.item_address_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed here is the one captured at bind time; it travels with the
                // model so the receiver can identify the chosen address.
                mOnClickByViewIdListener.clickByViewId(v, selectedPositionModel, position);
            }
        });
    }
}

/*
 * Builds the header row of an address-selection list from a HeadSelectedPositionModel, showing its
 * title and offering two tap targets. Both targets report to the same adapter click listener with
 * the same model and position, so the receiver has to tell them apart by the tapped view's id.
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
import com.garlatia.hbhforworkers.usermodule.recycler.model.HeadSelectedPositionModel;

public class ResidentAddressListHeadProvider extends ViewHolderProvider<HeadSelectedPositionModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener onClickByViewIdListener, @NonNull OnLongClickByViewIdListener onLongClickByViewIdListener) {
        // The listeners are stored so the click handlers attached during binding can reach the
        // adapter's listener.
        mOnClickByViewIdListener = onClickByViewIdListener;
        mOnLongClickByViewListener = onLongClickByViewIdListener;
        View root = inflater.inflate(R.layout.item_head_select_address, parent, false);
        return new RecyclerViewHolder(root);
    }

    @Override
    public void onBindViewHolder(HeadSelectedPositionModel poiBean, RecyclerViewHolder viewHolder, int position) {
        // The title is rewritten on every bind, so a recycled header never keeps an earlier
        // address.
        viewHolder.setTVText(R.id.tv_current_address, poiBean.titleName);
        viewHolder.getViewById(R.id.rl_current_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击选择当前地图地址
                mOnClickByViewIdListener.clickByViewId(v, poiBean, position);
            }
        });
        // This second handler forwards the identical model and position; only v differs, since it
        // is the fixed-address view rather than the current-address layout.
        viewHolder.getViewById(R.id.tv_fixed_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击选择标记地址
                mOnClickByViewIdListener.clickByViewId(v, poiBean, position);
            }
        });
    }
}

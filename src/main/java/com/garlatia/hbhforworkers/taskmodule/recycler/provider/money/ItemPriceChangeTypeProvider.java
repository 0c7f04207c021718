/*
 * Binds one selectable price-change type row made of a name, a specification and a marker view.
 * Types that can't be used are greyed and show the marker. Usable types get back the text colors
 * and marker visibility that the layout had when it was first inflated. Those originals are cached
 * as view tags on the first bind of each holder, so the restore still works after a recycled view
 * was greyed. Tapping the row forwards the view, model and position to the stored click listener.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.money;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.money.ItemSelectPriceChangeTypeModel;

/**
 * 详情改价
 */

public class ItemPriceChangeTypeProvider extends ViewHolderProvider<ItemSelectPriceChangeTypeModel, RecyclerViewHolder>{
    @Override public RecyclerViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
            @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
            @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener=mOnClickByViewIdListener;
        this.mOnLongClickByViewListener=mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.layout_price_change_type_item,parent,false));
    }

    @Override
    public void onBindViewHolder(
            final ItemSelectPriceChangeTypeModel model,
            RecyclerViewHolder holder,
            final int position) {
        RelativeLayout layoutSelect = (RelativeLayout) holder.getViewById(R.id.layout_select_price_change_type);
        TextView typeName = (TextView) holder.getViewById(R.id.type_name);
        TextView typeSpcification = (TextView) holder.getViewById(R.id.type_specification);
        typeName.setText(model.getTypeName());
        typeSpcification.setText(model.getTypeSpecification());

        View marker = holder.getViewById(R.id.is_can_price_change);
        // The name view's tag is the flag that the originals were saved, and all three tags are
        // written together, so checking one is enough. They must be saved only on a fresh holder,
        // because on a recycled, greyed holder they would record the grey.
        if (typeName.getTag(R.id.type_name) == null) {
            typeName.setTag(R.id.type_name, typeName.getTextColors());
            typeSpcification.setTag(R.id.type_specification, typeSpcification.getTextColors());
            marker.setTag(R.id.is_can_price_change, marker.getVisibility());
        }
        // For example, a row that was bound greyed and is then reused for a usable type goes back
        // to the saved ColorStateList objects and marker visibility, not to fixed values.
        if (!model.isCanPriceChange()){
            marker.setVisibility(View.VISIBLE);
            typeName.setTextColor(Color.parseColor("#C8CACB"));
            typeSpcification.setTextColor(Color.parseColor("#C8CACB"));
        } else {
            // The tag holds the Integer that getVisibility returned, so unboxing gives back
            // VISIBLE, INVISIBLE or GONE.
            marker.setVisibility((Integer) marker.getTag(R.id.is_can_price_change));
            typeName.setTextColor((ColorStateList) typeName.getTag(R.id.type_name));
            typeSpcification.setTextColor((ColorStateList) typeSpcification.getTag(R.id.type_specification));
        }
        // The whole row is the tap target, and the tap is forwarded whether or not the type can be
        // used.
        layoutSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v,model,position);
            }
        });
    }
}

/*
 * Binds one bar-code entry: product image, type, optional brand and standard labels, the bar-code
 * picture and its value. A tip header is shown only above the first item. onCreateViewHolder
 * stores the listeners, and onBindViewHolder wires the change-bar-code text to send the model's
 * getBarCode() and the position back through the stored click listener.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.BarCodeModel;

/**
 * 条形码列表
 */

public class BarCodeProvider extends ViewHolderProvider<BarCodeModel, RecyclerViewHolder> {
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.layout_bar_code_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final BarCodeModel model, RecyclerViewHolder holder, final int position) {
        // Visibility is set in both branches because holders are recycled. Without that, a view
        // first bound at position 0 would keep its tip visible when reused further down the list.
        if (position == 0){
            holder.getViewById(R.id.rl_tip).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.rl_tip).setVisibility(View.GONE);
        }
        GlideUtil.loadRoundImage(model.getImg(), (ImageView) holder.getViewById(R.id.iv_img_order), 5);
        holder.setTVText(R.id.tv_type, model.getType());
        // An empty brand clears the text instead of leaving it untouched, so a recycled row never
        // shows the previous item's brand. The standard label below follows the same rule.
        if (!CheckUtil.isEmpty(model.getBrand())){
            holder.setTVText(R.id.tv_brand, "品牌：" + model.getBrand());
        } else {
            holder.setTVText(R.id.tv_brand, "");
        }
        if (!CheckUtil.isEmpty(model.getStandard())){
            holder.setTVText(R.id.tv_standard, "规格：" + model.getStandard());
        } else {
            holder.setTVText(R.id.tv_standard, "");
        }
        GlideUtil.loadImage(model.getBarCodePic(), (ImageView) holder.getViewById(R.id.iv_barCode));
        holder.setTVText(R.id.tv_barCodeValue, model.getBarCodeValue());
        // 点击更换条形码
        if (mOnClickByViewIdListener != null){
            holder.getViewById(R.id.tv_changeBarCode).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The anonymous handler captures the final model and position, so it reports
                    // the item as it was at this bind.
                    mOnClickByViewIdListener.clickByViewId(v, model.getBarCode(), position);
                }
            });
        }
    }
}

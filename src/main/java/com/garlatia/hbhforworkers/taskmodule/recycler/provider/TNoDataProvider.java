/*
 * Shows the full empty-state placeholder for a list, with an optional second hint line. The icon
 * and the message are applied only when the model supplies them. The model's closed-order flag
 * picks the hint text, and the provider-wide isSearch flag decides whether that hint is visible at
 * all.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;

public class TNoDataProvider extends ViewHolderProvider<TNoDataModel, RecyclerViewHolder> {

    /**
     * Shared by every row this provider binds. It is false after the no-arg constructor, and a
     * change through setSearch shows only when a row is next bound.
     */
    private boolean isSearch;

    public TNoDataProvider(){
    }

    public TNoDataProvider(boolean isSearch) {
        this.isSearch = isSearch;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(
        @NonNull LayoutInflater layoutInflater,
        @NonNull ViewGroup viewGroup,
        @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
        @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.layout_no_data, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(TNoDataModel model, RecyclerViewHolder viewHolder, int position) {
        // Zero is not a valid resource id, so in that case the layout's icon is kept.
        if (model.getIconSrc() != 0) {
            viewHolder.setImgResource(R.id.iv_img, model.getIconSrc());
        }
        // If CheckUtil reports the message as empty, tv_noData keeps its current text.
        if (!CheckUtil.isEmpty(model.getMessage())) {
            viewHolder.setTVText(R.id.tv_noData, model.getMessage());
        }
        // The hint text is set on every bind, whatever isSearch is. The closed-order flag picks
        // one of two fixed strings, and each is split over two lines by its embedded newline.
        if(model.isClosedOrder()){
            viewHolder.setTVText(R.id.tv_noData_below, "请检查输入信息是否有误或至\n首页搜索");
        }else{
            viewHolder.setTVText(R.id.tv_noData_below, "请检查输入信息是否有误或至\n已关闭订单列表处搜索");
        }
        // GONE, not INVISIBLE, so outside a search the hint line takes no space in the layout.
        if (isSearch) {
            viewHolder.getViewById(R.id.tv_noData_below).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getViewById(R.id.tv_noData_below).setVisibility(View.GONE);
        }
    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }
}

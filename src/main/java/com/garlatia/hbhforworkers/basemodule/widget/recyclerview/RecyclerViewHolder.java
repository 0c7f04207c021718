package com.garlatia.hbhforworkers.basemodule.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * <p><b>RecyclerAdapter 使用的通用 ViewHolder</b></p>
 * 按 id 查找条目里的控件并缓存，另有几个常用的赋值方法。
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /** 已找到的控件，按 id 缓存，避免每次绑定都 findViewById */
    private final SparseArray<View> mViews = new SparseArray<>();

    /** 最近一次绑定到这个 ViewHolder 的数据（由 RecyclerAdapter 设置） */
    Object mBoundItem;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 按 id 取条目里的控件，找不到时返回 null。
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        return (T) view;
    }

    /**
     * 给 id 对应的 TextView 设置文字。
     */
    public void setTVText(int viewId, CharSequence text) {
        TextView textView = getViewById(viewId);
        textView.setText(text);
    }

    /**
     * 给 id 对应的 ImageView 设置图片资源（src）。
     */
    public void setImgResource(int viewId, int resId) {
        ImageView imageView = getViewById(viewId);
        imageView.setImageResource(resId);
    }

    /**
     * 给 id 对应的 ImageView 设置背景资源。
     */
    public void setImgBackgroundResource(int viewId, int resId) {
        ImageView imageView = getViewById(viewId);
        imageView.setBackgroundResource(resId);
    }
}

/*
 * Base for per-type item binders in a recycler view. A subclass inflates its holder in
 * onCreateViewHolder, which receives the click and long-click listeners, and fills it in
 * onBindViewHolder. It also offers a helper that shows or hides a remark row depending on whether
 * remark text exists.
 */
package com.garlatia.hbhforworkers.basemodule.widget.recyclerview;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * <p><b>RecyclerView Item View Holder 的提供者</b></p>
 */

public abstract class ViewHolderProvider<Model, VH extends RecyclerViewHolder> {

    protected OnClickByViewIdListener mOnClickByViewIdListener;
    protected OnLongClickByViewIdListener mOnLongClickByViewListener;

    public abstract VH onCreateViewHolder(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent,@NonNull final OnClickByViewIdListener listener,@NonNull final OnLongClickByViewIdListener longClickListener);

    protected void checkWorkerRemarkLineVisibitity(View view, boolean visibitity){

    }

    /**
     * Returns without effect if either view is null. Otherwise it shows the row with the text when
     * remark is non-empty according to the app's CheckUtil, and hides the row when it is empty.
     */
    protected void checkWorkerRemarkVisibitity(String remark, View remarkView, TextView remarkMarkText){
        if(remarkView==null || remarkMarkText==null)
            return;
        if(!com.garlatia.hbhforworkers.basemodule.utils.CheckUtil.isEmpty(remark)){
            remarkView.setVisibility(View.VISIBLE);
            remarkMarkText.setText(remark);
        }else {
            remarkView.setVisibility(View.GONE);
        }
    }

    public abstract void onBindViewHolder(Model data, VH holder, int position);
}

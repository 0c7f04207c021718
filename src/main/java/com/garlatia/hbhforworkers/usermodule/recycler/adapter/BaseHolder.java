/*
 * A RecyclerView view holder that inflates its own item layout with the activity's inflater and
 * keeps that activity for subclasses to use while binding.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class BaseHolder<T> extends RecyclerView.ViewHolder{
    protected Activity mActivity;

    public BaseHolder(Activity mActivity,int layId, ViewGroup view,int viewType) {
        super(((LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layId,view,false));
        this.mActivity=mActivity;
    }

    /**
     * This does nothing here; subclasses override it to fill their views for the item at position.
     */
    public void paddingData(T t,int position){

    }
}

package com.garlatia.hbhforworkers.usermodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over one row layout: each row goes through a {@link ViewHolder} and convert().
 * Shared by the older screens (moved here from utils.list) and the program's adapters.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected List<T> mData;
    protected Context mContext;
    protected int mListLayoutId;
    protected LayoutInflater mInflater;
    protected int currentPosition;
    protected OnClickResultListener mOnClickResultListener;

    public CommonAdapter(Context mContext,List<T> mData, int mListLayoutId) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mData = mData;
        this.mListLayoutId = mListLayoutId;
    }

    public void notifyData(List<T> mData){
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setOnClickResultListener(OnClickResultListener mOnClickResultListener){
        this.mOnClickResultListener = mOnClickResultListener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentPosition = position;
        ViewHolder viewHolder = ViewHolder.getInstance(mContext, parent,
                mListLayoutId, position, convertView);
        convert(viewHolder, mData.get(position));
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item);

    /**
     * Row click callback. The older screens pass a view id or flag, the program's adapters pass
     * the tapped view; a listener overrides the one its adapter calls. A view-based call made on
     * a listener that only has the id-based method reaches it with the view's id.
     */
    public interface OnClickResultListener<T> {

        default void clickBtn(int flag, T order) {
        }

        default void clickBtn(View v, T data) {
            clickBtn(v.getId(), data);
        }

    }
}

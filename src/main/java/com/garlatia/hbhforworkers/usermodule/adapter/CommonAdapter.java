package com.garlatia.hbhforworkers.utils.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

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

    public interface OnClickResultListener<T> {

        void clickBtn(int flag, T order);

    }
}

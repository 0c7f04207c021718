package com.garlatia.hbhforworkers.usermodule.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of {@link CommonAdapter}: inflates the row once, keeps itself in the row's tag and
 * caches the row's child views by id. One class serves both versions: the older adapters use
 * getViewById / setTVText / setImgResouce / setImgBackgroundResource, the program's adapters use
 * getView / setText.
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * Reuses the holder kept in a recycled row, or inflates a new row when there is none.
     */
    public static ViewHolder getInstance(Context context, ViewGroup parent, int layoutId, int position,
                                         View convertView) {
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * The row's child with this id, looked up once and then served from the cache.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public <T extends View> T getView(int viewId) {
        return getViewById(viewId);
    }

    public void setTVText(int viewId, CharSequence text) {
        TextView textView = getViewById(viewId);
        textView.setText(text);
    }

    public void setText(int viewId, CharSequence text) {
        setTVText(viewId, text);
    }

    public void setImgResouce(int viewId, int resId) {
        ImageView imageView = getViewById(viewId);
        imageView.setImageResource(resId);
    }

    public void setImgBackgroundResource(int viewId, int resId) {
        View view = getViewById(viewId);
        view.setBackgroundResource(resId);
    }
}

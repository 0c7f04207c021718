package com.garlatia.hbhforworkers.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tags of a TagFlowLayout: one view per data item, and whether it starts selected.
 */
public abstract class TagAdapter<T> {

    final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    /**
     * The view shown for the item at position.
     */
    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Whether the tag at position is shown selected; none are by default.
     */
    public boolean setSelected(int position, T t) {
        return false;
    }
}

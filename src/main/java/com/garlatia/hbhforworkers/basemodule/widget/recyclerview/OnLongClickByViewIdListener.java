/*
 * Reports a long click on an item's child view, with its data and position.
 */
package com.garlatia.hbhforworkers.basemodule.widget.recyclerview;

import android.view.View;

public interface OnLongClickByViewIdListener<T> {
    void longClickByViewId(View view, T data, int position);
}

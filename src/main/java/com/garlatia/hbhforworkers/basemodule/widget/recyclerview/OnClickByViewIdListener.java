/*
 * Reports a click on an item's child view, with its data and position.
 */
package com.garlatia.hbhforworkers.basemodule.widget.recyclerview;

import android.view.View;

public interface OnClickByViewIdListener<T> {
    void clickByViewId(View view, T data, int position);
}

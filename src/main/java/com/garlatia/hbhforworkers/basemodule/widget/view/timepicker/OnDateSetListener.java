/*
 * Receives the dialog that picked a date, along with the chosen time in milliseconds.
 */
package com.garlatia.hbhforworkers.basemodule.widget.view.timepicker;

/**
 * @description:日期选择事件监听器
 */
public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}

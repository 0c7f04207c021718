/*
 * Public mutable fields with defaults. TimePickerDialog reads them when its content is built and
 * writes mCurrentMillseconds back after confirm.
 */
package com.garlatia.hbhforworkers.basemodule.widget.view.timepicker.timepickerconfig;

import com.garlatia.hbhforworkers.basemodule.bean.timepicker.Type;
import com.garlatia.hbhforworkers.basemodule.widget.view.timepicker.OnDateSetListener;

/**
 * <p><b>时间选择框的设置</b></p>
 * 由 TimePickerDialog.Builder 填写，TimePickerDialog 按它生成界面；未设置的项用这里的默认值。
 * 时间都是毫秒数，0 表示未设置。
 */
public class PickerConfig {

    /** 显示哪些列（年月日时分） */
    public Type mType = Type.ALL;
    /** 标题栏底色、选中行分隔线颜色 */
    public int mThemeColor = 0xFF2196F3;
    public int mToolBarTVColor = 0xFFFFFFFF;

    public String mCancelString = "取消";
    public String mSureString = "确定";
    public String mTitleString = "";

    /**
     * Appended after each wheel value of the matching column, so a year item reads as the number
     * followed by this text.
     */
    public String mYear = "年";
    public String mMonth = "月";
    public String mDay = "日";
    public String mHour = "时";
    public String mMinute = "分";

    public int mWheelTVNormalColor = 0xFF999999;
    public int mWheelTVSelectorColor = 0xFF404040;
    /** 滚轮文字大小（sp） */
    public int mWheelTVSize = 16;

    /** 可选的最早时间 */
    public long mMinMillseconds;
    /** 可选的最晚时间 */
    public long mMaxMillseconds;
    /** 打开时选中的时间；确定后记为所选时间，再打开时从它开始 */
    public long mCurrentMillseconds;

    /**
     * Called on confirm with the dialog and the chosen milliseconds; skipped when null.
     */
    public OnDateSetListener mCallBack;
}

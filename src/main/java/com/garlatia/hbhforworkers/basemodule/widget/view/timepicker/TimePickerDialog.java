/*
 * Builds a bottom-anchored dialog in code: a toolbar with cancel, title and confirm texts above
 * five WheelViews for year, month, day, hour and minute, with some hidden according to the Type.
 * Builder fills a PickerConfig, which the dialog reads when its content is created. initValues
 * turns the minimum, maximum and initial milliseconds into per-field arrays. refreshWheels then
 * rebuilds each column's range from the values chosen in the columns to its left, so changing one
 * wheel rebuilds only the wheels after it. Confirm rebuilds a Calendar from mValues, writes the
 * result back into the config and passes the milliseconds to the config's callback.
 */
package com.garlatia.hbhforworkers.basemodule.widget.view.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.basemodule.bean.timepicker.Type;
import com.garlatia.hbhforworkers.basemodule.utils.timepicker.PickerContants;
import com.garlatia.hbhforworkers.basemodule.utils.timepicker.Utils;
import com.garlatia.hbhforworkers.basemodule.widget.view.timepicker.timepickerconfig.PickerConfig;
import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.OnWheelChangedListener;
import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.WheelAdapter;
import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * <p><b>日期/时间选择框</b>（从底部弹出）</p>
 * 标题栏「取消 / 标题 / 确定」，下面是年、月、日、时、分几列 {@link WheelView}，按 {@link Type} 只显示其中几列。
 * 各列的范围随前面几列变化（如二月只到 28/29 日），并限制在最早、最晚时间之间。
 * 点「确定」后把所选时间的毫秒数交给 {@link OnDateSetListener}。用 {@link Builder} 创建，用 show(FragmentManager, tag) 显示。
 */
public class TimePickerDialog extends DialogFragment {

    /**
     * Indices into all five per-field arrays; the order matters because refreshWheels treats each
     * field as depending on every lower index.
     */
    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;
    private static final int FIELDS = 5;

    /**
     * Set by Builder.build; when the fragment is recreated without it, onCreateDialog falls back
     * to defaults.
     */
    private PickerConfig mPickerConfig;

    private final WheelView[] mWheels = new WheelView[FIELDS];
    /** 各列选中的值（月份 1-12） */
    private final int[] mValues = new int[FIELDS];
    /** 最早、最晚时间的各字段 */
    private final int[] mMinFields = new int[FIELDS];
    private final int[] mMaxFields = new int[FIELDS];
    /** 各列当前的最小值（列里第 0 项的值） */
    private final int[] mLows = new int[FIELDS];
    /** 正在重建各列时，忽略滚轮的变化回调 */
    private boolean mUpdating;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mPickerConfig == null) {
            // 被系统重建时没有 Builder 的设置，用默认设置
            mPickerConfig = new PickerConfig();
        }
        Context context = getActivity();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createContentView(context));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Sizes the window to full width and content height, so the bottom-anchored panel
            // spans the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private View createContentView(Context context) {
        PickerConfig config = mPickerConfig;
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // 标题栏：取消 / 标题 / 确定
        LinearLayout toolbar = new LinearLayout(context);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.setBackgroundColor(config.mThemeColor);
        // Toolbar 48 dp tall.
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        TextView cancel = toolbarText(context, config.mCancelString, density);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        toolbar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView title = toolbarText(context, config.mTitleString, density);
        // Zero width with weight 1 makes the title take all space left between cancel and confirm.
        toolbar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView sure = toolbarText(context, config.mSureString, density);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureClicked();
            }
        });
        toolbar.addView(sure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 滚轮：年 月 日 时 分
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) (8 * density);
        wheels.setPadding(padding, padding, padding, padding);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, config.mWheelTVSize,
                context.getResources().getDisplayMetrics());
        for (int i = 0; i < FIELDS; i++) {
            // Copied to a final local so each listener updates its own column.
            final int field = i;
            WheelView wheel = new WheelView(context);
            // Two rows above and below the selection, five rows in total.
            wheel.setOffset(2);
            wheel.setTextSize(textSize);
            wheel.setTextColor(config.mWheelTVNormalColor, config.mWheelTVSelectorColor);
            wheel.setLineColor(config.mThemeColor);
            wheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView w, int oldValue, int newValue) {
                    // Changes caused by refreshWheels's own setAdapter and setCurrentItem calls
                    // are ignored; otherwise each rebuild would re-enter refreshWheels.
                    if (mUpdating) {
                        return;
                    }
                    // Only the columns after this one are rebuilt, since the range of a column
                    // depends only on the columns before it.
                    mValues[field] = mLows[field] + newValue;
                    refreshWheels(field + 1);
                }
            });
            mWheels[i] = wheel;
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Wheels passed to Utils.hideViews are still refreshed, and their values still go into the
        // result, so HOURS_MINS confirms with the date part of the initial time.
        hideUnusedWheels(config.mType);

        // Must run before refreshWheels, which reads mMinFields, mMaxFields and mValues.
        initValues();
        refreshWheels(YEAR);
        return root;
    }

    private TextView toolbarText(Context context, String text, float density) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(mPickerConfig.mToolBarTVColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    private void hideUnusedWheels(Type type) {
        switch (type) {
            case YEAR_MONTH_DAY:
                Utils.hideViews(mWheels[HOUR], mWheels[MINUTE]);
                break;
            case HOURS_MINS:
                Utils.hideViews(mWheels[YEAR], mWheels[MONTH], mWheels[DAY]);
                break;
            case MONTH_DAY_HOUR_MIN:
                Utils.hideViews(mWheels[YEAR]);
                break;
            case YEAR_MONTH:
                Utils.hideViews(mWheels[DAY], mWheels[HOUR], mWheels[MINUTE]);
                break;
            case YEAR:
                Utils.hideViews(mWheels[MONTH], mWheels[DAY], mWheels[HOUR], mWheels[MINUTE]);
                break;
            case ALL:
            default:
                break;
        }
    }

    /** 由最早、最晚时间和打开时要选中的时间填好各字段 */
    private void initValues() {
        long min = mPickerConfig.mMinMillseconds;
        // A non-positive minimum falls back to the PickerContants default year, month and day;
        // clear() zeroes the time of day.
        if (min <= 0) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(PickerContants.DEFAULT_MIN_YEAR, PickerContants.MIN_MONTH - 1, PickerContants.MIN_DAY);
            min = c.getTimeInMillis();
        }
        long max = mPickerConfig.mMaxMillseconds;
        // A non-positive maximum falls back to the minimum plus PickerContants.YEAR_COUNT years.
        if (max <= 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(min);
            c.add(Calendar.YEAR, PickerContants.YEAR_COUNT);
            max = c.getTimeInMillis();
        }
        // A maximum earlier than the minimum is raised to it, so the range is never inverted.
        max = Math.max(min, max);
        long current = mPickerConfig.mCurrentMillseconds > 0 ? mPickerConfig.mCurrentMillseconds : System.currentTimeMillis();
        // The initial time is clamped into the range, e.g. a time before min opens on min.
        current = Math.max(min, Math.min(current, max));

        toFields(min, mMinFields);
        toFields(max, mMaxFields);
        toFields(current, mValues);
    }

    /**
     * Uses the default time zone; the month is stored 1-based by adding 1 to Calendar's 0-based
     * month.
     */
    private static void toFields(long millis, int[] fields) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        fields[YEAR] = c.get(Calendar.YEAR);
        fields[MONTH] = c.get(Calendar.MONTH) + 1;
        fields[DAY] = c.get(Calendar.DAY_OF_MONTH);
        fields[HOUR] = c.get(Calendar.HOUR_OF_DAY);
        fields[MINUTE] = c.get(Calendar.MINUTE);
    }

    /**
     * 从第 from 列起重建各列：算出范围（前面各列都与最早/最晚时间相同时，本列从/到它的值），
     * 把选中值限制在范围内，再设到滚轮上。
     */
    private void refreshWheels(int from) {
        // Cleared in finally, so listener suppression always ends, even if a wheel call throws.
        mUpdating = true;
        try {
            for (int field = from; field < FIELDS; field++) {
                // For YEAR the check is always true, so years run exactly from the min year to the
                // max year. With min 2020-03-15 10:30, choosing 2020 and March starts days at 15,
                // while April starts at the natural minimum.
                int low = sameAsBoundBefore(mMinFields, field) ? mMinFields[field] : naturalMin(field);
                int high = sameAsBoundBefore(mMaxFields, field) ? mMaxFields[field] : naturalMax(field);
                // Keeps the adapter non-empty even if the bounds cross.
                high = Math.max(low, high);
                // Clamps the kept value; moving from the 31st to February of a non-leap year
                // leaves day 28.
                mValues[field] = Math.max(low, Math.min(mValues[field], high));
                mLows[field] = low;
                mWheels[field].setAdapter(numberAdapter(field, low, high));
                // Non-animated, so the wheel fires its change listener at once, and mUpdating
                // makes the listener ignore it.
                mWheels[field].setCurrentItem(mValues[field] - low);
            }
        } finally {
            mUpdating = false;
        }
    }

    /** 第 field 列之前的各列是否都等于 bound 里的值 */
    private boolean sameAsBoundBefore(int[] bound, int field) {
        for (int i = 0; i < field; i++) {
            if (mValues[i] != bound[i]) {
                return false;
            }
        }
        return true;
    }

    private int naturalMin(int field) {
        switch (field) {
            case MONTH:
                return PickerContants.MIN_MONTH;
            case DAY:
                return PickerContants.MIN_DAY;
            case HOUR:
                return PickerContants.MIN_HOUR;
            case MINUTE:
                return PickerContants.MIN_MINUTE;
            default:
                // Reached for YEAR.
                return mMinFields[YEAR];
        }
    }

    private int naturalMax(int field) {
        switch (field) {
            case MONTH:
                return PickerContants.MAX_MONTH;
            case DAY:
                // Days in the chosen month, e.g. 29 for February 2024; year and month are already
                // refreshed because the loop goes in field order.
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(mValues[YEAR], mValues[MONTH] - 1, 1);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            case HOUR:
                return PickerContants.MAX_HOUR;
            case MINUTE:
                return PickerContants.MAX_MINUTE;
            default:
                return mMaxFields[YEAR];
        }
    }

    private WheelAdapter numberAdapter(int field, final int low, final int high) {
        final String unit;
        switch (field) {
            case YEAR:
                unit = mPickerConfig.mYear;
                break;
            case MONTH:
                unit = mPickerConfig.mMonth;
                break;
            case DAY:
                unit = mPickerConfig.mDay;
                break;
            case HOUR:
                unit = mPickerConfig.mHour;
                break;
            default:
                unit = mPickerConfig.mMinute;
                break;
        }
        // Year is printed as a plain number, the other fields through PickerContants.FORMAT; the
        // unit text is appended to both.
        final boolean padded = field != YEAR;
        return new WheelAdapter() {
            @Override
            public int getItemsCount() {
                // Inclusive range, e.g. 1 to 12 gives 12 items.
                return high - low + 1;
            }

            @Override
            public String getItem(int index) {
                int value = low + index;
                String number = padded ? String.format(Locale.US, PickerContants.FORMAT, value) : String.valueOf(value);
                return number + unit;
            }

            @Override
            public int getMaximumLength() {
                // Takes the text of the highest value as the longest.
                return getItem(getItemsCount() - 1).length();
            }
        };
    }

    private void sureClicked() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() plus seconds set to 0 give a whole minute in the default time zone.
        c.set(mValues[YEAR], mValues[MONTH] - 1, mValues[DAY], mValues[HOUR], mValues[MINUTE], 0);
        long millseconds = c.getTimeInMillis();
        // Written to the same config object the dialog keeps, before the callback runs.
        mPickerConfig.mCurrentMillseconds = millseconds;
        if (mPickerConfig.mCallBack != null) {
            mPickerConfig.mCallBack.onDateSet(this, millseconds);
        }
        // Dismisses after the callback, also when none is set.
        dismiss();
    }

    /**
     * build hands the Builder's own config object to the dialog, so setter calls made after build
     * still change that dialog's settings.
     */
    public static class Builder {
        private final PickerConfig mPickerConfig = new PickerConfig();

        public Builder setType(Type type) {
            mPickerConfig.mType = type;
            return this;
        }

        public Builder setThemeColor(int color) {
            mPickerConfig.mThemeColor = color;
            return this;
        }

        public Builder setTitleStringId(String title) {
            mPickerConfig.mTitleString = title;
            return this;
        }

        /**
         * 滚轮文字大小（sp）。
         */
        public Builder setWheelItemTextSize(int size) {
            mPickerConfig.mWheelTVSize = size;
            return this;
        }

        /**
         * Zero or negative values make initValues use its default range.
         */
        public Builder setMinMillseconds(long millseconds) {
            mPickerConfig.mMinMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mPickerConfig.mMaxMillseconds = millseconds;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            mPickerConfig.mCallBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.mPickerConfig = mPickerConfig;
            return dialog;
        }
    }
}

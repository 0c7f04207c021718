/*
 * Groups stateless helpers for unit conversion, permissions, storage state, the clipboard,
 * resource lookup and coloured text. The one piece of shared state is the static last-click time
 * behind isFastClick. That time is shared by every caller, so an accepted click on one button also
 * blocks a click on another button within the next second.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;

/**
 * 描 述:<通用工具类：尺寸换算、权限、剪贴板、防连点、资源查找等>
 */
public class CommonUtil {

    /** 两次点击的最小间隔（毫秒） */
    private static final long FAST_CLICK_INTERVAL = 1000L;
    /**
     * Holds the time of the last accepted click. It starts at 0, so the first call is always
     * accepted.
     */
    private static long lastClickTime;

    private CommonUtil() {
    }

    /**
     * dp转px（四舍五入）
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds a positive result to the nearest pixel. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * dp转px（四舍五入），与dip2px相同
     */
    public static int convertDipToPx(Context context, float dip) {
        return dip2px(context, dip);
    }

    /**
     * 是否已获得某项权限
     */
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 外部存储是否已挂载
     */
    public static boolean hasSdcard() {
        // Only the fully mounted state counts, so read-only external storage returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 屏幕尺寸（像素）
     *
     * @return {宽, 高}
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 复制文本到剪贴板并提示
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // If no clipboard service is available, the method returns without copying or showing a
        // toast.
        if (cm == null) {
            return;
        }
        // A null text is copied as an empty string under the label "text".
        cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        ToastUtils.showShort("已复制到剪贴板");
    }

    /**
     * 距上一次被认可的点击不足1秒即为连点，返回true；否则记下这次点击并返回false
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A rejected click does not move lastClickTime. For example, after an accepted click at
        // 5000 ms, a click at 5800 ms is rejected and a click at 6000 ms is accepted.
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 按名称查找drawable资源id，找不到时返回0
     */
    public static int getDrawableWithResName(Context context, String name) {
        // getIdentifier returns 0 when no drawable has that name in this package.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * 拼接 前段 + 着色的中段 + 后段
     *
     * @param color 中段文字颜色
     */
    public static SpannableStringBuilder getDialogSpanString(String start, String middle, String end, int color) {
        // Nulls become empty strings so the span bounds below stay inside the text.
        String s = start == null ? "" : start;
        String m = middle == null ? "" : middle;
        String e = end == null ? "" : end;
        SpannableStringBuilder builder = new SpannableStringBuilder(s + m + e);
        // The colour covers exactly the middle part. "Total ", "3" and " items" colour index 6 up
        // to 7. EXCLUSIVE_EXCLUSIVE keeps text typed later at either edge uncoloured.
        builder.setSpan(new ForegroundColorSpan(color), s.length(), s.length() + m.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}

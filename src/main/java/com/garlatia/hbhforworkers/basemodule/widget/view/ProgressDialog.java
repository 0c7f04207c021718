/*
 * Builds a centered loading dialog entirely in code through a static factory. The dialog is a
 * vertical box with a dark rounded background, a 40dp spinner and a white message. Every size is a
 * dp value multiplied by the screen density. The window background is made transparent so only the
 * rounded box shows. Touches outside do not cancel the dialog, while the cancelable setting is
 * left as Dialog's default.
 */
package com.garlatia.hbhforworkers.basemodule.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * <p><b>加载中提示框</b></p>
 * 屏幕中间一个深色圆角小框，里面是转圈和「加载中...」；界面由代码生成，不需要布局文件。
 */
public class ProgressDialog extends Dialog {

    /**
     * The constructor is private, so dialogs come only from the factory, with the content already
     * set.
     */
    private ProgressDialog(Context context) {
        super(context);
    }

    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        // requestWindowFeature must be called before setContentView or Android throws. It removes
        // the title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // density converts dp to px. For example, 20dp of padding at density 3.0 is 60px; each
        // cast drops the fraction.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth((int) (110 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        // A GradientDrawable gives the rounded corners without a drawable resource file.
        box.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        box.addView(progressBar, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));

        TextView message = new TextView(context);
        message.setText("加载中...");
        message.setTextColor(Color.WHITE);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = (int) (10 * density);
        box.addView(message, messageParams);

        dialog.setContentView(box);
        Window window = dialog.getWindow();
        if (window != null) {
            // Without a transparent window background, the default dialog frame would show around
            // the rounded box.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        // Outside touches are ignored, so a tap beside the box cannot dismiss the loading state.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}

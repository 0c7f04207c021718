/*
 * Gives an EditText focus and asks the input method to show the soft keyboard for it.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 描 述:<软键盘工具类>
 */
public class KeyBoardUtils {

    private KeyBoardUtils() {
    }

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    public static void openKeyBord(EditText editText, Context context) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // The view is made focusable first so requestFocus can take effect, and showSoftInput
        // targets the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}

/*
 * Wraps one ProgressDialog that is created on the first show and reused afterwards. Both show and
 * dismiss check isShowing first, so repeated calls in a row have no extra effect.
 */
package com.garlatia.hbhforworkers.view;

import android.content.Context;

import com.garlatia.hbhforworkers.basemodule.widget.view.ProgressDialog;

/**
 * 旧版检查更新时的「加载中」提示（BaseActivity / BaseFragment 各建一个，交给 BaseApplication.checkUpdate）。
 * 提示框就是新版的 ProgressDialog，第一次 show 时才建。
 */
public class ProgressView {

    /**
     * The dialog is built from this context on the first show, not in the constructor, so the
     * context must still be able to show a dialog at that point.
     */
    private final Context mContext;
    private ProgressDialog mDialog;

    public ProgressView(Context context) {
        mContext = context;
    }

    public void show() {
        if (mDialog == null) {
            mDialog = ProgressDialog.createProgressDialog(mContext);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        // Before the first show there is no dialog, so dismiss does nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}

/*
 * A title-less dialog that shows the dialog_loading layout on a transparent window background and
 * ignores taps outside it; showDialog applies the layout and these settings before showing.
 */
package com.garlatia.hbhforworkers.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.garlatia.hbhforworkers.R;

public class LoadingDialog extends Dialog {

    private Window window = null;
    private Context context;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
        // The no-title feature has to be requested before any content view is set, so it is done
        // here rather than in showDialog, which calls setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void showDialog() {
        setContentView(R.layout.dialog_loading);
        windowDeploy();

        setCanceledOnTouchOutside(false);
        show();

    }

    public  void windowDeploy(){

        window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);

    }
}

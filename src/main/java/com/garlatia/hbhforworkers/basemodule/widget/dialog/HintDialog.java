/*
 * A dialog with no title bar and a transparent window that shows a title, a message and two
 * buttons. Construct it once, then call showDialog to fill in the texts and display it. Both
 * buttons route to onClick, and taps outside the dialog do not close it.
 */
package com.garlatia.hbhforworkers.basemodule.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;

public class HintDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Window window = null;
    private TextView title;
    private TextView content;
    private TextView cancle;
    private TextView affirm;

    public HintDialog(Context context) {
        super(context);
        this.context = context;
        // Android requires window features to be requested before any content is set. Doing it
        // here, ahead of showDialog's setContentView, keeps that order.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Every call re-inflates the layout and binds the views again. cancelText labels the cancle
     * button and affirmText labels the affirm button. Both buttons only dismiss.
     */
    public void showDialog(String titles, String titleContent, String cancelText, String affirmText) {
        setContentView(R.layout.dialog_hint);
        windowDeploy();
        // Stops taps outside from closing the dialog; back-key cancelling stays at the Dialog
        // default.
        setCanceledOnTouchOutside(false);

        title = (TextView)findViewById(R.id.dialog_hint_title);
        title.setText(titles);
        content = (TextView)findViewById(R.id.dialog_hint_content);
        content.setText(titleContent);

        cancle = (TextView)findViewById(R.id.dialog_phone_cancle);
        cancle.setText(cancelText);
        cancle.setOnClickListener(this);

        affirm = (TextView)findViewById(R.id.dialog_phone_ok);
        affirm.setText(affirmText);
        affirm.setOnClickListener(this);

        show();
    }

    public void windowDeploy() {
        window = getWindow();
        // Replaces the default window background so that only the inflated layout is drawn.
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void onClick(View view) {
        this.dismiss();
    }
}

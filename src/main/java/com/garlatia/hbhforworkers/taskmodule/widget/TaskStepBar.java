/*
 * A horizontal progress widget with four step labels and three connector images between them, all
 * inflated from one layout. Both constructors run init, which fills the texts and processes lists
 * in step order. setOrderStep first clears every selected state and then selects the first labels
 * and the connectors between them. How a selected step looks depends on the layout's own
 * drawables.
 */
package com.garlatia.hbhforworkers.taskmodule.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TaskStepBar extends LinearLayout {
    private Context mContext;
    private List<View> processes;
    private List<TextView> texts;

    public TaskStepBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        init();
    }

    public TaskStepBar(Context context) {
        super(context);
        mContext = context;

        init();
    }

    /**
     * 初始化
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so its layout params are set by hand below before addView.
        View view = inflater.inflate(com.garlatia.hbhforworkers.R.layout.layout_task_step_bar, null);
        // A weight of 1.0 lets the inflated content take the free space along this LinearLayout's
        // orientation.
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
        view.setLayoutParams(lp);

        processes = new ArrayList<>();
        texts = new ArrayList<>();

        TextView tv_step1 = (TextView) view.findViewById(com.garlatia.hbhforworkers.R.id.orderStep_tv_step1Text);
        tv_step1.setTypeface(Typeface.SERIF);
        TextView tv_step2 = (TextView) view.findViewById(com.garlatia.hbhforworkers.R.id.orderStep_tv_step2Text);
        tv_step2.setTypeface(Typeface.SERIF);
        TextView tv_step3 = (TextView) view.findViewById(com.garlatia.hbhforworkers.R.id.orderStep_tv_step3Text);
        tv_step3.setTypeface(Typeface.SERIF);
        TextView tv_step4 = (TextView) view.findViewById(com.garlatia.hbhforworkers.R.id.orderStep_tv_step4Text);
        tv_step4.setTypeface(Typeface.SERIF);
        texts.add(tv_step1);
        texts.add(tv_step2);
        texts.add(tv_step3);
        texts.add(tv_step4);

        ImageView iv1 = (ImageView) view.findViewById(com.garlatia.hbhforworkers.R.id.orderStep_iv_process12);
        ImageView iv2 = (ImageView) view.findViewById(com.garlatia.hbhforworkers.R.id.orderStep_iv_process23);
        ImageView iv3 = (ImageView) view.findViewById(com.garlatia.hbhforworkers.R.id.orderStep_iv_process34);
        // processes.get(k) is the connector between texts.get(k) and texts.get(k + 1).
        processes.add(iv1);
        processes.add(iv2);
        processes.add(iv3);

        this.addView(view);
    }

    /**
     * For example, step 3 selects labels 0 to 2 and connectors 0 and 1. Step 0, or any negative
     * value, leaves everything cleared. Valid steps are 0 to 4, because a larger value makes
     * texts.get(4) throw IndexOutOfBoundsException.
     */
    public void setOrderStep(int step) {
        initViews();
        for (int i = 0; i < step; i++) {
            // The first label has no connector before it, so connectors start from the second
            // label.
            if (i > 0) {
                processes.get(i - 1).setSelected(true);
            }
            texts.get(i).setSelected(true);
        }
    }

    /**
     * Clears every connector and label. setOrderStep calls it first so that a lower step undoes an
     * earlier higher one.
     */
    public void initViews() {
        for (View view : processes) {
            view.setSelected(false);
        }
        for (TextView view : texts) {
            view.setSelected(false);
        }
    }
}

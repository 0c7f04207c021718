/*
 * Shows a four-step horizontal progress bar for work items, built from its own layout and view
 * IDs. init fills two ordered lists: the step labels and the connectors between neighbouring
 * steps. setWorkStep rebuilds the selection from scratch each time. Each call resets every view
 * and then selects the first N labels with the connectors between them.
 */
package com.garlatia.hbhforworkers.workmodule.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;

import java.util.ArrayList;
import java.util.List;

public class WorkStepBar extends LinearLayout {
	private Context mContext;
	/**
	 * Index k holds the connector between step k+1 and step k+2.
	 */
	private List<View> processes;
	private List<TextView> texts;
	public WorkStepBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public WorkStepBar(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	/**
	 * Inflating with no parent ignores the root's XML layout params, so width, height and weight 1
	 * are applied explicitly before the view is added.
	 */
	private void init(){
		LayoutInflater inftater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inftater.inflate(R.layout.layout_work_step_bar,
				null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		layout.setLayoutParams(params);
		
		processes = new ArrayList<View>();
		texts = new ArrayList<TextView>();
		
		TextView step1Text = (TextView)layout.findViewById(R.id.workStep_tv_step1Text);
		step1Text.setTypeface(Typeface.SERIF);
		TextView step2Text = (TextView)layout.findViewById(R.id.workStep_tv_step2Text);
		step2Text.setTypeface(Typeface.SERIF);
		TextView step3Text = (TextView)layout.findViewById(R.id.workStep_tv_step3Text);
		step3Text.setTypeface(Typeface.SERIF);
		TextView step4Text = (TextView)layout.findViewById(R.id.workStep_tv_step4Text);
		step4Text.setTypeface(Typeface.SERIF);
		texts.add(step1Text);
		texts.add(step2Text);
		texts.add(step3Text);
		texts.add(step4Text);
		
		ImageView process12 = (ImageView)layout.findViewById(R.id.workStep_iv_process12);
		ImageView process23 = (ImageView)layout.findViewById(R.id.workStep_iv_process23);
		ImageView process34 = (ImageView)layout.findViewById(R.id.workStep_iv_process34);
		processes.add(process12);
		processes.add(process23);
		processes.add(process34);
		
		addView(layout);

	}
	/**
	 * Example: step 2 selects labels 0 and 1 and connector 0. Values up to 4 are valid, and 5 or
	 * more throws IndexOutOfBoundsException from the texts list.
	 */
	public void setWorkStep(int step){
		initViews();
		for(int i=0;i<step;i++){
			if(i>0){
				processes.get(i-1).setSelected(true);
			}
			texts.get(i).setSelected(true);
		}
		
	}
	/**
	 * Clears the selected state on every connector and label; setWorkStep calls it first so that a
	 * smaller step undoes an earlier larger one.
	 */
	public void initViews(){
		for(View process: processes){
			process.setSelected(false);
		}
		for(TextView text :texts){
			text.setSelected(false);
		}
	}

}

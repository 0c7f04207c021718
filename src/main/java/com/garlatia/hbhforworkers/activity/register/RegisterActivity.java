/*
 * Shows the user registration screen: AndroidAnnotations inflates its layout and passes the shared
 * title and back-button views to the two setters, which set the title text and make the back
 * button visible.
 */
package com.garlatia.hbhforworkers.activity.register;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

	@ViewById(R.id.base_title)
	void setTitleName(TextView mTitleName) {
		mTitleName.setText("用户注册");
	}

	@ViewById(R.id.base_btn_back)
	void setBtnBank(Button mBtnBack) {
		mBtnBack.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

/*
 * Shows the product category selection screen. It only sets the title and makes the back button
 * visible.
 */
package com.garlatia.hbhforworkers.activity.order;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 品类选择界面
 */
@EActivity(R.layout.activity_product_class)
public class ProductClassActivity extends AppCompatActivity{

    /**
     * AndroidAnnotations calls these methods with the bound title and back button once the layout
     * is injected.
     */
    @ViewById(R.id.txt_title_name)
    void setTitleName(TextView mTitleName) {
        mTitleName.setText("品类选择");

    }

    @ViewById(R.id.btn_back)
    void setBtnBank(Button mBtnBack) {
        mBtnBack.setVisibility(View.VISIBLE);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

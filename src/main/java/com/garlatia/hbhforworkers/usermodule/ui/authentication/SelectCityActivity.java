/*
 * City picker opened by ResidentAddressActivity. It receives the located city through the
 * FIXED_CITY extra and shows a row for it only when that value is non-empty; tapping the row
 * returns the city under SELECT_CITY_RESULT with result code 99 and closes the screen. The city
 * list and letter index views are only looked up here.
 */
package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.usermodule.UserCode;
import com.garlatia.hbhforworkers.usermodule.presenter.authentication.SelectCityPresenter;
import com.garlatia.hbhforworkers.usermodule.widget.MyLetterListView;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

public class SelectCityActivity extends BaseActivity<SelectCityActivity, SelectCityPresenter>
        implements View.OnClickListener {

    public ImageView mBtnBack;
    public TextView mTvTitle;
    public LinearLayout llFixedCity;
    public TextView tvFixedCity;
    public ListView personList;
    public MyLetterListView letterListView;
    /**
     * Holds the located city from the intent; getStringExtra gives null when the extra is absent.
     */
    private String fixedCity = "";

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_select_city;
    }

    @Override
    protected void initView() {
        mBtnBack = genericFindViewById(R.id.btn_back);
        mTvTitle = genericFindViewById(R.id.tv_titlename);
        llFixedCity = genericFindViewById(R.id.ll_fixed_city);
        tvFixedCity = genericFindViewById(R.id.fixed_city_name);
        personList = (ListView) findViewById(R.id.list_view);
        letterListView = findViewById(R.id.my_letter_listview);
        mBtnBack.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        llFixedCity.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        fixedCity = getIntent().getStringExtra(UserCode.FIXED_CITY);
        mTvTitle.setText("选择城市");
        // When the caller had no successful fix, fixedCity is empty and the row stays hidden, so
        // no blank city can be offered.
        if (!CheckUtil.isEmpty(fixedCity)) {
            llFixedCity.setVisibility(View.VISIBLE);
            tvFixedCity.setText(fixedCity);
        } else {
            llFixedCity.setVisibility(View.GONE);
        }
    }

    @Override
    protected SelectCityPresenter createPresenter() {
        return new SelectCityPresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {

    }

    @Override
    public void onClick(View view) {
        if (isDoubleClick(view.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "SelectCityActivity", view);
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_fixed_city:
                // Checked again so that a tap can never return an empty city.
                if(!CheckUtil.isEmpty(fixedCity)) {
                    Intent intent = new Intent();
                    intent.putExtra(UserCode.SELECT_CITY_RESULT, fixedCity);
                    // ResidentAddressActivity reads this value as its result code, not its request
                    // code, before taking the city.
                    setResult(99, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}

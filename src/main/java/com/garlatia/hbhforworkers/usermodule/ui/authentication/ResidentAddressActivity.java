/*
 * Lets the user pick the city for a resident address and search addresses in it. A location client
 * started in initView reports each fix to locationListener, which writes longitude, latitude and
 * city into the static TaskCache fields, keeps the located city as fixedCity, shows it unless the
 * user already chose a city, and asks the presenter to search around that point. Tapping the city
 * opens SelectCityActivity with fixedCity, and a result code of 99 brings back a chosen city that
 * later fixes no longer overwrite. The location client is stopped and destroyed in onDestroy.
 */
package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.usermodule.UserCode;
import com.garlatia.hbhforworkers.usermodule.presenter.authentication.ResidentAddressPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

public class ResidentAddressActivity extends BaseActivity<ResidentAddressActivity, ResidentAddressPresenter>
        implements View.OnClickListener {

    public ImageView mBtnBack;
    public TextView mTvTitle;
    public TextView tv_search;
    public ImageButton ibCancel;
    public TextView tvAddress;
    public SwipeRefreshLayout srlSwipeRefreshLayout;
    public RecyclerView rvRecyclerView;
    public EditText etSearch;
    public AMapLocationClient mlocationClient;
    /**
     * city is the city on display and fixedCity the last located one; both start as "", so the
     * address view is blank until the first callback.
     */
    public String city = "";
    public String fixedCity = "";
    /**
     * Once true, neither a successful fix nor a failure changes the displayed city.
     */
    private boolean citySelected = false;
    private AMapLocationClientOption mLocationOption;
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // An error code of 0 marks a successful fix; a null location or any other code takes
            // the fallback branch.
            if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
                LogUtil.i("当前经度" + aMapLocation.getLongitude() + "当前维度：" + aMapLocation.getLatitude());
                TaskCache.LNG = String.valueOf(aMapLocation.getLongitude());
                TaskCache.LAT = String.valueOf(aMapLocation.getLatitude());
                TaskCache.currentCity = aMapLocation.getCity();
                fixedCity = aMapLocation.getCity();
                if (!citySelected) {
                    city = fixedCity;
                    tvAddress.setText(city);
                }
                if(CheckUtil.isEmpty(TaskCache.LNG)
                        || CheckUtil.isEmpty(TaskCache.LAT)){
                    return;
                }
                // The search uses the fix's own city and coordinates, not a city the user
                // selected.
                presenter.doSearchQuery(aMapLocation.getCity(), aMapLocation.getLatitude(), aMapLocation.getLongitude());

            } else {
                // On failure the display falls back to 北京市, unless a city was picked, while
                // fixedCity keeps its value. If no
                // fix ever succeeded, SelectCityActivity therefore hides its fixed-city row.
                if (!citySelected) {
                    city = "北京市";
                    tvAddress.setText(city);
                }
                // A null callback still resets the displayed city but has nothing to log.
                if (aMapLocation != null) {
                    LogUtil.e("AmapErr", "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_resident_address;
    }

    @Override
    protected void initView() {
        mBtnBack = genericFindViewById(R.id.btn_back);
        mTvTitle = genericFindViewById(R.id.tv_titlename);
        tv_search = genericFindViewById(R.id.tv_search);
        mBtnBack.setVisibility(View.VISIBLE);
        ibCancel = genericFindViewById(R.id.ib_cancel);
        tvAddress = genericFindViewById(R.id.tv_address);
        srlSwipeRefreshLayout = findViewById(R.id.refresh);
        rvRecyclerView = findViewById(R.id.recyclerView);
        etSearch = genericFindViewById(R.id.et_search);
        // Location starts only after tvAddress has been looked up, since the listener writes to
        // it.
        initAMapOption();
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        ibCancel.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTvTitle.setText("常住地址");
        tvAddress.setText(city);
    }

    @Override
    protected ResidentAddressPresenter createPresenter() {
        return new ResidentAddressPresenter();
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
        UmengUtil.onEvent(this, "ResidentAddressActivity", view);
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ib_cancel:
                // After clearing, the trimmed text length is 0, so the cursor goes to the start.
                etSearch.setText("");
                etSearch.setSelection(etSearch.getText().toString().trim().length());
                ibCancel.setVisibility(View.GONE);
                break;
            case R.id.tv_address:
                Intent intent = new Intent(this, SelectCityActivity.class);
                intent.putExtra(UserCode.FIXED_CITY, fixedCity);
                // 99 is sent as the request code, but onActivityResult tests the result code,
                // which SelectCityActivity sets to 99 when a city is chosen.
                startActivityForResult(intent, 99);
                break;
            case R.id.tv_search:
                presenter.search();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mlocationClient) {
            // Location is stopped before the client is destroyed.
            mlocationClient.stopLocation();
            //销毁定位客户端，同时销毁本地定位服务。
            mlocationClient.onDestroy();
        }
    }

    private void initAMapOption() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(locationListener);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //設置定位參數
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Going back from SelectCityActivity without a choice gives RESULT_CANCELED, so the city
        // stays as it was.
        if (resultCode == 99) {
            // A null result intent throws inside the try and is only logged, leaving citySelected
            // false.
            try {
                city = data.getStringExtra(UserCode.SELECT_CITY_RESULT);
                tvAddress.setText(city);
                citySelected = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

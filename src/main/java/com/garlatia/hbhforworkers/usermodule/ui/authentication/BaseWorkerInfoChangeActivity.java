/*
 * Lets a worker edit their basic authentication info: work start month, resident area, street
 * address and company. The info arrives as a serializable Intent extra; initPersonData copies its
 * fields into the views and seeds the presenter's jd/wd coordinates before presenter.initDate
 * runs. The area is picked in ResidentAddressActivity, whose result comes back as an EventBus
 * event that updates the presenter's coordinates and the area label. Leaving asks
 * presenter.checkChange whether to go through doFinish or finish directly, and submitting is
 * handed to presenter.submitBaseAuthInfo.
 */
package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.BaseAuthInfoResponse;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.EmojiFilter2;
import com.garlatia.hbhforworkers.basemodule.widget.view.timepicker.TimePickerDialog;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.usermodule.UserCode;
import com.garlatia.hbhforworkers.usermodule.presenter.authentication.BaseWorkerInfoChangePresenter;
import com.garlatia.hbhforworkers.usermodule.recycler.model.HeadSelectedPositionModel;
import com.garlatia.hbhforworkers.usermodule.recycler.model.SelectedPositionModel;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

public class BaseWorkerInfoChangeActivity extends BaseActivity<BaseWorkerInfoChangeActivity, BaseWorkerInfoChangePresenter> implements View.OnClickListener {

    /**
     * Read from the launching Intent in initData and null when that extra is absent, in which case
     * initPersonData only sets the placeholder hints.
     */
    public BaseAuthInfoResponse baseAuthInfo;
    /**
     * Shown from onClick under the "year_month" tag to pick the work start date; it is not
     * assigned in this class.
     */
    public TimePickerDialog mDialogYearMonth;
    public ImageView mBtnBack;
    public TextView mTvTitle;

    public RelativeLayout install_rl;
    public RelativeLayout address_rl;
    public TextView install_tv;
    public TextView address_tv;
    public EditText company_et;
    public EditText street_et;
    public Button mBtnSubmit;
    public boolean isChange = false;

    @Override
    protected void initView() {
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mTvTitle = genericFindViewById(R.id.tv_titlename);
        install_rl = genericFindViewById(R.id.rl_installation_experience_base_info_change);
        address_rl = genericFindViewById(R.id.rl_resident_address_base_info_change);

        install_tv = genericFindViewById(R.id.tv_installation_experience_base_info_change);
        address_tv = genericFindViewById(R.id.tv_resident_address_base_info_change);
        street_et = genericFindViewById(R.id.et_street_base_info_change);

        company_et = genericFindViewById(R.id.et_company_base_info_change);
        // setFilters replaces the whole filter array, so EmojiFilter2 becomes the only filter on
        // both inputs and any length limit set in the layout is dropped.
        company_et.setFilters(new InputFilter[]{new EmojiFilter2()});
        street_et.setFilters(new InputFilter[]{new EmojiFilter2()});
        mBtnSubmit = genericFindViewById(R.id.bt_submit_base_info_change);

    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        install_rl.setOnClickListener(this);
        address_rl.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTvTitle.setText("基本信息");
        baseAuthInfo = (BaseAuthInfoResponse) getIntent().getSerializableExtra(UserCode.BASE_AUTH_INFO);
        // initPersonData runs first, so presenter.jd and presenter.wd are already seeded when
        // presenter.initDate is called.
        initPersonData();
        presenter.initDate();
    }

    private void initPersonData() {
        if (baseAuthInfo != null) {
            // Empty fields are normalized to "" and the label shows a placeholder hint; otherwise
            // the stored value is shown as text.
            if (CheckUtil.isEmpty(baseAuthInfo.workStartDate)) {
                baseAuthInfo.workStartDate = "";
                install_tv.setHint("请选择");
            } else {
                install_tv.setText(baseAuthInfo.workStartDate);
            }

            if (CheckUtil.isEmpty(baseAuthInfo.addrTag)) {
                baseAuthInfo.addrTag = "";
                address_tv.setHint("请选择");
            } else {
                address_tv.setText(baseAuthInfo.addrTag);
            }
            if (CheckUtil.isEmpty(baseAuthInfo.addr)) {
                baseAuthInfo.addr = "";
            } else {
                street_et.setText(baseAuthInfo.addr);
                // Puts the cursor after the prefilled text; a 12-character addr places the
                // selection at 12.
                street_et.setSelection(baseAuthInfo.addr.length());
            }
            // Missing coordinates fall back to the cached TaskCache.LNG / LAT values.
            if (CheckUtil.isEmpty(baseAuthInfo.jd)) {
                baseAuthInfo.jd = TaskCache.LNG;
            }
            if (CheckUtil.isEmpty(baseAuthInfo.wd)) {
                baseAuthInfo.wd = TaskCache.LAT;
            }
            // jd holds longitude and wd latitude, matching the event handler below. parseDouble
            // needs numeric strings here and throws NumberFormatException otherwise.
            presenter.jd = Double.parseDouble(baseAuthInfo.jd);
            presenter.wd = Double.parseDouble(baseAuthInfo.wd);
            if (CheckUtil.isEmpty(baseAuthInfo.company)) {
                baseAuthInfo.company = "";
            } else {
                company_et.setText(baseAuthInfo.company);
                company_et.setSelection(baseAuthInfo.company.length());
            }
        } else {
            // With no info only the hints are set, and the presenter's coordinates are left
            // untouched by this method.
            install_tv.setHint("请选择");
            address_tv.setHint("请选择");
        }
    }

    @Override
    protected BaseWorkerInfoChangePresenter createPresenter() {
        return new BaseWorkerInfoChangePresenter();
    }


    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // The two codes carry different model types from the address picker, so each cast must
        // match its code. Both overwrite the coordinates and label, and any other code is ignored.
        switch (eventCenter.getEventCode()) {
            case "residentAddressResult_1":
                SelectedPositionModel selectedPositionModel = (SelectedPositionModel) eventCenter.getData();
                presenter.jd = selectedPositionModel.getPoint().getLongitude();
                presenter.wd = selectedPositionModel.getPoint().getLatitude();
                address_tv.setText(selectedPositionModel.titleName);
                break;

            case "residentAddressResult_2":
                HeadSelectedPositionModel headSelectedPositionModel = (HeadSelectedPositionModel) eventCenter.getData();
                presenter.jd = headSelectedPositionModel.getPoint().getLongitude();
                presenter.wd = headSelectedPositionModel.getPoint().getLatitude();
                address_tv.setText(headSelectedPositionModel.titleName);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Repeated taps on the same view are dropped before the analytics event is logged.
        if (isDoubleClick(id)) {
            return;
        }
        UmengUtil.onEvent(this, "BaseWorkerInfoChangeActivity", v);
        switch (id) {
            case R.id.btn_back:
                // The title-bar back button and the hardware BACK key (onKeyDown) share this
                // logic: a true result from checkChange routes through doFinish, otherwise the
                // activity finishes directly.
                if (presenter.checkChange()) {
                    doFinish();
                } else {
                    finish();
                }
                break;
            case R.id.rl_installation_experience_base_info_change:
                mDialogYearMonth.show(getSupportFragmentManager(), "year_month");
                break;
            case R.id.rl_resident_address_base_info_change:
                startActivity(ResidentAddressActivity.class);
                break;
            case R.id.bt_submit_base_info_change:
                presenter.submitBaseAuthInfo();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes BACK, so the default handling does not also close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (presenter.checkChange()) {
                doFinish();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_base_worker_info_change;
    }
}

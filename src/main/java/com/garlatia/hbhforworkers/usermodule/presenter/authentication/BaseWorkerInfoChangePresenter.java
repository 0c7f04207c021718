/*
 * Runs the edit page for a worker's basic information. initialize makes this presenter the model's
 * callback, so it must run before submitBaseAuthInfo or no reply reaches success or fail.
 * submitBaseAuthInfo reads four fields from the activity and checks three of them, then sends a
 * JSON body built with the cached login's userid and token and the coordinates jd and wd. On
 * success it posts two events, clears the app-wide street selection and closes the page. initDate
 * builds the year-month picker whose onDateSet rejects months after the current one, and
 * checkChange compares the fields with the activity's loaded baseAuthInfo.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.authentication;

import android.text.TextUtils;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.bean.timepicker.Type;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.request.BaseAuthInfoRequest;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.view.timepicker.OnDateSetListener;
import com.garlatia.hbhforworkers.basemodule.widget.view.timepicker.TimePickerDialog;
import com.garlatia.hbhforworkers.usermodule.model.authentication.BaseWorkerInfoChangeModel;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.BaseWorkerInfoChangeActivity;

/**
 * Description: 基础信息修改页面
 */
public class BaseWorkerInfoChangePresenter extends Presenter<BaseWorkerInfoChangeActivity, BaseWorkerInfoChangeModel> implements ModelCallBack, OnDateSetListener {
    private static final String TAG = "BaseWorkerInfoChangeActivity";
    /**
     * The product 10 * 365 * 24 * 60 * 60 is 315,360,000, which fits in an int, and the final *
     * 1000L turns it into a long of 315,360,000,000 ms; leap days are not counted.
     */
    private long tenYears = 10 * 365 * 24 * 60 * 60 * 1000L;
    public String installTime, residentAddress, streetStr, companyStr;
    /**
     * Copied into every request, but no method in this class assigns them, so they hold whatever a
     * caller set, or 0.0 by default.
     */
    public double jd, wd;

    @Override
    public void success(String tag, Object data) {
        // The progress dialog is dismissed before the view check, so it closes even when the
        // activity is already gone.
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }
        switch (tag) {
            // Must match the tag built in submitBaseAuthInfo exactly. TAG is a static final
            // constant, which is what allows the concatenation as a case label.
            case "sp/submitWorkerInfo" + TAG:
                postEvent("submitBaseInfoSuccess");
                postEvent("refreshUserInfo");
                // Clears the street choices kept on the application object, so the next edit does
                // not start with this submission's selection.
                H8hApplication.getInstance().selectedStreetNos.clear();
                getView().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    protected BaseWorkerInfoChangeModel createModel() {
        return new BaseWorkerInfoChangeModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    /**
     * 提交基础信息
     */
    public void submitBaseAuthInfo() {
        installTime = getView().install_tv.getText().toString().trim();
        residentAddress = getView().address_tv.getText().toString().trim();
        streetStr = getView().street_et.getText().toString().trim();
        companyStr = getView().company_et.getText().toString().trim();
        // Fields are checked in this order and only the first empty one is reported, while
        // companyStr may stay empty.
        if (CheckUtil.isEmpty(installTime)) {
            ToastUtils.showShort("请选择从业时间");
        } else if (CheckUtil.isEmpty(residentAddress)) {
            ToastUtils.showShort("请选择常住地址");
        } else if (CheckUtil.isEmpty(streetStr)) {
            ToastUtils.showShort("请输入街道/门牌号");
        } else {
            String userid = GlobalCache.getInstance().getLoginInfo().userid;
            String token = GlobalCache.getInstance().getLoginInfo().token;
            BaseAuthInfoRequest request = new BaseAuthInfoRequest(userid, token, installTime,
                    streetStr, residentAddress, companyStr, jd, wd);
            String body = GsonUtils.toJson(request);
            showProgressViewDialog();
            model.submitBaseAuthInfo("sp/submitWorkerInfo" + TAG, body);
        }
    }

    public void initDate() {
        getView().mDialogYearMonth = new TimePickerDialog.Builder()
                .setMinMillseconds(System.currentTimeMillis() - 8 * tenYears)
                .setMaxMillseconds(System.currentTimeMillis() + tenYears).setTitleStringId("    ")
                .setType(Type.YEAR_MONTH)
                .setThemeColor(getView().getResources().getColor(R.color.ThemeColor))
                .setWheelItemTextSize(20)
                .setCallBack(this)
                .build();
    }


    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Keeps the first seven characters of the formatted time, a "yyyy-MM" year and month. The
        // field changes even when the pick is rejected below, but submitBaseAuthInfo and
        // checkChange reread install_tv before using it.
        installTime = getView().getTime(millseconds).substring(0, 7);
        String time = TimeUtils.currentTime().substring(0, 7);
        time = time.replace("-", "");
        String selected = installTime.replace("-", "");
        // With the dashes removed, each value reads as year * 100 + month, so comparing them as
        // integers orders months correctly. The empty check keeps parseInt away from an empty
        // string.
        if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(selected)) {
            int selectedMonth = Integer.parseInt(selected);
            int currentMonth = Integer.parseInt(time);
            if (selectedMonth > currentMonth) {
                ToastUtils.showShort("所选时间不能大于当前时间，请重新选择");
                return;
            }
            getView().install_tv.setText("" + installTime);
        }
    }

    public boolean checkChange() {
        installTime = getView().install_tv.getText().toString().trim();
        residentAddress = getView().address_tv.getText().toString().trim();
        streetStr = getView().street_et.getText().toString().trim();
        companyStr = getView().company_et.getText().toString().trim();
        // baseAuthInfo and its four fields must be non-null. The page counts as unchanged only
        // when all four trimmed fields equal the loaded values, and the result is stored on the
        // activity's isChange as well as returned.
        if (getView().baseAuthInfo.addrTag.equals(residentAddress) && getView().baseAuthInfo.addr.equals(streetStr) && getView().baseAuthInfo.company.equals(companyStr) && getView().baseAuthInfo.workStartDate.equals(installTime)) {
            getView().isChange = false;
        } else {
            getView().isChange = true;
        }
        return getView().isChange;
    }
}

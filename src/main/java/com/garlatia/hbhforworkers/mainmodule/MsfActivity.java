/*
 * A form screen with two order-number fields. The button checks that both are non-empty after
 * trimming, shows a toast naming the first one that is missing, and then passes both to
 * MSFUtil.openMmasterApp. The clear link empties both fields. The screen uses no presenter and
 * does not bind the event bus, so onEventMainThread and initData stay empty.
 */
package com.garlatia.hbhforworkers.mainmodule;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.msf.common.db.PreHandler;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.widget.MSFUtil;

public class MsfActivity extends BaseActivity implements View.OnClickListener {


    private EditText srcOrderView;
    private EditText mainOrderView;
    private Button btnMsf;
    private TextView tvClear;

    @Override
    protected int setLayout() {
        return R.layout.activity_msf;
    }

    @Override
    protected void initView() {
        srcOrderView = (EditText) findViewById(R.id.edt_srcOrderNo);
        mainOrderView = (EditText) findViewById(R.id.edt_mainOrderNo);
        btnMsf = (Button) findViewById(R.id.btn_btn);
        tvClear = (TextView) findViewById(R.id.tv_clear);
    }

    @Override
    protected void initEvent() {
        btnMsf.setOnClickListener(this);
        tvClear.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public void onEventMainThread(EventCenter eventCenter) {

    }

    /**
     * Dispatches by view id. The source field is checked first, so when both fields are empty only
     * "parentBizOrderId" is shown.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_btn) {
            if (CheckUtil.isEmpty(srcOrderView.getText().toString().trim())) {
                ToastUtils.showShort("parentBizOrderId");
            } else if (CheckUtil.isEmpty(mainOrderView.getText().toString().trim())) {
                ToastUtils.showShort("outerId");
            } else {
                turnToMsf(srcOrderView.getText().toString().trim(), mainOrderView.getText().toString().trim());
            }
        } else if (v.getId() == R.id.tv_clear) {
            srcOrderView.setText("");
            mainOrderView.setText("");
        }

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    // Opens the MSF master app for the given source and main order numbers
    void turnToMsf(String srcOrder, String mainOrder) {
        // Runs on every attempt, before the null check below, so it runs even when no launch
        // follows.
        PreHandler.clearUserDTOCache(this);
        String tpId = "YOUR_TP_ID";
        int serviceType = TaskCode.SERVICE_TYPE;
        int requestCode = TaskCode.MSF_REQUEST;
        // Logs every value passed on, with the main order as outerIds and the source order as
        // srcOrders.
        LogUtil.i("outerIds:" + mainOrder + ",srcOrders:" + srcOrder + ",tpId:" + tpId + ",serviceType:" + serviceType + ",requestCode:" + requestCode);

        // This check cannot fail when called from onClick, whose strings come from
        // toString().trim(). openMmasterApp takes the main order before tpId and the source order
        // after it, which differs from this method's parameter order.
        if (mainOrder != null && srcOrder != null)
            MSFUtil.openMmasterApp(this, mainOrder, tpId, srcOrder, serviceType, requestCode);
    }

}

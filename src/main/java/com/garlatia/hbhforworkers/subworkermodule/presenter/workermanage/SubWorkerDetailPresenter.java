/*
 * Drives one sub-worker's detail screen. getSubWorkerDetail asks the model for the detail of the
 * worker held by the view, and the model answers through requestCallBack, keyed by a code string.
 * A detail answer is parsed into subWorkerDetail and written into the view by initData. An answer
 * to viewMoney or setServiceRate triggers a fresh detail fetch, so the screen is redrawn from the
 * server's saved state rather than patched locally. viewMoney and initData both read
 * subWorkerDetail, so a detail answer must have arrived before they run.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubWorkerDetail;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.presenter.SPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.subworkermodule.model.workermanage.SubWorkerDetailModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerDetailActivity;

public class SubWorkerDetailPresenter extends SPresenter<SubWorkerDetailActivity,SubWorkerDetailModel> {

    /**
     * Last parsed detail. It is null until the first detail callback and is replaced whole on each
     * later one.
     */
    public SubWorkerDetail subWorkerDetail;

    @Override
    protected String setViewTag() {
        return getView().VIEW_TAG;
    }

    @Override
    public void initialize() {
    }

    @Override
    protected SubWorkerDetailModel createModel() {
        return new SubWorkerDetailModel();
    }

    public void getSubWorkerDetail() {
        showProgressViewDialog();
        model.getSubWorkerDetail(getView().subWorker.getWorkerId());
    }

    @Override
    public void requestCallBack(String code, Object object) {
        switch (code){
            // The code is the model name followed by the method name, so each case matches exactly
            // one model request.
            case "SubWorkerDetailModelgetSubWorkerDetail":
                subWorkerDetail = null;
                subWorkerDetail = GsonUtils.fromJson((String) object,SubWorkerDetail.class);

                initData();
                break;
            case "SubWorkerDetailModelviewMoney":
            case "SubWorkerDetailModelsetServiceRate":
                // A successful change is followed by a full reload, so the toggle, label and rate
                // shown always come from the saved values.
                getSubWorkerDetail();
                break;
        }
    }

    public void initData() {
        getView().tvAddr.setText(subWorkerDetail.getTotleAddr());
        getView().tvFinishOrderNum.setText(subWorkerDetail.getOrderNum() + "单  ");
        // The assigned amount is shown only when StringUtils reports its text as non-empty. In
        // that case it appears as a second styled span after the account total; otherwise only the
        // total is shown.
        if(!CheckUtil.isEmpty(StringUtils.getStringWithWord(""+subWorkerDetail.getAssignAccount(),""))){
            SpannableStringBuilder addAddrStr = StringUtils.get2SpanText(getView(), R.style.Month_Pay_Account,StringUtils.getDecimalNum(subWorkerDetail.getAccount()) + "元  ",R.style.Month_Pay_AssignAccount,StringUtils.getDecimalNum(subWorkerDetail.getAssignAccount()) + "元");
            getView().tvMonthPay.setText(addAddrStr);
        }else {
            getView().tvMonthPay.setText(StringUtils.getDecimalNum(subWorkerDetail.getAccount()) + "元");
        }

        // The toggle picks the icon and the label. The service-rate row is shown or hidden only
        // for a user who can change price; for other users its visibility is left untouched.
        if(subWorkerDetail.getSubWorkerCanViewMoney()==UserInfo.SUB_CAN_SEE_MONEY){
            getView().ivViewMoney.setImageResource(R.drawable.btn_open);
            getView().tvIsViewMoney.setText("订单金额可见");
            if(GlobalCache.getInstance().getUserInfo().isCanChangePrice()){
                getView().rlServiceTariffing.setVisibility(View.VISIBLE);
                getView().tvServiceTariffing.setText(subWorkerDetail.getServiceRate()+"%");
            }
        }else {
            getView().ivViewMoney.setImageResource(R.drawable.btn_close);
            getView().tvIsViewMoney.setText("订单金额不可见");
            if(GlobalCache.getInstance().getUserInfo().isCanChangePrice()){
                getView().rlServiceTariffing.setVisibility(View.GONE);
            }
        }
    }

    public void viewMoney() {
        // Sends the flipped visibility flag as a string: a flag of 1 gives 1-1 = "0", and a flag
        // of 0 gives "1".
        model.viewMoney(getView().subWorker.getWorkerId(),(1-subWorkerDetail.getSubWorkerCanViewMoney())+"");
    }

    public void setServiceRate(String rate) {
        // The rate is passed through unchanged; the screen refreshes when the model's callback
        // comes back.
        model.setServiceRate(getView().subWorker.getWorkerId(),rate);
    }
}

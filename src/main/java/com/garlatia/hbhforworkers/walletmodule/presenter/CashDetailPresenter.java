/*
 * Fetches the details of one cash withdrawal record for the withdrawal detail screen. The activity
 * calls financeDetail or financeDetail2 with its own tag and record number; each shows the
 * progress dialog and relies on the callback registered in initialize. Only the finDetail2 reply
 * is used: it is parsed from JSON into FinanceDetail, stored on the activity, and the view is
 * refreshed.
 */
package com.garlatia.hbhforworkers.walletmodule.presenter;

import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.FinanceDetail;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.walletmodule.model.CashDetailModel;
import com.garlatia.hbhforworkers.walletmodule.ui.CashDetailActivity;

/**
 * 工人提现展示Activiy展示Presenter
 */

public class CashDetailPresenter extends Presenter<CashDetailActivity, CashDetailModel> implements ModelCallBack {

    @Override
    public void success(String tag, Object data) {
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }
        switch (tag) {
            case "stm/finDetailCashDetailActivity":
                // A reply under this tag is accepted, but nothing is done with it beyond closing
                // the progress dialog.
                break;
            case "stm/finDetail2CashDetailActivity":
                // The reply data is expected to be a JSON string here; the cast would fail on any
                // other type.
                getView().financeDetail = GsonUtils.fromJson((String) data, FinanceDetail.class);
                getView().refreshView();
                break;
        }

    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    protected CashDetailModel createModel() {
        return new CashDetailModel();
    }

    @Override
    public void initialize() {
        // This must run before either request so that replies reach success and fail.
        model.setModelCallBack(this);
    }

    public void financeDetail(String tag, String finNo) {
        showProgressViewDialog();
        model.financeDetail(tag, finNo);
    }

    public void financeDetail2(String tag, String finNo) {
        showProgressViewDialog();
        model.financeDetail2(tag, finNo);
    }
}

/*
 * Sets up a contract-information screen with a back button, a title, a swipe-refresh layout and a
 * recycler view, and creates an AgreementInfoPresenter for it. It subscribes to the event bus and
 * shows the text of an error event as a short toast.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.presenter.AgreementInfoPresenter;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.assign.AssignStatisticTopModel;

public class AgreementInfoActivity extends BaseActivity<AgreementInfoActivity, AgreementInfoPresenter> {

    public static final String VIEW_TAG = "AgreementInfoActivity";

    public TextView tvTitle;
    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;

    public AssignStatisticTopModel assignStatisticTopModel;

    @Override
    protected int setLayout() {
        return R.layout.activity_agreement_info;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);

        srlRefresh = (SwipeRefreshLayout) genericFindViewById(R.id.refresh);

        rvRecyclerView = (RecyclerView) genericFindViewById(R.id.recyclerView);

    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        // This needs initView to have run first; otherwise tvTitle is still null and this line
        // throws.
        tvTitle.setText("合约信息");
    }

    @Override
    protected AgreementInfoPresenter createPresenter() {
        return new AgreementInfoPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // Only the code ErrorAgreementInfoActivity is handled, and its data must be a String or
        // the cast throws ClassCastException. Every other code is ignored.
        switch (eventCenter.getEventCode()) {
            case "ErrorAgreementInfoActivity":
                ToastUtils.showShort((String) eventCenter.getData());
                break;
            default:
                break;
        }
    }

}

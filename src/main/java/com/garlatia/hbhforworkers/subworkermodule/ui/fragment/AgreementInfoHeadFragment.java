/*
 * Shows the header of a settlement detail screen from a StatisHeaderInfo passed in the fragment
 * arguments. Tapping the warning icon asks the presenter to open the service-charge dialog.
 * initViewsAndEvents must run before initData, because initData writes into the views that
 * initViewsAndEvents looks up. Any field that is empty in the info leaves its view as the layout
 * defines it.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseFragment;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.StatisHeaderInfo;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.subworkermodule.presenter.fragment.AgreementInfoHeadPresenter;
import com.garlatia.hbhforworkers.subworkermodule.ui.AgreementInfoActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * 结算计算明细头部Fragment
 */
public class AgreementInfoHeadFragment extends BaseFragment<AgreementInfoHeadFragment, AgreementInfoHeadPresenter> implements View.OnClickListener {
    public AgreementInfoActivity mainActivity;
    private TextView tvAgreementInfoHeadOtherInfo;//备注信息
    private ImageView ivAgreementInfoHeadWarn;//结算费用提示
    private TextView tvAgreementInfoHeadTitle;//标题
    private TextView tvAgreementInfoHeadText;//内容
    /**
     * Header data read from the arguments. When it is null, no view is touched and all of them
     * keep their layout state.
     */
    public StatisHeaderInfo statisHeaderInfo;

    @Override
    protected AgreementInfoHeadPresenter createPresenter() {
        return new AgreementInfoHeadPresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        // Inflated without a parent, so the layout_ attributes on the root of the layout are not
        // applied at this point.
        return inflater.inflate(R.layout.fragment_agreement_info_head, null);
    }

    @Override
    protected void initViewsAndEvents() {
        // The fragment must be hosted by AgreementInfoActivity, or this cast throws
        // ClassCastException.
        mainActivity = (AgreementInfoActivity) activity;
        tvAgreementInfoHeadOtherInfo = (TextView) genericFindViewById(R.id.tv_agreement_info_head_other_info);
        ivAgreementInfoHeadWarn = (ImageView) genericFindViewById(R.id.iv_agreement_info_head_warn);
        tvAgreementInfoHeadTitle = (TextView) genericFindViewById(R.id.tv_agreement_info_head_title);
        tvAgreementInfoHeadText = (TextView) genericFindViewById(R.id.tv_agreement_info_head_text);
        // The warning icon is the only view given a click listener here, and onClick routes it by
        // id.
        ivAgreementInfoHeadWarn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Goes through the override below, which only forwards to the framework, so no data is
        // loaded by this call.
        setUserVisibleHint(true);
        // Expects an arguments Bundle that holds a Serializable under the key "statisHeaderInfo".
        // If getArguments() returns null, this line throws.
        statisHeaderInfo = (StatisHeaderInfo) getArguments().getSerializable("statisHeaderInfo");
        if (statisHeaderInfo != null) {
            // The icon is only ever made visible, never hidden. An empty tooltip therefore leaves
            // the icon's visibility as the layout sets it.
            if (!CheckUtil.isEmpty(statisHeaderInfo.getTooltip())) {
                ivAgreementInfoHeadWarn.setVisibility(View.VISIBLE);
            }
            if (!CheckUtil.isEmpty(statisHeaderInfo.getOtherInfo())) {
                tvAgreementInfoHeadOtherInfo.setVisibility(View.VISIBLE);
                tvAgreementInfoHeadOtherInfo.setText(statisHeaderInfo.getOtherInfo());
            }
            // Title and text are set only when non-empty. For example, an empty title keeps
            // whatever text the layout gives that view.
            if (!CheckUtil.isEmpty(statisHeaderInfo.getTitle())) {
                tvAgreementInfoHeadTitle.setText(statisHeaderInfo.getTitle());
            }
            if (!CheckUtil.isEmpty(statisHeaderInfo.getText())) {
                tvAgreementInfoHeadText.setText(statisHeaderInfo.getText());
            }
        }
    }

    /**
     * Registered on the bus because isBindEventBusHere returns true, but this method acts on no
     * event.
     */
    @Override
    @Subscribe
    public void onEventMainThread(EventCenter event) {
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View v) {
        // Any other id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.iv_agreement_info_head_warn:
                presenter.showServiceChargeInfoDialog();
                break;
        }
    }
}

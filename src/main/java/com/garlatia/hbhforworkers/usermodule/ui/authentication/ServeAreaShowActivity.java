/*
 * Shows one of two panels, chosen by a boolean intent extra. In the unfinished case, it shows a
 * prompt that forwards the BaseAuthInfoResponse from the intent to BaseWorkerInfoChangeActivity.
 * In the finished case, it shows how many certified service streets there are, summed over the
 * AreaBean list from the intent, plus a change button that opens ServeAreaActivity when allowed.
 * initData uses the views that initView looks up, so initView must run first. The screen closes
 * itself when either of two event-bus codes arrives.
 */
package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.AreaBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.BaseAuthInfoResponse;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.UserCode;
import com.garlatia.hbhforworkers.usermodule.presenter.authentication.ServeAreaShowPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 服务区域显示页面
 */

public class ServeAreaShowActivity extends BaseActivity<ServeAreaShowActivity, ServeAreaShowPresenter> implements View.OnClickListener {

    private ImageView mBtnBack;
    private TextView mTitleName;
    private Button btnSettingBaseInfo;
    private TextView tvServeAreaNum;
    public RecyclerView rvRecyclerView;
    public TextView btnChange;
    public ArrayList<AreaBean> areaList;      //服务区域集合
    private LinearLayout llSettingBaseInfo;
    private LinearLayout llServeAreaShow;
    public boolean isBaseInfoFinish;     //区分是否仅仅跳转出基本信息
    public BaseAuthInfoResponse baseAuthInfo;    //基本信息的集合
    /**
     * Defaults to true when the intent lacks the extra. When false, the change button shows a
     * toast instead of navigating.
     */
    private boolean canModifyAddr;

    @Override
    protected void initView() {
        mTitleName = (TextView) genericFindViewById(R.id.tv_titlename);
        mBtnBack = (ImageView) genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        llSettingBaseInfo = (LinearLayout) genericFindViewById(R.id.ll_setting_base_info);
        llServeAreaShow = (LinearLayout) genericFindViewById(R.id.ll_serve_area_show);
        btnSettingBaseInfo = (Button) genericFindViewById(R.id.btn_setting_base_info);
        tvServeAreaNum = (TextView) genericFindViewById(R.id.serve_area_show_text);
        btnChange = (TextView) genericFindViewById(R.id.btn_change);
        rvRecyclerView = (RecyclerView) genericFindViewById(R.id.serve_area_show_list);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        btnSettingBaseInfo.setOnClickListener(this);
        btnChange.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleName.setText("服务区域");
        // A missing extra reads as false, which selects the base-info prompt panel.
        isBaseInfoFinish = getIntent().getBooleanExtra(UserCode.BASE_INFO_FINISH, false);
        canModifyAddr = getIntent().getBooleanExtra("canModifyAddr", true);
        if (!isBaseInfoFinish) {
            llSettingBaseInfo.setVisibility(View.VISIBLE);
            llServeAreaShow.setVisibility(View.GONE);
            // baseAuthInfo is set only in this branch and stays null in the other. The settings
            // button forwards it unchanged.
            baseAuthInfo = (BaseAuthInfoResponse) getIntent().getSerializableExtra(UserCode.BASE_AUTH_INFO);
        } else {
            llSettingBaseInfo.setVisibility(View.GONE);
            llServeAreaShow.setVisibility(View.VISIBLE);
            btnChange.setVisibility(View.VISIBLE);
            // getNum calls size() on this list, so this branch needs the SERVE_AREA_SHOW extra to
            // be present.
            areaList = (ArrayList<AreaBean>) getIntent().getSerializableExtra(UserCode.SERVE_AREA_SHOW);
            // Example: two areas holding 3 and 2 streets give num = 5, shown as "已认证5个服务街道".
            tvServeAreaNum.setText("已认证" + getNum(areaList) + "个服务街道");
        }
    }

    @Override
    protected ServeAreaShowPresenter createPresenter() {
        return new ServeAreaShowPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * This is a field that getNum never resets, so each call adds to the previous total. initData
     * calls getNum once per activity.
     */
    private int num = 0;

    /**
     * @param list 获取已认证的服务区域的个数
     */
    public int getNum(ArrayList<AreaBean> list) {

        // The count rises by one per entry in each area's getWorkerStreetList, so it equals the
        // total number of streets. Every area's street list must be non-null.
        for (int i = 0; i < list.size(); i++) {
            AreaBean areaBean = list.get(i);
            for (int j = 0; j < areaBean.getWorkerStreetList().size(); j++) {
                num++;
            }
        }
        return num;

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_serve_area_show;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        String code = eventCenter.getEventCode();
        switch (code) {
            // Either code finishes this screen; any other code is ignored.
            case "submitBaseInfoSuccess":
            case "submitServeAreaFinished":
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap that isDoubleClick reports as a repeat returns here, before the analytics event
        // and navigation run.
        if (isDoubleClick(id)) {
            return;
        }
        // The analytics event is logged for every accepted tap, before dispatching on the view id.
        UmengUtil.onEvent(ServeAreaShowActivity.this, "ServeAreaShowActivity", v);
        switch (id) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_change:
                // With modification disallowed, the user only gets the toast and stays on this
                // screen.
                if (canModifyAddr) {
                    startActivity(ServeAreaActivity.class);
                } else {
                    ToastUtils.showShort("您无法修改服务区域，如需修改请联系区管");
                }
                break;
            case R.id.btn_setting_base_info:
                // The bundle carries baseAuthInfo, which is null unless the unfinished-info branch
                // read it from the intent.
                Bundle bundle = new Bundle();
                bundle.putSerializable(UserCode.BASE_AUTH_INFO, baseAuthInfo);
                startActivity(BaseWorkerInfoChangeActivity.class, bundle);

                break;
        }
    }
}

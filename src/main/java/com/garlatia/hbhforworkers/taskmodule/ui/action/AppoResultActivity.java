/*
 * Shows the result of a submission passed in as the serialized "appoResult" intent extra, and
 * decides whether to offer a button that opens the work-order detail screen. initData picks the
 * message text and the button visibility from that extra and the static user type. onClick turns
 * the same result into a WorkInfo for WorkDetailActivity. The title text is the same in every
 * branch; only the message and the button vary.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo.AppoResult;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.bean.workmodule.WorkInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.AppoResultPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.workmodule.ui.WorkDetailActivity;

import org.greenrobot.eventbus.Subscribe;

public class AppoResultActivity extends BaseActivity<AppoResultActivity, AppoResultPresenter> implements View.OnClickListener {
    private TextView mTitleName, tvResult;
    private Button btnWorkView;
    /**
     * Read once in initData. onClick relies on it being non-null, which holds because the button
     * is only made visible in the branch where result and its app number are present.
     */
    private AppoResult result;
    private ImageView ivResult;

    @Override
    protected int setLayout() {
        return R.layout.activity_appo_result;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        mTitleName = (TextView) genericFindViewById(R.id.tv_titlename);
        tvResult = (TextView) genericFindViewById(R.id.result);
        btnWorkView = (Button) genericFindViewById(R.id.work_view);
        ivResult = (ImageView) genericFindViewById(R.id.result_img);

    }

    @Override
    protected void initEvent() {
        btnWorkView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        result = (AppoResult) getIntent().getSerializableExtra("appoResult");
        // With no extra at all, the message is cleared and the button hidden, so the screen shows
        // only the title.
        if (result == null) {
            mTitleName.setText("提交成功");
            tvResult.setText("");
            btnWorkView.setVisibility(View.GONE);
        } else if (CheckUtil.isEmpty(result.getAppNo())) {
            mTitleName.setText("提交成功");
            tvResult.setText(result.getMsg());
            btnWorkView.setVisibility(View.GONE);
        } else {
            mTitleName.setText("提交成功");
            // The return value is not used; the branch below reads the static UserInfo.userType
            // field instead.
            GlobalCache.getInstance().getUserInfo();
            // Auxiliary users see the message but never get the button; every other user type gets
            // it.
            if (UserInfo.USER_TYPE_AUXILIARY == UserInfo.userType) {
                tvResult.setText(result.getMsg());
                btnWorkView.setVisibility(View.GONE);
            } else {
                tvResult.setText(result.getMsg());
                btnWorkView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected AppoResultPresenter createPresenter() {
        return new AppoResultPresenter();
    }

    /**
     * Empty body; isBindEventBusHere returns false for this screen.
     */
    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Logs the click for analytics before the switch, so every click is counted, even for ids
        // the switch ignores.
        UmengUtil.onEvent(this, AppoResultActivity.class.getSimpleName(), v);
        switch (v.getId()) {
            case R.id.work_view://查看订单

                Bundle bundle = new Bundle();
                WorkInfo workInfo = new WorkInfo();
                workInfo.setAppNo(result.getAppNo());
                workInfo.setAppId(result.getAppId());
                // The detail screen receives only the app number, the app id and a fixed status
                // "1", plus a "from" marker naming this activity.
                workInfo.setStatus("1");
                bundle.putSerializable("workInfo", workInfo);

                bundle.putSerializable("from", "AppoResultActivity");

                startActivity(WorkDetailActivity.class, bundle);
                break;
        }
    }
}

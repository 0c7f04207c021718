/*
 * Shows one work order. It fills the views once and reads the WorkInfo passed in the intent, then
 * calls WorkDetailPresenter.workDetail; refreshView copies the loaded workDetail into the step
 * bar, texts, reply list and related-order row. The detail is requested again on every resume and
 * on pull-to-refresh. Buttons close the screen, call the presenter's solveWork, open the reply
 * screen with appId, copy the order number or open the linked task. When opened from
 * WorkListActivity for an order flagged new, destroying it posts an event that makes that list
 * reload.
 */
package com.garlatia.hbhforworkers.workmodule.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.bean.workmodule.Reply;
import com.garlatia.hbhforworkers.basemodule.bean.workmodule.WorkDetail;
import com.garlatia.hbhforworkers.basemodule.bean.workmodule.WorkInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.mainmodule.widget.ProductList;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.imageview.ImagePopup;
import com.garlatia.hbhforworkers.workmodule.adapter.ReplyAdapter;
import com.garlatia.hbhforworkers.workmodule.presenter.WorkDetailPresenter;
import com.garlatia.hbhforworkers.workmodule.widget.WorkStepBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 工单详情
 */
public class WorkDetailActivity extends BaseActivity<WorkDetailActivity, WorkDetailPresenter> implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public TextView tvTitle;
    public TextView tvCheckOrder;
    public TextView tvCopyWorkNo;
    private ImageView btnBack;
    private RelativeLayout workDetail_rl_relaNo;
    private ScrollView scroll;
    private WorkStepBar workStepBar;
    public View viewBelowRelaImg;
    private TextView workDate;
    private TextView workNo;
    private TextView workTitle;
    private TextView workContent;
    private TextView relaNo;
    public LinearLayout llRelaImg;
    private LinearLayout llBtns;
    private TextView btnWorkDetailFinish;
    private TextView addContent;
    private TextView tv_status_finished;

    public SwipeRefreshLayout swipeRefreshLayout;
    private ProductList appList;
    public ReplyAdapter adapter;
    /**
     * Starts empty and the adapter is built on it; loaded replies reach the adapter through
     * notifyData in refreshView rather than through this list.
     */
    List<Reply> replyList;
    public UserInfo userInfo;
    public WorkInfo workInfo;
    /**
     * Never assigned in this file, so it stays null until set from outside; refreshView reads it
     * directly, while the copy and check-order clicks test it for null first.
     */
    public WorkDetail workDetail;
    public String appId;
    /**
     * Intent extra naming the screen that opened this one; onDestroy compares it with
     * "WorkListActivity".
     */
    public String from;

    @Override
    protected void initView() {
        from = getIntent().getStringExtra("from");

        tvTitle = (TextView) findViewById(R.id.tv_titlename);
        tvCheckOrder = (TextView) findViewById(R.id.tv_check_order);
        tvCopyWorkNo = (TextView) findViewById(R.id.tv_copy_workNo);
        btnBack = (ImageView) genericFindViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        scroll = (ScrollView) genericFindViewById(R.id.pull_refresh_scrollview);
        workDetail_rl_relaNo = (RelativeLayout) genericFindViewById(R.id.workDetail_rl_relaNo);
        tv_status_finished = (TextView) genericFindViewById(R.id.tv_status_finished);
        workStepBar = (WorkStepBar) genericFindViewById(R.id.workDetail_wsb_workStepBar);
        viewBelowRelaImg = genericFindViewById(R.id.view_below_relaImg);
        workDate = (TextView) genericFindViewById(R.id.work_tv_workDate);
        workNo = (TextView) genericFindViewById(R.id.work_tv_workNo);
        workTitle = (TextView) genericFindViewById(R.id.workDetail_tv_workTitle);
        workContent = (TextView) genericFindViewById(R.id.workDetail_tv_workContent);
        relaNo = (TextView) genericFindViewById(R.id.workDetail_tv_relaNo);
        llRelaImg = (LinearLayout) genericFindViewById(R.id.workDetail_ll_relaImg);
        appList = (ProductList) genericFindViewById(R.id.workDetail_lv_appList);
        llBtns = (LinearLayout) genericFindViewById(R.id.workDetail_ll_btns);

        btnWorkDetailFinish = (TextView) genericFindViewById(R.id.workDetail_btn_finish);
        addContent = (TextView) genericFindViewById(R.id.workDetail_btn_addContent);
        addContent.setVisibility(View.VISIBLE);

        replyList = new ArrayList<Reply>();
        adapter = new ReplyAdapter(getApplicationContext(), replyList);
        appList.setAdapter(adapter);
        // A tapped reply image opens a popup over that reply's image list, starting at index pos
        // and anchored on the title view.
        adapter.setOnClickImageListener(new ReplyAdapter.OnClickImageListener() {
            @Override
            public void clickImage(List<ImgBean> imgBeanList, ImageView v, int pos) {
                ImagePopup.getInstance().showImagePopupWindow(WorkDetailActivity.this, tvTitle, v, imgBeanList, pos);
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) genericFindViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressBackgroundColor(R.color.white);
        // The spinner scales in and comes to rest 100 pixels from the top of the layout.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_work_detail;
    }

    @Override
    protected void initEvent() {
        btnBack.setOnClickListener(this);
        tvCheckOrder.setOnClickListener(this);
        tvCopyWorkNo.setOnClickListener(this);
        btnWorkDetailFinish.setOnClickListener(this);
        addContent.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("工单详情");
        userInfo = GlobalCache.getInstance().getUserInfo();
        // The WorkInfo extra is required: if it is missing, getAppId throws NullPointerException
        // here, and onDestroy reads it too.
        workInfo = (WorkInfo) getIntent().getSerializableExtra("workInfo");
        appId = workInfo.getAppId();
        presenter.workDetail("wpm/workdetail");
    }

    /**
     * Needs workDetail set before it is called, and getStatus must not return null, because a
     * switch on a null String throws NullPointerException.
     */
    public void refreshView() {
        // "" or "1" gives step 1, "2" and "3" give steps 2 and 3 with the button row shown, and
        // "4" or "5" give step 4 with the button row and reply button hidden and the finished
        // label shown; for example "5" shows step 4 and the finished label. Any other value leaves
        // these views as they were.
        switch (workDetail.getStatus()) {
            case "":
            case "1":
                workStepBar.setWorkStep(1);
                llBtns.setVisibility(View.VISIBLE);
                break;
            case "2":
                workStepBar.setWorkStep(2);
                llBtns.setVisibility(View.VISIBLE);
                break;
            case "3":
                workStepBar.setWorkStep(3);
                llBtns.setVisibility(View.VISIBLE);
                break;
            case "4":
            case "5":
                workStepBar.setWorkStep(4);
                llBtns.setVisibility(View.GONE);
                addContent.setVisibility(View.GONE);
                tv_status_finished.setVisibility(View.VISIBLE);
                break;
        }

        // The related-order row shows only when the detail carries a task id.
        if (CheckUtil.isEmpty(workDetail.getTaskId())) {
            workDetail_rl_relaNo.setVisibility(View.GONE);
        } else {
            workDetail_rl_relaNo.setVisibility(View.VISIBLE);
        }

        // Returns the scroll view to the top after each reload.
        scroll.fullScroll(ScrollView.FOCUS_UP);
        workDate.setText("提交时间：" + workDetail.getDateCreate());
        workNo.setText("工单编号：" + workDetail.getAppNo());
        workTitle.setText(workDetail.getTitle());
        workContent.setText(workDetail.getContent());
        relaNo.setText("关联订单：" + workDetail.getRelaNo());

        // Replies go to the adapter only when the list is non-null and non-empty; otherwise the
        // list view is hidden and the adapter keeps whatever it held before.
        if (workDetail.getReplyList() != null && workDetail.getReplyList().size() > 0) {
            adapter.notifyData(workDetail.getReplyList());
            appList.setVisibility(View.VISIBLE);
        } else {
            appList.setVisibility(View.GONE);
        }

        presenter.relaImgImgContainer();
    }

    @Override
    protected WorkDetailPresenter createPresenter() {
        return new WorkDetailPresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {

        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view are dropped before the analytics call or any action.
        if (isDoubleClick(v.getId())) return;
        UmengUtil.onEvent(this, "WorkDetailActivity", v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.workDetail_btn_finish:
                presenter.solveWork("wpm/solvework");
                break;

            case R.id.workDetail_btn_addContent:
                startActivity(ReplyWorkOrderActivity.class, "appId", appId);
                break;

            case R.id.tv_copy_workNo:
                // Ignored until a detail has been set.
                if (workDetail == null) break;
                CommonUtil.copyToClipboard(getApplicationContext(), workDetail.getAppNo());
                break;

            case R.id.tv_check_order:
                if (workDetail == null) break;
                // TaskDetailActivity receives the source screen name, the delete flag and the task
                // id of the linked order.
                Bundle b = new Bundle();
                b.putString("srcActivity", "WorkDetailActivity");
                b.putString("isDelete", workDetail.getIsDelete());
                b.putString("taskId", workDetail.getTaskId());
                startActivity(TaskDetailActivity.class, b);
                break;

        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        presenter.workDetail("wpm/workdetail");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the detail each time the screen returns to the foreground, for example after the
        // reply screen closes.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // Constant-first equals keeps a null extra or flag from throwing; WorkListActivity handles
        // this event by reloading its list.
        if ("WorkListActivity".equals(from) && "1".equals(workInfo.getIsNew())) {
            postEvent("WorkInfoChangedWorkListActivity");
        }
        super.onDestroy();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

}

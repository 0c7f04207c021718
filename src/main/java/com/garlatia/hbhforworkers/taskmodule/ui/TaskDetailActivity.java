/*
 * Shows one task's details and runs the actions a worker takes on it. Launch extras (task id,
 * source screen, step, to-do type) are read once in initData. Most click and EventBus handlers
 * then read the public taskDetail field. Several buttons act only by posting EventCenter codes, so
 * a click can reach its work through onEventMainThread, as iv_work does. A one-second Handler loop
 * counts down the remaining time, and onActivityResult passes results from the sign, verify,
 * camera and image screens back to the presenter.
 */
package com.garlatia.hbhforworkers.taskmodule.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.ContactBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MainOrder;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.presenter.TaskDetailPresenter;
import com.garlatia.hbhforworkers.taskmodule.ui.action.InstallHangUpActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.QRCodeActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.RefuseActivity;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.widget.UdeskUtil;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.amap.route.RouteActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.workmodule.ui.WorkCommitActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A single onClick serves every view registered in initEvent.
 */
public class TaskDetailActivity extends BaseActivity<TaskDetailActivity, TaskDetailPresenter> implements View.OnClickListener {

    public TextView tvTitle;
    public ImageView ivOrderServiceTips;
    public TextView tvIm;
    public ImageView ivIm;
    public ImageView ivWork;
    public RelativeLayout rlAppo;
    public RelativeLayout rlFinish;
    public View vBottomHeight;
    public Button btnCancel;
    public Button btnAppo;
    public Button btnFinish;
    private ImageView ivPullTip;
    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;

    public Button btnGoQrCode;
    public Button btn_go_sms;

    public TextView tvQRTitle1;
    public TextView tvQRTitle2;
    public RelativeLayout rlGoQrCode;
    public ImageView ivCloseQrCode;

    /**
     * Null until assigned; btn_back and the tv_im click check for that, while the other handlers
     * that read it expect the detail to be loaded.
     */
    public TaskDetail taskDetail;
    public String mainOrderId;
    public String taskId, isDelete;
    /**
     * Taken from the taskTodoType extra, with 0 when absent; only 2 and 3 start the pull-tip
     * animation.
     */
    public int todoTaskType;
    public ContactBean contactBean;
    /**
     * Remaining time in milliseconds. Each timeCountTaskDetailActivity event replaces it, each
     * one-second tick lowers it by 1000, and btn_back hands it back to the source list.
     */
    private long leaveTime = 0;
    private Handler handler = new Handler();
    /**
     * Set while the one-second loop runs, so repeated time events never start a second loop; once
     * onDestroy clears it, leaveTimeCount schedules nothing.
     */
    private boolean isStartCountLeaveTime;
    private boolean isDestroy;
    /**
     * Refers to the most recently initialised detail screen; onDestroy clears it only if it still
     * refers to the screen being destroyed, so closing an older screen leaves a newer one's
     * reference intact.
     */
    public static TaskDetailActivity instance;
    /**
     * Name of the launching screen, appended to event codes on back; for example, TaskToDoActivity
     * yields updateTaskInListTaskToDoActivity.
     */
    public String srcActivity;
    /**
     * The step at launch; btn_back compares it with taskDetail's current step to tell whether the
     * task has moved on.
     */
    public int taskStep;
    public String runWorkerName;
    public MainOrder selectMainOrder;

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        ivOrderServiceTips = (ImageView) genericFindViewById(R.id.iv_order_service_tips);
        tvIm = (TextView) genericFindViewById(R.id.tv_im);
        ivWork = (ImageView) genericFindViewById(R.id.iv_work);
        ivIm = (ImageView) genericFindViewById(R.id.iv_im);
        vBottomHeight = genericFindViewById(R.id.v_bottom_height);
        rlAppo = (RelativeLayout) genericFindViewById(R.id.rl_appo);
        rlFinish = (RelativeLayout) genericFindViewById(R.id.rl_finish);
        btnAppo = (Button) genericFindViewById(R.id.btn_appo);
        btnCancel = (Button) genericFindViewById(R.id.btn_cancel);
        btnFinish = (Button) genericFindViewById(R.id.btn_finish);
        srlRefresh = (SwipeRefreshLayout) genericFindViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) genericFindViewById(R.id.recyclerView);
        rlGoQrCode = (RelativeLayout) genericFindViewById(R.id.rl_go_qrcode);
        ivCloseQrCode = (ImageView) genericFindViewById(R.id.iv_close);
        btnGoQrCode = (Button) genericFindViewById(R.id.btn_go_qrCode);
        btn_go_sms = (Button) genericFindViewById(R.id.btn_go_sms);
        tvQRTitle1 = (TextView) genericFindViewById(R.id.tv_title1);
        tvQRTitle2 = (TextView) genericFindViewById(R.id.tv_title2);
        ivPullTip = (ImageView) genericFindViewById(R.id.iv_pull_tip);
    }

    @Override
    protected void initEvent() {
        tvIm.setOnClickListener(this);
        ivWork.setOnClickListener(this);
        ivIm.setOnClickListener(this);
        btnGoQrCode.setOnClickListener(this);
        btn_go_sms.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnAppo.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        ivCloseQrCode.setOnClickListener(this);
        ivOrderServiceTips.setOnClickListener(this);

    }


    @Override
    protected void initData() {
        instance = this;
        // Added to the shared taskDetailInstances collection; onDestroy removes it again.
        H8hApplication.taskDetailInstances.add(instance);
        taskId = getIntent().getStringExtra("taskId");
        isDelete =  getIntent().getStringExtra("isDelete");
        todoTaskType = getIntent().getIntExtra("taskTodoType", 0);
        tvIm.setVisibility(View.VISIBLE);
        ivIm.setVisibility(View.GONE);
        ivWork.setVisibility(View.GONE);
        // An empty taskId only shows a toast, and setup continues.
        if(CheckUtil.isEmpty(taskId)){
            showToast("获取taskId失败，请返回列表刷新后");
        }
        tvTitle.setText("订单详情");
        // 动画演示
        srcActivity = getIntent().getStringExtra("srcActivity");
        taskStep = getIntent().getIntExtra("taskStep", 0);
        runWorkerName = getIntent().getStringExtra("runWorkerName");
        // The pull-tip animation runs only when the screen was opened from TaskToDoActivity with
        // to-do type 2 or 3, and each type has its own image.
        if ("TaskToDoActivity".equals(srcActivity) && todoTaskType == 2) {
            ivPullTip.setImageResource(R.drawable.pic_detail_pull_tip);
            animationView();
        } else if ("TaskToDoActivity".equals(srcActivity) && todoTaskType == 3) {
            ivPullTip.setImageResource(R.drawable.pic_detail_pull_tip2);
            animationView();
        }
        // A fresh bean per screen; gotoCallTaskDetailActivity has the presenter fill it, and
        // cleanContactBean resets its phone.
        contactBean = new ContactBean();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected TaskDetailPresenter createPresenter() {
        return new TaskDetailPresenter();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "timeCountTaskDetailActivity":
                // Every such event replaces leaveTime, but only the first one starts the loop.
                leaveTime = (Long) eventCenter.getData();
                if (!isStartCountLeaveTime) {
                    isStartCountLeaveTime = true;
                    leaveTimeCount();
                }
                break;
            // There is no break, so a full refresh posts the all-lists refresh and then also runs
            // the Only case, which refreshes the to-do list and reloads the detail.
            case "actionRefreshTaskDetailActivity":
                postEventRefreshAllList();
            case "actionRefreshTaskDetailActivityOnly":
                postEvent("actionRefreshTaskToDoActivity");
                presenter.getTaskDetail();
                break;
            case "actionRefreshodm/changeAssignPrice":
                presenter.getTaskDetail();
                break;
            case "gotoHangUpTaskDetailActivity":
                Intent intent = new Intent(this, InstallHangUpActivity.class);
                intent.putExtra("srcActivity", "TaskDetailActivity");
                // Reads taskDetail, so the detail must be loaded.
                intent.putExtra("taskId", taskDetail.getTaskId());
                intent.putExtra("taskCustomerPhone", taskDetail.getCustPhone());
                intent.putExtra("taskStep", taskDetail.getStep());
                startActivity(intent);
                break;
            case "gotoMapTaskDetailActivity":
                // A longitude or latitude of exactly 0 counts as a missing address. Otherwise the
                // route runs from the cached current city and coordinates to the customer's.
                if (0 != taskDetail.getLng() && 0 != taskDetail.getLat())
                    startRouteActivity(RouteActivity.class, TaskCache.currentCity, taskDetail.getCity(), TaskCache.LNG, TaskCache.LAT, taskDetail.getLng(), taskDetail.getLat());
                else showToast("获取用户地址失败");
                break;
            case "gotoCallTaskDetailActivity":
                // The task id is posted as MainAppoContact before dialing. The presenter then
                // prepares contactBean, which transmitContactBean later sends as SubmitCallLog.
                EventBus.getDefault().post(new EventCenter<>("MainAppoContact", taskId));
                phoneCall(taskDetail.getCustPhone());
                presenter.initContactBean();
                break;
            case "transmitContactBean":
                EventBus.getDefault().post(new EventCenter<>("SubmitCallLog", contactBean));
                break;
            case "cleanContactBean":
                contactBean.setCustomerPhone("");
                break;
            case "gotWorkCommitTaskDetailActivity":
                Intent intentWorkCommit = new Intent(this, WorkCommitActivity.class);
                intentWorkCommit.putExtra("taskStep", taskDetail.getStep());
                // Uses the first main order's number, so the detail must hold at least one main
                // order.
                intentWorkCommit.putExtra("mainOrderNo", taskDetail.getMainOrderList().get(0).getMainOrderNo());
                startActivity(intentWorkCommit);
                break;
            case "gotoQRCodeTaskDetailActivity":
                Intent intentQRCode = new Intent(this, QRCodeActivity.class);
                intentQRCode.putExtra("taskDetail", taskDetail);
                startActivity(intentQRCode);
                break;
            case "actionVerSuccessTaskDetailActivity":
                // Shows the verification dialog for the ConditionResult, refreshes the install
                // lists with an empty argument, and reloads the detail.
                DialogFactory.getVerSuccessDialog(this, (ConditionResult) eventCenter.getData());
                postEventRefreshAllInstallList("");
                presenter.getTaskDetail();
                break;
            case "actionFinishTaskDetailActivity":
                showToast("拒单成功");
                finish();
                break;
            case "ErrorTaskDetailActivity":
                showToast((String) eventCenter.getData());
                break;
            default:
                break;

        }

    }

    /**
     * 静默计时任务时间消耗
     */
    public void leaveTimeCount() {
        // Each call schedules one tick 1000 ms ahead, and the tick calls back in, so one call
        // keeps a one-second loop going until the screen is destroyed.
        if (isStartCountLeaveTime) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The urge counter drops by 1 per tick and stops at 0, while leaveTime drops
                    // by 1000. For example, urge 5 and leaveTime 5000 become 4 and 4000 after one
                    // tick, and 4000 is posted as leaveTime.
                    if (taskDetail != null && taskDetail.getLeaveTimeUrge() > 0) {
                        long time = taskDetail.getLeaveTimeUrge();
                        taskDetail.setLeaveTimeUrge(--time);
                    }
                    leaveTime -= 1000;
                    postEvent("leaveTime", leaveTime);
                    // A tick that is already pending when the screen is destroyed still runs once,
                    // but it does not reschedule.
                    if (!isDestroy)
                        leaveTimeCount();
                }
            }, 1000);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so the flag stays true only after onDestroy.
        isDestroy = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both flags ends the loop: the pending tick will not reschedule, and
        // leaveTimeCount will not post again.
        isDestroy = true;
        isStartCountLeaveTime = false;
        H8hApplication.taskDetailInstances.remove(this);
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e(TAG, requestCode + "-" + resultCode);
        // The handling branches on the global open flag. In both branches MSF and sign-MSF results
        // go to the presenter, and camera and image results reach the switch at the end only where
        // no earlier return intervenes.
        if (GlobalCache.getInstance().getOpen()) {
            if (requestCode == TaskCode.MSF_REQUEST) {
                try {
                    // On success the presenter is told at once, and 3 seconds later the sign
                    // result is reported as true with the presenter's current main order id. The
                    // delayed task checks presenter and mainOrder for null because either may be
                    // gone by then. Otherwise verification reruns with true.
                    if (resultCode == RESULT_OK) {
                        presenter.msfIns();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (presenter != null && presenter.mainOrder != null)
                                    presenter.signMsfResult(String.valueOf(true), presenter.mainOrder.getMainOrderId());
                            }
                        }, 3000);
                    } else {
                        presenter.doVerify(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning here skips super and the camera/image switch for this request.
                return;
            } else if (requestCode == TaskCode.SIGN_MSF_REQUEST) {
                try {
                    // Same pattern as the MSF case: on success arrival is recorded and the delayed
                    // sign result follows; otherwise signing reruns with true.
                    if (resultCode == RESULT_OK) {
                        presenter.modelArrive(true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (presenter != null && presenter.mainOrder != null)
                                    presenter.signMsfResult(String.valueOf(true), presenter.mainOrder.getMainOrderId());
                            }
                        }, 3000);
                    } else {
                        presenter.doSign(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Other request codes reach super and then the camera/image switch below.
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // In this branch a non-OK result stops everything, including camera and image
            // handling.
            if (resultCode != RESULT_OK) {
                return;
            }
            switch (requestCode) {
                case TaskCode.SIGN_MSF_REQUEST:
                    try {
                        // The ResultToPartner extra is parsed as JSON, and its success flag and
                        // outer id are forwarded; a missing or malformed extra throws and is
                        // dropped.
                        MsfResult msfResult = GsonUtils.fromJson(data.getStringExtra("ResultToPartner"), MsfResult.class);
                        presenter.signMsfResult(String.valueOf(msfResult.isSiginsuccess()), msfResult.getOuterId());
                    } catch (Exception e) {
                        // an unreadable result is ignored
                    }
                    break;
                case TaskCode.MSF_REQUEST:
                    try {
                        MsfResult msfResult = GsonUtils.fromJson(data.getStringExtra("ResultToPartner"), MsfResult.class);
                        presenter.signMsfResult(String.valueOf(msfResult.isSiginsuccess()), msfResult.getOuterId());
                    } catch (Exception e) {
                        // an unreadable result is ignored
                    } finally {
                        // Runs in finally, so msfIns is called even when parsing fails.
                        presenter.msfIns();
                    }
                    break;
            }
        }
        // Needed for the open-flag branch, which does not check resultCode for other request
        // codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case TaskCode.CAMERA_REQUEST_CODE:
                presenter.updateCameraImg();
                break;
            case TaskCode.IMAGE_REQUEST_CODE:
                // The picker returns its chosen paths in the imageList extra, which go to OSS
                // upload.
                presenter.uploadOssImg(data.getStringArrayListExtra("imageList"));
                break;
            default:
                break;
        }
    }

    @Override
    public void btn_back(View v) {
        // Logs the view for analytics, hides the keyboard, tells the source list what changed, and
        // clears the detail screen instances.
        UmengUtil.onEvent(this, "TaskDetailActivity", v);

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // With no detail loaded, nothing is posted. If the step still equals the launch step, the
        // list receives the remaining leaveTime; if it changed, the list receives actionFinish
        // plus srcActivity, for example actionFinishTaskToDoActivity.
        if (taskDetail == null) {
            H8hApplication.clearTaskDetailInstances();
        } else {
            if (taskStep == taskDetail.getStep()) {
                postEvent("updateTaskInList" + srcActivity, leaveTime);
            } else {
                postEvent("actionFinish" + srcActivity);
            }
        }
        H8hApplication.clearTaskDetailInstances();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns false without calling super. Back is routed to btn_back, with
        // srlRefresh supplying the window token and the view logged for analytics.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            btn_back(srlRefresh);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Clicks that isDoubleClick flags are dropped before anything is logged.
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "TaskDetailActivity", v);
        switch (v.getId()) {
            case R.id.iv_close:
                rlGoQrCode.setVisibility(View.GONE);
                break;
            case R.id.btn_cancel:
                // Opens the refusal screen for this task; reads taskDetail, so the detail must be
                // loaded.
                LaunchUtil.getInstance(this).putExtra("srcActivity", "TaskDetailActivity")
                        .putExtra("taskId", taskDetail.getTaskId())
                        .startActivity(RefuseActivity.class);
                break;
            case R.id.btn_appo:
                presenter.appoCondition();
                break;
            case R.id.btn_finish:
                presenter.finish();
                break;
            case R.id.iv_work:
                // Goes through the event handler, so the click and the event share one work-commit
                // launch.
                postEvent("gotWorkCommitTaskDetailActivity");
                break;
            case R.id.btn_go_qrCode:
                LaunchUtil.getInstance(this)
                        .putExtra("goToWhere", "odm/evaluationPage")
                        .putExtra("taskId", taskId)
                        .startActivity(H5ForHBHActivity02.class);
                break;
            case R.id.btn_go_sms:
                // The evaluation SMS request is sent only for a task in normal status; otherwise
                // the click does nothing.
                if (taskDetail.getStatus() == TaskCode.TASK_STATUS_NORMAL)
                    presenter.getTmallSMSEvaluate("odm/tmallSMSEvaluate", taskDetail.getTaskId());

                break;
            case R.id.tv_im:
                // Guarded against a detail that is not yet loaded.
                if (taskDetail != null)
                    UdeskUtil.lanuchChatByGroupId(this, "82123", taskDetail.getMainOrderNumStr());
                break;
            case R.id.iv_order_service_tips:
                // 统计
                MobclickAgent.onEvent(this, "ServiceTips" + taskDetail.getStep());
                // 跳转
                String url = GlobalCache.getInstance().getIp() + "odm/serviceTips?step=" + taskDetail.getStep();
                LaunchUtil.getInstance(this)
                        .putExtra("goToWhere", url)
                        .startActivity(H5ForHBHActivity02.class);
                break;
        }
    }

    public void animationView() {
        // The tip appears, slides 200 px down from its current offset in 800 ms while fading in,
        // then slides back to that offset while fading out.
        ivPullTip.setVisibility(View.VISIBLE);
        float translationY1 = ivPullTip.getTranslationY();
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(ivPullTip, "translationY", translationY1, 200);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(ivPullTip, "alpha", 0f, 1f);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(ivPullTip, "translationY", 200, translationY1);
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(ivPullTip, "alpha", 1f, 0f);
        objectAnimator1.setDuration(800);
        objectAnimator3.setDuration(800);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator1, objectAnimator2);
        animatorSet.playTogether(objectAnimator3, objectAnimator4);
        // after(3000) and after(objectAnimator1) both gate objectAnimator3, so it starts at the
        // later of the two, about 3 seconds in. playTogether makes objectAnimator4 fade out
        // alongside it.
        animatorSet.play(objectAnimator3).after(3000).after(objectAnimator1);
        animatorSet.start();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_task_detail;
    }
}

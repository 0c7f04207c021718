/*
 * Runs the task detail screen. It loads one task from the server, turns it into rows of a recycler
 * list, and drives the worker's actions on that task: appointment, sign-in, verification, photo
 * upload, SMS invite and finish. initialize wires the model callback, the list, the row providers
 * and the listeners, then asks for the detail. Every model request answers through success(tag,
 * data) with raw JSON, and the tag picks the handler. Row clicks arrive through clickByViewId and
 * either start another request or open a screen. State is shared through the view's taskDetail,
 * taskId, mainOrderId and selectMainOrder and through this class's mainOrder, conditionResult and
 * three isCallBack flags; a flag must be set before an odm/validitf reply arrives to steer how
 * that reply is handled.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.sdk.android.msf.common.db.PreHandler;
import com.amap.api.location.AMapLocation;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.app.MyLocationListener;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.FinishInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MainOrder;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfCheckInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.ValidityResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TmallSMSEvaluate;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeParams;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.model.TaskDetailModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailAppoDaleyModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailLeaveTimeModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailMainOrderModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailMemoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailTimeModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailTopModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail.TDetailAppoDaleyProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail.TDetailLeaveTimeProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail.TDetailMainOrderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail.TDetailMemoProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail.TDetailTimeProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail.TDetailTopProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoChangeActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.EnvelopeActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.InstallActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.MemoActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.MoneyActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.UpLoadAgainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignatureOrderCenterActivity;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.widget.MSFUtil;
import com.garlatia.hbhforworkers.widget.UdeskUtil;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.amap.ToastUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.imagepicker.PhotoUtil;
import com.garlatia.hbhforworkers.widget.imageview.ImagePopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the model's callback, the row click listener and the pull-to-refresh listener, so most
 * of the screen's events end up in this one class.
 */
public class TaskDetailPresenter extends Presenter<TaskDetailActivity, TaskDetailModel> implements ModelCallBack,
        OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    //对接测试订单
    public static final String OUT_ID_TEST = "2352973";
    private static final String TAG = "TaskDetailPresenter";
    /**
     * The main order picked by the last verify or arrive click; signMsf and the delayed
     * signMsfResult calls read it, so it must be set before either runs.
     */
    public MainOrder mainOrder;
    /**
     * Instance kept, although the dialogs in this class are built through DialogFactory's static
     * methods.
     */
    private DialogFactory dialogFactory = new DialogFactory();
    private RecyclerAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Rebuilt on every updateDate, so it only ever holds the rows of the latest detail reply.
     */
    private List<TDetailMainOrderModel> mainOrderModelList;
    /**
     * Main-thread handler created with the presenter, used for the one-second delay before each
     * detail request.
     */
    private Handler handler = new Handler();
    private Dialog imEnterGuideDialog;
    private Dialog scanNoviceGuideDialog;
    /**
     * Kept so that getTaskDetail can close this provider's urge tip window before the rows are
     * reloaded.
     */
    private TDetailTopProvider tDetailTopProvider;
    /**
     * 请假倒计时
     */
    private TDetailLeaveTimeModel leaveTimeModel;
    private Dialog mPhotoDialog;
    private Dialog mDialog;
    private Dialog appoChangeDialog = null;
    /**
     * Number of images the clicked order already has, taken from the add-image click; the album
     * picker allows 4 minus this value.
     */
    private int canPickImgSize;
    /**
     * Step taken from the clicked image; uploadImg uses it to choose the picture type sent with
     * the paths.
     */
    private int uploadImgStep;
    /**
     * Last parsed condition reply, shared between the success handlers and the condition dialogs
     * that read it on confirm.
     */
    private ConditionResult conditionResult;
    private Dialog SMSDialog = null;
    public TmallSMSEvaluate tmallSMSEvaluate;
    /**
     * Stays -1 until a money detail click stores the row position; from then on each detail reload
     * posts the refreshed main order at that index.
     */
    private int moneyPosition = -1;
    /**
     * Recomputed on each detail reply from the first main order's source type; it decides whether
     * sign-in goes through the external app.
     */
    private boolean isTmallOrder;
    /**
     * Set by doSign; when true, the next odm/validitf reply is read as a sign-in check.
     */
    private boolean isCallBackSign;
    /**
     * Set by doVerify; when true, the next odm/validitf reply is read as a verification check.
     */
    private boolean isCallBackValiditf;
    /**
     * Set by doSignValiditf; checked first of the three flags, so the next validity reply only
     * decides between a direct arrive request and the external app.
     */
    private boolean isCallBackSignValiditf;

    /**
     * 无法再次预约时提示联系客服
     */
    private void showAppoChangeDialog(String showConent) {
        // Left button only closes the dialog; the right one closes it and opens a chat with a
        // fixed group id, passing the task's main order number string.
        appoChangeDialog = DialogFactory.getNomalTowButtonDialog(getView(), "温馨提示", showConent, "联系客服", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left_twobtn_dialog:
                        DialogFactory.dismissDialog(appoChangeDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        DialogFactory.dismissDialog(appoChangeDialog);
                        //进入会话
                        UdeskUtil.lanuchChatByGroupId(getView(), "82123", getView().taskDetail.getMainOrderNumStr());
                        break;
                }
            }
        });

        appoChangeDialog.show();
    }

    /**
     * 确认是否跳转至短信发送界面
     */
    public void showSMSDialog() {
        // Closes any earlier dialog before building a new one, so the field only ever refers to
        // the dialog on screen.
        DialogFactory.dismissDialog(SMSDialog);
        SMSDialog = DialogFactory.getNomalTowButtonDialog(getView(), "", "是否跳转至短信发送界面？", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left_twobtn_dialog:
                        DialogFactory.dismissDialog(SMSDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        // Records the jump in the global cache; the odm/tmallSMSEvaluate handler
                        // compares getSMSTimes() with 3 to open the SMS screen without this
                        // dialog.
                        GlobalCache.getInstance().setSMSTimes();
                        // Needs tmallSMSEvaluate to be set, which the odm/tmallSMSEvaluate handler
                        // does just before it calls this method; the raw phone number is used
                        // here, while the row's SMS button uses getCustPhone.
                        PhoneUtil.goSystemSMS(getView(), getView().taskDetail.getCustRawPhone(), StringUtils.getStringWithWord(tmallSMSEvaluate.getContent(), ""));
                        DialogFactory.dismissDialog(SMSDialog);
                        break;
                }
            }
        });
        SMSDialog.show();
    }

    @Override
    protected TaskDetailModel createModel() {
        return new TaskDetailModel();
    }

    @Override
    public void initialize() {
        // The callback must be registered before getTaskDetail runs, since every reply comes back
        // through success.
        model.setModelCallBack(this);
        // Order matters: initViews creates mAdapter, registerModel registers providers on it, and
        // initEvent attaches listeners to it.
        initViews();
        registerModel();
        initEvent();
        getTaskDetail();
    }

    /**
     * Shows a chain of two guide images on the first visit: the scan guide first, then, on its
     * click, an IM guide whose image depends on the user type.
     */
    private void initViews() {
        /*新手引导*/
        scanNoviceGuideDialog = null;
        imEnterGuideDialog = null;
        int imGuideResId;
        GlobalCache.getInstance().getUserInfo();
        // An auxiliary user gets the sub-account guide image; any other type gets the normal one.
        if (UserInfo.USER_TYPE_AUXILIARY == UserInfo.userType) {
            imGuideResId = R.drawable.im_enter_novice_guide_sub;
        } else {
            imGuideResId = R.drawable.im_enter_novice_guide_nomal;
        }
        // The first-visit flag is only cleared in the scan guide's click handler, through
        // setFirstTaskDetail.
        if (GlobalCache.getInstance().isFirstTaskDetail()) {//第一次进入详情页时，显示扫码的新手引导
            // Copied into a final local so the anonymous listener can read it.
            final int finalImGuideResId = imGuideResId;
            scanNoviceGuideDialog = DialogFactory.getNoviceGuideDialog(getView(), R.drawable.scan_code_novice_guide, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.onEvent(getView(), TaskDetailActivity.class.getSimpleName(), v);
                    scanNoviceGuideDialog.dismiss();
                    GlobalCache.getInstance().setFirstTaskDetail();
                    imEnterGuideDialog = DialogFactory.getNoviceGuideDialog(getView(), finalImGuideResId, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengUtil.onEvent(getView(), TaskDetailActivity.class.getSimpleName(), v);
                            imEnterGuideDialog.dismiss();
                        }
                    });
                    imEnterGuideDialog.show();
                }
            });
            scanNoviceGuideDialog.show();
        }

        mAdapter = new RecyclerAdapter(getView());
        /*设置下拉的颜色*/
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red,
                R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    private void registerModel() {
        // A fresh top provider is made on each call, and the field is updated so getTaskDetail
        // dismisses the window of the provider actually in use.
        tDetailTopProvider = null;
        tDetailTopProvider = new TDetailTopProvider(getView());
        // Each row model class is bound to its provider; rows that updateDate adds later are drawn
        // by the provider registered for their class.
        mAdapter.register(TDetailLeaveTimeModel.class, new TDetailLeaveTimeProvider(getView()));
        mAdapter.register(TDetailTopModel.class, tDetailTopProvider);
        mAdapter.register(TDetailMainOrderModel.class, new TDetailMainOrderProvider(getView()));
        mAdapter.register(TDetailMemoModel.class, new TDetailMemoProvider());
        mAdapter.register(TDetailAppoDaleyModel.class, new TDetailAppoDaleyProvider());
        mAdapter.register(TDetailTimeModel.class, new TDetailTimeProvider(getView()));

    }

    private void initEvent() {
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
    }

    /**
     * 数据的获取
     */
    public void getTaskDetail() {

        // Without a task id nothing is requested and no progress dialog appears.
        if (CheckUtil.isEmpty(getView().taskId)) return;
        /*dismiss_pop_window*/
        if (null != tDetailTopProvider) {
            tDetailTopProvider.dismissurgeTipWindow();
        }
        // The progress dialog shown here is closed by the odm/orderdetail handler or by fail.
        showProgressViewDialog();
        if (getView() == null) return;
        // Stops the pull spinner at once, since the progress dialog takes over as the loading
        // sign.
        getView().srlRefresh.setRefreshing(false);
        //数据的获取
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return;
                mAdapter.clearData();
                model.getTaskDetail("odm/orderdetail",
                        getView().taskId,
                        StringUtils.getStringWithWord(getView().isDelete, "0"));
            }
        }, 1000);

        /*获取天猫工服提示图片*/
        model.getWelcomeIcon("getGetTmallWorkwearIcon", "tmall_ins_uniform_tips_pic");
    }

    /**
     * Appends rows in this fixed order: leave-time header, top row, main orders, the appointment
     * delay row (added through initBtn only at the appointment step), the time row, then the memo
     * row. Rows are only appended, so changing the call order changes the list order.
     */
    public void updateDate() {
        if (getView().taskDetail == null) return;
        initLeaveTime();
        initTop();
        initMainOrderList();
        /*控制按钮的流程*/
        initBtn();
        // The sign-in time row appears when an assign date exists or face signing is to be shown.
        if (!CheckUtil.isEmpty(getView().taskDetail.getAssignDate()) || getView().taskDetail.isShowFaceSign()) {
            initTime();
        }
        /*完成底部的扫码的显示隐藏*/
        if (TaskCode.isFinish(getView().taskDetail.getStep())) {
            initBottom();
        }
        // The memo row is left out only when the step equals 2.
        if (getView().taskDetail.getStep() != 2) {
            initMemo();
        }
    }

    /**
     * Shows the service tips icon only for appointment, arrive and install steps whose status is
     * normal; every other case hides it.
     */
    private void initTitle() {
        if (getView().taskDetail.getStep() == TaskCode.TASK_STEP_APPO ||
                getView().taskDetail.getStep() == TaskCode.TASK_STEP_ARRIVE ||
                getView().taskDetail.getStep() == TaskCode.TASK_STEP_INSTALL) {
            if (getView().taskDetail.getStatus() == TaskCode.TASK_STATUS_NORMAL) {
                getView().ivOrderServiceTips.setVisibility(View.VISIBLE);
            } else {
                getView().ivOrderServiceTips.setVisibility(View.GONE);
            }
        } else {
            getView().ivOrderServiceTips.setVisibility(View.GONE);
        }
    }

    /**
     * 设置联系人信息并通知提交通话记录
     */
    public void initContactBean() {
        // Copies name, phone and task id through StringUtils.getStringWithWord with an empty
        // default, together with the step, into the view's contact bean.
        getView().contactBean.setCustomerName(StringUtils.getStringWithWord(getView().taskDetail.getCustName(), ""));
        getView().contactBean.setCustomerPhone(StringUtils.getStringWithWord(getView().taskDetail.getCustPhone(), ""));
        getView().contactBean.setTaskId(StringUtils.getStringWithWord(getView().taskDetail.getTaskId(), ""));
        getView().contactBean.setStep(getView().taskDetail.getStep());
        // Posts the filled bean on the EventBus under "SubmitCallLog" for whichever subscriber
        // stores call logs.
        EventBus.getDefault().post(new EventCenter("SubmitCallLog", getView().contactBean));
    }

    /**
     * 请假倒计时
     */
    private void initLeaveTime() {
        // The header model is created on the first load only; from then on it is updated in place.
        if (leaveTimeModel == null) {
            leaveTimeModel = new TDetailLeaveTimeModel();
            leaveTimeModel.setTaskDetail(getView().taskDetail);
            mAdapter.addHeader(leaveTimeModel);
        } else {
            leaveTimeModel.setTaskDetail(getView().taskDetail);
            // Refreshes position 0, where the header was added on the first load.
            mAdapter.notifyItemChanged(0);
        }
        /*开启倒计时*/

        if (getView().taskDetail.getStatus() == TaskCode.TASK_STATUS_NORMAL &&
                (getView().taskDetail.getStep() == TaskCode.TASK_STEP_RECEIVE ||
                        getView().taskDetail.getStep() == TaskCode.TASK_STEP_APPO ||
                        getView().taskDetail.getStep() == TaskCode.TASK_STEP_ARRIVE ||
                        getView().taskDetail.getStep() == TaskCode.TASK_STEP_INSTALL) && getView().taskDetail.getIsDelete() == 0) {
            // The countdown runs only for a normal, not-deleted task at the receive, appointment,
            // arrive or install step; the remaining time difference is sent with the event, and
            // any other case posts a stop event instead.
            postEvent("timeCountTaskDetailActivity", getView().taskDetail.getRecoveryTimeDiff());
        } else {/*否则停止倒计时*/
            postEvent("stopLEaveTimeCount");
        }
    }

    private void initTop() {
        TDetailTopModel tDetailTopModel = new TDetailTopModel();
        tDetailTopModel.setTaskDetail(getView().taskDetail);
        tDetailTopModel.setSrcActivity(getView().srcActivity);
        tDetailTopModel.setTodoTaskType(getView().todoTaskType);
        mAdapter.addData(tDetailTopModel);
    }

    private void initMainOrderList() {
        mainOrderModelList = null;
        mainOrderModelList = new ArrayList<>();
        // With no main orders the list stays empty and no order rows are added.
        if (getView().taskDetail.getMainOrderList() == null || getView().taskDetail.getMainOrderList().size() <= 0) return;
        for (int index = 0; index < getView().taskDetail.getMainOrderList().size(); index++) {
            TDetailMainOrderModel orderModel = new TDetailMainOrderModel();
            // Marked as scored only when the task is finished and has a score above 0, the same
            // rule initBottom uses to hide the QR entry.
            orderModel.setScored(TaskCode.isFinish(getView().taskDetail.getStep()) && getView().taskDetail.getScore() > 0);
            orderModel.setMainOrder(getView().taskDetail.getMainOrderList().get(index));
            orderModel.setSrcActivity(getView().srcActivity);
            orderModel.setTodoTaskType(getView().todoTaskType);
            orderModel.setIsOpenPriceAdjustment(getView().taskDetail.getIsOpenPriceAdjustment());
            orderModel.setRunWorkerId(StringUtils.getStringWithWord(getView().taskDetail.getRunWorkerId(), ""));
            mainOrderModelList.add(orderModel);
        }
        mAdapter.addData(mainOrderModelList);
    }

    private void initMemo() {
        TDetailMemoModel TDetailMemoModel = new TDetailMemoModel();
        TDetailMemoModel.setTaskDetail(getView().taskDetail);
        mAdapter.addData(TDetailMemoModel);
    }

    /**
     * With a last appointment date, a delay row is added and the cancel button is hidden; with
     * none, cancel shows only for normal users.
     */
    private void initAppoDaley() {
        /*延期的原因*/
        if (!CheckUtil.isEmpty(getView().taskDetail.getLastAppoDate())) {
            TDetailAppoDaleyModel appoDaleyModel = new TDetailAppoDaleyModel();
            appoDaleyModel.setTaskDetail(getView().taskDetail);
            mAdapter.addData(appoDaleyModel);
            getView().btnCancel.setVisibility(View.GONE);
        } else {
            GlobalCache.getInstance().getUserInfo();
            if (UserInfo.userType == UserInfo.USER_TYPE_NORMAL) {
                getView().btnCancel.setVisibility(View.VISIBLE);
            } else {
                getView().btnCancel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 签到时间的设置
     */
    private void initTime() {
        TDetailTimeModel tDetailTimeModel = new TDetailTimeModel();
        tDetailTimeModel.setTaskDetail(getView().taskDetail);
        mAdapter.addData(tDetailTimeModel);
    }

    /**
     * 底部按钮的显示隐藏
     */
    private void initBtn() {
        // Any status other than normal hides the whole bottom area, whatever the step.
        if (getView().taskDetail.getStatus() != TaskCode.TASK_STATUS_NORMAL) {
            getView().vBottomHeight.setVisibility(View.GONE);
            getView().rlAppo.setVisibility(View.GONE);
            getView().rlFinish.setVisibility(View.GONE);
            return;
        }
        // The appointment step shows the appointment bar, the install step shows the finish bar,
        // and every other step hides both.
        switch (getView().taskDetail.getStep()) {
            case TaskCode.TASK_STEP_APPO:
                getView().vBottomHeight.setVisibility(View.VISIBLE);
                getView().rlAppo.setVisibility(View.VISIBLE);
                getView().rlFinish.setVisibility(View.GONE);
                initAppoDaley();
                break;
            case TaskCode.TASK_STEP_INSTALL:
                getView().vBottomHeight.setVisibility(View.VISIBLE);
                getView().rlAppo.setVisibility(View.GONE);
                getView().rlFinish.setVisibility(View.VISIBLE);
                break;
            default:
                getView().vBottomHeight.setVisibility(View.GONE);
                getView().rlAppo.setVisibility(View.GONE);
                getView().rlFinish.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 完成底部的扫码的显示隐藏
     */
    private void initBottom() {
        // The QR entry shows only for a finished, normal task that has no score yet; a score above
        // 0 hides it.
        if (TaskCode.isFinish(getView().taskDetail.getStep()) && getView().taskDetail.getStatus() == TaskCode.TASK_STATUS_NORMAL) {
            /*已评价*/
            if (TaskCode.isFinish(getView().taskDetail.getStep()) && getView().taskDetail.getScore() > 0) {
                getView().rlGoQrCode.setVisibility(View.GONE);
            } else {
                getView().rlGoQrCode.setVisibility(View.VISIBLE);
            }
        } else {
            getView().rlGoQrCode.setVisibility(View.GONE);
        }
    }


    @Override
    public void onRefresh() {
        // The pull gesture only posts an event; the reload is left to the receiver of that event.
        postEvent("actionRefreshTaskDetailActivityOnly");
    }

    @Override
    public void clickByViewId(View v, final Object object, int position) {
        // Repeated clicks on the same view id are turned away through fail, which also closes any
        // progress dialog and posts the error message.
        if (isDoubleClick(v.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), TaskDetailActivity.class.getSimpleName(), v);
        switch (v.getId()) {
            /*电话*/
            case R.id.tv_phone:
                postEvent("gotoCallTaskDetailActivity");
                break;
            case R.id.tv_sms:
                // Opens the system SMS screen with the customer phone and the task's SMS text,
                // defaulting to empty.
                PhoneUtil.goSystemSMS(getView(), getView().taskDetail.getCustPhone(), StringUtils.getStringWithWord(getView().taskDetail.getSmsContent(), ""));
                break;
            /*定位*/
            case R.id.iv_location:
                postEvent("gotoMapTaskDetailActivity");
                break;
            /*定位*/
            case R.id.tv_location:
                postEvent("gotoMapTaskDetailActivity");
                break;
            /*照片的详情*/
            case R.id.iv_img:
                // The provider must pass a List<ImgBean> as the object; the popup opens at the
                // clicked position.
                ImagePopup.getInstance().showImagePopupWindow(getView(), getView().tvTitle, (ImageView) v, (List<ImgBean>) object, position);
                break;

            /*照片的放大*/
            case R.id.iv_img_order:
                // Order images arrive as plain paths; each becomes an ImgBean with the upload
                // placeholder as its default image, and the popup always starts at index 0.
                List<String> pathList = (List<String>) object;
                if (pathList == null) return;
                List<ImgBean> imgBeans = new ArrayList<>();
                for (String str : pathList) {
                    ImgBean imgBean = new ImgBean();
                    imgBean.setLongPath(StringUtils.getStringWithWord(str, ""));
                    imgBean.setDetaultImg(true);
                    imgBean.setDetaultImg(R.drawable.pic_upload_defult);
                    imgBeans.add(imgBean);
                }
                ImagePopup.getInstance().showImagePopupWindow(getView(),
                        getView().tvTitle, (ImageView) v, imgBeans, 0);
                break;
            case R.id.rl_onsite_promotion_code:
                TDetailTimeModel tDetailTimeModel1 = (TDetailTimeModel) object;
                // A missing model stops the click here before the web page is opened.
                if (tDetailTimeModel1 == null) return;
                LaunchUtil.getInstance(getView())
                        .putExtra("goToWhere", tDetailTimeModel1.getTaskDetail().getOnsitePromotionCodeUrl())
                        .startActivity(H5ForHBHActivity02.class);
                break;
            case R.id.rl_signature_order:
                TDetailTimeModel tDetailTimeModel = (TDetailTimeModel) object;
                LaunchUtil.getInstance(getView())
                        .putExtra("taskDetail", tDetailTimeModel.getTaskDetail())
                        .startActivity(SignatureOrderCenterActivity.class);
                break;
            case R.id.iv_img_add:
                // Stores the target order, step and current image count that later steps of the
                // upload read (uploadImg and the album picker), then opens the picture dialog.
                getView().mainOrderId = ((ImgBean) object).getMainOrderId();
                uploadImgStep = ((ImgBean) object).getUploadImgStep();
                canPickImgSize = ((ImgBean) object).getImgSize();
                if ("天猫服务".equals(((ImgBean) object).getSrcType()) && TaskCode.TASK_STEP_INSTALL == ((ImgBean) object).getStep()) {
                    showPickImgDialog(true);
                } else {
                    showPickImgDialog(true);
                }
                break;
            case R.id.iv_delete:
                showProgressViewDialog();
                // The odm/deleteInsPic reply reloads the whole detail, so the removed image
                // disappears when the rows are rebuilt.
                model.deleteInsPic("odm/deleteInsPic", getView().taskId,
                        ((ImgBean) object).getMainOrderId(),
                        ((ImgBean) object).getShortPath());
                break;
            /*按钮流程*/
            case R.id.btn_changeTime:
                // A value of 1 opens the change screen; otherwise a dialog shows the server's
                // reason, or a default text when that reason is empty, with a way to contact
                // support.
                if (getView().taskDetail.getIsCanAgainAppo() == 1) {
                    LaunchUtil.getInstance(getView()).putExtra("taskDetailInfo", getView().taskDetail)
                            .putExtra("srcActivity", "TaskDetailActivity")
                            .startActivity(AppoChangeActivity.class);
                } else {
                    showAppoChangeDialog(StringUtils.getStringWithWord(getView().taskDetail.getCannotAppoContent(), "预约次数已用完,如需变更需联系客服,客服核实后将为您修改上门时间"));
                }
                break;
            case R.id.btn_verify:
                // The chosen order goes into three places: the view's id and selection for later
                // requests, and mainOrder for the external app and result calls. The
                // odm/veri_condition reply decides what happens next.
                getView().mainOrderId = ((TDetailMainOrderModel) object).getMainOrder().getMainOrderId();
                getView().selectMainOrder = ((TDetailMainOrderModel) object).getMainOrder();
                mainOrder = ((TDetailMainOrderModel) object).getMainOrder();
                model.verCondition("odm/veri_condition", getView().taskId, getView().mainOrderId);
                break;
            case R.id.btn_arrive:
                getView().mainOrderId = ((TDetailMainOrderModel) object).getMainOrder().getMainOrderId();
                mainOrder = ((TDetailMainOrderModel) object).getMainOrder();
                // Sign-in first needs a location fix; only on success is odm/signIn_condition
                // requested, and the location itself is not passed on.
                initAMapOption(new MyLocationListener() {
                    @Override
                    public void getLocationSuccess(AMapLocation location) {
                        model.signIn("odm/signIn_condition", getView().taskId, getView().mainOrderId);
                    }

                    @Override
                    public void getLocationFail() {
                        ToastUtils.showShort("经纬度获取失败,请确认开启了定位权限和定位服务,稍后再试");
                    }
                });
                break;
            /*备注*/
            case R.id.rl_memo:
                LaunchUtil.getInstance(getView())
                        .putExtra("taskId", getView().taskId)
                        .putExtra("taskMemo", getView().taskDetail.getRemark())
                        .startActivity(MemoActivity.class);
                break;
            /*费用详情*/
            case R.id.tv_money_detail:
                // Saves the row position so the next detail reply can post that refreshed main
                // order to the money screen.
                moneyPosition = position;
                LaunchUtil.getInstance(getView()).putExtra("taskMainOrder", ((TDetailMainOrderModel) object).getMainOrder())
                        .putExtra("taskId", getView().taskId)
                        .startActivity(MoneyActivity.class);
                break;
            case R.id.tv_copy:
                CommonUtil.copyToClipboard(getView(), ((TDetailMainOrderModel) object).getMainOrderNo());
                break;
            case R.id.tv_upload_again:
                openUploadAgain(((TDetailMainOrderModel) object).getMainOrder());
                break;
        }
    }

    /**
     * Opens the re-upload screen for one main order.
     */
    private void openUploadAgain(MainOrder mainOrder) {
        LaunchUtil.getInstance(getView()).putExtra("taskMainOrder", mainOrder)
                .putExtra("taskId", getView().taskId)
                .startActivity(UpLoadAgainActivity.class);
    }

    /**
     * Opens the install screen; the validity handler calls this for orders that are not interface
     * orders.
     */
    private void openInstall(MainOrder mainOrder) {
        LaunchUtil.getInstance(getView()).putExtra("srcActivity", "TaskDetailActivity")
                .putExtra("taskMainOrder", mainOrder)
                .putExtra("taskCustomerPhone", getView().taskDetail.getCustPhone())
                .putExtra("taskStep", getView().taskDetail.getStep())
                .putExtra("taskId", getView().taskId)
                .startActivity(InstallActivity.class);
    }

    /**
     * 预约的限定条件
     */
    private void showAppoConformDialog() {
        // On confirm, a showQGAppWarn result of true stops the launch and leaves the condition
        // dialog open; otherwise the dialog closes and the appointment screen opens.
        DialogFactory.getAppoConditionDialog(getView(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showQGAppWarn(getView(), getView().taskDetail.getIsNewService())) {
                    return;
                }
                DialogFactory.dismissAppoConditionDialog();
                UmengUtil.onEvent(getView(), TaskDetailActivity.class.getSimpleName(), v);
                LaunchUtil.getInstance(getView()).putExtra("taskDetailInfo", getView().taskDetail)
                        .putExtra("srcActivity", "TaskDetailActivity")
                        .startActivity(AppoActivity.class);
            }
        });
    }

    /**
     * 签到的限定条件的
     */
    private void showSignInDialog() {
        // Confirm is throttled like row clicks; orders flagged isTmallOrder first request a
        // validity check marked as a sign check, and other orders go to modelArrive.
        DialogFactory.getSignConditionDialog(getView(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick(v.getId())) {
                    ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
                    return;
                }
                if (isTmallOrder) {
                    doSignValiditf(true);
                } else {
                    modelArrive();
                }
                DialogFactory.dismissSignConditionDialog();
                UmengUtil.onEvent(getView(), TaskDetailActivity.class.getSimpleName(), v);
            }
        });
    }

    /**
     * Orders flagged isTmallOrder are signed in through the external app; others send the arrive
     * request.
     */
    public void modelArrive() {
        if (isTmallOrder) {
            signMsf();
        } else {
            model.arrive("odm/arriveMainOrder", getView().taskId,
                    getView().mainOrderId);
        }
    }

    /**
     * Called from the validity handler with its sign flag: true sends the arrive request even for
     * orders flagged isTmallOrder, while false goes to the external app.
     */
    public void modelArrive(boolean isBind) {
        if (!isBind) {
            signMsf();
        } else {
            model.arrive("odm/arriveMainOrder", getView().taskId,
                    getView().mainOrderId);

        }
    }

    /*核销限定条件*/
    private void showVerConditionDialog() {
        // Confirm calls doVerify(false), so the reply takes the general branch of the odm/validitf
        // handler.
        DialogFactory.getVerConditionDialog(getView(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doVerify(false);
                DialogFactory.dismissVerConditionDialog();
                UmengUtil.onEvent(getView(), TaskDetailActivity.class.getSimpleName(), v);
            }
        });
    }

    /**
     * The flag must be set before the request goes out, because the odm/validitf handler reads it
     * when the reply arrives.
     */
    public void doVerify(boolean isCallBack) {
        this.isCallBackValiditf = isCallBack;
        isVerify();
    }

    public void doSign(boolean isCallBack) {
        this.isCallBackSign = isCallBack;
        isVerify();
    }

    public void doSignValiditf(boolean isCallBack) {
        this.isCallBackSignValiditf = isCallBack;
        isVerify();
    }

    /**
     * Sends the main order id currently stored on the view; every caller sets the matching flag
     * beforehand.
     */
    private void isVerify() {
        model.isVerify("odm/validitf", "", getView().mainOrderId);
    }

    @Override
    public void success(String tag, Object data) {
        // Replies that arrive after the screen is gone are dropped.
        if (getView() == null) return;

        // The data is raw JSON. It is parsed once for the common flag and message, and again for
        // each tag's own type.
        String Json = (String) data;
        // Parsed for every tag, though only the SMS and arrive handlers read its flag and message.
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(Json, BaseResponseBean.class);
        switch (tag) {
            case "odm/orderdetail":
                dismissProgressViewDialog();
                // taskDetail is replaced before updateDate, which appends to the list that the
                // delayed runnable in getTaskDetail cleared.
                getView().taskDetail = GsonUtils.fromJson(Json, TaskDetail.class);
                if (moneyPosition != -1) {
                    // Uses the position stored by the money detail click as an index into the
                    // reloaded main order list.
                    postEvent("MoneyActivityRefresh", getView().taskDetail.getMainOrderList().get(moneyPosition));
                }
                updateDate();
                initContactBean();
                /*判断是否是天猫服务的订单*/
                if (getView().taskDetail.getMainOrderList().size() > 0 && "天猫服务".equals(getView().taskDetail.getMainOrderList().get(0).getSrcType())) {
                    getView().tvQRTitle1.setText("邀请用户好评，得好评奖励！");
                    isTmallOrder = true;
                } else {
                    getView().tvQRTitle1.setText("邀请用户好评，积累永久客户资源！");
                    isTmallOrder = false;
                }
                LogUtil.e(TAG, isTmallOrder + "");
                // Any main order with the 天猫服务 source shows the SMS button; the loop returns at
                // the first match, which is safe since nothing else follows in this case.
                for (int j = 0; j < getView().taskDetail.getMainOrderList().size(); j++) {
                    if ("天猫服务".equals(getView().taskDetail.getMainOrderList().get(j).getSrcType())) {
                        getView().btn_go_sms.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                break;
            case "getGetTmallWorkwearIcon":
                // The value is kept in a static field of the application, so it outlives this
                // screen.
                CodeParams codeParams = GsonUtils.fromJson(Json, CodeParams.class);
                String tmallWorkwearUrl = codeParams.paraValue;
                LogUtil.e(TAG, "url=" + tmallWorkwearUrl);
                H8hApplication.tmallWorkwearUrl = tmallWorkwearUrl;
                break;
            case "odm/signIn_condition":
                // A type of -1 skips the conditions dialog and goes straight to sign-in; any other
                // type shows the dialog first.
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(Json, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + tag);
                    return;
                } else {
                    if (conditionResult.getType() == -1) {
                        if (isTmallOrder) {
                            doSignValiditf(true);
                        } else {
                            modelArrive();
                        }
                    } else {
                        showSignInDialog();
                    }
                }
                break;
            case "odm/veri_condition":
                conditionResult = null;
                // Same rule for verification: a type of -1 verifies at once, and any other type
                // shows the conditions dialog.
                conditionResult = GsonUtils.fromJson(Json, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + tag);
                    return;
                } else {
                    if (conditionResult.getType() == -1) {
                        doVerify(false);
                    } else {
                        showVerConditionDialog();
                    }
                }
                break;
            case "odm/tmallSMSEvaluate":
                // Only a flag of 1 counts as success; otherwise the server message is shown
                // through fail.
                if (baseResponseBean.getFlag() == 1) {
                    tmallSMSEvaluate = GsonUtils.fromJson(Json, TmallSMSEvaluate.class);
                    // When the stored count equals 3, the SMS screen opens directly; any other
                    // count asks first through showSMSDialog.
                    if (GlobalCache.getInstance().getSMSTimes() == 3) {/*启动短信*/
                        PhoneUtil.goSystemSMS(getView(), getView().taskDetail.getCustRawPhone(), StringUtils.getStringWithWord(tmallSMSEvaluate.getContent(), ""));
                    } else {
                        showSMSDialog();
                    }
                } else {
                    fail(baseResponseBean.getMsg());
                }
                break;
            case "odm/validitf":
                ValidityResult validityResult = GsonUtils.fromJson(Json, ValidityResult.class);
                // The three flags are checked in a fixed order (sign validity, verify, sign); only
                // the first one set is used, it is cleared, and the handler returns.
                if (isCallBackSignValiditf) {
                    if (validityResult.getIsSign() == 1) {
                        modelArrive(true);
                    } else {
                        modelArrive();
                    }
                    isCallBackSignValiditf = false;
                    return;
                }
                if (isCallBackValiditf) {
                    // Only an interface order already written off triggers the install request, a
                    // toast and, 3000 ms later, an upload of a true result for mainOrder; any
                    // other answer just clears the flag.
                    if (validityResult.getIsItf() == 1 && validityResult.getIsWriteOff() == 1) {
                        msfIns();
                        ToastUtil.show(getView(), "核销成功");
                        // The delay gives the install request time first; the view check skips the
                        // upload if the screen has closed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) return;
                                signMsfResult(String.valueOf(true), mainOrder.getMainOrderId());
                            }
                        }, 3000);
                    }
                    isCallBackValiditf = false;
                    return;
                }
                if (isCallBackSign) {
                    // A sign value of 1 sends the arrive request and, 3000 ms later, reports a
                    // true sign result; any other value only clears the flag.
                    if (validityResult.getIsSign() == 1) {
                        ToastUtil.show(getView(), "签到成功");
                        modelArrive(true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) return;
                                signMsfResult(String.valueOf(true), mainOrder.getMainOrderId());
                            }
                        }, 3000);
                    }
                    isCallBackSign = false;
                    return;
                }
                // Copies the server's outer id onto the selected order; verMsf passes it to the
                // external app.
                if (getView().selectMainOrder != null) {
                    getView().selectMainOrder.setOutId(validityResult.getOuterId());
                }
                if (validityResult == null) {
                    fail("获取信息失败" + tag);
                    return;
                } else {
                    // An interface order not yet written off goes to the external app through
                    // showGuideMasterWarnDialog; one already written off sends the install
                    // request; any other order opens the install screen.
                    if (validityResult.getIsItf() == 1 && validityResult.getIsWriteOff() == 0) {/*未核销*/
                        showGuideMasterWarnDialog();
                    } else if (validityResult.getIsItf() == 1 && validityResult.getIsWriteOff() == 1) {/*已核销*/
                        msfIns();
                    } else {
                        openInstall(getView().selectMainOrder);
                    }
                }
                break;
            case "FSubArriveModeltmallPhoneCheckArrive":
                MsfCheckInfo arriveMsfCheckInfo = GsonUtils.fromJson(Json, MsfCheckInfo.class);
                if (arriveMsfCheckInfo == null) {
                    fail("获取检测信息失败");
                    return;
                }

                // A showDialog value of "1" asks the user first: cancel stops, enter proceeds,
                // confirm clears the cached user DTO and then proceeds; any other value proceeds
                // at once with signMsf.
                if ("1".equals(arriveMsfCheckInfo.showDialog)) {
                    DialogFactory.showMSFLoginInfoDialog(getView(), arriveMsfCheckInfo, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialog_cancel:
                                    DialogFactory.dismissCheckMsfDialog();
                                    break;
                                case R.id.dialog_enter:
                                    DialogFactory.dismissCheckMsfDialog();
                                    signMsf();
                                    break;
                                case R.id.dialog_confirm:
                                    DialogFactory.dismissCheckMsfDialog();
                                    PreHandler.clearUserDTOCache(getView());/*清空缓存*/
                                    signMsf();
                                    break;
                            }
                        }
                    });
                } else {
                    signMsf();
                }
                break;
            case "FSubArriveModeltmallPhoneCheckInstall":
                MsfCheckInfo installMsfCheckInfo = GsonUtils.fromJson(Json, MsfCheckInfo.class);
                if (installMsfCheckInfo == null) {
                    fail("获取检测信息失败");
                    return;
                }
                // Same dialog flow as the arrive check, except that proceeding goes through
                // verMsf.
                if ("1".equals(installMsfCheckInfo.showDialog)) {
                    DialogFactory.showMSFLoginInfoDialog(getView(), installMsfCheckInfo, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialog_cancel:
                                    DialogFactory.dismissCheckMsfDialog();
                                    break;
                                case R.id.dialog_enter:
                                    DialogFactory.dismissCheckMsfDialog();
                                    verMsf();
                                    break;
                                case R.id.dialog_confirm:
                                    DialogFactory.dismissCheckMsfDialog();
                                    PreHandler.clearUserDTOCache(getView());/*清空缓存*/
                                    verMsf();
                                    break;
                            }
                        }
                    });
                } else {
                    verMsf();
                }
                break;
            case "odm/ins":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(Json, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + tag);
                    return;
                } else {
                    // Shows the server's verify success result, then reloads the detail so the
                    // rows reflect the new state.
                    DialogFactory.getVerSuccessDialog(getView(), conditionResult);
                    getTaskDetail();
                }
                break;
            case "odm/appo_condition":
                dismissProgressViewDialog();
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(Json, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + tag);
                    return;
                } else {
                    // A type of -1 opens the appointment screen directly, unless showQGAppWarn
                    // returns true; any other type shows the conditions dialog.
                    if (conditionResult.getType() == -1) {
                        if (showQGAppWarn(getView(), getView().taskDetail.getIsNewService())) {
                            return;
                        }
                        LaunchUtil.getInstance(getView()).putExtra("taskDetailInfo", getView().taskDetail)
                                .putExtra("srcActivity", "TaskDetailActivity")
                                .startActivity(AppoActivity.class);
                    } else {
                        showAppoConformDialog();
                    }
                }
                break;
            case "odm/finish":
                dismissProgressViewDialog();
                FinishInfo finishInfo = GsonUtils.fromJson(Json, FinishInfo.class);
                // A reward flag of 1 opens the envelope screen; in every case a refresh event is
                // posted afterwards.
                if (finishInfo != null && finishInfo.getCanOpenReward() == 1) {
                    LaunchUtil.getInstance(getView()).putExtra("taskId", getView().taskId)
                            .startActivity(EnvelopeActivity.class);
                }
                postEvent("actionRefreshTaskDetailActivity");
                break;
            case "ossPathToUrlTaskDetailActivity":/*获取OSS请求*/
                // The OSS reply carries the uploaded paths in params, which uploadImg sends to the
                // server with the picture type.
                ALi requestParams = GsonUtils.fromJson(Json, ALi.class);
                if (requestParams == null) {
                    fail("图片上传OSS失败！");
                } else {
                    uploadImg(requestParams.params);
                }
                break;
            /**
             * 删除主工单中的照片货更新照片
             */
            case "odm/deleteInsPic":
            // Deleting and adding pictures both end in a full detail reload.
            case "odm/inspiclist":
                getTaskDetail();
                break;
            case "odm/arriveMainOrder":
                dismissProgressViewDialog();
                // A flag of 1 means sign-in succeeded: a refresh event goes out first, then a type
                // of -1 shows the server message and any other type shows the sign success dialog.
                if (baseResponseBean.getFlag() == 1) {/*签到成功*/
                    conditionResult = null;
                    conditionResult = GsonUtils.fromJson(Json, ConditionResult.class);
                    /*更新数据*/
                    postEvent("actionRefreshTaskDetailActivity");
                    if (conditionResult == null) {
                        fail("获取签到结果失败");
                        return;
                    }
                    if (conditionResult.getType() == -1) {
                        fail(baseResponseBean.getMsg());
                    } else {
                        DialogFactory.getSignSuccessDialog(getView(), conditionResult, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (R.id.dialog_cancel == v.getId()) {
                                    DialogFactory.dismissSignSuccessDialog();
                                    if (conditionResult == null || conditionResult.getMainOrderList() == null) {
                                        return;
                                    }
                                    conditionResult.getMainOrderList().size();
                                }
                            }
                        });
                    }
                } else {
                    fail(baseResponseBean.getMsg());
                }
                break;
            case "odm/signResult":
                // The sign result reply is only logged.
                LogUtil.e(TAG, "SIGN_RESULT");
                break;
        }
    }

    @Override
    public void fail(String msg) {
        // Used both for server errors and for local messages such as the double-click warning; it
        // always closes the progress dialog and posts the message as an error event.
        dismissProgressViewDialog();
        postEvent("ErrorTaskDetailActivity",msg);
    }

    @Override
    public void onClick(View v) {
    }
    /*----------------------------------天猫系列----------------------------------*/

    /**
     * 获取天猫短信评价内容
     */
    public void getTmallSMSEvaluate(String tag, String taskId) {
        // success handles the reply only when the tag given here is "odm/tmallSMSEvaluate".
        model.getTmallSMSEvaluate(tag, taskId);
    }

    /**
     * 安装完毕
     */
    public void msfIns() {
        // Uses the main order id stored on the view by the last verify or arrive click; the reply
        // shows a success dialog and reloads.
        model.msfIns("odm/ins", getView().taskId, getView().mainOrderId);
    }

    /**
     * 验证
     */
    private void verMsf() {
        // Hands verification to the external app with the selected order's source number and outer
        // id; if either is null it returns without a message.
        if (showQGAppWarn(getView(), getView().taskDetail.getIsNewService())) {
            return;
        }
        String orderId = getView().selectMainOrder.getSrcMainOrderNo();
        String outIds = getView().selectMainOrder.getOutId();
        LogUtil.i("outerIds:" + outIds + "," + "srcOrders:" + orderId + "," + "tpId:YOUR_TP_ID" + "," + "serviceType:3" + "," + "requestCode:" + TaskCode.MSF_REQUEST);
        if (outIds == null || orderId == null) {
            return;
        }
        MSFUtil.openMmasterApp(getView(), outIds, "YOUR_TP_ID", orderId, TaskCode.SERVICE_TYPE, TaskCode.MSF_REQUEST);
    }

    /**
     * 签到
     */
    private void signMsf() {
        if (showQGAppWarn(getView(), getView().taskDetail.getIsNewService())) {
            return;
        }
        // Unlike verMsf, it reads mainOrder and passes its main order id as the outer id, with the
        // sign request code.
        String orderId = mainOrder.getSrcMainOrderNo();
        String outIds = mainOrder.getMainOrderId();
        LogUtil.i("outerIds:" + outIds + "," + "srcOrders:" + orderId + "," + "tpId:YOUR_TP_ID" + "," + "serviceType:3" + "," + "requestCode:" + TaskCode.SIGN_MSF_REQUEST);
        if (outIds == null || orderId == null) {
            return;
        }
        MSFUtil.openMmasterApp(getView(), outIds, "YOUR_TP_ID", orderId, TaskCode.SERVICE_TYPE, TaskCode.SIGN_MSF_REQUEST);
    }

    /**
     * 天猫标记签到结果【上传】
     */
    public void signMsfResult(String result, String mainOrderId) {
        // The arrive step is reported as the arrive stage; any other step is reported as the
        // install stage, along with the cached user DTO.
        if (TaskCode.TASK_STEP_ARRIVE == getView().taskDetail.getStep()) {
            model.signResult("odm/signResult", getView().taskId, result, TaskCode.MSF_STEP_ARRIVE, mainOrderId, PreHandler.getUserDTO(getView()));
        } else {
            model.signResult("odm/signResult", getView().taskId, result, TaskCode.MSF_STEP_INSTALL, mainOrderId, PreHandler.getUserDTO(getView()));
        }
    }

    /*----------------------------------图片的上传----------------------------------*/
    private void showPickImgDialog(boolean isBlock) {
        // Both storage and camera permission are required before the dialog opens, even when only
        // the album is used.
        if (!CommonUtil.hasPermission(getView(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ToastUtils.showShort("您需要开启本应用的SD卡访问权限才可以上传图片");
            return;
        }
        if (!CommonUtil.hasPermission(getView(), "android.permission.CAMERA")) {
            ToastUtils.showShort("您需要开启本应用的摄像头访问权限才可以上传图片");
            return;
        }
        // The dialog is built once and reused, so the isBlock value of the first call applies to
        // all later ones.
        if (mPhotoDialog == null) {
            mPhotoDialog = DialogFactory.getSetPictureDialog(getView(), isBlock, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.onEvent(getView(), TaskDetailActivity.class.getSimpleName(), v);
                    switch (v.getId()) {
                        case R.id.dialog_camera:
                            // The new file path is kept in cameraImgPath so updateCameraImg can
                            // upload the same file after the camera returns.
                            cameraImgPath = UrlUtils.getImgFile();
                            PhotoUtil.getInstance().camera(getView(), cameraImgPath, TaskCode.CAMERA_REQUEST_CODE);
                            DialogFactory.dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_cancel:
                            DialogFactory.dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_album:
                            //图片的选择
                            PhotoUtil.getInstance().pickPhoto(getView().getApplicationContext(), new PhotoUtil.PicCallBack() {
                                @Override
                                public void getPicCallBack(List<String> list) {
                                    // An empty or null selection is ignored without a message.
                                    if (list == null || list.size() <= 0) {
                                    } else {
                                        uploadOssImg(list);
                                    }
                                }
                            }, 4 - canPickImgSize);
                            DialogFactory.dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_bg://背景
                            DialogFactory.dismissDialog(mPhotoDialog);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        mPhotoDialog.show();
    }

    /**
     * 上传拍照的图片
     */
    public void updateCameraImg() {
        // Wraps the single camera path in a list so it takes the same upload path as album picks.
        List<String> mImgList = new ArrayList<>();
        mImgList.add(cameraImgPath);
        uploadOssImg(mImgList);
    }

    /**
     * 将文件转化为路径
     */
    public void uploadOssImg(List<String> list) {
        // An empty list shows "请添加图片" through fail instead of uploading.
        if (list == null || list.size() <= 0) {
            fail("请添加图片");
        } else {
            showProgressViewDialog();
            // Uploads through the view's OSS client; the reply comes back under
            // "ossPathToUrlTaskDetailActivity" and leads on to uploadImg.
            model.ossFilePathToUrl(getView().oss, "ossPathToUrlTaskDetailActivity", list);
        }
    }

    /**
     * 上传图片路径到服务器
     */
    private void uploadImg(List<String> list) {
        // The install step sends type "1", finished steps send type "2", and any other step sends
        // nothing.
        if (uploadImgStep == TaskCode.TASK_STEP_INSTALL) {
            model.insPicList("odm/inspiclist", getView().taskId, getView().mainOrderId, "1", list);
        } else if (TaskCode.isFinish(uploadImgStep)) {
            model.insPicList("odm/inspiclist", getView().taskId, getView().mainOrderId, "2", list);
        }
    }

    /**
     * 具体的警告展示
     */
    public void showGuideMasterWarnDialog() {
        // A missing workwear image URL only shows a toast; verMsf is called in either case.
        DialogFactory.dismissDialog(mDialog);
        if (CheckUtil.isEmpty(H8hApplication.tmallWorkwearUrl)) {
            ToastUtils.showShort("图片来源不存在");
        }
        verMsf();
    }


    /**
     * 预约适配
     */
    public void appoCondition() {
        showProgressViewDialog();
        // The reply is handled under "odm/appo_condition", which closes the progress dialog before
        // it checks the conditions.
        model.appoCondition("odm/appo_condition", getView().taskId);
    }

    /**
     * 完成
     */
    public void finish() {
        showProgressViewDialog();
        // Sends the task id from taskDetail; the reply may open the reward screen and always
        // triggers a refresh.
        model.finish("odm/finish", getView().taskDetail.getTaskId());
    }
}

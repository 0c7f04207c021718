/*
 * Drives the paged list of tasks waiting for arrival in ArriveFragment. It asks FArriveModel for
 * pages of ten, wraps each returned TaskInfo in a TArriveModel row and feeds the rows to a
 * RecyclerAdapter, showing the load-more footer only after a full page. A row click stores that
 * task in shared fields (currentTaskId, currentTaskInfo, isTmallOrder, currentPosition), and the
 * asynchronous callbacks that follow read those fields. Every model response returns through
 * success, which branches on the request tag. The arrive button runs location, then sign-in
 * condition, then an optional validity check, then the arrival call, whose success reloads the
 * whole list. initialize must run first because it creates the adapter and the footer.
 */
package com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.sdk.android.msf.common.db.PreHandler;
import com.amap.api.location.AMapLocation;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.MyLocationListener;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfCheckInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.ValidityResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.mainmodule.model.fragment.childfragment.FArriveModel;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.ArriveFragment;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TArriveModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TArriveProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoChangeActivity;
import com.garlatia.hbhforworkers.widget.MSFUtil;
import com.garlatia.hbhforworkers.widget.UdeskUtil;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.workmodule.ui.WorkCommitActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the model's result callback, the footer's load-more listener, the adapter's per-button
 * click listener and the swipe-refresh listener, so all of these events meet in this one object.
 */
public class FArrivePresenter extends FPresenter<ArriveFragment, FArriveModel> implements ModelCallBack,
        LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    private TaskInList taskInList;
    /**
     * pageIndex is the page currently shown and requestedPage is the page being fetched; pageIndex
     * only takes requestedPage's value once the list response arrives. currentPosition is -1 until
     * a row is clicked.
     */
    private int pageIndex = 1, currentPosition;
    private int requestedPage = 1;

    private String currentTaskId;
    private TaskInfo currentTaskInfo;

    /**
     * isTmallOrder is recomputed on every row click; isStart is true while the one-second
     * countdown loop is scheduled.
     */
    private boolean isTmallOrder, flag, isStart;
    //是否有更多数据,主要是是用于加载更多时，如果该字段为false,就不执行加载更多
    private boolean hasMore = false;

    /**
     * Runs every delayed action here (reload, load more, countdown) on the thread that built the
     * presenter.
     */
    private Handler handler = new Handler();
    private ConditionResult conditionResult;

    /**
     * Raw list holding the TArriveModel rows of the latest page only.
     */
    private List tModelList;

    /**
     * Left button only closes the dialog; right button closes it and opens a support chat for a
     * fixed group id.
     */
    private void showAppoChangeDialog(String message) {
        appoChangeDialog = DialogFactory.getNomalTowButtonDialog(getView().getActivity(), "温馨提示",
                message, "联系客服", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(appoChangeDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog:
                                DialogFactory.dismissDialog(appoChangeDialog);
                                UdeskUtil.lanuchChatByGroupId(getView().getActivity(), "82123");
                                break;
                        }
                    }
                });

        appoChangeDialog.show();
    }

    /**
     * Kept in a field so the anonymous click listener can dismiss the same dialog it belongs to.
     */
    private Dialog appoChangeDialog = null;

    @Override
    protected FArriveModel createModel() {
        return new FArriveModel();
    }

    @Override
    public void initialize() {
        // Order matters: the callback is set first so responses reach success; registerModel and
        // initEvent use mAdapter, so initView must run before them. currentPosition -1 makes
        // updateTask ignore calls before any click.
        model.setModelCallBack(this);
        currentPosition = -1;
        //初始化
        initView();
        //注册
        registerModel();
        //初始化事件
        initEvent();
    }

    private void initView() {
        mAdapter = new RecyclerAdapter(getView().getActivity());
        //设置ProgressBar的颜色
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn,
                R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        //设置adapter
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Rows whose countdown is ticking; replaced with an empty list on every full reload.
     */
    private List<TArriveModel> leaveTimeCountModelList;

    /**
     * 注册model,此处可以理解为注册provider
     */
    private void registerModel() {
        // The adapter picks a view holder by the class of each item added, so each row model class
        // is paired with its provider here.
        mAdapter.register(TArriveModel.class, new TArriveProvider(getView().getActivity()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent() {
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        //如果要加载更多数据，可以回调加载在更多
        mLoadMoreFooterModel.setLoadMoreListener(this);
        //设置点击监听
        mAdapter.setOnClickByViewIdListener(this);
        //刷新事件
        getView().srlRefresh.setOnRefreshListener(this);
    }

    private void taskRequest() {
        // Always asks for requestedPage with a page size of 10, the same 10 that inflaterData and
        // updateData assume.
        model.getTaskArriveList("odm/mainorder", requestedPage, 10);
    }

    /**
     * 填装数据
     */
    private void inflaterData() {
        tModelList = null;
        // A fresh list for each page, so addData receives only the new rows; if the response
        // failed to parse, taskInList is null and an empty list reaches updateData.
        tModelList = new ArrayList();
        if (taskInList != null) {
            for (int i = 0; i < taskInList.getTaskList().size(); i++) {
                TArriveModel tmodel = new TArriveModel();
                tmodel.setTaskInfo(taskInList.getTaskList().get(i));
                // Absolute adapter position across pages, e.g. page 3 with i = 4 gives (3 - 1) *
                // 10 + 4 = 24; the countdown uses it to redraw the right row.
                tmodel.setPosition((pageIndex - 1) * 10 + i);
                tModelList.add(tmodel);
            }
            taskInList = null;
        }
        updateData();
    }

    /**
     * 处理倒计时
     */
    private void leaveTimeUrge() {
        // Each tick runs one second later and reschedules itself while rows remain; it stops and
        // clears isStart when the view is gone or the list is empty.
        isStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    isStart = false;
                    return;
                }
                //一般情况下，里面的多次调用本函数是不会出现死循环的，方法注意是，每隔1秒，才会执行一次
                //修改倒计时显示的时间

                if (leaveTimeCountModelList != null && leaveTimeCountModelList.size() > 0) {
                    for (int i = 0; i < leaveTimeCountModelList.size(); i++) {
                        TArriveModel arriveModel = leaveTimeCountModelList.get(i);
                        long leaveTime = arriveModel.getLeaveTimeUrge();
                        // A negative leave time drops the row from the countdown; otherwise the
                        // time drops by one and only that row is redrawn, with the model passed as
                        // the change payload.
                        if (leaveTime < 0) {
                            leaveTimeCountModelList.remove(i);
                        } else {
                            //修改一次时间，减一秒
                            arriveModel.getTaskInfo().setLeaveTimeUrge(leaveTime - 1);
                            //更新一条条目
                            mAdapter.notifyItemChanged(arriveModel.getPosition(), arriveModel);
                        }
                    }
                    //递归调用
                    leaveTimeUrge();
                } else {
                    isStart = false;
                }
            }
        }, 1000);
    }

    /**
     * 更新数据
     */
    private void updateData() {
        // Example: page 1 with no rows shows the no-data placeholder. Seven rows are appended and
        // the footer removed with hasMore false. Exactly ten are appended and the footer removed
        // then re-added so it sits after them. An empty later page falls into the second branch,
        // appends nothing and drops the footer.
        if (pageIndex == 1 && tModelList.size() <= 0) {
            hasMore = false;
            mAdapter.clearData();
            mAdapter.addData(new TNoDataModel());
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() < 10) {
            hasMore = false;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() >= 10) {
            hasMore = true;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }
    private void showSignInDialog(){
        // The confirm handler is debounced by isDoubleClick and then branches the same way as a
        // condition of type -1 in success, dismissing the dialog after the request is sent.
        DialogFactory.getSignConditionDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick(v.getId())) {
                    ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
                    return;
                }
                if (isTmallOrder) {
                    model.isVerify("odm/validitf", currentTaskId, "");
                } else {
                    arrive();
                }
                DialogFactory.dismissSignConditionDialog();
            }
        });
    }

    /**
     * With isTmallOrder set, the server arrival call is skipped and signMsf launches instead;
     * otherwise the arrival request is sent for currentTaskId.
     */
    private void arrive(){
        if (isTmallOrder) {
            signMsf();
        }else {
            model.arrive("odm/arriveMainOrder", currentTaskId, "");
        }
    }

    /**
     * @param tag 当前请求ID
     */
    @Override
    public void success(String tag, Object data) {
        // Returns before touching dialogs if the view is gone; otherwise the progress dialog is
        // closed first, so every tag clears it.
        if (getView() == null) return;//空指针判断
        dismissProgressViewDialog();

        String result = (String) data;

        // Parsed for every request tag, but read only in the arrive case.
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(result, BaseResponseBean.class);
        switch (tag) {
            case "odm/signIn_condition": {
                conditionResult = null;

                conditionResult = GsonUtils.fromJson(result, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + tag);
                    return;
                }
                // Type -1 proceeds without a dialog. Otherwise a task allowed direct arrival gets
                // the condition dialog, a task stopped by showQGAppWarn ends here, and any other
                // task opens its detail page.
                if (conditionResult.getType() == -1) {
                    if (isTmallOrder) {
                        model.isVerify("odm/validitf", currentTaskId, "");
                    } else {
                        arrive();
                    }
                } else if (currentTaskInfo.getIsCanDirectArrive() == 1) {
                    showSignInDialog();
                } else if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
                    //重要回退
                    return;
                } else {
                    //跳转到任务详情
                    postEvent("gotoTaskDetail" + "ArriveFragment", currentTaskInfo);
                }
            }
            break;
            case "FSubArriveModeltmallPhoneCheck": {
                //天猫一键登录美师傅验证
                MsfCheckInfo info = GsonUtils.fromJson(result, MsfCheckInfo.class);
                if (info == null) {
                    fail("获取检测信息失败");
                    return;
                }
                // With showDialog "1", confirm clears the cached user data before signMsf, enter
                // calls signMsf without clearing, and cancel only closes; any other value calls
                // signMsf directly.
                if ("1".equals(info.showDialog)) {
                    //弹出提示框
                    DialogFactory.showMSFLoginInfoDialog(getView().getActivity(), info, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.dialog_cancel://温馨提示的取消按钮
                                    DialogFactory.dismissCheckMsfDialog();
                                    break;
                                case R.id.dialog_confirm://用当前手机号签到
                                    DialogFactory.dismissCheckMsfDialog();
                                    PreHandler.clearUserDTOCache(getView().getActivity());
                                    signMsf();
                                    break;
                                case R.id.dialog_enter:
                                    DialogFactory.dismissCheckMsfDialog();
                                    signMsf();
                                    break;
                            }
                        }
                    });
                } else {
                    signMsf();
                }
            }
            break;
            case "odm/validitf": {
                ValidityResult validityResult = GsonUtils.fromJson(result, ValidityResult.class);
                // A nonzero flag passes. isSign 1 calls the arrival endpoint directly, bypassing
                // arrive(); otherwise arrive() runs, which with isTmallOrder set goes to signMsf.
                // A zero flag only shows the message.
                if (validityResult.getFlag() != 0) {
                    if (validityResult.getIsSign() == 1) {
                        model.arrive("odm/arriveMainOrder", currentTaskId, "");
                    } else {
                        arrive();
                    }
                } else {
                    ToastUtils.showShort(validityResult.getMsg());
                }
            }
            break;
            case "odm/arriveMainOrder": {
                // Only this case reads baseResponseBean; flag 1 is success. The three sibling
                // fragments are told to refresh and this list reloads before the condition is
                // checked, so the reload happens even if that parse fails.
                if (baseResponseBean.getFlag() != 1) {
                    fail(baseResponseBean.getMsg());
                } else {
                    conditionResult = null;
                    conditionResult = GsonUtils.fromJson(result, ConditionResult.class);
                    postEvent("actionRefreshTodayFragment");
                    postEvent("actionRefreshTomorrowFragment");
                    postEvent("actionRefreshDayAfterTomFragment");
                    getTaskList();
                    if (conditionResult == null) {
                        fail("获取签到结果失败");
                        return;
                    }
                    if (conditionResult.getType() == -1) {
                        fail(baseResponseBean.getMsg());
                    } else {
                        DialogFactory.getSignSuccessDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the cancel button is handled; signMsf follows when the
                                // result lists at least one main order.
                                if (R.id.dialog_cancel == v.getId()) {
                                    DialogFactory.dismissSignSuccessDialog();//隐藏对话框
                                    if (conditionResult != null && conditionResult.getMainOrderList().size() > 0) {
                                        signMsf();
                                    }

                                }
                            }
                        });
                    }
                }
            }
            break;
            case "odm/mainorder":
                taskInList = null;
                taskInList = GsonUtils.fromJson(result, TaskInList.class);
                taskInList = GsonUtils.fromJson(result, TaskInList.class);
                // pageIndex catches up with the requested page only now, so inflaterData numbers
                // the new rows from the page just loaded.
                pageIndex = requestedPage;
                inflaterData();
                break;
        }
    }

    @Override
    public void fail(String msg) {
        // Every failure path ends here, closing the progress dialog and passing the message to the
        // fragment as an error event; click debouncing reuses it for its warning.
        dismissProgressViewDialog();
        postEvent("Error" + "ArriveFragment", msg);
    }

    @Override
    public void onLoadMore() {
        // After one second the footer switches to its loading state and the page after the last
        // loaded one is requested, e.g. pageIndex 2 requests 3; nothing happens if hasMore is
        // false or the view is gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //fragment销毁后，不再执行任何操作
                if (!hasMore) return;
                if (getView() == null) return;
                //通知进入加载状态
                mLoadMoreFooterModel.canLoadMore();
                requestedPage = pageIndex + 1;
                taskRequest();
            }
        }, 1000);
    }

    /**
     * 更新当前点击条目的离开时间并刷新该条目
     *
     * @param leaveTime 离开时间
     */
    public void updateTask(String leaveTime) {
        // Uses the position saved by the last click and casts that adapter entry to TArriveModel
        // before setting its leave time and redrawing it.
        if (-1 == currentPosition) return;
        TArriveModel arriveModel = (TArriveModel) mAdapter.getData().get(currentPosition);
        arriveModel.getTaskInfo().setLeaveTime(leaveTime);
        mAdapter.notifyItemChanged(currentPosition);
    }

    /**
     * 按钮的点击事件
     */
    @Override
    public void clickByViewId(View view, Object object, int position) {
        // The clicked task is stored in the shared fields before dispatch, so every callback of
        // the flow it starts works on this task.
        if (isDoubleClick(view.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView().getActivity(), "ArriveFragment", view);//友盟统计按钮的点击事件
        currentPosition = position;
        TaskInfo taskInfo = (TaskInfo) object;
        isTmallOrder = isTmallOder(taskInfo);
        currentTaskId = taskInfo.getTaskId();
        currentTaskInfo = taskInfo;//点击的任务实体类赋值
        switch (view.getId()) {
            case R.id.iv_phone: {
                postEvent("gotoCall" + "ArriveFragment", taskInfo);
            }
            break;
            case R.id.layout://跳转到任务详情
                postEvent("gotoTaskDetail" + "ArriveFragment", taskInfo);
                break;
            case R.id.btn_arrive:
                // A location fix comes first; only on success does the sign-in condition request
                // go out, and its answer returns to success under "odm/signIn_condition".
                initAMapOption(new MyLocationListener() {
                    @Override
                    public void getLocationSuccess(AMapLocation aMapLocation) {
                        model.signIn("odm/signIn_condition", currentTaskId, "");
                    }

                    @Override
                    public void getLocationFail() {
                        ToastUtils.showShort("经纬度获取失败,请确认开启了定位权限和定位服务,稍后再试");
                    }
                });
                break;
            case R.id.btn_changeAppo:
                // getIsCanAgainAppo 1 opens the change screen with the task; otherwise a dialog
                // shows a message built by StringUtils.getStringWithWord from the server text and
                // a default.
                if (currentTaskInfo.getIsCanAgainAppo() == 1)//能预约
                    LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo)
                            .putExtra("srcActivity", "ArriveFragment")
                            .startActivity(AppoChangeActivity.class);
                else
                    showAppoChangeDialog(StringUtils.getStringWithWord(currentTaskInfo.getCannotAppoContent(),
                            "预约次数已用完,如需变更需联系客服,客服核实后将为您修改上门时间"));
                break;
            case R.id.tv_feedBack://工单反馈
                LaunchUtil.getInstance(getView().getContext()).putExtra("mainOrderNo", currentTaskInfo.getMainOrderNo())
                        .putExtra("taskStep", currentTaskInfo.getStep())
                        .putExtra("isFeedback ", "1")
                        .startActivity(WorkCommitActivity.class);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Swipe refresh first asks the main activity to update its no-network and no-GPS views,
        // then reloads from page 1.
        getView().mainActivity.refreshNonetAndNoGpsView();
        getTaskList();
    }

    public void getTaskList() {
        // Stops the swipe spinner at once and shows the progress dialog instead. After one second
        // it resets the countdown list, the paging state and hasMore, clears the adapter and
        // requests page 1.
        postEvent("taskStatusTaskFragment");//刷新数字
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                leaveTimeCountModelList = null;
                leaveTimeCountModelList = new ArrayList<>();
                hasMore = true;
                mAdapter.clearData();
                pageIndex = 1;
                requestedPage = 1;
                taskRequest();
            }
        }, 1000);
    }

    /**
     * 调用美师傅签到
     */
    private void signMsf() {
        //先检测渠道，如果是全国APP则询问客户是否继续签到
        if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
            return;
        } else {
            // Stores the task in the static TaskCache.taskInfoCache, then opens the external app
            // with the source order number, the task's outer ids and request code
            // TaskCode.SIGN_MSF_REQUEST.
            TaskCache.taskInfoCache = currentTaskInfo;
            String srcOrderId = currentTaskInfo.getSrcOrderNo();
            String outerIds = getOuterIds(currentTaskInfo);
            MSFUtil.openMmasterApp(getView().getActivity(), outerIds, "YOUR_MSF_APP_KEY", srcOrderId, TaskCode.SERVICE_TYPE,
                    TaskCode.SIGN_MSF_REQUEST);
        }
    }

}

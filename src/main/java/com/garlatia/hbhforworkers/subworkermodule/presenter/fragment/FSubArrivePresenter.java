/*
 * Presents a paged list of sub-worker tasks awaiting an on-site visit and drives the actions on
 * each row: sign-in, visit-time change, calling, and assigning to a sub-worker. Row clicks store
 * the chosen task in shared fields (currentPosition, currentTaskId, currentTaskInfo,
 * isTmallOrder). The model's asynchronous replies then read those fields. Every reply arrives in
 * success, which switches on the tag to chain the next step: sign-in conditions, optional
 * verification, arrive, then the external app via signMsf. Paging uses pageIndex, requestedPage
 * and hasMore; a page number is committed only when its list reply arrives, and updateData appends
 * rows and toggles the load-more footer.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter.fragment;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.sdk.android.msf.common.db.PreHandler;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAssignInfo;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfCheckInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.ValidityResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.SharedPreferencesUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.fragment.FSubArriveModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TSubArriveModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task.TSubArriveProvider;
import com.garlatia.hbhforworkers.subworkermodule.ui.fragment.SubArriveFragment;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TArriveModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoChangeActivity;
import com.garlatia.hbhforworkers.widget.MSFUtil;
import com.garlatia.hbhforworkers.widget.SubWorkerListDialogFactory;
import com.garlatia.hbhforworkers.widget.UdeskUtil;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class FSubArrivePresenter extends FPresenter<SubArriveFragment, FSubArriveModel>
        implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kept so the RecyclerView always uses the same linear manager created in initView.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Created in initView; registerModel and initEvent both dereference it, so initView must run
     * first.
     */
    private RecyclerAdapter mAdapter;
    private LoadMoreFooterModel mLoadMoreFooterModel;

    /**
     * Holds the last parsed list reply only until inflaterData turns it into row models, then is
     * cleared.
     */
    private TaskInList taskInList;
    /**
     * Row models built from the latest page; updateData appends them to the adapter rather than
     * replacing its contents.
     */
    private List tModelList;
    /**
     * Last page whose reply was applied; it is set from requestedPage only inside success, so a
     * failed request leaves it unchanged and the next load-more asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Page number of the request in flight; taskRequest sends this value.
     */
    private int requestedPage = 1;
    /**
     * True only after a full page arrived; onLoadMore does nothing while it is false.
     */
    private boolean hasMore = false;

    /**
     * Created on the thread that builds the presenter and used to delay list reloads and load-more
     * by one second.
     */
    private Handler handler = new Handler();

    private Dialog transferAffirmDialog;

    private Dialog subWorkerListDialog;

    /**
     * Adapter position of the last clicked row; -1 (set in initialize) means no row has been
     * clicked yet, which updateTask checks.
     */
    private int currentPosition ;

    private String currentTaskId;

    /**
     * Task of the last clicked row, read later by the sign-in, assignment and signMsf steps when
     * their replies arrive.
     */
    private TaskInfo currentTaskInfo;

    /**
     * Recomputed from isTmallOder on every row click; it decides whether sign-in goes through the
     * isVerify check and signMsf.
     */
    private boolean isTmallOrder;

    /**
     * Latest sign-in or arrive reply; the dialog listeners read this field when clicked, so they
     * see whatever result is stored at that moment.
     */
    private	ConditionResult conditionResult;
    private Dialog appoChangeDialog = null;
    @Override
    protected FSubArriveModel createModel() {
        return new FSubArriveModel();
    }

    @Override
    public void initialize() {
        // The callback is set before any view setup so that replies to later requests reach
        // success and fail.
        model.setModelCallBack(this);
        currentPosition = -1 ;

        initView();
        registerModel() ;
        initEvent();
    }

    @Override
    public void success(String tag, Object data) {
        // Replies that arrive after the view is gone are dropped before any dialog or adapter
        // work.
        if (getView() == null) return;
        dismissProgressViewDialog();

        String json = (String) data;
        // Parsed for every tag, but only the arrive case reads it.
        BaseResponseBean baseResponse = GsonUtils.fromJson(json, BaseResponseBean.class);
        switch(tag) {
            case "FSubArriveModelgetSubArriveList":
                this.taskInList = null;
                taskInList = GsonUtils.fromJson(json, TaskInList.class);
                // The requested page is committed as current only now that its data has arrived.
                pageIndex = requestedPage;
                inflaterData();
                break;
            case "FSubArriveModelsignIn":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(json, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + tag);
                    return;
                }
                // Type -1 means no sign-in conditions: orders flagged isTmallOrder first go
                // through isVerify, others call arrive directly.
                if (conditionResult.getType() == -1){
                    if(isTmallOrder){
                        model.isVerify("odm/validitf", currentTaskId, "");
                    }else
                    model.arrive(currentTaskId,"");
                } else {
                    // With conditions present, tasks that allow direct arrival show the condition
                    // dialog; other tasks open the task detail screen through an event, unless
                    // showQGAppWarn returns true and stops the flow.
                    if(currentTaskInfo.getIsCanDirectArrive() ==1){
                        showSignInDialog();
                    }else{
                        if (showQGAppWarn(getView().getActivity(), currentTaskInfo))
                            return;
                        postEvent("gotoTaskDetail" + SubArriveFragment.class.getSimpleName(),currentTaskInfo);
                    }

                }
                break;
                //判断是否需要验证
            case "odm/validitf" :
                // Handled under the same string that isVerify receives as its first argument. A
                // non-zero flag with isSign 1 goes straight to model.arrive; otherwise arrive()
                // routes the order to signMsf. A zero flag only shows the returned message.
                ValidityResult resultBean = GsonUtils.fromJson(json, ValidityResult.class);
                if(resultBean.getFlag() != 0){
                    if(resultBean.getIsSign() ==1){
                        model.arrive(currentTaskId, "");
                    }else {
                        arrive();
                    }
                }else {
                    ToastUtils.showShort(resultBean.getMsg());
                }
                break;
            case "FSubArriveModelarrive":
                // On flag 1 the three day-list screens are told to refresh, this list is reloaded,
                // and the success dialog is shown; any other flag reports the reply's message
                // through fail.
                if (baseResponse.getFlag() == 1){
                    conditionResult = null;
                    conditionResult = GsonUtils.fromJson(json, ConditionResult.class);
                    postEvent("actionRefreshTodayFragment");
                    postEvent("actionRefreshTomorrowFragment");
                    postEvent("actionRefreshDayAfterTomFragment");
                    getTaskList();
                    DialogFactory.getSignSuccessDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (R.id.dialog_cancel == v.getId()){
                                DialogFactory.dismissSignSuccessDialog();
                                // Closing the success dialog opens the external app only when the
                                // stored result lists at least one main order.
                                if ((conditionResult != null) && (conditionResult.getMainOrderList().size() > 0)){
                                    signMsf();
                                }
                            }
                        }
                    });
                }else {
                    fail(GsonUtils.fromJson(json, ConditionResult.class).getMsg());
                }
                break;
            case "FSubArriveModeltmallPhoneCheck" :
                MsfCheckInfo check = GsonUtils.fromJson(json, MsfCheckInfo.class) ;
                if (check == null){
                    fail("获取检测信息失败");
                    return;
                }
                // When showDialog is "1", signMsf waits for the user's choice: cancel stops,
                // confirm clears the cached user data first, and enter continues without clearing.
                // Any other value goes straight to signMsf.
                if ("1".equals(check.showDialog)){
                    DialogFactory.showMSFLoginInfoDialog(getView().getActivity(), check, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialog_cancel:
                                    DialogFactory.dismissCheckMsfDialog();
                                    break;
                                case R.id.dialog_confirm:
                                    DialogFactory.dismissCheckMsfDialog();
                                    // 清除USERDTO缓存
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
                    return;
                }
                signMsf();
                break;
            case "FSubArriveModelgetSubWorker":
                SubAssignInfo subAssignDTO = GsonUtils.fromJson(json, SubAssignInfo.class);
                if (subAssignDTO != null) {
                    showSubWorkerListDialog(subAssignDTO);
                } else {
                    fail("数据解析失败");
                }
                break;
            case "FSubArriveModelassign":
                // The message goes through fail, which posts it to the fragment's error event; the
                // list is then reloaded to show the new assignment.
                fail("指派成功");
                getTaskList();
                break;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        // Errors are shown by the fragment through the posted event, after the progress dialog is
        // closed.
        postEvent("Error" + SubArriveFragment.class.getSimpleName(), msg);
    }

    private void initView() {
        mAdapter = new RecyclerAdapter(getView().getActivity());
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red,
                R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    private void registerModel() {
        // Each model class gets its own view provider, so rows, the empty placeholder and the
        // footer can share one adapter.
        mAdapter.register(TSubArriveModel.class,
                new TSubArriveProvider(getView().getActivity()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent() {
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
    }

    private void taskRequest(){
        // Sends requestedPage together with the main activity's inflateKey, passed through
        // StringUtils.getStringWithWord with an empty default.
        model.getSubArriveList(requestedPage,StringUtils.getStringWithWord(getView().mainActivity.inflateKey,""));
    }

    private void inflaterData() {
        tModelList = null;
        tModelList = new ArrayList();

        // A null reply yields an empty list, so on page 1 the empty placeholder is shown.
        if (taskInList != null) {
            for (int i = 0 ; i < taskInList.getTaskList().size() ; i++) {
                TSubArriveModel tModel = new TSubArriveModel();
                tModel.setTaskInfo(taskInList.getTaskList().get(i));
                tModelList.add(tModel);
            }
            taskInList = null;
        }
        updateData();
    }

    private void updateData() {
        // Three cases. An empty first page clears the adapter, shows the empty placeholder and
        // drops the footer. A short page (fewer than PAGE_SIZE rows) is appended with no footer,
        // as the last page. A full page is appended and the footer is removed and re-added, so
        // exactly one footer stays at the end. With PAGE_SIZE 10, a second page of 4 rows is
        // appended and ends paging.
        if (pageIndex == 1 && tModelList.size() <= 0){
            hasMore = false;
            mAdapter.clearData();
            mAdapter.addData(new TNoDataModel());
            mAdapter.removeFooter(mLoadMoreFooterModel);
        }else if (tModelList.size() < PAGE_SIZE){
            hasMore = false;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() >= PAGE_SIZE){
            hasMore = true;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }

    //签到条件提示
    private void showSignInDialog() {
        DialogFactory.getSignConditionDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps are rejected before any request is sent.
                if (isDoubleClick(v.getId())){
                    ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
                    return;
                }
                //天猫订单需要验证
                if(isTmallOrder){
                    model.isVerify("odm/validitf", currentTaskId,"");
                }else {
                    arrive();
                }
                // The dialog is dismissed after the request is issued, whichever branch ran.
                DialogFactory.dismissSignConditionDialog();
            }
        });
    }
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // hasMore and the view are checked when the delayed task runs, not when load-more
                // fired, so a reload or detach during the second of delay cancels it.
                if (hasMore) {
                    if (getView() != null) {
                        mLoadMoreFooterModel.canLoadMore();
                        // The next page is derived from the committed page: after page 2 has
                        // loaded, this requests page 3.
                        requestedPage = pageIndex + 1;
                        taskRequest();
                    }
                }
            }
        }, 1000);
    }

    /**
     * Writes the new leave time into the last clicked row and redraws only that row; it does
     * nothing until a row has been clicked.
     */
    public void updateTask(String leaveTime) {
        if (-1 == currentPosition)
            return;
        ((TSubArriveModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leaveTime);
        mAdapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void clickByViewId(View v, Object obj, int position) {
        // The double-click guard runs before the shared fields are set, so a rejected click leaves
        // the previous task selected.
        if (isDoubleClick(v.getId())){
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView().getActivity(), SubArriveFragment.class.getSimpleName(), v);

        // These fields must be set before the switch, because the replies to getSubWorker and
        // signIn read them later.
        currentPosition = position;

        TaskInfo taskInfo = (TaskInfo) obj;
        isTmallOrder = isTmallOder(taskInfo);
        //点击的任务id
        currentTaskId = taskInfo.getTaskId();
        //点击的任务对象
        currentTaskInfo = taskInfo;
        switch (v.getId()){
            case R.id.layout://点击布局
                // Opens the task detail screen, passing the task id, step and closed flag as
                // string extras.
                LaunchUtil.getInstance(getView().getActivity())
                        .putExtra("srcActivity",SubArriveFragment.class.getSimpleName())
                        .putExtra("isDelete",String.valueOf(currentTaskInfo.getIsClosed()))
                        .putExtra("taskId",currentTaskId)
                        .putExtra("taskStep",currentTaskInfo.getStep())
                        .startActivity(
                         TaskDetailActivity.class);
                break;
            case R.id.iv_phone:
                postEvent("gotoCall" + SubArriveFragment.class.getSimpleName(), taskInfo);
                break;
            case R.id.btn_sub:
                //指派子工单
                model.getSubWorker(currentTaskId);
                break;
            case R.id.btn_changeAppo://变更上门时间
                // Only tasks with getIsCanAgainAppo equal to 1 open the change screen. Others get
                // a dialog with getCannotAppoContent, or the built-in text as chosen by
                // getStringWithWord.
                if(currentTaskInfo.getIsCanAgainAppo() == 1) {
                    LaunchUtil.getInstance(getView().getContext())
                            .putExtra("taskInfo",currentTaskInfo)
                            .putExtra("srcActivity",SubArriveFragment.class.getSimpleName())
                            .startActivity(AppoChangeActivity.class);
                }else {
                    showAppoChangeDialog(StringUtils.getStringWithWord
                            (currentTaskInfo.getCannotAppoContent(),
                                    "预约次数已用完,如需变更需联系客服,客服核实后将为您修改上门时间"));
                }
                break;
            case R.id.btn_arrive:
                //签到
                model.signIn(currentTaskId,"");
                break;
        }
    }

    @Override
    public void onRefresh() {
        getTaskList();
    }

    //获取待上门订单
    public void getTaskList(){
        // Stops the swipe indicator right away and shows the progress dialog instead. After a
        // one-second delay it clears the adapter and resets both page counters to 1 before
        // requesting, so the reload starts from the first page.
        postEvent("taskStatusAssignOrderActivity");
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return;
                // hasMore is set true here so that load-more can work once the fresh first page
                // arrives; updateData then sets it to match that page's size.
                hasMore = true;
                mAdapter.clearData();
                pageIndex = 1;
                requestedPage = 1;
                taskRequest();
            }
        }, 1000);
    }

    //去签到
    private void arrive(){
        // Orders flagged isTmallOrder open the external app instead of calling the arrive
        // endpoint.
        if (isTmallOrder){
            signMsf();
        }else {
            model.arrive(currentTaskId,"");
        }
    }

    //上门-跳转msf
    private void signMsf(){
        // When showQGAppWarn returns true, the external app is not opened.
        if (showQGAppWarn(getView().getActivity(), currentTaskInfo))
            return;
        // The current task is put into the shared TaskCache before launch, together with its
        // source order number and the ids from getOuterIds.
        TaskCache.taskInfoCache = currentTaskInfo;
        String srcOrderNo = currentTaskInfo.getSrcOrderNo();
        String orderIds = getOuterIds(currentTaskInfo);
        MSFUtil.openMmasterApp(getView().getActivity(), orderIds, "YOUR_MASTER_PRO_ID", srcOrderNo, TaskCode.SERVICE_TYPE, TaskCode.SIGN_MSF_REQUEST);
    }

    //显示指派子工单dialog
    public void showSubWorkerListDialog(final SubAssignInfo subAssignDTO) {
        // Any previous copy of the dialog is dismissed before a new one replaces the field.
        DialogFactory.dismissDialog(subWorkerListDialog);
        final SubWorkerListDialogFactory factory = new SubWorkerListDialogFactory(
                GlobalCache.getInstance().getUserInfo().isCanChangePrice());
        subWorkerListDialog = factory.getSubWorkerListDialog(getView().getActivity(), subAssignDTO,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.dialog_finish) {
                            // Only a transfer amount strictly above the order amount needs the
                            // extra confirmation: order 100 and transfer 120 opens the confirm
                            // dialog, while 100 and 100 assigns at once.
                            if (factory.getTranceAmount() > subAssignDTO.getOrderAmount()) {
                                showTransferAffirmDialog(factory);
                            } else {
                                assignSub(factory);
                                DialogFactory.dismissDialog(subWorkerListDialog);
                            }
                        } else if (v.getId() == R.id.dialog_cancel) {
                            DialogFactory.dismissDialog(subWorkerListDialog);
                        }
                    }
                });
        subWorkerListDialog.show();
    }

    //显示指派确定dialog 当指派价格比原价高 需要再次确认 最后真正请求接口
    public void showTransferAffirmDialog(final SubWorkerListDialogFactory factory) {
        // Confirming sends the assignment and closes both this dialog and the sub-worker list;
        // cancelling closes only this dialog, so the list stays open for editing.
        DialogFactory.dismissDialog(transferAffirmDialog);
        transferAffirmDialog = DialogFactory.getNomalTowButtonDialog(
                getView().getActivity(), "温馨提示", "当前派单价格高于原价,请确认", "确认派单", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(transferAffirmDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog:
                                assignSub(factory);
                                DialogFactory.dismissDialog(transferAffirmDialog);
                                DialogFactory.dismissDialog(subWorkerListDialog);
                                break;
                        }
                    }
                });
        transferAffirmDialog.show();
    }

    private void assignSub(SubWorkerListDialogFactory factory) {
        // When the factory returns no transfer info, nothing is sent. Otherwise the user id and
        // token from shared preferences and the current task id are added before the request.
        TransferInfoBean info = factory.getTransferInfo();
        if (info != null) {
            info.setUserid(SharedPreferencesUtils.getSharePrefString
                    ("userid"));
            info.setToken(SharedPreferencesUtils.getSharePrefString
                    ("token"));
            info.setTaskId(currentTaskId);
            model.assignSub(info);
        }
    }

    private void showAppoChangeDialog(String msg){
        // The right button closes the dialog and opens a chat through UdeskUtil with a fixed group
        // id; the left button only closes it.
        appoChangeDialog = DialogFactory.getNomalTowButtonDialog(getView().getActivity(),
                "温馨提示", msg,
                "联系客服", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(appoChangeDialog);
                                break;

                            case R.id.tv_right_twobtn_dialog:
                                DialogFactory.dismissDialog(appoChangeDialog);
                                UdeskUtil.lanuchChatByGroupId(getView().getActivity(),"82123");
                                break;
                        }
                    }
                });
        appoChangeDialog.show();
    }
}

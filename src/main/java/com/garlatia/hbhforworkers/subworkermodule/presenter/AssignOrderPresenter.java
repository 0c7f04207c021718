/*
 * Drives the order-assignment screen. It builds three status tabs over a view pager, asks the
 * model for the sub-worker list and for per-status order counts, and handles the tagged results
 * the model returns through success and fail. A verification result with isSign equal to 1 sends
 * an arrive request and, three seconds later, a sign-result report for the cached task. The
 * sub-worker picker dialog writes the chosen worker id and index back into the activity and posts
 * refresh events so the tabs reload. initialize must run first, because it registers this
 * presenter as the model callback and builds the tabs.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.app.Dialog;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.sdk.android.msf.common.db.PreHandler;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.ValidityResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorkerList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskStat;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.mainmodule.presenter.adapter.ViewPagerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.SubWorkerCode;
import com.garlatia.hbhforworkers.subworkermodule.model.AssignOrderModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.AssignOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.fragment.SubAppoFragment;
import com.garlatia.hbhforworkers.subworkermodule.ui.fragment.SubArriveFragment;
import com.garlatia.hbhforworkers.subworkermodule.ui.fragment.SubInstallFragment;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.widget.SubWorkerNameWheelView;
import com.garlatia.hbhforworkers.widget.amap.ToastUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 分配 OR 主订单 Presenter
 */

public class AssignOrderPresenter extends Presenter<AssignOrderActivity, AssignOrderModel> implements ModelCallBack {

    private Fragment fragmentSubAppo;
    private Fragment fragmentSubArrive;
    private Fragment fragmentSubInstall;
    private Dialog subWorkerListDialog;
    /**
     * Replaced on every getSubWorker response and read by showSubWorkerListDialog; it is null
     * until the first response arrives.
     */
    private SubWorkerList subWorkerList;
    /**
     * Wheel inside the current picker dialog, reassigned each time the dialog is rebuilt; the
     * click listener reads it when a button is clicked, not when the listener is created.
     */
    private SubWorkerNameWheelView swsv;
    /**
     * Order must match tabTitleArray, because the adapter pairs each fragment with the title at
     * the same index.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private String[] tabTitleArray = {"待预约", "待上门", "安装中"};

    @Override
    protected AssignOrderModel createModel() {
        return new AssignOrderModel();
    }

    @Override
    public void initialize() {
        // Registered before any request, so every model result reaches success or fail below.
        model.setModelCallBack(this);
        initViews();
    }


    /**
     * success has no case for this tag, so its only visible effect is that the progress dialog is
     * dismissed.
     */
    public void modelArrive(String taskId) {
        model.arrive("odm/arriveMainOrder", taskId, "");
    }

    /**
     * The response comes back under the "odm/validitf" tag, which success handles by checking
     * isSign.
     */
    public void doVerify(String taskId) {
        model.isVerify("odm/validitf", taskId, "");
    }

    public void signMsfResult(String result, String mainOrderId) {
        // With no cached task there is no task id to send, so the call goes to fail, which posts
        // an error event carrying the result and main order id instead.
        if (TaskCache.taskInfoCache == null) {
            this.fail("天猫回传信息失败" + "\n" + "result:" + result + "," + "mainOrderId:" + mainOrderId);
            return;
        }
        model.signResult("odm/signResult", TaskCache.taskInfoCache.getTaskId(), result, "1", mainOrderId, PreHandler.getUserDTO(getView()));
    }

    private void initViews() {
        // With three pages, a limit of 2 keeps both other pages alive from any position, so the
        // tabs keep their fragments when the user switches between them.
        getView().viewPager.setOffscreenPageLimit(2);

        fragmentSubAppo = new SubAppoFragment();
        fragmentSubArrive = new SubArriveFragment();
        fragmentSubInstall = new SubInstallFragment();
        // Insertion order sets the page positions: 0 is awaiting appointment, 1 is awaiting visit,
        // 2 is installing.
        fragmentList.add(fragmentSubAppo);
        fragmentList.add(fragmentSubArrive);
        fragmentList.add(fragmentSubInstall);

        for (int i = 0; i < tabTitleArray.length; i++) {
            getView().tabLayout.addTab(getView().tabLayout.newTab().setText(tabTitleArray[i]));
        }
        getView().tabLayout.setTabMode(TabLayout.MODE_FIXED);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getView().getSupportFragmentManager(), tabTitleArray, fragmentList, getView());
        getView().viewPager.setAdapter(adapter);
        // Links tab selection to the pager so that tapping a tab and swiping a page stay in step.
        getView().tabLayout.setupWithViewPager(getView().viewPager);
        getView().viewPager.setCurrentItem(0);
    }


    public void getSubWorker() {
        // The progress dialog is dismissed in success or in fail, whichever the model calls.
        showProgressViewDialog();
        model.getSubWorker(SubWorkerCode.TYPE_SUB_WORKER_LIST_ALL);
    }

    public void getTaskStatus() {
        // inflateKey holds the worker id chosen in the picker dialog, so the counts are requested
        // for the current selection.
        model.getTaskStatus(getView().inflateKey);
    }

    @Override
    public void success(String tag, Object data) {
        // If the activity is already gone, the result is dropped before any view is touched.
        if (this.getView() == null)
            return;
        this.dismissProgressViewDialog();
        switch (tag) {
            case "odm/validitf":
                ValidityResult validityResult = GsonUtils.fromJson((String) data, ValidityResult.class);
                // Only isSign equal to 1 continues; any other value ends silently, with the
                // progress dialog already dismissed.
                if (validityResult.getIsSign() == 1) {
                    ToastUtil.show(getView(), "签到成功");
                    modelArrive(TaskCache.taskInfoCache.getTaskId());

                    Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        public void run() {
                            signMsfResult(String.valueOf(true), TaskCache.taskInfoCache.getOutId());
                        }
                    };
                    // The runnable reads TaskCache when it runs, three seconds later, so it
                    // reports whatever task is cached at that moment.
                    handler.postDelayed(r, 3000);
                }
                break;
            case "AssignOrderModelgetSubWorker":
                subWorkerList = null;
                // Each response replaces the previous list, so the dialog always shows the latest
                // fetch.
                subWorkerList = GsonUtils.fromJson((String) data, SubWorkerList.class);

                showSubWorkerListDialog();
                break;
            case "AssignOrderModeltaskStatus":
                TaskStat taskStat = GsonUtils.fromJson((String) data, TaskStat.class);

                if (taskStat != null) {
                    // Badge rule, repeated for all three counts: 0 hides the badge, above 999
                    // shows "999+", otherwise the number is shown. For example, 1500 shows "999+"
                    // and 42 shows "42".
                    if (taskStat.getAppoOrderNum() == 0) {//待预约
                        getView().tvNum1.setVisibility(View.GONE);
                    } else {
                        getView().tvNum1.setVisibility(View.VISIBLE);
                        if (taskStat.getAppoOrderNum() > 999) {
                            getView().tvNum1.setText("999+");
                        } else {
                            getView().tvNum1.setText(String.valueOf(taskStat.getAppoOrderNum()));
                        }
                    }
                    if (taskStat.getArriveOrderNum() == 0) {//待上门
                        getView().tvNum2.setVisibility(View.GONE);
                    } else {
                        getView().tvNum2.setVisibility(View.VISIBLE);
                        if (taskStat.getArriveOrderNum() > 999) {
                            getView().tvNum2.setText("999+");
                        } else {
                            getView().tvNum2.setText(String.valueOf(taskStat.getArriveOrderNum()));
                        }
                    }
                    if (taskStat.getInstallingOrderNum() == 0) {//安装中
                        getView().tvNum3.setVisibility(View.GONE);
                    } else {
                        getView().tvNum3.setVisibility(View.VISIBLE);
                        if (taskStat.getInstallingOrderNum() > 999) {
                            getView().tvNum3.setText("999+");
                        } else {
                            getView().tvNum3.setText(String.valueOf(taskStat.getInstallingOrderNum()));
                        }

                    }
                    // Nonzero single-digit counts get 5dp horizontal padding; zero and multi-digit
                    // counts get 2dp. For example, 7 gets 5dp and 12 gets 2dp.
                    if (taskStat.getAppoOrderNum() < 10 && taskStat.getAppoOrderNum() != 0) { //判断待预约
                        getView().tvNum1.setPadding(CommonUtil.convertDipToPx(this.getView(), 5), 0, CommonUtil.convertDipToPx(this.getView(), 5), 0);
                    } else {
                        getView().tvNum1.setPadding(CommonUtil.convertDipToPx(this.getView(), 2), 0, CommonUtil.convertDipToPx(this.getView(), 2), 0);
                    }
                    if (taskStat.getArriveOrderNum() < 10 && taskStat.getArriveOrderNum() != 0) {//判断代上门
                        getView().tvNum2.setPadding(CommonUtil.convertDipToPx(this.getView(), 5), 0, CommonUtil.convertDipToPx(this.getView(), 5), 0);
                    } else {
                        getView().tvNum2.setPadding(CommonUtil.convertDipToPx(this.getView(), 2), 0, CommonUtil.convertDipToPx(this.getView(), 2), 0);
                    }
                    if (taskStat.getInstallingOrderNum() < 10 && taskStat.getInstallingOrderNum() != 0) {//判断进行中
                        getView().tvNum3.setPadding(CommonUtil.convertDipToPx(this.getView(), 5), 0, CommonUtil.convertDipToPx(this.getView(), 5), 0);
                    } else {
                        getView().tvNum3.setPadding(CommonUtil.convertDipToPx(this.getView(), 2), 0, CommonUtil.convertDipToPx(this.getView(), 2), 0);
                    }
                }
                break;
        }
    }

    @Override
    public void fail(String msg) {
        this.dismissProgressViewDialog();
        // The activity receives the message as an event tagged "ErrorAssignOrderActivity" and does
        // not get a direct call.
        this.postEvent("Error" + "AssignOrderActivity", msg);
    }

    public void showSubWorkerListDialog() {
        // Any earlier picker is closed before a new one is built, so only one is open at a time.
        DialogFactory.dismissDialog(subWorkerListDialog);
        subWorkerListDialog = DialogFactory.getSubWorkerNamesDialog(getView(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.dialog_finish) {
                    // Saves the chosen worker id as the filter key and the index, so the next
                    // dialog opens on the same entry.
                    getView().inflateKey = swsv.getSeletedItem().getWorkerId();
                    getView().selectedIndex = swsv.getSeletedIndex();
                    // An empty worker id hides the filter strip; any other id shows the strip with
                    // that worker's name.
                    if ("".equals(swsv.getSeletedItem().getWorkerId())) {
                        getView().llFiltrate.setVisibility(View.GONE);
                    } else {
                        getView().llFiltrate.setVisibility(View.VISIBLE);
                        getView().tvFiltrate.setText(swsv.getSeletedItem().getWorkerName());
                    }

                    // Each tab fragment and the early-warning screen reload through these events
                    // under the new filter key.
                    postEvent("actionRefreshSubAppoFragment");
                    postEvent("actionRefreshSubArriveFragment");
                    postEvent("actionRefreshSubInstallFragment");
                    postEvent("actionRefreshTaskListEarlyWarningActivity");
                    DialogFactory.dismissDialog(subWorkerListDialog);
                } else if (view.getId() == R.id.dialog_cancel) {
                    DialogFactory.dismissDialog(subWorkerListDialog);
                }
            }
        });
        // Looked up only after the dialog exists; the click listener depends on this assignment to
        // find the selection.
        swsv = (SubWorkerNameWheelView) subWorkerListDialog.findViewById(R.id.wheel_view_wv);
        swsv.setOffset(2);
        swsv.setSeletion(getView().selectedIndex);
        // If no list has been fetched or it is empty, the error is posted and the method returns
        // before the dialog is shown.
        if (this.subWorkerList == null || this.subWorkerList.getWorkers().size() <= 0) {
            this.fail("您还没有工人");
            return;
        } else {
            List<SubWorker> workers = subWorkerList.getWorkers();
            // The activity's all-workers entry is inserted at index 0 of the fetched list itself,
            // so each real worker's index is one higher than in the response.
            workers.add(0, getView().allWorkers);
            swsv.setItems(workers);
        }
        subWorkerListDialog.show();
    }
}

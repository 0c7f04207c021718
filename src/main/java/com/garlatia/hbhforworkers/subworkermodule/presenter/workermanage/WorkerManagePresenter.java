/*
 * Runs the worker-management screen: it loads the full worker list on start and lets the user
 * filter it by verification status from a popup without fetching again. initialize wires the
 * adapter, registers four row types, builds the shared no-data and header models, and calls
 * model.getSubWorker. The reply reaches success, which parses the JSON into subWorkerList and
 * calls filtrate. filtrate picks the sublist for the current key and fills the header with a label
 * and count, and updateData places that header plus worker rows or a TNoDataHalfModel row.
 * Pull-to-refresh fetches again after one second; picking a popup entry sets key, clears the rows
 * and filters the stored list again.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorkerList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.workermanage.WorkerManageModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker.SubWorkerModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker.SubWorkerTopModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.subworker.SubWorkerProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.subworker.SubWorkerTopProvider;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerDetailActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerSearchActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.WorkerManageActivity;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataHalfModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataHalfProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;

import java.util.ArrayList;
import java.util.List;

public class WorkerManagePresenter extends Presenter<WorkerManageActivity, WorkerManageModel>
        implements ModelCallBack,
        OnClickByViewIdListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private LinearLayoutManager layoutManager;
    private RecyclerAdapter mAdapter;
    private TNoDataHalfModel mNoDataHalfModel;
    private TNoDataModel mNoDataModel;
    /**
     * One header model is reused: filtrate overwrites its label and count, and updateData puts it
     * back at header index 0.
     */
    private SubWorkerTopModel mSubWorkerTopModel;
    private SubWorkerList subWorkerList;
    /**
     * Holds whichever list filtrate last picked. It is set to an empty list before each fetch.
     */
    private List<SubWorker> filtrateSubWorkerList;
    /**
     * Filter index from 0 to 3. 0 means getWorkers, and 1 to 3 mean getUnverifiedWorkers,
     * getReviewingWorkers and getVerifiedWorkers. The header label is chosen in filtrate.
     */
    private int key;
    private String KeyStr;

    private Handler handler = new Handler();

    @Override
    protected WorkerManageModel createModel() {
        return new WorkerManageModel();
    }

    @Override
    public void initialize() {
        // The callback is set before the first request so its reply reaches success or fail.
        model.setModelCallBack(this);
        key = 0;
        initView();
        registerModel();
        initEvent();
        // The progress dialog shown here is dismissed in success or fail.
        showProgressViewDialog();
        filtrateSubWorkerList = new ArrayList<>();
        model.getSubWorker();
    }

    private void initView() {
        mAdapter = new RecyclerAdapter(getView());
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);

    }

    private void registerModel() {
        mAdapter.register(SubWorkerTopModel.class, new SubWorkerTopProvider(getView()));
        mAdapter.register(SubWorkerModel.class, new SubWorkerProvider(getView()));
        mAdapter.register(TNoDataHalfModel.class, new TNoDataHalfProvider());
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
    }

    private void initEvent() {
        mNoDataModel = new TNoDataModel();
        mNoDataModel.setIconSrc(R.drawable.pic_no_worker);
        mNoDataModel.setMessage("暂无工人");

        mNoDataHalfModel = new TNoDataHalfModel();
        mNoDataHalfModel.setIconSrc(R.drawable.pic_no_worker);
        mNoDataHalfModel.setMessage("暂无工人");

        mSubWorkerTopModel = new SubWorkerTopModel();
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);

    }

    private void filtrate() {
        // The emptiness check always uses the full worker list, even when a status filter is
        // active. A status with no workers therefore still goes through updateData and gets a
        // header plus a TNoDataHalfModel row. An entirely empty or missing list removes the
        // headers, rewrites the shared no-data message and shows only that row.
        if (subWorkerList != null && subWorkerList.getWorkers().size() > 0) {
            // Example: key 2 with three reviewing workers picks getReviewingWorkers, sets its
            // status label, and sets the count to "3".
            if (key ==0) {
                filtrateSubWorkerList =subWorkerList.getWorkers();
                mSubWorkerTopModel.setKey("全部");
                mSubWorkerTopModel.setWorkerNum(String.valueOf(filtrateSubWorkerList.size()));
            } else if (key == 1) {
                filtrateSubWorkerList = subWorkerList.getUnverifiedWorkers();
                mSubWorkerTopModel.setKey("未认证");
                mSubWorkerTopModel.setWorkerNum(String.valueOf(filtrateSubWorkerList.size()));
            } else if (key == 2) {
                filtrateSubWorkerList = subWorkerList.getReviewingWorkers();
                mSubWorkerTopModel.setKey("审核中");
                mSubWorkerTopModel.setWorkerNum(String.valueOf(filtrateSubWorkerList.size()));
            } else if (key == 3) {
                filtrateSubWorkerList = subWorkerList.getVerifiedWorkers();
                mSubWorkerTopModel.setKey("已认证");
                mSubWorkerTopModel.setWorkerNum(String.valueOf(filtrateSubWorkerList.size()));
            }
            updateData();
        } else {
            mAdapter.clearHeaders();
            mNoDataModel.setMessage("您还没有合作工人");
            mAdapter.addData(mNoDataModel);
        }
    }

    private void updateData() {
        // Both branches leave exactly one header at index 0, either by updating the existing one
        // or by adding it. Rows are then appended, so callers clear the data first.
        if (filtrateSubWorkerList.size() <= 0) {
            if (mAdapter.getHeaders().size() > 0) {
                mAdapter.updateHeader(0, mSubWorkerTopModel);
            }else {
                mAdapter.addHeader(mSubWorkerTopModel);
            }
            mAdapter.addData(mNoDataHalfModel);
        } else {
            if (mAdapter.getHeaders().size() > 0) {
                mAdapter.updateHeader(0, mSubWorkerTopModel);
            }else {
                mAdapter.addHeader(mSubWorkerTopModel);
            }
            for (SubWorker filtrateSubWorker : filtrateSubWorkerList) {
                SubWorkerModel subWorkerModel = new SubWorkerModel();
                subWorkerModel.setSubWorker(filtrateSubWorker);
                mAdapter.addData(subWorkerModel);
            }
        }
    }

    @Override
    public void success(String tag, Object data) {
        // A reply that arrives after the view is gone is dropped; otherwise the progress dialog is
        // closed before handling.
        if (getView() == null) {
            return;
        } else {
            dismissProgressViewDialog();
        }
        switch (tag) {
            case "WorkerManageModelgetSubWorker":
                subWorkerList = null;
                subWorkerList = GsonUtils.fromJson((String) data, SubWorkerList.class);
                filtrate();
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        // The error text is posted as an event tagged "Error" plus the view tag.
        postEvent("Error" + getView().VIEW_TAG, msg);
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        // Repeat taps on the same view id are ignored.
        if (isDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_bg:
                SubWorker subWorker = ((SubWorkerModel) object).getSubWorker();
                LaunchUtil.getInstance(getView()).
                        putExtra("subWorker", subWorker).
                        startActivity(SubWorkerDetailActivity.class);
                break;
            // The header's filter label opens the status popup anchored to itself, while rl_search
            // opens the separate search screen.
            case R.id.tv_filtrate_key:
                showFiltratePopupWindow(view);
                break;
            case R.id.rl_search:
                LaunchUtil.getInstance(getView())
                        .startActivity(SubWorkerSearchActivity.class);
                break;
            default:
                break;
        }
    }

    private void getSubWorkerList() {
        showProgressViewDialog();
        // The swipe spinner stops immediately and the progress dialog takes its place. The delayed
        // task resets the filtered list and clears the rows before fetching. key is kept, so the
        // new data is shown under the current filter.
        getView().srlRefresh.setRefreshing(false);
        handler.postDelayed( new Runnable() {
            @Override
            public void run() {
                filtrateSubWorkerList = new ArrayList<>();
                mAdapter.clearData();
                model.getSubWorker();
            }
        }, 1000);

    }

    @Override
    public void onRefresh() {
        getSubWorkerList();
    }

    /**
     * The popup currently on screen; it is null after dismissWarnPopupWindow closes it.
     */
    PopupWindow filtratePopupWindow;

    private void showFiltratePopupWindow(View view) {
        // Closes a popup that is still showing before a new one is built, so two popups never
        // stack.
        dismissWarnPopupWindow();
        View popUpView = LayoutInflater.from(getView()).inflate(R.layout.popup_filtrate, null);
        // The last argument makes the popup focusable so it takes input while open.
        filtratePopupWindow = new PopupWindow(popUpView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popUpView.findViewById(R.id.tv_status_0).setOnClickListener(this);
        popUpView.findViewById(R.id.tv_status_1).setOnClickListener(this);
        popUpView.findViewById(R.id.tv_status_2).setOnClickListener(this);
        popUpView.findViewById(R.id.tv_status_3).setOnClickListener(this);

        filtratePopupWindow.setTouchable(true);
        filtratePopupWindow.setBackgroundDrawable(getView().getResources().getDrawable(R.drawable.bg_rectangle_transparent));
        // Placed 60dp left of and 10dp below the anchor, with dp converted to pixels for the
        // screen's density.
        filtratePopupWindow.showAsDropDown(view, -CommonUtil.convertDipToPx(getView(), 60), CommonUtil.convertDipToPx(getView(), 10));
    }

    /**
     * 关闭弹出"小窗口"
     */

    private void dismissWarnPopupWindow() {
        // The reference is also cleared, so the next show always builds a fresh popup.
        if (filtratePopupWindow != null && filtratePopupWindow.isShowing()) {
            filtratePopupWindow.dismiss();
            filtratePopupWindow = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Each of the four entries maps to key 0 to 3 and filters the stored subWorkerList again
        // without a network request. The rows are cleared before filtrate because updateData
        // appends. Clicks from any other view id do nothing.
        if (view.getId() == R.id.tv_status_0) {
            key=0;
            mAdapter.clearData();
            filtrate();
            dismissWarnPopupWindow();
        } else if (view.getId() == R.id.tv_status_1) {
            key=1;
            mAdapter.clearData();
            filtrate();
            dismissWarnPopupWindow();
        } else if (view.getId() == R.id.tv_status_2) {
            key=2;
            mAdapter.clearData();
            filtrate();
            dismissWarnPopupWindow();
        } else if (view.getId() == R.id.tv_status_3) {
            key=3;
            mAdapter.clearData();
            filtrate();
            dismissWarnPopupWindow();
        }
    }
}

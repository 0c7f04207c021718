/*
 * Shows a sub-worker's pay for one month. The screen has a header with the month's totals and one
 * row per account entry; arrows move between months and a pull refreshes the data. mCaleder holds
 * the selected month and currentDate its display string, which is sent to the model with the
 * worker id. The answer comes back through requestCallBack, is parsed into subAccountList and
 * drawn by initTop, which updates or adds the single header and then lists the entries through
 * initList. getMonthPay clears the rows and asks again after a one-second delay.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAccount;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAccountList;
import com.garlatia.hbhforworkers.basemodule.presenter.SPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.workermanage.SubWorkerMonthPayModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker.SWMonthPayModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker.SWMonthPayTopModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.subworker.SWMonthPayProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.subworker.SWMonthPayTopProvider;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerMonthPayActivity;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataHalfModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataHalfProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;

import java.util.Calendar;
import java.util.Locale;

public class SubWorkerMonthPayPresenter extends SPresenter<SubWorkerMonthPayActivity,SubWorkerMonthPayModel> implements OnClickByViewIdListener,SwipeRefreshLayout.OnRefreshListener{

    /**
     * Display form of mCaleder's month. It must be recomputed each time mCaleder moves, because
     * this string is what gets sent.
     */
    private String currentDate;
    private Calendar mCaleder;

    private LinearLayoutManager layoutManager;
    private RecyclerAdapter mAdapter;
    private Handler handler = new Handler();

    private TNoDataHalfModel mNoDataModel;
    private SWMonthPayTopModel swMonthPayTopModel;
    private SubAccountList subAccountList;

    @Override
    protected String setViewTag() {
        return getView().VIEW_TAG;
    }

    @Override
    protected SubWorkerMonthPayModel createModel() {
        return new SubWorkerMonthPayModel();
    }

    @Override
    public void initialize() {
        // Starts at the current time, so the first request is for the current month.
        mCaleder = Calendar.getInstance(Locale.CHINA);
        currentDate = TimeUtils.dateToMonthDispaly(mCaleder.getTimeInMillis());

        initView();//view组件初始化
        registerModel();//组件与model注册
        initEvent();
        showProgressViewDialog();
        model.getMonthPay(StringUtils.getStringWithWord(getView().subWorker.getWorkerId(),""),currentDate);
    }

    private void initView() {
        mAdapter = new RecyclerAdapter(getView());

        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    private void registerModel() {
        mAdapter.register(SWMonthPayTopModel.class, new SWMonthPayTopProvider(getView()));
        mAdapter.register(SWMonthPayModel.class, new SWMonthPayProvider(getView()));
        mAdapter.register(TNoDataHalfModel.class, new TNoDataHalfProvider());
    }

    private void initEvent() {
        mNoDataModel = new TNoDataHalfModel();
        mNoDataModel.setMessage("暂无账单");
        swMonthPayTopModel = new SWMonthPayTopModel();

        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);//下拉刷新
    }

    private void initTop(){
        swMonthPayTopModel.setDate(currentDate);

        // When nothing was parsed, the header shows zero totals and no rows are added.
        if(subAccountList == null){
            swMonthPayTopModel.setAccount("0.00");
            swMonthPayTopModel.setMonthAssignAccount("0.00");
            // An existing header is updated in place, so repeated loads keep exactly one header.
            if (mAdapter.getHeaders().size() > 0) {
                mAdapter.updateHeader(0, swMonthPayTopModel);
            } else {
                mAdapter.addHeader(swMonthPayTopModel);
            }
        }else {
            swMonthPayTopModel.setAccount(subAccountList.getMonthAcount());
            swMonthPayTopModel.setMonthAssignAccount(subAccountList.getMonthAssignAccount());

            if (mAdapter.getHeaders().size() > 0) {
                mAdapter.updateHeader(0, swMonthPayTopModel);
            } else {
                mAdapter.addHeader(swMonthPayTopModel);
            }

            // Rows are listed only when data was parsed; the caller has already cleared the old
            // ones.
            initList();
        }
    }

    private void initList(){
        // An empty entry list adds the single "暂无账单" placeholder row instead of any entries.
        if(subAccountList.getAccountList().size() <= 0){
            mAdapter.addData(mNoDataModel);
        }else {
            for(SubAccount mSubAccount:subAccountList.getAccountList()){
                SWMonthPayModel swMonthPayModel = new SWMonthPayModel();

                swMonthPayModel.setSubAccount(mSubAccount);

                mAdapter.addData(swMonthPayModel);
            }
        }
    }

    @Override
    public void requestCallBack(String code, Object object) {
        switch (code){
            case "SWMonthPayModelgetMonthPay":
                subAccountList = null;
                subAccountList = GsonUtils.fromJson((String) object,SubAccountList.class);
                initTop();
                break;
        }
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        // Repeated clicks on the same view id inside the default interval are ignored.
        if (isDoubleClick(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_left:
                // Calendar.add carries into the year, so one month back from January lands on
                // December of the previous year.
                mCaleder.add(Calendar.MONTH,-1);
                currentDate = TimeUtils.dateToMonthDispaly(mCaleder.getTimeInMillis());

                getMonthPay();
                break;
            case R.id.iv_right:
                mCaleder.add(Calendar.MONTH,1);
                currentDate = TimeUtils.dateToMonthDispaly(mCaleder.getTimeInMillis());

                getMonthPay();
                break;
            case R.id.rl_bill:
                // Bill rows always open the detail with "isDelete" set to "0", using the task id
                // from the row model.
                LaunchUtil.getInstance(getView())
                        .putExtra("srcActivity", getView().VIEW_TAG)
                        .putExtra("isDelete", "0")
                        .putExtra("taskId", ((SWMonthPayModel)object).getTaskId())
                        .startActivity(TaskDetailActivity.class);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The pull spinner is stopped immediately, and the progress dialog shows the load instead.
        getView().srlRefresh.setRefreshing(false);
        getMonthPay();
    }

    private void getMonthPay(){
        showProgressViewDialog();
        // Clearing and the request both run after the delay, and only if the view still exists;
        // the old rows stay visible until then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                mAdapter.clearData();
                model.getMonthPay(StringUtils.getStringWithWord(getView().subWorker.getWorkerId(),""),currentDate);
            }
        }, 1000L);
    }
}

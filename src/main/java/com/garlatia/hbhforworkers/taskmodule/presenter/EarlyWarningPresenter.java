/*
 * Loads warning entries (level, type, count and rule id) from the model and shows each as a row in
 * the activity's RecyclerView. The activity calls getEarlyWarning, which shows a progress dialog
 * and asks the model. The model answers through success or fail, and success turns the parsed
 * response into EarlyWarningItemModel rows in updateData. Tapping a row's layout view opens
 * TaskListEarlyWarningActivity with that row's model. initialize must run before getEarlyWarning,
 * because it sets the callback, builds the adapter and creates the backing list.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.earlywarning.EarlyWarningBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.earlywarning.EarlyWarningListResponse;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.EarlyWarningModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.EarlyWarningItemModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.EarlyWarningItemProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.EarlyWarningActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskListEarlyWarningActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the model callback and the adapter's click listener, so network results and row
 * taps all come back to this one object.
 */
public class EarlyWarningPresenter extends Presenter<EarlyWarningActivity, EarlyWarningModel> implements ModelCallBack, OnClickByViewIdListener {
    private LinearLayoutManager layoutManager;//线性布局
    private RecyclerAdapter mAdapter;
    /**
     * Rows built from the latest response. The list is created in initialize and is cleared and
     * refilled on each update.
     */
    private List<EarlyWarningItemModel> earlyWarningModelItemList;


    @Override
    protected EarlyWarningModel createModel() {
        return new EarlyWarningModel();
    }

    @Override
    public void initialize() {
        // The callback is set first so that model responses reach success and fail.
        model.setModelCallBack(this);
        // initViews must come before initEvent and registerModel, because both of them use the
        // adapter it creates.
        initViews();
        initEvent();
        registerModel();
        earlyWarningModelItemList = new ArrayList<>();
    }

    private void initEvent() {

        mAdapter.setOnClickByViewIdListener(this);
    }

    private void registerModel() {

        // Tells the adapter which provider draws EarlyWarningItemModel rows, the only row type
        // this screen adds.
        mAdapter.register(EarlyWarningItemModel.class, new EarlyWarningItemProvider());
    }

    private void initViews() {
        mAdapter = new RecyclerAdapter(getView());
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }


    /**
     * 更新数据
     *
     */
    private void updateData(EarlyWarningListResponse earlyWarningListResponse) {
        // The list and the adapter are both cleared first, so each response replaces the rows
        // instead of appending to them. A null or empty countList therefore leaves the screen
        // empty.
        earlyWarningModelItemList.clear();
        mAdapter.clearData();
        List<EarlyWarningBean> beanList = earlyWarningListResponse.getCountList();
        if (beanList != null && beanList.size() > 0) {

            for (EarlyWarningBean earlyWarningBean : beanList) {
                EarlyWarningItemModel earlyWarningItemModel = new EarlyWarningItemModel();
                earlyWarningItemModel.setEarlyWarningLevel(earlyWarningBean.getAlarmRuleLevel());
                earlyWarningItemModel.setEarlyWarningTitle(earlyWarningBean.getAlarmType());
                earlyWarningItemModel.setEarlyWarningNum(earlyWarningBean.getNum());
                earlyWarningItemModel.setAlarmRuleId(earlyWarningBean.getAlarmRuleId());
                earlyWarningModelItemList.add(earlyWarningItemModel);
            }
            // The filled list is handed over once after the loop. For example, three beans give
            // three rows in the same order.
            mAdapter.addData(earlyWarningModelItemList);
        }
    }



    @Override
    public void success(String tag, Object data) {
        // The view may be gone by the time the response arrives. Returning early avoids touching
        // it, and the progress dialog is then not dismissed.
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        // Any tag not listed is ignored.
        switch (tag) {
            case "odm/alarmCountEarlyWarningActivity":
                // data is expected to be the JSON string. If parsing returns null, nothing is
                // updated and the current rows stay.
                EarlyWarningListResponse earlyWarningListResponse = GsonUtils.fromJson((String) data, EarlyWarningListResponse.class);
                if (earlyWarningListResponse != null) {
                    updateData(earlyWarningListResponse);
                }
                break;

        }
    }


    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        // Posts the message under the event name ErrorEarlyWarningActivity for the activity to
        // show.
        postEvent("Error" + "EarlyWarningActivity", msg);
    }



    @Override
    public void clickByViewId(View view, Object item, int position) {
        // Rows on this screen are EarlyWarningItemModel instances, so the clicked item is cast
        // directly. This local name shadows the presenter's model field.
        EarlyWarningItemModel model = (EarlyWarningItemModel) item;
        switch (view.getId()) {
            case R.id.layout:
                // The row's model travels as the EarlyWarningItemModel extra, which carries its
                // alarm rule id, level, type and count to the next screen.
                LaunchUtil.getInstance(getView()).
                        putExtra("EarlyWarningItemModel",model).
                        startActivity(TaskListEarlyWarningActivity.class);
                break;
            default:
                break;
        }

    }

    public void getEarlyWarning() {
        // The dialog is dismissed in success or fail once the model answers.
        showProgressViewDialog();
        model.getEarlyWarning();
    }
}

package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.ContactBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.subworkermodule.presenter.SearchSubOrderPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchSubOrderActivity extends BaseActivity<SearchSubOrderActivity, SearchSubOrderPresenter> {

    public static final String VIEW_TAG = "SearchSubOrderActivity";
    /**
     * Holds the customer from the most recent call event. It is created in initData, so a call or
     * contact event handled before that would hit a null bean.
     */
    private ContactBean contactBean;

    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;
    public EditText etSearch;
    public ImageButton ibCancel;
    public TextView tvSearch;

    @Override
    protected int setLayout() {
        return R.layout.activity_task_search;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);

        // The results of findViewById and genericFindViewById are assigned without casts, so the
        // declared field types decide what each lookup returns.
        srlRefresh = findViewById(R.id.refresh);
        rvRecyclerView = findViewById(R.id.recyclerView);
        etSearch = genericFindViewById(R.id.et_search);
        ibCancel = genericFindViewById(R.id.ib_cancel);
        tvSearch = genericFindViewById(R.id.tv_search);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        contactBean = new ContactBean();
    }

    @Override
    protected SearchSubOrderPresenter createPresenter() {
        return new SearchSubOrderPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case "actionRefreshSearchSubOrderActivity":
                presenter.getTaskList();
                break;
            case "gotoCallSearchSubOrderActivity":
                // The event data must be a TaskInfo or the cast throws. MainAppoContact is posted
                // with the task id, then the dialer opens, then the bean is filled, so a later
                // transmitContactBean event carries this customer.
                TaskInfo taskInfo = (TaskInfo) event.getData();
                EventBus.getDefault().post(new EventCenter<String>("MainAppoContact", ((TaskInfo) event.getData()).getTaskId()));
                phoneCall(((TaskInfo) event.getData()).getCustPhone());
                contactBean.setCustomerName(StringUtils.getStringWithWord(taskInfo.getCustName(), ""));
                contactBean.setCustomerPhone(StringUtils.getStringWithWord(taskInfo.getCustPhone(), ""));
                contactBean.setTaskId(StringUtils.getStringWithWord(taskInfo.getTaskId(), ""));
                contactBean.setStep(taskInfo.getStep());
                break;
            case "updateTaskInListSearchSubOrderActivity":
                // The payload is unboxed as a Long, so a null or non-Long payload throws here.
                // TimeUtils.getLeaveTimeM converts the value before the presenter receives it.
                presenter.updateTask(TimeUtils.getLeaveTimeM((long) event.getData()));
                break;
            case "cleanContactBean":
                // Only the phone is cleared, and the name, task id and step keep their values from
                // the last call.
                contactBean.setCustomerPhone("");
                break;
            case "transmitContactBean":
                // Posts the bean as the last call event left it, or the freshly constructed
                // ContactBean from initData if no call has happened yet.
                EventBus.getDefault().post(new EventCenter<>("SubmitCallLog", contactBean));
                break;
            case "ErrorSearchSubOrderActivity":
                // The error payload must be a String, because it is cast before being shown as a
                // toast.
                showToast((String) event.getData());
                break;
        }
    }
}

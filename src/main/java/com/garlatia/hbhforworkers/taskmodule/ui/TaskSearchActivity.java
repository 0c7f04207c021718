/*
 * Runs a task search screen: the initial key and whether to search closed orders come from the
 * launching intent, the search field rejects emoji, and TaskSearchPresenter does the searching,
 * refreshing and updating. String-coded EventBus events addressed to this screen show errors,
 * refresh or update the list, and open the task detail, installation hang-up or route-map screens.
 * Shared events manage the contactBean used to log customer calls. Sign-in results come back
 * through onActivityResult, which reports them to the presenter along one of two paths chosen by
 * GlobalCache's open flag.
 */
package com.garlatia.hbhforworkers.taskmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.ContactBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.EmojiFilter2;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.presenter.TaskSearchPresenter;
import com.garlatia.hbhforworkers.taskmodule.ui.action.InstallHangUpActivity;
import com.garlatia.hbhforworkers.widget.amap.route.RouteActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskSearchActivity extends BaseActivity<TaskSearchActivity,TaskSearchPresenter> {

    /**
     * Matches the suffix of the event codes this activity handles.
     */
    public static final String VIEW_TAG = "TaskSearchActivity";
    public SwipeRefreshLayout srlSwipeRefreshLayout;
    public RecyclerView rvRecyclerView;
    public TextView tvSearch;
    /**
     * Holds the customer of the most recent call from this screen; it is created in initData.
     */
    private ContactBean contactBean;

    public EditText etSearch;
    public ImageButton ibCancel;
    /**
     * Read from an intent key ending in a space, matching what TaskListActivity writes; false when
     * the extra is absent.
     */
    public boolean isClosedOrderList;
    /**
     * Initial search key from the intent; null when the launcher sent none.
     */
    public String key;

    @Override
    protected int setLayout() {
        return R.layout.activity_task_search;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            LogUtil.e(TAG,requestCode+"-"+resultCode);
            // Open flag set: success reports arrival for the cached task, then signs in as
            // successful 3 s later; any other result code asks doVerify to re-check the same task.
            if (GlobalCache.getInstance().getOpen()){
                switch (requestCode){
                    case TaskCode.SIGN_MSF_REQUEST:
                        // No presenter means nothing to report to, so the result is dropped.
                        if (presenter==null)return;
                        if (resultCode== Activity.RESULT_OK){
                            presenter.modelArrive(TaskCache.taskInfoCache.getTaskId());
                            // TaskCache.taskInfoCache is read when the runnable fires, so the
                            // outer id comes from whichever task is cached then.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    presenter.signMsfResult(String.valueOf(true),TaskCache.taskInfoCache.getOutId());  //签到
                                }
                            },3000);

                        }else {
                            presenter.doVerify(TaskCache.taskInfoCache.getTaskId(),true);

                        }
                        break;
                    default:
                        super.onActivityResult(requestCode, resultCode, data);
                }
            }else {
                // Open flag clear: the ResultToPartner JSON in the returned intent is parsed into
                // MsfResult, and its own success flag and outer id are forwarded; non-OK results
                // do nothing.
                switch (requestCode){
                    case TaskCode.SIGN_MSF_REQUEST:
                        if (resultCode==Activity.RESULT_OK){
                            // A null returned intent throws here and ends in the sign-in failure
                            // toast below.
                            MsfResult msfResult = GsonUtils.fromJson(data.getStringExtra("ResultToPartner"),MsfResult.class);
                            presenter.signMsfResult(String.valueOf(msfResult.isSiginsuccess()),msfResult.getOuterId());

                        }

                }
            }

        }catch (Exception e){
            e.printStackTrace();
            showToast("签到失败");
        }
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        srlSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        etSearch = (EditText) genericFindViewById(R.id.et_search);
        // setFilters replaces any filters from the layout, such as a length limit, with just the
        // emoji filter.
        etSearch.setFilters(new InputFilter[]{new EmojiFilter2()});   // 禁止输入表情
        ibCancel = (ImageButton) genericFindViewById(R.id.ib_cancel);
        tvSearch = (TextView) genericFindViewById(R.id.tv_search);
    }


    @Override
    public void hideSoftInputFromWindow(){
        // Hands this activity to the base helper so the keyboard is hidden from this window.
        super.hideSoftInputFromWindow(this);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void initEvent() {
    }
    @Override
    protected void initData() {
        key=getIntent().getStringExtra("taskSearchKey");
        // The key, trailing space included, must stay identical to the one TaskListActivity puts.
        isClosedOrderList = getIntent().getBooleanExtra("isClosedOrderList ",false);
        contactBean =new ContactBean();
    }

    @Override
    protected TaskSearchPresenter createPresenter() {
        return new TaskSearchPresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case "ErrorTaskSearchActivity":
                showToast((String) event.getData());
                break;
            case "actionRefreshTaskSearchActivity":
                presenter.getTaskList();
                break;
            case "updateTaskInListTaskSearchActivity":
                // The event data must be a Long, converted by TimeUtils.getLeaveTimeM before the
                // presenter updates the list.
                presenter.updateTask(TimeUtils.getLeaveTimeM((Long) event.getData()));
                break;
            case "gotoTaskDetailTaskSearchActivity":
                Intent intent1 = new Intent(TaskSearchActivity.this, TaskDetailActivity.class);
                intent1.putExtra("srcActivity", "TaskSearchActivity");
                // The detail screen gets isDelete as the string form of getIsClosed(), plus id and
                // step, tagged with srcActivity naming this screen.
                intent1.putExtra("isDelete", String.valueOf(((TaskInfo)event.getData()).getIsClosed()));
                intent1.putExtra("taskId", ((TaskInfo) event.getData()).getTaskId());
                intent1.putExtra("taskStep", ((TaskInfo)event.getData()).getStep());
                startActivity(intent1);
                break;
            case "gotoHangUpTaskSearchActivity":
                // The hang-up screen receives the task id, customer phone and step, tagged with
                // srcActivity naming this screen.
                Intent intent5 = new Intent(TaskSearchActivity.this, InstallHangUpActivity.class);
                intent5.putExtra("srcActivity", "TaskSearchActivity");
                intent5.putExtra("taskId", ((TaskInfo) event.getData()).getTaskId());
                intent5.putExtra("taskCustomerPhone",((TaskInfo)event.getData()).getCustPhone());
                intent5.putExtra("taskStep", ((TaskInfo)event.getData()).getStep());
                startActivity(intent5);
                break;
            case "gotoMapTaskSearchActivity":
                TaskInfo taskInfo = (TaskInfo) event.getData();
                // Route from the cached device city and coordinates in TaskCache to the task's,
                // with longitude before latitude.
                startRouteActivity(RouteActivity.class,TaskCache.currentCity, taskInfo.getCity(),
                        TaskCache.LNG, TaskCache.LAT, taskInfo.getLng(), taskInfo.getLat());
                break;

            case "transmitContactBean":
                // Posts the same contactBean object that the last call event filled.
                EventBus.getDefault().post(
                        new EventCenter<>("SubmitCallLog",contactBean));  //传递对象，其他界面接收
                break;
            case "cleanContactBean":
                // Only the phone is blanked; name, task id and step stay from the last call.
                contactBean.setCustomerPhone("");
                break;
            case "gotoCallTaskSearchActivity":
                TaskInfo taskInfo1 = (TaskInfo) event.getData();
                // MainAppoContact with the task id goes out and the dialler starts before
                // contactBean is filled, so the bean holds this call's customer only after this
                // case ends.
                EventBus.getDefault().post(new EventCenter<>("MainAppoContact",
                        ((TaskInfo) event.getData()).getTaskId()));
                phoneCall(((TaskInfo) event.getData()).getCustPhone());
                contactBean.setCustomerName(StringUtils.getStringWithWord(taskInfo1.getCustName(),""));
                contactBean.setCustomerPhone(StringUtils.getStringWithWord(taskInfo1.getCustPhone(),""));
                contactBean.setTaskId(StringUtils.getStringWithWord(taskInfo1.getTaskId(),""));
                contactBean.setStep(taskInfo1.getStep());
                break;
        }
    }

}

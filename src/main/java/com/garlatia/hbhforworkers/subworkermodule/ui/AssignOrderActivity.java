/*
 * Hosts a tab layout and view pager with a filter row and three counters, and passes clicks,
 * event-bus messages and MSF sign-in results to AssignOrderPresenter. initData resets shared
 * state: an empty ContactBean that events either forward or clear, and an "all workers" SubWorker
 * entry with an empty id. Clicking the filter icon asks the presenter for sub-workers.
 * onActivityResult takes one of two sign-in flows depending on the GlobalCache open flag. onResume
 * narrows the tab indicators through reflection.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.ContactBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.presenter.AssignOrderPresenter;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AssignOrderActivity extends BaseActivity<AssignOrderActivity, AssignOrderPresenter> implements View.OnClickListener {

    public static final String VIEW_TAG = "AssignOrderActivity";

    public int selectedIndex;
    /**
     * Built in initData with an empty workerId and the display name 全部工人 (all workers).
     */
    public SubWorker allWorkers;
    /**
     * The event handler reads and changes this object: transmitContactBean posts it and
     * cleanContactBean blanks its phone.
     */
    public ContactBean contactBean;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public LinearLayout llFiltrate;
    public TextView tvFiltrate;
    public ImageView ivFiltrate;
    public TextView tvNum1, tvNum2, tvNum3;

    public String inflateKey;

    @Override
    protected int setLayout() {
        return R.layout.activity_assign_order;
    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) genericFindViewById(R.id.tabLayout);
        viewPager = (ViewPager) genericFindViewById(R.id.viewpager);
        llFiltrate = (LinearLayout) genericFindViewById(R.id.ll_filtrate);
        ivFiltrate = (ImageView) genericFindViewById(R.id.iv_filtrate);
        tvFiltrate = (TextView) genericFindViewById(R.id.tv_filtrate);
        tvNum1 = (TextView) genericFindViewById(R.id.tv_num_1);
        tvNum2 = (TextView) genericFindViewById(R.id.tv_num_2);
        tvNum3 = (TextView) genericFindViewById(R.id.tv_num_3);
    }

    @Override
    protected void initEvent() {
        ivFiltrate.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        contactBean = new ContactBean();

        inflateKey = "";
        selectedIndex=0;

        allWorkers = new SubWorker();
        allWorkers.setWorkerId("");
        allWorkers.setWorkerName("全部工人");

        llFiltrate.setVisibility(View.GONE);
    }

    @Override
    protected AssignOrderPresenter createPresenter() {
        return new AssignOrderPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "ErrorAssignOrderActivity":
                showToast((String) eventCenter.getData());
                break;
            case "taskStatusAssignOrderActivity":
                // Asks the presenter to reload the task status when this event code arrives.
                presenter.getTaskStatus();
                break;

            case "transmitContactBean":
                // Re-posts the held contactBean under the code SubmitCallLog for other
                // subscribers. This activity has no case for that code, so it does not handle the
                // post itself.
                EventBus.getDefault().post(new EventCenter<>("SubmitCallLog", contactBean));
                break;
            case "cleanContactBean":
                // Only the phone number is blanked. The other fields of the same object are kept.
                contactBean.setCustomerPhone("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Checks for a repeat click by view id. A repeat shows a toast and returns before the
        // analytics call and the action.
        if (isDoubleClick(v.getId())) {
            ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(this, VIEW_TAG, v);
        switch (v.getId()) {
            case R.id.iv_filtrate:
                presenter.getSubWorker();
                break;


            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception thrown here, such as from null data or a failed JSON parse, is printed and
        // shows the toast 签到失败 (sign-in failed).
        try {
            LogUtil.e(TAG, requestCode + "-" + resultCode);
            // The GlobalCache open flag chooses the flow. When it is set, results are handled
            // through the presenter's arrival and verify calls. When it is not set, the result
            // intent is parsed directly.
            if (GlobalCache.getInstance().getOpen()) {
                if (requestCode == TaskCode.SIGN_MSF_REQUEST) {
                    if (null == presenter) {
                        return;
                    }
                    if (resultCode == Activity.RESULT_OK) {
                        // On success, arrival is reported for the cached task id. After 3000 ms,
                        // signMsfResult is sent with "true" and the cached outId. The runnable
                        // checks presenter again because it may be gone by then, and it reads
                        // TaskCache only when it runs.
                        presenter.modelArrive(TaskCache.taskInfoCache.getTaskId());
                        //MSF认证提交,延迟三秒调用
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (presenter != null)
                                    presenter.signMsfResult(String.valueOf(true), TaskCache.taskInfoCache.getOutId());
                            }
                        }, 3000);
                    } else {
                        // A cancelled or failed MSF result triggers doVerify for the cached task
                        // id instead.
                        presenter.doVerify(TaskCache.taskInfoCache.getTaskId());
                    }
                } else {
                    // In this branch, only non-MSF request codes reach super. The other branch
                    // never calls super.
                    super.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                if (requestCode == TaskCode.SIGN_MSF_REQUEST && resultCode == Activity.RESULT_OK) {
                    // The JSON in the ResultToPartner extra gives the success flag and outer id.
                    // If data is null with RESULT_OK, this throws and the catch shows the failure
                    // toast.
                    MsfResult msfResult = GsonUtils.fromJson(data.getStringExtra("ResultToPartner"), MsfResult.class);
                    presenter.signMsfResult(String.valueOf(msfResult.isSiginsuccess()), msfResult.getOuterId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("签到失败");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies margins of 18 dip on each side every time the activity resumes.
        setTabLine(tabLayout, 18, 18);
    }

    /**
     * 通过反射，修改指示器长度
     */
    public void setTabLine(TabLayout tabs, int leftDip, int rightDip) {
        // Reads the private field mTabStrip of TabLayout. If the field does not exist,
        // NoSuchFieldException is caught and logged and the tabs are left unchanged.
        try {
            //拿到tabLayout的mTabStrip属性
            Field field = tabs.getClass().getDeclaredField("mTabStrip");
            field.setAccessible(true);
            // The strip is read from the activity's tabLayout field, not from the tabs parameter.
            LinearLayout mTabsLinearLayout = (LinearLayout) field.get(tabLayout);
            for (int i = 0; i < mTabsLinearLayout.getChildCount(); i++) {
                View child = mTabsLinearLayout.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 makes every tab share the strip equally. The margins then
                // shrink each tab by leftDip plus rightDip, for example 18 + 18 = 36 dip,
                // converted to px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMargins(CommonUtil.dip2px(getApplicationContext(), leftDip), 0, CommonUtil.dip2px(getApplicationContext(), rightDip), 0);
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {

            e.printStackTrace();
            LogUtil.e(e.toString());
        } catch (IllegalAccessException e) {

            e.printStackTrace();
            LogUtil.e(e.toString());
        }

    }
}

package com.garlatia.hbhforworkers.mainmodule.presenter;

import android.app.Dialog;
import android.os.Handler;
import android.text.Html;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.sdk.android.msf.common.db.PreHandler;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.mainmodule.MainEventBean;
import com.garlatia.hbhforworkers.basemodule.bean.mainmodule.MainEventList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.CallLogBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.ValidityResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInList;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.BannerList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.mainmodule.model.MainModel;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.HomeFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.MineFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.TaskFragment;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of MainActivity, the shell of the program: the three bottom tabs (home = the day
 * schedule, working = the order pipeline, mine) in rl_childFragments; and the start-up chain
 * the activity drives: update check (base/chkver, the result goes back to the activity, which
 * shows the update prompt or asks for the notices), the pop-up notices (wpm/msgPopup, shown one
 * after another, each reported read when closed), then once per start the
 * visits due within an hour (the activity opens TaskLessOneHourActivity). Also the unread
 * message count, a new one-shot request ID, the call log after calling a customer, and the Tmall
 * check-in result that comes back from the master app (arrive, verify, report to Tmall).
 * Replies come back through MainModel; the activity hears them as EventCenter codes ending in
 * "MainActivity", errors as "ErrorMainActivity".
 */
public class MainPresenter extends Presenter<MainActivity, MainModel> implements ModelCallBack, View.OnClickListener {

    private static final String VIEW_TAG = "MainActivity";
    private static final int TAB_HOME = 0;
    private static final int TAB_WORKING = 1;
    private static final int TAB_MINE = 2;
    private static final String[] TAB_TAGS = {"tabHome", "tabWorking", "tabMine"};

    private final Handler handler = new Handler();
    private int currentTab = -1;

    /**
     * Notices still to show, in the server's order; the dialog on screen is the one removed
     * last.
     */
    private final List<MainEventBean> pendingNotices = new ArrayList<>();
    private Dialog noticeDialog;
    /**
     * Set while the notice list is asked for, so a failed request still goes on to the
     * within-an-hour check.
     */
    private boolean waitingForNotices;

    /**
     * The callback is set here already: MainActivity.initData asks for the version and the
     * unread count before initialize() runs, and MainModel reports a missing login at once.
     */
    @Override
    protected MainModel createModel() {
        MainModel mainModel = new MainModel();
        mainModel.setModelCallBack(this);
        return mainModel;
    }

    @Override
    public void initialize() {
        MainActivity view = getView();
        if (view == null || view.isFinishing()) {
            return;
        }
        view.tvHome.setOnClickListener(this);
        view.tvWorking.setOnClickListener(this);
        view.tvMine.setOnClickListener(this);
        selectTab(TAB_HOME);
    }

    // ------------------------------------------------------------------ tabs

    @Override
    public void onClick(View v) {
        if (getView() == null) {
            return;
        }
        UmengUtil.onEvent(getView(), VIEW_TAG, v);
        int id = v.getId();
        if (id == R.id.tv_bottom_home) {
            selectTab(TAB_HOME);
        } else if (id == R.id.tv_bottom_working) {
            selectTab(TAB_WORKING);
        } else if (id == R.id.tv_bottom_mine) {
            selectTab(TAB_MINE);
        }
    }

    /**
     * Shows the tab's fragment (added on first use, kept afterwards) and hides the others. The
     * mine tab hides the no-network / no-GPS bar and the customer service dot.
     */
    private void selectTab(int tab) {
        MainActivity view = getView();
        if (view == null || tab == currentTab) {
            return;
        }
        FragmentManager fm = view.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAB_TAGS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(TAB_TAGS[i]);
            if (i == tab) {
                if (fragment == null) {
                    ft.add(R.id.rl_childFragments, newTabFragment(i), TAB_TAGS[i]);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
        currentTab = tab;

        view.tvHome.setSelected(tab == TAB_HOME);
        view.tvWorking.setSelected(tab == TAB_WORKING);
        view.tvMine.setSelected(tab == TAB_MINE);
        view.isMineFragment = tab == TAB_MINE;
        view.refreshNonetAndNoGpsView();
        view.initUdeskReadStatus();
    }

    private Fragment newTabFragment(int tab) {
        switch (tab) {
            case TAB_WORKING:
                return new TaskFragment();
            case TAB_MINE:
                return new MineFragment();
            default:
                return new HomeFragment();
        }
    }

    // ------------------------------------------------------------------ requests MainActivity makes

    /**
     * 检查新版本; the Version goes to MainActivity as "base/chkverMainActivity".
     */
    public void chkVer(String host, String versionName) {
        model.chkVer(host, versionName);
    }

    /**
     * 未读消息数; stored on the activity, the tabs' unread dots follow ("refreshMsgRead").
     */
    public void msgNum(String host, String type) {
        model.msgNum(host, type);
    }

    /**
     * 首页轮播图; the day schedule's pages show them ("wpm/bannermain").
     */
    public void getBanner(String host) {
        model.getBanner(host);
    }

    /**
     * 首页弹窗通知.
     */
    public void mainEvent(String host) {
        waitingForNotices = true;
        model.mainEvent(host);
    }

    /**
     * A new one-shot request ID (MainModel keeps it in H8hApplication.requestID).
     */
    public void getRequestId() {
        model.getRequestId();
    }

    /**
     * Tells the server the customer was called (MainModel sends it as the contact's task).
     */
    public void appoContact(String taskId) {
        model.appoContact(taskId);
    }

    /**
     * The calls made to the customer, read from the phone's call log.
     */
    public void submitCallLog(List<CallLogBean> list) {
        model.submitCallLog(list);
    }

    /**
     * Marks the order arrived after the master app signed in.
     */
    public void modelArrive(String taskId) {
        model.arrive("odm/arriveMainOrder", taskId, "");
    }

    /**
     * Reports the master app's sign-in result for the cached order to the server (for Tmall).
     */
    public void signMsfResult(String result, String mainOrderId) {
        if (TaskCache.taskInfoCache == null) {
            fail("天猫回传信息失败\nresult:" + result + ",mainOrderId:" + mainOrderId);
            return;
        }
        model.signResult("odm/signResult", TaskCache.taskInfoCache.getTaskId(), result, TaskCode.MSF_STEP_ARRIVE, mainOrderId,
                PreHandler.getUserDTO(getView()));
    }

    /**
     * The master app came back without a result: asks the server whether the order is signed in
     * after all (odm/validitf); if so it is marked arrived and reported like a success.
     */
    public void doVerify(String taskId) {
        model.isVerify("odm/validitf", taskId, "");
    }

    // ------------------------------------------------------------------ replies

    @Override
    public void success(String tag, Object data) {
        dismissProgressViewDialog();
        MainActivity view = getView();
        if (view == null) {
            return;
        }
        switch (tag) {
            case "base/chkverMainActivity":
                postEvent("base/chkverMainActivity", data);
                break;

            case "wpm/msgnumMainActivity":
                view.msgNum = parseCount((String) data);
                postEvent("refreshMsgRead");
                break;

            case "wpm/banner":
                postEvent("wpm/bannermain", GsonUtils.fromJson((String) data, BannerList.class));
                break;

            case "wpm/msgPopupMainActivity":
                waitingForNotices = false;
                pendingNotices.clear();
                List<MainEventBean> notices = ((MainEventList) data).getMsgList();
                if (notices != null) {
                    pendingNotices.addAll(notices);
                }
                showNextNotice();
                break;

            case "odm/appoTaskLessOneHourList":
                TaskInList taskInList = GsonUtils.fromJson((String) data, TaskInList.class);
                if (taskInList != null && taskInList.getTaskList() != null && taskInList.getTaskList().size() > 0) {
                    postEvent("odm/appoTaskLessOneHourListMainActivity");
                }
                break;

            case "odm/validitf":
                ValidityResult validityResult = GsonUtils.fromJson((String) data, ValidityResult.class);
                if (validityResult != null && validityResult.getIsSign() == 1 && TaskCache.taskInfoCache != null) {
                    ToastUtils.showShort("签到成功");
                    modelArrive(TaskCache.taskInfoCache.getTaskId());
                    // Reported to Tmall 3 s after the arrival, as for a direct success.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null && TaskCache.taskInfoCache != null) {
                                signMsfResult(String.valueOf(true), TaskCache.taskInfoCache.getOutId());
                            }
                        }
                    }, 3000);
                }
                break;

            case "odm/arriveMainOrder":
                BaseResponseBean arrive = GsonUtils.fromJson((String) data, BaseResponseBean.class);
                if (arrive != null && arrive.getFlag() == 1) {
                    postEventRefreshAllList();
                } else if (arrive != null) {
                    fail(arrive.getMsg());
                }
                break;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        postEvent("Error" + VIEW_TAG, msg);
        if (waitingForNotices) {
            waitingForNotices = false;
            checkTasksDueWithinAnHour();
        }
    }

    private static int parseCount(String count) {
        if (CheckUtil.isEmpty(count)) {
            return 0;
        }
        try {
            return Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ notices

    /**
     * Shows the next notice (a message like those of the message centre). A notice with a
     * picture (icon) shows the picture, which opens the message when tapped, and a close icon; a
     * notice without one shows its title and text with one button. Closing reports it read and
     * shows the next one; after the last, the within-an-hour check runs.
     */
    private void showNextNotice() {
        final MainActivity view = getView();
        if (view == null || view.isFinishing()) {
            return;
        }
        if (pendingNotices.isEmpty()) {
            checkTasksDueWithinAnHour();
            return;
        }
        final MainEventBean notice = pendingNotices.remove(0);
        DialogFactory.dismissDialog(noticeDialog);
        if (!CheckUtil.isEmpty(notice.getIcon())) {
            noticeDialog = DialogFactory.getPicDialog(view, notice.getIcon(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.iv_pic) {
                        if (CheckUtil.isEmpty(notice.getMsgContent())) {
                            return;
                        }
                        LaunchUtil.getInstance(view).putExtra("goToWhere", "msgDetail")
                                .putExtra("hbhMessage", notice)
                                .startActivity(H5ForHBHActivity02.class);
                    }
                    closeNotice(notice);
                }
            });
        } else {
            String content = CheckUtil.isEmpty(notice.getMsgContent()) ? ""
                    : Html.fromHtml(notice.getMsgContent()).toString().trim();
            noticeDialog = DialogFactory.getNomalOneButtonDialog(view, notice.getMsgTitle(), content, "知道了",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeNotice(notice);
                        }
                    });
        }
        noticeDialog.setCancelable(false);
        noticeDialog.show();
    }

    private void closeNotice(MainEventBean notice) {
        DialogFactory.dismissDialog(noticeDialog);
        noticeDialog = null;
        model.mainEventRead("wpm/msgPopupReadMainActivity", notice.getMsgId(), "1");
        showNextNotice();
    }

    /**
     * Once per start of MainActivity: asks for the booked visits due within an hour.
     */
    private void checkTasksDueWithinAnHour() {
        MainActivity view = getView();
        if (view == null || !view.isCheckLessOne) {
            return;
        }
        view.isCheckLessOne = false;
        model.appoTaskLessOneHourList("odm/appoTaskLessOneHourList");
    }
}

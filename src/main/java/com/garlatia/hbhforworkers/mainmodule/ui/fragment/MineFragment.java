/*
 * Drives the personal-center tab. initViewsAndEvents binds the views and sends every tap to
 * onClick. initData loads the cached user, may show a first-visit guide and asks the presenter for
 * early-warning counts; after that, updates flow through string-coded events. Posting
 * refreshUserInfo, in initData and on each onResume, makes onEventMainThread ask the presenter for
 * stats and user info under the codes sp/mystatMineFragment and sp/userinfoMineFragment, and an
 * event with either code redraws the page through refreshView. The fields myStat, headUrl, auth
 * and lastAuthState carry state between those redraws and the click handlers.
 */
package com.garlatia.hbhforworkers.mainmodule.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.udesk.PreferenceHelper;
import cn.udesk.UdeskSDKManager;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseFragment;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.Cookie;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.MyStat;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.SharedPreferencesUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.basemodule.widget.view.RoundImageView;
import com.garlatia.hbhforworkers.mainmodule.presenter.fragment.FMinePresenter;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.TranceOrderChangePriceDialogBean;
import com.garlatia.hbhforworkers.subworkermodule.ui.AgreementInfoActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.AssignOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.SubOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.WorkerManageActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.EarlyWarningActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskListActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.AuthCenterActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ElectronicWorkCardActivity;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.ChangeHeadActivity;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.MyServiceActivity;
import com.garlatia.hbhforworkers.usermodule.ui.setting.AppSettingActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.MyWalletActivity;
import com.garlatia.hbhforworkers.widget.TranceOrderChangePriceDialogFactory;
import com.garlatia.hbhforworkers.widget.UdeskUtil;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Presenter-backed fragment that is its own click listener, so each view registered in
 * initViewsAndEvents lands in the single onClick dispatch by view id.
 */
public class MineFragment extends BaseFragment<MineFragment, FMinePresenter> implements View.OnClickListener {

    /**
     * Event code that other components can post to have the Udesk unread badge recomputed;
     * onEventMainThread handles it by calling initUdeskReadStatus.
     */
    public static final String REFRESH_UDESK_READ_STATUS = "refreshUdeskReadStatus";

    public ImageView iv_dzgp;
    private RelativeLayout rlAssignOrder;
    private RelativeLayout rlSubOrderNum;
    private RelativeLayout rlSubWorker;
    private RelativeLayout rl_recommend;
    public LinearLayout llSubWarn;
    public ImageView ivClose;
    public ImageView iv_worker_sign;
    private ImageView my_annual_achievement;
    private RelativeLayout rl_promotion_code;
    public RelativeLayout rlTaskEarlyWarning;
    public TextView tvSeriousNum;//严重预警
    public TextView tvWarningNum;//一般预警
    public TextView tvEarlyWarningNum;//早期预警
    public ImageView ivUdeskReadStatus;//udesk消息框

    public TextView tv_authDesc;
    public ImageView iv_early_warning_right;

    private ScrollView svScrollView;
    /**
     * UI
     */
    private TextView tvName;
    private ImageView ivAuth;
    private TextView tvEditAuth;
    private RoundImageView headView;
    /**
     * 我的钱包
     */
    private RelativeLayout rlWallet;
    private TextView tvWallet;
    /**
     * 我的积分
     */
    private RelativeLayout rlScore;
    private TextView tvScore;
    /**
     * 我的任务
     */
    private RelativeLayout rlOrder;
    /**
     * 我的互聚堂
     */
    private RelativeLayout rlHjt;
    /**
     * 帮助中心
     */
    private RelativeLayout rlHelp;
    /**
     * 在线客服
     */
    private RelativeLayout rlWork;
    /**
     * 设置
     */
    private RelativeLayout rlSetting;
    /**
     * 接单状态
     */
    private TextView tvTakeOrder;

    private ImageView ivTakeOrder;

    /**
     * 分销
     */
    private RelativeLayout rlSub;
    private RelativeLayout rlSubOrder;

    /**
     * Take-order switch state as a string. initReceive draws "1" as on and anything else,
     * including null, as off; the editUserReceive event replaces it with the presenter's toggled
     * value.
     */
    public
    String isReceiveOrder;
    /**
     * Last applied authentication status. The start value -1 matches no status, so the first
     * initAuthInfoView call always redraws the name, button text and badge.
     */
    private int lastAuthState = -1;
    /**
     * Null until the first sp/mystatMineFragment event arrives; while it is null, refreshView
     * leaves the head URL, wallet amount and score untouched.
     */
    private MyStat myStat;
    /**
     * Taken from GlobalCache in initData and read by initAuthInfoView and refreshView without a
     * null check.
     */
    public UserInfo userInfo;
    /**
     * Head image URL copied from myStat in refreshView, mirrored into GlobalCache and handed to
     * the auth center and head-change screens.
     */
    private String headUrl;


    /**
     * 新手引导
     */
    private Dialog mineNoviceGuideDialog;


    /**
     * 改价dialog
     */

    private Dialog tranceOrderChangePriceDialog;


    private final String TAG = "MineFragment";

    /**
     * Set by casting the host activity in initViewsAndEvents, so a host other than MainActivity
     * throws ClassCastException there.
     */
    public MainActivity mainActivity;

    @Override
    protected FMinePresenter createPresenter() {
        return new FMinePresenter();
    }


    @Override
    protected View initView(LayoutInflater inflater) {
        // Inflated with a null parent, so the layout root's layout_ attributes are not resolved
        // against a container here.
        return inflater.inflate(R.layout.fragment_mine, null);
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true opts this fragment into the base class's event-bus binding, which the
        // @Subscribe handler below needs in order to receive events.
        return true;
    }


    @Override
    protected void initViewsAndEvents() {

        mainActivity = (MainActivity) activity;

        svScrollView = (ScrollView) genericFindViewById(R.id.mine_sv_scrollView);
        tvEditAuth = (TextView) genericFindViewById(R.id.tv_edit_auth);
        headView = (RoundImageView) genericFindViewById(R.id.riv_head);
        tvName = (TextView) genericFindViewById(R.id.tv_name);
        ivAuth = (ImageView) genericFindViewById(R.id.iv_auth);
        my_annual_achievement = (ImageView) genericFindViewById(R.id.my_annual_achievement);
        rlWallet = (RelativeLayout) genericFindViewById(R.id.rl_my_wallet);
        tvWallet = (TextView) genericFindViewById(R.id.tv_my_wallet);
        rlScore = (RelativeLayout) genericFindViewById(R.id.rl_score);
        tvScore = (TextView) genericFindViewById(R.id.tv_score);
        rlOrder = (RelativeLayout) genericFindViewById(R.id.rl_my_order);
        rlHjt = (RelativeLayout) genericFindViewById(R.id.rl_my_hjt);
        rlHelp = (RelativeLayout) genericFindViewById(R.id.rl_help);
        rlWork = (RelativeLayout) genericFindViewById(R.id.rl_work);
        rlSetting = (RelativeLayout) genericFindViewById(R.id.rl_setting);
        rl_promotion_code = (RelativeLayout) genericFindViewById(R.id.rl_promotion_code);
        tvTakeOrder = (TextView) genericFindViewById(R.id.tv_takeOrder);
        ivTakeOrder = (ImageView) genericFindViewById(R.id.iv_takeOrder);
        tv_authDesc = (TextView) genericFindViewById(R.id.tv_authDesc);
        rlSub = (RelativeLayout) genericFindViewById(R.id.rl_sub);
        rlSubOrder = (RelativeLayout) genericFindViewById(R.id.rl_sub_order);
        llSubWarn = (LinearLayout) genericFindViewById(R.id.ll_sub_warn);
        ivClose = (ImageView) genericFindViewById(R.id.iv_close);
        rlAssignOrder = (RelativeLayout) genericFindViewById(R.id.rl_assign_order);
        rlSubOrderNum = (RelativeLayout) genericFindViewById(R.id.rl_sub_order_num);
        rlSubWorker = (RelativeLayout) genericFindViewById(R.id.rl_sub_worker);
        rl_recommend = (RelativeLayout) genericFindViewById(R.id.rl_recommend);
        rlTaskEarlyWarning = (RelativeLayout) genericFindViewById(R.id.rl_task_early_warning);
        tvSeriousNum = (TextView) genericFindViewById(R.id.tv_serious_num);
        tvWarningNum = (TextView) genericFindViewById(R.id.tv_warning_num);
        tvEarlyWarningNum = (TextView) genericFindViewById(R.id.tv_early_warning_num);
        iv_early_warning_right = (ImageView) genericFindViewById(R.id.iv_early_warning_right);
        iv_dzgp = (ImageView) genericFindViewById(R.id.iv_dzgp);
        iv_worker_sign = (ImageView) genericFindViewById(R.id.iv_worker_sign);
        ivUdeskReadStatus = (ImageView) genericFindViewById(R.id.iv_udesk_read_status);

        // Each listener below points at this fragment, so a new clickable view needs both a
        // registration here and a branch in onClick.
        iv_dzgp.setOnClickListener(this);
        tvEditAuth.setOnClickListener(this);
        headView.setOnClickListener(this);
        rlWallet.setOnClickListener(this);
        rlScore.setOnClickListener(this);
        rlOrder.setOnClickListener(this);
        rlHjt.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
        rlWork.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        rl_promotion_code.setOnClickListener(this);//跳转推广码
        ivTakeOrder.setOnClickListener(this);
        tv_authDesc.setOnClickListener(this);
        rlSubOrder.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        rlAssignOrder.setOnClickListener(this);
        rlSubOrderNum.setOnClickListener(this);
        rlSubWorker.setOnClickListener(this);
        my_annual_achievement.setOnClickListener(this);
        rl_recommend.setOnClickListener(this);
        rlTaskEarlyWarning.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // initAuthInfoView and refreshView read this field, so it is set before the refresh
        // request below is posted.
        userInfo = GlobalCache.getInstance().getUserInfo();
        // Starts the stat and user-info requests by posting an event, which onEventMainThread
        // turns into presenter calls.
        EventBus.getDefault().post(new EventCenter<>("refreshUserInfo"));

        mineNoviceGuideDialog = null;

        // Auxiliary users get the sub-account guide image; all other user types get the standard
        // one.
        final int guidePic = (UserInfo.userType == UserInfo.USER_TYPE_AUXILIARY) ? R.drawable.mine_novice_guide_sub : R.drawable.mine_novice_guide;

        if (GlobalCache.getInstance().isFirstMine()) {
            // Only tapping the guide's button marks the first visit as done; until that happens,
            // isFirstMine stays true and the guide is shown again on the next initData.
            mineNoviceGuideDialog = DialogFactory.getNoviceGuideDialog(getView().getContext(), guidePic, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mineNoviceGuideDialog.dismiss();
                    GlobalCache.getInstance().setFirstMine();
                }
            });
            mineNoviceGuideDialog.show();
        }

        // For a headman on the first visit for this workerId, the flag is consumed and the
        // sub-account warning banner keeps its layout visibility. Every other case hides the
        // banner, which can also be closed through iv_close.
        if (UserInfo.userType == UserInfo.USER_TYPE_HEADMAN && GlobalCache.getInstance().isFirstSub(GlobalCache.getInstance().getUserInfo().workerId)) {
            GlobalCache.getInstance().setFirstSub(GlobalCache.getInstance().getUserInfo().workerId);
        } else {
            llSubWarn.setVisibility(View.GONE);
        }

        try {
            // Guarded so that a failure while toggling the headman-only rows cannot stop the rest
            // of initData.
            initTaskEarlyWarning();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The annual-achievement entry follows the cached user's flag; refreshView never rechecks
        // it.
        if (userInfo.showAnnualStatis) {
            my_annual_achievement.setVisibility(View.VISIBLE);
        } else {
            my_annual_achievement.setVisibility(View.GONE);
        }

        initUdeskReadStatus();

        //推广码
        initPromotionCode();


        // Fetches the warning counts that the task-warning click branch later reads from the
        // presenter.
        presenter.getEarlyWarning();

    }



    /**
     * Shows the sub-account section and the task-warning row only to headman users; because of the
     * throws clause, initData wraps the call.
     */
    public void initTaskEarlyWarning() throws Exception{

        if (UserInfo.userType == UserInfo.USER_TYPE_HEADMAN) {
            rlSub.setVisibility(View.VISIBLE);
            rlTaskEarlyWarning.setVisibility(View.VISIBLE);
        } else {
            rlSub.setVisibility(View.GONE);
            rlTaskEarlyWarning.setVisibility(View.GONE);
        }
    }


    /**
     * Reads the user saved in shared preferences, not the userInfo field. The promotion-code row
     * is shown only when that stored user has a non-empty promotion URL, and since refreshView
     * calls this on every redraw, the row follows the stored value.
     */
    public void initPromotionCode() {
        UserInfo userInfo = SharedPreferencesUtils.getSharePrefObject();
        if (userInfo == null || CheckUtil.isEmpty(userInfo.promotionCodeUrl)) {
            rl_promotion_code.setVisibility(View.GONE);
            return;
        }
        rl_promotion_code.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the unread dot only when the Udesk SDK reports more than zero unread messages for the
     * current connection, looked up with a value read from Udesk's stored preferences.
     */
    public void initUdeskReadStatus(){
        if(UdeskSDKManager.getInstance().getCurrentConnectUnReadMsgCount(getActivity(), PreferenceHelper.readString(getActivity(), "init_base_name", "sdktoken")) > 0){
            ivUdeskReadStatus.setVisibility(View.VISIBLE);
        } else {
            ivUdeskReadStatus.setVisibility(View.GONE);
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        // Events are matched by string code; codes with no case fall through the switch and are
        // ignored.
        switch (eventCenter.getEventCode()) {

            case "editUserReceive":
                // Reached through the code that onClick hands to the take-order dialog; the
                // presenter returns the toggled value and the switch is redrawn at once.
                isReceiveOrder = presenter.turnReceive(isReceiveOrder);
                initReceive(isReceiveOrder);
                break;
            case "sp/mystatMineFragment":
                // Stores the stat before redrawing, so refreshView can pick up the head URL,
                // wallet amount and score.
                myStat = (MyStat) eventCenter.getData();
                try {
                    refreshView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "refreshUserInfo":
                // These codes are the ones matched by the neighbouring cases, so each of the two
                // replies triggers its own refreshView.
                presenter.myStat("sp/mystatMineFragment");
                presenter.getUserInfo("sp/userinfoMineFragment");
                break;
            case "sp/userinfoMineFragment":
                try {
                    // The data carried by this event is not read here; refreshView works from the
                    // fields already held.
                    refreshView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "actionRefreshMineFragment":
                // For this code, only the warning counts are fetched again.
                presenter.getEarlyWarning();
                break;
            case REFRESH_UDESK_READ_STATUS:

                initUdeskReadStatus();

                break;

        }
    }

    @Override
    public void onClick(View v) {

        // Each tap is reported to the analytics helper, tagged with this fragment's name, before
        // the id dispatch.
        UmengUtil.onEvent(getActivity(), TAG, v);

        int id = v.getId();
        if (id == R.id.tv_edit_auth) {

            // Passes the current head URL, which stays null until a stat reply has been applied in
            // refreshView.
            startActivity(AuthCenterActivity.class, "headUrl", headUrl);

        } else if (id == R.id.iv_takeOrder) {

            // The dialog is given the event code that onEventMainThread handles to toggle the
            // value and redraw the switch.
            presenter.showTakeOrderDialog("editUserReceive", isReceiveOrder);

        } else if (id == R.id.rl_my_wallet) {

            startActivity(MyWalletActivity.class);
        } else if (id == R.id.rl_score) {
            // goToWhere selects what H5ForHBHActivity02 loads; here it is a key, while the
            // promotion-code and recommend branches put a full URL in the same extra.
            startActivity(H5ForHBHActivity02.class, "goToWhere", "workerScore");

        } else if (id == R.id.rl_my_order) {

            startActivity(TaskListActivity.class);

        } else if (id == R.id.rl_my_hjt) {

            startActivity(H5ForHBHActivity02.class, "goToWhere", "learnH5");

        } else if (id == R.id.rl_help) {

            startActivity(MyServiceActivity.class);

        } else if (id == R.id.rl_work) {

            UdeskUtil.lanuchChatByGroupId(getActivity(), "82123");

        } else if (id == R.id.rl_setting) {

            startActivity(AppSettingActivity.class);

        } else if (id == R.id.rl_promotion_code) {
            //跳转 推广码

            UserInfo userInfo = SharedPreferencesUtils.getSharePrefObject();
            // Re-reads the stored user because the promotion URL lives there; with no stored user
            // the tap does nothing.
            if (userInfo == null) return;

            Intent intentPromotion = new Intent(getActivity(), H5ForHBHActivity02.class);
            intentPromotion.putExtra("goToWhere", userInfo.promotionCodeUrl);
            intentPromotion.putExtra("isPromotionCodeIntent", true);
            startActivity(intentPromotion);

        } else if (id == R.id.riv_head) {

            // Passes fromWhere 0 and the current head URL to the head-change screen.
            LaunchUtil.getInstance(getContext())
                    .putExtra("fromWhere", 0)
                    .putExtra("headUrl", headUrl)
                    .startActivity(ChangeHeadActivity.class);

        } else if (id == R.id.tv_authDesc) {

            startActivity(AuthCenterActivity.class);
        } else if (id == R.id.rl_sub_order) {

            startActivity(SubOrderActivity.class);
        } else if (id == R.id.rl_assign_order) {
            //指派工单

            startActivity(AssignOrderActivity.class);
        } else if (id == R.id.rl_sub_order_num) {
            //工单统计

            startActivity(AgreementInfoActivity.class);
        } else if (id == R.id.rl_sub_worker) {
            //员工管理

            startActivity(WorkerManageActivity.class);
        } else if (id == R.id.rl_task_early_warning) {
            //任务预警

            if(presenter.earlyWarningListResponse != null && (presenter.earlyWarningListResponse.getLevelOneCount() > 0 || presenter.earlyWarningListResponse.getLevelTwoCount() > 0 || presenter.earlyWarningListResponse.getLevelThreeCount() > 0)){
                // Opens the warning list only when the presenter's last response has at least one
                // warning at any of the three levels. A missing response, or all counts at zero,
                // falls to the toast instead; for example, counts 0, 2, 0 open the list.
                LaunchUtil.getInstance(getActivity()).startActivity(EarlyWarningActivity.class);
                MobclickAgent.onEvent(getView().getContext(), "EarlyWarning");
            }else{
                ToastUtils.showShort("暂无预警订单");
            }

        } else if (id == R.id.iv_close) {

            // Hides the sub-account banner for this view only; no flag is saved here.
            llSubWarn.setVisibility(View.GONE);
        } else if (id == R.id.iv_dzgp) {
            // auth is the status parsed by the last initAuthInfoView call, or the int default 0 if
            // none has run yet.
            LaunchUtil.getInstance(getContext())
                    .putExtra("auth", auth)
                    .startActivity(ElectronicWorkCardActivity.class);

        } else if (id == R.id.my_annual_achievement) {

            startActivity(H5ForHBHActivity02.class, "goToWhere", "myAnnualAchievement");

        } else if (id == R.id.rl_recommend) {


            Cookie cookie = Cookie.getCookie();
            // Appends query parameters to the invitation URL: login userid and token, then device
            // data from Cookie. Model and release go through Uri.encode so spaces or reserved
            // characters cannot break the query; the other values are appended as they are.
            String url = UrlUtils.getUrl2("invitation") + "?source=0&userid="
                    + GlobalCache.getInstance().getLoginInfo().userid
                    + "&token=" + GlobalCache.getInstance().getLoginInfo().token
                    + "&appVersion=" + cookie.getAppVersion() + "&model="
                    + Uri.encode(cookie.getModel()) + "&release=" + Uri.encode(cookie.getRelease()) + "&SDK=" + cookie.getSDK();

            LaunchUtil.getInstance(getActivity())
                    .putExtra("goToWhere", url)
                    .startActivity(H5ForHBHActivity02.class);

        }
    }

    /**
     * Logs the URL only when it is non-empty, then hands it to GlideUtil together with the default
     * head drawable in every case, so a null headUrl still reaches the loader.
     */
    private void initHeadImage() throws Exception {
        if (!CheckUtil.isEmpty(headUrl)) {
            LogUtil.e(TAG, headUrl);
        }
        GlideUtil.displayImageHead(getActivity(), headUrl, R.drawable.login_head_default, headView);
    }

    /**
     * Runs on both the stat reply and the user-info reply, whichever arrives first. Before the first
     * stat reply the wallet and score texts are left as they are; both callers catch and print any
     * exception.
     */
    private void refreshView() throws Exception {

        //查询一次推广码
        initPromotionCode();

        // Events can arrive before initViewsAndEvents has bound the views; a null scroll view
        // means there is nothing to draw into yet.
        if (svScrollView == null) {
            return;
        }
        // Scrolls back to the top on each redraw, before the pause check.
        svScrollView.smoothScrollTo(0, 0);
        // mIsPause comes from the base fragment. While paused, only the promotion row and scroll
        // position change, and onResume later posts a fresh refresh.
        if (mIsPause)
            return;
        //加载url
        if (myStat != null) {
            // headUrl is only ever taken from the stat, so a user-info reply that arrives first
            // leaves it as it was.
            headUrl = myStat.headUrl;
        }
        //保存头像
        if (CheckUtil.isEmpty(GlobalCache.getInstance().getHeadUrl()) || !GlobalCache.getInstance().getHeadUrl().equals(headUrl)) {
            // The cache is written when it is empty or differs from headUrl. A null headUrl
            // against a non-empty cached value also counts as different and is written.
            GlobalCache.getInstance().setHeadUrl(headUrl);
        }
        initHeadImage();
        initAuthInfoView();
        initReceive(isReceiveOrder);
        // Auxiliary users never see the wallet row. Others see the amount with a yuan suffix once
        // the stat has arrived; for example, accountMoney 12.5 shows 12.5元.
        if (UserInfo.userType == UserInfo.USER_TYPE_AUXILIARY) {
            rlWallet.setVisibility(View.GONE);
        } else {
            rlWallet.setVisibility(View.VISIBLE);
            if (myStat != null) {
                tvWallet.setText(myStat.accountMoney + "元");
            }
        }
        if (myStat != null) {
            tvScore.setText(StringUtils.getStringWithWord(myStat.mystar, ""));
        }

        // The signature image comes from the userInfo read in initData, not from the stat.
        GlideUtil.loadImage(userInfo.workerSignImg,iv_worker_sign);
    }

    /**
     * Parsed authentication status, kept for the electronic work-card click.
     */
    private int auth;

    /**
     * Always refreshes the description text, but redraws the name, button label and badge only
     * when the parsed status differs from lastAuthState. Integer.valueOf throws
     * NumberFormatException on a non-numeric newStatus, which refreshView's callers catch and
     * print. Example: "1" with an empty name shows the prompt text and the unauth badge; a later
     * "3" switches to the authed badge and hides the description.
     */
    public void initAuthInfoView() {
        tv_authDesc.setText(userInfo.authDesc);

        auth = Integer.valueOf(userInfo.newStatus);
        if (lastAuthState != auth) {
            lastAuthState = auth;
            if (auth == 3) {
                tvName.setText(userInfo.name);
                tvEditAuth.setText("修改认证");
                ivAuth.setImageResource(R.drawable.pic_authed);
                tv_authDesc.setVisibility(View.GONE);

            } else if (auth == 1) {
                if (CheckUtil.isEmpty(userInfo.name)) {
                    tvName.setText("认证后可接单哦!");
                } else {
                    tvName.setText(userInfo.name);
                }
                tvEditAuth.setText("去认证");
                ivAuth.setImageResource(R.drawable.pic_unauth);

            } else {
                // Any status other than 3 or 1 is drawn as under review.
                tvEditAuth.setText("审核中");
                tvName.setText(userInfo.name);
                ivAuth.setImageResource(R.drawable.pic_auditing);

            }
        }
    }

    /**
     * Only the exact string "1" counts as on; null or any other value draws the closed switch.
     */
    public void initReceive(String isReceive) {
        if ("1".equals(isReceive)) {
            ivTakeOrder.setImageResource(R.drawable.btn_open);
            tvTakeOrder.setText("接单已开启");
        } else {
            ivTakeOrder.setImageResource(R.drawable.btn_close);
            tvTakeOrder.setText("接单已关闭");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment repeats the stat and user-info round trip, so values changed
        // on other screens show up here.
        EventBus.getDefault().post(new EventCenter<>("refreshUserInfo"));
    }

    /**
     * Dismisses any earlier instance before building a new one, so the field holds only one
     * change-price dialog; the finish and cancel buttons both just dismiss it.
     */
    private void showTranceOrderChangePriceDialog(TranceOrderChangePriceDialogBean dialogBean) {
        dismissDialog(tranceOrderChangePriceDialog);
        tranceOrderChangePriceDialog = new TranceOrderChangePriceDialogFactory().getTranceOrderChangePriceDialog(getActivity(), dialogBean, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_finish) {
                    dismissDialog(tranceOrderChangePriceDialog);
                } else if (v.getId() == R.id.dialog_cancel) {//取消，关闭dialog
                    dismissDialog(tranceOrderChangePriceDialog);
                }
            }
        });
        tranceOrderChangePriceDialog.show();
    }

    /**
     * Builds a bean from fixed values: assign pay 200, pay 190, service rate 10, and 30 orders
     * with amount 10.0 and assign pay 9.0 each, all with order id 1 and product names numbered 0
     * to 29 after a fixed prefix.
     */
    private TranceOrderChangePriceDialogBean getTranceOrderChangePriceDialogBean() {
        TranceOrderChangePriceDialogBean bean = new TranceOrderChangePriceDialogBean();
        bean.setAssignPay("200");
        bean.setPay("190");
        bean.setServiceRate(10);
        List<TranceOrderChangePriceDialogBean.OrderListBean> orderList = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            TranceOrderChangePriceDialogBean.OrderListBean orderListBean = new TranceOrderChangePriceDialogBean.OrderListBean();
            orderListBean.setAmount(10.0);
            orderListBean.setAssignPay(9.0);
            orderListBean.setOrderId(1L);
            orderListBean.setProductName("zhang" + i);
            orderListBean.setProductNum("1");
            orderList.add(orderListBean);
        }
        bean.setOrderList(orderList);
        return bean;
    }

}

/*
 * Personal authentication hub that shows the avatar and a banner chosen from the cached user's
 * newStatus. It opens a screen for each of four rows: real-name, base info, service category and
 * service area. The screen each row opens depends on that row's status string in
 * presenter.mWorkAuthStatus. Until that object and the row's status are present, taps on the row
 * are ignored. presenter.requestNet() runs on every onResume. The public lists and
 * presenter.baseAuthInfoResponse supply the extras passed to the next screen. A "refreshUserInfo"
 * bus event makes the presenter reload user info.
 */
package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.AreaBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ProductResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ProductThreeResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.StreetBean;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.widget.view.RoundImageView;
import com.garlatia.hbhforworkers.usermodule.UserCode;
import com.garlatia.hbhforworkers.usermodule.presenter.authentication.AuthCenterPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class AuthCenterActivity extends BaseActivity<AuthCenterActivity, AuthCenterPresenter> implements View.OnClickListener {

    /**
     * These are the third-level service categories, sent as "three_data_serve" to both
     * service-category screens.
     */
    public ArrayList<ProductThreeResponse> list = new ArrayList<>();
    /**
     * Sent as "server_show" to ServeCategoryShowActivity, but only when the category status is
     * "3".
     */
    public ArrayList<ProductResponse> seconList = new ArrayList<>();
    public ArrayList<StreetBean> streetList = new ArrayList<>();
    /**
     * Sent under UserCode.SERVE_AREA_SHOW to ServeAreaShowActivity, but only when the address
     * status is "3".
     */
    public ArrayList<AreaBean> areaList = new ArrayList<>();
    public TextView tvWarn;
    public TextView tvNameAuth;
    public TextView tvBaseInfo;
    public TextView tvServeCategory;
    public TextView tvServeArea;
    public ImageView ivNameAuth;
    public ImageView ivBaseInfo;
    public ImageView ivServeCategory;
    public ImageView ivServeArea;
    private RelativeLayout rlOpenNameAuth;
    private RelativeLayout rlOpenBaseInfo;
    private RelativeLayout rlOpenServeCategory;
    private RelativeLayout rl_open_serveArea;
    private ImageView mBtnBack;
    private TextView mTitleName;
    private RoundImageView rivHead;
    public String headUrl;
    public UserInfo userInfo;


    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        tvWarn = genericFindViewById(R.id.tv_warn_auth);
        tvNameAuth = genericFindViewById(R.id.tv_open_nameAuth);
        tvBaseInfo = genericFindViewById(R.id.tv_open_baseInfo);
        tvServeCategory = genericFindViewById(R.id.tv_open_serveCategory);
        tvServeArea = genericFindViewById(R.id.tv_open_serveArea);
        ivNameAuth = genericFindViewById(R.id.iv_nameAuth_status);
        ivBaseInfo = genericFindViewById(R.id.iv_baseInfo_status);
        ivServeCategory = genericFindViewById(R.id.iv_serveCategory_status);
        ivServeArea = genericFindViewById(R.id.iv_serveArea_status);
        rlOpenNameAuth = genericFindViewById(R.id.rl_open_nameAuth);
        rlOpenBaseInfo = genericFindViewById(R.id.rl_open_baseInfo);
        rlOpenServeCategory = genericFindViewById(R.id.rl_open_serveCategory);
        rl_open_serveArea = genericFindViewById(R.id.rl_open_serveArea);

        rivHead = genericFindViewById(R.id.riv_head);

        mBtnBack = genericFindViewById(R.id.btn_back);
        // The back button is made visible on this screen, and its click finishes the activity.
        mBtnBack.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        rlOpenNameAuth.setOnClickListener(this);
        rlOpenBaseInfo.setOnClickListener(this);
        rlOpenServeCategory.setOnClickListener(this);
        rl_open_serveArea.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Precondition: the global cache must already hold the user, or reading headUrl throws
        // NullPointerException.
        userInfo = GlobalCache.getInstance().getUserInfo();
        headUrl = userInfo.headUrl;
        mTitleName.setText("个人认证");
        initHeadImage();

        final String status = userInfo.newStatus;

        // Only newStatus "3" shows the completion message. Any other value, including null, shows
        // the reminder to finish authentication.
        if ("3".equals(status)) {
            tvWarn.setText("恭喜,您已完成个人认证!");
        } else {
            tvWarn.setText("个人认证将会影响您的接单，请尽快完认证！");
        }
    }

    public void initHeadImage() {
        // Example: "x/head.jpg@200w" finds "@" at index 10 and loads "x/head.jpg". A URL without
        // "@" gets -1 and is used whole. An empty or null URL skips trimming and is passed on
        // unchanged with the default head drawable.
        if (!CheckUtil.isEmpty(headUrl)) {
            //去掉"@"及其后的部分
            int end = headUrl.indexOf("@");
            String url = end >= 0 ? headUrl.substring(0, end) : headUrl;
            GlideUtil.displayImageHead(this, url, R.drawable.login_head_default, rivHead);
        } else {
            GlideUtil.displayImageHead(this, headUrl, R.drawable.login_head_default, rivHead);
        }
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_auth_center;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected AuthCenterPresenter createPresenter() {
        return new AuthCenterPresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        //刷新个人信息
        switch (eventCenter.getEventCode()) {
            case "refreshUserInfo":
                // Only "refreshUserInfo" is handled, and the tag string is passed to
                // presenter.getUserInfo as-is. Other codes are ignored.
                presenter.getUserInfo("sp/userinfoAuthCenterActivity");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // When isDoubleClick reports true for this view id, the tap returns before anything is
        // logged or opened.
        if (isDoubleClick(v.getId())) return;
        UmengUtil.onEvent(this, "AuthCenterActivity", v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.rl_open_nameAuth:
                // If the status object is not loaded, or this row's status is empty, the tap does
                // nothing.
                if (presenter.mWorkAuthStatus == null || CheckUtil.isEmpty(presenter.mWorkAuthStatus.autonymStatus))
                    return;
                // Each of the four known statuses opens IdCardAuthActivity and passes the status
                // under NAME_AUTH_STATUS. Unknown values are ignored.
                switch (presenter.mWorkAuthStatus.autonymStatus) {
                    case "1":
                    case "2":
                    case "4":
                    case "3":
                        startActivity(IdCardAuthActivity.class, UserCode.NAME_AUTH_STATUS, presenter.mWorkAuthStatus.autonymStatus);
                        break;

                    default:
                        break;
                }

                break;
            case R.id.rl_open_baseInfo:
                if (presenter.mWorkAuthStatus == null || CheckUtil.isEmpty(presenter.mWorkAuthStatus.baseInfoStatus))
                    return;
                // The bundle carries previously submitted base info only when the presenter has
                // it. Otherwise the target screen gets an empty bundle.
                Bundle bundle = new Bundle();
                if (presenter.baseAuthInfoResponse != null) {   //如果已经提交过基本信息一切都好说
                    bundle.putSerializable(UserCode.BASE_AUTH_INFO, presenter.baseAuthInfoResponse);
                }
                // Statuses "1", "2" and "4" open BaseWorkerInfoChangeActivity, and "3" opens
                // BaseWorkerInfoShowActivity. Both receive the same bundle.
                switch (presenter.mWorkAuthStatus.baseInfoStatus) {
                    case "1":
                    case "2":  //审核中都可以进去编辑
                    case "4":
                        startActivity(BaseWorkerInfoChangeActivity.class, bundle);
                        break;
                    case "3":
                        startActivity(BaseWorkerInfoShowActivity.class, bundle);
                        break;

                    default:
                        break;
                }
                break;
            case R.id.rl_open_serveCategory:
                if (presenter.mWorkAuthStatus == null || CheckUtil.isEmpty(presenter.mWorkAuthStatus.typeStatus))
                    return;
                switch (presenter.mWorkAuthStatus.typeStatus) {
                    case "1":
                    case "2":
                    case "4":
                        // For these statuses the category list is attached only when it has items.
                        // For "3", both lists are sent even when empty, along with canModifyType.
                        Intent intent = new Intent(getApplicationContext(), ServeCategoryActivity.class);
                        if (list != null && list.size() > 0) {
                            intent.putParcelableArrayListExtra("three_data_serve", list);
                        }
                        startActivity(intent);
                        break;

                    case "3":
                        Intent intent2 = new Intent(getApplicationContext(), ServeCategoryShowActivity.class);
                        intent2.putParcelableArrayListExtra("server_show", seconList);
                        intent2.putParcelableArrayListExtra("three_data_serve", list);
                        intent2.putExtra("canModifyType", presenter.mWorkAuthStatus.canModifyType);   //保存标志位
                        startActivity(intent2);
                        break;

                    default:
                        break;
                }

                break;
            // The order of checks matters here. The base-info check runs before addrStatus is
            // read. So a worker whose base info has neither addrTag nor addr reaches
            // ServeAreaShowActivity with BASE_INFO_FINISH false, even while addrStatus is still
            // empty.
            case R.id.rl_open_serveArea:
                //服务地址分为基础信息中的addrTag及addr，如果为空为刚注册且该页面管理此块内容，因而必须满足一个条件
                if (presenter.mWorkAuthStatus != null && !CheckUtil.isEmpty(presenter.mWorkAuthStatus.baseInfoStatus)) {
                    Bundle bundle2 = new Bundle();
                    if (presenter.baseAuthInfoResponse != null) {   //如果已经提交过基本信息一切都好说
                        bundle2.putSerializable(UserCode.BASE_AUTH_INFO, presenter.baseAuthInfoResponse);
                    }

                    //如果因基础信息未完善而进不来 那么addrtag，不为null而addr为null，必须要让进入ServeAreaShowActivity中
                    if (presenter.baseAuthInfoResponse != null && CheckUtil.isEmpty(presenter.baseAuthInfoResponse.addrTag) && CheckUtil.isEmpty(presenter.baseAuthInfoResponse.addr)) {
                        // Example: with baseInfoStatus "1", addrTag "" and addr null, this branch
                        // runs. If addrTag is set, the code falls through to the addrStatus
                        // switch. This bundle also carries the base info when it is loaded.
                        bundle2.putBoolean(UserCode.BASE_INFO_FINISH, false);
                        startActivity(ServeAreaShowActivity.class, bundle2);
                        return;
                    }
                }

                // Reached when the base-info status is empty, when base info is not loaded, or
                // when it has an address part.
                if (presenter.mWorkAuthStatus == null || CheckUtil.isEmpty(presenter.mWorkAuthStatus.addrStatus))
                    return;

                switch (presenter.mWorkAuthStatus.addrStatus) {
                    case "1":
                        //个人认证两状态完成则添加修改地址功能，审核不通过需要重新跳到ServeAreaActivity修改
                    case "2":
                    case "4":
                        // ServeAreaActivity opens with no extras for "1", "2" and "4".
                        startActivity(ServeAreaActivity.class);
                        break;

                    case "3":
                        // Status "3" builds a fresh bundle with BASE_INFO_FINISH true,
                        // canModifyAddr and areaList. It does not include the base info that the
                        // earlier branch sends.
                        Bundle bundle1 = new Bundle();
                        bundle1.putBoolean(UserCode.BASE_INFO_FINISH, true);
                        bundle1.putBoolean("canModifyAddr", presenter.mWorkAuthStatus.canModifyAddr);
                        bundle1.putSerializable(UserCode.SERVE_AREA_SHOW, areaList);
                        startActivity(ServeAreaShowActivity.class, bundle1);
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs each time the screen comes back to the foreground, including after returning
        // from any of the detail screens opened in onClick.
        presenter.requestNet();
    }
}

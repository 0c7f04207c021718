/*
 * Shows the worker's electronic work card. initData reads the cached UserInfo and an "auth" int
 * extra, showing the card layout with name, worker number and head image only when auth is 3 and
 * the no-card layout otherwise. The head image comes from GlobalCache and is reloaded on every
 * onResume as well, so changes to the cached URL show up when the screen returns. No click
 * handlers are attached, and EventBus events are received but ignored.
 */
package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.widget.view.RoundImageView;
import com.garlatia.hbhforworkers.usermodule.presenter.authentication.ElectronicWorkCardPresenter;

import org.greenrobot.eventbus.Subscribe;

public class ElectronicWorkCardActivity extends BaseActivity<ElectronicWorkCardActivity, ElectronicWorkCardPresenter> {
    public RoundImageView rivHead;
    public TextView tvTitle;
    public TextView tvWorkerNo;
    public TextView tvName;
    public ImageView iv_more;
    public RelativeLayout rlHasDzgp;
    public RelativeLayout rlNoDzgp;
    private UserInfo userInfo;
    /**
     * Defaults to -1 when the Intent has no "auth" extra, which selects the no-card layout.
     */
    public int auth;

    @Override
    protected void initView() {
        View backview = genericFindViewById(R.id.btn_back);
        backview.setVisibility(View.VISIBLE);
        rlHasDzgp = genericFindViewById(R.id.rl_has_dzgp);
        rlNoDzgp = genericFindViewById(R.id.rl_no_dzgp);
        rivHead = genericFindViewById(R.id.riv_head);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        tvName = genericFindViewById(R.id.tv_name);
        tvWorkerNo = genericFindViewById(R.id.tv_worker_no);
        iv_more = genericFindViewById(R.id.iv_more);
    }

    @Override
    protected void initData() {
        userInfo = GlobalCache.getInstance().getUserInfo();
        auth = getIntent().getIntExtra("auth", -1);
        tvTitle.setText("电子工牌");
        // Only auth status 3 shows the work card
        if (auth == 3) {
            iv_more.setVisibility(View.VISIBLE);
            rlHasDzgp.setVisibility(View.VISIBLE);
            rlNoDzgp.setVisibility(View.GONE);
            // userInfo is read only in this branch, so other auth values never touch its fields.
            tvName.setText(userInfo.name);
            tvWorkerNo.setText("工号：" + userInfo.workerNo);
            initHeadImage();
        } else {
            rlHasDzgp.setVisibility(View.GONE);
            rlNoDzgp.setVisibility(View.VISIBLE);
        }
    }

    public void initHeadImage() {
        // Anything from the first "@" onward is cut off: "a/b.jpg@100w" becomes "a/b.jpg". A null
        // or empty URL loads nothing and leaves rivHead as it was.
        String headurl = GlobalCache.getInstance().getCardImgHeadUrl();
        if (!CheckUtil.isEmpty(headurl)) {
            if (headurl.contains("@")) {
                headurl = headurl.substring(0, headurl.indexOf("@"));
            }
            // head_default serves as the placeholder image for the load.
            GlideUtil.displayImageHead(this, headurl, R.drawable.head_default, rivHead);
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_electronic_work_card;
    }

    @Override
    protected ElectronicWorkCardPresenter createPresenter() {
        return new ElectronicWorkCardPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume regardless of auth, so the image is loaded even while the card
        // layout is hidden.
        initHeadImage();
    }
}

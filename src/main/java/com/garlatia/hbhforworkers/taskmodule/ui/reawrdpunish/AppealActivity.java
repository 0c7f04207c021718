/*
 * Shows the appeal form for one reward/punishment record and reacts to string-coded EventBus
 * events from its presenter and to image-picker results. initView binds the title, reason list,
 * emoji-filtered remark box, four image slots with delete icons, and the commit button. initData
 * reads the record id from the launching intent. Success, error and progress events are handled on
 * the main thread. Camera and gallery results are passed to the presenter through
 * onActivityResult.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.EmojiFilter2;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.presenter.rewardpunish.AppealPresenter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("unused")
public class AppealActivity extends BaseActivity<AppealActivity, AppealPresenter> {

    public static final String VIEW_TAG = "AppealActivity";
    /**
     * Each event code is VIEW_TAG plus a suffix, for example "AppealActivityShowProgress". Whoever
     * posts these events must use these exact strings, or the switch in onEventMainThread will
     * never match them.
     */
    public static final String AppealShowProgress = VIEW_TAG + "ShowProgress";
    public static final String AppealDismissProgress = VIEW_TAG + "DismissProgress";

    public TextView tvTitle;
    public RecyclerView rvReason;
    public EditText etRemark;
    public RelativeLayout rlNote;
    /**
     * These four image views, each paired with a delete view, are only looked up in initView.
     * Nothing in this class sets their images or click handling.
     */
    public ImageView ivImg1;//添加图片
    public ImageView ivDelete1;
    public ImageView ivImg2;
    public ImageView ivDelete2;
    public ImageView ivImg3;
    public ImageView ivDelete3;
    public ImageView ivImg4;
    public ImageView ivDelete4;
    public Button btnCommit;


    /**
     * Holds the list from the most recent gallery result's "imageList" extra. Each result replaces
     * the whole list, and it is null if that extra was absent.
     */
    public List<String> imgList;
    public String rewardPunishId;// 奖惩详情id

    @Override
    protected int setLayout() {
        return R.layout.activity_appeal;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        rvReason = (RecyclerView) genericFindViewById(R.id.recyclerView_reason);
        etRemark = (EditText) genericFindViewById(R.id.et_note_content);
        // setFilters replaces the EditText's whole filter array, so any filters set in the layout,
        // such as a length limit, are dropped and only the emoji filter applies.
        etRemark.setFilters(new InputFilter[]{new EmojiFilter2()}); //创建一个emoji过滤器
        rlNote = (RelativeLayout) genericFindViewById(R.id.rl_note);

        ivImg1 = (ImageView) genericFindViewById(R.id.iv_img1);
        ivDelete1 = (ImageView) genericFindViewById(R.id.iv_delete1);
        ivImg2 = (ImageView) genericFindViewById(R.id.iv_img2);
        ivDelete2 = (ImageView) genericFindViewById(R.id.iv_delete2);
        ivImg3 = (ImageView) genericFindViewById(R.id.iv_img3);
        ivDelete3 = (ImageView) genericFindViewById(R.id.iv_delete3);
        ivImg4 = (ImageView) genericFindViewById(R.id.iv_img4);
        ivDelete4 = (ImageView) genericFindViewById(R.id.iv_delete4);
        btnCommit = (Button) genericFindViewById(R.id.btn_commit);

    }

    @Override
    protected void initData() {
        tvTitle.setText("申述");
        // Reads the same "rewardPunishDetailId" key that RewardPunishDetailActivity puts in its
        // bundle. If the extra is missing or empty, the user sees a toast and the id becomes "0",
        // so later code always gets a non-null string.
        rewardPunishId = getIntent().getStringExtra("rewardPunishDetailId");
        if (CheckUtil.isEmpty(rewardPunishId)) {
            showToast("获取奖惩id失败");
            rewardPunishId = "0";
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected AppealPresenter createPresenter() {
        return new AppealPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case "ErrorAppealActivity":// 显示错误
                String msg = (String) event.getData();
                showToast(msg);
                break;
            case AppealShowProgress:
                showProgressViewDialog();
                break;
            case AppealDismissProgress:
                dismissProgressViewDialog();
                break;
            // On a successful submit, the code posts "actionRefreshRewardPunishDetailActivity"
            // before finishing. RewardPunishDetailActivity handles that event by calling its
            // presenter's onRefresh, so the detail page reloads when it shows again.
            case "wkm/appealAppealActivity":
                showToast("提交成功");
                postEvent("actionRefreshRewardPunishDetailActivity");
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 如果是返回键,直接返回到原来的页面
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // The camera branch reads nothing from data and leaves the presenter to pick up the
            // captured image itself. The gallery branch below depends on the "imageList" extra.
            case TaskCode.CAMERA_REQUEST_CODE:
                presenter.updateCameraImg();
                break;
            case TaskCode.IMAGE_REQUEST_CODE:
                imgList = data.getStringArrayListExtra("imageList");
                presenter.updateImgList(imgList);//更新UI
                break;

        }
    }

}

/*
 * Shows one work order fetched by the appId of the list item passed in, lets the worker mark it
 * finished, and lets them post a reply with text and local images taken from the album or the
 * camera. AfterViews sets up the reply list and pull-to-refresh, then calls getWorkDetail, whose
 * callback stores workDetail and runs initData to fill every view, reset the reply form and
 * rebuild both image rows. workDetail stays null until the first successful load, and the finish
 * and commit handlers return early until then. ImgPathList holds the reply images not yet sent.
 * Each initData replaces it with an empty list, so a reload drops them. A reply goes through
 * commitClick, then a delayed workReply, then either commitSuccess, which closes the screen, or
 * commitComplete with the button enabled again.
 */
package com.garlatia.hbhforworkers.activity.work;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.activity.img.ImageActivity;
import com.garlatia.hbhforworkers.widget.imagepicker.ImagePickerActivity;
import com.garlatia.hbhforworkers.adapter.work.ReplyAdapter;
import com.garlatia.hbhforworkers.basemodule.bean.workmodule.Reply;
import com.garlatia.hbhforworkers.basemodule.bean.workmodule.WorkDetail;
import com.garlatia.hbhforworkers.entity.work.WorkInList;
import com.garlatia.hbhforworkers.imageloader.HBHImageLoader;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.work.ReplyWorkRequest;
import com.garlatia.hbhforworkers.request.work.SolveWorkRequest;
import com.garlatia.hbhforworkers.request.work.WorkDetailRequest;
import com.garlatia.hbhforworkers.utils.common.DialogFactory;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.utils.common.UrlUtils;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;
import com.garlatia.hbhforworkers.mainmodule.widget.ProductList;
import com.garlatia.hbhforworkers.basemodule.widget.view.RoundImageView;
import com.garlatia.hbhforworkers.workmodule.widget.WorkStepBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * ============================================
 * 工单详情
 *
 * ============================================
 */
@EActivity(R.layout.activity_work_detail)
public class WorkDetailActivity extends BaseActivity {

    /**
     * Passed in by the starting intent. Its appId keys every detail request, and its status picks
     * the step bar position in initData. solveWork sets that status to 5 locally after a
     * successful finish.
     */
    @Extra("workInList")
    WorkInList workInList;

    @ViewById(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById(R.id.pull_refresh_scrollview)
    ScrollView scroll;

    @ViewById(R.id.workDetail_riv_head)
    RoundImageView headView;
    @ViewById(R.id.work_tv_workerName)
    TextView workerName;
    @ViewById(R.id.work_tv_workDate)
    TextView workDate;
    @ViewById(R.id.work_tv_workNo)
    TextView workNo;
    @ViewById(R.id.workDetail_tv_workTitle)
    TextView workTitle;
    @ViewById(R.id.workDetail_tv_workContent)
    TextView workContent;
    @ViewById(R.id.workDetail_tv_relaNo)
    TextView relaNo;
    @ViewById(R.id.workDetail_wsb_workStepBar)
    WorkStepBar workStepBar;
    @ViewById(R.id.workDetail_btn_addContent)
    Button addContent;
    @ViewById(R.id.workDetail_ll_relaImg)
    LinearLayout llRelaImg;
    @ViewById(R.id.workDetail_ll_newImg)
    LinearLayout llNewImg;
    @ViewById(R.id.workDetail_lv_appList)
    ProductList appList;
    @ViewById(R.id.workDetail_ll_btns)
    LinearLayout llBtns;

    @ViewById(R.id.workDetail_v_space1)
    View space1;
    @ViewById(R.id.workDetail_v_space2)
    View space2;
    @ViewById(R.id.workDetail_ll_addContent)
    LinearLayout llAddContent;
    @ViewById(R.id.workDetail_et_content)
    EditText etContent;
    @ViewById(R.id.workDetail_btn_commit)
    Button btnCommit;

    @ViewById(R.id.workDetail_imgAdd)
    ImageView addView;
    /**
     * Built on the first tap of the add-image view and reused after that.
     */
    Dialog mPhotoDialog;
    /**
     * Target file for the camera intent, set just before launching the camera. cameraRequest reads
     * it when the result is OK, adds it to the reply images, then clears it.
     */
    String currentImgPath;

    ReplyAdapter adapter;
    /**
     * Paths of the images picked for the next reply. The list is replaced with an empty one on
     * every successful load.
     */
    ArrayList<String> ImgPathList;// 添加图片文件地址


    /**
     * Null until the first successful detail response. On a failed reload it keeps the previous
     * value, so the screen keeps showing the older data.
     */
    WorkDetail workDetail;
    List<Reply> replyList;

    ProgressDialog progDialog;

    /**
     * These three lists run in parallel for the work order images: index i in each refers to the
     * same image. They hold the file for the name with "hp" appended, the file for the plain name,
     * and the raw name. They go to ImageActivity under the keys urls, localPath and httpUrls.
     */
    List<String> filePath;// 点击图片放大地址
    List<String> localPath; // 点击图片放大本地地址
    List<String> httpInstallImageUrls;// 点击图片放大原文件请求地址


    /**
     * The same parallel triple for reply images, refilled from the tapped reply's own image list
     * each time an image is tapped.
     */
    List<String> replyFilePath;// 回复内容点击图片放大用
    List<String> replyLocalPath;
    List<String> replyHttpInstallImageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * AndroidAnnotations calls this with the injected top bar view, so the title is set without a
     * separate field.
     */
    @ViewById(R.id.top_bar_title)
    void setTitleName(TextView mTitleName) {
        mTitleName.setText("工单详情");
    }

    @ViewById(R.id.top_bar_back)
    void setBtnBank(Button mBtnBack) {
        mBtnBack.setVisibility(View.VISIBLE);
    }

    @Click(R.id.workDetail_btn_finish)
    void btnFinishClick() {
        if (workDetail == null) return;
        solveWork();

    }

    @Click(R.id.workDetail_btn_addContent)
    void addContentClick(Button addContent) {
        addContent.setVisibility(View.GONE);
        space1.setVisibility(View.VISIBLE);
        space2.setVisibility(View.VISIBLE);
        llAddContent.setVisibility(View.VISIBLE);
    }

    @Click(R.id.workDetail_imgAdd)
    void addImgClick() {
        showSetImgDialog();
    }

    @Click(R.id.workDetail_btn_commit)
    void commitClick() {
        if (workDetail == null) return;
        btnCommit.setBackgroundResource(R.drawable.btn_gray);
        btnCommit.setClickable(false);
        // Trimmed text is checked, so a reply made only of spaces counts as empty. The same
        // trimmed text is what gets sent.
        if (JsonUtil.isEmpty(etContent.getText().toString().trim())) {
            toastIfActive("请输入回复内容");
            btnCommit.setBackgroundResource(R.drawable.btn_orange);
            btnCommit.setClickable(true);
        } else {
            showProgressView();
            workReply(etContent.getText().toString().trim(), ImgPathList);
        }
    }


    @AfterViews
    void AfterViews() {
        showProgDialog();
        replyList = new ArrayList<>();

        replyFilePath = new ArrayList<>();
        replyHttpInstallImageUrls = new ArrayList<>();
        replyLocalPath = new ArrayList<>();

        adapter = new ReplyAdapter(getApplicationContext(), replyList);
        adapter.setOnClickImageListener(new ReplyAdapter.OnClickImageListener() {
            @Override
            public void clickImage(List<String> imageList, int position) {

                replyFilePath.clear();
                replyHttpInstallImageUrls.clear();
                replyLocalPath.clear();

                if (imageList != null && imageList.size() > 0) {
                    for (int i = 0; i < imageList.size(); i++) {
                        replyFilePath.add(UrlUtils.getRelaWorkImgFile(imageList.get(i) + "hp"));
                        replyLocalPath.add(UrlUtils.getRelaWorkImgFile(imageList.get(i)));
                        replyHttpInstallImageUrls.add(imageList.get(i));
                    }
                    Bundle mBundle = new Bundle();
                    // These casts hold because AfterViews creates all three lists as ArrayList.
                    mBundle.putStringArrayList("urls", (ArrayList<String>) replyFilePath);
                    mBundle.putStringArrayList("localPath", (ArrayList<String>) replyLocalPath);
                    mBundle.putStringArrayList("httpUrls", (ArrayList<String>) replyHttpInstallImageUrls);
                    mBundle.putInt("type", 0);
                    mBundle.putInt("position", position);
                    startActivity(ImageActivity.class, mBundle);
                }
            }
        });
        appList.setAdapter(adapter);

        filePath = new ArrayList<>();
        localPath = new ArrayList<>();
        httpInstallImageUrls = new ArrayList<>();

        // This reassigns the view already injected by @ViewById with the same id before setting up
        // its colors, size and offset.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1,
                R.color.swipe_color_2, R.color.swipe_color_3,
                R.color.swipe_color_4);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressBackgroundColor(R.color.white);// 设置进度条背景颜色
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);// 设置进度条离头部的距离
        // Pulling down reloads the same work order. The spinner is stopped in the result callback
        // whether the load succeeded or not.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getWorkDetail();
            }
        });
        getWorkDetail();
    }

    /**
     * 获取工单详情
     */
    public void getWorkDetail() {

        // The listener is set on the shared request instance before each request, so the next
        // result is delivered to this callback. Both outcomes close the loading dialog and stop
        // the refresh spinner.
        WorkDetailRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {

                if (flag == Constants.FLAG_SUCCESS) {

                    workDetail = resultbean.getWorkDetail();
                    initData();
                } else {
                    toastIfActive(msg);
                }
                dismissProgDialog();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        WorkDetailRequest.getInstance().workDetailRequest(getApplicationContext(), workInList.getAppId());
    }

    private void showProgDialog() {
        if (progDialog == null) {
            progDialog = new ProgressDialog(this);
        }
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在加载");
        progDialog.show();
    }

    private void dismissProgDialog() {
        if (progDialog != null && progDialog.isShowing()) {
            progDialog.dismiss();
        }
    }

    @UiThread
    public void initData() {
        // Statuses 1 to 3 map to steps 1 to 3. Statuses 4 and 5 both show step 4 and hide the
        // action buttons. Any other value leaves the bar as it was. No code here shows the buttons
        // again once they are hidden.
        switch (workInList.getStatus()) {
            case 1:
                workStepBar.setWorkStep(1);
                break;
            case 2:
                workStepBar.setWorkStep(2);
                break;
            case 3:
                workStepBar.setWorkStep(3);
                break;
            case 4:
            case 5: //已完结
                workStepBar.setWorkStep(4);
                llBtns.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        scroll.fullScroll(ScrollView.FOCUS_UP);//scrollView 滚动至顶部
        // The header shows the logged-in user held by the base activity, not data from the work
        // order.
        HBHImageLoader.getInstance().displayHeadImg(mUser.getHeadUrl(), headView);
        workerName.setText(mUser.getWorkerName());
        workDate.setText(workDetail.getDateCreate());
        workNo.setText("工单号：" + workDetail.getAppNo());
        workTitle.setText(workDetail.getTitle());
        workContent.setText(workDetail.getContent());
        relaNo.setText(Tools.getDialogSpanString("关联订单号：",
                workDetail.getRelaNo(), "", getResources().getColor(R.color.orange)));
        // Everything from here down resets the reply form to its closed, empty state and rebuilds
        // both image rows from the new data.
        adapter.notifyData(workDetail.getReplyList());
        addContent.setVisibility(View.VISIBLE);
        space1.setVisibility(View.GONE);
        space2.setVisibility(View.GONE);
        llAddContent.setVisibility(View.GONE);
        ImgPathList = new ArrayList<>();
        relaImgImgContainer();
        updateImgContainer();
        etContent.setText("");
    }

    /**
     * 动态加入工单图片
     */
    void relaImgImgContainer() {
        // Clearing first keeps the three lists matched to the current image list after a reload,
        // instead of adding to the previous load's entries.
        filePath.clear();
        localPath.clear();
        httpInstallImageUrls.clear();

        if (workDetail.getImgList() != null) {
            // The loop runs over the child views already in llRelaImg, so images beyond the number
            // of children are not shown, and children beyond the image count are hidden. Example:
            // with 3 children and 2 images, children 0 and 1 show images and child 2 is hidden. If
            // the image list is null, the children keep their previous visibility.
            for (int i = 0; i < llRelaImg.getChildCount(); i++) {
                View view = llRelaImg.getChildAt(i);
                if (i < workDetail.getImgList().size()) {
                    view.setVisibility(View.VISIBLE);
                    ImageHolder holder;
                    // The holder is cached in the view tag on first use, so later loads reuse the
                    // looked-up child views.
                    if (view.getTag() == null) {
                        holder = ImageHolder.findAndCacheViews(view);
                    } else {
                        holder = (ImageHolder) view.getTag();
                    }
                    HBHImageLoader.getInstance().displayRelaWorkImg(workDetail.getImgList().get(i), holder.image);
                    filePath.add(UrlUtils.getRelaWorkImgFile(workDetail.getImgList().get(i) + "hp"));
                    localPath.add(UrlUtils.getRelaWorkImgFile(workDetail.getImgList().get(i)));
                    httpInstallImageUrls.add(workDetail.getImgList().get(i));
                    // The index is captured for the click, while the lists are the shared fields,
                    // so the viewer receives every image and opens at the tapped one.
                    final int finalI = i;
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle mBundle = new Bundle();
                            mBundle.putStringArrayList("urls", (ArrayList<String>) filePath);
                            mBundle.putStringArrayList("localPath", (ArrayList<String>) localPath);
                            mBundle.putStringArrayList("httpUrls", (ArrayList<String>) httpInstallImageUrls);
                            mBundle.putInt("type", 0);
                            mBundle.putInt("position", finalI);
                            startActivity(ImageActivity.class, mBundle);
                        }
                    });
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 动态加入回复内容图片
     */
    void updateImgContainer() {
        if (ImgPathList != null) {
            // This indexes IMAGE_MAX slots of llNewImg, so that layout needs at least IMAGE_MAX
            // children for getChildAt to return a view.
            for (int i = 0; i < IMAGE_MAX; i++) {
                View view = llNewImg.getChildAt(i);
                if (i < ImgPathList.size()) {
                    view.setVisibility(View.VISIBLE);
                    ImageHolder holder;
                    if (view.getTag() == null) {
                        holder = ImageHolder.findAndCacheViews(view);
                    } else {
                        holder = (ImageHolder) view.getTag();
                    }
                    holder.delete.setVisibility(View.VISIBLE);
                    // Each delete button carries its slot index in its tag. Deleting removes that
                    // entry and rebuilds the row, which renumbers the tags. Example: with 3
                    // images, deleting index 1 leaves 2, slots 0 and 1 get tags 0 and 1, and slot
                    // 2 is hidden.
                    holder.delete.setTag(i);
                    HBHImageLoader.getInstance().displayUploadImg(ImgPathList.get(i), holder.image);
                    // The image click handler gets the live list, with type 0 and this slot's
                    // index.
                    holder.image.setOnClickListener(new imageOnclickListener(ImgPathList, 0, i));
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (Integer) v.getTag();
                            ImgPathList.remove(index);
                            updateImgContainer();
                        }
                    });
                } else {
                    view.setVisibility(View.GONE);
                }
            }
            // The add view is hidden once the pending images fill every slot, so no more can be
            // picked.
            if (ImgPathList.size() < IMAGE_MAX) {
                addView.setVisibility(View.VISIBLE);
            } else {
                addView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示选择图片弹框
     */
    void showSetImgDialog() {

        // The dialog is created once. Its listener reads ImgPathList at tap time, so the remaining
        // count is current each time it opens.
        if (mPhotoDialog == null) {
            mPhotoDialog = DialogFactory.getSetPictureDialog(this,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.dialog_bg:
                                    dismissDialog(mPhotoDialog);
                                    break;
                                case R.id.dialog_album:
                                    Intent intentFromGallery = new Intent(
                                            WorkDetailActivity.this, ImagePickerActivity.class);
                                    // The picker is asked only for the free slots: IMAGE_MAX minus
                                    // the images already pending, or all slots when the list is
                                    // null.
                                    intentFromGallery.putExtra("imgCount", IMAGE_MAX
                                                    - (ImgPathList == null ? 0 : ImgPathList.size())
                                    );
                                    //标识启动哪里的图片选择
                                    intentFromGallery.putExtra("typeActivity", 331);

                                    startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                                    dismissDialog(mPhotoDialog);
                                    break;
                                case R.id.dialog_camera:
                                    // A new target path is made for each capture. When no storage
                                    // card is reported, no output file is passed to the camera,
                                    // yet that path is still added to the list on a RESULT_OK.
                                    currentImgPath = UrlUtils.getOrderImgFile();
                                    Intent intentFromCapture = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE, null);
                                    // 判断存储卡是否可以用，可用进行存储
                                    if (Tools.hasSdcard()) {
                                        intentFromCapture.putExtra(
                                                MediaStore.EXTRA_OUTPUT,
                                                Uri.fromFile(new File(currentImgPath)));
                                    }
                                    startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                                    dismissDialog(mPhotoDialog);
                                    break;
                                case R.id.dialog_cancel:
                                    dismissDialog(mPhotoDialog);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        }
        mPhotoDialog.show();
    }

    @OnActivityResult(CAMERA_REQUEST_CODE)
    void cameraRequest(int resultCode, Intent data) {
        // The path is added only when the camera reports success. A cancelled capture leaves the
        // list unchanged.
        if (resultCode == RESULT_OK) {
            if (ImgPathList == null)
                ImgPathList = new ArrayList<>();
            ImgPathList.add(currentImgPath);
            updateImgContainer();
            currentImgPath = null;
        }
    }

    @OnActivityResult(IMAGE_REQUEST_CODE)
    void imageRequest(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The picker returns its selection under "imageList", and it is appended to the images
            // already pending, not used in place of them.
            ArrayList<String> imgList = data
                    .getStringArrayListExtra("imageList");
            if (ImgPathList == null)
                ImgPathList = new ArrayList<>();
            ImgPathList.addAll(imgList);
            updateImgContainer();
        }
    }

    /**
     * 回复工单
     */
    @UiThread(delay = 500)
    void workReply(String replyContent, List<String> uploadImgList) {
        if (!NetworkUtil.isNetworkAvaliable(getApplication())) {
            // 检查网络状态
            commitComplete("当前网络不可用");
            btnCommit.setBackgroundResource(R.drawable.btn_orange);
            btnCommit.setClickable(true);
        } else {
            // The listener on the shared reply request is replaced before sending, so the result
            // reaches this screen. On success the button stays disabled, because the activity is
            // about to close.
            ReplyWorkRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
                @Override
                public void result(int flag, String msg, ResultBean resultbean) {
                    if (flag == Constants.FLAG_SUCCESS) {
                        toastIfActive("提交成功");
                        dismissProgressView();
                        commitSuccess(msg);
                    } else {
                        commitComplete(msg);
                        btnCommit.setBackgroundResource(R.drawable.btn_orange);
                        btnCommit.setClickable(true);
                    }
                }
            });
            // Sends the work order id with the trimmed text and the local image paths collected in
            // ImgPathList.
            ReplyWorkRequest.getInstance().replyWorkRequest(getApplicationContext(),
                    workDetail.getAppId(), replyContent, uploadImgList);
        }
    }

    @UiThread(delay = 500)
    void commitSuccess(String msg) {
        finish();
    }

    @UiThread
    void commitComplete(String msg) {
        toastIfActive(msg);
        dismissProgressView();
    }

    /**
     * 完结工单
     */
    void solveWork() {
        showProgressView();
        SolveWorkRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS) {
                    workInList.setStatus(5);
                    getWorkDetail();
                } else {
                    toastIfActive((msg));
                }
                dismissProgressView();
            }
        });
        SolveWorkRequest.getInstance().solveWorkRequest(getApplicationContext(), workDetail.getAppId());
    }
}

/*
 * Runs a screen where a worker submits a price adjustment with a written explanation and up to
 * four proof photos. The initialize method wires the activity's views, a horizontal image list and
 * click listeners. Photos from the camera or album go into imgPathList, which is re-rendered as
 * thumbnails followed by "add" slots. On commit the text and photo count are checked, the paths go
 * to the model's OSS request, and only a result with parameters triggers the adjustment request,
 * whose success broadcasts refresh events and closes the screen.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.model.action.SubmitPriceChangeModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgAddModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgPathModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist.ImgAddProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist.ImgPathProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.SubmitPriceChangeActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.imagepicker.PhotoUtil;
import com.garlatia.hbhforworkers.widget.imageview.ImagePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the model's callback and as the click handler for both the image list items and the
 * activity's buttons.
 */
public class SubmitPriceChangePresenter extends Presenter<SubmitPriceChangeActivity, SubmitPriceChangeModel> implements ModelCallBack, OnClickByViewIdListener, View.OnClickListener {
    //------------------图片-----------------
    private RecyclerAdapter imgAdapter;

    /**
     * Holds the single sample picture shown by the "view upload standard" link.
     */
    public List<ImgBean> exampleList;
    /**
     * Local image paths the user picked; the list rendering, the preview and the OSS request all
     * read from it.
     */
    public List<String> imgPathList;
    /**
     * Scratch list rebuilt from imgPathList on every preview tap.
     */
    public List<ImgBean> imgBeanList;
    /**
     * Created on first use, then reused for later picks.
     */
    private Dialog mPhotoDialog;
    private LinearLayoutManager layoutManager;

    //----------------------初始化------------------------
    @Override
    public void initialize() {
        // The callback must be set before any model call, or results would have nowhere to go.
        model.setModelCallBack(this);
        // initViews creates the lists and the adapter that the later steps use, so it has to run
        // first.
        initViews();
        registerModel();
        initEvent();
        initData();
    }

    @Override
    public void success(String tag, Object data) {
        // A result can arrive after the activity is gone, and then it is dropped.
        if (getView() == null) return;
        // Progress is dismissed for every tag; the OSS branch shows it again for its follow-up
        // request.
        postEvent("SubmitPriceChangeActivityDismissProgress");
        switch (tag) {
            case "SubmitPriceChangeActivityRequestOSS":
                ALi requestParams = GsonUtils.fromJson((String) data, ALi.class);
                // Without upload parameters there is nothing to attach, so the submit stops here.
                if (requestParams.params == null || requestParams.params.size() == 0) {
                    ToastUtils.showShort("图片获取异常，请重新提交");
                    return;
                }
                String explain = StringUtils.getStringWithWord(getView().etNoteContent.getText().toString().trim(), "");
                postEvent("SubmitPriceChangeActivityShowProgress");
                // The path string, trailing space included, also serves as the tag matched by the
                // next case, so the two must stay identical.
                model.submitPriceChange("/odm/submitPriceAdjustment ", getView().itemModel.getOrderId(), explain, getView().itemModel.getFeeTypeId(), requestParams.params);
                break;
            case "/odm/submitPriceAdjustment ":
                postEvent("actionRefreshTaskToDoActivity");
                // 发送价格变更已执行，需要刷新价格变更记录页面
                postEvent("priceChangeRecordRefresh");
                postEvent("actionRefreshTaskDetailActivityOnly");
                postEvent("dismissProgressViewDialog");
                getView().finish();
                break;

        }
    }

    @Override
    public void fail(String msg) {
        // Local validation in onClick also goes through here, so those messages are toasted and
        // posted as "Error" too.
        postEvent("SubmitPriceChangeActivityDismissProgress");
        ToastUtils.showShort(msg);
        postEvent("Error", msg);
    }


    //---------------------图片处理--------------------

    @Override
    public void clickByViewId(View view, Object itemData, int position) {
        // Repeated taps on the same view are ignored.
        if (isDoubleClick(view.getId())) return;
        UmengUtil.onEvent(getView(), "SubmitPriceChangeActivity", view);
        switch (view.getId()) {
            case R.id.iv_delete:
                // Path items are added before the add slots, so the adapter position equals the
                // index in imgPathList.
                imgPathList.remove(position);
                updateImgList();
                break;
            case R.id.iv_img_add:
                showPickImgDialog();
                break;
            case R.id.iv_img:
                // The preview list is rebuilt from the current paths so that its index lines up
                // with the tapped position.
                imgBeanList.clear();
                for (int i = 0; i < imgPathList.size(); i++) {
                    ImgBean imgBean = new ImgBean();
                    imgBean.setLongPath(imgPathList.get(i));
                    imgBeanList.add(imgBean);
                }
                if (imgBeanList != null && imgBeanList.size() > 0) {
                    ImagePopup.getInstance().showImagePopupWindow(getView(), getView().tvTitle, (ImageView) view, imgBeanList, position);
                }
                break;
        }
    }

    @Override
    protected SubmitPriceChangeModel createModel() {
        return new SubmitPriceChangeModel();
    }

    @Override
    public void onClick(View view) {
        if (isDoubleClick(view.getId())) return;
        UmengUtil.onEvent(getView(), "SubmitPriceChangeActivity", view);
        switch (view.getId()) {
            case R.id.btn_commit:
                if (getView().itemModel == null) return;
                String explain = StringUtils.getStringWithWord(getView().etNoteContent.getText().toString().trim(), "");
                // For example, "abcde" (5 characters after trimming) is rejected, while "abcdef"
                // passes.
                if (explain.length() < 6) {
                    fail("请填写不少于6字的问题说明");
                } else if (imgPathList != null && imgPathList.size() > 0) {
                    requestOSS(getView().oss, "SubmitPriceChangeActivityRequestOSS");
                } else {
                    fail("请上传证明图片");
                }
                break;
            case R.id.iv_delete_warn_submit_price_change:
                //隐藏提醒
                getView().rlWarnSubmitPriceChange.setVisibility(View.GONE);
                break;
            case R.id.tv_look_upload_picture_standard:
                //查看上传标准
                ImagePopup.getInstance().showImagePopupWindow(getView(), getView().tvTitle, new ImageView(getView()), exampleList, 0, Gravity.BOTTOM);
                break;
        }
    }

    //----------------------私有方法---------------------
    private void initExampleList() {
        exampleList = new ArrayList<>();
        ImgBean imgBean = new ImgBean();
        // Reads itemModel, so this needs the activity's itemModel to be set before initialize
        // runs.
        imgBean.setLongPath(StringUtils.getStringWithWord(getView().itemModel.getPriceChangeTypeItem().getSamplePic(), ""));
        imgBean.setDetaultImg(true);
        imgBean.setDetaultImg(R.drawable.pic_upload_defult);
        exampleList.add(imgBean);
    }

    private void showPickImgDialog() {
        // Both permissions are checked before the dialog opens, and the first one missing stops
        // the flow.
        if (!CommonUtil.hasPermission(getView(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.showShort("您需要开启本应用的SD卡访问权限才可以上传图片");
            return;
        }
        if (!CommonUtil.hasPermission(getView(), Manifest.permission.CAMERA)) {
            ToastUtils.showShort("您需要开启本应用的摄像头访问权限才可以上传图片");
            return;
        }
        if (mPhotoDialog == null) {
            mPhotoDialog = DialogFactory.getSetPictureDialog(getView(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.dialog_camera:
                            // The target file is kept in cameraImgPath so that updateCameraImg can
                            // append it once the photo is taken.
                            cameraImgPath = UrlUtils.getImgFile();
                            PhotoUtil.getInstance().camera(getView(), cameraImgPath, TaskCode.CAMERA_REQUEST_CODE);
                            DialogFactory.dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_album:
                            PhotoUtil.getInstance().pickPhoto(getView().getApplicationContext(), new PhotoUtil.PicCallBack() {
                                @Override
                                public void getPicCallBack(List<String> imgList) {
                                    if (imgList != null && imgList.size() > 0) {
                                        imgPathList.addAll(imgList);
                                    }
                                    // The list is refreshed even when the pick returns nothing.
                                    updateImgList();
                                }
                            }, 4 - imgPathList.size());
                            DialogFactory.dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_cancel:
                            DialogFactory.dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_bg:
                            DialogFactory.dismissDialog(mPhotoDialog);
                            break;
                    }
                }
            });
        }
        mPhotoDialog.show();
    }

    private void initViews() {
        layoutManager = new LinearLayoutManager(getView());
        imgBeanList = new ArrayList<>();
        imgPathList = new ArrayList<>();
        imgAdapter = new RecyclerAdapter(getView());

        // Replaces the manager created above with a horizontal one.
        layoutManager = new LinearLayoutManager(getView(), LinearLayoutManager.HORIZONTAL, false);
        getView().rvImg.setLayoutManager(layoutManager);
        getView().rvImg.setAdapter(imgAdapter);
    }

    private void registerModel() {
        imgAdapter.register(ImgAddModel.class, new ImgAddProvider());
        imgAdapter.register(ImgPathModel.class, new ImgPathProvider());
    }

    private void initEvent() {
        imgAdapter.setOnClickByViewIdListener(this);
        getView().btnCommit.setOnClickListener(this);
        getView().tvLookUploadPictureStandard.setOnClickListener(this);
        getView().ivDeleteWarnSubmitPriceChange.setOnClickListener(this);
    }

    private void initData() {
        updateImgList();
        //加载示例图片
        initExampleList();
    }

    public void updateCameraImg() {
        imgPathList.add(cameraImgPath);
        updateImgList();
    }

    public void updateImgList() {
        // The list is rebuilt from scratch: one path gives one thumbnail plus three add slots, and
        // four paths leave no add slot.
        imgAdapter.clearData();
        if (imgPathList != null && imgPathList.size() > 0) {
            updateImgPathList();
        }
        if (imgPathList.size() < 4) {
            int entryAddSize = 4 - imgPathList.size();
            for (int i = 0; i < entryAddSize; i++) {
                ImgAddModel imgAddModel = new ImgAddModel();
                imgAdapter.addData(imgAddModel);
            }
        }
    }

    private void updateImgPathList() {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < imgPathList.size(); i++) {
            String imgPathStr = imgPathList.get(i);
            ImgPathModel imgPathModel = new ImgPathModel();
            imgPathModel.setFilePath(imgPathStr);
            // Each chosen picture shows a delete control, which leads to the iv_delete case in
            // clickByViewId.
            imgPathModel.setCanDelete(true);
            list.add(imgPathModel);
        }
        imgAdapter.addData(list);
    }

    public void requestOSS(OSS oss, String tag) {
        postEvent("SubmitPriceChangeActivityShowProgress");
        // The live path list is handed to the model, and the result comes back to success under
        // the given tag.
        model.requestOSS(oss, tag, imgPathList);
    }

}

/*
 * Drives the work-report submission screen. It keeps a horizontal strip of up to four image tiles,
 * handles taps on the tiles and on the screen's buttons, and submits the note, the chosen reason
 * and the related order number through the model. The model answers through success and fail,
 * keyed by request tag. With images attached, submission takes two steps: requestOSS uploads the
 * paths first, and only the success of that tag sends wpm/appwork2 with the returned params.
 * Without images, wpm/appwork2 goes out at once with an empty list. imgPathList feeds both the
 * tile strip and the preview popup.
 */
package com.garlatia.hbhforworkers.workmodule.presenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.bean.workmodule.WorkCommitResponse;
import com.garlatia.hbhforworkers.basemodule.bean.workmodule.WorkInfo;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgAddModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgPathModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist.ImgAddProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist.ImgPathProvider;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.imagepicker.PhotoUtil;
import com.garlatia.hbhforworkers.widget.imageview.ImagePopup;
import com.garlatia.hbhforworkers.workmodule.WorkCode;
import com.garlatia.hbhforworkers.workmodule.model.WorkCommitModel;
import com.garlatia.hbhforworkers.workmodule.ui.SelectProblemTypeActivity;
import com.garlatia.hbhforworkers.workmodule.ui.WorkCommitActivity;
import com.garlatia.hbhforworkers.workmodule.ui.WorkDetailActivity;
import com.garlatia.hbhforworkers.workmodule.ui.WorkTaskSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class WorkCommitPresenter extends Presenter<WorkCommitActivity, WorkCommitModel>
        implements ModelCallBack, OnClickByViewIdListener,View.OnClickListener {

    /**
     * Holds local paths of the attached images in display order. Index i here is also adapter
     * position i, because updateImgPathList adds path tiles before any add tiles.
     */
    public List<String> imgPathList; //图片列表
    private LinearLayoutManager layoutManager;
    private RecyclerAdapter imgAdapter; //图片适配器

    /**
     * Created on the first pick request and reused after that. Its listener reads imgPathList at
     * click time, so the free-slot count passed to the picker stays current.
     */
    private Dialog mPhotoDialog;
    /**
     * Rebuilt from imgPathList on each image tap and handed to the preview popup.
     */
    public List<ImgBean> imgBeanList;



    @Override
    protected WorkCommitModel createModel() {
        return new WorkCommitModel();
    }

    @Override
    public void initialize() {
        // The callback is set before any request can go out. The adapter must exist, in initViews,
        // before providers are registered and listeners attached. initData then draws four add
        // tiles from the still-empty path list.
        model.setModelCallBack(this);
        initViews();
        registerModel();
        initEvent();
        initData();
        initRelaNo();
    }

    private void initViews() {
        layoutManager = new LinearLayoutManager(getView());
        imgBeanList = new ArrayList<>();
        imgPathList = new ArrayList<>();
        imgAdapter = new RecyclerAdapter(getView());
        // This horizontal manager replaces the one built above and is the one attached to the
        // strip.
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
        getView().rlRelevanceOrder.setOnClickListener(this);
        getView().btnBack.setOnClickListener(this);
        getView().rlSelectProblemType.setOnClickListener(this);
        getView().ivDeleteWarnWorkCommit.setOnClickListener(this);
    }

    private void initData() {
        updateImgList();
    }

    public void getWorkReasons(){
        model.getWorkReasons("base/codelist");
    }


    public void initRelaNo() {
        if (CheckUtil.isEmpty(getView().mainOrderNo)) {
            getView().tvRelevanceOrder.setText("");
        } else {
            getView().tvRelevanceOrder.setText(getView().mainOrderNo);
        }
    }


    /**
     * Returns without touching the screen when the view is already detached. Otherwise progress is
     * dismissed before either branch, since each request ends here.
     */
    @Override
    public void success(String tag, Object data) {
        if (getView() == null) {
            return;
        }
        postEvent("WorkCommitActivityDismissProgress");
        switch (tag) {
            case "wpm/appwork2"://上传

                WorkCommitResponse response = GsonUtils.fromJson((String) data, WorkCommitResponse.class);

                // The work list is notified before this screen closes. The detail screen gets only
                // the new appId with an empty status, and this screen finishes so the filled form
                // is not left on the back stack.
                postEvent("WorkInfoChangedWorkListActivity");

                WorkInfo workInfo = new WorkInfo();
                workInfo.setAppId(response.appId);
                workInfo.setStatus("");

                Intent intent = new Intent(getView(), WorkDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("workInfo", workInfo);
                intent.putExtras(bundle);
                intent.putExtra("from", "WorkCommitActivity");

                getView().startActivity(intent);
                getView().finish();
                break;
            case "WorkCommitActivityRequestOSS": //获取OSS参数
                ALi requestParams = GsonUtils.fromJson((String) data, ALi.class);
                // With no params the submission stops with a toast. Otherwise progress is shown
                // again, since success just dismissed it, and the returned params take the place
                // of the image list.
                if (requestParams.params == null || requestParams.params.size() == 0) {
                    ToastUtils.showShort("图片获取异常，请重新提交");
                } else {
                    postEvent("WorkCommitActivityShowProgress");

                    model.appWork2("wpm/appwork2", getView().etNoteContent.getText().toString().trim(),
                            getView().workReason.getReasonId(), getView().mainOrderNo, WorkCode.WORK_RELEVANCE_TYPE_ORDER, requestParams.params,getView().isFeedback);

                }
                break;
        }
    }

    /**
     * Progress is shown here for both branches. With images it stays up through the upload, is
     * dismissed when that result arrives, and is shown again for the real submission. Note, reason
     * id and order number are read from the view at the moment of sending.
     */
    public void appWork2(){

        postEvent("WorkCommitActivityShowProgress");
        if (imgPathList != null && imgPathList.size() > 0) {
            requestOSS(getView().oss, "WorkCommitActivityRequestOSS");
        }else {
            ArrayList<String> pics = new ArrayList<>();
            model.appWork2("wpm/appwork2", getView().etNoteContent.getText().toString().trim(),
                    getView().workReason.getReasonId(), getView().mainOrderNo, WorkCode.WORK_RELEVANCE_TYPE_ORDER, pics,getView().isFeedback);

        }
    }


    /**
     * onClick also calls this for validation messages, where there may be no progress to dismiss
     * and only the toast matters.
     */
    @Override
    public void fail(String msg) {
        postEvent("WorkCommitActivityDismissProgress");
        ToastUtils.showShort(msg);
    }

    /**
     * position is the adapter position. For delete and preview it indexes imgPathList directly,
     * which holds because path tiles occupy positions 0 to size-1 ahead of the add tiles.
     */
    @Override
    public void clickByViewId(View v, Object data,int position) {
        // Repeated taps on the same view id are dropped before logging or handling.
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(getView(),"WorkCommitActivity",v);

        switch (v.getId()) {
            case R.id.iv_img_add:
                showPickImgDialog();
                break;
            case R.id.iv_delete:
                // Example: paths [a, b] with position 1 deleted leaves [a], and the redraw shows
                // one path tile and three add tiles.
                imgPathList.remove(position);
                updateImgList();
                break;
            case R.id.iv_img:
                // The preview list is rebuilt on every tap so it matches the paths left after any
                // deletions, and the tapped position is the popup's start index.
                imgBeanList.clear();
                for (int i = 0; i < imgPathList.size(); i++) {
                    ImgBean imgBean = new ImgBean();
                    imgBean.setLongPath(imgPathList.get(i));
                    imgBeanList.add(imgBean);
                }
                if (imgBeanList != null && imgBeanList.size() > 0) {
                    ImagePopup.getInstance().showImagePopupWindow(getView(), getView().tvTitle, (ImageView)v,
                            imgBeanList, position);
                }
                break;
        }
    }

    /**
     * 弹出选择图片对话框
     * 0 1 2 3 图片下标（idx） 数量（count）
     * 1 2 3 4                1
     * 2 3 4 5                2
     * 3 4 5 6                3
     * 4 5 6 7                4
     * 选择图片从 4-idx
     */
    private void showPickImgDialog() {
        // Storage and camera permission are both required, even for album picking. The first one
        // missing stops with a toast, and the dialog is not shown.
        if (!CommonUtil.hasPermission(getView(),Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.showShort("您需要开启本应用的SD卡访问权限才可以上传图片");
            return;
        }
        if (!CommonUtil.hasPermission(getView(),Manifest.permission.CAMERA)){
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
                            // append it once the camera result comes back.
                            cameraImgPath = UrlUtils.getImgFile();
                            PhotoUtil.getInstance().camera(getView(), cameraImgPath, TaskCode.CAMERA_REQUEST_CODE);
                            DialogFactory.dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_album:
                            PhotoUtil.getInstance().pickPhoto(getView().getApplicationContext(),
                                    new PhotoUtil.PicCallBack() {
                                        @Override
                                        public void getPicCallBack(List<String> picList) {
                                            // The list is redrawn even when nothing was picked.
                                            // Example: with one image attached, the picker is
                                            // limited to three.
                                            if (picList != null && picList.size() > 0) {
                                                imgPathList.addAll(picList);
                                            }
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

    /**
     * 更新拍照图片到列表
     */
    public void updateCameraImg() {
        // Appends the path stored when the camera was launched, then redraws the strip.
        imgPathList.add(cameraImgPath);
        updateImgList();
    }



    /**
     * 更新图片列表
     */
    public void updateImgList() {
        // Rebuilds the strip from scratch: path tiles first, then one add tile per free slot out
        // of four. Example: two paths give two ImgPathModel tiles followed by two ImgAddModel
        // tiles. With four or more paths no add tile is drawn, so nothing more can be picked from
        // the strip.
        imgAdapter.clearData();
        if (imgPathList != null && imgPathList.size() > 0) {
            updateImgPathList();
        }
        if (imgPathList.size() < 4) {
            for (int i = 0; i < 4 - imgPathList.size(); i++) {
                ImgAddModel imgAddModel = new ImgAddModel();
                imgAdapter.addData(imgAddModel);
            }
        }
    }

    /**
     * 更新已选图片列表视图
     */
    private void updateImgPathList() {
        // Every path tile is marked deletable, and all of them go into the adapter as one batch
        // after the list is built.
        List list = new ArrayList<>();
        for (int i = 0; i < imgPathList.size(); i++) {
            String path = imgPathList.get(i);
            ImgPathModel imgPathModel = new ImgPathModel();
            imgPathModel.setFilePath(path);
            imgPathModel.setCanDelete(true);
            list.add(imgPathModel);
        }
        imgAdapter.addData(list);
    }

    @Override
    public void onClick(View view) {
        // Double taps are dropped, as in clickByViewId.
        if (isDoubleClick(view.getId())) {
            return;
        }
        UmengUtil.onEvent(getView(),"WorkCommitActivity",view);

        switch (view.getId()){
            case R.id.rl_relevanceOrder://关联工单
                getView().startActivity(WorkTaskSearchActivity.class);
                break;
            case R.id.btn_back:
                getView().finish();
                break;
            case R.id.rl_select_problem_type://选择问题类型
                Bundle bundle = new Bundle();
                // The current task step is passed on to the problem-type picker.
                bundle.putInt("taskStep", getView().step);
                Intent intent = new Intent(getView(), SelectProblemTypeActivity.class);
                intent.putExtras(bundle);
                getView().startActivity(intent);
                break;
            case R.id.iv_delete_warn_work_commit:
                getView().rlWarnWorkCommit.setVisibility(View.GONE);
                break;
            case R.id.btn_commit://提交
                // Checks run in order: a reason must be chosen before the note is checked.
                // Submission starts only when both checks pass, and a failure only toasts through
                // fail.
                if (getView().workReason==null){
                    fail("请选择类型");
                }else if (getView().etNoteContent.getText().toString().trim().length()==0){
                    fail("请填写问题说明");
                }else {
                    appWork2();
                }
                break;
        }
    }

    /**
     * 请求上传OSS
     */
    public void requestOSS(OSS oss, String tag) {
       // Uploads every current path. The result returns to success under the given tag, which
       // appWork2 sets to the branch that completes submission.
       model.requestOSS(oss,tag,imgPathList);
    }
}

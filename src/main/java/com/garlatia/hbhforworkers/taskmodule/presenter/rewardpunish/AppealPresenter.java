/*
 * Drives an appeal screen in which the user picks one appeal reason from a list loaded from the
 * server, attaches one to four photos and submits. The `initialize` method wires the view, the
 * adapter and the click handlers, then requests the reason list under the tag "base/codelist", and
 * `success` routes each model reply by its tag. The `imgPathList` field holds the chosen photo
 * paths; each change rebuilds `imgBeanList` and redraws the four image slots. Submitting first
 * uploads the photos through `ossFilePathToUrl`. Only once that reply arrives does `success` send
 * the appeal with the comma-joined results.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.rewardpunish;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.model.rewardpunish.AppealModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ItemReasonModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.ItemReasonProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.AppealActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.imagepicker.PhotoUtil;
import com.garlatia.hbhforworkers.widget.imageview.ImagePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the model callback, the click listener for the four image slots, their delete icons and
 * the commit button, and the per-view-id listener for rows in the reason list.
 */
public class AppealPresenter extends Presenter<AppealActivity, AppealModel> implements ModelCallBack, View.OnClickListener, OnClickByViewIdListener {

    /**
     * Holds the currently selected reason row; `commit` refuses to submit while it is null, and
     * `success` reads its id when sending the appeal.
     */
    private  ItemReasonModel lastReason = null;
    /**
     * Adapter position of `lastReason`; it starts at -1, so the first row click never matches it
     * and is never ignored.
     */
    private  int lastPosition=-1;
    /**
     * Rebuilt from `imgPathList` on every change, so its indices line up with the slots handed to
     * the image popup.
     */
    private  List<ImgBean> imgBeanList;
    /**
     * Created lazily on the first request to add a photo and reused afterwards.
     */
    private Dialog mPhotoDialog;
    private  ALi ossUploadResult;
    private LinearLayoutManager layoutManager;
    private RecyclerAdapter mAdapter;
    /**
     * Raw list of `ItemReasonModel` rows handed to the adapter; it is rebuilt each time reasons
     * arrive.
     */
    private List itemList;
    private CodeList codeList;
    /**
     * Ordered photo paths; index i is shown in slot i+1 and removed by delete icon i+1.
     */
    private List<String> imgPathList;

    @Override
    protected AppealModel createModel() {
        return new AppealModel();
    }

    @Override
    public void initialize() {
        // The callback must be set before the reason request below, or that reply would have no
        // receiver.
        model.setModelCallBack(this);
        initView();
        registerModel();
        initEvent();
        // `initView` must run before this so that `imgPathList` and the adapter exist; passing the
        // still-empty list adds nothing.
        initDate();
        // 网络请求 加载事由
        postEvent("AppealActivityShowProgress");
        // The reply comes back in `success` under the same tag and fills the reason list.
        model.getAppealReason("base/codelist");
    }

    /**
     * Creates the photo list and the adapter that `registerModel` and `initEvent` rely on.
     */
    private void initView() {
        // 图片集合
        imgPathList = new ArrayList<>();
        mAdapter = new RecyclerAdapter(getView());
        layoutManager=new LinearLayoutManager(getView());
        getView().rvReason.setLayoutManager(layoutManager);
        getView().rvReason.setAdapter(mAdapter);

    }

    private void registerModel() {

        mAdapter.register(ItemReasonModel.class, new ItemReasonProvider());
    }

    /**
     * All nine views share this presenter as listener, and `onClick` tells them apart by view id.
     */
    private void initEvent() {
        getView().ivImg1.setOnClickListener(this);
        getView().ivImg2.setOnClickListener(this);
        getView().ivImg3.setOnClickListener(this);
        getView().ivImg4.setOnClickListener(this);
        getView().ivDelete1.setOnClickListener(this);
        getView().ivDelete2.setOnClickListener(this);
        getView().ivDelete3.setOnClickListener(this);
        getView().ivDelete4.setOnClickListener(this);
        getView().btnCommit.setOnClickListener(this);
        mAdapter.setOnClickByViewIdListener(this);
    }

    private void initDate(){
        updateImgList(imgPathList);

    }



    @Override
    public void success(String tag, Object data) {
        // Every reply first hides the progress indicator; the upload branch shows it again before
        // the appeal request.
        postEvent("AppealActivityDismissProgress");
        switch (tag) {
            case "ossPathToUrl" + "AppealActivity":
                // A null parse result is treated as a failed upload and reported through `fail`.
                ossUploadResult = GsonUtils.fromJson((String)data, ALi.class);
                if (ossUploadResult != null) {
                    // Joins the upload results with commas and no trailing separator; for example,
                    // params ["a", "b", "c"] give "a,b,c".
                    StringBuilder builder=new StringBuilder();
                    for (int i = 0; i < ossUploadResult.params.size(); i++) {
                        if(i==0){
                            builder.append(ossUploadResult.params.get(i));
                        }else{
                            builder.append(",");
                            builder.append(ossUploadResult.params.get(i));
                        }
                    }
                    postEvent("AppealActivityShowProgress");
                    // `lastReason` is non-null here because `commit` only starts the upload after
                    // a reason has been chosen.
                    model.appeal("wkm/appeal",getView().rewardPunishId,lastReason.getReasonId(),getView().etRemark.getText().toString().trim(),
                            builder.toString());
                } else {
                    fail("图片上传OSS失败！");
                }
                break;
            case "wkm/appeal":
                // Tells the activity that the appeal succeeded; it receives the tag with
                // "AppealActivity" appended.
                postEvent("wkm/appeal" + "AppealActivity");
                break;
            case "base/codelist"://加载申诉事由
                // Parses the reasons and turns each code into a selectable row.
                codeList = GsonUtils.fromJson((String) data, CodeList.class);
                updateReason();
                break;
        }
    }

    @Override
    public void fail(String msg) {
        // Hides the progress indicator and sends the message to the activity as an error event;
        // local validation failures use this path too.
        postEvent("AppealActivityDismissProgress");
        postEvent("Error" + "AppealActivity", msg);
    }

    @Override
    public void onClick(View v) {
        // A repeated tap on the same view is reported as an error and handled no further.
        if (isDoubleClick(v.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "AppealActivity", v);
        switch (v.getId()) {
            case R.id.iv_img1:
                // Slot numbers are 1-based; the helpers below convert them to list index num - 1.
                setOrUpImg(v, 1);
                break;
            case R.id.iv_delete1:
                deleteImg(1);
                break;
            case R.id.iv_img2:
                setOrUpImg(v, 2);
                break;
            case R.id.iv_delete2:
                deleteImg(2);
                break;
            case R.id.iv_img3:
                setOrUpImg(v, 3);
                break;
            case R.id.iv_delete3:
                deleteImg(3);
                break;
            case R.id.iv_img4:
                setOrUpImg(v, 4);
                break;
            case R.id.iv_delete4:
                deleteImg(4);
                break;
            case R.id.btn_commit:
                commit();
                break;
        }

    }

    // 查看或上传图片
    private void setOrUpImg(View ivImg, int num) {
        // A slot that already holds a photo opens a preview at that index; an empty slot opens the
        // photo picker. For example, with two photos, tapping slot 3 (index 2) opens the picker.
        if (imgPathList.size() > (num - 1)) {
            // 查看
            ImagePopup.getInstance().showImagePopupWindow(getView(), getView().tvTitle, (ImageView) ivImg, imgBeanList, num - 1, 90);
        } else {
            // 上传图片
            showPickImgDialog();
        }

    }

    // 删除图片
    private void deleteImg(int num) {
        // Delete icons are visible only on filled slots, so index num - 1 lies within both lists;
        // `updateImgPathList` then shifts the remaining photos forward.
        imgPathList.remove(num - 1);
        imgBeanList.remove(num - 1);
        updateImgPathList();
    }


    // 提交buttom
    private void commit() {
        // Checks run in order: a reason must be chosen, a reason matched by the "other" check
        // needs a remark, and at least one photo is required.
        if(lastReason==null){
            fail("请选择原因");
        }else if("其他".contains(lastReason.getReason())&&getView().etRemark.getText().toString().trim().length()==0){
            fail("请在备注中填写其他原因");
        } else if (imgPathList != null && imgPathList.size() > 0) {
            // 有上传照片
            postEvent("AppealActivityShowProgress");
            // 上传图片到oss
            model.ossFilePathToUrl(getView().oss, "ossPathToUrl" + "AppealActivity", imgPathList);

        } else {
            // 无上传照片
            fail("至少上传一张图片");
        }
    }

    // 选取或拍摄图片的dialog
    private void showPickImgDialog() {
        // Storage permission is checked before camera permission, so only the first missing one is
        // reported.
        if (!CommonUtil.hasPermission(getView(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.showShort("您需要开启本应用的SD卡访问权限才可以上传图片");
        } else if (!CommonUtil.hasPermission(getView(), Manifest.permission.CAMERA)) {
            ToastUtils.showShort("您需要开启本应用的摄像头访问权限才可以上传图片");
        } else {
            // The listener is built once with the dialog, so each later show reuses the same
            // handlers.
            if (mPhotoDialog == null) {
                mPhotoDialog = DialogFactory.getSetPictureDialog(getView(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengUtil.onEvent(getView(), "AppealActivity", v);
                        switch (v.getId()) {
                            case R.id.dialog_camera:
                                // The path is stored so that `updateCameraImg` can add it after
                                // the camera returns with `TaskCode.CAMERA_REQUEST_CODE`.
                                cameraImgPath = UrlUtils.getImgFile();
                                PhotoUtil.getInstance().camera(getView(), cameraImgPath, TaskCode.CAMERA_REQUEST_CODE);
                                DialogFactory.dismissDialog(mPhotoDialog);
                                break;

                            case R.id.dialog_album:
                                // The picker is limited to the free slots: 4 minus the current
                                // count, so with one photo chosen, up to three more can be picked.
                                PhotoUtil.getInstance().pickPhoto(getView().getApplicationContext(), new PhotoUtil.PicCallBack() {
                                    @Override
                                    public void getPicCallBack(List<String> list) {
                                        if (list != null && list.size() > 0) {
                                            updateImgList(list);
                                        }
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

                            default:
                                break;
                        }
                    }
                });
            }
            mPhotoDialog.show();

        }
    }

    // 拍照的图片处理
    public void updateCameraImg() {
        // Wraps the single camera path in a list so that it follows the same add-and-redraw path
        // as album picks.
        List<String> imgPathList = new ArrayList<>();
        imgPathList.add(cameraImgPath);
        updateImgList(imgPathList);
    }

    // 相册或拍照 的图片处理
    public void updateImgList(List<String> imgPathList) {
        // Null or empty input leaves the photos and the slots unchanged.
        if (imgPathList != null && imgPathList.size() > 0) {
            this.imgPathList.addAll(imgPathList);
            updateImgPathList();

        }
    }

    /**
     * Redraws all four slots from scratch: it clears every slot, then fills one per photo, so
     * after a delete no stale image is left behind.
     */
    private void updateImgPathList() {
        // 更新图片展示数据
        this.imgBeanList = new ArrayList<>();
        // Hides every delete icon and sets every slot to the placeholder before the loop shows
        // only the filled ones.
        getView().ivDelete1.setVisibility(View.GONE);
        getView().ivDelete2.setVisibility(View.GONE);
        getView().ivDelete3.setVisibility(View.GONE);
        getView().ivDelete4.setVisibility(View.GONE);
        getView().ivImg1.setImageResource(R.drawable.pic_upload_photo);
        getView().ivImg2.setImageResource(R.drawable.pic_upload_photo);
        getView().ivImg3.setImageResource(R.drawable.pic_upload_photo);
        getView().ivImg4.setImageResource(R.drawable.pic_upload_photo);
        // Each path gets an `ImgBean` for the preview popup, but only indices 0 to 3 have a slot
        // to draw into.
        for (int i = 0; i < this.imgPathList.size(); i++) {
            ImgBean imgBean = new ImgBean();
            imgBean.setLongPath(this.imgPathList.get(i));
            imgBeanList.add(imgBean);

            // No local variable shadows the field in this method, so this reads the same list as
            // `this.imgPathList`.
            String url = imgPathList.get(i);
            if (i == 0) {
                GlideUtil.loadPathImage(url, getView().ivImg1);
                getView().ivDelete1.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                GlideUtil.loadPathImage(url, getView().ivImg2);
                getView().ivDelete2.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                GlideUtil.loadPathImage(url, getView().ivImg3);
                getView().ivDelete3.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                GlideUtil.loadPathImage(url, getView().ivImg4);
                getView().ivDelete4.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * 加载原因
     */
    private void updateReason() {
        // Every row starts unselected; the selection is tracked only through `lastReason` and
        // `lastPosition`.
        itemList=new ArrayList();
        // A null list or an empty code list produces no rows, but `addData` still runs with the
        // empty list.
        if (codeList != null && codeList.getCodeList().size() > 0) {
            for (int i = 0; i < codeList.getCodeList().size(); i++) {
                CodeInfo codeInfo = codeList.getCodeList().get(i);
                ItemReasonModel model = new ItemReasonModel();
                model.setReason(codeInfo.getName());
                model.setReasonId(codeInfo.getValue());
                model.setSelected(false);
                itemList.add(model);
            }
        }
       // Appends the rows to the adapter rather than replacing its data.
       mAdapter.addData(itemList);
    }

    @Override
    public void clickByViewId(View view, Object obj, int position) {
        UmengUtil.onEvent(getView(), "AppealActivity", view);
        // Only taps on the row's layout view change the selection.
        if(view.getId()==R.id.layout){
            // Tapping the row that is already selected does nothing, so the selection cannot be
            // toggled off.
            if(lastPosition==position){
                return;
            }
            // Clears the previous row's flag and refreshes only that row before marking the new
            // one, so at most one row is shown as selected.
            if(lastReason!=null){
                lastReason.setSelected(false);
                mAdapter.notifyItemChanged(lastPosition);
            }

            lastPosition=position;
             lastReason= (ItemReasonModel) obj;
            lastReason.setSelected(true);
            mAdapter.notifyItemChanged(position);
            // The remark field is shown only when the chosen reason text is contained in the
            // "other" literal, matching the check in `commit`.
            if("其他".contains(lastReason.getReason())){
                getView().rlNote.setVisibility(View.VISIBLE);
            }else {
                getView().rlNote.setVisibility(View.GONE);
            }
        }
    }
}

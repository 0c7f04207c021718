/*
 * Drives a screen for re-uploading a work order's photos: it loads the re-upload info, shows
 * sample images in one horizontal list and the order's photos plus new ones in another, and sends
 * the final set back. `initialize` requests the info, and `requestCallBack` receives every model
 * result by method name and rebuilds the lists from it. Picking an image, from the camera or the
 * album, goes through `uploadOssImg`, which keeps the new beans in `cache_ImgPathList`. When
 * storage paths come back, those beans get their short paths and join `imgAfterList`. `uploadImg`
 * then confirms with a dialog and submits the kept, deleted and new paths.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import android.Manifest;
import android.app.Dialog;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ReUploadPicInfo;
import com.garlatia.hbhforworkers.basemodule.presenter.SPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.model.action.UploadAgainModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgAddModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgReUploadModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist.ImgAddProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist.ImgProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist.ImgReUploadProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.UpLoadAgainActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.imagepicker.PhotoUtil;
import com.garlatia.hbhforworkers.widget.imageview.ImagePopup;

import java.util.ArrayList;
import java.util.List;

public class UploadAgainPresenter extends SPresenter<UpLoadAgainActivity, UploadAgainModel> {

    //安装前
    private RecyclerAdapter imgStandardAdapter;
    /**
     * Beans backing the sample list's popup, rebuilt on each `initInstallStandard` call so popup
     * positions match the adapter's positions.
     */
    private List<ImgBean> standardList;
    private LinearLayoutManager layoutManagerStan;
    private List<ImgBean> orderImgStandardList;

    //安装后
    private RecyclerAdapter imgAfterAdapter;
    private LinearLayoutManager layoutManagerAft;

    /**
     * Newly uploaded images for the after-install list, displayed after the order's own images.
     */
    private List<ImgBean> imgAfterList; // 上传后的新图
    private List<ImgBean> orderImgAfterList; // 订单中已有的图片
    /**
     * Short paths of order images removed by the user, sent with the final submission.
     */
    private List<String> deleteImgList;

    /**
     * Count of images already in the after-install list when the add slot was tapped; the album
     * picker allows 4 minus this many.
     */
    private int canPickImgSize;

    private Dialog mPhotoDialog;
    /**
     * Public so the hosting screen can read it; set just before the camera starts, and
     * `updateCameraImg` uploads whatever path it holds.
     */
    public String cameraImgPath;

    /**
     * Beans for the batch currently being uploaded, matched by index to the paths returned in the
     * storage callback.
     */
    private List<ImgBean> cache_ImgPathList;
    private ReUploadPicInfo reUploadPicInfo;

    /**
     * Marks which list a pending upload belongs to; only a value accepted by `TaskCode.isFinish`
     * adds results to the after-install list.
     */
    private int uploadImgStep;
    private Dialog warnDialog;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that built the
     * presenter.
     */
    private Handler handler = new Handler();

    @Override
    protected UploadAgainModel createModel() {
        return new UploadAgainModel();
    }

    @Override
    protected String setViewTag() {
        return getView().VIEW_TAG;
    }

    @Override
    public void initialize() {
        orderImgStandardList = new ArrayList<>();
        orderImgAfterList = new ArrayList<>();
        imgAfterList = new ArrayList<>();
        deleteImgList = new ArrayList<>();

        imgStandardAdapter = new RecyclerAdapter(getView());
        imgAfterAdapter = new RecyclerAdapter(getView());

        layoutManagerStan = new LinearLayoutManager(getView(), LinearLayoutManager.HORIZONTAL, false);
        layoutManagerAft = new LinearLayoutManager(getView(), LinearLayoutManager.HORIZONTAL, false);

        getView().rvInstallAfter.setLayoutManager(layoutManagerAft);
        getView().rvInstallAfter.setAdapter(imgAfterAdapter);

        getView().rvInstallBefore.setLayoutManager(layoutManagerStan);
        getView().rvInstallBefore.setAdapter(imgStandardAdapter);

        registerModel();
        showProgressViewDialog();
        // The reply arrives in `requestCallBack` under "UploadAgainModelreuploadPicInfo", which
        // builds both lists, so the progress dialog shown above stays up until then.
        model.reuploadpicinfo(getView().taskId, getView().mainOrder.getMainOrderId());
    }

    /**
     * 注册module
     */
    private void registerModel() {
        // Each adapter maps a model class to the provider that renders it, so only these model
        // types may be added to each list.
        imgStandardAdapter.register(ImgAddModel.class, new ImgAddProvider());
        imgStandardAdapter.register(ImgReUploadModel.class, new ImgReUploadProvider());

        imgAfterAdapter.register(ImgAddModel.class, new ImgAddProvider());
        imgAfterAdapter.register(ImgModel.class, new ImgProvider());
    }

    /**
     * 初始化安装后图片
     */
    private void initInstallAfter() {
        imgAfterAdapter.clearData();
        // Shares the order's image list, so removing an order image through `mainOrder` is
        // reflected here on the next rebuild.
        orderImgAfterList = getView().mainOrder.getImgList();
        imgAfterAdapter.setOnClickByViewIdListener(new OnClickByViewIdListener() {
            @Override
            public void clickByViewId(View view, Object item, int position) {
                ImgBean imgBean;
                // The add slot carries no bean, so an empty one stands in and keeps `imgBean`
                // non-null for the branches below.
                if (view.getId() == R.id.iv_img_add) {
                    imgBean = new ImgBean();
                } else {
                    imgBean = (ImgBean) item;
                }
                if (view.getId() == R.id.iv_img) {
                    // The popup gets order images followed by new ones, which is the same order
                    // the adapter shows them, so `position` indexes both alike.
                    List<ImgBean> imgBeanList = new ArrayList<>();
                    imgBeanList.addAll(orderImgAfterList);
                    imgBeanList.addAll(imgAfterList);
                    ImagePopup.getInstance().showImagePopupWindow(getView(), getView().tvTitle, (ImageView) view, imgBeanList, position);
                } else if (view.getId() == R.id.iv_delete) {
                    showProgressViewDialog();
                    uploadImgStep = TaskCode.TASK_STEP_FINISH_1;
                    if (imgBean.isLocalPath()) {
                        dismissProgressViewDialog();
                        // Positions count order images first, so this converts an adapter position
                        // into an index in `imgAfterList`; with 2 order images, position 3 becomes
                        // index 1.
                        if (getView().mainOrder.getImgList().size() > 0) {
                            position = position - (getView().mainOrder.getImgList().size());
                        }
                        // The bounds check keeps a position that falls inside the order images, or
                        // past the end, from removing anything.
                        if (position >= 0 && position < imgAfterList.size()) {
                            imgAfterList.remove(position);
                            initInstallAfter();
                        }
                    } else {
                        dismissProgressViewDialog();
                        // A stored image is not removed at once; its short path is queued in
                        // `deleteImgList` and only sent when the user confirms submission.
                        deleteImgList.add(imgBean.getShortPath());
                        getView().mainOrder.getImgList().remove(position);
                        initInstallAfter();
                    }
                } else if (view.getId() == R.id.iv_img_add) {
                    uploadImgStep = TaskCode.TASK_STEP_FINISH_1;
                    // Despite its name, this records how many slots are already filled; with 1
                    // order image and 2 new ones it becomes 3, so the album then allows one more.
                    canPickImgSize = orderImgAfterList.size() + imgAfterList.size();
                    showPickImgDialog();
                }
            }
        });

        List modelList = new ArrayList<>();

        // Order images are all shown, with no cap, and are marked as remote so a later delete
        // takes the `deleteImgList` branch.
        if (orderImgAfterList != null && orderImgAfterList.size() > 0) {
            for (int i = 0; i < orderImgAfterList.size(); i++) {
                ImgBean imgBean = orderImgAfterList.get(i);
                imgBean.setLocalPath(false);
                ImgModel imgModel = new ImgModel();
                imgModel.setImgBean(imgBean);
                imgModel.setCanDelete(true);
                modelList.add(imgModel);
            }
        }

        if (imgAfterList != null && imgAfterList.size() > 0) {
            // New images are added only while fewer than 4 tiles exist; with 2 order images and 3
            // new ones, just the first 2 new ones are shown.
            for (int i = 0; i < imgAfterList.size() && modelList.size() < 4; i++) {
                ImgModel imgModel = new ImgModel();
                imgModel.setImgBean(imgAfterList.get(i));
                imgModel.setCanDelete(true);
                modelList.add(imgModel);
            }
        }

        // Add tiles fill the list up to 4 entries, so with 1 image shown there are 3 add tiles,
        // and with 4 or more there are none.
        if (modelList.size() < 4) {
            int size = 4 - modelList.size();
            for (int i = 0; i < size; i++) {
                modelList.add(new ImgAddModel());
            }
        }
        imgAfterAdapter.addData(modelList);
    }

    /**
     * 初始化安装前图片
     */
    private void initInstallStandard() {
        imgStandardAdapter.clearData();
        standardList = new ArrayList<>();
        // Missing info or a missing example list leaves an empty list, and the padding below still
        // shows 4 placeholder tiles.
        if (reUploadPicInfo != null && reUploadPicInfo.getImgExampleList() != null) {
            orderImgStandardList = reUploadPicInfo.getImgExampleList();
        } else {
            orderImgStandardList = new ArrayList<>();
        }
        imgStandardAdapter.setOnClickByViewIdListener(new OnClickByViewIdListener() {
            @Override
            public void clickByViewId(View view, Object item, int position) {
                if (view.getId() == R.id.iv_img) {
                    // Guards the popup against an empty list by giving it a single placeholder
                    // bean; after a normal build the list already holds at least 4 beans.
                    if(standardList.size()<=0){
                        ImgBean imgBean = new ImgBean();
                        imgBean.setDetaultImg(true);
                        imgBean.setDetaultImg(R.drawable.pic_upload_defult);
                        standardList.add(imgBean);
                    }
                    ImagePopup.getInstance().showImagePopupWindow(getView(), getView().tvTitle, (ImageView) view, standardList, position);
                }
            }
        });
        List modelList = new ArrayList<>();
        if (orderImgStandardList != null && orderImgStandardList.size() > 0) {
            for (int i = 0; i < orderImgStandardList.size(); i++) {
                ImgBean imgBean = orderImgStandardList.get(i);
                // Every sample bean is flagged to fall back to the default upload drawable, so
                // tiles without a loaded picture still show something.
                imgBean.setDetaultImg(true);
                imgBean.setDetaultImg(R.drawable.pic_upload_defult);
                ImgReUploadModel dynamicModel = new ImgReUploadModel();
                dynamicModel.setImgBean(imgBean);
                modelList.add(dynamicModel);
                standardList.add(imgBean);
            }
        }
        // Pads with placeholder beans to a total of 4; the same beans go into `standardList`, so
        // popup positions line up with the tiles.
        if (modelList.size() < 4) {
            int size = 4 - modelList.size();
            for (int i = size; i > 0; i--) {
                ImgBean imgBean = new ImgBean();
                imgBean.setDetaultImg(true);
                imgBean.setDetaultImg(R.drawable.pic_upload_defult);
                ImgReUploadModel dynamicModel = new ImgReUploadModel();
                dynamicModel.setImgBean(imgBean);
                modelList.add(dynamicModel);
                standardList.add(imgBean);
            }
        }
        imgStandardAdapter.addData(modelList);
    }


    /**
     * 初始化提示
     */
    private void initTips() {
        // The tip is shown only when the first content part is present; the second part is styled
        // in red after it and may be empty.
        if (CheckUtil.isEmpty(reUploadPicInfo.getReuploadContent1())) {
            getView().tvStandardTip.setVisibility(View.GONE);
        } else {
            getView().tvStandardTip.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannableStringBuilder = StringUtils.get2SpanText(getView(), R.style.Small_Normal,
                    StringUtils.getStringWithWord(reUploadPicInfo.getReuploadContent1(), ""), R.style.Small_Red,
                    StringUtils.getStringWithWord(reUploadPicInfo.getReuploadContent2(), ""));
            getView().tvStandardTip.setText(spannableStringBuilder);
        }
    }

    @Override
    public void requestCallBack(String method, Object result) {
        switch (method) {

            case "UploadAgainModelreuploadPicInfo":
                reUploadPicInfo = null;
                // The tips and both lists are rebuilt from this object, and the tips and the
                // confirmation dialog read it again later.
                reUploadPicInfo = GsonUtils.fromJson((String) result, ReUploadPicInfo.class);
                initTips();
                initInstallStandard();
                initInstallAfter();
                break;
            case "UploadAgainModelreuploadPicList":
                ToastUtils.showShort("重新上传图片成功");
                // Other components listening for this screen's tag receive the finish event after
                // a successful submission.
                postEvent("actionFinish" + getView().VIEW_TAG);
                break;
            case "UploadAgainModelossFilePathToUrl":
                final ALi requestParams = GsonUtils.fromJson((String) result, ALi.class);
                if (requestParams == null) {
                    fail("图片上传OSS失败！");
                    return;
                }
                // Each returned path is assigned to the cached bean at the same index, so the
                // reply must list paths in the order the local files were sent.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < cache_ImgPathList.size(); i++) {
                            cache_ImgPathList.get(i).setShortPath(requestParams.params.get(i));
                        }
                        // Beans from a `TASK_STEP_INSTALL` upload receive short paths but are not
                        // added to any list here.
                        if (TaskCode.isFinish(uploadImgStep)) {
                            imgAfterList.addAll(cache_ImgPathList);
                            initInstallAfter();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 从本地获取图片
     */
    private void showPickImgDialog() {
        // Both storage and camera permission are required before the chooser opens, even if the
        // user only picks from the album; a missing one shows a toast and nothing else.
        if (!CommonUtil.hasPermission(getView(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.showShort("您需要开启本应用的SD卡访问权限才可以上传图片");
            return;
        }
        if (!CommonUtil.hasPermission(getView(), Manifest.permission.CAMERA)) {
            ToastUtils.showShort("您需要开启本应用的摄像头访问权限才可以上传图片");
            return;
        }
        // The chooser is built once and then reused, so its click handling reads `canPickImgSize`
        // and `cameraImgPath` as they are at the moment of each click.
        if (mPhotoDialog == null) {
            mPhotoDialog = DialogFactory.getSetPictureDialog(getView(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.onEvent(getView(), "UpLoadAgainActivity", v);
                    switch (v.getId()) {
                        case R.id.dialog_bg:
                            DialogFactory.dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_cancel:
                            DialogFactory.dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_camera:
                            cameraImgPath = UrlUtils.getImgFile();
                            PhotoUtil.getInstance().camera(getView(), cameraImgPath, TaskCode.CAMERA_REQUEST_CODE);
                            DialogFactory.dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_album:
                            // The album callback passes its paths straight to `uploadOssImg`; an
                            // empty or null selection is ignored.
                            PhotoUtil.getInstance().pickPhoto(getView().getApplicationContext(), new PhotoUtil.PicCallBack() {
                                @Override
                                public void getPicCallBack(List<String> list) {
                                    if (list != null && list.size() > 0) {
                                        uploadOssImg(list);
                                    }
                                }
                            }, 4 - canPickImgSize);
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

    /**
     * 从相机获取图片
     */
    public void updateCameraImg() {
        // Uploads the single path recorded when the camera was opened, so it depends on
        // `cameraImgPath` having been set by the chooser first.
        List<String> image = new ArrayList<>();
        image.add(cameraImgPath);
        uploadOssImg(image);
    }

    /**
     * 获取OSS地址
     */
    public void uploadOssImg(List<String> image) {
        // Replaces the pending batch, so a second upload started before the first reply arrives
        // makes the earlier reply fill the newer beans.
        cache_ImgPathList = null;
        cache_ImgPathList = new ArrayList<>();
        if (image != null && image.size() > 0) {
            // Both branches build local beans holding the long path; only the finish step marks
            // them with `setShouldPicCheck(1)`. Any other step value builds nothing and sends no
            // request.
            if (uploadImgStep == TaskCode.TASK_STEP_INSTALL) {
                for (int i = 0; i < image.size(); i++) {
                    ImgBean imgBean = new ImgBean();
                    imgBean.setLocalPath(true);
                    imgBean.setLongPath(image.get(i));
                    cache_ImgPathList.add(imgBean);
                }
                showProgressViewDialog();
                model.ossFilePathToUrl(getView().oss, image);
            } else if (TaskCode.isFinish(uploadImgStep)) {
                for (int i = 0; i < image.size(); i++) {
                    ImgBean imgBean = new ImgBean();
                    imgBean.setShouldPicCheck(1);
                    imgBean.setLocalPath(true);
                    imgBean.setLongPath(image.get(i));
                    cache_ImgPathList.add(imgBean);
                }
                showProgressViewDialog();
                model.ossFilePathToUrl(getView().oss, image);
            }
        } else {
            // A null or empty list is reported through `fail` and no upload happens.
            fail("请添加图片");
        }
    }

    /**********************************************************************************************/
    /**********二次确认上传信息***********/
    /**********************************************************************************************/

    /**
     * 展示提示框
     */
    private void showWarnDialog() {
        SpannableStringBuilder spannableStringBuilder;
        // Without the first re-upload content part, the dialog shows only `tips1`, and `tips2` is
        // left out.
        if (CheckUtil.isEmpty(reUploadPicInfo.getReuploadContent1())) {
            spannableStringBuilder = StringUtils.get2SpanText(getView(), R.style.Small_Normal,
                    StringUtils.getStringWithWord(reUploadPicInfo.getTips1(), ""),
                    R.style.Small_Red, "");
        } else {
            spannableStringBuilder = StringUtils.get2SpanText(getView(), R.style.Small_Normal,
                    StringUtils.getStringWithWord(reUploadPicInfo.getTips1(), ""),
                    R.style.Small_Red,
                    StringUtils.getStringWithWord(reUploadPicInfo.getTips2(), ""));
        }
        warnDialog = DialogFactory.getNomalTowButtonDialog(getView(), "温馨提示", spannableStringBuilder,
                "确认提交", "返回修改", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(warnDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog:
                                ArrayList<String> shortPathList = new ArrayList<>();
                                List<String> fullPathList = new ArrayList<>();
                                // Becomes 1 if any new image carries the check flag set during a
                                // finish-step upload, and is 0 when there are no new images.
                                int shouldPicCheck = 0;
                                for (ImgBean sampleBean : imgAfterList) {
                                    if (sampleBean.getShouldPicCheck() == 1) {
                                        shouldPicCheck = 1;
                                    }
                                    // Uses each new image's short path from storage, so an image
                                    // whose storage reply has not arrived yet contributes its
                                    // unset short path.
                                    fullPathList.add(sampleBean.getShortPath());
                                }
                                DialogFactory.dismissDialog(warnDialog);
                                showProgressViewDialog();
                                // Sends the queued deletions together with the new paths; the
                                // reply is handled under "UploadAgainModelreuploadPicList".
                                model.reuploadPicList(getView().taskId, getView().mainOrder.getMainOrderId(),
                                        deleteImgList, shortPathList, fullPathList, shouldPicCheck);
                                break;
                            default:
                                break;
                        }
                    }
                });
        warnDialog.show();
    }

    /**
     * 上传图片
     */
    public void uploadImg() {
        // At least one image, old or new, must remain; with 0 order images and 0 new ones, only a
        // toast is shown and no dialog opens.
        if (getView().mainOrder.getImgList().size() + imgAfterList.size() > 0) {
            showWarnDialog();
        } else {
            ToastUtils.showShort("必须保留一张安装后图片");
        }
    }
}

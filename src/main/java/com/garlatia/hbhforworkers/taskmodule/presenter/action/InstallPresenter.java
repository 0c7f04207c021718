/*
 * Runs the install-completion screen: the worker adds photos in four slots, proves the visit
 * either with a verification code or with the customer's phone number plus location, and then
 * submits. initialize asks the model for the example pictures and builds a horizontal strip of
 * them, padded to at least four. commit validates the input and asks the model to turn the local
 * photo paths into OSS data. The "ossPathToUrlInstallActivity" callback then calls ins, which
 * sends "odm/ins". A successful "odm/ins" posts the result and closes the screen. Sending a code
 * can bring up an image-captcha dialog, whose four-character input triggers the send again.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.bean.GetVerifyCodePicResponse;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ReUploadPicInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.BitmapUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.model.action.InstallModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgReUploadModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist.ImgReUploadProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.InstallActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.imagepicker.PhotoUtil;
import com.garlatia.hbhforworkers.widget.imageview.ImagePopup;
import com.garlatia.hbhforworkers.widget.verificationCodeView.VerificationCodeView;

import java.util.ArrayList;
import java.util.List;

public class InstallPresenter extends Presenter<InstallActivity, InstallModel> implements ModelCallBack, View.OnClickListener {

    /**
     * Rebuilt on every updateImgList call, so it holds only the beans from that call before they
     * are appended to uploadImgList.
     */
    private List<ImgBean> cache_ImgPathList;
    /**
     * Parsed result of the OSS path conversion. Its params are what ins sends with the "odm/ins"
     * request.
     */
    private ALi aLi;
    /**
     * Response to the reuploadpicinfo request, null until it arrives. initInstallStandard takes
     * its example image list from here.
     */
    private ReUploadPicInfo reUploadPicInfo;
    private ConditionResult conditionResult;

    private RecyclerAdapter imgStandardAdapter;
    private LinearLayoutManager layoutManagerStan;

    /**
     * Set again on each commit: it is 1 if any chosen photo carries shouldPicCheck 1, and 0
     * otherwise.
     */
    private int shouldPicCheck;

    /**
     * Also holds the padding placeholders, and is the list the preview popup pages through when a
     * strip item is tapped.
     */
    private List<ImgBean> standardList;//收集每个大项的图片标准
    private List<ImgBean> orderImgStandardList;//一个大项上图片标准的列表
    /**
     * Photos the worker chose, in slot order: index i is shown in ivImg(i+1) with ivDelete(i+1).
     * setOrUpImg and deleteImg take 1-based slot numbers and subtract one.
     */
    private List<ImgBean> uploadImgList;

    /**
     * Created on first use and then reused, so its click listener reads uploadImgList at click
     * time.
     */
    private Dialog mPhotoDialog;//图片选择器
    private Handler handler = new Handler();

    /**
     * Image-captcha dialog shown when sending a code returns flag -2. ivVerificationCode and
     * etVerificationCode point into the dialog that is currently open.
     */
    public Dialog verificationCodeViewDialog = null;
    private ImageView ivVerificationCode;
    private VerificationCodeView etVerificationCode;
    private GetVerifyCodePicResponse getVerifyCodePicResponse;

    @Override
    protected InstallModel createModel() {
        return new InstallModel();
    }

    @Override
    public void initialize() {
        // Model results come back through success and fail, and success tells them apart by the
        // tag strings used below.
        model.setModelCallBack(this);

        orderImgStandardList = new ArrayList<>();
        imgStandardAdapter = new RecyclerAdapter(getView());
        layoutManagerStan = new LinearLayoutManager(getView(), LinearLayoutManager.HORIZONTAL, false);
        getView().rvInstallStandard.setLayoutManager(layoutManagerStan);
        getView().rvInstallStandard.setAdapter(imgStandardAdapter);
        // Maps ImgReUploadModel items to ImgReUploadProvider, so the addData call in
        // initInstallStandard can render them.
        imgStandardAdapter.register(ImgReUploadModel.class, new ImgReUploadProvider());

        initEvent();
        // Must run before any click handler touches uploadImgList. It also makes the
        // verification-code mode the default.
        initDate();

        /**向服务器请求要上传多少张安装完成图片**/
        showProgressViewDialog();
        model.reuploadpicinfo(getView().taskId, getView().mainOrderId);
        // Builds the strip from whatever reUploadPicInfo holds now. If the response has not
        // arrived yet, that is null and four placeholders are shown; the
        // "InstallModelreuploadPicInfo" branch of success rebuilds the strip later.
        initInstallStandard();
    }

    private void initEvent() {
        getView().tvNoVerification.setOnClickListener(this);
        getView().ivWork.setOnClickListener(this);
        getView().ivImg1.setOnClickListener(this);
        getView().ivImg2.setOnClickListener(this);
        getView().ivImg3.setOnClickListener(this);
        getView().ivImg4.setOnClickListener(this);
        getView().ivDelete1.setOnClickListener(this);
        getView().ivDelete2.setOnClickListener(this);
        getView().ivDelete3.setOnClickListener(this);
        getView().ivDelete4.setOnClickListener(this);
        getView().tvVerification.setOnClickListener(this);
        getView().btnCommit.setOnClickListener(this);
    }

    private void initDate() {
        uploadImgList = new ArrayList<>();
        typeVerification();
    }

    /**
     * 初始化要上传的安装完成图片
     */
    private void initInstallStandard() {
        // Clearing the adapter and recreating standardList keeps a second call, made after the
        // response, from adding items twice.
        imgStandardAdapter.clearData();
        standardList = new ArrayList<>();
        if (reUploadPicInfo != null && reUploadPicInfo.getImgExampleList() != null) {
            orderImgStandardList = reUploadPicInfo.getImgExampleList();
        } else {
            orderImgStandardList = new ArrayList<>();
        }

        imgStandardAdapter.setOnClickByViewIdListener(new OnClickByViewIdListener() {
            @Override
            public void clickByViewId(View v, Object bean, int position) {
                if (v.getId() == R.id.iv_img) {
                    // Guard so the popup always gets at least one image to show.
                    if (standardList.size() <= 0) {
                        ImgBean imgBean = new ImgBean();
                        imgBean.setDetaultImg(true);
                        imgBean.setDetaultImg(R.drawable.pic_upload_defult);
                        standardList.add(imgBean);
                    }
                    ImagePopup.getInstance().showImagePopupWindow(getView(), getView().tvTitle, (ImageView) v, standardList, position);
                }
            }
        });

        List<Object> imgReUploadModelList = new ArrayList<>();

        if (orderImgStandardList != null && orderImgStandardList.size() > 0) {
            for (int i = 0; i < orderImgStandardList.size(); i++) {
                ImgBean imgBean = orderImgStandardList.get(i);
                // Each example bean is marked as default and given the placeholder drawable. The
                // same instance goes into both the adapter item and standardList, so the strip and
                // the popup share it.
                imgBean.setDetaultImg(true);
                imgBean.setDetaultImg(R.drawable.pic_upload_defult);

                ImgReUploadModel imgReUploadModel = new ImgReUploadModel();
                imgReUploadModel.setImgBean(imgBean);
                imgReUploadModelList.add(imgReUploadModel);
                standardList.add(imgBean);
            }
        }

        // Pads up to four items. For example, one example picture gives a loop over i = 3, 2, 1,
        // which adds three placeholders for four in total. With five examples nothing is added and
        // all five are shown.
        if (imgReUploadModelList.size() < 4) {
            for (int i = 4 - imgReUploadModelList.size(); i > 0; i--) {
                ImgBean imgBean = new ImgBean();
                imgBean.setDetaultImg(true);
                imgBean.setDetaultImg(R.drawable.pic_upload_defult);

                ImgReUploadModel imgReUploadModel = new ImgReUploadModel();
                imgReUploadModel.setImgBean(imgBean);
                imgReUploadModelList.add(imgReUploadModel);
                standardList.add(imgBean);
            }
        }

        imgStandardAdapter.addData(imgReUploadModelList);
    }

    /**
     * 1-核销码验证方式
     */
    public void typeVerification() {
        // verificationType is read by onClick, commit and ins to choose between the code path and
        // the phone/location path.
        getView().verificationType = TaskCode.TYPE_VERIFICATION_INS;
        getView().rlVerification.setVisibility(View.VISIBLE);
        getView().rlLocation.setVisibility(View.GONE);
    }

    /**
     * 2-定位打卡方式
     */
    private void typeLocation() {
        getView().verificationType = TaskCode.TYPE_VERIFICATION_PHONE_INS;
        getView().rlVerification.setVisibility(View.GONE);
        getView().rlLocation.setVisibility(View.VISIBLE);
        // Posts this event each time the phone/location mode is chosen.
        postEvent("initAddressInstallActivity");
    }

    @Override
    public void success(String tag, Object data) {

        // Each case matches a tag passed to a model call in this class.
        switch (tag) {
            case "InstallModelreuploadPicInfo":
                dismissProgressViewDialog();
                reUploadPicInfo = null;
                reUploadPicInfo = GsonUtils.fromJson((String) data, ReUploadPicInfo.class);
                initInstallStandard();
                break;
            case "ossPathToUrlInstallActivity":
                aLi = GsonUtils.fromJson((String) data, ALi.class);
                // A response that parses to null counts as a failed upload. Otherwise the actual
                // submission starts.
                if (aLi == null) {
                    fail("图片上传OSS失败！");
                } else {
                    ins();
                }
                break;
            case "odm/ins":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson((String) data, ConditionResult.class);
                // The progress dialog opened in commit stays up through the OSS step and the
                // submission, and is only dismissed here or in fail.
                postEvent("actionVerSuccessTaskDetailActivity", conditionResult);
                dismissProgressViewDialog();
                getView().finish();
                break;
            // Captcha refresh, started by the dialog's refresh button: shows the new image, clears
            // the typed characters and toasts the server message. Any exception here is caught and
            // ignored.
            case "sp/getVerifyCodePicrefreshInstallActivity":
                dismissProgressViewDialog();
                try {
                    getVerifyCodePicResponse = GsonUtils.fromJson((String) data, GetVerifyCodePicResponse.class);
                    ivVerificationCode.setImageBitmap(BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0));
                    etVerificationCode.clearInputContent();
                    ToastUtils.showShort(getVerifyCodePicResponse.getMsg());
                } catch (Exception e) {

                }
                break;
            case "odm/sendconf":
                dismissProgressViewDialog();
                String json = (String) data;
                BaseResponseBean baseResponseBean = GsonUtils.fromJson(json, BaseResponseBean.class);
                // Flag 1 means the code was sent: the countdown on msgCount starts and any open
                // captcha dialog is closed.
                if (baseResponseBean.getFlag() == 1) {
                    getView().msgCount.startTime();
                    if (verificationCodeViewDialog != null && verificationCodeViewDialog.isShowing()) {
                        verificationCodeViewDialog.dismiss();
                        verificationCodeViewDialog = null;
                        ivVerificationCode = null;
                    }
                } else if (baseResponseBean.getFlag() == -2) {
                    getVerifyCodePicResponse = GsonUtils.fromJson(json, GetVerifyCodePicResponse.class);
                    getVerificationCodeViewDialog(BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0));
                } else if (baseResponseBean.getFlag() == -3) {
                    try {
                        getVerifyCodePicResponse = GsonUtils.fromJson((String) data, GetVerifyCodePicResponse.class);
                        ivVerificationCode.setImageBitmap(BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0));
                        etVerificationCode.clearInputContent();
                        ToastUtils.showShort(getVerifyCodePicResponse.getMsg());
                    } catch (Exception e) {

                    }
                } else {
                    // Any other flag shows the server's message through fail.
                    fail(baseResponseBean.getMsg());
                }
                break;
        }
    }

    /**
     * 验证码弹窗
     *
     * @param bitmap
     */
    public void getVerificationCodeViewDialog(Bitmap bitmap) {
        // Closing an open dialog first means a repeated -2 response replaces it instead of
        // stacking a second one.
        if (verificationCodeViewDialog != null && verificationCodeViewDialog.isShowing()) {
            verificationCodeViewDialog.dismiss();
            verificationCodeViewDialog = null;
            ivVerificationCode = null;
        }
        verificationCodeViewDialog = DialogFactory.getVerificationCodeViewDialog(getView(), bitmap, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_close) {
                    // Only dismisses the dialog; the field keeps pointing at it.
                    DialogFactory.dismissDialog(verificationCodeViewDialog);
                } else if (id == R.id.tv_refresh_code) {
                    // Uses the logged-in user's phone. The answer returns under the refresh tag
                    // handled in success.
                    getVerifyCodePic("sp/getVerifyCodePicrefreshInstallActivity", getView().userInfo.phone);
                }
            }
        });
        ivVerificationCode = (ImageView) verificationCodeViewDialog.findViewById(R.id.iv_code);
        etVerificationCode = (VerificationCodeView) verificationCodeViewDialog.findViewById(R.id.icv_code_input);

        etVerificationCode.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                try {
                    String content = etVerificationCode.getInputContent();
                    // Only exactly four characters trigger a request. It reuses the "odm/sendconf"
                    // tag with the typed content, so the answer goes through the same flag
                    // branches as the send-code button.
                    if (CheckUtil.isEmpty(content) || content.length() != 4) {
                        return;
                    }
                    model.getConf("odm/sendconf", getView().mainOrderId, "1", content);
                } catch (Exception e) {

                }
            }

            @Override
            public void deleteContent() {

            }
        });
        if (bitmap != null) {
            ivVerificationCode.setImageBitmap(bitmap);
        }
        verificationCodeViewDialog.show();
    }


    /**
     * 刷新核销码验证码
     */
    public void getVerifyCodePic(String tag, String phone) {
        // checkPhone returns an error message, or null when the number passes.
        if (CheckUtil.checkPhone(phone) != null) {
            ToastUtils.showShort(CheckUtil.checkPhone(phone));
        } else {
            showProgressViewDialog();
            model.getVerifyCodePic(tag, phone);
        }
    }

    @Override
    public void fail(String msg) {
        // Also used for local validation errors, so every error path dismisses the progress
        // dialog.
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    public void onClick(View v) {
        // A quick repeat tap on the same view is rejected with a toast instead of being handled.
        if (isDoubleClick(v.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "InstallActivity", v);
        int viewId = v.getId();
        if (viewId == R.id.tv_no_verification) {
            // tv_no_verification switches between the two verification modes.
            if (TaskCode.TYPE_VERIFICATION_INS == getView().verificationType) {
                typeLocation();
            } else {
                typeVerification();
            }

        } else if (viewId == R.id.tv_verification) {
            showProgressViewDialog();
            // An empty code asks the server to send a code with no captcha answer. The reply may
            // ask for one with flag -2.
            model.getConf("odm/sendconf", getView().mainOrderId, "1", "");
        } else if (viewId == R.id.iv_img1)
            setOrUpImg(v, 1);
        else if (viewId == R.id.iv_img2)
            setOrUpImg(v, 2);
        else if (viewId == R.id.iv_img3)
            setOrUpImg(v, 3);
        else if (viewId == R.id.iv_img4)
            setOrUpImg(v, 4);
        else if (viewId == R.id.iv_delete1)
            deleteImg(1);
        else if (viewId == R.id.iv_delete2)
            deleteImg(2);
        else if (viewId == R.id.iv_delete3)
            deleteImg(3);
        else if (viewId == R.id.iv_delete4)
            deleteImg(4);
        else if (viewId == R.id.btn_commit)
            commit();

    }

    private void setOrUpImg(View v, int i) {
        // Occupied slots open a preview; empty ones open the picker. For example, with two photos,
        // slots 1 and 2 open previews at index 0 and 1, while slot 3 or 4 opens the picker, and
        // the new photo is appended at index 2 whichever of them was tapped.
        if (uploadImgList.size() > i - 1) {
            ImagePopup.getInstance().showImagePopupWindow(getView(), getView().tvTitle, (ImageView) v, uploadImgList, i - 1, 90);
        } else {
            showPickImgDialog();
        }
    }

    private void deleteImg(int i) {
        // Removing a photo shifts the later ones left, so all slots are redrawn.
        uploadImgList.remove(i - 1);
        updateImgPathList();
    }


    /**
     * 提交
     */
    private void commit() {
        // Checks run in order: at least one photo, then either a valid phone number equal to
        // customerPhone or a non-empty code. The first failure is shown and stops the commit.
        if (uploadImgList == null || uploadImgList.size() <= 0) {
            fail("请添加安装完成图片");
            return;
        }
        if (getView().verificationType == TaskCode.TYPE_VERIFICATION_PHONE_INS) {
            String phone = getView().etPhone.getText().toString().trim();
            String errorMsg = CheckUtil.checkPhone(phone);
            if (errorMsg != null) {
                fail(errorMsg);
                return;
            }
            // The trimmed input must match customerPhone exactly.
            if (!phone.equals(getView().customerPhone)) {
                fail("手机号码与业主的手机号码不一致，请重新输入");
                return;
            }
        } else {
            String codeText = getView().etVerification.getText().toString().trim();
            if (CheckUtil.isEmpty(codeText)) {
                fail("请输入核销码");
                return;
            }
        }
        shouldPicCheck = 0;
        List<String> pathList = new ArrayList<>();
        for (ImgBean b : uploadImgList) {
            if (b.getShouldPicCheck() == 1) {
                shouldPicCheck = 1;
            }
            // getLongPath holds the local file path set in updateImgList.
            pathList.add(b.getLongPath());
        }

        showProgressViewDialog();
        // The reply comes back under "ossPathToUrlInstallActivity", which leads on to ins.
        model.ossFilePathToUrl(getView().oss, "ossPathToUrlInstallActivity", pathList);
    }

    /**
     * 上传图片，提交
     */
    private void ins() {
        // Both branches use the tag "odm/ins". Code mode sends the typed code; phone mode sends
        // the cached TaskCache.LNG/LAT and the typed phone, each together with aLi.params.
        if (getView().verificationType == TaskCode.TYPE_VERIFICATION_INS) {
            String code = getView().etVerification.getText().toString().trim();
            model.codeIns("odm/ins", getView().taskId, getView().mainOrderId, code, aLi.params);
        } else {
            model.phoneIns("odm/ins", getView().taskId, getView().mainOrderId, TaskCache.LNG, TaskCache.LAT, getView().etPhone.getText().toString().trim(), aLi.params);
        }

    }


    /**
     * 弹出选择图片对话框
     */
    private void showPickImgDialog() {
        // Storage and camera permissions are only checked here, not requested; if either is
        // missing, a toast is shown and the picker does not open.
        if (!CommonUtil.hasPermission(getView(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ToastUtils.showShort("您需要开启本应用的SD卡访问权限才可以上传图片");
            return;
        }
        if (!CommonUtil.hasPermission(getView(), "android.permission.CAMERA")) {
            ToastUtils.showShort("您需要开启本应用的摄像头访问权限才可以上传图片");
            return;
        }
        if (mPhotoDialog == null) {
            mPhotoDialog = DialogFactory.getSetPictureDialog(getView(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.onEvent(getView(), "InstallActivity", v);
                    switch (v.getId()) {
                        case R.id.dialog_bg:
                        case R.id.dialog_cancel:
                            DialogFactory.dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_camera:
                            // The new file path is kept in cameraImgPath. updateCameraImg reads it
                            // when the camera result is handed back.
                            cameraImgPath = UrlUtils.getImgFile();
                            PhotoUtil.getInstance().camera(getView(), cameraImgPath, TaskCode.CAMERA_REQUEST_CODE);
                            DialogFactory.dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_album:
                            PhotoUtil.getInstance().pickPhoto(getView().getApplicationContext(), new PhotoUtil.PicCallBack() {
                                @Override
                                public void getPicCallBack(List<String> listPic) {
                                    if (listPic != null && listPic.size() > 0) {
                                        updateImgList(listPic);
                                    }
                                }
                            }, 4 - uploadImgList.size());
                            DialogFactory.dismissDialog(mPhotoDialog);
                            break;
                    }
                }
            });
        }
        mPhotoDialog.show();
    }

    /**
     * 更新上传图片图片列表数据
     */
    public void updateCameraImg() {
        // Wraps the single camera path so it goes through the same path as album picks.
        List<String> cameraImgList = new ArrayList();
        cameraImgList.add(cameraImgPath);
        updateImgList(cameraImgList);
    }

    public void updateImgList(List<String> imgPathList) {
        cache_ImgPathList = null;
        cache_ImgPathList = new ArrayList<>();
        if (imgPathList != null && imgPathList.size() > 0) {
            for (int i = 0; i < imgPathList.size(); i++) {
                ImgBean imgBean = new ImgBean();
                // Every new bean is flagged as a local file that needs a picture check. It is
                // appended after the existing photos.
                imgBean.setShouldPicCheck(1);
                imgBean.setLocalPath(true);
                imgBean.setLongPath(imgPathList.get(i));
                cache_ImgPathList.add(imgBean);
            }
            uploadImgList.addAll(cache_ImgPathList);
            updateImgPathList();
        } else {
            // A null or empty list adds nothing and shows a toast.
            fail("请添加图片");
        }

    }

    /**
     * 更新ui显示的上传图片列表
     */
    private void updateImgPathList() {
        // All four slots are reset to the upload placeholder with delete hidden. Then the first
        // uploadImgList.size() slots are filled, and photos past index 3 are not drawn.
        getView().ivDelete1.setVisibility(View.GONE);
        getView().ivDelete2.setVisibility(View.GONE);
        getView().ivDelete3.setVisibility(View.GONE);
        getView().ivDelete4.setVisibility(View.GONE);
        getView().ivImg1.setImageResource(R.drawable.pic_upload_photo);
        getView().ivImg2.setImageResource(R.drawable.pic_upload_photo);
        getView().ivImg3.setImageResource(R.drawable.pic_upload_photo);
        getView().ivImg4.setImageResource(R.drawable.pic_upload_photo);
        for (int i = 0; i < uploadImgList.size(); i++) {
            if (i == 0) {
                GlideUtil.loadPathImage(uploadImgList.get(i).getLongPath(), getView().ivImg1);
                getView().ivDelete1.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                GlideUtil.loadPathImage(uploadImgList.get(i).getLongPath(), getView().ivImg2);
                getView().ivDelete2.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                GlideUtil.loadPathImage(uploadImgList.get(i).getLongPath(), getView().ivImg3);
                getView().ivDelete3.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                GlideUtil.loadPathImage(uploadImgList.get(i).getLongPath(), getView().ivImg4);
                getView().ivDelete4.setVisibility(View.VISIBLE);
            }
        }
    }
}

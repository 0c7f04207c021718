/*
 * Drives the identity-card verification screen. It loads the worker's existing record, shows the
 * stored images and requests an OCR token. For the front and back of the card, the steps run in
 * this order: a camera activity, OCR recognition, a confirmation dialog, a number or date check
 * request, an OSS upload, and a final submission. The hand-held and personal photos go straight
 * from OSS upload to submission. Every model reply comes back through success or fail, and the tag
 * passed to each model call picks the branch. iDCardResult and the view's path fields and
 * checkDataPath flags carry data between steps, and progress show and dismiss events bracket each
 * request.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.authentication;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.sdk.android.oss.OSS;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.IdCardInfoResponse;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.usermodule.model.authentication.IdCardAuthModel;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.IdCardAuthActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.imagepicker.PhotoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Desc : 身份验证
 */

public class IdCardAuthPresenter extends Presenter<IdCardAuthActivity, IdCardAuthModel> implements ModelCallBack {
    private final static String TAG = "IdCardAuthActivity";
    /**
     * Latest OCR result, stored by the recIDCard callback; the front OSS branch reads the name,
     * number, birthday and gender from it, so recognition must run before that branch.
     */
    private IDCardResult iDCardResult;
    /**
     * Becomes true only when initAccessToken succeeds; it is public so the view can check it.
     */
    public boolean hasGotToken = false;
    /**
     * Replaced by each details reply; initView and the submit checks read it.
     */
    public IdCardInfoResponse idCardInfoResponse;
    /**
     * Only one confirmation dialog is tracked; showIdCardInfoDialog dismisses the old one before
     * building a new one.
     */
    private Dialog idCardInfoDialog;
    /**
     * Rebuilt on every recIDCard call, so no settings carry over between sides.
     */
    private IDCardParams iDCardParams;


    @Override
    public void success(String tag, Object data) {
        // Progress is dismissed before the view check, so the indicator is cleared even if the
        // screen has detached.
        postEvent("IdCardAuthActivityDismissProgress");
        // Every branch below touches the view, so replies that arrive after the view is gone are
        // dropped.
        if (getView() == null)
            return;

        switch (tag) {
            // Details reply: the screen is redrawn first; when the view asks to submit, the images
            // are checked in order (front, back, hand-held, personal) and only the first missing
            // one is reported.
            case "sp/workerIdcardInfoIdCardAuthActivity"://请求身份认证详情
                idCardInfoResponse = (IdCardInfoResponse) data;
                initView();

                if (getView().isSubmit) {//需要提交
                    if (CheckUtil.isEmpty(idCardInfoResponse.data1Url)) {
                        ToastUtils.showShort("请拍摄身份证人像面照片");
                    } else if (CheckUtil.isEmpty(idCardInfoResponse.data2Url)) {
                        ToastUtils.showShort("请拍摄身份证国徽面照片");
                    } else if (CheckUtil.isEmpty(idCardInfoResponse.data4Url)) {
                        ToastUtils.showShort("请拍摄手持身份证照片");
                    } else if (CheckUtil.isEmpty(idCardInfoResponse.data5Url)) {
                        ToastUtils.showShort("请拍摄个人照片");
                    } else if (getView().checkDataPath1 && getView().checkDataPath2 && getView().checkDataPath4 && getView().checkDataPath5) {
                        ToastUtils.showShort("未修改任何信息，请修改后再试");
                    } else {
                        getView().finish();
                    }
                }
                break;
            case "sp/submitIdcardDATA1"://提交身份证正面照
                // The reply is a raw JSON string; flag 1 means it was accepted, so the local file
                // is shown, a user-info refresh is posted and the flag is cleared; otherwise the
                // server message is shown.
                BaseResponseBean baseResponseBean = GsonUtils.fromJson((String) data, BaseResponseBean.class);
                if (baseResponseBean.getFlag() == 1) {
                    GlideUtil.loadImage(getView().data1Path, getView().ivIdCardFront);
                    postEvent("refreshUserInfo");
                    getView().checkDataPath1 = false;
                } else {
                    ToastUtils.showShort(GsonUtils.fromJson((String) data, BaseResponseBean.class).getMsg());
                }
                break;
            case "sp/submitIdcardDATA2"://提交身份证背面照
                BaseResponseBean baseResponseBean2 = GsonUtils.fromJson((String) data, BaseResponseBean.class);
                if (baseResponseBean2.getFlag() == 1) {
                    GlideUtil.loadImage(getView().data2Path, getView().ivIdCardBack);
                    postEvent("refreshUserInfo");
                    getView().checkDataPath2 = false;
                } else {
                    ToastUtils.showShort(GsonUtils.fromJson((String) data, BaseResponseBean.class).getMsg());
                }
                break;
            // Number check passed: the front image is uploaded to OSS, and that reply returns
            // under the submitIdCardFrontRequestOSS tag.
            case "sp/checkIdCardNo"://提交身份证号
                List<String> picList = new ArrayList<>();
                picList.add(getView().data1Path);
                requestOSS(getView().oss, "submitIdCardFrontRequestOSS", picList);
                break;
            // Date check passed: the back image is uploaded the same way, returning under
            // submitIdCardBackRequestOSS.
            case "sp/checkIdCardDate":
                List<String> picList2 = new ArrayList<>();
                picList2.add(getView().data2Path);
                requestOSS(getView().oss, "submitIdCardBackRequestOSS", picList2);
                break;
            case "sp/submitIdcardDATA4"://提交个人手持照

                // Unlike the card sides, the reply body is not inspected; any success callback
                // counts as accepted.
                getView().checkDataPath4 = false;
                postEvent("refreshUserInfo");
                GlideUtil.loadImage(getView().data4Path, getView().ivHandIdcard);
                break;
            case "sp/submitIdcardDATA5"://提交个人照

                getView().checkDataPath5 = false;
                postEvent("refreshUserInfo");
                GlideUtil.loadImage(getView().data5Path, getView().ivPersonPhoto);
                break;
            case "submitIdCardFrontRequestOSS": //提交身份证正面照
                // The OSS reply's params list holds the uploaded reference, and its first entry
                // becomes dataUrl; a null or empty list only shows a toast, so nothing is
                // submitted.
                ALi requestParams = GsonUtils.fromJson((String) data, ALi.class);
                if (requestParams.params != null && requestParams.params.size() != 0) {
                    // The OCR birthday is reformatted, e.g. "19900101" becomes "1990-01-01", and
                    // is passed in the idCardvalidity position.
                    String validitySpan = formatDataString2(iDCardResult.getBirthday() + "");
                    // Any gender other than exactly 男, including null, maps to "2".
                    String gender = "男".equals(iDCardResult.getGender()) ? "1" : "2";

                    submitIdCardInfo2("sp/submitIdcardDATA1", requestParams.params.get(0), IdCardAuthActivity.DATA1, iDCardResult.getName() + "", iDCardResult.getIdNumber() + "", validitySpan, gender);
                } else {
                    ToastUtils.showShort("图片获取异常，请重新提交");
                }
                break;
            case "submitIdCardBackRequestOSS": //提交身份证背面照
                ALi requestParams2 = GsonUtils.fromJson((String) data, ALi.class);
                if (requestParams2.params != null && requestParams2.params.size() != 0) {
                    // The back sends only the image; the four text fields go as empty strings.
                    submitIdCardInfo2("sp/submitIdcardDATA2", requestParams2.params.get(0), IdCardAuthActivity.DATA2, "", "", "", "");
                } else {
                    ToastUtils.showShort("图片获取异常，请重新提交");
                }
                break;
            case "submitHandRequestOSS": //提交身份证手持照
                ALi requestParams3 = GsonUtils.fromJson((String) data, ALi.class);
                if (requestParams3.params != null && requestParams3.params.size() != 0) {
                    submitIdCardInfo("sp/submitIdcardDATA4", requestParams3.params.get(0), IdCardAuthActivity.DATA4);
                } else {
                    ToastUtils.showShort("图片获取异常，请重新提交");
                }
                break;
            case "submitPersonPhotoRequestOSS": //提交个人照
                ALi requestParams4 = GsonUtils.fromJson((String) data, ALi.class);
                if (requestParams4.params != null && requestParams4.params.size() != 0) {
                    submitIdCardInfo("sp/submitIdcardDATA5", requestParams4.params.get(0), IdCardAuthActivity.DATA5);
                } else {
                    ToastUtils.showShort("图片获取异常，请重新提交");
                }
                break;
        }
    }

    @Override
    public void fail(String msg) {
        // No tag arrives here, so the same toast path serves every request type.
        postEvent("IdCardAuthActivityDismissProgress");
        ToastUtils.showShort(msg);
    }

    @Override
    protected IdCardAuthModel createModel() {
        return new IdCardAuthModel();
    }

    @Override
    public void initialize() {
        // The callback is registered before the first request so that the details reply reaches
        // success.
        model.setModelCallBack(this);
        getIdCardInfo();
    }

    /**
     * 请求身份认证详情
     */
    public void getIdCardInfo() {
        // The matching dismiss is posted from success or fail.
        postEvent("IdCardAuthActivityShowProgress");
        model.getIdCardInfo("sp/workerIdcardInfoIdCardAuthActivity");
    }

    /**
     * 填充已上传的图片，显示驳回原因，并初始化OCR的token
     */
    private void initView() {
        if (idCardInfoResponse != null) {
            if (!CheckUtil.isEmpty(idCardInfoResponse.data1Url)) {
                // Only the text before the first '@' is loaded, e.g. "x/a.jpg@s" loads "x/a.jpg".
                String url = idCardInfoResponse.data1Url.substring(0, idCardInfoResponse.data1Url.indexOf("@"));
                GlideUtil.loadImage(url, getView().ivIdCardFront);
            }
            if (!CheckUtil.isEmpty(idCardInfoResponse.data2Url)) {
                String url = idCardInfoResponse.data2Url.substring(0, idCardInfoResponse.data2Url.indexOf("@"));
                GlideUtil.loadImage(url, getView().ivIdCardBack);
            }
            if (!CheckUtil.isEmpty(idCardInfoResponse.data4Url)) {
                String url = idCardInfoResponse.data4Url.substring(0, idCardInfoResponse.data4Url.indexOf("@"));
                GlideUtil.loadImage(url, getView().ivHandIdcard);
            }
            if (!CheckUtil.isEmpty(idCardInfoResponse.data5Url)) {
                String url = idCardInfoResponse.data5Url.substring(0, idCardInfoResponse.data5Url.indexOf("@"));
                GlideUtil.loadImage(url, getView().ivPersonPhoto);
            }
        }

        // The rejection panel appears only when the view's status is "4" and a reason is present.
        if ("4".equals(getView().nameAuthStatus) && !CheckUtil.isEmpty(idCardInfoResponse.rejectReason)) {
            getView().rlFailAuth.setVisibility(View.VISIBLE);
            getView().tvFailIdcardAuth.setText(idCardInfoResponse.rejectReason);
        }

        // The token is requested again on every details reply, including the reload done before
        // submitting.
        initAccessToken();
    }

    /**
     * 提交 后台识别 包括 身份证信息 个人手持照 个人照
     */
    public void submitIdCardInfo(String url, String dataUrl, int dataUrlType) {
        // The url argument also acts as the reply tag, so it must match a case in success.
        postEvent("IdCardAuthActivityShowProgress");
        model.submitIdCardInfo(url, dataUrl, dataUrlType);
    }

    /**
     * Used for the card sides; besides the image reference it carries the OCR text fields.
     */
    public void submitIdCardInfo2(String url, String dataUrl, int dataUrlType, String realName, String idCardno, String idCardvalidity, String idCardgender) {
        postEvent("IdCardAuthActivityShowProgress");
        model.submitIdCardInfo2(url, dataUrl, dataUrlType, realName, idCardno, idCardvalidity, idCardgender);
    }

    /**
     * 提交用户身份证号码 此功能只在调用OCR识别身份证正面成功后调用 之前不调用
     *
     * @param idCardNO 身份证号码
     */
    public void checkIdCardNO(String url, String idCardNO) {
        postEvent("IdCardAuthActivityShowProgress");
        // The reply tag "sp/checkIdCardNo" starts the front-image OSS upload.
        model.checkIdCardNO(url, idCardNO);
    }


    /**
     * 提交用户身份证期限 此功能只在调用OCR识别身份证反面成功后调用 之前不调用
     *
     * @param idCardDate 身份证期限
     */
    public void checkIdCardDate(String url, String idCardDate) {
        postEvent("IdCardAuthActivityShowProgress");
        // The reply tag "sp/checkIdCardDate" starts the back-image OSS upload.
        model.checkIdCardDate(url, idCardDate);
    }


    /**
     * 请求OSS
     */
    public void requestOSS(OSS oss, String url, List<String> picList) {
        postEvent("IdCardAuthActivityShowProgress");
        // Uses the view's OSS client; url is the tag that later picks the matching OSS branch in
        // success.
        model.requestOSS(oss, url, picList);
    }

    /**
     * 二进制图片转字符串，利于传输
     */
    public String imgToStr(String currentImgPath) {
        // Returns the empty string when reading or encoding fails, so callers can't tell failure
        // apart from empty content.
        String imageCode = "";
        try {
            String file = UrlUtils.getFile(currentImgPath);
            imageCode = StringUtils.imgToStr(getView(), file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageCode;
    }


    /**
     * 百度识别身份证
     *
     * @param sideType 身份证方向 1 为正面 2 为反面
     */
    public void recIDCard(int sideType, String currentImgPath) {
        // DATA1 maps to "front" and DATA2 to "back"; any other value leaves the side empty.
        String idCardSide = "";
        if (sideType == IdCardAuthActivity.DATA1) {
            idCardSide = "front";
        } else if (sideType == IdCardAuthActivity.DATA2) {
            idCardSide = "back";
        }

        // The image is read from currentImgPath, with direction detection on and compression
        // quality 40.
        iDCardParams = new IDCardParams();
        iDCardParams.setImageFile(new File(currentImgPath));
        // 设置身份证正反面
        iDCardParams.setIdCardSide(idCardSide);
        // 设置方向检测
        iDCardParams.setDetectDirection(true);
        // 设置图像参数压缩质量
        iDCardParams.setImageQuality(40);

        OCR.getInstance().recognizeIDCard(iDCardParams, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // The result is kept only while the view is attached; the dialog then picks its
                // text from the view's dataUrlType, not from sideType.
                if (result != null && getView() != null) {
                    iDCardResult = result;
                    LogUtil.e(result.toString());
                    showIdCardInfoDialog(result);
                }
            }

            @Override
            public void onError(OCRError error) {
                // Recognition errors only show a toast; iDCardResult keeps any earlier value.
                ToastUtils.showShort(error.getMessage());
            }
        });
    }

    /**
     * 从相机拍照获取图片
     */
    public void takePhoto() {
        // The storage permission is checked before the camera permission, and a missing one
        // returns after a toast without opening anything.
        if (!CommonUtil.hasPermission(getView(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ToastUtils.showShort("您需要开启本应用的SD卡访问权限才可以上传图片");
            return;
        }
        if (!CommonUtil.hasPermission(getView(), "android.permission.CAMERA")) {
            ToastUtils.showShort("您需要开启本应用的摄像头访问权限才可以上传图片");
            return;
        }
        // A new path is stored on the view so the result handler can find the photo; request code
        // 1 is used here.
        getView().currentImgPath = UrlUtils.getImgFile2();
        PhotoUtil.getInstance().camera(getView(), getView().currentImgPath, 1);
    }


    /**
     * 相机的方式拍照识别身份证
     *
     * @param dataUrlType 1 为正面 2 为反面
     */
    public void getMyCamera(int dataUrlType) {
        if (!CommonUtil.hasPermission(getView(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ToastUtils.showShort("您需要开启本应用的SD卡访问权限才可以上传图片");
            return;
        }
        if (!CommonUtil.hasPermission(getView(), "android.permission.CAMERA")) {
            ToastUtils.showShort("您需要开启本应用的摄像头访问权限才可以上传图片");
            return;
        }

        // DATA1 and DATA2 choose the camera activity's front or back mode; any other value sends
        // an empty contentType.
        String contentType = "";
        if (dataUrlType == IdCardAuthActivity.DATA1) {
            contentType = "IDCardFront";
        } else if (dataUrlType == IdCardAuthActivity.DATA2) {
            contentType = "IDCardBack";
        }

        getView().currentImgPath = UrlUtils.getImgFile2();
        Intent intent = new Intent(getView(), CameraActivity.class);
        intent.putExtra("outputFilePath", getView().currentImgPath);
        // The OCR license is passed as the native token so the camera activity can use native
        // detection.
        intent.putExtra("nativeToken", OCR.getInstance().getLicense());
        intent.putExtra("nativeEnable", true);
        intent.putExtra("contentType", contentType);
        // The photo returns to the view under REQUEST_CODE_CAMERA, and the view is then expected
        // to call recIDCard.
        getView().startActivityForResult(intent, IdCardAuthActivity.REQUEST_CODE_CAMERA);
    }

    /**
     * 初始化accesstoken
     */
    public void initAccessToken() {
        postEvent("IdCardAuthActivityShowProgress");
        // Progress is dismissed on both outcomes, but hasGotToken changes only on success.
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                postEvent("IdCardAuthActivityDismissProgress");
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                postEvent("IdCardAuthActivityDismissProgress");
                error.printStackTrace();
                ToastUtils.showShort("文字识别licence方式获取token失败");
            }
        }, getView());
    }

    /**
     * 显示OCR身份证识别成功的弹出框
     *
     * @param result OCR识别结果
     */
    public void showIdCardInfoDialog(final IDCardResult result) {

        // Dropping the old dialog first keeps two confirmations from stacking when recognition
        // runs twice.
        DialogFactory.dismissDialog(idCardInfoDialog);
        idCardInfoDialog = null;

        String message = "";
        if (getView().dataUrlType == IdCardAuthActivity.DATA1) {
            message = "姓名：" + result.getName() + "\n" +
                    "身份证号：" + result.getIdNumber();
        } else if (getView().dataUrlType == IdCardAuthActivity.DATA2) {
            // For example, sign date "20150101" and expiry "20250101" display as
            // "2015年01月01日-2025年01月01日".
            message = "有效期：" + formatDataString(result.getSignDate() + "") + "-" + formatDataString(result.getExpiryDate() + "");
        }
        idCardInfoDialog = DialogFactory.getNomalTowButtonDialog(getView(),
                "请核对您的身份信息",
                message,
                "确认提交",
                "重新识别", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog://重新识别

                                // Retake opens the camera again for the same side before closing
                                // this dialog.
                                getMyCamera(getView().dataUrlType);

                                DialogFactory.dismissDialog(idCardInfoDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog://确认提交

                                // Confirm sends the number for the front, or the raw dates joined
                                // by '-' for the back, e.g. "20150101-20250101".
                                if (getView().dataUrlType == IdCardAuthActivity.DATA1) {
                                    checkIdCardNO("sp/checkIdCardNo", result.getIdNumber() + "");
                                } else if (getView().dataUrlType == IdCardAuthActivity.DATA2) {
                                    checkIdCardDate("sp/checkIdCardDate", result.getSignDate() + "-" + result.getExpiryDate());
                                }
                                DialogFactory.dismissDialog(idCardInfoDialog);
                                break;
                        }
                    }
                });
        // Not cancelable, so back presses and outside touches don't close it; the key listener
        // also swallows the search key, leaving only the two buttons.
        idCardInfoDialog.setCancelable(false);
        idCardInfoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) { //拦截搜索键
                    return true;
                }
                return false;
            }
        });
        idCardInfoDialog.show();
    }

    /**
     * 格式化日期
     */
    public String formatDataString(String string) {

        // "长期" and any string shorter than 8 characters come back unchanged; otherwise the last
        // four characters give month and day and the rest is the year.
        int i = string.length();
        String back = "长期";
        if (back.equals(string)) {
            return string;
        }
        if (i < 8) {
            return string;
        } else {
            // "20250101" has length 8, so it splits into "2025", "01" and "01", giving
            // "2025年01月01日".
            return string.substring(0, i - 4) + "年" + string.substring(i - 4, i - 2) + "月" + string.substring(i - 2) + "日";
        }

    }

    /**
     * 格式化日期
     */
    public String formatDataString2(String string) {

        int i = string.length();
        // There is no length check, so the input needs at least four characters; "19900101"
        // becomes "1990-01-01".
        return string.substring(0, i - 4) + "-" + string.substring(i - 4, i - 2) + "-" + string.substring(i - 2);
    }
}

/*
 * Runs a form for creating or editing a self-issued invoice. On initialize it fetches invoice info
 * from the server and fills the activity's views, copying the old invoice in when the screen was
 * opened from the detail screen. The user picks the invoice type, date and photo through dialogs,
 * and the picks are kept in this presenter's fields. Submitting reads the text fields, validates
 * them and uploads the image through the model's OSS request. The success callback, keyed by tag,
 * then sends the returned image URL to the create or update endpoint and finishes the activity
 * with refresh events.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.BeforeReceiptInfoResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.ReceiptType;
import com.garlatia.hbhforworkers.basemodule.bean.timepicker.Type;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.basemodule.widget.view.timepicker.OnDateSetListener;
import com.garlatia.hbhforworkers.basemodule.widget.view.timepicker.TimePickerDialog;
import com.garlatia.hbhforworkers.subworkermodule.model.MySelfWriteReceiptModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.MySelfWriteReceiptActivity;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.widget.ReceiptTypeWheelView;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.imagepicker.PhotoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//自开发票
public class MySelfWriteReceiptPresenter extends Presenter<MySelfWriteReceiptActivity, MySelfWriteReceiptModel> implements ModelCallBack, OnDateSetListener {

    /**
     * This instance is used only for the address dialog; the other dialogs come from
     * DialogFactory's static methods.
     */
    private DialogFactory dialogFactory = new DialogFactory();
    /**
     * Built once on first use and reused afterwards, so rwv keeps the wheel created with it.
     */
    private Dialog mReceiptTypeListDialog;
    private ReceiptTypeWheelView rwv;
    public TimePickerDialog mDialogYearMonthDay;

    /**
     * Stays null until the stm/beforeInvoiceInfo response is parsed; showReceiptAddressDialog
     * checks for that.
     */
    public BeforeReceiptInfoResponseBean beforeReceiptInfo;
    private List<ReceiptType> receiptTypeList;//所有发票类型
    private String dataUrl;
    private ReceiptType selectedReceiptType;//选中的发票类型
    /**
     * Set by setReceiptTypeView from the wheel, or by initData from the detail bean or from a
     * single available type.
     */
    public String selectedReceiptTypeName;//被选中的发票名称,提交给服务器
    public String serveName;//可以开发票的服务名称
    //timePicker的变量
    private long oneYears = 31536000000L;
    /**
     * Set only by onDateSet, in yyyy-MM-dd form, and only for a day not later than today.
     */
    public String invoiceDate;

    /**
     * These four are reread and trimmed from the edit texts by requestOSSsubmit and
     * requestOSSupdate before validation, and the submit and update calls read these copies.
     */
    private String account;//开票金额
    private String invoiceNo;//发票号码
    private String expressNo;//快递单号
    private String comment;//备注

    @Override
    public void success(String tag, Object data) {
        // Progress is dismissed before the view check, so every response clears the spinner even
        // when no view is attached; with no view, nothing else runs.
        postEvent("MySelfWriteReceiptActivityDismissProgress");
        if (getView() == null) return;
        switch (tag) {
            case "stm/beforeInvoiceInfo":
                // The response body arrives as a JSON string and is parsed here before initData
                // reads it.
                beforeReceiptInfo = GsonUtils.fromJson((String) data, BeforeReceiptInfoResponseBean.class);
                initData();
                break;
            case "stm/selfInvoice"://自开发票申请接口
                postEvent("refreshReceiptList");
                getView().finish();
                break;
            case "stm/updateSelfInvoice"://修改自开发票申请接口
                postEvent("refreshReceipt");
                postEvent("refreshReceiptList");
                getView().finish();
                break;
            case "updateMyselfWriteReceiptOss":
                ALi requestUploadReceiptOSS = GsonUtils.fromJson((String) data, ALi.class);
                if (requestUploadReceiptOSS.params == null || requestUploadReceiptOSS.params.size() == 0) {
                    ToastUtils.showShort("图片获取异常，请重新提交");
                    return;
                }
                // Only the first URL in params is used. An empty or missing list stops here with a
                // toast, and progress is already dismissed.
                dataUrl = requestUploadReceiptOSS.params.get(0);
                updateMyselfWriteReceipt(dataUrl);//如果修改了发票，更换发票图片，就返回图片，走修改自开发票接口，否则没返回图片，直接修改自开发票接口
                break;
            case "submitMyselfWriteReceiptOSS"://自开发票OSS
                ALi requestReceiptListUrl = GsonUtils.fromJson((String) data, ALi.class);
                if (requestReceiptListUrl.params == null || requestReceiptListUrl.params.size() == 0) {
                    ToastUtils.showShort("图片获取异常，请重新提交");
                    return;
                }
                dataUrl = requestReceiptListUrl.params.get(0);
                // The upload's success chains straight into the create request, which shows
                // progress again until its own response arrives.
                submitMyselfWriteReceipt(dataUrl);
                break;
        }
    }

    public void getBeforeReceiptInfo() {
        postEvent("MySelfWriteReceiptActivityShowProgress");
        // Each tag passed to the model is the key the response comes back under in success.
        model.getBeforeReceiptInfo("stm/beforeInvoiceInfo");
    }

    //自开发票申请接口
    public void submitMyselfWriteReceipt(String picUrl) {
        postEvent("MySelfWriteReceiptActivityShowProgress");
        // Sends the values captured by the last requestOSSsubmit call plus the uploaded image URL.
        model.submitMyselfWriteReceipt("stm/selfInvoice", selectedReceiptTypeName, serveName, account,
                invoiceDate, invoiceNo, expressNo, picUrl, comment);
    }

    //修改自开发票申请接口
    public void updateMyselfWriteReceipt(String picUrl) {
        postEvent("MySelfWriteReceiptActivityShowProgress");
        // The view's receiptId tells the server which invoice to modify.
        model.updateMyselfWriteReceipt("stm/updateSelfInvoice", selectedReceiptTypeName, serveName, account,
                invoiceDate, invoiceNo, expressNo, picUrl, comment, getView().receiptId);
    }

    // 自开发票上传图片
    public void requestOSSsubmit(OSS oss, String tag, List<String> imgPathList) {
        // Checks run in order, and only the first failing one shows its toast. For example, an
        // amount of "0.5" parses to 0.5, which is below 1, so the minimum-amount toast appears.
        // Only when every check passes is the upload started, and the caller's tag decides which
        // success branch follows it.
        account = getView().etReceiptMoney.getText().toString().trim();
        invoiceNo = getView().etReceiptNumber.getText().toString().trim();
        expressNo = getView().etExpressageNumber.getText().toString().trim();
        comment = getView().etReceiptNote.getText().toString().trim();
        if (CheckUtil.isEmpty(selectedReceiptTypeName)) {
            ToastUtils.showShort("请选择发票类型");
        } else if (CheckUtil.isEmpty(account)) {
            ToastUtils.showShort("请输入开票金额");
        } else if (parseAccount(account) < 1) {
            ToastUtils.showShort("开票金额不能小于1元");
        } else if (CheckUtil.isEmpty(invoiceDate)) {
            ToastUtils.showShort("请选择开票日期");
        } else if (CheckUtil.isEmpty(invoiceNo)) {
            ToastUtils.showShort("请输入发票号码");
        } else if (!CheckUtil.isNumeric(invoiceNo)) {
            ToastUtils.showShort("发票号码必须是数字");
        } else if (CheckUtil.isEmpty(expressNo)) {
            ToastUtils.showShort("请输入快递单号");
        } else if (!CheckUtil.isNumeric(expressNo)) {
            ToastUtils.showShort("快递单号必须是数字");
        } else if (CheckUtil.isEmpty(getView().imgPathList)) {
            ToastUtils.showShort("请选择发票图片");
        } else {
            postEvent("MySelfWriteReceiptActivityShowProgress");
            model.requestOSS(oss, tag, imgPathList);
        }
    }

    /**
     * Uses the same field reads as requestOSSsubmit but splits on wantReviseReceiptPhoto: with a
     * new photo it uploads first and the update follows from the OSS callback, and without one it
     * calls the update endpoint directly.
     */
    public void requestOSSupdate(OSS oss, String tag, List<String> imgList) {
        account = getView().etReceiptMoney.getText().toString().trim();
        invoiceNo = getView().etReceiptNumber.getText().toString().trim();
        expressNo = getView().etExpressageNumber.getText().toString().trim();
        comment = getView().etReceiptNote.getText().toString().trim();
        if (getView().wantReviseReceiptPhoto) {
            /*修改了发票，需要上传新的发票图片，先传到oss*/
            if (CheckUtil.isEmpty(selectedReceiptTypeName)) {
                ToastUtils.showShort("请选择发票类型");
            } else if (CheckUtil.isEmpty(account)) {
                ToastUtils.showShort("请输入开票金额");
            } else if (parseAccount(account) < 1) {
                ToastUtils.showShort("开票金额不能小于1元");
            } else if (CheckUtil.isEmpty(invoiceDate)) {
                ToastUtils.showShort("请选择开票日期");
            } else if (CheckUtil.isEmpty(invoiceNo)) {
                ToastUtils.showShort("请输入发票号码");
            } else if (CheckUtil.isEmpty(expressNo)) {
                ToastUtils.showShort("请输入快递单号");
            } else if (CheckUtil.isEmpty(getView().imgPathList)) {
                ToastUtils.showShort("请选择发票图片");
            } else {
                postEvent("MySelfWriteReceiptActivityShowProgress");
                model.requestOSS(oss, tag, imgList);
            }
        } else {
            if (CheckUtil.isEmpty(selectedReceiptTypeName)) {
                ToastUtils.showShort("请选择发票类型");
            } else if (CheckUtil.isEmpty(account)) {
                ToastUtils.showShort("请输入开票金额");
            } else if (parseAccount(account) < 1) {
                ToastUtils.showShort("开票金额不能小于1元");
            } else if (CheckUtil.isEmpty(invoiceDate)) {
                ToastUtils.showShort("请选择开票日期");
            } else if (CheckUtil.isEmpty(invoiceNo)) {
                ToastUtils.showShort("请输入发票号码");
            } else if (CheckUtil.isEmpty(expressNo)) {
                ToastUtils.showShort("请输入快递单号");
            } else {
                // No upload happens on this path, so an empty picture URL is passed to the update.
                updateMyselfWriteReceipt("");
            }
        }
    }

    // An amount that cannot be parsed counts as 0, so it is refused with the minimum-amount toast.
    private static double parseAccount(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /*初始化数据*/
    private void initData() {
        // Runs after the info response is parsed. On the detail path it copies every field of the
        // old invoice into the views; otherwise it only hints at the amount that can be invoiced.
        receiptTypeList = beforeReceiptInfo.getInvoiceTypeList();
        if ("ReceiptDetailActivity".equals(getView().fromActivity)) {
            //从详情界面跳转过来，
            getView().tvReceiptType01.setText(getView().receiptDetailBean.getInvoiceType());
            getView().tvReceiptType02.setText(getView().receiptDetailBean.getInvoiceType());
            getView().tvServiceName.setText(getView().receiptDetailBean.getInvoiceDetails().getServeName());
            getView().etReceiptMoney.setText(getView().receiptDetailBean.getInvoiceDetails().getAccount());
            // Setting the selection to the text's length right after setText puts the cursor after
            // the last character.
            getView().etReceiptMoney.setSelection(getView().receiptDetailBean.getInvoiceDetails().getAccount().length());//光标到最后
            getView().tvReceiptDate.setText(getView().receiptDetailBean.getInvoiceDate());
            getView().etReceiptNumber.setText(getView().receiptDetailBean.getInvoiceNo());
            getView().etExpressageNumber.setText(getView().receiptDetailBean.getExpressNo());
            if (!CheckUtil.isEmpty(getView().receiptDetailBean.getComment())) {
                getView().etReceiptNote.setText(getView().receiptDetailBean.getComment());
                getView().etReceiptNote.setSelection(getView().receiptDetailBean.getComment().length());//光标到最后
            }
            selectedReceiptTypeName = getView().receiptDetailBean.getInvoiceType();
            // Only the name is known from the detail bean, so the selected type is rebuilt from
            // that name alone.
            selectedReceiptType = new ReceiptType(selectedReceiptTypeName);
            getView().ivReceiptPhoto.setVisibility(View.VISIBLE);
            getView().ivDeleteReceiptPhoto.setVisibility(View.VISIBLE);
            // The old invoice's picture URL is shown, but imgPathList is not filled from it.
            getView().pictureUrl = getView().receiptDetailBean.getInvoicePic();
            GlideUtil.loadImage(getView().pictureUrl, getView().ivReceiptPhoto);
        } else {
            getView().etReceiptMoney.setHint("需开票金额" + beforeReceiptInfo.getCanInvoicedMoney() + "元");
        }
        // The type list must be non-null here. With more than one type the selectable view is
        // shown; with exactly one the fixed view is shown and that type is chosen automatically,
        // replacing any name taken from the detail bean; with none, neither view is shown.
        if (receiptTypeList.size() > 1) {
            getView().tvReceiptType01.setVisibility(View.VISIBLE);
        } else if (receiptTypeList.size() == 1) {
            getView().tvReceiptType02.setVisibility(View.VISIBLE);
            getView().tvReceiptType02.setText(receiptTypeList.get(0).getTypeName());
            selectedReceiptTypeName = receiptTypeList.get(0).getTypeName();
        }
        // The service name always comes from the server info, overwriting the text set from the
        // detail bean.
        serveName = beforeReceiptInfo.getServeName();
        getView().tvServiceName.setText(serveName);
    }

    /**
     * 显示发票类型选择对话框
     */

    public void showReceiptTypeListDialog(Context context) {
        // Any showing instance is dismissed first. The dialog and wheel are created only once,
        // with offset 1 and the first item selected, and items are loaded only if the type list is
        // non-empty at that moment.
        DialogFactory.dismissDialog(mReceiptTypeListDialog);
        if (mReceiptTypeListDialog == null) {
            mReceiptTypeListDialog = DialogFactory.getReceiptTypeDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm copies the wheel's current item into the selection; cancel only
                    // closes the dialog.
                    if (v.getId() == R.id.dialog_finish) {
                        setReceiptTypeView();
                    } else if (v.getId() == R.id.dialog_cancel) {
                        DialogFactory.dismissDialog(mReceiptTypeListDialog);
                    }
                }
            });
            rwv = (ReceiptTypeWheelView) mReceiptTypeListDialog.findViewById(R.id.wheel_view_wv);
            rwv.setOffset(1);
            rwv.setSeletion(0);
            if (receiptTypeList != null && receiptTypeList.size() > 0) {
                rwv.setItems(receiptTypeList);
            }
        }
        mReceiptTypeListDialog.show();
    }

    public void initDate() {
        // Both bounds are computed from the clock when the dialog is built. The picker reports the
        // chosen time to onDateSet through setCallBack(this).
        mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setMinMillseconds(System.currentTimeMillis() - oneYears * 3)
                .setMaxMillseconds(System.currentTimeMillis() + oneYears)
                .setTitleStringId("    ")
                .setType(Type.YEAR_MONTH_DAY)
                .setThemeColor(getView().getResources().getColor(R.color.ThemeColor))
                .setWheelItemTextSize(20)
                .setCallBack(this)
                .build();
    }

    private void setReceiptTypeView() {
        // The wheel's current item becomes both the selected type and the name sent to the server,
        // and it is shown in the selectable type view.
        selectedReceiptType = rwv.getSeletedItem();//返回选中的发票类型
        selectedReceiptTypeName = selectedReceiptType.getTypeName();
        getView().tvReceiptType01.setText(selectedReceiptType.getTypeName());
        DialogFactory.dismissDialog(mReceiptTypeListDialog);
    }

    /*选择图片*/
    private Dialog mPhotoDialog;

    public void showPhotoDialog() {
        // Storage permission is checked before camera permission. If either is missing, a toast is
        // shown and the dialog is not opened.
        if (!CommonUtil.hasPermission(getView(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ToastUtils.showShort("您需要开启本应用的SD卡访问权限才可以上传图片");
            return;
        } else if (!CommonUtil.hasPermission(getView(), "android.permission.CAMERA")) {
            ToastUtils.showShort("您需要开启本应用的摄像头访问权限才可以上传图片");
            return;
        }
        // Created on first use and reused, so the listener captures this presenter once.
        if (mPhotoDialog == null) {
            mPhotoDialog = DialogFactory.getSetPictureDialog(getView(), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.dialog_cancel) {
                        DialogFactory.dismissDialog(mPhotoDialog);
                    } else if (id == R.id.dialog_camera) {
                        // A fresh file path is stored on the view before the camera starts, and
                        // the capture result returns to the activity under
                        // TaskCode.CAMERA_REQUEST_CODE.
                        getView().currentImgPath = UrlUtils.getImgFile();
                        PhotoUtil.getInstance().camera(getView(), getView().currentImgPath, TaskCode.CAMERA_REQUEST_CODE);
                        DialogFactory.dismissDialog(mPhotoDialog);
                    } else if (id == R.id.dialog_album) {
                        PhotoUtil.getInstance().pickPhoto(getView().getApplicationContext(), new PhotoUtil.PicCallBack() {
                            @Override
                            public void getPicCallBack(List<String> imgPathList) {
                                // Null or empty picks are ignored. Otherwise all picked paths are
                                // appended to the view's imgPathList, and the first one becomes
                                // the preview and pictureUrl.
                                if (imgPathList == null || imgPathList.size() <= 0) return;
                                getView().ivAddReceiptPhoto.setVisibility(View.GONE);
                                getView().ivDeleteReceiptPhoto.setVisibility(View.VISIBLE);
                                getView().ivReceiptPhoto.setVisibility(View.VISIBLE);
                                getView().imgPathList.addAll(imgPathList);
                                getView().pictureUrl = imgPathList.get(0);
                                GlideUtil.loadImage(getView().pictureUrl, getView().ivReceiptPhoto);
                            }
                        });
                        DialogFactory.dismissDialog(mPhotoDialog);
                    } else if (id == R.id.dialog_bg) {
                        DialogFactory.dismissDialog(mPhotoDialog);
                    }
                }
            });
        }
        mPhotoDialog.show();
    }

    private Dialog mDialog;

    //显示发票邮寄地址
    public void showReceiptAddressDialog() {
        // Unlike the other dialogs, this one is rebuilt on every call, so its text always reflects
        // the current beforeReceiptInfo.
        DialogFactory.dismissDialog(mDialog);
        if (beforeReceiptInfo == null) {
            // Without server info, fail shows the message and dismisses any progress.
            fail("服务器异常");
            return;
        }
        mDialog = dialogFactory.getReceiptAddressDialog(getView(),
                "开票须知", "自开发票需要邮寄到公司",
                "收件人：" + beforeReceiptInfo.getRecipientName(),
                "电话：" + beforeReceiptInfo.getRecipientPhone(),
                "邮寄地址：" + beforeReceiptInfo.getMailingAddress(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the left button is handled here; other clicks leave the dialog
                        // open.
                        if (v.getId() == R.id.tv_left_twobtn_dialog) {
                            DialogFactory.dismissDialog(mDialog);
                        }
                    }
                });
        mDialog.show();
    }

    @Override
    public void fail(String msg) {
        // Also called locally, so it must stay usable without a pending request.
        postEvent("MySelfWriteReceiptActivityDismissProgress");
        ToastUtils.showShort(msg);
    }

    @Override

    protected MySelfWriteReceiptModel createModel() {
        return new MySelfWriteReceiptModel();
    }

    @Override
    public void initialize() {
        // The callback is registered before the first request so that its response reaches success
        // or fail.
        model.setModelCallBack(this);
        getBeforeReceiptInfo();
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The date is formatted with the device's default time zone.
        Date date = new Date(millseconds);
        String selectDay = new SimpleDateFormat("yyyy-MM-dd").format(date);
        String nowDay = TimeUtils.currentTime();
        // Both days are stripped of dashes and compared as integers, so yyyyMMdd digits order like
        // the dates themselves. A day equal to today is accepted, and only a later one is refused.
        String selectDayNumber = selectDay.replace("-", "");
        String nowDayNumber = nowDay.replace("-", "");
        if (!TextUtils.isEmpty(selectDayNumber) && !TextUtils.isEmpty(nowDayNumber)) {
            if (Integer.parseInt(selectDayNumber) > Integer.parseInt(nowDayNumber)) {
                ToastUtils.showShort("所选时间不能大于当前时间，请重新选择");
            } else {
                getView().tvReceiptDate.setText(selectDay);
                invoiceDate = selectDay;
            }
        }
    }

}

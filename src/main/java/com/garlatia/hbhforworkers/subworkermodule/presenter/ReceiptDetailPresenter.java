/*
 * Loads one receipt's details and fills the detail screen with them. initialize registers the
 * presenter as the model's callback and requests the detail using the view's receiptId. success
 * parses the JSON reply into receiptDetailResponseBean, and initData copies its invoice model into
 * the views. The status code picks the header text and style, and the add type decides whether the
 * self-issued section is shown, along with the resubmit button for some statuses. Optional rows
 * are only revealed when their text is present.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.graphics.Color;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.ReceiptDetailBean;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.ReceiptDetailResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.model.ReceiptDetailModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.ReceiptDetailActivity;

public class ReceiptDetailPresenter extends Presenter<ReceiptDetailActivity, ReceiptDetailModel> implements ModelCallBack {
    private static final String TAG = "ReceiptDetailActivity";

    @Override
    public void success(String tag, Object data) {
        // The progress dialog is dismissed before the null-view check, so it is cleared even when
        // the reply is dropped.
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }
        switch (tag) {
            // This tag must match the one passed in getReceiptDetail, or the response is ignored.
            case "stm/invoiceDetialReceiptDetailActivity":
                receiptDetailResponseBean = GsonUtils.fromJson((String) data, ReceiptDetailResponseBean.class);
                initData();
                break;
        }
    }

    private void initData() {
        // Every value shown below comes from the invoice model of the parsed reply.
        ReceiptDetailBean reicepat = receiptDetailResponseBean.getInvoiceModel();

        // Codes 1 to 4 map to pending, confirmed, rejected and voided, and each sets its own text,
        // color and background. Any other code leaves the header as laid out.
        switch (reicepat.getStatus()) {
            case 1:
                //待审核
                getView().tvReceiptStatusHead.setText("待确认");
                getView().tvReceiptStatusHead.setTextColor(Color.parseColor("#38acff"));
                getView().tvReceiptStatusHead.setBackgroundResource(R.drawable.bg_receipt_confirm_wait_status);
                break;
            case 2:
                //已审核
                getView().tvReceiptStatusHead.setText("已确认");
                getView().tvReceiptStatusHead.setTextColor(Color.parseColor("#ffffff"));
                getView().tvReceiptStatusHead.setBackgroundResource(R.drawable.bg_receipt_confirmed_status);
                break;
            case 3:
                //已驳回
                getView().tvReceiptStatusHead.setText("已驳回");
                getView().tvReceiptStatusHead.setTextColor(Color.parseColor("#ff4444"));
                getView().tvReceiptStatusHead.setBackgroundResource(R.drawable.bg_receipt_reject_status);
                break;
            case 4:
                //已作废
                getView().tvReceiptStatusHead.setText("已作废");
                getView().tvReceiptStatusHead.setTextColor(Color.parseColor("#bbbbbb"));
                getView().tvReceiptStatusHead.setBackgroundResource(R.drawable.bg_receipt_cancellation_status);
                break;
        }

        //2.	金额(先显示税,再显示大写金额)
        getView().tv_amount_of_receipt_title.setText("¥" + reicepat.getInvoiceDetails().getTax());
        if (!CheckUtil.isEmpty(reicepat.getInvoiceDetails().getAccount())) {
            getView().tvAmountOfReceipt.setText("开票金额：" + StringUtils.getDecimalNum(reicepat.getInvoiceDetails().getAccount()));
        }
        //3.	开票序号
        if (!CheckUtil.isEmpty(reicepat.getInvoiceSerial())) {
            getView().tvReceiptSerial.setText("开票序号: " + reicepat.getInvoiceSerial());
        } else {
            getView().tvReceiptSerial.setText("开票序号: -");
        }
        //4.	发票时间
        if (!CheckUtil.isEmpty(reicepat.getCreateTime())) {
            getView().tvReceiptLaunchTime.setText("发起时间: " + reicepat.getCreateTime());
        } else {
            getView().tvReceiptLaunchTime.setText("发起时间: -");
        }
        //5.	确认时间
        if (CheckUtil.isEmpty(reicepat.getApprTime())) {
            getView().tvReceiptConfirmTime.setText("确认时间: -");
        } else {
            getView().tvReceiptConfirmTime.setText("确认时间: " + reicepat.getApprTime());
        }
        //6.	发票种类
        getView().tvReceiptType.setText(reicepat.getInvoiceType());
        //		7.	服务名称
        getView().tvServiceName.setText(reicepat.getInvoiceDetails().getServeName());
        // Add type 1 marks a self-issued receipt. For it, the block with date, number, express
        // number and photo is shown, and resubmit appears only while the status is 1 or 3. Any
        // other add type is labelled as issued on the worker's behalf and shows no such block.
        if (1 == reicepat.getInvoiceAddType()) {
            getView().llMySelfParticular.setVisibility(View.VISIBLE);
            if (1 == reicepat.getStatus() || 3 == reicepat.getStatus()) {
                getView().tvResubmit.setVisibility(View.VISIBLE);
            }
            //8.	自开发票明细 --- > 抬头
            getView().tvReceiptTypeHead.setText("[自开发票]");
            getView().mTvTitle.setText("自开发票");
            //		9.	日期
            getView().tvReceiptDate.setText(reicepat.getInvoiceDate());
            //		10.	发票号码
            getView().tvReceiptNumber.setText(reicepat.getInvoiceNo());
            //		11.	快递单号
            getView().tvExpressageNumber.setText(reicepat.getExpressNo());
            //		12.	图片
            GlideUtil.loadImage(reicepat.getInvoicePic(), getView().ivReceiptPhoto);

        } else {
            getView().tvReceiptTypeHead.setText("[代开发票]");
            getView().mTvTitle.setText("代开发票");
        }
        //8.	备注
        if (!CheckUtil.isEmpty(reicepat.getComment())) {
            getView().llReceiptNote.setVisibility(View.VISIBLE);
            getView().tvReceiptNote.setText(reicepat.getComment());
        }
        //		9.	驳回原因
        if (!CheckUtil.isEmpty(reicepat.getApprRemark())) {
            getView().llRejectReason.setVisibility(View.VISIBLE);
            // The same remark text is titled as a rejection reason for status 3 and as an approval
            // note for any other status.
            if (3 == reicepat.getStatus()) {
                getView().tvRejectReasonTitle.setText("驳回原因");
            } else {
                getView().tvRejectReasonTitle.setText("通过说明");
            }
            getView().tvRejectReason.setText(reicepat.getApprRemark());
        }
    }

    @Override
    public void fail(String msg) {
        // Failures carry no tag, so this only shows the message and clears the progress dialog.
        ToastUtils.showShort(msg);
        dismissProgressViewDialog();
    }


    @Override
    protected ReceiptDetailModel createModel() {
        return new ReceiptDetailModel();
    }

    @Override
    public void initialize() {
        // The callback is set before requesting so that the reply is delivered to success.
        model.setModelCallBack(this);
        getReceiptDetail();
    }

    public void getReceiptDetail() {
        showProgressViewDialog();
        // The tag here must equal the case label in success, or the reply is ignored; receiptId is
        // turned into text by string concatenation.
        model.getReceiptDetail("stm/invoiceDetialReceiptDetailActivity", getView().receiptId + "");
    }

    /**
     * Stays null until the first successful reply for the detail tag and is replaced by each later
     * one.
     */
    public ReceiptDetailResponseBean receiptDetailResponseBean;
}

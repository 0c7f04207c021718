/*
 * Drives the screen where a worker requests a receipt. initialize registers the presenter as the
 * model's callback and asks for the pre-fill info, and success routes each reply by the tag that
 * started its request. The info reply fills in the type list, service name, limit and tax. A
 * single type is selected at once, while several types are picked through a wheel dialog that
 * stores the chosen name, rate and remarks. setTvTax recomputes the shown tax from the typed
 * amount and the chosen rate, and submitOtherWriteReceipt validates input before sending; the
 * submit reply refreshes the receipt list and closes the screen.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.BeforeReceiptInfoResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.ReceiptType;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.model.OtherWriteReceiptModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.OtherWriteReceiptActivity;
import com.garlatia.hbhforworkers.widget.ReceiptTypeWheelView;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.List;

/**
 * Handles model callbacks for the self-written receipt screen, routing each result by the request
 * tag that started it.
 */
public class OtherWriteReceiptPresenter extends Presenter<OtherWriteReceiptActivity, OtherWriteReceiptModel> implements ModelCallBack {
    @Override
    public void success(String tag, Object data) {
        // The progress dialog is dismissed first for every tag, so it is cleared even when the
        // view is gone and the reply is then dropped.
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }
        switch (tag) {
            case "stm/beforeInvoiceInfo":
                // For this tag the payload is the raw JSON string, parsed here into the response
                // bean.
                beforeReceiptInfo = GsonUtils.fromJson((String) data, BeforeReceiptInfoResponseBean.class);
                initData();
                break;
            case "stm/helpInvoice":
                //刷新发票列表页面
                postEvent("refreshReceiptList");
                // The refresh event is posted before finish so that the list screen is told about
                // the new receipt as this screen closes.
                getView().finish();
                break;
            default:
                break;
        }
    }

    private void initData() {
        // The type count picks the layout. With more than one type, the wheel-picker label is
        // shown. With exactly one, that type's remarks and name are shown and it is selected at
        // once. An empty list shows neither, leaves the rate null, and so keeps the tax at 0.
        receiptTypeList = beforeReceiptInfo.getInvoiceTypeList();

        if (receiptTypeList.size() > 1) {
            getView().tvReceiptType01.setVisibility(View.VISIBLE);
        } else if (receiptTypeList.size() == 1) {
            getView().rlReceiptNoteWarn.setVisibility(View.VISIBLE);
            getView().tvReceiptNoteWarn.setText(receiptTypeList.get(0).getRemarks());
            getView().tvReceiptType02.setVisibility(View.VISIBLE);
            //如果后台配置发票规则只有一种类型, 则选择该发票型为该发票规则
            getView().tvReceiptType02.setText(receiptTypeList.get(0).getTypeName());
            // The rate arrives as text and is parsed here; for example "0.03" becomes 0.03 and is
            // then used by setTvTax.
            selectedReceiptTaxRate = Double.parseDouble(receiptTypeList.get(0).getTaxRate());
            selectedReceiptTypeName = receiptTypeList.get(0).getTypeName();
        }
        serveName = beforeReceiptInfo.getServeName();
        getView().tvServiceName.setText(serveName);
        getView().tvReceiptLimit.setText("¥ " + StringUtils.getDecimalNum(beforeReceiptInfo.getCanInvoicedMoney()));
        // The tax is refreshed after the rate may have been set for a single type, so the shown
        // tax matches it.
        setTvTax();
    }

    private void setTvReceiptNoteWarn() {
        getView().rlReceiptNoteWarn.setVisibility(View.VISIBLE);
        getView().tvReceiptNoteWarn.setText(selectedReceiptNoteWarn);
    }

    /**
     * Tax is the typed amount times the selected rate. For example, amount "200" with rate 0.06
     * gives 12.0, shown as "¥ " plus the StringUtils.getDecimalNum text. An empty amount, a null
     * rate or a rate of 0 leaves the tax at 0. A non-numeric amount throws inside the try, which
     * leaves the previous text in place.
     */
    public void setTvTax() {
        try {
            double tax = 0.00;
            String receiptMoney = getView().etReceiptMoney.getText().toString().trim();
            if (!CheckUtil.isEmpty(receiptMoney)) {
                double money = Double.parseDouble(receiptMoney);
                if (selectedReceiptTaxRate != null && selectedReceiptTaxRate > 0) {
                    tax = money * selectedReceiptTaxRate;
                }
            }
            String taxString = StringUtils.getDecimalNum(tax);
            getView().tvTaxTitle.setText("¥ " + taxString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(String msg) {
        // Failures carry no tag, so a failure on either request only shows the message and clears
        // the progress dialog.
        ToastUtils.showShort(msg);
        dismissProgressViewDialog();
    }

    @Override
    protected OtherWriteReceiptModel createModel() {
        return new OtherWriteReceiptModel();
    }

    @Override
    public void initialize() {
        // The callback is set before the first request so that its reply reaches success.
        model.setModelCallBack(this);
        getBeforeReceiptInfo();
    }

    public void getBeforeReceiptInfo() {
        showProgressViewDialog();
        model.getBeforeReceiptInfo("stm/beforeInvoiceInfo");
    }

    /**
     * Built on first use and reused afterwards; rwv is the wheel view found inside it.
     */
    private Dialog mReceiptTypeListDialog;
    private ReceiptTypeWheelView rwv;
    private List<ReceiptType> receiptTypeList;
    private ReceiptType selectedReceiptType;
    private String selectedReceiptNoteWarn;

    public String serveName;
    public String selectedReceiptTypeName;
    public BeforeReceiptInfoResponseBean beforeReceiptInfo;
    /**
     * Boxed so that null means no type is chosen yet, in which case setTvTax skips the
     * multiplication.
     */
    private Double selectedReceiptTaxRate;

    /**
     * 显示发票种类选择的弹出框
     */
    public void showReceiptTypeListDialog(Context context) {
        // Any showing instance is dismissed before it is shown again. The wheel and its items are
        // set up only when the dialog is first built, so the list present at that moment is the
        // one offered.
        DialogFactory.dismissDialog(mReceiptTypeListDialog);
        if (mReceiptTypeListDialog == null) {
            mReceiptTypeListDialog = DialogFactory.getReceiptTypeDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

    private void setReceiptTypeView() {
        // The name, rate and remarks of the item under the wheel are stored before the label,
        // remarks and tax are updated, so setTvTax reads the new rate.
        selectedReceiptType = rwv.getSeletedItem();
        selectedReceiptTypeName = selectedReceiptType.getTypeName();
        selectedReceiptTaxRate = Double.parseDouble(selectedReceiptType.getTaxRate());
        selectedReceiptNoteWarn = selectedReceiptType.getRemarks();
        getView().tvReceiptType01.setText(selectedReceiptType.getTypeName());
        setTvReceiptNoteWarn();
        setTvTax();
        DialogFactory.dismissDialog(mReceiptTypeListDialog);
    }

    public void submitOtherWriteReceipt(String receiptType, String serviceName, String totalReceiptMoney, String comment) {

        // Checks run in order and stop at the first failure: missing type, empty amount, then an
        // amount below 1. An unparsable amount counts as 0 and fails the minimum, so "abc" and
        // "0.5" are rejected while "1" passes.
        if (CheckUtil.isEmpty(receiptType)) {
            ToastUtils.showShort("请选择发票类型");
            return;
        }
        //1.发票金额
        if (CheckUtil.isEmpty(totalReceiptMoney)) {
            ToastUtils.showShort("请输入开票金额");
            return;
        } else if (parseReceiptMoney(totalReceiptMoney) < 1.0) {
            ToastUtils.showShort("开票金额不能小于1元");
            return;
        }
        showProgressViewDialog();
        model.submitOtherWriteReceipt("stm/helpInvoice", receiptType, serviceName, totalReceiptMoney, comment);
    }

    /**
     * Returns 0 for text Double cannot parse, which places it below the positive minimum checked
     * by the caller.
     */
    private static double parseReceiptMoney(String money) {
        try {
            return Double.parseDouble(money);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}

/*
 * Builds a dialog anchored to the bottom of the screen for changing the prices of orders that were
 * already transferred. getTranceOrderChangePriceDialog shows the total pay and the current
 * assigned pay, then fills a list whose adapter reports each price edit. The sum of the entered
 * prices then replaces the assigned-amount label. getTransferAfterInfo later turns the entered
 * prices into one entry per order for the caller's confirm handler, so the dialog must be built
 * first with a non-empty order list.
 */
package com.garlatia.hbhforworkers.widget;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferAfterInfoBean;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.recycler.adapter.TranceOrderAfterMoneyListRecycleViewAdapter;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.TranceOrderChangePriceDialogBean;

import java.util.ArrayList;
import java.util.List;

public class TranceOrderChangePriceDialogFactory {
    private TextView mButtonFinish;
    private TextView tvCancel;
    private TextView tv_amount_order_money;
    private TextView tv_amount_transfer_money;
    private Activity activity;
    /**
     * Kept from the latest build call and read again when the list adapter is created.
     */
    TranceOrderChangePriceDialogBean tranceOrderChangePriceDialogBean;
    private List<TranceOrderChangePriceDialogBean.OrderListBean> orderList;
    private RecyclerView rcvOrderMoney;
    private LinearLayoutManager layoutManagerMoneyList;
    private TranceOrderAfterMoneyListRecycleViewAdapter mAdapterMoneyList;


    /**
     * The finish and cancel buttons share the caller's listener. The bean and its order list are
     * stored on the instance, so a second call replaces the state used by the summing callback and
     * by getTransferAfterInfo.
     */
    public Dialog getTranceOrderChangePriceDialog(Activity activity, TranceOrderChangePriceDialogBean tranceOrderChangePriceDialogBean, View.OnClickListener listener) {
        this.activity = activity;
        this.tranceOrderChangePriceDialogBean = tranceOrderChangePriceDialogBean;
        orderList = tranceOrderChangePriceDialogBean.getOrderList();
        View dialog_view = LayoutInflater
                .from(activity)
                .inflate(R.layout.dialog_trance_order_change_price,
                        null);
        mButtonFinish = (TextView) dialog_view.findViewById(R.id.dialog_finish);
        tvCancel = (TextView) dialog_view.findViewById(R.id.dialog_cancel);
        tv_amount_order_money = (TextView) dialog_view.findViewById(R.id.tv_amount_order_money);

        tv_amount_order_money.setText("¥" + StringUtils.getDecimalNum(tranceOrderChangePriceDialogBean.getPay()+""));
        tv_amount_transfer_money = (TextView) dialog_view.findViewById(R.id.tv_amount_transfer_money);
        // Starts with the bean's assigned pay; the first edit in the list replaces it with the sum
        // of the entered prices.
        tv_amount_transfer_money.setText("¥" + StringUtils.getDecimalNum(tranceOrderChangePriceDialogBean.getAssignPay()+""));
        rcvOrderMoney = (RecyclerView) dialog_view.findViewById(R.id.rcv_order_money);


        mButtonFinish.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);

        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(dialog_view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);
        initRecycleView();
        return dialog;
    }

    private void initRecycleView() {

        // With no orders no adapter is created, and the transfer label keeps the assigned pay.
        if (null != orderList && orderList.size() > 0) {

            // The adapter gets the bean's service rate up front, because this dialog offers no
            // worker choice that could change it.
            mAdapterMoneyList = new TranceOrderAfterMoneyListRecycleViewAdapter(activity, orderList, tranceOrderChangePriceDialogBean.getServiceRate());

            layoutManagerMoneyList = new LinearLayoutManager(activity);
            rcvOrderMoney.setAdapter(mAdapterMoneyList);
            rcvOrderMoney.setLayoutManager(layoutManagerMoneyList);
            // 在顶部添加一个额外的Header
            View headerView =LayoutInflater.from(activity).inflate(R.layout.item_oder_money_paidan_header, rcvOrderMoney, false);
            mAdapterMoneyList.setHeaderView(headerView);
            // Stacking from the end keeps the bottom rows in view when the list is taller than its
            // space.
            layoutManagerMoneyList.setStackFromEnd(true);
            mAdapterMoneyList.setRefreshTransferAmountMoney(new TranceOrderAfterMoneyListRecycleViewAdapter.IRefreshTransferAmountMoney() {
                @Override
                public void onRefreshTransferAmountMoney(SparseArray<String> etTextAry) {
                    refreshTransferAmountMoney(etTextAry);
                }
            });
        }


    }



    /**
     * Reads keys 0 to size-1 from the entered texts, normalises each with getDecimalNum and adds
     * them; for example, "120" and "35.5" show ¥155.5.
     */
    private void refreshTransferAmountMoney(SparseArray<String> etTextAry) {
            Double amount = new Double(0d);
            for (int i = 0; i < etTextAry.size(); i++) {
                amount+=Double.parseDouble(StringUtils.getDecimalNum(etTextAry.get(i)));
            }
            tv_amount_transfer_money.setText("¥" + StringUtils.getDecimalNum(amount));
    }

    /**
     * Returns null with a toast when no prices are entered. Each price is paired with the order at
     * the same index, and a price that fails to parse drops that order from the result without
     * notice.
     */
    public TransferAfterInfoBean getTransferAfterInfo() {
        TransferAfterInfoBean transferAfterInfoBean = new TransferAfterInfoBean();
        SparseArray<String> etTextAry = mAdapterMoneyList.getEtTextAry();
        if (null != etTextAry && etTextAry.size() > 0) {
            List<TransferAfterInfoBean.TransferOrderInfo> transferOrderInfoList = new ArrayList<>();
            for (int i = 0; i < etTextAry.size(); i++) {
                TransferAfterInfoBean.TransferOrderInfo transferOrderInfo = new TransferAfterInfoBean.TransferOrderInfo();
                try {
                    transferOrderInfo.setAssignPrice(Double.parseDouble(etTextAry.get(i)));
                    transferOrderInfo.setOrderId(orderList.get(i).getOrderId());
                    transferOrderInfoList.add(transferOrderInfo);
                } catch (Exception e) {
                }
            }
            transferAfterInfoBean.setOrderList(transferOrderInfoList);
            return transferAfterInfoBean;
        } else {
            ToastUtils.showShort("数据错误请重试");
            return null;
        }
    }
}

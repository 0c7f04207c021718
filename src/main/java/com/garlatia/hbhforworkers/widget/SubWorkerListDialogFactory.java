/*
 * Builds a dialog anchored to the bottom of the screen for choosing one sub-worker from a 3-column
 * grid and, when price changes are allowed, for editing a price per order in a collapsible list.
 * The instance keeps state, and getSubWorkerListDialog must run first: it stores the activity, the
 * data and the views that the click handlers, onItemClicked, getTransferInfo and getTranceAmount
 * read. Picking a worker recomputes the transfer amount from that worker's service rate and
 * reloads the order list with it. Editing order prices in the list sums them back into the same
 * label through the adapter callback. getTransferInfo then pairs the chosen worker with the edited
 * prices for the caller's confirm handler.
 */
package com.garlatia.hbhforworkers.widget;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAssignInfo;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.recycler.adapter.MoneyListRecycleViewAdapter;
import com.garlatia.hbhforworkers.subworkermodule.recycler.adapter.WorkerRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubWorkerListDialogFactory implements WorkerRecyclerViewAdapter.ClickListener {
    private TextView mButtonFinish;
    private TextView tvCancel;
    private TextView tv_amount_order_money;
    private TextView tv_amount_transfer_money;
    private Activity activity;
    private LinearLayout ll_order_money_list;
    private RelativeLayout rl_amount_order_money;
    private SubAssignInfo subAssignInfo;
    private List<SubAssignInfo.SubWorkerListBean> subWorkerList;
    private List<SubAssignInfo.OrderListBean> orderList;
    private RecyclerView rcvWorkerList;
    private ImageView ivOpenOrderMoney;
    private ImageView ivCloseOrderMoney;


    private LinearLayoutManager layoutManagerWorkerList;

    private WorkerRecyclerViewAdapter mAdapterWorkerList;

    private RecyclerView rcvOrderMoney;
    private LinearLayoutManager layoutManagerMoneyList;
    private MoneyListRecycleViewAdapter mAdapterMoneyList;
    /**
     * Set only by onItemClicked, and only when both lists are non-empty. It stays null until then,
     * and getTransferInfo reports that case with a toast.
     */
    private SubAssignInfo.SubWorkerListBean checkedSubWorker;
    // 是否可以改价
    private boolean canChangePrice = false;
    /**
     * Cleared while the order price list is open, so taps on the worker grid are ignored until the
     * list is closed again.
     */
    private boolean rcvWorkerListCanClick = true;


    /**
     * Fixed for the life of the instance; when false, the dialog hides the order-amount row and
     * its divider.
     */
    public SubWorkerListDialogFactory(boolean canChangePrice){
        this.canChangePrice = canChangePrice;
    }


    /**
     * The finish and cancel buttons share the caller's listener, which must tell them apart by
     * view. The order amount goes through its string form before StringUtils.getDecimalNum; for
     * example, 200.0 becomes "200.0".
     */
    public Dialog getSubWorkerListDialog(Activity activity, SubAssignInfo subAssignInfo, View.OnClickListener listener) {
        this.activity = activity;
        this.subAssignInfo = subAssignInfo;
        subWorkerList = subAssignInfo.getSubWorkerList();
        orderList = subAssignInfo.getOrderList();
        View dialog_view = LayoutInflater
                .from(activity)
                .inflate(R.layout.dialog_subworker_list2,
                        null);
        mButtonFinish = (TextView) dialog_view.findViewById(R.id.dialog_finish);
        tvCancel = (TextView) dialog_view.findViewById(R.id.dialog_cancel);
        View split_5dp = dialog_view.findViewById(R.id.split_5dp);
        rl_amount_order_money = (RelativeLayout) dialog_view.findViewById(R.id.rl_amount_order_money);
        tv_amount_order_money = (TextView) dialog_view.findViewById(R.id.tv_amount_order_money);
        tv_amount_order_money.setText("¥" + StringUtils.getDecimalNum(subAssignInfo.getOrderAmount() + ""));
        tv_amount_transfer_money = (TextView) dialog_view.findViewById(R.id.tv_amount_transfer_money);
        rcvWorkerList = (RecyclerView) dialog_view.findViewById(R.id.rcv_worker_list);
        ll_order_money_list = (LinearLayout) dialog_view.findViewById(R.id.ll_order_money_list);
        rcvOrderMoney = (RecyclerView) dialog_view.findViewById(R.id.rcv_order_money);
        ivOpenOrderMoney = (ImageView) dialog_view.findViewById(R.id.iv_open_order_money_list);
        ivCloseOrderMoney = (ImageView) dialog_view.findViewById(R.id.iv_close_order_money_list);
        if (!canChangePrice) {
            // Without price editing, the worker grid is pinned to the bottom with zero margins so
            // it fills the space left by the hidden amount row and divider.
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(rcvWorkerList.getLayoutParams());
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeParams.setMargins(0,0,0,0);
            rcvWorkerList.setLayoutParams(relativeParams);
            rl_amount_order_money.setVisibility(View.GONE);
            split_5dp.setVisibility(View.GONE);
        }



        //打开收起功劳列表
        ivOpenOrderMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_order_money_list.setVisibility(View.VISIBLE);
                ivOpenOrderMoney.setVisibility(View.GONE);
                ivCloseOrderMoney.setVisibility(View.VISIBLE);
                // While the price list is open, the finish and cancel buttons and the worker grid
                // stop responding. The worker cannot be switched or the dialog confirmed mid-edit;
                // the close icon restores all three.
                mButtonFinish.setClickable(false);
                tvCancel.setClickable(false);
                rcvWorkerListCanClick = false;
            }
        });
        ivCloseOrderMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_order_money_list.setVisibility(View.GONE);
                ivOpenOrderMoney.setVisibility(View.VISIBLE);
                ivCloseOrderMoney.setVisibility(View.GONE);
                mButtonFinish.setClickable(true);
                tvCancel.setClickable(true);
                rcvWorkerListCanClick = true;
            }
        });

        mButtonFinish.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);



        // The translucent no-title theme, together with bottom gravity and the animation style,
        // makes the dialog rise from the bottom edge.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(dialog_view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);
        // Runs after the views are found, because the adapters attach to rcvWorkerList and
        // rcvOrderMoney.
        initRecycleView();
        return dialog;
    }

    private void initRecycleView() {
        // With a null or empty worker list no adapter is created, so mAdapterWorkerList stays
        // null.
        if (null != subWorkerList && subWorkerList.size() > 0) {
            mAdapterWorkerList = new WorkerRecyclerViewAdapter(activity,this);
            mAdapterWorkerList.setSubWorkerItemBeans(subWorkerList);
            layoutManagerWorkerList = new GridLayoutManager(activity, 3);
            rcvWorkerList.setAdapter(mAdapterWorkerList);
            rcvWorkerList.setLayoutManager(layoutManagerWorkerList);
        }

        if (null != orderList && orderList.size() > 0) {

            // Starts with -1 as the third argument; a worker tap later calls setDatas with that
            // worker's own service rate and visibility flag.
            mAdapterMoneyList = new MoneyListRecycleViewAdapter(activity, orderList, -1);

            layoutManagerMoneyList = new LinearLayoutManager(activity);
            rcvOrderMoney.setAdapter(mAdapterMoneyList);
            rcvOrderMoney.setLayoutManager(layoutManagerMoneyList);
            // 在顶部添加一个额外的Header
            View headerView =LayoutInflater.from(activity).inflate(R.layout.item_oder_money_paidan_header, rcvOrderMoney, false);
            mAdapterMoneyList.setHeaderView(headerView);
            // Stacking from the end keeps the last rows in view when the list is taller than its
            // space.
            layoutManagerMoneyList.setStackFromEnd(true);
            // On every edit the adapter reports the entered texts together with the chosen
            // worker's flag and rate, and these rewrite the transfer label.
            mAdapterMoneyList.setRefreshTransferAmountMoney(new MoneyListRecycleViewAdapter.IRefreshTransferAmountMoney() {
                @Override
                public void onRefreshTransferAmountMoney(SparseArray<String> etTextAry,int isShowPayNew,int serviceRate) {
                    refreshTransferAmountMoney(etTextAry,isShowPayNew,serviceRate);
                }
            });
        }


    }


    /**
     * Order matters here: the grid selection and the transfer label update first, then the order
     * list is refilled with the new worker's service rate and visibility flag.
     */
    public void onItemClicked(int position) {
        if (rcvWorkerListCanClick) {
            mAdapterWorkerList.switchSelectedState(position);
            refreshTransferAmountMoney(position);
            if (null != orderList && orderList.size() > 0 && null != subWorkerList && subWorkerList.size() > 0) {
                checkedSubWorker = subWorkerList.get(position);
                if (null != checkedSubWorker) {
                    mAdapterMoneyList.setDatas(orderList, subWorkerList.get(position).getServiceRate(),checkedSubWorker.getIsShowPayNew ());
                }
            }
        }
    }

    public boolean onItemLongClicked(int position) {
        return false;
    }

    /**
     * Three cases follow from the worker's data. A service rate of -1 shows "¥--". An isShowPayNew
     * of 1 shows the order amount minus the rate as a percent; for example, 200 with rate 10 gives
     * 200 - 10*200/100 = 180. Any other value shows the fixed hidden-amount text and hides both
     * toggle icons, so the price list cannot be opened.
     */
    private void refreshTransferAmountMoney(int position) {

        SubAssignInfo.SubWorkerListBean subWorkerListBean = subWorkerList.get(position);
        if (-1 == subWorkerListBean.getServiceRate()){
            tv_amount_transfer_money.setText("¥--");
            ivOpenOrderMoney.setVisibility(View.VISIBLE);
            ivCloseOrderMoney.setVisibility(View.GONE);
            return;
        }

        if (1 == subWorkerListBean.getIsShowPayNew()){
            double orderAmount = subAssignInfo.getOrderAmount();
            double serviceRate= (double)subWorkerListBean.getServiceRate();
            tv_amount_transfer_money.setText("¥" + StringUtils.getDecimalNum(orderAmount-serviceRate*orderAmount/100));
            ivOpenOrderMoney.setVisibility(View.VISIBLE);
            ivCloseOrderMoney.setVisibility(View.GONE);

        }else {

            ivOpenOrderMoney.setVisibility(View.GONE);
            ivCloseOrderMoney.setVisibility(View.GONE);
            tv_amount_transfer_money.setText("附工不可见");

        }


    }
    /**
     * When isShowPayNew is 1, adds the entered prices stored under keys 0 to size-1, each
     * normalised by getDecimalNum; for example, "50" and "30.5" show ¥80.5. Otherwise it shows
     * "¥--" for a rate of -1, else the hidden-amount text.
     */
    private void refreshTransferAmountMoney(SparseArray<String> etTextAry,int isShowPayNew,int serviceRate) {
        if (1 == isShowPayNew){
            Double amount = new Double(0d);
            for (int i = 0; i < etTextAry.size(); i++) {
                amount+=Double.parseDouble(StringUtils.getDecimalNum(etTextAry.get(i)));
            }
            tv_amount_transfer_money.setText("¥" + StringUtils.getDecimalNum(amount));

        }else {
            if (-1 == serviceRate){
                tv_amount_transfer_money.setText("¥--");
            }else {
                tv_amount_transfer_money.setText("附工不可见");
            }
        }
    }

    /**
     * Returns null with a toast when no worker is chosen or no prices are entered. Each price is
     * paired with the order at the same index, and every price is sent as 0 when the worker's
     * isShowPayNew is not 1. An entry that fails to parse is skipped, so the list can hold fewer
     * orders than were entered.
     */
    public TransferInfoBean getTransferInfo() {
        TransferInfoBean transferInfoBean = new TransferInfoBean();
        SparseArray<String> etTextAry = mAdapterMoneyList.getEtTextAry();
        if (null==checkedSubWorker){
            ToastUtils.showShort("请选择工人");
            return null;
        }
        if (null != etTextAry && etTextAry.size() > 0) {
            transferInfoBean.setWorkerId(checkedSubWorker.getWorkerId() + "");
            List<TransferInfoBean.TransferOrderInfo> transferOrderInfoList = new ArrayList<>();
            for (int i = 0; i < etTextAry.size(); i++) {
                TransferInfoBean.TransferOrderInfo transferOrderInfo = new TransferInfoBean.TransferOrderInfo();
                try {
                    if (1 == checkedSubWorker.getIsShowPayNew()){

                        transferOrderInfo.setAssignPrice(Double.parseDouble(etTextAry.get(i)));
                    }else {
                        transferOrderInfo.setAssignPrice(0D);

                    }
                    transferOrderInfo.setOrderId(orderList.get(i).getOrderId());
                    transferOrderInfoList.add(transferOrderInfo);
                } catch (Exception e) {
                }
            }
            transferInfoBean.setOrderList(transferOrderInfoList);
            return transferInfoBean;
        } else {
            ToastUtils.showShort("数据错误请重试");
            return null;
        }
    }

    public double getTranceAmount(){

        // Drops the first character, the ¥ sign. For "¥--" or the hidden-amount text, parsing
        // fails and 0 is returned.
        String s = tv_amount_transfer_money.getText().toString().trim().substring(1);
        double orderMoney = 0d;
        try{
           orderMoney= Double.parseDouble(s);
        }catch (Exception e){

        }
        return orderMoney;
    }

}

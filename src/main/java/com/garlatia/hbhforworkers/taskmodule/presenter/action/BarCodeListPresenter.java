/*
 * Shows the screen's sub-order barcodes as a list, one row per barcode. Tapping a row's change
 * button remembers the row and opens ScanActivity with the barcode id and the sub-order.
 * updateModel later swaps the new barcode into the remembered row. Model errors are posted to the
 * activity under "ErrorBarCodeListActivity".
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.BarCode;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.action.BarCodeListModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.BarCodeModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail.BarCodeProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.BarCodeListActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.ScanActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

public class BarCodeListPresenter extends Presenter<BarCodeListActivity, BarCodeListModel> implements ModelCallBack, OnClickByViewIdListener {

    /**
     * Public so that code outside the presenter can reach the adapter.
     */
    public RecyclerAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set on every row click and read by updateModel, so updateModel changes the row that was
     * clicked last.
     */
    private int currentPosition;

    @Override
    protected BarCodeListModel createModel() {
        return new BarCodeListModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        initView();
        register();
        initEvent();
        initData();
    }

    private void initView() {
        mAdapter = new RecyclerAdapter(getView());
        layoutManager = new LinearLayoutManager(getView());

        getView().recyclerView.setLayoutManager(layoutManager);
        getView().recyclerView.setAdapter(mAdapter);

    }

    private void register() {
        mAdapter.register(BarCodeModel.class, new BarCodeProvider());
    }


    private void initEvent() {
        mAdapter.setOnClickByViewIdListener(this);
    }

    private void initData() {
        // A null or empty barcode list leaves the adapter empty.
        if (getView().subOrder.getBarCodeList() != null && getView().subOrder.getBarCodeList().size() > 0) {
            for (int i = 0; i < getView().subOrder.getBarCodeList().size(); i++) {
                BarCodeModel barCodeModel = new BarCodeModel();
                // Each row carries the whole sub-order as well as its own barcode.
                barCodeModel.setSubOrder(getView().subOrder);
                barCodeModel.setBarCode(getView().subOrder.getBarCodeList().get(i));
                mAdapter.addData(barCodeModel);
            }
        }
    }

    /**
     * Replaces the barcode in the existing row object and refreshes only that position, passing
     * the row as the payload.
     */
    public void updateModel(BarCode barCode) {
        BarCodeModel model = (BarCodeModel) mAdapter.getData().get(currentPosition);
        model.setBarCode(barCode);
        mAdapter.notifyItemChanged(currentPosition, model);
    }

    @Override
    public void success(String tag, Object data) {
        // No reply tags are handled, so successful replies are ignored.
        switch (tag) {
        }
    }

    @Override
    public void fail(String msg) {
        postEvent("Error" + "BarCodeListActivity", msg);
    }

    @Override
    public void clickByViewId(View v, Object o, int position) {
        // Stored before the view id is checked, so a click on any clickable view in a row moves
        // the position.
        currentPosition = position;
        UmengUtil.onEvent(getView(), "AppoResultActivity", v);
        if (v.getId() == R.id.tv_changeBarCode) {
            Intent intent = new Intent(getView(), ScanActivity.class);
            intent.putExtra("barCodeId", ((BarCode) o).getBarcodeId());
            intent.putExtra("taskSubOrder", getView().subOrder);
            getView().startActivity(intent);
        }
    }
}

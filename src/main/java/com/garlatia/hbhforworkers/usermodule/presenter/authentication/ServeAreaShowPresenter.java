/*
 * Shows a worker's serve areas as a read-only list, built from the areaList the activity already
 * holds rather than from a model request. initialize fills the list only when the activity's
 * isBaseInfoFinish flag is set; otherwise the RecyclerView gets no adapter. success and fail only
 * close the progress dialog, and fail also shows the error message, since no model response is
 * handled here.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.authentication;

import android.support.v7.widget.LinearLayoutManager;

import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.usermodule.model.authentication.ServeAreaShowModel;
import com.garlatia.hbhforworkers.usermodule.recycler.model.ServeAreaRecyclerModel;
import com.garlatia.hbhforworkers.usermodule.recycler.provider.ServeAreaShowRecyclerProvider;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ServeAreaShowActivity;

import java.util.ArrayList;

public class ServeAreaShowPresenter extends Presenter<ServeAreaShowActivity,ServeAreaShowModel> implements ModelCallBack{

    private static final String TAG = "ServeAreaShowActivity";
    private RecyclerAdapter mAdapter;
    //列表数据
    private ArrayList<ServeAreaRecyclerModel> areaModelList;
    private LinearLayoutManager layoutManager;

    @Override
    public void success(String tag, Object data) {
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    protected ServeAreaShowModel createModel() {
        return new ServeAreaShowModel();
    }
    @Override
    public void initialize() {
        model.setModelCallBack(this);
        // The order matters: initViews creates mAdapter, which registerModel and initData both
        // use.
        if (getView().isBaseInfoFinish){
            initViews();
            registerModel();
            initData();
        }

    }

    private void initData(){
        // Each AreaBean from the activity becomes one ServeAreaRecyclerModel row, and all rows are
        // handed to the adapter in a single addData call.
        areaModelList = null;
        areaModelList = new ArrayList<>();
        for (int i=0;i<getView().areaList.size();i++){
            ServeAreaRecyclerModel model = new ServeAreaRecyclerModel();
            model.areaBean = getView().areaList.get(i);
            areaModelList.add(model);
        }
        mAdapter.addData(areaModelList);
    }

    private void registerModel(){
        ServeAreaShowRecyclerProvider provider = new ServeAreaShowRecyclerProvider();
        mAdapter.register(ServeAreaRecyclerModel.class,provider);
    }

    private void initViews(){
        mAdapter = new RecyclerAdapter(getView());
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }
}

/*
 * Lets a worker choose the streets they serve and submit that choice. initialize requests the area
 * list, sets up the RecyclerView with a header provider and an area provider, and adds a header
 * row showing province and city from the cached user info. When the area list arrives, one row per
 * area is appended and the selected count is refreshed. Selections are kept in the shared
 * selectedStreetNos list on H8hApplication: the provider's statusChange callback marks the screen
 * changed and updates the count, and the dialog's confirm button submits that list. A successful
 * submit clears the list, posts refresh events and closes the screen.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.authentication;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.AreaBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkerAreaAll;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.usermodule.model.authentication.ServeAreaModel;
import com.garlatia.hbhforworkers.usermodule.recycler.model.ServeAreaRecyclerHeadModel;
import com.garlatia.hbhforworkers.usermodule.recycler.model.ServeAreaRecyclerModel;
import com.garlatia.hbhforworkers.usermodule.recycler.provider.ServeAreaRecyclerHeadProvider;
import com.garlatia.hbhforworkers.usermodule.recycler.provider.ServeAreaRecyclerProvider;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ServeAreaActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ServeAreaPresenter extends Presenter<ServeAreaActivity,ServeAreaModel> implements ModelCallBack{

    private static final String TAG = "ServeAreaActivity";
    private RecyclerAdapter mAdapter;
    //头部列表数据
    private List<ServeAreaRecyclerHeadModel> headModelList;
    //列表数据
    private List<ServeAreaRecyclerModel> modelList;
    private LinearLayoutManager layoutManager;
    private Dialog serveAreaDialog;
    private String count;


    @Override
    public void success(String tag, Object data) {
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }
        switch (tag){
            case "sp/listWorkerAddrServeAreaActivity":
                WorkerAreaAll all = (WorkerAreaAll)data;
                refreshAreaData(all);
                break;
            case "sp/submitWorkerServerAddrServeAreaActivity":
                // Clears the shared selection, so the next time the screen opens no streets are
                // already selected.
                H8hApplication.getInstance().selectedStreetNos.clear();
                postEvent("refreshUserInfo");
                postEvent("submitServeAreaFinished");
                getView().finish();
                break;
        }
    }

    public void getAllServeArea() {
        model.getAllServeArea("sp/listWorkerAddrServeAreaActivity");
    }

    public void submitServeArea(List<String> selectedStreetNo){
        // A null or empty selection is never sent; the worker sees a toast instead.
        if (selectedStreetNo!=null && selectedStreetNo.size()>0){
            model.submitServeArea("sp/submitWorkerServerAddrServeAreaActivity",selectedStreetNo);
        }else{
            ToastUtils.showShort("您没有选中任何街道");
        }
    }

    public void showServeAreaDialog(){
        // Any earlier dialog is dismissed before a new one is built, so repeated calls never stack
        // dialogs.
        DialogFactory.dismissDialog(serveAreaDialog);
        serveAreaDialog = DialogFactory.getNomalTowButtonDialog(getView(), "温馨提示", "所选的服务区域将作为派单的区域，区域内的订单无远程费", "确认提交", "返回修改", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A repeated tap is logged as an analytics event keyed by TAG plus the view id,
                // and the click is then ignored.
                if(isDoubleClick(view.getId())){
                    MobclickAgent.onEvent(getView(), TAG + view.getId());
                    return;
                }
                switch (view.getId()) {
                    case R.id.tv_left_twobtn_dialog:
                        DialogFactory.dismissDialog(serveAreaDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        // Submits the shared application list itself, which success clears once
                        // the server accepts it.
                        submitServeArea(H8hApplication.getInstance().selectedStreetNos);
                        DialogFactory.dismissDialog(serveAreaDialog);
                        break;
                }
            }
        });
        serveAreaDialog.show();
    }


    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    protected ServeAreaModel createModel() {
        return new ServeAreaModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        getAllServeArea();
        initViews();
        registerModel();
        initData();
    }


    private void initViews(){
        mAdapter = new RecyclerAdapter(getView());
        layoutManager = new LinearLayoutManager(getView());
        getView().mRecyclerView.setLayoutManager(layoutManager);
        getView().mRecyclerView.setAdapter(mAdapter);
    }

    private void registerModel(){
        ServeAreaRecyclerHeadProvider headProvider = new ServeAreaRecyclerHeadProvider();
        mAdapter.register(ServeAreaRecyclerHeadModel.class, headProvider);
        ServeAreaRecyclerProvider provider = new ServeAreaRecyclerProvider();
        provider.setSelectStatusChange(new ServeAreaRecyclerProvider.SelectStatusChange() {
            @Override
            public void statusChange(int position) {
                // Marks the activity as changed and redraws only the toggled row, then recounts
                // the selection.
                getView().isChange = true;
                mAdapter.notifyItemChanged(position);
                setNumText();
            }
        });
        mAdapter.register(ServeAreaRecyclerModel.class,provider);
    }

    /**
     * Shows the count with its leading space in red: with 12 streets the text is "已选中 12 个街道",
     * start 3 is the space after 已选中, and end = 3 + 2 + 1 = 6 covers " 12".
     */
    private void setNumText(){
        count = H8hApplication.getInstance().selectedStreetNos.size() + "";
        String text = "已选中" + " " + count + " " + "个街道";
        int texteNum = count.length();
        int start = 3;
        // 高亮范围：空格加数量
        int end = start + texteNum + 1;
        SpannableString spanText=new SpannableString(text);
        spanText.setSpan(new ForegroundColorSpan(Color.RED),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getView().num.setText(spanText);
    }

    private void initData(){
        UserInfo userInfo = GlobalCache.getInstance().getUserInfo();
        headModelList = new ArrayList<>();
        ServeAreaRecyclerHeadModel model = new ServeAreaRecyclerHeadModel();
        // Header text joins province and city from the cached user info, so that info must already
        // be cached when the screen starts.
        model.city = "服务城市：" + userInfo.province + userInfo.city;
        headModelList.add(model);
        mAdapter.addData(headModelList);
    }

    /**
     * Wraps each AreaBean in a row model and appends the rows after the header row from initData,
     * then shows the current selected count.
     */
    private void refreshAreaData(WorkerAreaAll all){
        modelList = new ArrayList<>();
        ArrayList<AreaBean> areaList = all.getAreaList();
        for (int i=0;i<areaList.size();i++){
            AreaBean areaBean = areaList.get(i);
            ServeAreaRecyclerModel model = new ServeAreaRecyclerModel();
            model.areaBean = areaBean;
            modelList.add(model);
        }
        mAdapter.addData(modelList);
        setNumText();
    }


}

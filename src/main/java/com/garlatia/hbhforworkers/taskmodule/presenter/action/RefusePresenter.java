package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.action.RefuseModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ItemReasonModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.ItemReasonProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.RefuseActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

public class RefusePresenter extends Presenter<RefuseActivity, RefuseModel> implements ModelCallBack, View.OnClickListener, OnClickByViewIdListener {
    private RecyclerAdapter mAdapter;
    private CodeList codeList;
    private List itemList;
    private LinearLayoutManager layoutManager;
    private ItemReasonModel lastReason =null;
    private int lastPosition = -1;
    @Override
    protected RefuseModel createModel() {
        return new RefuseModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        initView();
        register();
        initEvent();
        model.getRefuseReasons("base/codelist");
    }

    private void register() {
        mAdapter.register(ItemReasonModel.class,new ItemReasonProvider());
    }

    private void initEvent() {
        mAdapter.setOnClickByViewIdListener(this);
        getView().btnCommit.setOnClickListener(this);
    }

    private void initView() {
        mAdapter = new RecyclerAdapter(getView());
        layoutManager = new LinearLayoutManager(getView());
        getView().rvReason.setLayoutManager(layoutManager);
        getView().rvReason.setAdapter(mAdapter);

    }

    @Override
    public void success(String tag, Object data) {
        dismissProgressViewDialog();
        switch (tag){
            case "odm/refuse":
                postEvent(tag + "RefuseActivity",data);
                break;
            case "base/codelist":
                codeList = GsonUtils.fromJson((String) data,CodeList.class);
                updateReason();
                break;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        postEvent("ErrorRefuseActivity",msg);
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(),"RefuseActivity",v);
        switch (v.getId()) {
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    private void commit() {
        if(lastReason == null){
            fail("请选择原因");
        }else if("其他".contains(lastReason.getReason()) && getView().etRemark.getText().toString().trim().length() == 0){
            fail("请在备注中填写其他原因");
        }else{
            showProgressViewDialog();
            model.refuseTask("odm/refuse",getView().taskId,lastReason.getReasonId(),getView().etRemark.getText().toString().trim());
        }
    }

    private void updateReason() {
        itemList = new ArrayList<>();
        if (codeList != null && codeList.getCodeList().size() > 0) {
            for (int i = 0; i < codeList.getCodeList().size(); i++) {
                CodeInfo info = codeList.getCodeList().get(i);
                if ("工人".contains(info.getContent2())||"".contains(info.getContent2())) {
                    ItemReasonModel model = new ItemReasonModel();
                    model.setReason(info.getName());
                    model.setReasonId(info.getValue());
                    model.setSelected(false);
                    itemList.add(model);
                }
            }
        }
        mAdapter.addData(itemList);
    }

    @Override
    public void clickByViewId(View view, Object item, int position) {
        UmengUtil.onEvent(getView(),"RefuseActivity",view);
        switch (view.getId()) {
            case R.id.layout:
                if(lastPosition == position){
                    return;
                }else{
                    if(lastReason!= null){
                        lastReason.setSelected(false);
                        mAdapter.notifyItemChanged(lastPosition);
                    }
                    lastPosition = position;
                    lastReason = (ItemReasonModel)item;
                    lastReason.setSelected(true);
                    mAdapter.notifyItemChanged(position);
                    if("其他".contains(lastReason.getReason())){
                        getView().rlRemark.setVisibility(View.VISIBLE);
                    }else{
                        getView().rlRemark.setVisibility(View.GONE);
                    }
                }
               break;
        }
    }

}

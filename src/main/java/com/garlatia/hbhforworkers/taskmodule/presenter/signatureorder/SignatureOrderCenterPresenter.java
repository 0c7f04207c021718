/*
 * Shows the signing types for one task in a vertical list and routes a tap to the next signing
 * screen. initialize sets the model callback, builds the RecyclerView adapter, registers the item
 * provider and, when the view holds a taskDetail, requests the type list by task id. The model
 * answers through success under the "odm/getFaceSignTypeSignatureOrderCenterActivity" tag. The
 * parsed response is kept in faceSignTypeResponse, and updateData rebuilds the list from it.
 * clickByViewId uses the tapped item's status and type to open SignedEntryActivity,
 * SignatureOrderActivity with a prebuilt SignatureOrderBean, or SignatureOderSecondActivity,
 * passing the type bean, time and taskDetail as extras.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.signatureorder;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.FaceSignTypeResponse;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.SignatureOrderBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.TypeListBean;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.signatureorder.SignatureOrderCenterModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.SignatureOderCenterItemModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.SignatureOderCenterItemProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignatureOderSecondActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignatureOrderActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignatureOrderCenterActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignedEntryActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

public class SignatureOrderCenterPresenter extends Presenter<SignatureOrderCenterActivity, SignatureOrderCenterModel> implements ModelCallBack, OnClickByViewIdListener {
    private LinearLayoutManager layoutManager;
    private RecyclerAdapter mAdapter;
    /**
     * Rebuilt on each response; each item wraps one TypeListBean plus the time shared by the whole
     * response.
     */
    private List<SignatureOderCenterItemModel> tModelList;
    private FaceSignTypeResponse faceSignTypeResponse;//该页面获取的签单类型列表数据

    @Override
    public void success(String tag, Object data) {
        // A response that arrives after the view is gone is dropped here, before the progress
        // dialog is touched.
        if (getView() == null) return;
        dismissProgressViewDialog();
        String json;
        switch (tag) {
            // This tag must match the one the model reports for getFaceSignType; any other tag
            // falls through with no effect.
            case "odm/getFaceSignTypeSignatureOrderCenterActivity":
                json = (String) data;
                faceSignTypeResponse = GsonUtils.fromJson(json, FaceSignTypeResponse.class);
                updateData();
                break;
        }
    }

    private void updateData() {
        // Clearing first means a later response replaces the list instead of appending to it.
        mAdapter.clearData();
        tModelList = null;
        tModelList = new ArrayList<>();
        // A null response, a null type list or an empty one leaves the adapter empty after the
        // clear above.
        if (faceSignTypeResponse != null && faceSignTypeResponse.getTypeList() != null && faceSignTypeResponse.getTypeList().size() > 0) {
            for (int i = 0; i < faceSignTypeResponse.getTypeList().size(); i++) {
                SignatureOderCenterItemModel itemModel = new SignatureOderCenterItemModel();
                itemModel.setTypeListBean(faceSignTypeResponse.getTypeList().get(i));
                // Every item gets the same time from the response; it is later passed on as the
                // "time" extra and used to build the sign date and time.
                itemModel.setTime(faceSignTypeResponse.getTime());
                tModelList.add(itemModel);
            }
            // Items are added in one call after the loop, in the order the server listed them.
            mAdapter.addData(tModelList);
        }
    }

    @Override
    public void fail(String msg) {

    }

    @Override
    public void clickByViewId(View v, Object model, int position) {
        // Taps on the same view id that isDoubleClick flags within the 1000L window stop here, so
        // rapid repeat taps start no second activity.
        if (isDoubleClick(v.getId(), 1000L)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "SignatureOrderCenterActivity", v);
        switch (v.getId()) {
            case R.id.layout:
                SignatureOderCenterItemModel itemModel = (SignatureOderCenterItemModel) model;
                // Any status other than 0 is treated as already signed: the detail page opens with
                // the type bean's picture path as "imgUrl".
                if (itemModel.getTypeListBean().getStatus() == 0) {//如果是待签名的状态
                    // Type 3 skips the clause-entry screen: the bean is built here from the item
                    // and taskDetail, so SignatureOrderActivity receives ready-made content to
                    // preview and submit.
                    if (itemModel.getSignatureOderType() == 3){//如果是自定义的就直接跳转到签单信息页面
                        SignatureOrderBean signatureOrderBean = creatSignatureOrderBean(itemModel);
                        if (signatureOrderBean == null){
                            return;
                        }
                        LaunchUtil.getInstance(getView())
                                .putExtra("SignatureOderTypeBean", itemModel.getTypeListBean())
                                .putExtra("time",itemModel.getTime())
                                .putExtra("taskDetail",getView().taskDetail)
                                .putExtra("SignatureOrderBean",signatureOrderBean)
                                .startActivity(SignatureOrderActivity.class);
                    }else {
                        LaunchUtil.getInstance(getView())
                                .putExtra("SignatureOderTypeBean", itemModel.getTypeListBean())
                                .putExtra("time",itemModel.getTime())
                                .putExtra("taskDetail",getView().taskDetail)
                                .startActivity(SignedEntryActivity.class);
                    }
                } else {//如果是已签名的状态点击跳转到已签单详情页面
                    LaunchUtil.getInstance(getView())
                            .putExtra("SignatureOderTypeBean", itemModel.getTypeListBean())
                            .putExtra("imgUrl",itemModel.getTypeListBean().getPicPath())
                            .putExtra("time",itemModel.getTime())
                            .putExtra("taskDetail",getView().taskDetail)
                            .startActivity(SignatureOderSecondActivity.class);
                }
                break;
        }
    }

    @Override
    protected SignatureOrderCenterModel createModel() {
        return new SignatureOrderCenterModel();
    }

    @Override
    public void initialize() {
        // The callback is set before the request below so that the response reaches success.
        model.setModelCallBack(this);
        // initViews must run first, because initEvent and registerModel both use the mAdapter it
        // creates.
        initViews();
        initEvent();
        registerModel();
        // Without a taskDetail no request is sent and the list stays empty.
        if (getView().taskDetail != null)
        getFaceSignType(getView().taskDetail.getTaskId());
    }

    private void registerModel() {
        // Registering the provider for SignatureOderCenterItemModel lets the adapter render the
        // items that updateData adds.
        mAdapter.register(SignatureOderCenterItemModel.class, new SignatureOderCenterItemProvider(getView()));
    }

    private void initEvent() {
        mAdapter.setOnClickByViewIdListener(this);
    }

    private void initViews() {
        mAdapter = new RecyclerAdapter(getView());
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);

    }

    /**
     *  获取签单类型列表
     * @param orderId
     */
    public void getFaceSignType(String orderId) {
        model.getFaceSignType(orderId);
    }

    /**
     *  自定义签单并填充用于预览和提交的数据
     * @param itemModel
     */
    private SignatureOrderBean creatSignatureOrderBean(SignatureOderCenterItemModel itemModel) {
        TypeListBean typeListBean = itemModel.getTypeListBean();
        SignatureOrderBean signatureOrderBean = new SignatureOrderBean();
        signatureOrderBean.setSignatureOrderName(typeListBean.getName());
        // The stored time is multiplied by 1000L to get milliseconds: 1500000000 becomes
        // 1500000000000. The long literal makes the product long even if the time is an int. The
        // date part goes into the info block and the time part into the sign time.
        String customerDate = TimeUtils.dateToDisplay(itemModel.getTime() * 1000L);//签单客服日期
        String customerTime = TimeUtils.timeToDisplay(itemModel.getTime() * 1000L);//签单客服时间
        // Four lines joined with "\n" give the name, phone, task id and installation date. Each
        // value is passed through getStringWithWord with "" as its second argument.
        signatureOrderBean.setCustomInfoStr(getView().getResources().getString(R.string.signature_order_name) + StringUtils.getStringWithWord(getView().taskDetail.getCustRawName(), "") + "\n" +
                getView().getResources().getString(R.string.signature_order_phone) + StringUtils.getStringWithWord(getView().taskDetail.getCustRawPhone(), "") + "\n" +
                "任务单号：" + StringUtils.getStringWithWord(getView().taskDetail.getTaskId(), "") + "\n" +
                "安装时间：" + StringUtils.getStringWithWord(customerDate, ""));
        StringBuffer effectiveness = new StringBuffer();
        StringBuffer optionStr = new StringBuffer();
        signatureOrderBean.setSignatureOrderTitle("示例家服完工面签单");
        effectiveness.append("尊敬的客户您好：" + "\n" +
                "此次安装服务完毕，请您仔细于都以下内容" + "\n");
        // Each option adds a numbered "n.name" line to the clause text and its value to optionStr.
        // A comma is added only when another option follows, so values "a", "b", "c" give "a,b,c"
        // and a single option gives no comma.
        for (int i = 0; i < typeListBean.getOptionList().size(); i++) {
            effectiveness.append((i + 1) + "." + typeListBean.getOptionList().get(i).getName() + "\n");//添加签名内容
            optionStr.append(typeListBean.getOptionList().get(i).getValue());
            if (i < typeListBean.getOptionList().size() - 1) {
                optionStr.append(",");
            }
        }
        signatureOrderBean.setSignedEntryInfoStr(effectiveness.toString());
        signatureOrderBean.setDeclareStr("以上条款，用户本人或委托人已经阅读无误。");
        signatureOrderBean.setSignTime(customerTime);
        // Replaces the name set at the top with the getStringWithWord result.
        signatureOrderBean.setSignatureOrderName(StringUtils.getStringWithWord(typeListBean.getName(),""));
        signatureOrderBean.setTaskId(StringUtils.getStringWithWord(getView().taskDetail.getTaskId(),""));
        // Concatenating with "" stores the numeric type as a String, so 3 becomes "3".
        signatureOrderBean.setType(""+typeListBean.getType());
        signatureOrderBean.setOption(optionStr.toString());
        return signatureOrderBean;
    }
}

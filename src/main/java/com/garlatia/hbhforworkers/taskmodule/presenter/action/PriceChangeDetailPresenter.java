package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.pricechange.PriceChangeRecordItem;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.action.PriceChangeDetailModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist.ImgProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.PriceChangeDetailActivity;
import com.garlatia.hbhforworkers.widget.UdeskUtil;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.imageview.ImagePopup;

import java.util.ArrayList;
import java.util.List;

public class PriceChangeDetailPresenter extends Presenter<PriceChangeDetailActivity, PriceChangeDetailModel> implements ModelCallBack, OnClickByViewIdListener, View.OnClickListener {
    public List<ImgBean> imgBeanList;
    private LinearLayoutManager layoutManager;
    private RecyclerAdapter imgAdapter;
    private List<String> priceChangeImgList;

    private Dialog priceChangeRevokeDialog;

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        initViews();
        registerModel();
        initEvent();
        initData();
    }

    private void initViews() {
        layoutManager = new LinearLayoutManager(getView());
        imgAdapter = new RecyclerAdapter(getView());
        layoutManager = new LinearLayoutManager(getView(), LinearLayoutManager.HORIZONTAL, false);
        getView().rvImg.setLayoutManager(layoutManager);
        getView().rvImg.setAdapter(imgAdapter);
    }

    private void registerModel() {
        imgAdapter.register(ImgModel.class, new ImgProvider());
    }

    private void initEvent() {
        imgAdapter.setOnClickByViewIdListener(this);
        getView().tvContactCustomService.setOnClickListener(this);
        getView().rlCancel.setOnClickListener(this);
    }

    private void initData() {
        initPriceChangeImg();
    }

    @Override
    public void success(String tag, Object data) {
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        switch (tag) {
            case "/odm/undoPriceAdjustmentRecord":
                postEvent("actionRefreshTaskDetailActivityOnly");
                postEvent("priceChangeRecordRefresh");
                getView().finish();
                break;
        }
    }


    private void initPriceChangeImg() {

        imgBeanList = new ArrayList<>();
        imgAdapter.clearData();
        if (getView().priceChangeRecordItem != null && getView().priceChangeRecordItem.getProofPicsList() != null) {
            priceChangeImgList = getView().priceChangeRecordItem.getProofPicsList();
        } else {
            priceChangeImgList = new ArrayList<>();
        }

        List<Object> list = new ArrayList();
        if (priceChangeImgList != null && priceChangeImgList.size() > 0) {
            for (int i = 0; i < priceChangeImgList.size(); i++) {
                ImgBean bean = new ImgBean();
                bean.setLongPath(priceChangeImgList.get(i));
                bean.setDetaultImg(true);
                bean.setDetaultImg(R.drawable.pic_upload_defult);
                ImgModel model = new ImgModel();
                model.setImgBean(bean);
                list.add(model);
                imgBeanList.add(bean);
            }
        }
        imgAdapter.addData(list);
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
        postEvent("Error", msg);

    }

    @Override
    public void clickByViewId(View view, Object item, int position) {
        if (isDoubleClick(view.getId())) {
            return;
        }
        UmengUtil.onEvent(getView(), "PriceChangeDetailActivity", view);

        switch (view.getId()) {
            case R.id.iv_img:
                ImageView imageView = (ImageView) view;
                if (imgBeanList.size() <= 0) {
                    ImgBean bean = new ImgBean();
                    bean.setDetaultImg(true);
                    bean.setDetaultImg(R.drawable.pic_upload_defult);
                    imgBeanList.add(bean);
                }
                ImagePopup.getInstance().showImagePopupWindow(getView(), getView().tvTitle, imageView, imgBeanList, position, Gravity.BOTTOM);
                break;
        }
    }

    @Override
    protected PriceChangeDetailModel createModel() {
        return new PriceChangeDetailModel();
    }


    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(getView(), "PriceChangeDetailActivity", v);

        switch (v.getId()) {
            case R.id.tv_contact_custom_service_price_change_detail:
                UdeskUtil.lanuchChatByGroupId(getView(), "82123");
                break;
            case R.id.rl_cancel_price_change_detail:
                showPriceChangeRevokeDialog(getView().priceChangeRecordItem);
                break;
        }
    }

    private void showPriceChangeRevokeDialog(final PriceChangeRecordItem item) {
        DialogFactory.dismissDialog(priceChangeRevokeDialog);
        priceChangeRevokeDialog = DialogFactory.getNomalTowButtonDialog(getView(),
                "温馨提示",
                "撤销后可以重新发起，确认要撤销这条调价申请？",
                "我再想想",
                "确认撤销",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                model.getPriceChangeRevoke("/odm/undoPriceAdjustmentRecord", item.getAppId());
                                DialogFactory.dismissDialog(priceChangeRevokeDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog:
                                DialogFactory.dismissDialog(priceChangeRevokeDialog);
                                break;
                        }
                    }
                });
        priceChangeRevokeDialog.show();
    }
}

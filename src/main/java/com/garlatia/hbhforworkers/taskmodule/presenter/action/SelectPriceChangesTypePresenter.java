package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.pricechange.PriceChangeTypeItem;
import com.garlatia.hbhforworkers.basemodule.bean.pricechange.PriceChangeTypeList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.action.SelectPriceChangesTypeModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.money.ItemSelectPriceChangeTypeModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.money.ItemPriceChangeTypeProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.SelectPriceChangesTypeActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.SubmitPriceChangeActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectPriceChangesTypePresenter extends Presenter<SelectPriceChangesTypeActivity, SelectPriceChangesTypeModel> implements ModelCallBack, OnClickByViewIdListener {
    private LinearLayoutManager layoutManager;
    private PriceChangeTypeList priceChangeTypeList;
    private RecyclerAdapter typeAdapter;
    private ItemSelectPriceChangeTypeModel lastType = null; //最后选择
    private List<ItemSelectPriceChangeTypeModel> itemList;

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        initViews();
        registerModel();
        initEvent();
        initData();
    }

    private void initViews() {
        typeAdapter = new RecyclerAdapter(getView());
        layoutManager = new LinearLayoutManager(getView());
        getView().priceChangesType.setLayoutManager(layoutManager);
        getView().priceChangesType.setAdapter(typeAdapter);
    }

    private void registerModel() {
        typeAdapter.register(ItemSelectPriceChangeTypeModel.class,new ItemPriceChangeTypeProvider());
    }

    private void initEvent() {
        typeAdapter.setOnClickByViewIdListener(this);
    }

    private void initData() {
        getPriceChangesType(getView().subOrderId);
    }

    @Override
    public void success(String tag, Object data) {
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        switch (tag) {
            case "/odm/priceAdjustmentType":
                priceChangeTypeList = GsonUtils.fromJson((String) data, PriceChangeTypeList.class);
                updateType();
                break;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
        postEvent("Error", msg);

    }

    @Override
    public void clickByViewId(View view, Object item, int position) {
        if (isDoubleClick(view.getId())) return;
        UmengUtil.onEvent(getView(), "SelectPriceChangesTypeActivity", view);
        switch (view.getId()) {
            case R.id.layout_select_price_change_type:
                lastType = (ItemSelectPriceChangeTypeModel) item;
                if(lastType.isCanPriceChange()) {
                    LaunchUtil.getInstance(getView()).putExtra("priceChangeTypeItem", lastType).startActivity(SubmitPriceChangeActivity.class);
                    getView().finish();
                }
                break;
        }
    }
    @Override
    protected SelectPriceChangesTypeModel createModel() {
        return new SelectPriceChangesTypeModel();
    }

    public void getPriceChangesType(String orderId) {
        model.getPriceChangeType("/odm/priceAdjustmentType", orderId);
    }

    private void updateType() {
        itemList = new ArrayList<>();
        if (priceChangeTypeList.getTypelist() != null && priceChangeTypeList.getTypelist().size() > 0) {
            List<PriceChangeTypeItem> typelist = priceChangeTypeList.getTypelist();
            for (int i = 0; i < typelist.size(); i++) {
                ItemSelectPriceChangeTypeModel model = new ItemSelectPriceChangeTypeModel();
                model.setOrderId(getView().subOrderId);
                model.setPriceChangeTypeItem(typelist.get(i));
                itemList.add(model);
            }
            typeAdapter.setData(itemList);
        }
    }

}

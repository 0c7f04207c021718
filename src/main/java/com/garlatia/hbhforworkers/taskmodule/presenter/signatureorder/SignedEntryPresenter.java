/*
 * Builds a tickable list of option rows for the signature-order screen and tracks which rows the
 * user has selected. On initialize it sets the model callback, attaches an adapter and linear
 * layout manager to the view's RecyclerView, registers the row provider and the click listener,
 * and then wraps each option of the view's typeListBean in an item model. Taps on the view with id
 * layout flip an item's selected flag and add it to or remove it from the public selectList. That
 * list stays null until the first such tap.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.signatureorder;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.OptionListBean;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.signatureorder.SignedEntryModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.SignedEntryItemModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.SignedEntryItemProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignedEntryActivity;

import java.util.ArrayList;
import java.util.List;

public class SignedEntryPresenter extends Presenter<SignedEntryActivity,SignedEntryModel> implements ModelCallBack, OnClickByViewIdListener {
    private RecyclerAdapter mAdapter;
    private List<SignedEntryItemModel> signedEntryItemModelList;
    private LinearLayoutManager layoutManager;
    private SignedEntryItemModel signedEntryItem = null;
    public List<SignedEntryItemModel> selectList;

    @Override
    protected SignedEntryModel createModel() {
        return new SignedEntryModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        // initView must run first because registerModel and initEvent both use mAdapter, which is
        // created there; swapping the order would throw a NullPointerException.
        initView();
        registerModel();
        initEvent();

        signedEntryItemModelList = new ArrayList<>();
        // No rows are built when typeListBean or its option list is null or empty, so the adapter
        // stays empty.
        if (getView().typeListBean != null && getView().typeListBean.getOptionList() != null && getView().typeListBean.getOptionList().size() > 0 ) {
            for (int i = 0; i < getView().typeListBean.getOptionList().size(); i++) {
                OptionListBean item = getView().typeListBean.getOptionList().get(i);
                SignedEntryItemModel model = new SignedEntryItemModel();
                // Every row gets the same type, copied from the parent bean rather than from the
                // option.
                model.setType(getView().typeListBean.getType());
                model.setOptionListBean(item);
                signedEntryItemModelList.add(model);
            }
            // All rows are handed to the adapter in one call after the loop finishes.
            mAdapter.addData(signedEntryItemModelList);
        }
    }

    private void registerModel() {
        mAdapter.register(SignedEntryItemModel.class, new SignedEntryItemProvider(getView()));
    }

    private void initEvent() {
        mAdapter.setOnClickByViewIdListener(this);
    }

    private void initView() {
        mAdapter = new RecyclerAdapter(getView());
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }
    @Override
    public void clickByViewId(View v, Object cItem, int position) {
        if (v.getId() == R.id.layout){
            // Created lazily, so code reading selectList must handle null when nothing has been
            // tapped yet.
            if (selectList == null){
                selectList = new ArrayList<>();
            }
            signedEntryItem = (SignedEntryItemModel) cItem;
            // Tapping an unselected row marks it and appends it, so selectList keeps tap order;
            // tapping the same row again unmarks it and removes it.
            if (signedEntryItem.isSelected()) {
                signedEntryItem.setSelected(false);
                selectList.remove(signedEntryItem);
            } else {
                signedEntryItem.setSelected(true);
                selectList.add(signedEntryItem);
            }
            // Only the tapped row is redrawn, to show its new selected state.
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void success(String tag, Object data) {

    }

    @Override
    public void fail(String msg) {

    }
}

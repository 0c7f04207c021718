/*
 * Fills the customer-service screen with hot issues and six problem categories, and opens help
 * pages from them. initialize registers the model callback and the grid click listener, then
 * requests "wpm/cmssortMyServiceActivity". The response builds a list adapter for hot issues,
 * whose button clicks open H5ForHBHActivity02 at the issue's URL. It also builds a grid adapter
 * over six category models taken from the first six forum entries. Grid clicks look up the
 * category at the clicked position in that same list and open the H5 page with goToWhere
 * "myService" and its categoryNo.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.MyServiceCmsSortResponse;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.MyServiveGvAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.ServiceItemAdapter;
import com.garlatia.hbhforworkers.usermodule.model.personalcenter.MyServiceModel;
import com.garlatia.hbhforworkers.usermodule.recycler.model.GvProblemCategoryModel;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.MyServiceActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

public class MyServicePresenter extends Presenter<MyServiceActivity, MyServiceModel> implements ModelCallBack,
        AdapterView.OnItemClickListener {
    /**
     * Backing list for the grid adapter; onItemClick indexes into it by position, so its order
     * must match the grid.
     */
    private MyServiveGvAdapter gvAdapter;
    private List<GvProblemCategoryModel> gvProblemCategoryModeList = new ArrayList<>();
    private ServiceItemAdapter itemAdapter;

    public void cmsSort(String method) {
        model.cmsSort(method);
    }

    @Override
    public void success(String tag, Object json) {
        if (getView() == null) {
            return;
        }
        switch (tag) {
            case "wpm/cmssortMyServiceActivity":
                MyServiceCmsSortResponse response = GsonUtils.fromJson((String) json, MyServiceCmsSortResponse.class);
                //热点问题
                itemAdapter = new ServiceItemAdapter(getView(), response.hotIssuesList);
                getView().itemList.setAdapter(itemAdapter);
                itemAdapter.setOnClickResultListener(new CommonAdapter.OnClickResultListener<MyServiceCmsSortResponse.HotIssues>() {
                    @Override
                    public void clickBtn(View v, MyServiceCmsSortResponse.HotIssues data) {
                        Intent intent = new Intent();
                        intent.setClass(getView(), H5ForHBHActivity02.class);
                        intent.putExtra("goToWhere", data.url);
                        getView().startActivity(intent);
                    }
                });

                //常见问题
                int[] img = {R.drawable.ico_cooperation_description,
                        R.drawable.ico_app_related, R.drawable.ico_order_problem, R.drawable.ico_home_problem,
                        R.drawable.ico_after_sale, R.drawable.ico_insurance_problem};

                // Exactly six categories are built, so forumList needs at least six entries; get
                // throws on fewer, and entries past the sixth are ignored.
                for (int i = 0; i < 6; i++) {
                    GvProblemCategoryModel problemCategoryModel = new GvProblemCategoryModel();
                    problemCategoryModel.categoryName = response.forumList.get(i).categoryName;
                    problemCategoryModel.remark = response.forumList.get(i).remark;
                    problemCategoryModel.pcategoryNo = response.forumList.get(i).pcategoryNo;
                    problemCategoryModel.categoryNo = response.forumList.get(i).categoryNo;
                    problemCategoryModel.isNew = response.forumList.get(i).isNew;
                    problemCategoryModel.srcId = img[i];
                    gvProblemCategoryModeList.add(problemCategoryModel);
                }
                gvAdapter = new MyServiveGvAdapter(getView(), gvProblemCategoryModeList);
                getView().gv_problem_category.setAdapter(gvAdapter);
                break;
        }
    }


    @Override
    public void fail(String msg) {
        // fail only toasts; the screen keeps whatever adapters a previous response set.
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    protected MyServiceModel createModel() {
        return new MyServiceModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        //初始化事件
        initEvent();

        cmsSort("wpm/cmssortMyServiceActivity");
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        getView().gv_problem_category.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Repeated clicks on the same view id are filtered out by isDoubleClick before any event
        // is logged.
        if (isDoubleClick(view.getId())) {
            return;
        }
        // Each accepted click is reported to the Umeng analytics helper under this screen's name.
        UmengUtil.onEvent(getView(), "MyServiceActivity", view);
        switch (view.getId()) {
            // Only clicks whose item view is the category background open a page; other views do
            // nothing.
            case R.id.item_problem_categroy_bg:
                //常见问题答疑
                GvProblemCategoryModel problemCategoryModel = gvProblemCategoryModeList.get(position);
                Intent toH5ForHBHActivity = new Intent();
                toH5ForHBHActivity.setClass(getView(), H5ForHBHActivity02.class);
                Bundle bundle = new Bundle();
                bundle.putString("goToWhere", "myService");
                bundle.putString("categoryNo", problemCategoryModel.categoryNo);
                toH5ForHBHActivity.putExtras(bundle);
                getView().startActivity(toH5ForHBHActivity);
                break;
            default:
                break;
        }
    }
}

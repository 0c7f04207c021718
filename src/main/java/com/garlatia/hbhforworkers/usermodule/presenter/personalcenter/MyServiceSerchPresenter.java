/*
 * Drives a keyword search screen: it wires the activity's search box, buttons, pull-to-refresh and
 * list, sends the trimmed keyword to the model under the tag
 * "wpm/cmssearchMyServiceSerchActivity", and shows the parsed results as list rows or a single
 * no-result row. A search starts from the keyboard's search action, the search button or a
 * pull-down refresh, and each goes through getIssuesList, which waits one second on the shared
 * handler before clearing the list and requesting. The model answers through success or fail, and
 * tapping a row opens H5ForHBHActivity02 with that row's url. The key field carries the last
 * submitted keyword between these paths.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.personalcenter;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.MyServiceSerchResponse;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.KeyBoardUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.usermodule.model.personalcenter.MyServiceSerchModel;
import com.garlatia.hbhforworkers.usermodule.recycler.model.MyServiceSerchListModel;
import com.garlatia.hbhforworkers.usermodule.recycler.model.NoDataModel;
import com.garlatia.hbhforworkers.usermodule.recycler.provider.MyServiceSerchListProvider;
import com.garlatia.hbhforworkers.usermodule.recycler.provider.NoDataProvider;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.MyServiceSerchActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务查询页
 */

public class MyServiceSerchPresenter extends Presenter
                                            <MyServiceSerchActivity, MyServiceSerchModel>
        implements ModelCallBack, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Passed with the clicked view to UmengUtil.onEvent in both click handlers.
     */
    public final String TAG = "MyServiceSerchActivity";
    private RecyclerAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Last keyword read from the search box on a search action or button click; a pull-down
     * refresh reuses it without rereading the box.
     */
    public String key;
    /**
     * Runs both the one-second keyboard opening and each delayed search request.
     */
    private Handler handler = new Handler();
    /**
     * Row models rebuilt on each non-empty result; cleared first so rows from an earlier result
     * are not added again.
     */
    private List<MyServiceSerchListModel> modelList = new ArrayList<>();
    List<MyServiceSerchResponse.MyServiceIssues> myServiceIssuesList;//知识库/cms 文章/问答搜索列表
    /**
     * Single row shown in place of results when the response has no items; built once in
     * initialize.
     */
    public NoDataModel noDataModel;//无列表数据显示
    @Override
    protected MyServiceSerchModel createModel() {
        return new MyServiceSerchModel();
    }

    @Override
    public void initialize() {
        // The callback is set before any request can start, so every result reaches success or
        // fail.
        model.setModelCallBack(this);
        noDataModel = new NoDataModel();
        noDataModel.setIconSrc(R.drawable.pic_no_appeal);
        noDataModel.setMessage("无结果~");
        // Order matters: initViews creates mAdapter, which registerModel and initEvent both use,
        // so calling either earlier would meet a null adapter.
        initViews();
        registerModel();
        initEvent();
    }

    /**
     *  功能描述：初始化事件
     */
    private void initEvent() {
        getView().mBack.setOnClickListener(this);
        //适配器列表点击事件
        mAdapter.setOnClickByViewIdListener(this);
        //刷新监听
        getView().srlSwipeRefreshLayout.setOnRefreshListener(this);
        //输入框事件监听
        getView().etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while text is present; a null Editable leaves it as
                // it is.
                if (s != null && s.length() > 0) {
                    getView().ibCancel.setVisibility(View.VISIBLE);
                } else if (s != null && s.length() <= 0) {
                    getView().ibCancel.setVisibility(View.GONE);
                }
            }
        });
        //输入法点击监听
        getView().etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed with true; any other action
                // returns false so the editor keeps its default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        key = getView().etSearch.getText().toString().trim();
                        getIssuesList();
                        return true;
                }
                return false;
            }
        });
        //搜索框清除点击监听
        getView().ibCancel.setOnClickListener(this);
        //搜索
        getView().ibSearch.setOnClickListener(this);
        //初始化延迟打开输入法
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return;
                KeyBoardUtils.openKeyBord(getView().etSearch, getView());
            }
        }, 1000);
    }

    /**
     *  功能描述：注册Model (解决传进来的参数具体对应关系,例：传进来一个TextModel类型，会找到TextProvider来显示)
     */
    private void registerModel() {
        // Maps each row model type to the provider that draws it, so addData accepts result rows
        // and the no-data row alike.
        mAdapter.register(MyServiceSerchListModel.class, new MyServiceSerchListProvider());
        mAdapter.register(NoDataModel.class,new NoDataProvider());
    }

    /**
     *  功能描述： 初始化 ViewS
     */
    private void initViews() {
        mAdapter = new RecyclerAdapter(getView());
        getView().srlSwipeRefreshLayout.setColorSchemeResources(R.color.blue,
                R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);//下拉刷新圆环颜色设置
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);//设置列表的管理器
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    /**
     *  功能描述：请求网络
     */
    public void getIssuesList() {
        // An empty key stops the refresh spinner, which a pull-down may have started, and reports
        // the prompt through fail instead of requesting.
        if (CheckUtil.isEmpty(key)) {
            getView().srlSwipeRefreshLayout.setRefreshing(false);
            fail("请输入关键字");
            return;
        }
        //延迟执行搜索请求
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return;
                showProgressViewDialog();
                getView().srlSwipeRefreshLayout.setRefreshing(false);
                mAdapter.clearData();

                // The first argument is the tag that success switches on to recognise this
                // response.
                model.cmsSearch("wpm/cmssearchMyServiceSerchActivity",key);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // Searches again with the stored key, not the current text of the box.
        getIssuesList();
    }

    @Override
    public void success(String tag, Object data) {
        // Nothing happens once the view is gone; otherwise the progress dialog is dismissed before
        // the tag is checked, so an unknown tag still ends the dialog.
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();

        switch (tag) {
            case "wpm/cmssearchMyServiceSerchActivity"://知识库/cms 文章/问答搜索列表
                MyServiceSerchResponse serchResponse = GsonUtils.fromJson((String) data,
                        MyServiceSerchResponse.class);
                myServiceIssuesList = serchResponse.issuesUrlList;
                updateData();
                break;
        }
    }

    /**
     *  功能描述：刷新数据
     */
    private void updateData() {
        //是否适配空数据
        if (myServiceIssuesList != null && myServiceIssuesList.size() > 0) {
            modelList.clear();//清空总的集合
            for (int i = 0; i < myServiceIssuesList.size(); i++) {
                MyServiceSerchListModel mMyServiceModel = new MyServiceSerchListModel();
                mMyServiceModel.title = myServiceIssuesList.get(i).title;
                mMyServiceModel.contentId = myServiceIssuesList.get(i).contentId;
                mMyServiceModel.url = myServiceIssuesList.get(i).url;
                modelList.add(mMyServiceModel);
            }
            mAdapter.addData(modelList);//将集合加进去
        } else {
            mAdapter.addData(noDataModel);//空数据适配
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    public void clickByViewId(View view, Object model, int position) {
        // Repeated clicks on the same view, as judged by isDoubleClick, are ignored; the row's url
        // is passed to the web page under the extra key "goToWhere".
        if (isDoubleClick(view.getId())) return;
        UmengUtil.onEvent(getView(), TAG, view);
        MyServiceSerchListModel myServiceSerchListModel=(MyServiceSerchListModel) model;
        Intent goToWhere=new Intent(getView(), H5ForHBHActivity02.class);
        goToWhere.putExtra("goToWhere",myServiceSerchListModel.url);
        getView().startActivity(goToWhere);
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) return;
        UmengUtil.onEvent(getView(), TAG, v);
        switch (v.getId()) {
            case R.id.ib_cancel://清除
                getView().etSearch.setText("");
                // Puts the cursor at the trimmed length of the now-empty text, which is 0.
                getView().etSearch.setSelection(getView().etSearch.getText()
                        .toString().trim().length());
                getView().ibCancel.setVisibility(View.GONE);
                break;
            case R.id.tv_search://搜索
                // Reads and trims the box text so the stored key is what getIssuesList checks and
                // sends.
                key = getView().etSearch.getText().toString().trim();
                getIssuesList();
                break;
            case R.id.btn_back://返回
                getView().finish();
                break;

        }
    }
}

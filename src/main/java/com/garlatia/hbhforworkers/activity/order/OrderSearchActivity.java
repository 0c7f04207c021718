/*
 * Lets the worker search orders by keyword, page by page, and return the chosen one to the calling
 * screen. The search button, a pull in either direction, or an orderInList extra at start calls
 * searchOrder. searchOrder rejects an empty key, registers a callback on the shared
 * SearchOrderRequest and requests the current page. The callback replaces or extends mOrderList
 * and hands it to the single adapter, or ends the refresh with a toast. Tapping a result sets it
 * as the activity result and finishes.
 */
package com.garlatia.hbhforworkers.activity.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.activity.work.WorkCommitActivity_;
import com.garlatia.hbhforworkers.adapter.order.SearchOrderInListAdapter;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.order.SearchOrderRequest;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 订单搜索界面
 */
@EActivity(R.layout.activity_order_search)
public class OrderSearchActivity extends BaseActivity{

    /**
     * When given, its main order number is searched as soon as the views are ready.
     */
    @Extra("orderInList")
    OrderInList orderInList;

    @ViewById(R.id.order_et_search)
    EditText etSearch;

    @ViewById(R.id.order_ib_cancel)
    ImageButton ibCancel;

    @ViewById(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;

    SearchOrderInListAdapter adapter;

    protected static final int PAGESIZE = 10;

    ListView listview;

    ILoadingLayout startLabels;

    ILoadingLayout endLabels;

    List<OrderInList> mOrderList;

    /**
     * 1-based page sent with each search. It is reset to 1 by the search button and by a
     * pull-down, and raised by one on each pull-up.
     */
    int pageIndex = 1;

    int orderNum = 0;

    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The last keyword taken from the search button. Pulls search with this field.
     */
    String key;

    @ViewById(R.id.txt_title_name)
    void setTitleName(TextView mTitleName) {
        mTitleName.setText("订单搜索");

    }

    @ViewById(R.id.btn_back)
    void setBtnBank(Button mBtnBack) {
        mBtnBack.setVisibility(View.VISIBLE);

    }

    /**
     * 搜索按钮点击事件
     */
    @Click(R.id.order_tv_search)
    void searchClick(){
        // The text is trimmed before use, and a new search always starts from page 1.
        key = etSearch.getText().toString().trim();
        pageIndex = 1;
        searchOrder(key);
    }

    /**
     * 取消搜索内容按钮
     */
    @Click(R.id.order_ib_cancel)
    void cancelClick(){
        // Only clears the text. The list and key keep the last search until the next one.
        etSearch.setText("");
        ibCancel.setVisibility(View.GONE);
    }

    @ViewById(R.id.pull_refresh_list)
    void setPullRefreshListView(PullToRefreshListView mPullRefreshListView) {
        View mEmptyView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.layout_no_data, null);
        TextView noData = (TextView) mEmptyView
                .findViewById(R.id.noData_tv_noData);
        // The empty view is given no text, so nothing is shown before the first search.
        noData.setText("");

        // 设置上下拉刷新
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Unlike the order list, the label update and the page reset here also
                        // happen only when no load is running.
                        if (!mIsLoading) {
                            hasMore = true;
                            pageIndex = 1;
                            String label = df.format(new Date());
                            startLabels.setPullLabel("刷新时间\n" + label);
                            startLabels.setRefreshingLabel(label);
                            startLabels.setReleaseLabel("刷新时间\n" + label);
                            searchOrder(key);
                        }
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The else branch is taken while a load is running as well as when hasMore
                        // is false, so in both cases the user gets the no-more-data toast.
                        if (!mIsLoading && hasMore) {
                            pageIndex++;
                            searchOrder(key);
                        } else {
                            noMoreData();
                        }
                    }
                });

        mPullRefreshListView.setShowIndicator(false);
        mPullRefreshListView.setEmptyView(mEmptyView);
        // 设置模式
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 获取加载中的布局
        startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
        endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
        // 设置可见的tag名称
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterViews() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is only shown here, once there is text. Deleting the text by
                // hand leaves it visible until cancelClick hides it.
                if(s.length()>0){
                    ibCancel.setVisibility(View.VISIBLE);
                }
            }
        });

        listview = mPullRefreshListView.getRefreshableView();

        mOrderList = new ArrayList<OrderInList>();
        adapter = new SearchOrderInListAdapter(getApplicationContext(), mOrderList);
        // A tap on any view of a row returns that order, whatever viewId is.
        adapter.setOnClickResultListener(new CommonAdapter.OnClickResultListener<OrderInList>() {
            @Override
            public void clickBtn(int viewId, OrderInList item) {
                Bundle bundle=new Bundle();
                bundle.putSerializable("orderInList",item);
                // The chosen order goes back under "orderInList" with RESULT_OK, and the activity
                // closes.
                setResult(RESULT_OK, WorkCommitActivity_.class,bundle);
                finish();
            }
        });
        listview.setAdapter(adapter);

        hasMore = true;
        mPullRefreshListView.setRefreshing();

        // A search started from the extra does not set key, so a later pull uses key, which is
        // still unset and gets the keyword prompt, until the user searches.
        if (orderInList != null) {
            searchOrder(orderInList.getMainOrderNo());
        }else{
            mPullRefreshListView.onRefreshComplete();
        }

    }

    /**
     * 上拉下拉刷新方法完成
     */
    @UiThread
    void loadingSuccess() {
        // An empty message is passed on success, so loadingComplete shows no toast.
        adapter.notifyData(mOrderList);
        loadingComplete("");
    }
    /**
     * 上拉下拉刷新方法错误
     */
    @UiThread
    void loadingError(String msg){
        loadingComplete(msg);
    }

    /**
     * Clears mIsLoading so pulls can request again, closes the indicator, and toasts only a
     * non-empty message.
     */
    void loadingComplete(String msg){
        mIsLoading = false;
        mPullRefreshListView.onRefreshComplete();

        if(!JsonUtil.isEmpty(msg)){
            toastIfActive(msg);
        }
    }

    @UiThread
    void noMoreData() {
        // Also dismisses the progress view.
        mPullRefreshListView.onRefreshComplete();
        dismissProgressView();
        toastIfActive("没有更多数据了");
    }

    /**
     * 搜索订单
     */
    private void searchOrder(String key){
        // An empty or blank keyword sends no request, ends any refresh and shows a prompt.
        if(JsonUtil.isEmpty(key)){
            loadingError("请输入关键字");
            return;
        }
        // The callback is set again for each search and replaces the previous one. Only
        // FLAG_SUCCESS is treated as data; every other flag ends in loadingError with the server
        // message.
        SearchOrderRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
            hasMore = resultbean.isHasMore();
                if(flag == Constants.FLAG_SUCCESS){
                    orderNum = resultbean.getOrderNum();
                    if(pageIndex == 1){
                        mOrderList = new ArrayList<OrderInList>();
                    }
                    // Rows equal to an incoming one are removed before the page is appended. Page
                    // 1 starts from an empty list, so a new keyword's results replace the old
                    // ones.
                    mOrderList.removeAll(resultbean.getOrderInLists());
                    mOrderList.addAll(resultbean.getOrderInLists());
                    loadingSuccess();
                }else{
                    loadingError(msg);
                }
            }
        });

        // The request is sent with the keyword passed in and the current pageIndex.
        SearchOrderRequest.getInstance().searchOrderRequest(getApplicationContext(), key, pageIndex);
    }
}

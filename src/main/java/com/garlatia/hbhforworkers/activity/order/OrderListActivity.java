/*
 * Shows the worker's orders in a pull-to-refresh list with two tabs, completed orders and
 * exception orders, loading them one page at a time from DoOrderRequest. A tab click, or the
 * orderType extra at start, resets to page 1 and calls getOrderList. getOrderList registers a
 * result callback on the shared request singleton and then asks for that page of the current type.
 * The callback rebuilds or extends mOrderList and calls the success method for the current tab,
 * which on page 1 swaps the list's adapter and then ends the refresh. PageIndex, orderType,
 * mOrderList, hasMore and mIsLoading are shared by the pull handlers, the callback and the UI
 * methods.
 */
package com.garlatia.hbhforworkers.activity.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.activity.map.LocationActivity;
import com.garlatia.hbhforworkers.adapter.order.DoneOrderInListAdapter;
import com.garlatia.hbhforworkers.adapter.order.ExpOrderInListAdapter;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.order.DoOrderRequest;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;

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
 * 订单列表
 */
@EActivity(R.layout.activity_order_list)
public class OrderListActivity extends BaseActivity{

    /**
     * Key of the extra that picks the starting tab. ORDER_DONE opens completed orders, and any
     * other value, including none, opens exception orders.
     */
    public static final String ORDER_TYPE="orderType";//订单类型

    public static final String ORDER_DONE="1";

    public static final String ORDER_ERROR="2";

    @ViewById(R.id.orderList_btn_done)
    Button btnDone;

    @ViewById(R.id.orderList_btn_error)
    Button btnError;

    @ViewById(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;

    /**
     * Both adapters are built up front. listview is pointed at whichever one matches orderType
     * each time page 1 loads.
     */
    DoneOrderInListAdapter doneAdapter;

    ExpOrderInListAdapter expAdapter;

    ListView listview;

    @Extra(ORDER_TYPE)
    String orderType;//获取Activity传过来得订单类型

    ILoadingLayout startLabels;

    ILoadingLayout endLabels;

    /**
     * Replaced by a new list whenever page 1 arrives, so the adapters are handed the current list
     * through notifyData instead of keeping the one they were built with.
     */
    List<OrderInList> mOrderList;

    /**
     * The page number sent with the request, starting at 1. It is reset to 1 by a tab switch or a
     * pull-down and raised by one on each pull-up.
     */
    int PageIndex = 1;

    int orderNum = 0;

    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    String key;

    protected static final int PAGESIZE = 10;

    @ViewById(R.id.txt_title_name)
    void setTitleName(TextView mTitleName) {
        mTitleName.setText("订单列表");

    }

    @ViewById(R.id.btn_back)
    void setBtnBank(Button mBtnBack) {
        mBtnBack.setVisibility(View.VISIBLE);

    }

    /**
     * Selects the completed tab, switches orderType and reloads from page 1 through updateView.
     * errorClick does the same for exception orders.
     */
    @Click(R.id.orderList_btn_done)
    void doneClick(){
        btnDone.setSelected(true);
        btnError.setSelected(false);

        orderType = ORDER_DONE;
        updateView();
    }

    @Click(R.id.orderList_btn_error)
    void errorClick(){
        btnDone.setSelected(false);
        btnError.setSelected(true);
        orderType = ORDER_ERROR;
        updateView();
    }

    /**
     * Runs once the list is bound: it sets the empty view, the handlers for both pull directions,
     * and the header and footer labels. startLabels is assigned further down, but it is only read
     * once a pull happens.
     */
    @ViewById(R.id.pull_refresh_list)
    void setPullRefreshListView(PullToRefreshListView mPullRefreshListView) {
        View mEmptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_no_data, null);
        TextView noData = (TextView) mEmptyView.findViewById(R.id.noData_tv_noData);
        noData.setText("没有订单");

        // 设置上下拉刷新
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // hasMore and the time label are reset on every pull-down, even while a
                        // load is running; in that case only the request is skipped.
                        hasMore = true;
                        String label = df.format(new Date());
                        startLabels.setPullLabel("刷新时间\n" + label);
                        startLabels.setRefreshingLabel(label);
                        startLabels.setReleaseLabel("刷新时间\n" + label);
                        if (!mIsLoading) {
                            PageIndex = 1;
                            getOrderList();
                        }
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        if(!mIsLoading){
                            if(hasMore){
                                // With PageIndex at 1 and hasMore true, a pull-up asks for page 2.
                                // The callback then appends to mOrderList, and the adapter is
                                // refreshed but not rebound.
                                ++PageIndex;
                                getOrderList();
                            }else{
                                noMoreData();
                            }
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

    @AfterViews
    void afterViews() {

        // The list and both adapters must exist before the first load, because the click methods
        // and the success methods use them.
        listview = mPullRefreshListView.getRefreshableView();

        mOrderList = new ArrayList<OrderInList>();
        initDoneAdapter();
        initErrorAdapter();

        hasMore = true;
        mPullRefreshListView.setRefreshing();
        mPullRefreshListView.onRefreshComplete();

        // Opens the tab named by the extra. If orderType is null or anything but ORDER_DONE,
        // errorClick runs and the exception tab loads.
        if(ORDER_DONE.equals(orderType)){
            doneClick();
        }else{
            errorClick();
        }
    }

    void initDoneAdapter(){
        doneAdapter = new DoneOrderInListAdapter(getApplicationContext(), mOrderList);
        // Tapping the order card opens OrderDetailActivity_ and tapping the location area opens
        // LocationActivity, each given the tapped order under "orderInList". Other view ids do
        // nothing. initErrorAdapter wires the exception adapter the same way.
        doneAdapter.setOnClickResultListener(new CommonAdapter.OnClickResultListener<OrderInList>() {
            @Override
            public void clickBtn(int viewId, OrderInList orderInList) {
                switch (viewId){
                    case R.id.order_cv_order://详情
                        Bundle toOrderDetail = new Bundle();
                        toOrderDetail.putSerializable("orderInList",orderInList);
                        startActivity(OrderDetailActivity_.class, toOrderDetail);
                        break;
                    case R.id.order_rl_location://导航
                        Bundle locationBundle=new Bundle();
                        locationBundle.putSerializable("orderInList",orderInList);
                        startActivity(LocationActivity.class,locationBundle);
                        break;
                }
            }
        });
    }

    void initErrorAdapter(){
        expAdapter = new ExpOrderInListAdapter(getApplicationContext(), mOrderList);
        expAdapter.setOnClickResultListener(new CommonAdapter.OnClickResultListener<OrderInList>() {
            @Override
            public void clickBtn(int viewId, OrderInList orderInList) {
                switch (viewId){
                    case R.id.order_cv_order://详情
                        Bundle toOrderDetail = new Bundle();
                        toOrderDetail.putSerializable("orderInList",orderInList);
                        startActivity(OrderDetailActivity_.class, toOrderDetail);
                        break;
                    case R.id.order_rl_location://导航
                        Bundle locationBundle=new Bundle();
                        locationBundle.putSerializable("orderInList",orderInList);
                        startActivity(LocationActivity.class,locationBundle);
                        break;
                }
            }
        });
    }

    @UiThread
    void loadingDoneSuccess(){
        if(PageIndex == 1){
            listview.setAdapter(doneAdapter);
        }
        doneAdapter.notifyData(mOrderList);
        loadingComplete();
    }

    @UiThread
    void loadingErrorSuccess(){
        if(PageIndex == 1){
            listview.setAdapter(expAdapter);
        }
        expAdapter.notifyData(mOrderList);
        loadingComplete();
    }

    /**
     * A failure still goes through the success path, so the tab's adapter is bound on page 1 and
     * the refresh ends. On page 1 the list is emptied and the empty view shows; on later pages the
     * rows already loaded stay.
     */
    @UiThread
    void loadingError(String msg) {
        toastIfActive(msg);
        if(PageIndex == 1){
            mOrderList = new ArrayList<OrderInList>();
        }
        if(orderType.equals(ORDER_DONE)){
            loadingDoneSuccess();
        }else{
            loadingErrorSuccess();
        }

    }

    /**
     * Clearing mIsLoading lets the pull handlers start the next request.
     */
    void loadingComplete(){
        mIsLoading = false;
        mPullRefreshListView.onRefreshComplete();
    }

    /**
     * Only closes the indicator and tells the user. PageIndex and the list are left as they are.
     */
    @UiThread
    void noMoreData() {
        mPullRefreshListView.onRefreshComplete();
        toastIfActive("没有更多数据了");
    }

    private void getOrderList(){
        // The callback is set again before every request and replaces the previous one. It reads
        // PageIndex and orderType when the response arrives, not when the request was sent.
        DoOrderRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                // hasMore is taken from every response, before the flag is checked.
                hasMore = resultbean.isHasMore();
                // FLAG_ERROR is handled like success, so its orders are merged and shown. Any
                // other flag goes to loadingError.
                if(flag == Constants.FLAG_SUCCESS||flag == Constants.FLAG_ERROR){
                    orderNum = resultbean.getOrderNum();
                    if(PageIndex == 1){
                        mOrderList = new ArrayList<OrderInList>();
                    }
                    // Rows equal to an incoming one are dropped before the page is appended, so a
                    // page fetched again is not doubled. For example, A,B,C plus an incoming page
                    // C,D gives A,B,C,D.
                    mOrderList.removeAll(resultbean.getOrderInLists());
                    mOrderList.addAll(resultbean.getOrderInLists());
                    if(ORDER_DONE.equals(orderType)){
                        loadingDoneSuccess();
                    }else{
                        loadingErrorSuccess();
                    }
                }else{
                    loadingError(msg);
                }
            }
        });
        // The same PageIndex goes to the completed or the exception request, depending on the
        // current tab.
        if(ORDER_DONE.equals(orderType)){
            DoOrderRequest.getInstance().doneOrderRequest(getApplicationContext(),PageIndex);
        }else{
            DoOrderRequest.getInstance().expOrderRequest(getApplicationContext(), PageIndex);
        }
    }

    /**
     * The posted block runs later on the UI thread. It sets mIsLoading so the pull handlers skip
     * their own request, then shows the refreshing header. Meanwhile page 1 is requested straight
     * away.
     */
    public void updateView() {
        mPullRefreshListView.post(new Runnable() {
            @Override
            public void run() {
                mIsLoading = true;
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setRefreshing();
            }
        });
        PageIndex = 1;
        getOrderList();
    }


    /**
     * Clears FLAG_ALT_FOCUSABLE_IM on the window once the activity is created. This is the
     * WindowManager flag that governs how the window relates to the input method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }


}

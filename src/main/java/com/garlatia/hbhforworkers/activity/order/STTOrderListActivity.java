/*
 * Shows a pageable, pull-to-refresh list of orders in one of three modes picked by the orderType
 * extra: keyword search, today's tasks or tomorrow's tasks. Pull-down and onResume reset PageIndex
 * to 1 and reload through updateView, pull-up advances PageIndex through refreshOrderList, and the
 * search button restarts a search from page 1. refreshOrderList routes to searchOrder or
 * getOrderList, each registering a callback on a shared request object that merges results into
 * mOrderList and sets hasMore and orderNum. Those callbacks hand off to loadingSuccess or
 * loadingError on the UI thread, which push the list to the adapter and end the refresh animation.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.activity.map.LocationActivity;
import com.garlatia.hbhforworkers.adapter.order.STTOrderInListAdapter;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.order.SearchOrderRequest;
import com.garlatia.hbhforworkers.request.order.TTOrderRequest;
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
 * 今日，明日，订单搜索的订单界面
 */
@EActivity(R.layout.activity_sttorder_list)
public class STTOrderListActivity extends BaseActivity {
	/**
	 * 搜索key
	 */
	public static final String SEARCH_KEY = "searchKey";
	/**
	 * 今日
	 */
	public static final String ORDER_TODAY = "orderToday";
	/**
	 * 明日
	 */
	public static final String ORDER_TOMORROW = "orderTomorrow";
	/**
	 * 搜索结果
	 */
	public static final String ORDER_SEARCH = "orderSearch";
	/**
	 * 订单类别的key
	 */
	public static final String ORDER_TYPE = "orderType";
	/**
	 * 每页订单数量
	 */
	protected static final int PAGESIZE = 10;
	/**
	 * Bound by AndroidAnnotations after the layout is set; the same view is also passed to
	 * setPullRefreshListView, which configures it.
	 */
	@ViewById(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	/**
	 * The inner ListView of mPullRefreshListView, taken in afterViews and given the adapter.
	 */
	ListView listview;
	// 搜索关键字
	@Extra("searchKey")
	String key;
	// 订单数据
	List<OrderInList> mOrderList;
	@ViewById(R.id.tv_titlename)
	TextView mTitleName;
	// 决定加载的是搜索结果，今日订单，明日订单
	@Extra("orderType")
	String orderType;
	// 搜索页面
	@ViewById(R.id.order_et_search)
	EditText etSearch;
	@ViewById(R.id.order_rl_search)
	RelativeLayout rlSearchLayout;
	@ViewById(R.id.order_ib_cancel)
	ImageButton ibCancel;

	/**
	 * AndroidAnnotations calls this with the bound back button only to make it visible.
	 */
	@ViewById(R.id.btn_title_back)
	void setBtnBank(Button mBtnBack){
		mBtnBack.setVisibility(View.VISIBLE);
	}

	/**
	 * The cursor ends at position 0 because the text is now empty; the cancel button is hidden
	 * here directly as well as by the text watcher.
	 */
	@Click(R.id.order_ib_cancel)
	void clearKey() {
		etSearch.setText("");
		etSearch.setSelection(etSearch.getText().toString().trim().length());
		ibCancel.setVisibility(View.GONE);
	}

	// 下拉刷新和上拉加载的提示
	ILoadingLayout startLabels;
	/**
	 * Footer labels for pull-up loading; startLabels holds the header labels that
	 * onPullDownToRefresh rewrites with the current time.
	 */
	ILoadingLayout endLabels;
	// 决定加载的是今日订单，还是明日订单 0=今日订单 1=明日订单
	String type;
	// 加载更多
	int PageIndex = 1;

	/**
	 * Total order count from the last successful response, shown in parentheses in the title by
	 * loadingComplete; a failed request leaves it unchanged.
	 */
	int orderNum = 0;
	/**
	 * 时间转换
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * A blank or whitespace-only keyword only shows a toast and sends nothing; otherwise the
	 * trimmed text becomes key and page 1 is searched.
	 */
	@Click(R.id.btn_title_search)
	void btnSearchClick() {
		if (JsonUtil.isEmpty(etSearch.getText().toString().trim())) {
			toastIfActive("请输入关键字");
		} else {
			// Submitting the key already shown searches it again from the first page.
			if (etSearch.getText().toString().trim().equals(key)) {
				PageIndex = 1;
				searchOrder(key);
			} else {
				key = etSearch.getText().toString().trim();
				// 新的关键字从第一页开始搜索
				PageIndex = 1;
				searchOrder(key);
			}
		}
	}

	/**
	 * 设置加载更多
	 * 
	 * @param mPullRefreshListView
	 */
	@ViewById(R.id.pull_refresh_list)
	void setPullRefreshListView(PullToRefreshListView mPullRefreshListView) {
		// The empty view's message is set once here: a retry hint in search mode and a plain
		// no-orders text in the other modes.
		View mEmptyView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.layout_no_data, null);
		TextView mNoData = (TextView) mEmptyView
				.findViewById(R.id.noData_tv_noData);
		if (ORDER_SEARCH.equals(orderType)) {
			mNoData.setText("未搜索到相关订单\n请重新输入查询条件");
		} else {
			mNoData.setText("没有订单");
		}
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// While mIsLoading is set, a pull-down does nothing, so no second page-1 request
				// is sent.
				if (!mIsLoading) {
					hasMore = true;
					PageIndex = 1;
					// Uses df's yyyy-MM-dd HH:mm:ss pattern, so the header shows when the latest
					// pull-down refresh started.
					String date = df.format(new Date());
					startLabels.setPullLabel("刷新时间\n" + date);
					startLabels.setRefreshingLabel(date);
					startLabels.setReleaseLabel("刷新时间\n" + date);
					updateView();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The next page is requested only when nothing is loading and the last response
				// reported more data; otherwise noMoreData stops the spinner with a toast.
				if (!mIsLoading && hasMore) {
					PageIndex++;
					refreshOrderList();
				} else {
					noMoreData();
				}

			}
		});
		mPullRefreshListView.setShowIndicator(false);
		mPullRefreshListView.setEmptyView(mEmptyView);
		// BOTH enables the pull-down header and the pull-up footer served by the two listener
		// methods above.
		mPullRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
		endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");
	}

	@AfterViews
	void afterViews() {
		// Search mode pre-fills the box with the key extra and puts the cursor after it; the other
		// modes hide the search bar and set type to the day code that getOrderList sends.
		if (ORDER_SEARCH.equals(orderType)) {// 搜索结果
			mTitleName.setText("订单搜索");
			rlSearchLayout.setVisibility(View.VISIBLE);
			etSearch.setText(key);
			etSearch.setSelection(etSearch.getText().toString().trim()
					.length());
			etSearch.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Shows the cancel button whenever the box holds any text and hides it when
					// the box is empty.
					if (s != null && s.length() > 0) {
						ibCancel.setVisibility(View.VISIBLE);
					} else if (s != null && s.length() <= 0) {
						ibCancel.setVisibility(View.GONE);
					}
				}
			});
			etSearch.requestFocus();
			ibCancel.setVisibility(View.VISIBLE);
		} else if (ORDER_TODAY.equals(orderType)) {// 今日订单
			mTitleName.setText("今日任务");
			rlSearchLayout.setVisibility(View.GONE);
			type = "0";
		} else if (ORDER_TOMORROW.equals(orderType)) {// 明日订单
			mTitleName.setText("明日任务");
			rlSearchLayout.setVisibility(View.GONE);
			type = "1";
		}
		listview = mPullRefreshListView.getRefreshableView();
		// Starts empty; rows reach the adapter later through notifyData in loadingSuccess.
		mOrderList = new ArrayList<OrderInList>();
		adapter = new STTOrderInListAdapter(getApplicationContext(),
				mOrderList);
		adapter.setOnClickResultListener(new CommonAdapter.OnClickResultListener<OrderInList>() {

			@Override
			public void clickBtn(int viewId, OrderInList orderInList) {
				// Each clickable area of a row opens its screen with the row's order in a Bundle
				// under "orderInList"; the phone button dials the customer's number instead.
				switch (viewId) {
				case R.id.order_btn_changeTime:// 去改约
					Bundle toReserveOrder = new Bundle();
					toReserveOrder.putSerializable("orderInList", orderInList);
					startActivity(ReserveActivity_.class, toReserveOrder);
					break;
				case R.id.order_btn_phone:// 拨打电话
					startCallLog(orderInList.getCustPhone());
					break;
				case R.id.order_ll_location:
					Bundle locationBundle = new Bundle();
					locationBundle.putSerializable("orderInList", orderInList);
					startActivity(LocationActivity.class, locationBundle);
					break;
				case R.id.order_cv_order:
				    Bundle toOrderDetail = new Bundle();
				    toOrderDetail.putSerializable("orderInList", orderInList);
				    startActivity(OrderDetailActivity_.class, toOrderDetail);
				    break;
				}
			}
		});
		listview.setAdapter(adapter);
		// hasMore starts true so a pull-up is allowed before any response arrives.
		hasMore = true;
		mPullRefreshListView.setRefreshing();
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 every time the screen comes to the foreground, including when it is first
		// shown.
		updateView();
	}

	/**
	 * 今日明日订单的请求
	 */
	private void getOrderList() {
		// Registers this screen's callback on the shared request object right before sending, so
		// the response is handled here.
		TTOrderRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void result(int flag, String msg, ResultBean resultBean) {
				// hasMore is taken from the response even when the request failed.
				hasMore = resultBean.isHasMore();
				if (flag == Constants.FLAG_SUCCESS) {
					orderNum = resultBean.getOrderNum();
					// Page 1 replaces the list with a fresh one, dropping earlier results; later
					// pages add to the existing list.
					if (PageIndex == 1) {
						mOrderList = new ArrayList<OrderInList>();
					}
					// Entries equal to incoming ones are removed before appending, so a re-fetched
					// order appears once, at the end: holding [A, B, C] and receiving [A, D] gives
					// [B, C, A, D].
					mOrderList.removeAll(resultBean.getOrderInLists());
					mOrderList.addAll(resultBean
							.getOrderInLists());
					loadingSuccess();
				} else {
					loadingError(msg);
				}
			}
		});
		// Sent with the day code held in type.
		TTOrderRequest.getInstance().orderListRequest(getApplicationContext(),
				this.type);
	}

	/**
	 * 搜索订单的请求
	 * 
	 * @param key 搜索关键字
	 */
	private void searchOrder(String key) {
		SearchOrderRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void result(int flag, String msg, ResultBean resultBean) {
				hasMore = resultBean.isHasMore();
				if (flag == Constants.FLAG_SUCCESS) {
					orderNum = resultBean.getOrderNum();
					if (PageIndex == 1) {
						mOrderList = new ArrayList<OrderInList>();
					}
					mOrderList.removeAll(resultBean.getOrderInLists());
					mOrderList.addAll(resultBean
							.getOrderInLists());
					loadingSuccess();
				} else {
					// A failed page beyond the first is rolled back so the next pull-up asks for
					// it again; a failed page 3 leaves PageIndex at 2.
					if (PageIndex > 1) PageIndex--;
					loadingError(msg);
				}
			}
		});
		// Asks for the page in PageIndex, which each caller sets before this call.
		SearchOrderRequest.getInstance().searchOrderRequest(
				getApplicationContext(), key, PageIndex);
	}

	/**
	 * Full reload: resets paging to the first page, then dispatches by mode.
	 */
	public void updateView() {
		PageIndex = 1;
		refreshOrderList();
	}

	public void refreshOrderList() {
		// An orderType other than the three constants sends no request.
		if (ORDER_SEARCH.equals(orderType)) {
			searchOrder(key);
		} else if (ORDER_TODAY.equals(orderType)) {
			getOrderList();
		} else if (ORDER_TOMORROW.equals(orderType)) {
			getOrderList();
		}
	}

	STTOrderInListAdapter adapter;

	/**
	 * AndroidAnnotations posts this to the UI thread so the request callbacks can call it; it
	 * passes the current mOrderList because page 1 replaces that object.
	 */
	@UiThread
	void loadingSuccess() {
		adapter.notifyData(mOrderList);
		loadingComplete("");
	}

	@UiThread
	void loadingError(String msg) {
		loadingComplete(msg);
	}

	/**
	 * Shared end of every load: updates the title count, clears mIsLoading, stops the refresh
	 * animation and toasts msg only when it is non-empty, which is why success passes an empty
	 * string.
	 */
	void loadingComplete(String msg) {
		if (ORDER_SEARCH.equals(orderType)) {
			mTitleName.setText("订单搜索(" + orderNum + ")");
		} else if (ORDER_TODAY.equals(orderType)) {
			mTitleName.setText("今日订单(" + orderNum + ")");
		} else if (ORDER_TOMORROW.equals(orderType)) {
			mTitleName.setText("明日订单(" + orderNum + ")");
		}
		mIsLoading = false;
		mPullRefreshListView.onRefreshComplete();
		if(!JsonUtil.isEmpty(msg))
		  toastIfActive(msg);
	}

	/**
	 * Runs when a pull-up is refused; it only stops the footer spinner and tells the user.
	 */
	@UiThread
	void noMoreData() {
		mPullRefreshListView.onRefreshComplete();
		toastIfActive("没有更多数据了");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

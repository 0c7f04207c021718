/*
 * Shows a paged pull-to-refresh list of orders loaded through reserveOrderRequest, and opens the
 * detail, map, refuse and reserve screens or starts a call from each row's buttons. Pulling down
 * goes back to page 1 and asks the host activity to update its order counts before reloading,
 * while pulling up loads the next page as long as the last result reported more. Each load goes
 * through the shared DoOrderRequest instance, whose callback merges rows into mOrderReserve and
 * hands them to the adapter on the UI thread. The list reloads when the views are built and on
 * each resume, but only while the application's reserve tag is set.
 */
package com.garlatia.hbhforworkers.fragement.order;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garlatia.hbhforworkers.BaseApplication;
import com.garlatia.hbhforworkers.BaseFragment;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.activity.map.LocationActivity;
import com.garlatia.hbhforworkers.activity.order.OrderDetailActivity_;
import com.garlatia.hbhforworkers.activity.order.RefuseOrderActivity_;
import com.garlatia.hbhforworkers.activity.order.ReserveActivity_;
import com.garlatia.hbhforworkers.adapter.order.ReserveOrderInListAdapter;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.order.DoOrderRequest;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 受理中的订单列表
 * 
 */
@EFragment(R.layout.fragment_order_step)
public class FragmentOrderReserve extends BaseFragment{

	protected static final int PAGESIZE = 10;	//默认页大小
	/**
	 * 1-based page number sent with each request; pull-down sets it to 1, pull-up raises it, and a
	 * failed load of a later page lowers it again.
	 */
	int PageIndex = 1; // 页索引
	@ViewById(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	
	/**
	 * Set at the end of afterViews; until then updateView does nothing, so an early onResume
	 * cannot touch unbound views.
	 */
	public boolean hasCreateView;
	
	ReserveOrderInListAdapter reserveAdapter;

	/**
	 * Rows shown by the adapter; a page-1 result replaces this list with a new one, and later
	 * pages are merged into it.
	 */
	List<OrderInList> mOrderReserve;
	
	/*
	* 设置刷新事件监听
	*/
	void setPullRefreshListView(@ViewById(R.id.pull_refresh_list) PullToRefreshListView mPullRefreshListView) {
		// Shown by the list whenever the adapter has no rows, with its own message set on the text
		// view below.
		View mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_data, null);
		((TextView)mEmptyView.findViewById(R.id.noData_tv_noData)).setText("暂时没有要处理的订单啦");
			
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						//下拉刷新
						hasMore=true;
						// A pull-down always starts again at the first page and turns paging back
						// on, whatever the last result reported.
						PageIndex = 1;
						// Puts the refresh time on the header labels; startLabels is assigned
						// further down in this method, before any gesture can reach this listener.
						String label = df.format(new Date());
						startLabels.setPullLabel("刷新时间\n" + label);
						startLabels.setRefreshingLabel(label);
						startLabels.setReleaseLabel("刷新时间\n" + label);
						
						// Skipped while mIsLoading is set, as updateView does for its own load
						// until loadingComplete clears it, so two loads do not overlap.
						if(!mIsLoading)
						{
							mCallback.updateOrderNum();
							refreshOrderList();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						//上拉加载
						if(!mIsLoading)
						{
							// Moves to the next page only while the last result reported more;
							// otherwise it just closes the footer with a notice.
							if (hasMore) {
								PageIndex++;
								refreshOrderList();
							} else {
								noMoreData();
							}
						}
					}

				});
		
		mPullRefreshListView.setShowIndicator(false);
		mPullRefreshListView.setEmptyView(mEmptyView);
		// BOTH enables pull-down and pull-up, which feed the two callbacks above.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		// Separate proxies let the header show the refresh time while the footer keeps fixed
		// loading text.
		startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
		endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
		
		endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
		
	}

	ListView listview;
	ILoadingLayout startLabels, endLabels;
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	int orderNum = 0;
	@AfterViews
	void afterViews() {

		listview = mPullRefreshListView.getRefreshableView();
		
		// The adapter starts on an empty list; results reach it later through notifyData.
		mOrderReserve = new ArrayList<OrderInList>();
		reserveAdapter = new ReserveOrderInListAdapter(getActivity(), mOrderReserve);
		reserveAdapter.setOnClickResultListener(new CommonAdapter.OnClickResultListener<OrderInList>() {
			
			@Override
			public void clickBtn(int viewId, OrderInList data) {
				Bundle bundle;
				// Every row action except the phone button opens another screen with the row's
				// order under the key orderInList; each action logs its own analytics event first.
				switch (viewId) {
				case R.id.order_cv_order://详情
					//统计
					MobclickAgent.onEvent(getActivity(), "order_reserve_listOrderDetail");
					
					bundle = new Bundle();
					bundle.putSerializable("orderInList", data);
					startActivity(OrderDetailActivity_.class, bundle);
					break;
					
				case R.id.order_ll_location://地图导航
					//统计
					MobclickAgent.onEvent(getActivity(), "order_reserve_listMap");
					
					bundle = new Bundle();
					bundle.putSerializable("orderInList", data);
					startActivity(LocationActivity.class, bundle);
					break;
				case R.id.order_btn_phone://电话联系
					//统计
					MobclickAgent.onEvent(getActivity(), "order_reserve_listCall");
					
					// Dials the row's customer number through the base class instead of opening a
					// screen.
					startCallLog(data.getCustPhone());
					break;
				case R.id.order_rl_btn1://取消，拒单
					//统计
					MobclickAgent.onEvent(getActivity(), "order_reserve_listCancel");
					
					bundle = new Bundle();
					bundle.putSerializable("orderInList", data);
					startActivity(RefuseOrderActivity_.class, bundle);
					break;
				case R.id.order_rl_btn2://去预约
					//统计
					MobclickAgent.onEvent(getActivity(), "order_reserve_listReserve");
					
					bundle = new Bundle();
					bundle.putSerializable("orderInList", data);
					startActivity(ReserveActivity_.class, bundle);
					break;

				default:
					break;
				}			
			}
		});
		
		listview.setAdapter(reserveAdapter);
		
		// Paging is enabled before the first load; updateView below then fetches page 1 if the
		// reserve tag asks for it.
		hasMore = true;
		mPullRefreshListView.setRefreshing();
		mPullRefreshListView.onRefreshComplete();

		//设置界面已经创建完毕
		hasCreateView = true;
		//更新界面
		updateView();

	}

	@UiThread
	void loadingSuccess() {
		// Runs on the UI thread because the request callback calls it; the adapter is given the
		// current list, which is a new object after a page-1 load.
		reserveAdapter.notifyData(mOrderReserve);
		loadingComplete("");
	}

	@UiThread
	void loadingError(String msg) {
		loadingComplete(msg);
	}
	
	/**
	 * Shared end of every load: clears mIsLoading so pulls work again, closes the header or footer
	 * animation, and shows msg only when it is not empty, so a success, which passes an empty
	 * string, shows no toast.
	 */
	void loadingComplete(String msg)
	{
		///////////////关闭上拉下拉动画///////////////
		mIsLoading =false;
		mPullRefreshListView.onRefreshComplete();
		//显示提示
		if(!JsonUtil.isEmpty(msg))
			toastIfActive(msg);
	}

	@UiThread
	void noMoreData(){
		mPullRefreshListView.onRefreshComplete();
		toastIfActive("没有更多数据了");
	}
	
	//请求订单列表
	private void getOrderList()
	{
		// The listener is set again before each request so that this request's result reaches this
		// fragment's handler.
		DoOrderRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
			
			@Override
			public void result(int resultCode, String errorInfo, ResultBean resultBean) {
				// hasMore is read from the result before the code is checked, so it also changes
				// on a failed load.
				hasMore = resultBean.isHasMore();
				//加载成功
				if(resultCode == Constants.FLAG_SUCCESS || resultCode == Constants.FLAG_ERROR)
				{					
					// Both the success flag and the error flag take this path and update the list;
					// any other code counts as a failure.
					orderNum = resultBean.getOrderNum();
					if(PageIndex == 1){
						mOrderReserve = new ArrayList<OrderInList>();
					}

					//删除列表中所有在新数据中的bean对象
					mOrderReserve.removeAll(resultBean.getOrderInLists());
					// Rows that compare equal to incoming ones were removed just above, so
					// re-fetched orders are not doubled and reappear at the end in the page's
					// order.
					mOrderReserve.addAll(resultBean.getOrderInLists());
					
					loadingSuccess();
				}else
				{
					// A failed later page is stepped back so the next pull-up asks for it again;
					// for example, if page 3 fails, PageIndex drops to 2 and the next pull-up
					// requests 3 again, while page 1 stays at 1.
					if(PageIndex > 1){
						PageIndex--;
					}
					loadingError(errorInfo);
				}
			}
		});
		DoOrderRequest.getInstance().reserveOrderRequest(getActivity(), PageIndex);
	}
	
	//刷新订单列表
	public void refreshOrderList()
	{
		getOrderList();
	}
	
	public void updateView()
	{
		//当标识设置为刷新，并且view的创建为true
		if(hasCreateView && BaseApplication.getOrderTitleTag(Constants.RESERVE))
		{
			// The post runs on a later turn of the UI loop: it marks loading so pull gestures are
			// ignored, then shows the refreshing header, while the fetch below starts at once.
			mPullRefreshListView.post(new Runnable()
			{
				public void run()
				{
					mIsLoading = true;
					mPullRefreshListView.onRefreshComplete();
					mPullRefreshListView.setRefreshing();
				}
			});
			// The host activity refreshes its order counts alongside every reload started here.
			mCallback.updateOrderNum();
			refreshOrderList();
		}
	}
	
	@Override
	public void onResume()
	{
		Log.i("Order", "FragmentOrderReserve   ><   onResume");
		super.onResume();
		// Every return to this screen reloads the list if the reserve tag is set.
		updateView();
	}
	
	//■■■■■■■■用于订单列表数量加载等待■■■■■■■■
	OnReserveOrderNumListener mCallback;
	
	@Override
	public void onAttach(Activity activity)
	{	
		super.onAttach(activity);
		
		try 
		{
			// The host activity must implement OnReserveOrderNumListener, or attaching fails with
			// a ClassCastException; the pull-down and updateView call it without a null check.
			mCallback = (OnReserveOrderNumListener)activity;
		} catch (ClassCastException e) 
		{
			throw new ClassCastException(activity.toString()+ " must implement OnHeadlineSelectedListener");
		}
	} 
	
	//订单数量更新回调接口
	public interface OnReserveOrderNumListener
	{
		/**
		 * Called before each pull-down or updateView reload so the host can refresh the order
		 * counts it shows.
		 */
		void updateOrderNum();
	}
}

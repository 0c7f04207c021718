/*
 * Shows the worker's orders that are waiting for an on-site sign-in, with pull-down refresh and
 * pull-up paging. The flow has two parts. First, afterViews builds the adapter over mOrderArrive
 * and calls updateView; updateView and the pull gestures go through getOrderList, and its callback
 * merges each page into mOrderArrive and passes the list to the adapter. Second, tapping the
 * arrive button stores the order in BaseApplication.checkOrderInList and opens a confirm dialog
 * that calls signOrder; a failed sign-in offers signGoOn, which checks the sign-in through
 * ValidSignNumRequest. Both paths can end by reloading the list through updateView. The host
 * activity must implement OnArriveOrderNumListener, which onAttach enforces.
 */
package com.garlatia.hbhforworkers.fragement.order;

import android.app.Activity;
import android.app.Dialog;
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
import com.garlatia.hbhforworkers.adapter.order.ArriveOrderInListAdapter;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.order.DoOrderRequest;
import com.garlatia.hbhforworkers.request.order.action.ArriveRequest;
import com.garlatia.hbhforworkers.request.order.action.ValidSignNumRequest;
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

@EFragment(R.layout.fragment_order_step)
public class FragmentOrderArrive extends BaseFragment {

	
	@ViewById(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	ListView listview;
	ArriveOrderInListAdapter arriveAdapter;
	protected static final int PAGESIZE = 10;
	/**
	 * One-based page number. Pull-up adds one, pull-down and updateView reset it to 1, and a
	 * failed fetch steps it back.
	 */
	int PageIndex = 1;
	/**
	 * On page 1 this is replaced by a new list rather than cleared, so the adapter sees the new
	 * list only through notifyData.
	 */
	List<OrderInList> mOrderArrive;
	// 列表头部和尾部加载视图的Label控件
	ILoadingLayout startLabels;
	ILoadingLayout endLabels;
	/**
	 * Set only at the end of afterViews, so an updateView from onResume before the views exist
	 * does nothing.
	 */
	public boolean hasCreateView;
	/**
	 * Order count taken from the last response that getOrderList accepted.
	 */
	int orderNum = 0;

	/**
	 * Host activity, cast in onAttach; told to update order counts before each reload.
	 */
	OnArriveOrderNumListener mCallback;

	/**
	 * Each dialog field is passed back into the dialog builders every time that dialog is
	 * requested.
	 */
	Dialog signSuccessDialog;
	Dialog signFailureDialog;
	Dialog isSignDialog;
	Dialog signAgainFailureDialog;
	boolean signSuccess;
	/**
	 * Formats the current time for the pull-down header labels.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public interface OnArriveOrderNumListener {
		public void updateOrderNum();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mCallback = (OnArriveOrderNumListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	// 初始化PullToRefreshListView
	void setPullRefreshListView(
			@ViewById(R.id.pull_refresh_list) PullToRefreshListView mPullRefreshListView) {
		// Inflated with no parent and shown by the list while it has no rows.
		View mEmptyView =  LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_data, null);
		TextView noData_tv_noData = (TextView) mEmptyView
				.findViewById(R.id.noData_tv_noData);
		noData_tv_noData.setText("暂时没有要处理的订单啦");
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down starts over from page 1 and assumes more pages exist until the
						// response says otherwise.
						hasMore = true;
						PageIndex = 1;
						String currentTime = df.format(new Date());
						startLabels.setPullLabel("刷新时间\n" + currentTime);
						startLabels.setRefreshingLabel(currentTime);
						startLabels.setReleaseLabel("刷新时间\n" + currentTime);
						// mIsLoading comes from BaseFragment; updateView sets it before calling
						// setRefreshing, so if this listener fires then, it skips a second request
						// while updateView's own fetch runs.
						if (!mIsLoading) {
							mCallback.updateOrderNum();
							refreshOrderList();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up asks for the next page only while the last response reported
						// more; otherwise it just ends the spinner with a toast.
						if (!mIsLoading) {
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
		// 设置模式，既可以下拉也可以上拉
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		// The first proxy changes only the header labels, the second only the footer labels.
		startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
		endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");
	}

	@AfterViews
	void afterViews() {

		listview = mPullRefreshListView.getRefreshableView();
		mOrderArrive = new ArrayList<OrderInList>();
		arriveAdapter = new ArriveOrderInListAdapter(getActivity(),
				mOrderArrive);
		arriveAdapter
				.setOnClickResultListener(new CommonAdapter.OnClickResultListener<OrderInList>() {

					@Override
					public void clickBtn(int vId, OrderInList orderInList) {
						// Dispatches on the id of the tapped view. Each case logs a MobclickAgent
						// event, and most open a screen with the order in a bundle under
						// "orderInList".
						switch (vId) {
						case R.id.order_cv_order:
							MobclickAgent.onEvent(getActivity(),
									"order_arrive_listOrderDetail");
							Bundle toOrderDetail = new Bundle();
							toOrderDetail.putSerializable("orderInList",
									orderInList);
							startActivity(OrderDetailActivity_.class,
									toOrderDetail);
							break;
						case R.id.order_btn_changeTime:
							MobclickAgent.onEvent(getActivity(),
									"order_arrive_listReserve");
							Bundle toReserveOrder = new Bundle();
							toReserveOrder.putSerializable("orderInList",
									orderInList);
							startActivity(ReserveActivity_.class,
									toReserveOrder);
							break;
						case R.id.order_ll_location:
							MobclickAgent.onEvent(getActivity(),
									"order_arrive_listMap");
							Bundle locationBundle = new Bundle();
							locationBundle.putSerializable("orderInList",
									orderInList);
							startActivity(LocationActivity.class, locationBundle);
							break;
						case R.id.order_btn_phone:
							MobclickAgent.onEvent(getActivity(),
									"order_arrive_listCall");
							startCallLog(orderInList.getCustPhone());
							break;
						case R.id.order_rl_btn1:
							MobclickAgent.onEvent(getActivity(),
									"order_arrive_listCancel");
							Bundle toRefuseOrder = new Bundle();
							toRefuseOrder.putSerializable("orderInList",
									orderInList);
							startActivity(RefuseOrderActivity_.class,
									toRefuseOrder);

							break;
						case R.id.order_rl_btn2:
							MobclickAgent.onEvent(getActivity(),
									"order_arrive_listArrive");
							// Stored statically because signOrder and signGoOn read the order
							// later, after the user answers the dialogs.
							BaseApplication.checkOrderInList = orderInList;
							showIsSignDialog();
							break;
						default:
							break;
						}

					}
				});
		listview.setAdapter(arriveAdapter);
		// Shows the refresh spinner and marks the view as created, then updateView fetches page 1
		// if the ARRIVE tag is set.
		hasMore = true;
		mPullRefreshListView.setRefreshing();
		hasCreateView = true;
		updateView();
	}

	// 更新成功
	@UiThread
	void loadingSuccess() {
		// Runs on the UI thread because it is called from the request callback.
		arriveAdapter.notifyData(mOrderArrive);
		loadingComplete("");
	}

	// 更新失败
	@UiThread
	void loadingError(String msg) {
		loadingComplete(msg);
	}

	// 更新完成(释放资源)
	void loadingComplete(String msg) {
		// Clears the loading flag and stops the spinner; an empty message shows no toast, so
		// loadingSuccess passes "".
		mIsLoading = false;
		mPullRefreshListView.onRefreshComplete();
		if (!JsonUtil.isEmpty(msg)) {
			toastIfActive(msg);
		}
	}

	// 没有更多数据了
	@UiThread
	void noMoreData() {
		// Leaves PageIndex and hasMore unchanged.
		mPullRefreshListView.onRefreshComplete();
		toastIfActive("没有更多数据了");
	}

	// 调用已接单请求发起获取待签订单request
	private void getOrderList() {
		// DoOrderRequest is a shared instance, so each call replaces its listener before sending
		// the request for the current PageIndex.
		DoOrderRequest.getInstance().setOnResultListener(
				new CommonRequest.OnResultListener() {

					@Override
					public void result(int flag, String msg, ResultBean resultbean) {
						// hasMore is taken from the response before the flag is checked, so a
						// failed response also updates it.
						hasMore = resultbean.isHasMore();
						// FLAG_ERROR is handled like success here, while signOrder shows a toast
						// for it.
						if (flag == Constants.FLAG_SUCCESS || flag == Constants.FLAG_ERROR) {
							orderNum = resultbean.getOrderNum();
							if (PageIndex == 1) {
								mOrderArrive = new ArrayList<OrderInList>();
							}
							// Rows already present (by equals) are removed first and then appended
							// again. For example, list [A,B,C] and response [A,D] give [B,C,A,D].
							mOrderArrive.removeAll(resultbean.getOrderInLists());
							mOrderArrive.addAll(resultbean.getOrderInLists());
							loadingSuccess();
						} else {
							// Undoes the pull-up increment so the next pull-up asks for the same
							// page again; page 1 stays at 1.
							if (PageIndex > 1) {
								PageIndex--;
							}
							loadingError(msg);
						}

					}
				});
		DoOrderRequest.getInstance().arriveOrderRequest(getActivity(),
				PageIndex);
	}

	// 签到
	void signOrder() {
		ArriveRequest.getInstance().setOnResultListener(
				new CommonRequest.OnResultListener() {

					@Override
					public void result(int flag, String msg, ResultBean resultbean) {
						// FLAG_SUCCESS shows the success dialog, FLAG_ERROR shows the server
						// message as a toast, and any other flag opens the failure dialog.
						if (flag == Constants.FLAG_SUCCESS) {
							showSignSuccessDialog();
						} else if (flag == Constants.FLAG_ERROR) {
							toastIfActive(msg);
						} else {
							showSignFailureDialog();
						}

					}
				});
		ArriveRequest.getInstance().arriveRequest(getActivity(),
				BaseApplication.checkOrderInList.getOrderIds());
	}

	public void refreshOrderList() {
		getOrderList();
	}

	public void updateView() {
		// Acts only after afterViews has run and while the ARRIVE title tag is set. The spinner
		// change is posted to the view's queue, but the fetch below starts at once.
		if (hasCreateView && BaseApplication.getOrderTitleTag(Constants.ARRIVE)) {
			mPullRefreshListView.post(new Runnable() {
				@Override
				public void run() {
					mIsLoading = true;
					mPullRefreshListView.onRefreshComplete();
					mPullRefreshListView.setRefreshing();
				}
			});
			PageIndex = 1;
			// The host updates its order counts before page 1 is reloaded.
			mCallback.updateOrderNum();
			refreshOrderList();
		}
	}

	@Override
	public void onResume() {
		Log.i("Order", "FragmentOrderArrive   ><   onResume");
		super.onResume();
		// Reloads on every resume, so changes made on the screens opened from the list appear when
		// the user returns.
		updateView();
	}

	void showIsSignDialog() {

		// Cancel only closes the dialog; confirm closes it and sends the sign-in request.
		isSignDialog = getTwoBtnDialog(isSignDialog, "签到", "您已上门，确认签到吗？",
				"取消", "确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissDialog(isSignDialog);

					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissDialog(isSignDialog);
						signOrder();

					}
				}, null);
		isSignDialog.show();
	}

	// 签到成功
	void showSignSuccessDialog() {
		signSuccessDialog = getOneBtnDialog(signSuccessDialog, "签到成功",
				"您已成功上门签到\n请检查安装品类与订单信息是否一致", "关闭",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissDialog(signSuccessDialog);
						// Closing the success dialog reloads page 1, so the order's new state is
						// shown.
						updateView();

					}
				}, null);
	}

	// 签到失败
	void showSignFailureDialog() {
		signFailureDialog = getTwoBtnDialog(signFailureDialog, "签到失败",
				"未获取到地址信息，请返回重新签到或继续服务", "返回", "继续服务",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissDialog(signFailureDialog);

					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Continue-service starts the sign-in check before this dialog is closed;
						// the third listener does nothing.
						signGoOn();
						dismissDialog(signFailureDialog);

					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
	}

	void signGoOn() {
		showProgressView();
		ValidSignNumRequest.getInstance().setOnResultListener(
				new CommonRequest.OnResultListener() {

					@Override
					public void result(int flag, String msg, ResultBean resultbean) {
						// Only FLAG_SUCCESS together with isSign 1 counts as signed in. FLAG_ERROR
						// shows a toast, and every other result, including success with another
						// isSign, shows the sign-again dialog.
						if (flag == Constants.FLAG_SUCCESS && resultbean.getIsSign() == 1) {
							dismissDialog(signFailureDialog);
							updateView();
						} else if (flag == Constants.FLAG_ERROR) {
							toastIfActive(msg);
						} else {
							showSignAgainDialog();
						}

					}
				});
		ValidSignNumRequest.getInstance().validSignNumRequest(getActivity(),
				BaseApplication.checkOrderInList);

	}

	void showSignAgainDialog() {
		// Its close button reloads the list; the second listener does nothing.
		signAgainFailureDialog = getOneBtnDialog(signAgainFailureDialog,
				"签到失败",
				"定位检测发现您尚未在客户家附近，\n请到客户家附近再点击上门（如有疑问可联系客服）",
				"关闭", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissDialog(signAgainFailureDialog);
						updateView();

					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
	}
}

/*
 * Lists messages of two kinds, code "1" for notifications and "2" for other messages, in a
 * pull-to-refresh list. A tab click or onResume picks the kind, resets to page 1 and calls
 * updateView. That fetches a page through the MsgRequest singleton, and the callback merges the
 * results into mMsgList and hands the list to the adapter for that kind. Pull-down reloads page 1,
 * and pull-up loads the next page while hasMore is true. mIsLoading blocks overlapping requests,
 * and any error on a later page rolls pageIndex back.
 */
package com.garlatia.hbhforworkers.activity.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.adapter.msg.MsgAdapter;
import com.garlatia.hbhforworkers.adapter.msg.NotificationAdapter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessage;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.message.MsgRequest;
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

@EActivity(R.layout.activity_msg_list)
public class MsgListActivity extends BaseActivity {
	
	
	@Click(R.id.msgList_btn_notification)
	void notificationClick() {
		// Resets to page 1 before switching, so the new tab's list replaces the old one instead of
		// being appended.
		pageIndex = 1;
		btnNotification.setSelected(true);
		btnMsg.setSelected(false);
		msgType = MSG_NOTIFICATION;
		updateView();
	}
	
	@Click(R.id.msgList_btn_msg)
	void msgClick() {
		pageIndex = 1;
		btnNotification.setSelected(false);
		btnMsg.setSelected(true);
		msgType = MSG_MSG;
		updateView();
	}
	
	@ViewById(R.id.msgList_btn_notification)
	Button btnNotification;
	@ViewById(R.id.msgList_btn_msg)
	Button btnMsg;
	
	/**
	 * The type codes are sent with each request. MSG_TYPE and MSG_ID are the intent extra keys
	 * read into msgType and msgId.
	 */
	public static final String MSG_NOTIFICATION = "1";
	public static final String MSG_MSG = "2";
	public static final String MSG_TYPE = "msgType";
	public static final String MSG_ID = "msgId";
	String key;

	@ViewById(R.id.pull_refresh_list) PullToRefreshListView mPullRefreshListView;
	@ViewById(R.id.titleBar_textView_title)
	void setTitleName(TextView mTitleName) {
	    mTitleName.setText("消息");
    }
    
    @ViewById(R.id.titleBar_btn_back)
	void setBtnBank(Button mBtnBack) {
	    mBtnBack.setVisibility(View.VISIBLE);
    }
    
	List<HBHMessage> mMsgList;
	ListView listview;
	@Extra(MSG_TYPE)
	String msgType;
	
	ILoadingLayout startLabels;
    ILoadingLayout endLabels;
    MsgAdapter msgAdapter;
    NotificationAdapter notificationAdapter;
    int orderNum = 0;
    protected static final int PAGESIZE = 10;
    /**
     * Formats the current time shown in the pull-down labels.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Sent with every list request. It is cleared once a flag-3 result has opened a detail screen,
     * so later requests send null.
     */
    @Extra(MSG_ID)
    String msgId;
    
    void setPullRefreshListView(@ViewById(R.id.pull_refresh_list) PullToRefreshListView mPullRefreshListView) {
    	View mEmptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_no_data, null);
		((TextView) mEmptyView.findViewById(R.id.noData_tv_noData)).setText("暂无信息");
    	mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

    		@Override
    		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    			// hasMore is reset even when a load is running, so pull-up works again after any
    			// pull-down.
    			hasMore = true;
    			String date = df.format(new Date());
    			startLabels.setPullLabel("刷新时间\n"+date);
    			startLabels.setRefreshingLabel(date);
    			startLabels.setReleaseLabel("刷新时间\n"+date);
    			// While a load is running, the gesture only updates labels, and the running
    			// request's loadingComplete ends the spinner.
    			if (!mIsLoading) {
    				pageIndex = 1;
    				getMsgList();
    			}
    		}

    		@Override
    		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    			if (!mIsLoading) {
    				if (hasMore) {
    					// The page is incremented before the request. On failure the callback
    					// decrements it, so on page 2 a failed pull-up goes to 3 and back to 2.
    					pageIndex++;
    					getMsgList();
    				} else {
    					noMoreData();
    				}
    			}
    		}
    	});
    	mPullRefreshListView.setShowIndicator(false);
    	mPullRefreshListView.setEmptyView(mEmptyView);
    	// BOTH allows pull-down refresh and pull-up paging.
    	mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    	// The first proxy sets header labels for pull-down and the second sets footer labels for
    	// pull-up.
    	startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
    	endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
    	endLabels.setPullLabel("上拉加载...");
    	endLabels.setRefreshingLabel("正在载入...");
    	endLabels.setReleaseLabel("放开刷新...");
    }
    
    @AfterViews
    void afterViews() {
    	listview = mPullRefreshListView.getRefreshableView();
    	mMsgList = new ArrayList<HBHMessage>();
    	initNotificationAdapter();
    	initMsgAdapter();
    	hasMore = true;
    	mPullRefreshListView.setRefreshing();
    	mPullRefreshListView.onRefreshComplete();
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		// Every resume, including a return from the detail screen, reloads page 1 of the current
		// kind. An unknown or missing msgType falls back to the message tab.
		if(MSG_NOTIFICATION.equals(msgType)) {
			// 系统消息
			notificationClick();
		} else {
			msgClick();
		}
		
	}
    
    void initNotificationAdapter() {
    	// Both adapters start on the same list object. On page 1 the list is replaced and handed
    	// over again through notifyData.
    	notificationAdapter = new NotificationAdapter(getApplicationContext(), mMsgList);
    	notificationAdapter.setOnClickResultListener(new CommonAdapter.OnClickResultListener<HBHMessage>() {

			@Override
			public void clickBtn(int flag, HBHMessage hbhMessage) {
				turnToMsgDetail(hbhMessage);
			}
		});
	}
    
    void initMsgAdapter() {
    	msgAdapter = new MsgAdapter(getApplicationContext(), mMsgList);
    	msgAdapter.setOnClickResultListener(new CommonAdapter.OnClickResultListener<HBHMessage>() {

			@Override
			public void clickBtn(int flag, HBHMessage hbhMessage) {
				turnToMsgDetail(hbhMessage);
			}
		});
	}
    
    private void turnToMsgDetail(HBHMessage hbhMessage) {
		Bundle bundle = new Bundle();
		// The key must match the "hbhMessage" extra that MsgDetailActivity reads.
		bundle.putSerializable("hbhMessage", hbhMessage);
		startActivity(MsgDetailActivity_.class, bundle);
	}
    
    @UiThread
	void loadingNotificationSuccess() {
		// On page 1 the adapter is set on the list, which switches adapters when the tab changes.
		// Later pages only refresh the data.
		if (pageIndex == 1) {
			listview.setAdapter(notificationAdapter);
		}

		notificationAdapter.notifyData(mMsgList);
		loadingComplete("");
	}
    
    @UiThread
  	void loadingMsgSuccess() {
  		if (pageIndex == 1) {
  			listview.setAdapter(msgAdapter);
  		}

  		msgAdapter.notifyData(mMsgList);
  		loadingComplete("");
  	}
    
    @UiThread
	void loadingError(String msg) {
		loadingComplete(msg);
	}

	/**
	 * Success paths pass an empty string, so only errors produce a toast. Clearing mIsLoading lets
	 * the pull callbacks start requests again.
	 */
	void loadingComplete(String msg) {
		mIsLoading = false;
		mPullRefreshListView.onRefreshComplete();

		if (!JsonUtil.isEmpty(msg)) {
			toastIfActive(msg);
		}
	}
	
	@UiThread
	void noMoreData() {
		// Unlike loadingComplete, this leaves mIsLoading as it is.
		mPullRefreshListView.onRefreshComplete();
		toastIfActive("没有更多数据了");
	}
	
	private void getMsgList() {
		MsgRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {

			@Override
			public void result(int flag, final String msg,
					ResultBean resultBean) {
				// A flag-3 result carries a single message, which is opened in the detail screen
				// instead of updating the list.
				if(flag == 3) {
					HBHMessage hbhMessage = resultBean.getHbhMessage();	
					turnToMsgDetail(hbhMessage);
					msgId = null;
				} else {
					hasMore = resultBean.isHasMore();
					// FLAG_ERROR results are merged the same way as successes.
					if (flag == Constants.FLAG_SUCCESS || flag == Constants.FLAG_ERROR) {
						orderNum = resultBean.getOrderNum();
						if (pageIndex == 1) {
							mMsgList = new ArrayList<HBHMessage>();
						}
						// Entries equal to incoming ones are removed before appending, so nothing
						// is listed twice. For example, [A,B] plus page [B,C] becomes [A] and then
						// [A,B,C].
						mMsgList.removeAll(resultBean.getHbhMessageList());
						mMsgList.addAll(resultBean.getHbhMessageList());
						if(MSG_NOTIFICATION.equals(msgType)) {
							loadingNotificationSuccess();
						} else {
							loadingMsgSuccess();
						}
					} else {
						// On a page-1 failure the list is emptied and shown as empty. The error
						// message is passed on, so it appears as a toast.
						if (pageIndex == 1) {
							mMsgList = new ArrayList<HBHMessage>();
							if(MSG_NOTIFICATION.equals(msgType)) {
								loadingNotificationSuccess();
							} else {
								loadingMsgSuccess();
							}
						} else {
							pageIndex--;
						}
						loadingError(msg);
					}
				}
			}
		});
		
		// The request carries the kind code, msgId and the current page.
		if(MSG_NOTIFICATION.equals(msgType)) {
			// 系统消息
			MsgRequest.getInstance().msgRequest(getApplicationContext(), MSG_NOTIFICATION, msgId, pageIndex);
		} else {
			// 其他消息
			MsgRequest.getInstance().msgRequest(getApplicationContext(), MSG_MSG, msgId, pageIndex);
		}

	}
	
	public void updateView() {
		// The posted runnable runs later on the UI thread. It marks a load as running, so the pull
		// callbacks skip starting another request, and restarts the refresh spinner.
		mPullRefreshListView.post(new Runnable() {
			@Override
			public void run() {
				mIsLoading = true;
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setRefreshing();
			}
		});
		// Resets the page here as well, so any caller of updateView always fetches page 1.
		pageIndex = 1;
		getMsgList();
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

}

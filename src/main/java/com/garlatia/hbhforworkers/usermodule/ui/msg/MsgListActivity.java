/*
 * Shows a paged list of messages of one type in a RecyclerView, with pull-to-refresh and a
 * load-more footer, and opens a matching detail screen when a message is tapped. initView reads
 * the message id and type from the launching intent and builds the views, initEvent wires the
 * listeners, and initData sets the title, registers row providers and asks for the first page.
 * Every request goes through the presenter's msg call after a one-second delay. getMsgList resets
 * the adapter and paging to page 1, while onLoadMore uses the size of mMsgModelList to show the
 * empty view, mark the end or ask for the next page. This class never assigns mMsgModelList, so
 * onLoadMore does nothing until that public list is set.
 */
package com.garlatia.hbhforworkers.usermodule.ui.msg;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessage;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.IncomeListItemBean;
import com.garlatia.hbhforworkers.basemodule.bean.workmodule.WorkInfo;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.RewardPunishDetailActivity;
import com.garlatia.hbhforworkers.usermodule.presenter.msg.MsgListPresenter;
import com.garlatia.hbhforworkers.usermodule.recycler.model.NoDataModel;
import com.garlatia.hbhforworkers.usermodule.recycler.model.RcvMsgModel;
import com.garlatia.hbhforworkers.usermodule.recycler.provider.NoDataProvider;
import com.garlatia.hbhforworkers.usermodule.recycler.provider.RcvMsgListProvider;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.walletmodule.ui.CashDetailActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MsgListActivity extends BaseActivity<MsgListActivity, MsgListPresenter> implements View.OnClickListener
        , SwipeRefreshLayout.OnRefreshListener, OnClickByViewIdListener, LoadMoreFooterModel.LoadMoreListener {
    /**
     * Page size sent with every request, and also the threshold onLoadMore uses: a full page of 10
     * means more may follow, fewer means the end.
     */
    private static final int PAGESIZE = 10;
    /**
     * This class only ever sets this to 1; onLoadMore asks for pageIndex + 1, and the check for an
     * empty first page depends on it.
     */
    public int pageIndex = 1;
    /**
     * Page number sent in the most recent request: 1 after a refresh, pageIndex + 1 after a
     * load-more.
     */
    public int requestedPage = 1;

    /**
     * Intent extra keys read in initView; MSG_TYPE must hold one of the four type codes below for
     * the title to be set.
     */
    public static final String MSG_ID = "msgId";
    public static final String MSG_TYPE = "msgType";
    /**
     * 消息类型（系统消息1，活动消息2，订单消息3，账单消息4）
     */
    public static final String MSG_SYSTEM = "1", MSG_EVENT = "2", MSG_TASK = "3", MSG_PAY = "4";
    private ImageView mBtnBack;
    private TextView mTitleName;
    private String msgId;
    private String msgType;

    public RecyclerView rcvMsgList;
    private Handler handler = new Handler();
    /**
     * Set to true on every refresh and cleared by onLoadMore when a short or empty page is seen;
     * while false, onLoadMore only removes the footer.
     */
    public boolean hasMore = false;
    public List<RcvMsgModel> mMsgModelList;
    public List<HBHMessage> mHBHMessageList;
    public RecyclerAdapter rcvMsgAdapter;
    public SwipeRefreshLayout swlMsgList;
    public LoadMoreFooterModel msgFooterModel;
    /**
     * Placeholder row that replaces the whole list when the first page comes back empty.
     */
    public NoDataModel noDataModel = new NoDataModel();
    private final String TAG = "MsgListActivity";

    @Override
    protected void initView() {
        noDataModel.setMessage("没有收到任何消息哦~");
        noDataModel.setIconSrc(R.drawable.pic_no_msg);
        // msgType must be present, because initData switches on it and a switch on a null String
        // throws NullPointerException.
        msgId = getIntent().getStringExtra(MSG_ID);
        msgType = getIntent().getStringExtra(MSG_TYPE);
        mTitleName = genericFindViewById(R.id.tv_titlename);
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        swlMsgList = genericFindViewById(R.id.swl_msg_list);
        // The refresh spinner cycles through these four colours.
        swlMsgList.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn,
                R.color.msf_green);
        // initEvent sets listeners on rcvMsgAdapter, so the adapter has to be created here first.
        initRecyvleView();
    }

    private void initRecyvleView() {
        rcvMsgList = genericFindViewById(R.id.rcv_msg_list);
        rcvMsgList.setLayoutManager(new LinearLayoutManager(this));
        rcvMsgAdapter = new RecyclerAdapter(this);
        setAdapter();
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        swlMsgList.setOnRefreshListener(this);
        // One footer instance is reused for the whole screen; getMsgList and onLoadMore add it,
        // remove it and change its state.
        msgFooterModel = new LoadMoreFooterModel();
        msgFooterModel.setLoadMoreListener(this);
        rcvMsgAdapter.setOnClickByViewIdListener(this);
    }

    /**
     * 消息列表(系统消息1，活动消息2，订单消息3，账单消息4)
     */
    @Override
    protected void initData() {
        // A type outside the four codes leaves the title text unchanged.
        switch (msgType) {
            case MSG_SYSTEM:
                mTitleName.setText("系统消息");
                break;
            case MSG_EVENT:
                mTitleName.setText("活动消息");
                break;
            case MSG_TASK:
                mTitleName.setText("订单消息");
                break;
            case MSG_PAY:
                mTitleName.setText("账单消息");
                break;
        }
        // Providers must be registered before rows arrive, so that the adapter can map
        // RcvMsgModel, NoDataModel and the footer to their views.
        registerRcvModel();
        getMsgList();
    }

    private void setAdapter() {
        rcvMsgList.setAdapter(rcvMsgAdapter);
    }

    @Override
    protected MsgListPresenter createPresenter() {
        return new MsgListPresenter();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        // No event codes are handled; the method exists because isBindEventBusHere returns true.
        switch (eventCenter.getEventCode()) {

        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_msg_list;
    }

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view are dropped before they are logged or acted on.
        if (isDoubleClick(view.getId())) {
            return;
        }
        UmengUtil.onEvent(this, TAG, view);
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    public void getMsgList() {
        // After a one-second delay, stops the refresh spinner, puts the footer back, empties the
        // list, resets both page counters to 1 and asks for page 1.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasMore = true;
                swlMsgList.setRefreshing(false);
                // Removing before adding keeps exactly one footer when refreshes repeat.
                rcvMsgAdapter.removeFooter(msgFooterModel);
                rcvMsgAdapter.addFooter(msgFooterModel);
                rcvMsgAdapter.clearData();
                msgFooterModel.canLoadMore();
                pageIndex = 1;
                requestedPage = 1;
                if (presenter == null) {
                    return;
                }
                // The presenter receives the type, id, page and page size as strings; the first
                // string argument is a tag passed along with the request.
                presenter.msg(MsgListActivity.this, "wpm/msgMsgListActivity", msgType, msgId,
                        String.valueOf(pageIndex), String.valueOf(PAGESIZE));
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        getMsgList();
    }

    private void registerRcvModel() {
        rcvMsgAdapter.register(RcvMsgModel.class, new RcvMsgListProvider());
        rcvMsgAdapter.register(NoDataModel.class, new NoDataProvider());
        rcvMsgAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    @Override
    public void clickByViewId(View view, Object item, int position) {
        if (isDoubleClick(view.getId())) {
            return;
        }
        UmengUtil.onEvent(this, TAG, view);
        // The clicked item must be an HBHMessage; any other type throws ClassCastException here.
        HBHMessage message = (HBHMessage) item;
        // The message is marked read before navigating, whatever screen it leads to.
        presenter.msgRead("wpm/msgreadMsgListActivity", message.msgId);
        // Activity messages open the web screen with the whole message; every other type is routed
        // by relaType below.
        if (MSG_EVENT.equals(message.msgType)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("hbhMessage", message);
            bundle.putString("goToWhere", "msgDetail");
            startActivity(H5ForHBHActivity02.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            // relaType 1, 6 and 7 open task detail with taskId and isDelete from relaMap; 2 opens
            // cash detail keyed by relaNo; 4 opens task detail with a WorkInfo whose app id is
            // relaNo; 9 and 10 open reward/punish detail by relaNo; any other value opens nothing.
            switch (message.relaType) {
                case "1":
                    bundle.putString("srcActivity", "MsgListActivity");
                    bundle.putString("taskId", message.relaMap.getTaskId());
                    bundle.putString("isDelete", message.relaMap.getIsDelete());
                    startActivity(TaskDetailActivity.class, bundle);
                    break;
                case "2":
                    // Only finNo is filled in, so the cash detail screen gets just the record
                    // number taken from relaNo.
                    IncomeListItemBean incomeListItemBean = new IncomeListItemBean();
                    incomeListItemBean.finNo = message.relaNo;
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("IncomeListItemBean", incomeListItemBean);
                    startActivity(CashDetailActivity.class, bundle1);
                    break;
                case "4":
                    WorkInfo workInfo = new WorkInfo();
                    workInfo.setAppId(message.relaNo);
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("workInfo", workInfo);
                    bundle2.putSerializable("from", "MsgListActivity");
                    startActivity(TaskDetailActivity.class, bundle2);

                    break;
                case "6":
                    bundle.putString("srcActivity", "MsgListActivity");
                    bundle.putString("taskId", message.relaMap.getTaskId());
                    bundle.putString("isDelete", message.relaMap.getIsDelete());
                    startActivity(TaskDetailActivity.class, bundle);
                    break;
                case "7":
                    bundle.putString("srcActivity", "MsgListActivity");
                    bundle.putString("taskId", message.relaMap.getTaskId());
                    bundle.putString("isDelete", message.relaMap.getIsDelete());
                    startActivity(TaskDetailActivity.class, bundle);
                    break;
                case "9":
                case "10":
                    startActivity(RewardPunishDetailActivity.class,
                            "rewardPunishDetailId", message.relaNo);
                    break;
            }
        }
    }

    @Override
    public void onLoadMore() {
        // After one second, decides from the latest page size. For example, on page 1 with 0 rows
        // it shows the empty view; with 7 rows it marks no more data; with 10 rows it requests
        // page pageIndex + 1 = 2. A size above 10 matches no branch and changes nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing happens until the list has been set from outside this class.
                if (mMsgModelList == null) {
                    return;
                }
                if (hasMore) {
                    // Only an empty first page shows the placeholder; an empty later page falls to
                    // the next branch and just ends paging.
                    if (pageIndex == 1 && mMsgModelList.size() <= 0) {
                        hasMore = false;
                        rcvMsgAdapter.clearData();
                        rcvMsgAdapter.addData(noDataModel);
                        rcvMsgAdapter.removeFooter(msgFooterModel);
                    } else if (mMsgModelList.size() < PAGESIZE) {
                        hasMore = false;
                        msgFooterModel.noMoreData();
                    } else if (mMsgModelList.size() == PAGESIZE) {
                        hasMore = true;
                        msgFooterModel.canLoadMore();
                        requestedPage = pageIndex + 1;
                        if (presenter == null) {
                            return;
                        }
                        presenter.msg(MsgListActivity.this, "wpm/msgMsgListActivity", msgType,
                                msgId, String.valueOf(requestedPage), String.valueOf(PAGESIZE));
                    }
                } else {
                    // When paging has already ended, the footer is taken away so that no further
                    // load-more is shown.
                    rcvMsgAdapter.removeFooter(msgFooterModel);
                }
            }
        }, 1000);
    }
}

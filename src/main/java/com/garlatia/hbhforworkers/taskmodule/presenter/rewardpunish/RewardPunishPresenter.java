/*
 * Shows one month's reward/punishment records as a paged list under a header card that summarises
 * the month. calender holds the selected month, and initTime turns it into a display string
 * (four-digit year with 年, two-digit month with 月) and a request string (yyyy-MM). getData resets
 * to page 1 after a one-second delay; onLoadMore asks for the next page; success parses the reply
 * and initData refreshes the header and then appends rows. updateRecordList decides between a
 * no-data card, a final page, or a page followed by the load-more footer. The month arrows move
 * calender and reload from page 1.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.rewardpunish;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.RewardRecord;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.RewardRecordInList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.rewardpunish.RewardPunishModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataHalfModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemRuleModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemRuleTopModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataHalfProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish.ItemRuleProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish.ItemRuleTopProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.RewardPunishActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RewardPunishPresenter extends Presenter<RewardPunishActivity,RewardPunishModel> implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener , SwipeRefreshLayout.OnRefreshListener{

    private RecyclerAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    /**
     * Written by updateRecordList and read by onLoadMore when its runnable runs, so a page shorter
     * than PAGE_SIZE stops further requests.
     */
    private boolean hasMore;
    /**
     * One-based. getData resets it, onLoadMore raises it, and fail undoes the raise.
     */
    private int pageIndex = 1;
    private String dateShow;//顶部显示的时间格式
    private String dateUpload;//请求时掺传的时间格式
    private Calendar calender;
    private Handler handler = new Handler();
    private RewardRecordInList rewardRecordInList;
    /**
     * Rebuilt from scratch for each response and holds only that page's rows.
     */
    private List itemModelList;

    private SimpleDateFormat formatShow = new SimpleDateFormat("yyyy年MM月");
    private SimpleDateFormat formatUpload = new SimpleDateFormat("yyyy-MM");

    @Override
    protected RewardPunishModel createModel() {
        return new RewardPunishModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        // The screen opens on the current month; the clicks on iv_last and iv_next move this same
        // Calendar instance.
        calender = Calendar.getInstance(Locale.CHINA);
        initTime();
        initView();
        register();
        initEvent();
        getData();
    }

    private void initView() {
        mAdapter = new RecyclerAdapter(getView());
        layoutManager = new LinearLayoutManager(getView());

        //RecyclerView
        mAdapter = new RecyclerAdapter(getView());
        getView().srlSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);

    }

    private void initTime() {
        dateShow = formatShow.format(calender.getTime());
        dateUpload = formatUpload.format(calender.getTime());
    }

    private void register() {
        mAdapter.register(ItemRuleTopModel.class, new ItemRuleTopProvider(getView()));
        mAdapter.register(ItemRuleModel.class, new ItemRuleProvider(getView()));
        mAdapter.register(TNoDataHalfModel.class, new TNoDataHalfProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent() {
        //加载更多
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);

        mAdapter.setOnClickByViewIdListener(this);

        getView().srlSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initData() {
        // An existing header is updated in place and redrawn at position 0, so repeated loads and
        // month changes keep exactly one header card.
        if (mAdapter.getHeaders().size() > 0) {
            ItemRuleTopModel itemRuleTopModel = (ItemRuleTopModel) mAdapter.getHeaders().get(0);
            itemRuleTopModel.setRewardRecord(rewardRecordInList);
            itemRuleTopModel.setShowDate(dateShow);
            mAdapter.notifyItemChanged(0);

        } else {
            ItemRuleTopModel topModel = new ItemRuleTopModel();
            topModel.setRewardRecord(rewardRecordInList);
            topModel.setShowDate(dateShow);
            mAdapter.addHeader(topModel);
        }

        inflateData();
    }

    private void inflateData() {
        itemModelList = null;
        itemModelList = new ArrayList();

        // Each RewardRecord on the page is wrapped in an ItemRuleModel so that ItemRuleProvider
        // can bind it.
        if (rewardRecordInList.getRewardList().size() > 0) {
            for (int i = 0; i < rewardRecordInList.getRewardList().size(); i++){
                RewardRecord rewardRecord = rewardRecordInList.getRewardList().get(i);
                ItemRuleModel model = new ItemRuleModel();
                model.setRewardRecord(rewardRecord);
                itemModelList.add(model);
            }
        }

        updateRecordList();
    }

    private void updateRecordList() {
        // An empty first page means the month has no records: a no-data card appears, the footer
        // is removed and paging stops. An empty later page falls through to the short-page branch
        // below.
        if (pageIndex == 1 && itemModelList.size() <= 0) {
            hasMore = false;
            mAdapter.clearData();
            TNoDataHalfModel noDataModel = new TNoDataHalfModel();
            noDataModel.setIconSrc(R.drawable.pic_no_appeal);
            noDataModel.setMessage("本月暂无数据");
            mAdapter.addData(noDataModel);
            mAdapter.removeFooter(mLoadMoreFooterModel);
            return;
        }

        // A page shorter than PAGE_SIZE is treated as the last page. For example, with PAGE_SIZE
        // 10, seven rows end paging, while ten rows keep the footer and allow another request.
        if (itemModelList.size() < PAGE_SIZE) {
            hasMore = false;
            mAdapter.addData(itemModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (itemModelList.size() >= PAGE_SIZE) {
            hasMore = true;
            mAdapter.addData(itemModelList);
            // Removing the footer before adding it keeps it after the new rows and prevents a
            // second copy.
            mAdapter.removeFooter(mLoadMoreFooterModel);
            mAdapter.addFooter(mLoadMoreFooterModel);

        }
    }

    private void getData() {
        showProgressViewDialog();

        //延时一秒
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return;
                getView().srlSwipeRefreshLayout.setRefreshing(false);
                mLoadMoreFooterModel.canLoadMore();
                mAdapter.clearData();
                // Each reload starts again at page 1 for the current dateUpload.
                pageIndex = 1;
                model.getIllegalStat("wkm/illegalStat", pageIndex, dateUpload);
            }
        }, 1000L);
    }

    @Override
    public void success(String tag, Object data) {
        dismissProgressViewDialog();
        switch (tag) {
            case "wkm/illegalStat":
                rewardRecordInList = null;
                rewardRecordInList = GsonUtils.fromJson((String) data, RewardRecordInList.class);
                initData();
                break;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        // Undoes onLoadMore's increment so the next scroll asks for the same page again; page 1 is
        // never lowered below 1.
        if (pageIndex > 1) pageIndex -= 1;
        postEvent("Error" + "RewardPunishActivity", msg);
    }


    @Override
    public void onLoadMore() {
        //延时一秒
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // hasMore is checked after the delay, so a reply that ends paging during the wait
                // stops this request.
                if (!hasMore || getView() == null) return;

                mLoadMoreFooterModel.canLoadMore();
                pageIndex += 1;
                model.getIllegalStat("wkm/illegalStat", pageIndex, dateUpload);
            }
        }, 1000L);
    }


    @Override
    public void clickByViewId(View v, Object item, int position) {
        UmengUtil.onEvent(getView(), "RewardPunishActivity", v);
        switch (v.getId()) {
            case R.id.iv_last:
                // Calendar.add carries across years, so stepping back from January gives December
                // of the previous year; initTime must run before getData so the request uses the
                // new month.
                calender.add(Calendar.MONTH, -1);
                initTime();
                getData();
                break;
            case R.id.iv_next:
                calender.add(Calendar.MONTH, +1);
                initTime();
                getData();
                break;
            case R.id.tv_punishmentTip:
                //奖惩规则
                postEvent("gotoRewardPunishRule" + "RewardPunishActivity");
                break;
            case R.id.tv_appeal:
                //申诉列表
                postEvent("gotoAppealList" + "RewardPunishActivity");
                break;
            case R.id.rl_layout:
                //奖惩详情
                postEvent("gotoRewardPunishDetail" + "RewardPunishActivity", ((RewardRecord)item).getRewardPunishId());
                break;
        }
    }

    @Override
    public void onRefresh() {
        getData();
    }
}

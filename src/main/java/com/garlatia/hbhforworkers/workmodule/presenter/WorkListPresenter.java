/*
 * Runs the work-order list screen of WorkListActivity. It connects the recycler adapter,
 * pull-to-refresh and a load-more footer, fetches pages through WorkListModel and turns each
 * returned page into WorkModel rows. A refresh, either the first load or a swipe, waits for a
 * delay. It then clears the list, puts the footer back and asks for page 1 under the tag
 * "wpm/worklist", and the model answers through success or fail. Loading more compares the size of
 * the last page, kept in tModelList, with PAGE_SIZE, so pageIndex, hasMore and tModelList are
 * shared by the refresh, response and load-more paths.
 */
package com.garlatia.hbhforworkers.workmodule.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.workmodule.WorkInList;
import com.garlatia.hbhforworkers.basemodule.bean.workmodule.WorkInfo;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.usermodule.recycler.model.NoDataModel;
import com.garlatia.hbhforworkers.usermodule.recycler.provider.NoDataProvider;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.workmodule.model.WorkListModel;
import com.garlatia.hbhforworkers.workmodule.recycler.model.WorkModel;
import com.garlatia.hbhforworkers.workmodule.recycler.provider.WorkProvider;
import com.garlatia.hbhforworkers.workmodule.ui.WorkDetailActivity;
import com.garlatia.hbhforworkers.workmodule.ui.WorkListActivity;

import java.util.ArrayList;
import java.util.List;

public class WorkListPresenter extends Presenter<WorkListActivity, WorkListModel> implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Page last asked for. It is reset to 1 on each refresh, raised before each next-page request
     * and lowered again by fail while it is above 1.
     */
    private int pageIndex = 1;
    /**
     * Holds only the rows built from the most recent response, not the whole list. It stays null
     * until the first response, so onLoadMore does nothing before then.
     */
    private List tModelList;
    private RecyclerAdapter mAdapter;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    private LinearLayoutManager layoutManager;
    private boolean hasMore;//是否可以加载更多
    /**
     * Bound to the looper of the thread that creates the presenter; every delayed step below is
     * posted through it.
     */
    private Handler handler = new Handler();
    /**
     * Parsed response waiting to become rows; updateWorkList consumes it and sets it back to null.
     */
    private WorkInList workInList;

    @Override
    protected WorkListModel createModel() {
        return new WorkListModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        initViews();
        // The adapter picks a provider by the class of each item, so all three item kinds (orders,
        // the empty-state row and the footer) are registered before any data is added.
        registerModel();
        initEvent();
        getWorkList(1000);
    }

    private void initViews() {
        mAdapter = new RecyclerAdapter(getView());
        getView().srlSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }


    private void registerModel() {
        mAdapter.register(WorkModel.class, new WorkProvider());
        mAdapter.register(NoDataModel.class, new NoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }


    private void initEvent() {
        //设置加载更多的监听
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);

        //设置列表项点击事件，是事件在当前类中处理
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * The view check inside the runnable covers the activity closing during the delay, since the
     * reset and request run only after delayMillis.
     */
    public void getWorkList(long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //-----防空判定
                if (getView() == null) {
                    return;
                }
                //--------

                getView().srlSwipeRefreshLayout.setRefreshing(false);
                mAdapter.removeFooter(mLoadMoreFooterModel);//先移除FooterModel，然后再添加他显示在底部
                mAdapter.addFooter(mLoadMoreFooterModel);
                hasMore = true;//在刷新中，先设定还可以允许加载更多，。
                mAdapter.clearData();
                mLoadMoreFooterModel.canLoadMore();//没有更多的时候为不可点击状态，在刷新时，改为可点击状态
                //获取第一页列表
                pageIndex = 1;
                model.getWorkList("wpm/worklist", pageIndex);
            }
        }, delayMillis);
    }

    /**
     * Appends the new rows to those already shown, so later pages stack under earlier ones. When
     * no parsed response is waiting, an empty list is appended and tModelList becomes empty, which
     * onLoadMore reads either as an empty first page or as the last page.
     */
    public void updateWorkList() {
        tModelList = null;
        tModelList = new ArrayList();
        if (workInList != null) {
            for (int i = 0; i < workInList.getApplist().size(); i++) {
                WorkModel mWorkModel = new WorkModel();
                mWorkModel.setWorkInfo(workInList.getApplist().get(i));//先填充数据
                tModelList.add(mWorkModel);
            }

            workInList = null;//一次性使用，马上清空防止数据累积
        }

        mAdapter.addData(tModelList);

    }

    @Override
    public void success(String tag, Object data) {
        // Responses that arrive after the activity is gone are dropped.
        if (getView() == null) {
            return;
        }
        String json = ((String) data);

        switch (tag) {
            case "wpm/worklist":
                workInList = null;
                workInList = GsonUtils.fromJson(json, WorkInList.class);
                updateWorkList();
                break;
            default:

                break;
        }
    }

    @Override
    public void fail(String msg) {
        // On failure the list is left as it is. The dialog is closed, the page put back and the
        // message shown.
        dismissProgressViewDialog();
        // Example: a failed request for page 3 puts pageIndex back to 2, so the next load more
        // asks for page 3 again. Page 1 is never lowered to 0.
        if (pageIndex > 1) pageIndex--;
        ToastUtils.showShort(msg);
    }


    /**
     * 上拉加载更多监听
     */
    @Override
    public void onLoadMore() {
        // Runs one second after the footer fires and decides what to do from the size of the last
        // page only.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tModelList == null) return;//数据尚未获取完成时不执行加载更多
                // An empty first page replaces the list with the empty-state row and drops the
                // footer. A page with fewer rows than PAGE_SIZE marks the end, and a full page
                // requests the next one. A page larger than PAGE_SIZE matches no branch and
                // nothing happens.
                if (hasMore) {
                    //第一页没有数据时显示空页面
                    if (pageIndex == 1 && tModelList.size() <= 0) {
                        hasMore = false;//移除数据后不在允许加载更多
                        mAdapter.clearData();
                        NoDataModel noDataModel = new NoDataModel();
                        noDataModel.setMessage("暂无工单");
                        noDataModel.setIconSrc(R.drawable.pic_no_task);
                        mAdapter.addData(noDataModel);
                        mAdapter.removeFooter(mLoadMoreFooterModel);
                    } else if (tModelList.size() < PAGE_SIZE) {//每个列表的分页大小时10
                        hasMore = false;
                        mLoadMoreFooterModel.noMoreData();
                    } else if (tModelList.size() == PAGE_SIZE) {//每个列表的分页大小时10
                        hasMore = true;
                        mLoadMoreFooterModel.canLoadMore();
                        // Raised before the request, so a successful answer appends page pageIndex
                        // and fail can undo the step.
                        pageIndex++;
                        //-----防空判定
                        if (getView() == null) {
                            return;
                        }
                        //--------
                        model.getWorkList("wpm/worklist", pageIndex);
                    }
                } else {
                    mAdapter.removeFooter(mLoadMoreFooterModel);
                }

            }
        }, 1000);
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        // Repeated taps on the same view are ignored before the tap is reported through UmengUtil.
        if (isDoubleClick(view.getId())) return;
        UmengUtil.onEvent(getView(), "WorkListActivity", view);
        switch (view.getId()) {
            case R.id.ll_work:
                // Rows with id ll_work carry their WorkInfo as the click object, which is cast and
                // opened in the detail screen.
                goDetail((WorkInfo) object);
                break;
            default:

                break;
        }
    }

    private void goDetail(WorkInfo workInfo) {
        Intent intent = new Intent(getView(), WorkDetailActivity.class);
        Bundle bundle = new Bundle();
        // The detail screen gets the WorkInfo as a Serializable extra under "workInfo" and the
        // source screen name under "from".
        bundle.putSerializable("workInfo", workInfo);
        intent.putExtras(bundle);
        intent.putExtra("from", "WorkListActivity");
        getView().startActivity(intent);
    }

    @Override
    public void onRefresh() {
        getWorkList(1000);
    }
}

/*
 * Runs the keyword search over work orders in WorkTaskSearchActivity. The typed key is stored on
 * the activity, and getTaskList clears the list and requests page 1 of "odm/searchorder" after a
 * delay. success then turns each page of TaskInfo into WorkTaskModel rows. Paging follows the last
 * page's size compared with PAGE_SIZE, but keeps two counters: requestedPage is what load more
 * asks for, and pageIndex only moves to it once that page arrives. A tap on a result row is passed
 * on as an event carrying its TaskInfo, and the screen also handles back, search, clearing the
 * text and opening the keyboard after a delay.
 */
package com.garlatia.hbhforworkers.workmodule.presenter;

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
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.KeyBoardUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.usermodule.recycler.model.NoDataModel;
import com.garlatia.hbhforworkers.usermodule.recycler.provider.NoDataProvider;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.workmodule.model.WorkTaskSearchModel;
import com.garlatia.hbhforworkers.workmodule.recycler.model.WorkTaskModel;
import com.garlatia.hbhforworkers.workmodule.recycler.provider.WorkTaskProvider;
import com.garlatia.hbhforworkers.workmodule.ui.WorkTaskSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class WorkTaskSearchPresenter extends Presenter<WorkTaskSearchActivity, WorkTaskSearchModel> implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private LinearLayoutManager layoutManager;
    private List tModelList;
    private RecyclerAdapter mAdapter;
    /**
     * Last page actually received. A failed request leaves it unchanged, so the next load more
     * asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Page sent with the latest request; success copies it into pageIndex and fail leaves it
     * alone.
     */
    private int requestedPage = 1;
    /**
     * A single empty-state row, filled once in initialize and reused every time a search returns
     * nothing.
     */
    private NoDataModel noDataModel = new NoDataModel();
    /**
     * Stays false until the first search, so load more does nothing but remove the footer before
     * then.
     */
    private boolean hasMore = false;//是否可以加载更多
    private LoadMoreFooterModel mLoadMoreFooterModel;
    private TaskInList taskInList;
    private Handler handler = new Handler();
    private TaskInfo currentTaskInfo;

    @Override
    protected WorkTaskSearchModel createModel() {
        return new WorkTaskSearchModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        //----初始化数据
        noDataModel.setIconSrc(R.drawable.pic_no_task);
        noDataModel.setMessage("暂无工单");
        //------
        initViews();
        registerModel();
        initEvent();
    }

    private void initViews() {
        mAdapter = new RecyclerAdapter(getView());
        getView().srlSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    private void registerModel() {
        mAdapter.register(WorkTaskModel.class, new WorkTaskProvider(getView()));
        mAdapter.register(NoDataModel.class, new NoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent() {

        getView().mBack.setOnClickListener(this);

        //设置加载更多的监听
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);

        //设置列表项点击事件，是事件在当前类中处理
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlSwipeRefreshLayout.setOnRefreshListener(this);


        //设置搜索框监听
        getView().etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while there is text; null text leaves its
                // visibility as it is.
                if (s != null && s.length() > 0) {
                    getView().ibCancel.setVisibility(View.VISIBLE);
                } else if (s != null && s.length() <= 0) {
                    getView().ibCancel.setVisibility(View.GONE);
                }
            }

        });
        getView().etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Other actions return false so
                // the system handles them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The trimmed text is copied into the activity's key, which getTaskList, load
                    // more and refresh all read. Refresh therefore repeats the last submitted key,
                    // not what is typed now.
                    getView().key = getView().etSearch.getText().toString().trim();
                    getTaskList();
                    return true;
                }
                return false;
            }
        });
        getView().ibCancel.setOnClickListener(this);
        getView().ibSearch.setOnClickListener(this);

        // Opens the keyboard one second after setup, guarded against the activity being gone by
        // then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //-----防空判定
                if (getView() == null) {
                    return;
                }
                //--------
                KeyBoardUtils.openKeyBord(getView().etSearch, getView());
            }
        }, 1000);
    }


    /**
     * An empty key stops the spinner and shows the prompt through fail without any request.
     * Otherwise, after one second, the list is cleared, the footer is re-added and made loadable,
     * both page counters are reset to 1 and page 1 is requested with the key.
     */
    public void getTaskList() {
        if (CheckUtil.isEmpty(getView().key)) {
            getView().srlSwipeRefreshLayout.setRefreshing(false);
            fail("请输入关键字");
            return;
        }

        //-----防空判定
        if (getView() == null) {
            return;
        }
        //--------

        getView().srlSwipeRefreshLayout.setRefreshing(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //-----防空判定
                if (getView() == null) {
                    return;
                }
                //--------

                mAdapter.removeFooter(mLoadMoreFooterModel);//先移除FooterModel，然后再添加他显示在底部
                mAdapter.addFooter(mLoadMoreFooterModel);
                hasMore = true;//在刷新中，先设定还可以允许加载更多，。
                mAdapter.clearData();
                mLoadMoreFooterModel.canLoadMore();//没有更多的时候为不可点击状态，在刷新时，改为可点击状态
                //获取第一页列表
                pageIndex = 1;
                requestedPage = 1;
                model.getTaskListByKey("odm/searchorder", getView().key, pageIndex);
            }
        }, 1000);
    }

    /**
     * Builds WorkTaskModel rows from the parsed page and appends them after the rows already
     * shown. When no parsed page is waiting, an empty list is appended, which onLoadMore reads as
     * either no results or the end.
     */
    private void updateData() {
        tModelList = null;
        tModelList = new ArrayList();
        if (taskInList != null) {
            for (int i = 0; i < taskInList.getTaskList().size(); i++) {
                WorkTaskModel mTaskMode = new WorkTaskModel();
                mTaskMode.setTaskInfo(taskInList.getTaskList().get(i));//先填充数据
                tModelList.add(mTaskMode);
            }

            taskInList = null;//一次性使用，马上清空防止数据累积
        }

        mAdapter.addData(tModelList);

    }

    @Override
    public void success(String tag, Object data) {
        //-----防空判定
        if (getView() == null) {
            return;
        }
        //--------
        dismissProgressViewDialog();
        String json = ((String) data);

        BaseResponseBean responseBean = GsonUtils.fromJson(json, BaseResponseBean.class);

        switch (tag) {
            case "odm/searchorder":
                taskInList = null;
                taskInList = GsonUtils.fromJson(json, TaskInList.class);
                // Example: with pageIndex at 2, load more sets requestedPage to 3. On success
                // pageIndex becomes 3; on failure it stays 2 and the next load more asks for 3
                // again.
                pageIndex = requestedPage;
                updateData();
                break;
            default:

                break;
        }
    }

    @Override
    public void fail(String msg) {
        // Neither page counter is touched here, which is what lets a failed page be retried.
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    /**
     * 上拉加载更多监听
     */
    @Override
    public void onLoadMore() {
        // Uses the same rule as the work list, one second after the footer fires, judged from the
        // size of the last page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (tModelList == null) return;//数据尚未获取完成时不执行加载更多
                // An empty first page replaces the list with the shared empty-state row and
                // removes the footer. A page with fewer rows than PAGE_SIZE marks the end, and a
                // full page asks for the page after pageIndex. A larger page matches no branch.
                if (hasMore) {
                    //第一页没有数据时显示空页面
                    if (pageIndex == 1 && tModelList.size() <= 0) {
                        hasMore = false;//移除数据后不在允许加载更多
                        mAdapter.clearData();
                        mAdapter.addData(noDataModel);
                        mAdapter.removeFooter(mLoadMoreFooterModel);
                    } else if (tModelList.size() < PAGE_SIZE) {
                        hasMore = false;
                        mLoadMoreFooterModel.noMoreData();
                    } else if (tModelList.size() == PAGE_SIZE) {//每个列表的分页大小时10
                        hasMore = true;
                        mLoadMoreFooterModel.canLoadMore();
                        // pageIndex moves to the page being fetched only when it arrives.
                        requestedPage = pageIndex + 1;
                        //-----防空判定
                        if (getView() == null) {
                            return;
                        }
                        //--------
                        model.getTaskListByKey("odm/searchorder", getView().key, requestedPage);
                    }
                } else {
                    mAdapter.removeFooter(mLoadMoreFooterModel);
                }
            }
        }, 1000);

    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        if (isDoubleClick(view.getId())) return;
        UmengUtil.onEvent(getView(), "WorkTaskSearchActivity", view);
        // The row's object is stored as the current task before the id check, whatever view in the
        // row was tapped.
        currentTaskInfo = (TaskInfo) object;
        switch (view.getId()) {
            case R.id.layout:
                // Taps on the view with id layout are forwarded through postEvent under this tag,
                // with the TaskInfo as payload.
                postEvent("getWorkTaskInfoWorkTaskSearchActivity", (TaskInfo) object);
                break;
            default:

                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh repeats the search for the stored key, so an empty key shows the prompt and
        // stops the spinner.
        getTaskList();
    }

    @Override
    public void onClick(View view) {
        if (isDoubleClick(view.getId())) return;
        UmengUtil.onEvent(getView(), "WorkTaskSearchActivity", view);
        switch (view.getId()) {
            case R.id.btn_back:
                getView().finish();
                break;
            case R.id.tv_search:
                // The search button behaves exactly like the keyboard's search action.
                getView().key = getView().etSearch.getText().toString().trim();
                getTaskList();
                break;
            case R.id.ib_cancel:
                getView().etSearch.setText("");
                // Places the cursor at the end of the cleared text, which is position 0.
                getView().etSearch.setSelection(getView().etSearch.getText().toString().trim().length());
                getView().ibCancel.setVisibility(View.GONE);
                break;
            default:

                break;
        }
    }
}

/*
 * Shows a paged list of work orders with pull-to-refresh in both directions. Pulling down reloads
 * page 1, and pulling up requests the next page while hasMore is set. WorkListRequest returns
 * results through a listener; they are merged into mWorkList and pushed to the adapter on the UI
 * thread. Tapping an item opens WorkDetailActivity_ with that item under "workInList". onResume
 * reloads from page 1 every time, and mIsLoading stops pulls from firing while a request is in
 * progress.
 */
package com.garlatia.hbhforworkers.activity.work;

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
import com.garlatia.hbhforworkers.adapter.work.WorkAdapter;
import com.garlatia.hbhforworkers.entity.work.WorkInList;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.work.WorkListRequest;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_work_list)
public class WorkListActivity extends BaseActivity {

    protected static final int PAGESIZE = 10;
    @ViewById(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;

    WorkAdapter workAdapter;

    /**
     * Page numbers start at 1. The value is reset to 1 on pull-down and in updateView, and
     * incremented on pull-up.
     */
    int pageIndex = 1;
    List<WorkInList> mWorkList;

    ILoadingLayout startLabels;
    ILoadingLayout endLabels;
    ListView listview;
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @ViewById(R.id.tv_titlename)
    void setTitleName(TextView mTitleName){
        mTitleName.setText("工单列表");
    }
    @ViewById(R.id.btn_back)
    void setBtnBank(Button mBtnBack){
        mBtnBack.setVisibility(View.VISIBLE);
    }
    void setPullRefreshListView(@ViewById(R.id.pull_refresh_list) PullToRefreshListView mPullRefreshListView){
        View mEmptyView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.layout_no_data, null);
        ((TextView) mEmptyView.findViewById(R.id.noData_tv_noData))
                .setText(" 没有工单");
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

                // Reset so a pull-up after a refresh can fetch again even if the last response
                // reported no more pages.
                hasMore = true;
                String label = df.format(new Date());
                startLabels.setPullLabel("刷新时间\n" + label);
                startLabels.setRefreshingLabel(label);
                startLabels.setReleaseLabel("刷新时间\n" + label);
                // Ignored while a load is in progress; mIsLoading is cleared only in
                // loadingComplete.
                if (!mIsLoading) {
                    pageIndex = 1;
                    getWorkList();
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

                if (!mIsLoading) {
                    if (hasMore) {
                        // Incremented before the request, so from page 2 the call fetches page 3.
                        pageIndex++;
                        getWorkList();
                    } else {
                        noMoreData();
                    }
                }

            }
        });

        mPullRefreshListView.setShowIndicator(false);
        mPullRefreshListView.setEmptyView(mEmptyView);
        // BOTH turns on the header (pull-down) and the footer (pull-up) callbacks.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // (true, false) targets the header labels and (false, true) the footer labels.
        startLabels = mPullRefreshListView.getLoadingLayoutProxy(true,
                false);
        endLabels = mPullRefreshListView.getLoadingLayoutProxy(false,
                true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");
    }

    @AfterViews
    void afterViews(){
        listview = mPullRefreshListView.getRefreshableView();
        mWorkList = new ArrayList<>();
        workAdapter = new WorkAdapter(getApplicationContext(), mWorkList);
        workAdapter.setOnClickResultListener(new CommonAdapter.OnClickResultListener<WorkInList>() {
            @Override
            public void clickBtn(int which, WorkInList workInList) {
                Bundle bundle = new Bundle();
                // Same key as WorkDetailActivity_.WORK_IN_LIST_EXTRA, which the detail screen
                // reads back.
                bundle.putSerializable("workInList",workInList);
                startActivity(WorkDetailActivity_.class,bundle);
            }
        });
        listview.setAdapter(workAdapter);
        hasMore = true;
        // The indicator is shown and then closed at once; no request is made here, and the first
        // load comes from onResume.
        mPullRefreshListView.setRefreshing();
        mPullRefreshListView.onRefreshComplete();

    }

    @Override
    protected void onResume() {

        super.onResume();
        updateView();
    }



    @UiThread
    void loadingSuccess() {

        // Passes the current list reference, because a page-1 result replaces mWorkList with a new
        // list.
        workAdapter.notifyData(mWorkList);
        loadingComplete("");
    }

    @UiThread
    void loadingError(String msg) {

        loadingComplete(msg);

    }

    /**
     * Not UI-thread annotated itself; both callers are. Empty messages, such as the "" passed from
     * loadingSuccess, produce no toast.
     */
    void loadingComplete(String msg) {

        mIsLoading = false;
        mPullRefreshListView.onRefreshComplete();
        if (!JsonUtil.isEmpty(msg))
            toastIfActive(msg);
    }

    @UiThread
    void noMoreData() {

        // Leaves mIsLoading untouched because no request was started.
        mPullRefreshListView.onRefreshComplete();
        toastIfActive("没有更多数据了");
    }

    private void getWorkList() {

        // The listener is set on the shared instance before each request.
        WorkListRequest.getInstance().setOnResultListener(
                new CommonRequest.OnResultListener() {
                    @Override
                    public void result(int flag, String msg, ResultBean resultbean) {

                        // hasMore is taken from the response whether or not the flag signals
                        // success.
                        hasMore = resultbean.isHasMore();
                        if (flag == Constants.FLAG_SUCCESS) {
                            if (pageIndex == 1) {
                                // 清空原有数据
                                mWorkList = new ArrayList<>();
                            }
                            // Removing equal items first moves re-fetched entries to the end
                            // instead of duplicating them: [A,B,C] plus fetched [C,D] gives
                            // [A,B,C,D].
                            mWorkList.removeAll(resultbean.getWorkInLists());
                            mWorkList.addAll(resultbean.getWorkInLists());


                            loadingSuccess();
                        } else {

                            loadingError(msg);
                        }

                    }

                });
        WorkListRequest.getInstance().workListRequest(
                getApplicationContext(), "", pageIndex);
    }

    public void updateView() {

        // Posted to run after the current UI pass; it marks loading as active and shows the
        // refresh indicator.
        mPullRefreshListView.post(new Runnable() {

            @Override
            public void run() {

                mIsLoading = true;
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setRefreshing();
            }
        });
        // A page-1 result clears mWorkList, so resuming replaces the list rather than appending to
        // it.
        pageIndex = 1;
        getWorkList();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

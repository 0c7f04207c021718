/*
 * Drives the invoice list screen. It builds a recycler adapter that holds a header, invoice rows,
 * a no-data row and a load-more footer, then asks the model for pages of invoices and turns each
 * reply into rows. A refresh, either pull-down or the first load, posts a delayed task that resets
 * the footer, clears the rows and requests page 1. Each success callback parses the JSON page,
 * re-adds the header and appends the rows. Load-more decides from the size of the last page, kept
 * in tModelList, whether to show the no-data row, stop paging or request the next page.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.ReceiptListItemBean;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.ReceiptListResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.ReceiptManageModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.receipt.ReceiptHeadModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.receipt.ReceiptListModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.receipt.ReceipHeadProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.receipt.ReceiptListProvider;
import com.garlatia.hbhforworkers.subworkermodule.ui.LookReceiptSimpleActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.MySelfWriteReceiptActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.ReceiptDetailActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.ReceiptManageActivity;
import com.garlatia.hbhforworkers.usermodule.recycler.model.NoDataModel;
import com.garlatia.hbhforworkers.usermodule.recycler.provider.NoDataProvider;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票管理 presenter
 */
public class ReceiptManagePresenter extends Presenter<ReceiptManageActivity, ReceiptManageModel> implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "ReceiptManageActivity";
    /**
     * 代开发票说明dialog
     */
    private Dialog mDialog;
    /**
     * Static, so every presenter of this class shares one factory instance.
     */
    static final DialogFactory dialogFactory = new DialogFactory();
    /**
     * Holds the parsed reply only from success until updateReceiptList reads it and sets it back
     * to null.
     */
    private ReceiptListResponseBean receiptList;
    /**
     * Page number sent with each request. A refresh resets it to 1, onLoadMore raises it and fail
     * lowers it again, so a failed page is requested once more.
     */
    private int pageIndex = 1;
    private RecyclerAdapter mAdapter;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    private LinearLayoutManager layoutManager;
    //加载更多判断标准，是否还有下一页
    private boolean hasMore;
    /**
     * Created on the constructing thread's Looper, so the delayed tasks below run on that thread.
     */
    private Handler handler = new Handler();

    //请求成功回调
    @Override
    public void success(String tag, Object data) {
        dismissProgressViewDialog();
        // The view can be gone by the time a reply arrives, and then the adapter is left
        // untouched.
        if (getView() == null)
            return;
        switch (tag) {
            // This key must equal the one passed to model.getReceiptList; the model reports it
            // back as tag.
            case "stm/invoiceListReceiptManageActivity"://获取发票列表
                receiptList = null;
                receiptList = GsonUtils.fromJson((String) data, ReceiptListResponseBean.class);
                updateReceiptList();
                break;
        }
    }

    //请求失败回调
    @Override
    public void fail(String msg) {
        ToastUtils.showShort(msg);
        dismissProgressViewDialog();
        // Example: if the request for page 3 fails, pageIndex goes back to 2. tModelList still
        // holds the earlier full page, so the next onLoadMore asks for page 3 again. Page 1 is
        // never lowered.
        if (pageIndex > 1) pageIndex--;
    }


    @Override
    protected ReceiptManageModel createModel() {
        return new ReceiptManageModel();
    }

    @Override
    public void initialize() {
        // Order matters. initViews creates mAdapter, which registerModel and initEvent use. The
        // first load starts only once the callback, providers and listeners are in place.
        model.setModelCallBack(this);
        initViews();
        registerModel();
        initEvent();
        getReceiptList(1000);

    }

    /*******************************************recycler加载更多，下拉刷新*****************************************/
    private void initEvent() {
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    //listView Item
    private List tModelList;

    private void registerModel() {
        noDataModel.setMessage("暂无发票记录");
        noDataModel.setIconSrc(R.drawable.pic_no_msg);
        mAdapter.register(ReceiptListModel.class, new ReceiptListProvider(getView()));
        mAdapter.register(ReceiptHeadModel.class, new ReceipHeadProvider(getView()));
        mAdapter.register(NoDataModel.class, new NoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());

    }


    private void initViews() {

        mAdapter = new RecyclerAdapter(getView());
        // 设置下拉和加载更多的进度条的颜色
        getView().mSwipeRefreshLayout.setColorSchemeResources(R.color.blue,
                R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());
        getView().mRecyclerView.setLayoutManager(layoutManager);
        getView().mRecyclerView.setAdapter(mAdapter);
    }


    //获取发票列表
    public void getReceiptList(int delay) {
        // The progress dialog appears at once and is dismissed in success or fail, not when the
        // delayed task runs.
        showProgressViewDialog();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null)
                    return;
                // Stops the pull-down spinner whether or not this load was started by a pull.
                getView().mSwipeRefreshLayout.setRefreshing(false);

                // 首先，当用户进行刷新的时候，我们需要重置一些状态，并且手动添加Footer
                mAdapter.removeFooter(mLoadMoreFooterModel);
                // Removing and then adding puts the footer back after onLoadMore took it away for
                // an empty or finished list.
                mAdapter.addFooter(mLoadMoreFooterModel);
                hasMore = true;
                // Old rows are cleared before page 1 is requested, so the reply replaces them
                // instead of being appended.
                mAdapter.clearData();
                mLoadMoreFooterModel.canLoadMore();

                pageIndex = 1;
                model.getReceiptList("stm/invoiceListReceiptManageActivity", pageIndex, PAGE_SIZE);
            }
        }, delay);
    }

    //发票列表返回
    public void updateReceiptList() {
        initReceiptHead();
        tModelList = null;
        // tModelList is replaced, not extended, so it holds only the latest page. onLoadMore
        // measures its size to decide whether another page exists.
        tModelList = new ArrayList();

        if (receiptList != null) {
            for (int i = 0; i < receiptList.getInvoiceList().size(); i++) {
                ReceiptListModel receiptListModel = new ReceiptListModel();
                receiptListModel.setReceiptListItemBean(receiptList.getInvoiceList().get(i));
                tModelList.add(receiptListModel);
            }
            receiptList = null;
        }
        // Rows are appended to what the adapter already holds, so pages build up until the next
        // refresh clears them.
        mAdapter.addData(tModelList);
    }

    private ReceiptHeadModel receiptHeadModel = new ReceiptHeadModel();

    private void initReceiptHead() {
        // Runs on every reply. Removing the same instance before adding it stops a second header
        // from stacking up.
        mAdapter.removeHeader(receiptHeadModel);
        mAdapter.addHeader(receiptHeadModel);
    }


    @Override
    public void onRefresh() {
        // Same one-second delayed reload as the first load in initialize.
        getReceiptList(1000);
    }

    /**
     * Its message and icon are set in registerModel. It is shown alone when the first page is
     * empty.
     */
    public NoDataModel noDataModel = new NoDataModel();

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // No page has arrived yet, so there is nothing to judge the next step from.
                if (tModelList == null)
                    return;

                if (hasMore) {
                    // Example with a page size of 10: a first page of 0 rows shows the no-data row
                    // and drops the footer, a page of 7 rows ends paging, and a page of 10 rows
                    // requests pageIndex + 1.
                    if (pageIndex == 1 && tModelList.size() <= 0) {
                        hasMore = false;
                        mAdapter.clearData();
                        mAdapter.addData(noDataModel);
                        mAdapter.removeFooter(mLoadMoreFooterModel);
                    } else if (tModelList.size() < PAGE_SIZE) {// 表示没有更多数据
                        hasMore = false;
                        mLoadMoreFooterModel.noMoreData();
                    } else if (tModelList.size() == PAGE_SIZE) {
                        hasMore = true;
                        mLoadMoreFooterModel.canLoadMore();// 表示可以加载更多数据
                        // Raised before the request. If that request fails, fail lowers it again.
                        pageIndex++;
                        if (getView() == null)
                            return;
                        model.getReceiptList("stm/invoiceListReceiptManageActivity", pageIndex, PAGE_SIZE);

                    }
                } else {
                    // Once hasMore is false, later calls only remove the footer.
                    mAdapter.removeFooter(mLoadMoreFooterModel);
                }
            }
        }, 1000);
    }

    /********************************
     * 全部列表ItemView的点击回调
     *******************************/
    @Override
    public void clickByViewId(android.view.View v, Object object, int position) {
        //代开发票说明
        if (v.getId() == R.id.ll_other_write_receipt) {
            // The only listener passed just closes the dialog, and the confirm view is hidden
            // below, so the dialog only shows the explanation.
            mDialog = dialogFactory.getCustomDialog(getView(), "代开发票说明",
                    "返回", "去提现", "代开发票将在提现时，由系统根据提现金额自动计算并发起开票，不再需要另外操作开票。", new View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            dialogFactory.dismissDialog(mDialog);
                        }
                    });
            mDialog.findViewById(R.id.dialog_confirm).setVisibility(android.view.View.GONE);
            mDialog.show();
            //自主提交发票
        } else if (v.getId() == R.id.ll_mySelf_write_receipt) {
            Intent intent = new Intent(getView(), MySelfWriteReceiptActivity.class);
            intent.putExtra("fromActivity", "ReceiptManageActivity");
            getView().startActivity(intent);
            //去看发票实例
        } else if (v.getId() == R.id.ll_look_receipt_example) {
            Bundle bundle = new Bundle();
            bundle.putString("fromActivity", "ReceiptManageActivity");
            getView().startActivity(LookReceiptSimpleActivity.class);
        }
        //发票详情
        else if (v.getId() == R.id.rl_item_receipt_list) {
            // The click object must be a ReceiptListItemBean for this view id, or the cast throws
            // ClassCastException. Its invoice id goes to the detail screen under the ReceiptId
            // key.
            ReceiptListItemBean item = (ReceiptListItemBean) object;
            Intent intent = new Intent(getView(), ReceiptDetailActivity.class);
            intent.putExtra("ReceiptId", item.getInvoiceId());
            getView().startActivity(intent);
        }

    }
}

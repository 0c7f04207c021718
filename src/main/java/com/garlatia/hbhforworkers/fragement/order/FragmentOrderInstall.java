/*
 * Shows the paged list of orders waiting for installation in a pull-to-refresh list, and runs the
 * install flow for an order the user taps. A pull-down, a resume or updateView reloads page 1
 * through getOrderList, and a pull-up asks for the next page. The callback on the shared request
 * singleton merges the results into mOrderInstall and hands them to the adapter on the UI thread.
 * Tapping the install button stores the order in BaseApplication.checkOrderInList, and isValiditf,
 * turnToMsf, installMsfComplete and showQRCodeDialog all read that field afterwards. The host
 * activity must implement OnInstallOrderNumListener, which is called before each first-page
 * reload.
 */
package com.garlatia.hbhforworkers.fragement.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.msf.plugin.MsfService;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garlatia.hbhforworkers.BaseApplication;
import com.garlatia.hbhforworkers.BaseFragment;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.activity.map.LocationActivity;
import com.garlatia.hbhforworkers.activity.order.InstallSuccessActivity_;
import com.garlatia.hbhforworkers.activity.order.OrderDetailActivity_;
import com.garlatia.hbhforworkers.activity.work.WorkCommitActivity_;
import com.garlatia.hbhforworkers.adapter.order.InstallOrderInListAdapter;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.imageloader.HBHImageLoader;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.order.DoOrderRequest;
import com.garlatia.hbhforworkers.request.order.ValidityRequest;
import com.garlatia.hbhforworkers.request.order.action.InsRequest;
import com.garlatia.hbhforworkers.utils.common.DialogFactory;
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
public class FragmentOrderInstall extends BaseFragment {

    /**
     * Set true only at the end of afterViews, so updateView does nothing while the list view and
     * adapter do not exist yet.
     */
    public boolean hasCreateView;
    @ViewById(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;
    ListView listview;
    /**
     * Replaced by a new list on each page-1 result, so the adapter gets the current list through
     * notifyData rather than keeping the one it was built with.
     */
    List<OrderInList> mOrderInstall;
    InstallOrderInListAdapter installAdapter;
    OnInstallOrderNumListener mCallback;
    Dialog qrCodeDialog;
    /**
     * One-based page number sent with each list request; a pull-up raises it before the request,
     * and a failed request lowers it again.
     */
    int PageIndex = 1;
    protected static final int PAGESIZE = 10;
    /**
     * Total order count copied from every accepted list result.
     */
    int orderNum = 0;
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    ILoadingLayout startLabels;
    ILoadingLayout endLabels;
    private static final int INSTALL_SUCCESS_REQUEST = 110;

    /**
     * Lets the host activity refresh its order count; the fragment calls it just before each
     * page-1 reload.
     */
    public interface OnInstallOrderNumListener {
        public void updateOrderNum();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast runs as soon as the fragment attaches, so a host that does not implement
            // the listener fails here rather than at the first refresh.
            mCallback = (OnInstallOrderNumListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * 设置refreshListView的refreshListener
     */
    void setPullRefreshListView(@ViewById(R.id.pull_refresh_list) PullToRefreshListView mPullRefreshListView) {
        // The empty view is inflated without a parent and handed to the list, which shows it
        // whenever the adapter has no rows.
        View mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_data, null);
        TextView noData_tv_noData = (TextView) mEmptyView.findViewById(R.id.noData_tv_noData);
        noData_tv_noData.setText("暂时没有待安装的订单啦");
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting hasMore and PageIndex happens even while a load is running, but then
                // no request is sent and the reset only affects the next pull-up.
                hasMore = true;
                PageIndex = 1;
                // startLabels is assigned further down this method; the listener reads it only
                // when a pull happens, after this method has returned.
                String date = df.format(new Date());
                startLabels.setPullLabel("刷新时间\n" + date);
                startLabels.setRefreshingLabel(date);
                startLabels.setReleaseLabel("刷新时间\n" + date);
                if (!mIsLoading) {
                    mCallback.updateOrderNum();
                    refreshOrderList();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!mIsLoading) {
                    if (hasMore) {
                        // Raising the page first means a failed request must undo it, which
                        // getOrderList does; for example page 2 fails, drops back to 1, and the
                        // next pull-up asks for 2 again.
                        PageIndex = PageIndex + 1;
                        refreshOrderList();
                    } else {
                        // This ends the pull animation but leaves mIsLoading untouched, since no
                        // request was started.
                        noMoreData();
                    }
                }
            }
        });
        mPullRefreshListView.setShowIndicator(false);
        mPullRefreshListView.setEmptyView(mEmptyView);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The (true, false) proxy controls the header shown on pull-down, and (false, true)
        // controls the footer shown on pull-up.
        startLabels = mPullRefreshListView
                .getLoadingLayoutProxy(true, false);
        endLabels = mPullRefreshListView
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
    }

    /**
     * 在系统View初始化结束后加载，并初始化全局状态变量
     */
    @AfterViews
    void afterViews() {
        listview = mPullRefreshListView.getRefreshableView();
        // The adapter and the fragment start out sharing this one list instance.
        mOrderInstall = new ArrayList<OrderInList>();
        installAdapter = new InstallOrderInListAdapter(getActivity(), mOrderInstall);
        // Every tap inside a row comes back here with the id of the view that was tapped and the
        // order of that row.
        installAdapter.setOnClickResultListener(new CommonAdapter.OnClickResultListener<OrderInList>() {
            @Override
            public void clickBtn(int id, final OrderInList orderInList) {
                switch (id) {
                    case R.id.order_ll_location:
                        MobclickAgent.onEvent(getActivity(), "order_install_listMap");
                        Bundle locationBundle = new Bundle();
                        locationBundle.putSerializable("orderInList", orderInList);
                        startActivity(LocationActivity.class, locationBundle);
                        break;
                    case R.id.order_rl_btn1:
                        MobclickAgent.onEvent(getActivity(), "order_install_error");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orderInList", orderInList);
                        startActivity(WorkCommitActivity_.class, bundle);
                        break;
                    case R.id.order_rl_btn2:
                        MobclickAgent.onEvent(getActivity(), "order_install_install");
                        // Must be stored before isValiditf runs, because the validity request and
                        // every later install step read the order from this static field.
                        BaseApplication.checkOrderInList = orderInList;
                        isValiditf();
                        break;
                    case R.id.order_btn_phone:
                        MobclickAgent.onEvent(getActivity(), "order_install_listCall");
                        startCallLog(orderInList.getCustPhone());
                        break;
                    case R.id.order_cv_order:
                        MobclickAgent.onEvent(getActivity(), "order_install_listOrderDetail");
                        Bundle toOrderDetail = new Bundle();
                        toOrderDetail.putSerializable("orderInList", orderInList);
                        startActivity(OrderDetailActivity_.class, toOrderDetail);
                        break;
                    default:
                        break;
                }
            }
        });
        listview.setAdapter(installAdapter);
        hasMore = true;
        // Set just before updateView so that the first load runs as soon as the views are ready.
        hasCreateView = true;
        updateView();
    }

    @UiThread
    void loadingSuccess() {
        // Passes the possibly new list object to the adapter; the empty message makes
        // loadingComplete skip the toast.
        installAdapter.notifyData(mOrderInstall);
        loadingComplete("");
    }

    @UiThread
    void loadingError(String msg) {
        loadingComplete(msg);
    }

    void loadingComplete(String msg) {
        // Clearing the flag lets both pull listeners and updateView's posted state start another
        // request.
        mIsLoading = false;
        mPullRefreshListView.onRefreshComplete(); // 刷新完毕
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

    /**
     * 获取订单列表
     */
    private void getOrderList() {
        // The listener is set on a shared singleton before each request, so only the most recent
        // listener receives results.
        DoOrderRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                // Read before the flag check, so a failed reply also updates hasMore.
                hasMore = resultbean.isHasMore();
                // An error flag is handled the same way as success: its orders are merged and
                // shown, and the page is not rolled back.
                if (flag == Constants.FLAG_SUCCESS||flag==Constants.FLAG_ERROR) {
                    orderNum = resultbean.getOrderNum();
                    if (PageIndex == 1) {
                        // A page-1 result replaces the whole list, so rows left from deeper pages
                        // are dropped.
                        mOrderInstall = new ArrayList<OrderInList>();
                    }
                    // Removing equal entries before appending moves any overlap to the end instead
                    // of duplicating it; for example [A,B,C] plus a page [C,D] becomes [A,B] and
                    // then [A,B,C,D].
                    mOrderInstall.removeAll(resultbean.getOrderInLists());
                    mOrderInstall.addAll(resultbean.getOrderInLists());
                    loadingSuccess();
                } else {
                    // Only pages above 1 are rolled back, so a failed first page keeps PageIndex
                    // at 1.
                    if (PageIndex > 1) {
                        PageIndex = PageIndex - 1;
                    }
                    loadingError(msg);
                }
            }
        });
        DoOrderRequest.getInstance().installOrderRequest(getActivity(), PageIndex);
    }

    /**
     * 校验订单，根据是否为IMS订单及核销状态进入对应的安装流程
     */
    void isValiditf() {
        // The progress view is dismissed at the end of the callback for both success and failure.
        showProgressView();
        ValidityRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS) {
                    BaseApplication.checkOrderInList.setIsltf(resultbean.getIsItf());
                    // There are three outcomes: isItf 1 and not verified starts signing with
                    // turnToMsf; isItf 1 and verified reports the install with installMsfComplete;
                    // any other isItf opens InstallSuccessActivity_.
                    if (BaseApplication.checkOrderInList.getIsltf() == 1 && resultbean.getIsVerified() == 0) {
                        // Stored before turnToMsf because turnToMsf reads the source order number
                        // from this same object.
                        BaseApplication.checkOrderInList.setSrcOrderNo(resultbean.getSrcOrderNo());
                        turnToMsf();
                    } else if (BaseApplication.checkOrderInList.getIsltf() == 1 && resultbean.getIsVerified() == 1) {
                        installMsfComplete();
                    } else {
                        Intent intentSuccess = new Intent(getActivity(), InstallSuccessActivity_.class);
                        intentSuccess.putExtra("orderInList", BaseApplication.checkOrderInList);
                        intentSuccess.putExtra("from", "orderInList");
                        intentSuccess.putExtra("verificationType", 1);
                        // Started through the host activity, so the result for
                        // INSTALL_SUCCESS_REQUEST goes to the activity's onActivityResult and not
                        // this fragment's.
                        getActivity().startActivityForResult(intentSuccess, INSTALL_SUCCESS_REQUEST);
                    }
                } else {
                    toastIfActive(msg);
                }
                dismissProgressView();
            }
        });
        ValidityRequest.getInstance().validityRequest(getActivity(), BaseApplication.checkOrderInList.getOrderIds());
    }

    /**
     * Passes the current order's main id and source order number, the fixed tpid and the service
     * type to MsfService.sign, with request code 341 for the activity result.
     */
    void turnToMsf() {
        String outerid = BaseApplication.checkOrderInList.getMainOrderId();
        String tpid = "YOUR_MSF_TPID";
        int servicetype = Constants.SERVICE_TYPE;
        int requestCode = 341;
        String orderIds = BaseApplication.checkOrderInList.getSrcOrderNo();
        Log.i("msf", "orderIds:" + orderIds + "\n" + "outerid:" + outerid + "\n" + "tpid:" + tpid + "\n" + "servicetype:" + servicetype);
        MsfService myService = AlibabaSDK.getService(MsfService.class);
        myService.sign(getActivity(), outerid, orderIds, tpid, servicetype, requestCode);
    }

    /**
     * 显示二维码
     */
    void showQRCodeDialog() {
        try {
            // The dialog is built once per fragment instance and filled with the current order on
            // every call.
            if (qrCodeDialog == null) {
                qrCodeDialog = DialogFactory.getQRCodeDialog(getActivity(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.dialog_btn1:
                                        dismissQRCodeDialog();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            }
            // Views are looked up again on every call because the reused dialog shows whichever
            // order is current in checkOrderInList.
            ImageView qrCodeView = (ImageView) qrCodeDialog.findViewById(R.id.iv_qrcode);
            HBHImageLoader.getInstance().displayQRCodeImg(BaseApplication.checkOrderInList.getQrCodeUrl(), BaseApplication.checkOrderInList.getMainOrderNo(), qrCodeView);
            TextView content = (TextView) qrCodeDialog.findViewById(R.id.tv_content);
            content.setText(BaseApplication.checkOrderInList.getQrCodeContent());
            qrCodeDialog.show();
        } catch (Exception e) {
            // Any failure while building or filling the dialog is only printed, so the user sees
            // no dialog and no message.
            e.printStackTrace();
        }
    }

    void dismissQRCodeDialog() {
        // Safe to call when the dialog was never built or is already hidden.
        if (qrCodeDialog != null && qrCodeDialog.isShowing()) {
            qrCodeDialog.dismiss();
        }
    }

    /**
     * IMS流程
     */
    @UiThread
    void installMsfComplete() {
        // On success the QR code dialog for the same order is shown; otherwise the server message
        // is shown as a toast.
        InsRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS) {
                    showQRCodeDialog();
                } else {
                    toastIfActive(msg);
                }
            }
        });
        InsRequest.getInstance().insSuccessRequest(getActivity(), BaseApplication.checkOrderInList.getOrderIds(), "", "3");
    }

    public void refreshOrderList() {
        getOrderList();
    }

    public void updateView() {
        // Reloads only after afterViews has run and while BaseApplication reports the install tag
        // as true.
        if (hasCreateView && BaseApplication.getOrderTitleTag(Constants.INSTALL)) {
            // The posted state change runs later on the UI thread, while the request below is sent
            // at once; mIsLoading then stays true until loadingComplete clears it.
            mPullRefreshListView.post(new Runnable() {
                @Override
                public void run() {
                    mIsLoading = true;
                    mPullRefreshListView.onRefreshComplete(); // 刷新完毕
                    mPullRefreshListView.setRefreshing();
                }
            });
            // Reset before the request so that this reload always replaces the list with page 1.
            PageIndex = 1;
            mCallback.updateOrderNum();
            refreshOrderList();
        }
    }

    @Override
    public void onResume() {
        Log.i("Order", "FragmentOrderInstall   ><   onResume");
        super.onResume();
        // The list is reloaded on every resume, subject to the same checks in updateView.
        updateView();
    }
}

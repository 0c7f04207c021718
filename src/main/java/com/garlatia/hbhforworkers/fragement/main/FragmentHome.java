/*
 * Home screen of the worker app: a pull-to-refresh order list, a rotating news bar, a banner pager
 * shown as the list's first row, the worker's task counts and rates, and a keyword search. A full
 * refresh runs four requests in a fixed chain: home messages, then worker state, then banners,
 * then a page of orders. Each result listener starts the next request, so banners are known before
 * page 1 is built. The steps share mUser, newsList, bannerList, mOrderAccept, PageIndex and
 * hasMore. Two timed loops rotate news and banners while the user-visible hint stays true.
 */
package com.garlatia.hbhforworkers.fragement.main;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garlatia.hbhforworkers.BaseApplication;
import com.garlatia.hbhforworkers.BaseFragment;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.activity.map.LocationActivity;
import com.garlatia.hbhforworkers.activity.msg.MsgListActivity_;
import com.garlatia.hbhforworkers.activity.order.OrderDetailActivity_;
import com.garlatia.hbhforworkers.activity.order.RefuseOrderActivity_;
import com.garlatia.hbhforworkers.activity.order.ReserveActivity_;
import com.garlatia.hbhforworkers.activity.order.STTOrderListActivity_;
import com.garlatia.hbhforworkers.activity.worker.LevelRewardActivity_;
import com.garlatia.hbhforworkers.adapter.image.ImageAdapter;
import com.garlatia.hbhforworkers.adapter.order.AcceptOrderInListAdapter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Banner;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessage;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.imageloader.HBHImageLoader;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.message.HomeMsgRequest;
import com.garlatia.hbhforworkers.request.order.DoOrderRequest;
import com.garlatia.hbhforworkers.request.order.action.AssignRequest;
import com.garlatia.hbhforworkers.request.user.BannerRequest;
import com.garlatia.hbhforworkers.request.user.MyStatRequest;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;
import com.garlatia.hbhforworkers.basemodule.widget.view.RoundImageView;
import com.garlatia.hbhforworkers.wheel.NewsAutoWheelView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_home)
public class FragmentHome extends BaseFragment {
    @ViewById(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;

    @ViewById(R.id.home_nawv_news)
    NewsAutoWheelView newsAutoWheelView;
    @ViewById(R.id.home_tv_today_message)
    TextView tvTodayMessage;
    @ViewById(R.id.home_tv_tomorrow_message)
    TextView tvTomorrowMessage;
    @ViewById(R.id.home_tv_order_rate)
    TextView tvOrderRate;
    @ViewById(R.id.home_tv_finishing_rate)
    TextView tvFinishingRate;

    @ViewById(R.id.home_tv_feedback_rate)
    TextView tvFeedbackRate;
    @ViewById(R.id.home_ll_news)
    LinearLayout llNews;
    @ViewById(R.id.order_et_search)
    EditText etSearch;
    @ViewById(R.id.order_ib_cancel)
    ImageButton ibCancel;
    /**
     * These fields are not injected: listview comes from the pull-to-refresh widget, while the
     * pager and dot row arrive through the adapter's banner callback and stay null until that row
     * is bound.
     */
    ListView listview;
    ViewPager mViewPager;
    LinearLayout mLayoutDot;
    TextView mNoData;
    /**
     * mOrderAccept backs the adapter; on page 1 its first element may be a banner pseudo-order
     * rather than a real order.
     */
    AcceptOrderInListAdapter acceptAdapter;
    Dialog acceptSuccessDialog;
    List<Banner> bannerList;
    List<OrderInList> mOrderAccept;

    /**
     * startLabels is the header label proxy and endLabels the footer one; both are assigned in
     * setPullRefreshListView and used by the pull-down listener.
     */
    ILoadingLayout startLabels;
    ILoadingLayout endLabels;
    protected static final int PAGESIZE = 10;
    /**
     * PageIndex is 1-based: it is reset to 1 by pull-down and updateView, raised by pull-up, and
     * lowered again when a page above 1 fails.
     */
    int PageIndex = 1;

    /**
     * df turns the current time into year-month-day hour:minute:second text for the pull-down
     * labels.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * afterViews stays false until the adapter and list exist, so setUserVisibleHint cannot reload
     * into null views.
     */
    public boolean afterViews;

    /**
     * clearKey empties the search box, puts the cursor at position 0 (the trimmed length of empty
     * text) and hides the cancel button.
     */
    @Click(R.id.order_ib_cancel)
    void clearKey() {
        etSearch.setText("");
        etSearch.setSelection(etSearch.getText().toString().trim().length());
        ibCancel.setVisibility(View.GONE);
    }

    /**
     * The search checks the network first, then that the trimmed key is not empty. The key goes
     * into the bundle before clearKey runs, because clearKey empties the field.
     */
    @Click(R.id.home_btn_search)
    void btnSearchClick() {
        if (!NetworkUtil.isNetworkAvaliable(getActivity())) {
            toastIfActive("当前网络不可用");
        } else if (JsonUtil.isEmpty(etSearch.getText().toString().trim())) {
            toastIfActive("请输入关键字");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("orderType", "orderSearch");
            bundle.putString("searchKey", etSearch.getText().toString().trim());
            clearKey();
            startActivity(STTOrderListActivity_.class, bundle);
        }
    }

    /**
     * The today and tomorrow counters open the same order list screen; only the orderType value
     * differs.
     */
    @Click(R.id.home_tv_today_message)
    void todayMessage() {
        Bundle bundle = new Bundle();
        bundle.putString("orderType", "orderToday");
        startActivity(STTOrderListActivity_.class, bundle);
    }

    @Click(R.id.home_tv_tomorrow_message)
    void tomorrowMessage() {
        Bundle bundle = new Bundle();
        bundle.putString("orderType", "orderTomorrow");
        startActivity(STTOrderListActivity_.class, bundle);
    }


    /**
     * The score area logs an analytics event before opening the level reward screen.
     */
    @Click(R.id.home_ll_rate)
    void rateClick() {
        MobclickAgent.onEvent(getActivity(), "home_workerScore");
        startActivity(LevelRewardActivity_.class);
    }

    /**
     * AndroidAnnotations calls this method with the bound list view. It builds the empty view that
     * init() later fills through mNoData, and registers listeners for both pull directions.
     */
    void setPullRefreshListView(@ViewById(R.id.pull_refresh_list) PullToRefreshListView mPullRefreshListView) {
        View mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_data, null);
        mNoData = (TextView) mEmptyView.findViewById(R.id.noData_tv_noData);

        //设置拉动监听器
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over: more pages are allowed again, the page resets to 1, the
                // labels show the current time, and the whole request chain reruns unless a load
                // is already running.
                hasMore = true;
                PageIndex = 1;
                String label = df.format(new Date());

                startLabels.setPullLabel("刷新时间\n" + label);
                startLabels.setRefreshingLabel(label);
                startLabels.setReleaseLabel("刷新时间\n" + label);

                if (!mIsLoading) getMsg();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up loads only the next order page and skips the news, state and banner
                // steps. When the last result reported no more pages, it just ends the refresh
                // animation with a toast.
                if (!mIsLoading) {
                    if (hasMore) {
                        PageIndex++;
                        getOrderList();
                    } else {
                        noMoreData();
                    }
                }


            }
        });

        mPullRefreshListView.setShowIndicator(false);
        mPullRefreshListView.setEmptyView(mEmptyView);
        // Mode BOTH enables both the pull-down header and the pull-up footer.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // getLoadingLayoutProxy(true, false) targets the header labels; the (false, true) call
        // below targets the footer.
        startLabels = mPullRefreshListView
                .getLoadingLayoutProxy(true, false);
        endLabels = mPullRefreshListView
                .getLoadingLayoutProxy(false, true);

        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时

        endLabels.setReleaseLabel("放开刷新...");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        System.out.println("LeftFragment--->" + "onAttach");
    }

    /**
     * setUserVisibleHint(true) is called here before super, but it reloads only if the fragment is
     * already visible and Home is the current tab.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i("Order", "FragmentHome   ><   onActivityCreated");
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * setUserVisibleHint reloads only on becoming visible, and only when the fragment is shown,
     * BaseApplication.tag_fragment equals Constants.HOME and the views are ready. The stored hint
     * also controls the two rotation loops, which stop once it reads false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("Order", "FragmentHome   ><   setUserVisibleHint----" + "-->" + isVisibleToUser);
        if (isVisibleToUser) {
            //fragment可见时执行加载数据或者进度条等
            if (isVisible() && BaseApplication.tag_fragment == Constants.HOME) {
                if (afterViews) {
                    Log.i("Order", "FragmentHome   ><   updateView");
                    updateView();
                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * afterViews runs once the views are bound. It wires the search box, builds the adapter over
     * mOrderAccept, sets the afterViews flag and starts the first load.
     */
    @AfterViews
    void afterViews() {
        Log.i("Order", "FragmentHome   ><   afterViews---->");
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cancel button shows while the box holds any text and hides when the box is
                // empty.
                if (s != null && s.length() > 0) {
                    ibCancel.setVisibility(View.VISIBLE);
                } else if (s != null && s.length() <= 0) {
                    ibCancel.setVisibility(View.GONE);
                }
            }
        });
        etSearch.requestFocus();
        // getRefreshableView returns the inner ListView that actually holds the adapter.
        listview = mPullRefreshListView.getRefreshableView();
        mOrderAccept = new ArrayList<>();
        acceptAdapter = new AcceptOrderInListAdapter(getActivity(), mOrderAccept);
        // The adapter reports the banner row's pager and dot layout through this callback. The
        // pager is built only when both views exist and at least one banner is loaded.
        acceptAdapter.setOnImageAutoWheelListener(new AcceptOrderInListAdapter.OnImageAutoWheelListener() {
            @Override
            public void callBack(ViewPager mViewPager, LinearLayout mLayoutDot) {
                FragmentHome.this.mViewPager = mViewPager;
                FragmentHome.this.mLayoutDot = mLayoutDot;
                if (FragmentHome.this.mViewPager != null && FragmentHome.this.mLayoutDot != null) {
                    if (FragmentHome.this.bannerList != null && FragmentHome.this.bannerList.size() > 0) {
                        initViewPager();
                    }
                }
            }
        });
        // Row clicks are routed by view id: the card opens details, the location row opens the
        // map, the first button opens the refuse screen and the second accepts. Every target
        // receives the order as a Serializable under "orderInList".
        acceptAdapter.setOnClickResultListener(new CommonAdapter.OnClickResultListener<OrderInList>() {
            @Override
            public void clickBtn(int res, OrderInList orderInList) {

                switch (res) {

                    case R.id.order_cv_order:
                        MobclickAgent.onEvent(getActivity(), "home_listOrderDetail");
                        Bundle toOrderDetail = new Bundle();
                        toOrderDetail.putSerializable("orderInList", orderInList);
                        startActivity(OrderDetailActivity_.class, toOrderDetail);
                        break;
                    case R.id.order_ll_location:
                        MobclickAgent.onEvent(getActivity(), "home_listMap");
                        Bundle locationBundle = new Bundle();
                        locationBundle.putSerializable("orderInList", orderInList);
                        startActivity(LocationActivity.class, locationBundle);
                        break;
                    case R.id.order_rl_btn1:
                        MobclickAgent.onEvent(getActivity(), "home_listCancel");
                        Bundle toRefuseOrder = new Bundle();
                        toRefuseOrder.putSerializable("orderInList", orderInList);
                        startActivity(RefuseOrderActivity_.class, toRefuseOrder);
                        break;
                    case R.id.order_rl_btn2:
                        MobclickAgent.onEvent(getActivity(), "home_listAccept");
                        // The order is stored in the shared static field first, because
                        // acceptOrder and the success dialog both read it from there.
                        BaseApplication.checkOrderInList = orderInList;
                        acceptOrder();
                        break;

                }
            }
        });
        listview.setAdapter(acceptAdapter);
        hasMore = true;
        // The flag is set before the first updateView so that later visibility changes may reload.
        afterViews = true;
        updateView();

    }

    /**
     * init fills the empty-view text according to whether getIsReceiveOrder() equals 1, and writes
     * the task counts and rates from the latest mUser. It expects mNoData to be set already by
     * setPullRefreshListView.
     */
    public void init() {
        if (mUser.getWorkerState().getIsReceiveOrder() == 1) {
            mNoData.setText("没有订单\n添加更多服务品类会增加获得订单机会");
        } else {
            mNoData.setText("世界上最遥远的距离就是\n我需要安装，你却没有开启接单");
        }
        if (tvTodayMessage != null) {
            tvTodayMessage.setText("今日任务 " + mUser.getWorkerState().getTodayOrderNum());
        }

        if (tvTomorrowMessage != null) {
            tvTomorrowMessage.setText("明日任务 " + mUser.getWorkerState().getTomorrowOrderNum());
        }

        if (tvOrderRate != null) {
            tvOrderRate.setText("接单率" + mUser.getWorkerState().getAppoRate());
        }
        if (tvFinishingRate != null) {
            tvFinishingRate.setText("完成率" + mUser.getWorkerState().getFinishedRate());
        }

        if (tvFeedbackRate != null) {
            tvFeedbackRate.setText("好评分" + mUser.getWorkerState().getAllScore());
        }
    }

    /**
     * initNews shows the news bar when newsList has items and hides it otherwise. Exceptions are
     * caught and printed, so getMsg still goes on to getWorkerState.
     */
    void initNews() {
        try {
            if (newsList != null && newsList.size() > 0) {
                length = newsList.size();
                currentIndex = 0;
                llNews.setVisibility(View.VISIBLE);

                newsAutoWheelView.setOnWheelViewListener(new NewsAutoWheelView.OnWheelViewListener() {
                    // Storing the selected index lets the auto loop continue from a position the
                    // user scrolled to.
                    @Override
                    public void onSelected(int selectedIndex, HBHMessage item) {
                        super.onSelected(selectedIndex, item);
                        currentIndex = selectedIndex;
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getActivity(), "home_news");
                        HBHMessage hbhMessage = newsAutoWheelView.getSelectedItem();
                        String msgType = hbhMessage.getMsgType();
                        Bundle bundle = new Bundle();
                        // Only msgType "2" is passed through as "2"; any other value, null
                        // included, is sent as "1". The message id is passed in both cases.
                        if ("2".equals(msgType)) {
                            bundle.putString("msgType", "2");
                            bundle.putString("msgId", hbhMessage.getMsgId());
                        } else {
                            bundle.putString("msgType", "1");
                            bundle.putString("msgId", hbhMessage.getMsgId());
                        }
                        startActivity(MsgListActivity_.class, bundle);
                    }
                });

                newsAutoWheelView.setOffset(0);
                newsAutoWheelView.setItems(newsList);
                newsAutoWheelView.setSelection(0);
                // The isShowingNews guard keeps repeated refreshes from starting a second rotation
                // loop.
                if (!isShowingNews) {
                    isShowingNews = true;
                    autoShowNews();
                }
            } else {
                llNews.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each flag is true while its rotation loop is scheduled; the loop clears it when it stops on
     * a false hint.
     */
    boolean isShowingNews, isShowingImages;

    /**
     * Every 5 seconds this advances the news index modulo length (with 3 items, index 2 becomes 0)
     * and schedules itself again through the generated delayed call. It stops once the
     * user-visible hint is false.
     */
    @UiThread(delay = 5000)
    void autoShowNews() {
        if (getUserVisibleHint()) {
            currentIndex = (currentIndex + 1) % length;
            newsAutoWheelView.setSelection(currentIndex);
            autoShowNews();
        } else {
            isShowingNews = false;
        }
    }

    /**
     * initViewPager builds the pages. Auto-rotation and the first dot's highlight happen only with
     * more than one banner. The dot row's children are not created here; it must already hold at
     * least as many dots as there are banners.
     */
    @UiThread
    void initViewPager() {
        addImageView();
        if (bannerList.size() > 1) {
            picLength = bannerList.size();
            currentPicIndex = 0;
            mLayoutDot.getChildAt(0).setSelected(true);
            if (!isShowingImages) {
                isShowingImages = true;
                autoShowImage();
            }
        }
    }

    /**
     * MyPageChangeListener keeps the dots and currentPicIndex in step with manual swipes, so
     * auto-rotation continues from the page the user chose.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            selectDot(position);
            currentPicIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * currentPicIndex is the next page the banner loop shows; picLength is the banner count used
     * for the modulo and the dot loop.
     */
    int currentPicIndex = 0;
    int picLength = 0;

    /**
     * addImageView inflates one banner layout per banner, loads its icon into the RoundImageView,
     * and gives the pager an adapter over those image views alone. The change listener is created
     * and attached only on the first call.
     */
    void addImageView() {
        imageViews = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {

            // 界面资源view对象
            RelativeLayout bannerLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.banner, null);
            RoundImageView imageView = (RoundImageView) bannerLayout.findViewById(R.id.imageView);

            HBHImageLoader.getInstance().displayPicture(bannerList.get(i).getIcon(), imageView);
            imageViews.add(imageView);
        }
        imageAdapter = new ImageAdapter(imageViews);
        mViewPager.setAdapter(imageAdapter);

        //添加缓存位数，减少重复加载
        mViewPager.setOffscreenPageLimit(bannerList.size());
        if (myPageChangeListener == null) {
            myPageChangeListener = new MyPageChangeListener();
            mViewPager.setOnPageChangeListener(myPageChangeListener);
        }

    }

    MyPageChangeListener myPageChangeListener;
    /**
     * newsList holds the news bar items; length and currentIndex drive the news rotation loop.
     */
    List<HBHMessage> newsList;
    int length = 0;
    int currentIndex = 0;

    /**
     * Each tick shows currentPicIndex, then advances it modulo picLength. With 3 banners, starting
     * from 0: the first tick shows 0 and sets 1, the next shows 1 and sets 2, the next shows 2 and
     * wraps to 0.
     */
    @UiThread(delay = 5000)
    void autoShowImage() {
        if (getUserVisibleHint()) {
            mViewPager.setCurrentItem(currentPicIndex);
            if (currentPicIndex < picLength) {
                currentPicIndex = (currentPicIndex + 1) % picLength;
            }
            autoShowImage();
        } else {
            isShowingImages = false;
        }
    }


    /**
     * On success the adapter gets the merged list, the stats are refreshed and loading ends with
     * an empty message, so no toast is shown.
     */
    @UiThread
    void loadingSuccess() {
        acceptAdapter.notifyData(mOrderAccept);
        init();
        loadingComplete("");
    }

    @UiThread
    void loadingError(String errorMsg) {
        loadingComplete(errorMsg);
    }

    /**
     * loadingComplete clears the loading flag, stops the refresh animation and toasts only a
     * non-empty message; its callers already run it on the UI thread.
     */
    void loadingComplete(String msg) {
        mIsLoading = false;
        mPullRefreshListView.onRefreshComplete();
        if (!JsonUtil.isEmpty(msg)) toastIfActive(msg);
    }

    /**
     * noMoreData leaves the loading flag untouched, because pull-up calls it only when no load is
     * running.
     */
    @UiThread
    void noMoreData() {
        mPullRefreshListView.onRefreshComplete();
        toastIfActive("没有更多数据了");
    }

    /**
     * 更新UI
     */
    public void updateView() {
        // Posting to the list's queue lets the refreshing header appear after layout.
        // onRefreshComplete resets any current state before setRefreshing shows the header again.
        mPullRefreshListView.post(new Runnable() {
            @Override
            public void run() {
                mIsLoading = true;
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setRefreshing();
            }
        });
        // The page resets to 1 before the chain starts, so the order step rebuilds the list from
        // scratch.
        PageIndex = 1;
        getMsg();
    }

    /**
     * getMsg sets the listener on the shared request instance before sending. Both success and
     * error codes are read as carrying a user; any other code gives an empty news list, which
     * hides the bar. Either way the chain moves on to getWorkerState.
     */
    void getMsg() {
        HomeMsgRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int resultCode, String msg, ResultBean resultBean) {
                if (resultCode == Constants.FLAG_SUCCESS || resultCode == Constants.FLAG_ERROR) {
                    mUser = resultBean.getUser();
                    newsList = new ArrayList<>();
                    newsList = mUser.getWorkerState().getNewsList();
                    initNews();
                } else {
                    newsList = new ArrayList<HBHMessage>();
                    initNews();
                }
                getWorkerState();
            }
        });
        HomeMsgRequest.getInstance().homeMsgRequest(getActivity(), "1");
    }

    /**
     * getWorkerState replaces mUser only on success or error codes, and always continues to
     * getBanner.
     */
    void getWorkerState() {
        MyStatRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int resultCode, String msg, ResultBean resultBean) {
                if (resultCode == Constants.FLAG_SUCCESS || resultCode == Constants.FLAG_ERROR) {
                    mUser = resultBean.getUser();
                }
                getBanner();
            }
        });
        MyStatRequest.getInstance().myStatRequest(getActivity());
    }

    /**
     * getBanner accepts only FLAG_SUCCESS; any other code leaves an empty banner list, so page 1
     * gets no banner row. The chain then moves on to getOrderList.
     */
    void getBanner() {
        BannerRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int resultCode, String msg, ResultBean resultBean) {
                if (resultCode == Constants.FLAG_SUCCESS) {
                    mUser = resultBean.getUser();
                    bannerList = mUser.getWorkerState().getOrderBannerList();
                } else {//数据异常
                    bannerList = new ArrayList<>();
                }
                getOrderList();

            }
        });
        BannerRequest.getInstance().orderBannerRequest(getActivity());
    }

    /**
     * getLocation runs getOrderList on the UI thread after a 1-second delay.
     */
    @UiThread(delay = 1000)
    void getLocation() {
        getOrderList();
    }

    /**
     * hasMore is taken from the result before the code is checked, so even a failed page sets
     * whether pull-up may continue.
     */
    void getOrderList() {
        DoOrderRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int resultCode, String msg, ResultBean resultBean) {
                hasMore = resultBean.isHasMore();
                if (resultCode == Constants.FLAG_SUCCESS || resultCode == Constants.FLAG_ERROR) {
                    // On page 1 the list is rebuilt. When banners exist, it starts with a
                    // pseudo-order that has isActivePic 1 and carries the banner list.
                    if (PageIndex == 1) {
                        mOrderAccept = new ArrayList<>();
                        if (bannerList != null && bannerList.size() > 0) {
                            OrderInList orderInList = new OrderInList();
                            orderInList.setIsActivePic(1);
                            orderInList.setPicList(bannerList);
                            mOrderAccept.add(orderInList);
                        }
                    }
                    // Orders equal to incoming ones are removed before the page is appended, so a
                    // repeated order moves to the end instead of appearing twice. For example,
                    // [banner, A, B] plus a page of [B, C] gives [banner, A, B, C].
                    mOrderAccept.removeAll(resultBean.getOrderInLists());
                    mOrderAccept.addAll(resultBean.getOrderInLists());
                    loadingSuccess();
                } else {
                    // A failed page above 1 is rolled back, so the next pull-up asks for it again:
                    // if page 3 fails, PageIndex returns to 2 and the retry requests 3.
                    if (PageIndex > 1) PageIndex--;
                    loadingError(msg);
                }
            }
        });
        DoOrderRequest.getInstance().receiveOrderRequest(getActivity(), PageIndex);

    }


    /**
     * acceptOrder shows the progress view before the request and dismisses it after either
     * outcome. Failures only toast the server message.
     */
    void acceptOrder() {
        showProgressView();
        AssignRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int resultCode, String msg, ResultBean resultBean) {
                if (resultCode == Constants.FLAG_SUCCESS) {
                    showAcceptSuccessDialog();
                } else {
                    toastIfActive(msg);
                }
                dismissProgressView();
            }
        });
        // The order ids come from BaseApplication.checkOrderInList, which the accept button set
        // just before this call.
        AssignRequest.getInstance().assignRequest(getActivity(), BaseApplication.checkOrderInList.getOrderIds());
    }

    /**
     * The existing dialog is passed in and the returned one stored back. The first button opens
     * the reservation screen for the accepted order; the second logs an event, reloads the list
     * and closes the dialog; the third listener does nothing.
     */
    void showAcceptSuccessDialog() {
        Log.i("orderInList", BaseApplication.checkOrderInList.toString());
        acceptSuccessDialog = getTwoBtnDialog(acceptSuccessDialog, "接单成功", "您已接单成功，可以开始拨打客户电话预约了", "开始预约", "稍后进行", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "home_dialogNow");
                dismissDialog(acceptSuccessDialog);
                Bundle toReserveOrder = new Bundle();
                toReserveOrder.putSerializable("orderInList", BaseApplication.checkOrderInList);
                startActivity(ReserveActivity_.class, toReserveOrder);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "home_dialogLater");
                updateView();
                dismissDialog(acceptSuccessDialog);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // After the dialog is built, its insurance logo view is made visible.
        acceptSuccessDialog.findViewById(R.id.dialog_logo_insurance).setVisibility(View.VISIBLE);
    }

    /**
     * imageViews and imageAdapter are rebuilt on each addImageView call, one view per banner.
     */
    List<ImageView> imageViews;
    ImageAdapter imageAdapter;


    /**
     * 选择点
     *
     * @param position
     */
    private void selectDot(int position) {

        // selectDot highlights only the dot at position and clears the others. It visits picLength
        // children, so the dot row must hold at least that many.
        for (int i = 0; i < picLength; i++) {
            if (i == position) {
                mLayoutDot.getChildAt(i).setSelected(true);
                Log.i("Order", "FragmentHome   ><   currentPicIndex == " + i);
            } else {
                mLayoutDot.getChildAt(i).setSelected(false);
            }
        }
    }

    /**
     * Setting the hint after super means returning to this screen can reload the data, and through
     * initNews and initViewPager restart rotation loops that had stopped.
     */
    @Override
    public void onResume() {
        Log.i("Order", "FragmentHome   ><   onResume");
        super.onResume();
        setUserVisibleHint(true);
    }

    /**
     * Clearing the hint on stop makes both 5-second loops end at their next tick and reset their
     * running flags.
     */
    @Override
    public void onStop() {
        Log.i("Order", "FragmentHome   ><   onStop");
        super.onStop();
        setUserVisibleHint(false);
    }

}

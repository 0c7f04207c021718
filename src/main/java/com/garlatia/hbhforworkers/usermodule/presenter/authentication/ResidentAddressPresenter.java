/*
 * Drives the resident-address picker screen by listing AMap POI search results in the activity's
 * RecyclerView, as an optional header entry, result rows and a load-more footer. Typing, the
 * keyboard search action or a swipe refresh call search(), which after a one-second delay clears
 * the list and asks for page 0 of the typed keyword in the activity's city. onPoiSearched turns
 * each reply into row models, and onLoadMore asks for the next page while the last reply filled a
 * page. The coordinate-based doSearchQuery overload searches fixed categories around a point, and
 * until a keyword search runs, the first result of each reply fills the header. Tapping a row or
 * the header posts it as an event and closes the screen; initialize must run first, since it
 * creates the adapter every other method uses.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.authentication;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.KeyBoardUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.usermodule.UserCode;
import com.garlatia.hbhforworkers.usermodule.model.authentication.ResidentAddressModel;
import com.garlatia.hbhforworkers.usermodule.recycler.model.HeadSelectedPositionModel;
import com.garlatia.hbhforworkers.usermodule.recycler.model.SelectedPositionModel;
import com.garlatia.hbhforworkers.usermodule.recycler.provider.ResidentAddressListHeadProvider;
import com.garlatia.hbhforworkers.usermodule.recycler.provider.ResidentAddressListProvider;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ResidentAddressActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: RecyclerView 数据绑定
 */
public class ResidentAddressPresenter extends Presenter<ResidentAddressActivity, ResidentAddressModel> implements PoiSearch.OnPoiSearchListener, ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * 到头的标识
     */
    private LoadMoreFooterModel mLoadMoreFooterModel;
    /**
     * Zero-based page index passed to setPageNum: search resets it to 0, onLoadMore advances it
     * after a full page, and onPoiSearched steps it back after a failed reply so the same page is
     * asked for again.
     */
    private int currentPage = 0;
    private RecyclerAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Holds only the rows built from the latest non-empty reply, not the whole list; onLoadMore
     * compares its size with PAGE_SIZE to decide whether another page exists.
     */
    private List<SelectedPositionModel> selectedPositionModel = new ArrayList<>();
    private HeadSelectedPositionModel headSelectedPositionModel = new HeadSelectedPositionModel();
    /**
     * Raw PoiItems gathered across the pages of one keyword search; the keyword doSearchQuery
     * empties it when asking for page 0.
     */
    private List<PoiItem> savePoiItem = new ArrayList<>();
    private PoiSearch poiSearch;
    /**
     * The last query sent; onPoiSearched compares each reply's query with it.
     */
    private PoiSearch.Query query;
    public String mKeyWord;
    private Handler handler = new Handler();
    /**
     * Set true by search and kept true by onLoadMore only while full pages arrive; once false, the
     * next load-more call just removes the footer.
     */
    private boolean hasMore = false;
    /**
     * True until the first keyword search; while true, the first result of a reply is taken out of
     * the rows and shown as the header entry.
     */
    private boolean isFixedPosition = true;

    @Override
    public void success(String tag, Object data) {
        // Nothing is done with model results here; the method only returns early when the view is
        // gone.
        if (getView() == null) {
            return;
        }
    }

    @Override
    public void fail(String msg) {
        //加载失败
        dismissProgressViewDialog();
        // Also used by search to report an empty keyword.
        ToastUtils.showShort(msg);
    }

    @Override
    protected ResidentAddressModel createModel() {
        return new ResidentAddressModel();
    }

    @Override
    public void initialize() {
        // Order matters: registerModel needs the adapter that initViews creates, and initEvent
        // hands that adapter its click listener.
        model.setModelCallBack(this);
        initViews();
        registerModel();
        initEvent();
    }

    private void registerModel() {
        // Each item model class maps to its own view holder provider, so header, rows and footer
        // share one adapter.
        mAdapter.register(HeadSelectedPositionModel.class, new ResidentAddressListHeadProvider());
        mAdapter.register(SelectedPositionModel.class, new ResidentAddressListProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }


    private void initViews() {
        // The activity's views must already exist, since rvRecyclerView and srlSwipeRefreshLayout
        // are read right away.
        mAdapter = new RecyclerAdapter(getView());
        getView().srlSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    private void initEvent() {
        // The footer is created once here; search removes and re-adds it, and it calls onLoadMore
        // back when reached.
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlSwipeRefreshLayout.setOnRefreshListener(this);
        getView().etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-empty change starts a delayed search, so fast typing queues several; a
                // reply whose query no longer equals the latest one is dropped in onPoiSearched.
                if (s != null && s.length() > 0) {
                    search();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the box holds text.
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
                // Returning true consumes the keyboard's search action; other actions fall through
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Opens the keyboard a second after setup; the guard skips it if the activity is gone by
        // then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                KeyBoardUtils.openKeyBord(getView().etSearch,getView());
            }
        }, 1000);
    }

    public void search() {
        mKeyWord = getView().etSearch.getText().toString();
        // With an empty box the prompt is shown and the refresh spinner stopped, so a
        // pull-to-refresh does not keep spinning.
        if (CheckUtil.isEmpty(mKeyWord)) {
            fail("请输入您要查找的地点");
            getView().srlSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (getView() == null) {
            getView().srlSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // From here on replies no longer fill the header, and the next reply removes it.
        isFixedPosition = false;
        getView().srlSwipeRefreshLayout.setRefreshing(false);
        // The reset waits one second; the footer is removed then re-added so it sits once at the
        // end, hasMore is re-armed, and rows and page counter are cleared before page 0 is
        // requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                mAdapter.removeFooter(mLoadMoreFooterModel);
                mAdapter.addFooter(mLoadMoreFooterModel);
                hasMore = true;
                mAdapter.clearData();
                mLoadMoreFooterModel.canLoadMore();
                selectedPositionModel.clear();
                currentPage = 0;
                doSearchQuery(mKeyWord);
            }
        }, 1000);
    }

    /**
     * 开始进行poi搜索
     */
    public void doSearchQuery(String keyWord) {
        // Loading a later page keeps the raw results already gathered; only a page-0 request
        // starts over.
        if (currentPage == 0) {
            savePoiItem.clear();
        }
        // An empty type string makes this a keyword-only search; the city comes from the activity,
        // and the city limit keeps results inside it.
        query = new PoiSearch.Query(keyWord, "", getView().city);
        query.setCityLimit(true);// 设置查询结果是否只返回指定城市的数据
        query.setPageSize(PAGE_SIZE);
        query.setPageNum(currentPage);
        query.setCityLimit(true);

        poiSearch = new PoiSearch(getView(), query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * 开始进行poi搜索
     */
    public void doSearchQuery(String city, double lat, double lon) {
        // Location updates are stopped before the search is sent; tapping tv_fixed_address starts
        // them again.
        getView().mlocationClient.stopLocation();
        // The city goes into the city argument here, and the type string limits results to
        // these pipe-separated categories.
        query = new PoiSearch.Query("", "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|" +
                "医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|" +
                "金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施", city);
        query.setCityLimit(true);// 设置查询结果是否只返回指定城市的数据
        query.setPageSize(PAGE_SIZE);
        query.setPageNum(currentPage);

        poiSearch = new PoiSearch(getView(), query);
        poiSearch.setOnPoiSearchListener(this);
        // Limits results to a 1000-metre circle around lat/lon, with the true flag asking for
        // results sorted by distance.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lon), 1000, true));
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Non-success codes only put the page back, without a message; a toast appears only when
        // a successful reply has no query.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    ArrayList<PoiItem> poiItems = result.getPois();
                    // All raw items of the page are kept, even though only some fields are copied
                    // into rows.
                    savePoiItem.addAll(poiItems);
                    List<SelectedPositionModel> mList = new ArrayList<>();
                    if (poiItems != null && poiItems.size() > 0) {
                        for (int i = 0; i < poiItems.size(); i++) {
                            PoiItem poiItem = poiItems.get(i);
                            SelectedPositionModel model = new SelectedPositionModel();
                            model.setTitleName(poiItem.getTitle());
                            model.setCityName(poiItem.getCityName());
                            model.setAd(poiItem.getAdName());
                            model.setSnippet(poiItem.getSnippet());
                            model.setPoint(poiItem.getLatLonPoint());
                            LogUtil.e("PoiResult", poiItem.getTitle() + "," + poiItem.getProvinceName() + "," + poiItem.getCityName() + "," + poiItem.getAdName() + "," + poiItem.getSnippet() + "," + poiItem.getLatLonPoint() + "\n");
                            mList.add(model);
                        }
                        // A fresh list is made for each page, so the list handed to the adapter
                        // for the previous page is left untouched.
                        selectedPositionModel = null;
                        selectedPositionModel = new ArrayList<>();
                        selectedPositionModel.addAll(mList);
                        // Example: with 10 results and isFixedPosition true, result 0 becomes the
                        // header and 9 are added as rows; removing the header before adding it
                        // keeps a single copy.
                        if (isFixedPosition) {
                            setHeadSelectedPositionModel(selectedPositionModel.get(0));
                            mAdapter.removeHeader(headSelectedPositionModel);
                            mAdapter.addHeader(headSelectedPositionModel);
                            selectedPositionModel.remove(0);
                            mAdapter.addData(selectedPositionModel);
                        } else {
                            // After a keyword search, every result is a row and no header is
                            // shown.
                            mAdapter.removeHeader(headSelectedPositionModel);
                            mAdapter.addData(selectedPositionModel);
                        }
                    }
                } else {
                    // A reply to an earlier query leaves the current page list and adapter as they are.
                    return;
                }
            } else {
                // A success code without a query leaves nothing to show; the page is stepped back,
                // but never below 0, so the next load-more asks for it again.
                if (currentPage > 0) currentPage--;
                ToastUtils.showShort("搜索失败：" + rCode);
            }
        } else if (currentPage > 0) {
            currentPage--;
        }
    }

    /**
     * Fields are copied onto the one header instance instead of replacing it, so removeHeader and
     * addHeader always act on the same object.
     */
    private void setHeadSelectedPositionModel(SelectedPositionModel model) {
        headSelectedPositionModel.setTitleName(model.titleName);
        headSelectedPositionModel.setCityName(model.cityName);
        headSelectedPositionModel.setAd(model.ad);
        headSelectedPositionModel.setSnippet(model.snippet);
        headSelectedPositionModel.setPoint(model.point);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the keyword search; with an empty box it only shows the prompt.
        search();
    }

    @Override
    public void onLoadMore() {
        // Judges the last reply after a one-second delay. Example with a PAGE_SIZE of 20: page 0
        // with no rows clears the list and drops the footer; 7 rows shows no more data; 20 rows
        // moves currentPage from 0 to 1 and requests that page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (selectedPositionModel == null) {
                    return;
                }
                if (hasMore) {
                    if (currentPage == 0 && selectedPositionModel.size() <= 0) {
                        hasMore = false;
                        mAdapter.clearData();
                        mAdapter.removeFooter(mLoadMoreFooterModel);
                    } else if (selectedPositionModel.size() < PAGE_SIZE) {
                        hasMore = false;
                        mLoadMoreFooterModel.noMoreData();
                    } else if (selectedPositionModel.size() == PAGE_SIZE) {
                        hasMore = true;
                        mLoadMoreFooterModel.canLoadMore();
                        currentPage++;
                        // The guard comes after the page counter has already been advanced.
                        if(getView() == null){
                            return;
                        }
                        doSearchQuery(mKeyWord);
                    } else {
                        hasMore = false;
                        mAdapter.removeFooter(mLoadMoreFooterModel);
                    }
                } else {
                    mAdapter.removeFooter(mLoadMoreFooterModel);
                }
            }
        }, 1000);
    }

    @Override
    public void clickByViewId(View view, Object model, int position) {
        // Repeated taps on the same view id, as judged by the base class's isDoubleClick, are
        // ignored.
        if (isDoubleClick(view.getId())) {
            return;
        }
        UmengUtil.onEvent(getView(), "ResidentAddressActivity", view);
        switch (view.getId()) {
            // A tapped row is posted under RESIDENT_ADDRESS_RESULT_1 and the header under
            // RESIDENT_ADDRESS_RESULT_2; both then close the screen.
            case R.id.item_address_layout:
                SelectedPositionModel selectedPositionModel = (SelectedPositionModel) model;
                postEvent(UserCode.RESIDENT_ADDRESS_RESULT_1, selectedPositionModel);
                getView().finish();
                break;
            case R.id.tv_fixed_address:
                // Restarts location updates; the coordinate overload of doSearchQuery stops them
                // again.
                getView().mlocationClient.startLocation();
                break;
            case R.id.rl_current_address:
                HeadSelectedPositionModel headSelectedPositionModel = (HeadSelectedPositionModel) model;
                postEvent(UserCode.RESIDENT_ADDRESS_RESULT_2, headSelectedPositionModel);
                getView().finish();
                break;
        }
    }

    /**
     * Only page searches are issued in this class, so single-item results are not handled.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

}

/*
 * Plans a route from the worker's stored position to the current order's address, using the AMap
 * route and POI search services, shown as bus, drive and walk tabs in a ViewPager. onCreate fills
 * the start and end fields and points, and then opens the tab chosen by the caller. Each tab
 * selection goes through selectRoute, which decides whether a new search is needed. A search runs
 * as a chain: startSearchResult, then endSearchResult, then searchRouteResult. The first two steps
 * resolve free text into a point through a POI search and a pick dialog when needed. The route
 * callbacks hand their results to the tab's FragmentRoute.
 */
package com.garlatia.hbhforworkers.activity.map;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.entity.user.User;
import com.garlatia.hbhforworkers.fragement.map.FragmentRoute;
import com.garlatia.hbhforworkers.utils.map.RouteSearchPoiDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择路线
 */
public class ChoseRouteActivity extends FragmentActivity implements RouteSearch.OnRouteSearchListener, ViewPager.OnPageChangeListener, View.OnClickListener, PoiSearch.OnPoiSearchListener {

    /**
     * Created in init with this activity as its listener, so the onBusRouteSearched,
     * onDriveRouteSearched and onWalkRouteSearched callbacks below all come from this object.
     */
    private RouteSearch routeSearch;
    /**
     * Built on first use and then reused. Every search step shows it, and every POI or route
     * callback dismisses it.
     */
    private ProgressDialog progDialog = null;// 搜索时进度条
    private EditText mMyLocation;//我的位置
    private EditText mDistination;//终点
    private RelativeLayout mBusTab;//公交线路
    private RelativeLayout mDriveTab;//驾车线路
    private RelativeLayout mWalkTab;//步行线路
    private ImageView mBusTabImg;//公交线路
    private ImageView mDriveTabImg;//驾车线路
    private ImageView mWalkTabImg;//步行线路
    private View mBusTabLine, mDriveTabLine, mWalkTabLine;

    /**
     * A point counts as resolved only when it is non-null and both coordinates are non-zero. When
     * it is unresolved, the search chain runs a POI search for the typed text instead of using the
     * point.
     */
    private LatLonPoint startPoint;//起点终点定位标志
    private LatLonPoint endPoint;//起点终点定位标志

    private ViewPager mViewPager;
    private TextView mTitle;
    private List<Fragment> fragmentList;

    /**
     * The search methods reset these to 0 before every search, so each query is sent in mode 0.
     */
    private int busMode = 0;// 公交默认模式为0
    private int drivingMode = 0;// 驾车默认模式为0
    private int walkMode = 0;// 步行
    
    /**
     * Trimmed copies of the two text fields, read again on every selectRoute call. The search
     * chain compares them with lastMyLocation and lastEndLocation.
     */
    private String strStart;//起点
    private String strEnd;//终点
    /**
     * The texts that each tab last searched with. A tab that already has paths searches again only
     * when the fields differ from these.
     */
    private String strStartRouteBus;//公交线路起点
    private String strEndRouteBus;//公交线路终点
    private String strStartRouteDrive;//驾车线路起点
    private String strEndRouteDrive;//驾车线路终点
    private String strStartRouteWalk;//步行线路起点
    private String strEndRouteWalk;//步行线路终点
    private BusRouteResult busRouteResult;//公交线路查询结果
    private DriveRouteResult driveRouteResult;//驾车线路查询结果
    private WalkRouteResult walkRouteResult;//步行线路查询结果

    /**
     * Built once in init and served by MyViewPagerAdapter, with bus, drive and walk at pages 0, 1
     * and 2.
     */
    private FragmentRoute routeBus;
    private FragmentRoute routeDrive;
    private FragmentRoute routeWalk;

    /**
     * Read by searchRouteResult to pick the query type. Value n corresponds to ViewPager page n-1.
     */
    private int routeType = 1;// 1表示公交，2表示驾车，3表示步行

    /**
     * These begin as the lists given to the fragments. A successful callback replaces them with
     * the result's paths, so a size of 0 means that tab has had no successful search yet.
     */
    private List<BusPath> busPaths;
    private List<DrivePath> drivePaths;
    private List<WalkPath> walkPaths;
    private boolean startRoute;
    /**
     * Set once a tab has started its first search. Each flag is set right after the asynchronous
     * call, so it stays true even if that search later fails.
     */
    private boolean firstRouteBus;
    private boolean firstRouteDrive;
    private boolean firstRouteWalk;
    /**
     * Kept so onPoiSearched can tell, by equality of queries, whether a result answers the start
     * lookup or the end lookup.
     */
    private PoiSearch.Query startSearchQuery;
    private PoiSearch.Query endSearchQuery;
    /**
     * The field text that startPoint or endPoint currently matches. If the text equals this value,
     * the stored point is used and no POI search runs.
     */
    private String lastMyLocation;
    private String lastEndLocation;


    private User mUser;
    private OrderInList orderInList;
    private LatLng latlng;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_route);
        mUser = GlobalCache.getInst().getUser();
        orderInList = (OrderInList) getIntent().getSerializableExtra("orderInList");//获取当前订单
        routeType = getIntent().getIntExtra("routeType", 1);//获取选择的路线(1:公交,2:驾车,3:步行)
        // init must run first, because it looks up the EditText views that the next lines fill.
        init();
        lastMyLocation = "我的位置";//起点
        // The start point comes from the user's stored area in GlobalCache, paired with the fixed
        // label "我的位置". As long as the field keeps that label, the label stands for these
        // coordinates.
        startPoint = new LatLonPoint(mUser.getArea().getLat(), mUser.getArea().getLng());//定位得到我的位置坐标
        mMyLocation.setText("我的位置");//起点
        mMyLocation.setSelection(mMyLocation.getText().toString().trim().length());//设置光标显示位置

        // The coordinates are overwritten just below. If the order's area has a latitude or
        // longitude of 0, endSearchResult treats the point as unresolved and searches the address
        // text instead.
        endPoint = new LatLonPoint(0, 0);
        lastEndLocation = orderInList.getArea().getAddress();
        mDistination.setText(orderInList.getArea().getAddress());//终点
        mDistination.setSelection(mDistination.getText().toString().trim().length());//设置光标显示位置
        endPoint.setLatitude(orderInList.getArea().getLat());
        endPoint.setLongitude(orderInList.getArea().getLng());
        latlng = new LatLng(orderInList.getArea().getLat(), orderInList.getArea().getLng());

        // This must come after both fields are set, because selecting the first tab reads their
        // text and may start a search at once.
        initViewPager();
    }

    private void init() {
        routeSearch = new RouteSearch(this);//路径规划初始化
        routeSearch.setRouteSearchListener(this);//设置数据回调监听器
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        mTitle = (TextView) findViewById(R.id.tv_titlename);
        mTitle.setText("路线选择");
        mMyLocation = (EditText) findViewById(R.id.choseRoute_tv_myLocation);
        mDistination = (EditText) findViewById(R.id.chonseRoute_tv_destination);

        mBusTab = (RelativeLayout) findViewById(R.id.routeBar_rl_one);
        mDriveTab = (RelativeLayout) findViewById(R.id.routeBar_rl_two);
        mWalkTab = (RelativeLayout) findViewById(R.id.routeBar_rl_three);
        mBusTab.setOnClickListener(this);
        mDriveTab.setOnClickListener(this);
        mWalkTab.setOnClickListener(this);
        mBusTabImg = (ImageView) findViewById(R.id.btn_item_one_bg);
        mDriveTabImg = (ImageView) findViewById(R.id.btn_item_two_bg);
        mWalkTabImg = (ImageView) findViewById(R.id.btn_item_three_bg);
        mBusTabLine = findViewById(R.id.btn_item_one_view);
        mDriveTabLine = findViewById(R.id.btn_item_two_view);
        mWalkTabLine = findViewById(R.id.btn_item_three_view);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 3 is at least the number of other pages, so all three route fragments stay
        // created and can receive results while another tab is shown.
        mViewPager.setOffscreenPageLimit(3);
        fragmentList = new ArrayList<>();

        busPaths = new ArrayList<>();
        // The leading number is the route type that the fragment is built for, matching routeType.
        routeBus = new FragmentRoute(1, busPaths);//1
        fragmentList.add(routeBus);

        drivePaths = new ArrayList<>();
        routeDrive = new FragmentRoute(2, drivePaths);//2
        fragmentList.add(routeDrive);

        walkPaths = new ArrayList<>();
        routeWalk = new FragmentRoute(3, walkPaths);//3
        fragmentList.add(routeWalk);
    }

    // 初始化viewPager
    private void initViewPager() {
        mViewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        mViewPager.setOnPageChangeListener(this);
        // ViewPager starts at page 0. For example, routeType 1 gives setCurrentItem(0) with no
        // page change.
        int previousItem = mViewPager.getCurrentItem();
        mViewPager.setCurrentItem(routeType - 1);// 设置选择项，要比routeType小1
        // startRoute is true only while selectRoute runs. Showing a page that is already
        // current does not raise onPageSelected, so only then is the starting tab selected directly here.
        if (mViewPager.getCurrentItem() == previousItem) {
            selectRoute(routeType - 1);// 显示选择的路径
        }
    }

    private void busRoute() {
        // Sets routeType because searchRouteResult, which may run only after POI dialogs, reads
        // this field to choose the bus query.
        routeType = 1;
        busMode = 0;
        startSearchResult();
    }

    private void drivingRoute() {
        routeType = 2;
        drivingMode = 0;
        startSearchResult();
    }

    private void walkRoute() {
        routeType = 3;
        walkMode = 0;
        startSearchResult();
    }

    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        // If the dialog is already showing, calling this again just resets its message and shows
        // the same instance.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * 隐藏进度框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * 开始搜索起点路径规划方案
     */
    public void startSearchResult() {
        // Skips the POI lookup when the start text still matches the resolved point. For example,
        // the field still reads "我的位置" with non-zero stored coordinates, so the chain moves
        // straight to the end point.
        if (startPoint != null && strStart.equals(lastMyLocation) && startPoint.getLatitude() != 0 && startPoint.getLongitude() != 0) {
            endSearchResult();
        } else {
            showProgressDialog();
            // The keyword search is limited to the user's stored city. The first page holds up to
            // 20 candidates, which feed the pick dialog in onPoiSearched.
            startSearchQuery = new PoiSearch.Query(strStart, "", mUser.getArea().getCity());//POI检索条件类
            startSearchQuery.setPageNum(0);
            startSearchQuery.setPageSize(20);// 设置每页最多返回多少条poiItem
            PoiSearch poiSearch = new PoiSearch(ChoseRouteActivity.this, startSearchQuery);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    /**
     * 开始搜索终点路径规划方案
     */
    public void endSearchResult() {
        // Same check for the destination. With the order address unchanged and non-zero
        // coordinates, the route query runs directly.
        if (endPoint != null && strEnd.equals(lastEndLocation) && endPoint.getLatitude() != 0 && endPoint.getLongitude() != 0) {
            searchRouteResult(startPoint, endPoint);
        } else {
            showProgressDialog();
            endSearchQuery = new PoiSearch.Query(strEnd, "", mUser.getArea().getCity());//POI检索条件类
            endSearchQuery.setPageNum(0);
            endSearchQuery.setPageSize(20);// 设置每页最多返回多少条poiItem
            PoiSearch poiSearch = new PoiSearch(ChoseRouteActivity.this, endSearchQuery);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
        showProgressDialog();
        // These parameters shadow the fields of the same names. Callers pass the fields, so they
        // hold the same values.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        if (routeType == 1) {// 公交路径规划
            // The bus query takes the user's city. The drive and walk queries below take no city.
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode, mUser.getArea().getCity(), 1);// 公交查询条件
            routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        } else if (routeType == 2) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode, null, null, "");
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (routeType == 3) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
            routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }

    /**
     * POI数据搜索
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The dialog is dismissed before the result is checked, so it closes on success, on an
        // empty result and on an error.
        dissmissProgressDialog();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null && result.getPois() != null && result.getPois().size() > 0) {
                // startSearchQuery and endSearchQuery are replaced on each lookup, so the result
                // is routed by which current query it equals. A result matching neither is
                // ignored.
                if (result.getQuery().equals(startSearchQuery)) {
                    List<PoiItem> poiItems = result.getPois();
                    RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(this, poiItems);
                    dialog.setTitle("您要找的起点是:");
                    dialog.show();
                    dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
                        @Override
                        public void onListItemClick(RouteSearchPoiDialog dialog, PoiItem startpoiItem) {
                            // Choosing a candidate updates both the point and lastMyLocation to
                            // its title. The text and point then match, so later tab switches skip
                            // this lookup.
                            startPoint = startpoiItem.getLatLonPoint();
                            strStart = startpoiItem.getTitle();
                            lastMyLocation = strStart;
                            mMyLocation.setText(strStart);
                            mMyLocation.setSelection(mMyLocation.getText().toString().trim().length());
                            // Continues the chain. If the end text also needs a lookup, a second
                            // dialog follows before the route search.
                            endSearchResult();
                        }
                    });
                } else if (result.getQuery().equals(endSearchQuery)) {
                    List<PoiItem> poiItems = result.getPois();
                    RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(this, poiItems);
                    dialog.setTitle("您要找的终点是:");
                    dialog.show();
                    dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
                        @Override
                        public void onListItemClick(RouteSearchPoiDialog dialog, PoiItem endpoiItem) {
                            endPoint = endpoiItem.getLatLonPoint();
                            strEnd = endpoiItem.getTitle();
                            lastEndLocation = strEnd;
                            mDistination.setText(strEnd);
                            mDistination.setSelection(mDistination.getText().toString().trim().length());
                            // The end pick is the last lookup, so the route search starts right
                            // away with the start point already resolved.
                            searchRouteResult(startPoint, endPoint);
                        }
                    });
                }
            } else {
                Toast.makeText(ChoseRouteActivity.this, "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ChoseRouteActivity.this, "错误代码" + rCode, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {}

    /**
     * 公交路线查询回调方法
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

        dissmissProgressDialog();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // A success code with no paths is reported as no data rather than as an error code.
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                busRouteResult = result;//获取结果
                // Replacing the field makes selectRoute see a non-empty list, so returning to this
                // tab with unchanged text does not search again.
                busPaths = busRouteResult.getPaths();//获取路线
                // The result goes to the bus fragment even when routeType has changed since the
                // query was sent.
                routeBus.addBusRoutePaths(1, result);//add到公交fragement
            } else {
                Toast.makeText(ChoseRouteActivity.this, "对不起，没有搜索到相关数据！请手动在地图上选点", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ChoseRouteActivity.this, "错误代码" + rCode, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 驾车车路线查询回调方法
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        dissmissProgressDialog();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                driveRouteResult = result;
                drivePaths = driveRouteResult.getPaths();
                routeDrive.addDriveRoutePaths(2, result);
            } else {
                Toast.makeText(ChoseRouteActivity.this, "对不起，没有搜索到相关数据！请手动在地图上选点", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ChoseRouteActivity.this, "错误代码" + rCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 步行路线查询回调方法
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        dissmissProgressDialog();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                walkRouteResult = result;
                walkPaths = walkRouteResult.getPaths();
                routeWalk.addWalkRoutePAths(3, result);
            } else {
                Toast.makeText(ChoseRouteActivity.this, "对不起，没有搜索到相关数据！请手动在地图上选点", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ChoseRouteActivity.this, "错误代码" + rCode, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {}

    /**
     * Public, with a View parameter, so it can serve as a click handler. It only closes the
     * activity.
     */
    public void btn_back(View v) {
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int tab) {
        // Both swipes and the tab clicks in onClick arrive here, since onClick only changes the
        // current page.
        selectRoute(tab);
    }

    public void selectRoute(int tab) {
        startRoute = true;
        // The field text is re-read on every tab change, so edits made since the last search are
        // seen here.
        strStart = mMyLocation.getText().toString().trim();
        strEnd = mDistination.getText().toString().trim();
        switch (tab) {
            case 0:
                mBusTabImg.setBackgroundResource(R.drawable.map_bus_on);
                mBusTabLine.setVisibility(View.VISIBLE);
                mDriveTabImg.setBackgroundResource(R.drawable.map_drive_off);
                mDriveTabLine.setVisibility(View.GONE);
                mWalkTabImg.setBackgroundResource(R.drawable.map_walk_off);
                mWalkTabLine.setVisibility(View.GONE);

                // Searches when the tab has never searched, or when either field differs from the
                // text its point was resolved from. For example, editing the start to "火车站" fails
                // the lastMyLocation match, so the search chain runs a POI lookup first.
                if (!firstRouteBus || !strStart.equals(lastMyLocation) || !strEnd.equals(lastEndLocation)) {
                    strStartRouteBus = strStart;
                    strEndRouteBus = strEnd;
                    busRoute();
                    firstRouteBus = true;
                } else {
                    // Covers a failed or empty earlier search: with no stored paths, unchanged
                    // text still triggers a new search.
                    if (busPaths.size() == 0) {
                        busRoute();
                    } else if (!strStartRouteBus.equals(strStart) || !strEndRouteBus.equals(strEnd)) {
                        strStartRouteBus = strStart;
                        strEndRouteBus = strEnd;
                        busRoute();
                    }
                }
                startRoute = false;
                break;
            case 1:
                mBusTabImg.setBackgroundResource(R.drawable.map_bus_off);
                mBusTabLine.setVisibility(View.GONE);
                mDriveTabImg.setBackgroundResource(R.drawable.map_drive_on);
                mDriveTabLine.setVisibility(View.VISIBLE);
                mWalkTabImg.setBackgroundResource(R.drawable.map_walk_off);
                mWalkTabLine.setVisibility(View.GONE);

                // Same decision as the bus tab, using the drive flag, the drive text pair and
                // drivePaths.
                if (!firstRouteDrive || !strStart.equals(lastMyLocation) || !strEnd.equals(lastEndLocation)) {
                    strStartRouteDrive = strStart;
                    strEndRouteDrive = strEnd;
                    drivingRoute();
                    firstRouteDrive = true;
                } else {
                    if (drivePaths.size() == 0) {
                        drivingRoute();
                    } else if (!strStartRouteDrive.equals(strStart) || !strEndRouteDrive.equals(strEnd)) {
                        strStartRouteDrive = strStart;
                        strEndRouteDrive = strEnd;
                        drivingRoute();
                    }
                }
                startRoute = false;
                break;
            case 2:
                mBusTabImg.setBackgroundResource(R.drawable.map_bus_off);
                mBusTabLine.setVisibility(View.GONE);
                mDriveTabImg.setBackgroundResource(R.drawable.map_drive_off);
                mDriveTabLine.setVisibility(View.GONE);
                mWalkTabImg.setBackgroundResource(R.drawable.map_walk_on);
                mWalkTabLine.setVisibility(View.VISIBLE);

                // Same decision as the bus tab, using the walk flag, the walk text pair and
                // walkPaths.
                if (!firstRouteWalk || !strStart.equals(lastMyLocation) || !strEnd.equals(lastEndLocation)) {
                    strStartRouteWalk = strStart;
                    strEndRouteWalk = strEnd;
                    walkRoute();
                    firstRouteWalk = true;
                } else {
                    if (walkPaths.size() == 0) {
                        walkRoute();
                    } else if (!strStartRouteWalk.equals(strStart) || !strEndRouteWalk.equals(strEnd)) {
                        strStartRouteWalk = strStart;
                        strEndRouteWalk = strEnd;
                        walkRoute();
                    }
                }
                startRoute = false;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Selecting the page that is already current does not raise onPageSelected, so tapping the
        // active tab starts no search.
        switch (v.getId()) {
            case R.id.routeBar_rl_one:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.routeBar_rl_two:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.routeBar_rl_three:
                mViewPager.setCurrentItem(2);
                break;
        }
    }

    // 适配器
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragments built in init rather than new ones, so results added to
            // routeBus, routeDrive and routeWalk reach the pages on screen.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }


}

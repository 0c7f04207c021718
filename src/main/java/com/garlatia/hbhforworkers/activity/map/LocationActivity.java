/*
 * Shows an order's destination on a 2D map and estimates walking, bus and driving times to it from
 * the user's stored area. onCreate reads the order's coordinates; when both are non-zero,
 * endSearchResult starts route planning at once, otherwise a keyword search on the order address
 * lets the user pick the destination from a dialog first. The route callbacks form a chain: the
 * walk result starts the bus query and the bus result starts the drive query. Each callback posts
 * its first path's duration to mHandler, which writes it into the bottom bar. A location client
 * feeds fixes to the map's location layer, and tapping a bottom panel opens ChoseRouteActivity
 * with the order and a route type.
 */
package com.garlatia.hbhforworkers.activity.map;

import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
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
import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.utils.map.RouteSearchPoiDialog;

import java.util.List;

public class LocationActivity extends BaseActivity implements
		LocationSource, AMapLocationListener,
		PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener,
		View.OnClickListener {
	private AMap aMap;
	private MapView mapView;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;
	private Marker marker;
	/**
	 * Destination as a map coordinate. It stays null until the order's coordinates parse or a
	 * search result is picked, and addMarkersToMap and the first location fix both read it.
	 */
	private LatLng latlng = null;
	private MarkerOptions markerOption;
	private TextView markerText;
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * False until the first successful fix has been handled; that fix is treated differently in
	 * onLocationChanged.
	 */
	private boolean isFirstLocate;
	private OrderInList orderInList;
	private double orderLat;
	private double orderLng;

	private PoiSearch.Query startSearchQuery;
	private PoiSearch.Query endSearchQuery;
	/**
	 * Route destination. A zero latitude or longitude means the destination is not yet known.
	 */
	private LatLonPoint endPoint;
	/**
	 * Keyword for the fallback destination search, taken from the order's address.
	 */
	private String lastEndLocation;

	private ProgressDialog progDialog = null;
	private LinearLayout mBottom4Bus, mBottom4Drive, mBottom4Walk;
	private TextView mBottom4BusDuration, mBottom4DriveDuration,
			mBottom4WalkDuration;
	private ImageButton mBack;

	/**
	 * Handler code for a failed search. It is kept apart from the route codes 1 to 3 so the
	 * handler leaves the duration labels unchanged.
	 */
	private static final int NO_RESULT = 4;
	private BusRouteResult busRouteResult;// 公交路径规划结果
	private DriveRouteResult driveRouteResult;// 驾车路径规划结果
	private WalkRouteResult walkRouteResult;// 步行路径规划结果
	private RadioGroup radioOption;
	private int busMode = 0;// 公交换乘策略
	private int drivingMode = 0;// 驾车模式
	private int walkMode = 0;// 步行模式
	private RouteSearch routeSearch; // 导航路线规划类
	private int routeType = 1;
	/**
	 * Route origin, taken from the user's stored area rather than from any live location fix.
	 */
	private LatLonPoint startPoint;
	private static final int ROUTE_WALK = 1;
	private static final int ROUTE_BUS = 2;
	private static final int ROUTE_DRIVE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);

		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		initView();
		orderInList = (OrderInList) getIntent()
				.getSerializableExtra("orderInList");
		// When either stored coordinate equals these exact values, the permission dialog is shown.
		// Setup then continues, and startPoint below still uses those values.
		if (mUser.getArea().getLng() == 120 || mUser.getArea().getLat() == 30) {
			showPermissionLocationDialog();
		}

		startPoint = new LatLonPoint(mUser.getArea().getLat(), mUser.getArea()
				.getLng());
		endPoint = null;
		// Starts as (0,0), which endSearchResult reads as "unresolved". If either coordinate fails
		// to parse, both setters below are skipped, so the point stays zero and the address search
		// is used.
		endPoint = new LatLonPoint(0, 0);
		lastEndLocation = orderInList.getArea().getAddress();

		orderLat = 0;
		orderLng = 0;
		try {
			orderLat = Double.valueOf(orderInList.getArea().getLat());
			orderLng = Double.valueOf(orderInList.getArea().getLng());
			endPoint.setLatitude(orderLat);
			endPoint.setLongitude(orderLng);
			latlng = new LatLng(orderLat, orderLng);
		} catch (NumberFormatException e) {
		} finally {
			// Runs in finally so a destination lookup starts whether or not parsing succeeded.
			endSearchResult();
		}

		// 初始化定位
		locationClient = new AMapLocationClient(getApplicationContext());
		locationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位监听
		locationClient.setLocationListener(this);
		// Starts fixes every 2000 ms. They reach the map only after the map activates this class
		// as its location source.
		initOption();
	}

	/**
	 * 设置一些amapLocation的一些信息
	 */
	private void initOption() {
		// 设置定位间隔,单位毫秒
		locationOption.setInterval(2000);
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		// 开始定位
		locationClient.startLocation();
	}

	private void initView() {
		mBottom4Bus = (LinearLayout) findViewById(R.id.bottom4_ll_bus);
		mBottom4Drive = (LinearLayout) findViewById(R.id.bottom4_ll_drive);
		mBottom4Walk = (LinearLayout) findViewById(R.id.bottom4_ll_walk);
		mBottom4BusDuration = (TextView) findViewById(R.id.bottom4_tv_bus_duration);
		mBottom4DriveDuration = (TextView) findViewById(R.id.bottom4_tv_drive_duration);
		mBottom4WalkDuration = (TextView) findViewById(R.id.bottom4_tv_walk_duration);

		mBack = (ImageButton) findViewById(R.id.location_ib_back);
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);

		initEvent();
	}

	private void initEvent() {
		mBottom4Bus.setOnClickListener(this);
		mBottom4Walk.setOnClickListener(this);
		mBottom4Drive.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// Only the first call creates the map and adds the destination marker. The
		// current-position marker, zoom and location-layer setup below run again on every call.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		// 添加一个旋转的地理位置标记
		marker = aMap.addMarker(new MarkerOptions()
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
						.decodeResource(this.getResources(),
								R.drawable.map_ic_maps_indicator_current_position)))
				.anchor(0.5f, 0.5f));
		// 缩放地图
		aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
		// 设置定位的类
		aMap.setLocationSource((LocationSource) this);
		// 去掉缩放控件
		aMap.getUiSettings().setZoomControlsEnabled(false);
		// 点击跳回位置模式
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		// 设置是否可进行定位
		aMap.setMyLocationEnabled(true);
	}

	private void setUpMap() {
		addMarkersToMap();// 往地图上添加一个Maker
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 销毁定位客户端，同时销毁本地定位服务。
		if (null != locationClient) {
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
		mapView.onDestroy();
	}
	

	/**
	 * 往地图上添加Marker
	 */
	private void addMarkersToMap() {
		// latlng must already be set here. This runs only through searchRouteResult, which follows
		// either a successful parse or a picked search result.
		MarkerOptions markerOption_1 = new MarkerOptions().anchor(0.5f, 0.5f)
				.position(latlng).snippet(orderInList.getArea().getAddress())
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.map_ic_maps_indicator_search_position))
				.draggable(true).period(50);

		aMap.addMarker(markerOption_1);
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Fixes are dropped while no map listener is registered, and also when the fix is missing
		// or its error code is non-zero.
		if (mListener != null && aLocation != null && aLocation.getErrorCode() == 0) {
			if (!isFirstLocate) {
				// The first fix is overwritten with the destination coordinates, so the blue dot
				// first appears at the destination. Later fixes move both the rotating marker and
				// the dot to the reported position.
				aLocation.setLatitude(latlng.latitude);
				aLocation.setLongitude(latlng.longitude);
				isFirstLocate = true;
			} else {
				// 设置新的位置
				marker.setPosition(new LatLng(aLocation.getLatitude(),
						aLocation.getLongitude()));
			}
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			float bearing = aMap.getCameraPosition().bearing;
			// Keeps the location dot's rotation in step with the current camera bearing.
			aMap.setMyLocationRotateAngle(bearing);// 设置小蓝点旋转角度
		}
	}

	public void endSearchResult() {
		// Both coordinates must be non-zero to route directly. For example, lat 30.2 with lng 0
		// falls through to the address search.
		if (endPoint != null && endPoint.getLatitude() !=0&&endPoint.getLongitude()!=0) {
			searchRouteResult(startPoint, endPoint);
		}else{
			showProgressDialog();
		// Searches the order address within the user's city and requests the first page of up to
		// 20 results.
		endSearchQuery = new PoiSearch.Query(lastEndLocation, "",
				mUser.getArea().getCity());
		endSearchQuery.setPageNum(0);
		endSearchQuery.setPageSize(20);
		PoiSearch poiSearch = new PoiSearch(this, endSearchQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
		}

	}

	/**
	 * 显示进度条对话框
	 */
	private void showProgressDialog() {
		// A single dialog is created lazily and reused on later calls.
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}

	/**
	 * 隐藏进度条对话框
	 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * 开始搜索路径规划方案
	 */
	public void searchRouteResult(LatLonPoint startPoint,
			LatLonPoint endPoint) {
		// Only the walk query starts here. The bus and drive queries are started in turn from the
		// walk and bus callbacks, each using the startPoint and endPoint fields.
		init();
		showProgressDialog();

		// 步行路径规划
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint,
				endPoint);
		RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(
				fromAndTo, walkMode);
		routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
	}

	/**
	 * POI信息查询回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		dissmissProgressDialog();// 隐藏对话框
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getQuery() != null
					&& result.getPois() != null && result.getPois().size() > 0) {
				// Results are used only if they belong to the latest destination query; results
				// from any other query are ignored.
				if (result.getQuery().equals(endSearchQuery)) {// 是否是同一条
					List<PoiItem> poiItems = result.getPois();// 取得poiitem数据
					final RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(
							this, poiItems);
					dialog.setTitle("您要找的终点是:");
					dialog.show();
					dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
						@Override
						public void onListItemClick(
								RouteSearchPoiDialog dialog, PoiItem endpoiItem) {
							// The chosen result replaces the destination and is written back into
							// the order, so the bundle built in onClick carries the picked place.
							// Route planning then starts as it would for parsed coordinates.
							endPoint = endpoiItem.getLatLonPoint();
							orderInList.getArea().setLat(endPoint.getLatitude());
							orderInList.getArea().setLng(endPoint.getLongitude());
							latlng=new LatLng(endPoint.getLatitude(), endPoint.getLongitude());
							orderInList.getArea().setAddress(endpoiItem.getTitle());
							System.out.println("lat"+endPoint.getLatitude()+"lng"+endPoint.getLongitude());
							searchRouteResult(startPoint, endPoint);
						}
					});

				}
			} else {
				toastIfActive("对不起，没有搜索到相关数据！");
				mHandler.sendEmptyMessage(NO_RESULT);
			}
		} else {
			toastIfActive("错误代码" + rCode);
			mHandler.sendEmptyMessage(NO_RESULT);
		}
	}

	/**
	 * msg.obj carries a boxed long duration in seconds, and -1 marks a failed search, which is
	 * shown as unknown. For example, 4500 gives 1 hour with 900 seconds left, so 15 minutes; 59
	 * gives 0 minutes, because leftover seconds are truncated.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// ROUTE_WALK, ROUTE_BUS and ROUTE_DRIVE serve only as message codes here. The three
			// cases differ only in which label they update.
			case ROUTE_WALK:
				long walkT = (long) msg.obj;
				if (walkT < 0) {
					mBottom4WalkDuration.setText("未知");
				} else {
					int hourT = (int) (walkT / 3600);
					int secondsLeft = (int) (walkT % 3600);
					int minute = secondsLeft / 60;
					if (hourT == 0) {
						mBottom4WalkDuration.setText("约" + minute + "分钟");
					} else {
						mBottom4WalkDuration.setText("约" + hourT + "小时"
								+ minute + "分钟");
					}
				}
				break;
			case ROUTE_BUS:
				long busT = (long) msg.obj;
				if (busT < 0) {
					mBottom4BusDuration.setText("未知");
				} else {
					int hourT = (int) (busT / 3600);
					int secondsLeft = (int) (busT % 3600);
					int minute = secondsLeft / 60;
					if (hourT == 0) {
						mBottom4BusDuration.setText("约" + minute + "分钟");
					} else {
						mBottom4BusDuration.setText("约" + hourT + "小时"
								+ minute + "分钟");
					}
				}
				break;
			case ROUTE_DRIVE:
				long driveT = (long) msg.obj;
				if (driveT < 0) {
					mBottom4DriveDuration.setText("未知");
				} else {
					int hourT = (int) (driveT / 3600);
					int secondsLeft = (int) (driveT % 3600);
					int minute = secondsLeft / 60;
					if (hourT == 0) {
						mBottom4DriveDuration.setText("约" + minute + "分钟");
					} else {
						mBottom4DriveDuration.setText("约" + hourT + "小时"
								+ minute + "分钟");
					}
				}
				break;
			// Error cases post this code after showing a toast, so the labels keep their previous
			// text.
			case NO_RESULT:
				break;
			}
		}
	};

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i) {

	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		// Closes the dialog that searchRouteResult opened. Calling dismiss again from a later
		// callback in the chain has no visible effect.
		dissmissProgressDialog();
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				busRouteResult = result;
				List<BusPath> busPaths = busRouteResult.getPaths();
				Message msg = Message.obtain();
				msg.what = ROUTE_BUS;
				msg.obj = busPaths.get(0).getDuration();
				mHandler.sendMessage(msg);
			} else {
				toastIfActive("搜索公交路径失败，请点击屏幕下方按钮进行详细搜索");
				Message msg = Message.obtain();
				msg.what = ROUTE_BUS;
				// A boxed -1 makes the handler show the bus time as unknown instead of leaving the
				// label untouched.
				msg.obj = (long) -1;
				mHandler.sendMessage(msg);
			}
		} else {
			toastIfActive("错误代码" + rCode);
			mHandler.sendEmptyMessage(NO_RESULT);
		}

		// The drive query is issued whatever the bus outcome, so a failed bus search still yields
		// a drive estimate.
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint,
				endPoint);
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
				drivingMode, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
		routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		dissmissProgressDialog();
		// The drive search is the last link in the chain and starts no further query.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				driveRouteResult = result;
				DrivePath drivePath = driveRouteResult.getPaths().get(0);
				Message msg = Message.obtain();
				msg.what = ROUTE_DRIVE;
				msg.obj = drivePath.getDuration();
				mHandler.sendMessage(msg);
			} else {
				toastIfActive("搜索自驾路径失败，请点击屏幕下方按钮进行详细搜索");
				Message msg = Message.obtain();
				msg.what = ROUTE_DRIVE;
				msg.obj = (long) -1;
				mHandler.sendMessage(msg);
			}
		} else {
			toastIfActive("错误代码" + rCode);
			mHandler.sendEmptyMessage(NO_RESULT);
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		dissmissProgressDialog();
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				// The first of the returned paths supplies the displayed walking time.
				walkRouteResult = result;
				WalkPath walkPath = walkRouteResult.getPaths().get(0);
				Message msg = Message.obtain();
				msg.what = ROUTE_WALK;
				msg.obj = walkPath.getDuration();
				mHandler.sendMessage(msg);
			} else {
				toastIfActive("搜索步行路径失败，请点击屏幕下方按钮进行详细搜索");
				Message msg = Message.obtain();
				msg.what = ROUTE_WALK;
				msg.obj = (long) -1;
				mHandler.sendMessage(msg);
			}
		} else {
			toastIfActive("错误代码" + rCode);
			mHandler.sendEmptyMessage(NO_RESULT);
		}

		// As with bus, the next query in the chain is sent even when the walk search failed.
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint,
				endPoint);
		RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo,
				busMode, mUser.getArea().getCity(), 1);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
		routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int errorCode) {}

	@Override
	public void onClick(View v) {
		// Every panel sends the current order, including any destination picked from the search
		// dialog.
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("orderInList", orderInList);
		switch (v.getId()) {
		case R.id.bottom4_ll_walk:
			// These route-type values are separate from the handler codes: walk sends 3, bus sends
			// 1 and drive sends 2.
			mBundle.putInt("routeType", 3);
			startActivity(ChoseRouteActivity.class, mBundle);

			break;
		case R.id.bottom4_ll_bus:
			mBundle.putInt("routeType", 1);
			startActivity(ChoseRouteActivity.class, mBundle);

			break;
		case R.id.bottom4_ll_drive:
			mBundle.putInt("routeType", 2);
			startActivity(ChoseRouteActivity.class, mBundle);

			break;
		case R.id.location_ib_back:
			finish();
			break;
		}
	}
}

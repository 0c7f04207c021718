/*
 * Shows one bus, drive or walk route on an AMap 2D map, with a list of its steps that can be
 * folded away. onCreate reads the mode from the intent and then takes one of two paths. It either
 * wraps a route result already held on BaseApplication at the given index, or, when end
 * coordinates are present, starts an asynchronous search. Search answers pass through found, which
 * closes the progress dialog; when nothing is found it advances routeType and searches again, in
 * the order bus, drive, walk. Once a path is set, routeOnMap fills the header, rebuilds the shared
 * routeSteps list, draws the overlay and binds RouteAdapter, which reads routeSteps for every row.
 */
package com.garlatia.hbhforworkers.widget.amap.route;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.garlatia.hbhforworkers.BaseApplication;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.map.MyBusRouteResult;
import com.garlatia.hbhforworkers.entity.map.MyDriveRouteResult;
import com.garlatia.hbhforworkers.entity.map.MyWalkRouteResult;
import com.garlatia.hbhforworkers.entity.map.RouteStep;
import com.garlatia.hbhforworkers.overly.BusRouteOverlay;
import com.garlatia.hbhforworkers.overly.DrivingRouteOverlay;
import com.garlatia.hbhforworkers.overly.WalkRouteOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @说明 显示路线
 * Two ways in: the older version's FragmentRoute passes "routeType" and "position" of a result
 * already searched by ChoseRouteActivity (held on BaseApplication); the program passes the two
 * ends ("startLng", "startLat", "endLng", "endLat") and their cities ("currentCity",
 * "targetCity"), and the screen searches the route itself (searchRoute).
 */
public class RouteActivity extends Activity implements View.OnClickListener,
		LocationSource, AMap.OnMapClickListener, RouteSearch.OnRouteSearchListener {
	/**
	 * Result wrappers and their paths for the three modes; a pair is filled only for a mode that
	 * has a result, either in onCreate or in a search callback, and routeOnMap reads the pair of
	 * the mode it is given.
	 */
	private MyBusRouteResult busRouteResult;
	private WalkPath walkPath;
	private MyWalkRouteResult walkRouteResult;
	private MyDriveRouteResult driveRouteResult;
	private DrivePath drivePath;
	private BusPath busPath;
	/**
	 * Index into the shared result's path list, 0 when the extra is absent; the search callbacks
	 * use index 0 instead.
	 */
	private int position;
	/**
	 * Mode code, 1 bus, 2 drive, 3 walk; searchNextType raises it by one on each fallback.
	 */
	private int routeType = 1;
	private AMap aMap;
	private LocationSource.OnLocationChangedListener mListener;
	private MapView mapView;
	/**
	 * Created on the first searchRoute and then reused, with this activity as its listener.
	 */
	private RouteSearch routeSearch;
	private TextView mRouteName;
	private TextView mDuration;
	private TextView mDistance;
	private View mVWalk;
	private TextView mWalk;
	private ImageButton mBack;
	private LinearLayout mRouteTitle;
	private ListView mStepList;
	/**
	 * Created lazily and reused across the fallback searches.
	 */
	private ProgressDialog progDialog = null;
	private ImageView mTrangle;
	private UiSettings mUiSettings;
	/**
	 * Tells onClick whether mStepList is shown, so a title click toggles it; addRouteStep2List
	 * sets it to true.
	 */
	private boolean isListShowing;
	/**
	 * Rows for RouteAdapter; created once, then cleared and refilled by each routeOnMap call.
	 */
	private List<RouteStep> routeSteps;
	private SensorManager mSensorManager;
	public ArrayAdapter<String> aAdapter;
	private RouteAdapter adapter;
	/**
	 * True when the program started this screen with coordinates instead of a chosen result.
	 */
	private boolean searchByPoints;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route);
		// A missing "routeType" means bus and a missing "position" means the first path.
		routeType = getIntent().getIntExtra("routeType", 1);
		position = getIntent().getIntExtra("position", 0);
		// The presence of "endLat" alone selects coordinate mode; the other coordinate extras are
		// read later in searchRoute and default to 0.
		searchByPoints = getIntent().hasExtra("endLat");
		// With a chosen result, the mode's shared BaseApplication result is wrapped at position;
		// an unknown routeType leaves every path null, and routeOnMap then only clears the map.
		if (!searchByPoints)
		switch (routeType) {
		case 1:
			busRouteResult = new MyBusRouteResult(BaseApplication.busRouteResult, position);
			busPath = busRouteResult.getBusPath();
			break;
		case 2:
			driveRouteResult = new MyDriveRouteResult(BaseApplication.driveRouteResult, position);
			drivePath = driveRouteResult.getDrivePath();
			break;
		case 3:
			walkRouteResult = new MyWalkRouteResult(BaseApplication.walkRouteResult, position);
			walkPath = walkRouteResult.getWalkPath();
			break;
		default:
			break;
		}
		// 获取地图控件引用
		mapView = (MapView) findViewById(R.id.map);
		// 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
		mapView.onCreate(savedInstanceState);
		// init has to follow mapView.onCreate, because it takes the map from the MapView.
		init();
		// The search starts only after init, since its callbacks call routeOnMap, which needs aMap
		// and the views.
		if (searchByPoints) {
			searchRoute();
		}
	}

	private void init() {
		// The map is fetched and configured only once, even if init were called again.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		mTrangle = (ImageView) findViewById(R.id.route_iv_trangle);
		mRouteName = (TextView) findViewById(R.id.itemRoute_tv_routeName);
		mDuration = (TextView) findViewById(R.id.itemRoute_tv_durtion);
		mDistance = (TextView) findViewById(R.id.itemRoute_tv_distance);
		mVWalk = findViewById(R.id.itemRoute_v_walk);
		mWalk = (TextView) findViewById(R.id.itemRoute_tv_walk);
		mBack = (ImageButton) findViewById(R.id.location_ib_back);
		mRouteTitle = (LinearLayout) findViewById(R.id.route_ll_routeTitle);
		mStepList = (ListView) findViewById(R.id.route_lv_steps);
		initEvent();
		// Runs after every view lookup above, because it writes into those TextViews and the
		// ListView. With coordinates there is no result yet; the search callbacks draw it.
		if (!searchByPoints)
			routeOnMap(routeType);
	}

	private void initEvent() {
		// Both the back button and the title bar are handled by onClick below.
		mBack.setOnClickListener(this);
		mBack.setClickable(true);
		mRouteTitle.setOnClickListener(this);
		mRouteTitle.setClickable(true);
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// The location source is registered, but activate and deactivate do nothing and
		// my-location is disabled, so no position is drawn.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(false);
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
		deactivate();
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
		mapView.onDestroy();
	}

	/**
	 * 获取屏幕旋转角度
	 * 
	 * @param context
	 * @return 0表示是竖屏; 90表示是左横屏; 180表示是反向竖屏; -90表示是右横屏
	 */
	public static int getScreenRotationOnPhone(Context context) {
		// Maps the display's rotation constant to degrees: ROTATION_270 gives -90, and any other
		// value falls through to 0.
		final Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		switch (display.getRotation()) {
		case Surface.ROTATION_0:
			return 0;

		case Surface.ROTATION_90:
			return 90;

		case Surface.ROTATION_180:
			return 180;

		case Surface.ROTATION_270:
			return -90;
		}
		return 0;
	}

	/**
	 * 显示进度条对话框
	 */
	private void showProgressDialog() {
		// The same dialog is reused; each call reapplies the style and message and shows it again.
		// Because it is cancelable, the user can close it while the search goes on, and the
		// callback still runs.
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
		// The null check covers a dismiss before any search has shown the dialog.
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location_ib_back:
			finish();
			break;
		case R.id.route_ll_routeTitle:
			// The triangle points up while the list is hidden and down while it is shown.
			if (isListShowing) {
				mStepList.setVisibility(View.GONE);
				mTrangle
						.setBackgroundResource(R.drawable.travel__ic_triangle_up);
				isListShowing = false;
			} else {
				mStepList.setVisibility(View.VISIBLE);
				mTrangle
						.setBackgroundResource(R.drawable.travel__ic_triangle_down);
				isListShowing = true;
			}
			break;
		default:
			break;
		}
	}

	public void onMapClick(LatLng arg0) {
	}

	/**
	 * 根据不同的模式，在地图上制作相应的路线
	 * 
	 * @param routeType
	 *            路线类型1公交；2驾车；3步行；
	 */
	public void routeOnMap(int routeType) {
		// Clearing every overlay first keeps a redraw, for example after a fallback, from stacking
		// routes.
		aMap.clear();// 清理地图上的所有覆盖物
		if (routeSteps == null) {
			routeSteps = new ArrayList<RouteStep>();
		} else {
			routeSteps.clear();
		}
		// Holds the distance of the last walk-only step met in the second loop; the first row
		// later gets the path's total walk minus this value.
		float walkDistance = 0.0f;
		switch (routeType) {
		case 1:
			mDistance.setText(busRouteResult.getDistance());
			mDuration.setText(busRouteResult.getDuration());
			mRouteName.setText(busRouteResult.getRouteName());
			mVWalk.setVisibility(View.VISIBLE);
			mWalk.setText(busRouteResult.getWalkDistance());
			mWalk.setVisibility(View.VISIBLE);
			List<BusStep> busSteps = busPath.getSteps();
			StringBuffer busWalkBuffer = new StringBuffer();
			// This first pass only logs each step; when reading a step's bus line throws, the
			// catch logs its walk and walk sub-steps instead.
			for (int i = 0; i < busSteps.size(); i++) {
				BusStep busStep = busSteps.get(i);
				System.out.println("-----busStep:" + i);
				try {
					System.out.println("线路:"
							+ busStep.getBusLine().getBusLineName());
					System.out.println("距离:"
							+ busStep.getBusLine().getDistance());
					System.out.println("经过站台:"
							+ busStep.getBusLine().getPassStationNum());
					System.out.println("上车："
							+ busStep.getBusLine().getDepartureBusStation()
									.getBusStationName());
					System.out.println("下车："
							+ busStep.getBusLine().getArrivalBusStation()
									.getBusStationName());
				} catch (Exception e) {
					if (busStep.getWalk() == null) {
						continue;
					}
					System.out.println("步行:"+busStep.getWalk().getDistance());
					System.out.println("时间:"+busStep.getWalk().getDuration());
					List<WalkStep> walkSteps = busStep.getWalk().getSteps();
					for(int k = 0; k < walkSteps.size(); k++){
						WalkStep walkStep = walkSteps.get(k);
						System.out.println("步行："+walkStep.getDistance());
						System.out.println("时间："+walkStep.getDuration());
						System.out.println(walkStep.getInstruction());
					}
				}
			}
			// Second pass builds the rows: a step with a readable bus line becomes a ride row, the
			// first one worded as leaving from the start, and a line name containing 地铁 picks the
			// subway icon instead of the bus icon.
			for (int i = 0; i < busSteps.size(); i++) {
				BusStep busStep = busSteps.get(i);
				System.out.println("-----busStep:" + i);
				String content = null;
				try {
					String busLineName = busStep.getBusLine().getBusLineName();
					if(i == 0){
						content = "到达起点，从 "
								+ busStep.getBusLine().getDepartureBusStation()
										.getBusStationName() + " 出发，经过 "
								+ busStep.getBusLine().getPassStationNum()
								+ " 站，到达 "
								+ busStep.getBusLine().getArrivalBusStation()
										.getBusStationName();
					}else{
						content = "从 "
								+ busStep.getBusLine().getDepartureBusStation()
										.getBusStationName() + " 出发，经过 "
								+ busStep.getBusLine().getPassStationNum()
								+ " 站，到达 "
								+ busStep.getBusLine().getArrivalBusStation()
										.getBusStationName();
					}
					RouteStep routeStep = null;
					if (busLineName.contains("地铁")) {
						routeStep = new RouteStep(
								R.drawable.map_ic_map_route_type_subway,
								content);
					} else {
						routeStep = new RouteStep(
								R.drawable.map_ic_map_route_type_bus, content);
					}
					routeSteps.add(routeStep);
				} catch (Exception e) {
					// 没有公交线路的一段按步行处理
					// A step with no walk either, such as a train, is left out.
					if (busStep.getWalk() == null) {
						continue;
					}
					content = "步行 "
							+ busStep.getWalk().getDistance()
							+ " 米 到达目的地";
					// Overwritten by each walk-only step, so after the loop it holds the last one.
					walkDistance = busStep.getWalk().getDistance();
					RouteStep routeStep = new RouteStep(
							R.drawable.map_ic_map_route_type_walk, content);
					routeSteps.add(routeStep);
				}
			}
			// Example: with a path walk total of 900 and a last walk step of 300, the first row is
			// prefixed with 步行 600.0 米, because float concatenation prints the decimal.
			RouteStep routeStep = routeSteps.get(0);
			routeStep.setmContent("步行 "
					+ (busPath.getWalkDistance() - walkDistance) + " 米，"
							+ routeStep.getmContent());
			// Draws the path between the wrapper's start and target; removeFromMap clears this
			// overlay's own items before addToMap, and zoomToSpan fits the camera to the route.
			BusRouteOverlay routeOverlay = new BusRouteOverlay(this, aMap,
					busPath, busRouteResult.getStartPos(),
					busRouteResult.getTargetPos());
			routeOverlay.removeFromMap();
			routeOverlay.addToMap();
			routeOverlay.zoomToSpan();
			addRouteStep2List();
			break;
		case 2:
			mDistance.setText(driveRouteResult.getDistance());
			mDuration.setText(driveRouteResult.getDuration());
			mRouteName.setText(driveRouteResult.getRouteName());
			List<DriveStep> driveSteps = drivePath.getSteps();
			System.out.println("----------------------------------");
			System.out.println("距离" + drivePath.getDistance());
			System.out.println("时间" + drivePath.getDuration());
			for (int i = 0; i < driveSteps.size(); i++) {
				DriveStep driveStep = driveSteps.get(i);
				System.out.println("-----driveStep:" + i);
				System.out.println(driveStep.getRoad());
				System.out.println(driveStep.getAction());
				System.out.println(driveStep.getAssistantAction());
				System.out.println(driveStep.getInstruction());
			}
			// The loop above only logs; here each drive step becomes a row with the drive icon and
			// the step's instruction text.
			for (int i = 0; i < driveSteps.size(); i++) {
				DriveStep driveStep = driveSteps.get(i);
				RouteStep rs = new RouteStep(
						R.drawable.map_ic_map_route_type_drive,
						driveStep.getInstruction());
				routeSteps.add(rs);
			}
			DrivingRouteOverlay drivingRouteOverlay=new DrivingRouteOverlay(this, aMap, drivePath, 
					driveRouteResult.getStartPos(),driveRouteResult.getTargetPos());

			drivingRouteOverlay.removeFromMap();
			drivingRouteOverlay.addToMap();
			drivingRouteOverlay.zoomToSpan();
			addRouteStep2List();
			break;
		case 3:
			mDistance.setText(walkRouteResult.getDistance());
			mDuration.setText(walkRouteResult.getDuration());
			mRouteName.setText(walkRouteResult.getRouteName());
			List<WalkStep> steps = walkPath.getSteps();
			System.out.println("----------------------------------");
			System.out.println("距离" + walkPath.getDistance());
			System.out.println("时间" + walkPath.getDuration());
			for (int i = 0; i < steps.size(); i++) {
				WalkStep walkStep = steps.get(i);
				System.out.println("-----walkStep:" + i);
				System.out.println(walkStep.getRoad());
				System.out.println(walkStep.getAction());
				System.out.println(walkStep.getAssistantAction());
				System.out.println(walkStep.getInstruction());
			}
			// As with driving, each walk step becomes a row holding its instruction, after a
			// logging pass.
			for (int i = 0; i < steps.size(); i++) {
				WalkStep walkStep = steps.get(i);
				RouteStep rs = new RouteStep(
						R.drawable.map_ic_map_route_type_walk,
						walkStep.getInstruction());
				routeSteps.add(rs);
			}
			WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this, aMap,
					walkPath, walkRouteResult.getStartPos(),
					walkRouteResult.getTargetPos());
			walkRouteOverlay.removeFromMap();
			walkRouteOverlay.addToMap();
			walkRouteOverlay.zoomToSpan();
			addRouteStep2List();
			break;
		default:
			break;
		}
	}

	/**
	 * 按起点、终点坐标搜索当前 routeType 的路线(1公交；2驾车；3步行)。公交按出发城市 currentCity 搜索，
	 * 终点城市 targetCity 用于跨城。
	 */
	private void searchRoute() {
		// LatLonPoint takes latitude first, so each point pairs the Lat extra with the Lng extra;
		// missing extras become 0 and trip the check below.
		LatLonPoint start = new LatLonPoint(getIntent().getDoubleExtra("startLat", 0),
				getIntent().getDoubleExtra("startLng", 0));
		LatLonPoint end = new LatLonPoint(getIntent().getDoubleExtra("endLat", 0),
				getIntent().getDoubleExtra("endLng", 0));
		// A zero coordinate means the position is unknown (no fix yet, or the order has none).
		if (start.getLatitude() == 0 || start.getLongitude() == 0
				|| end.getLatitude() == 0 || end.getLongitude() == 0) {
			Toast.makeText(this, "未获取到起点或终点的位置", Toast.LENGTH_SHORT).show();
			return;
		}
		// The listener is set once, so all three async calls report to this activity's callbacks.
		if (routeSearch == null) {
			routeSearch = new RouteSearch(this);
			routeSearch.setRouteSearchListener(this);
		}
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
		// Shown before the async call and closed in found when the answer arrives.
		showProgressDialog();
		switch (routeType) {
		case 1:
			RouteSearch.BusRouteQuery busQuery = new RouteSearch.BusRouteQuery(fromAndTo,
					RouteSearch.BUS_DEFAULT, getIntent().getStringExtra("currentCity"), 0);
			busQuery.setCityd(getIntent().getStringExtra("targetCity"));
			routeSearch.calculateBusRouteAsyn(busQuery);
			break;
		case 2:
			// Driving uses DRIVING_SINGLE_DEFAULT with null pass-by points, null avoid areas and
			// an empty avoided road.
			routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo,
					RouteSearch.DRIVING_SINGLE_DEFAULT, null, null, ""));
			break;
		// Any routeType other than 1 or 2, including 3, searches walking; this is the last step of
		// the fallback chain.
		default:
			routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo));
			break;
		}
	}

	/**
	 * Closes the progress dialog; true when the search found a path, otherwise it moves on to the
	 * next mode.
	 */
	private boolean found(int rCode, List<?> paths) {
		// An answer that comes after the screen is gone is dropped, with no further search.
		if (isDestroyed()) {
			return false;
		}
		dissmissProgressDialog();
		// Success needs the success code and at least one path; a success code with an empty list
		// also counts as not found and falls back.
		if (rCode == AMapException.CODE_AMAP_SUCCESS && paths != null && paths.size() > 0) {
			return true;
		}
		searchNextType(rCode);
		return false;
	}

	/**
	 * A mode that finds nothing (e.g. no bus between the two ends) falls back to the next one:
	 * bus, then drive, then walk. After walk the error is shown.
	 */
	private void searchNextType(int rCode) {
		// Example: the bus search finds no path with routeType 1, so routeType becomes 2 and a
		// drive search starts; if that also fails, a walk search follows. A failed walk search
		// shows the "no route" text when the code was success, and the error code otherwise. Each
		// retry reuses the same intent coordinates, which already passed the zero check.
		if (routeType < 3) {
			routeType++;
			searchRoute();
		} else if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			Toast.makeText(this, "对不起，没有搜索到相关路线", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "错误代码" + rCode, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		// A null result is passed on as null paths, so found treats it as not found; on success
		// the first path is wrapped and drawn with the bus mode number.
		if (found(rCode, result == null ? null : result.getPaths())) {
			busRouteResult = new MyBusRouteResult(result, 0);
			busPath = busRouteResult.getBusPath();
			routeOnMap(1);
		}
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// Same flow as the bus callback, with the first driving path drawn in mode 2.
		if (found(rCode, result == null ? null : result.getPaths())) {
			driveRouteResult = new MyDriveRouteResult(result, 0);
			drivePath = driveRouteResult.getDrivePath();
			routeOnMap(2);
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		// Same flow again; the first walking path is drawn in mode 3, and a failure here ends the
		// fallback chain.
		if (found(rCode, result == null ? null : result.getPaths())) {
			walkRouteResult = new MyWalkRouteResult(result, 0);
			walkPath = walkRouteResult.getWalkPath();
			routeOnMap(3);
		}
	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int rCode) {
		// Riding routes are never searched here.
	}

	// 激活定位
	public void activate(LocationSource.OnLocationChangedListener listener) {

	}

	// 停止定位
	public void deactivate() {

	}

	// 让列表显示路线描述
	public void addRouteStep2List() {
		// A new adapter is bound over routeSteps on each draw; the list is shown and the flag set,
		// so the next title click hides it.
		adapter = new RouteAdapter();
		mStepList.setAdapter(adapter);
		mStepList.setVisibility(View.VISIBLE);
		isListShowing = true;
	}

	/**
	 * ViewHolder的作用是缓存到view里面
	 */
	static class ViewHolder {
		// 声明控件
		ImageView mIcon;
		TextView mContent;

		/**
		 * Stores the holder in the view's tag, so getView can read it back for a recycled row
		 * without calling findViewById again.
		 */
		public static ViewHolder findAndCacheViews(View view) {
			ViewHolder holder = new ViewHolder();
			// 通过findView获取控件
			holder.mIcon = (ImageView) view.findViewById(R.id.routeStep_iv_icon);
			holder.mContent = (TextView) view
					.findViewById(R.id.routeStep_tv_content);
			view.setTag(holder);
			return holder;
		}
	}

	/**
	 * Adapter over the activity's routeSteps field; each call reads the current list, which
	 * routeOnMap fills before addRouteStep2List binds the adapter.
	 */
	class RouteAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return routeSteps.size();
		}

		@Override
		public Object getItem(int position) {
			return routeSteps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if (view == null) {
				// Rows are inflated with a null parent, using the application context.
				view = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.item_route_step, null);
				holder = ViewHolder.findAndCacheViews(view);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.mContent.setText(routeSteps.get(position).getmContent());
			// The step type is a drawable resource id, used as the icon's background.
			holder.mIcon.setBackgroundResource(routeSteps.get(position).getmStepType());
			return view;
		}

	}
}

/*
 * Lets the user pick a spot on an AMap map and reverse-geocode it into an address. Turning on
 * my-location makes the map call `locationSource.activate`, which starts the location client. The
 * first good fix places a marker, centres the camera on it and then switches location off. From
 * then on the marker follows the map centre, and each finished camera move queues a blocking
 * reverse-geocode on a single background thread. That thread fills `currentArea` and the marker
 * snippet, then posts the info-window refresh back through `handler`. The lifecycle overrides pass
 * on to `mapView`, stop location in `onPause` and shut the executor down in `onDestroy`.
 */
package com.garlatia.hbhforworkers.widget.amap.location;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.amap.api.services.geocoder.StreetNumber;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Area;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.widget.amap.AMapUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AddressActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mTitleName;
    private Button mBtnBack;
    private Button mBtnSave;
    private MapView mapView;
    private AMap aMap;
    private Marker locationMarker;
    /**
     * Created in a field initializer while the activity is built on the main thread, so it is tied
     * to the main looper and posted runnables run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * One worker thread, so geocode requests run one at a time in the order camera moves finished,
     * and a later result always overwrites an earlier one.
     */
    private final ExecutorService geocodeExecutor = Executors.newSingleThreadExecutor();
    private LatLng locationLatLng;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Kept so that `initData`, which runs after `onCreate` has returned its argument, can hand the
     * same bundle to `mapView.onCreate`.
     */
    Bundle savedInstanceState;
    private Area currentArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_address);
        // Order matters: `initEvent` needs the buttons found by `initView`, and `initData` needs
        // `mapView`.
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        mTitleName.setText("定位");
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnSave = genericFindViewById(R.id.btn_save);
        mBtnSave.setVisibility(View.VISIBLE);
        mapView = genericFindViewById(R.id.map);
    }

    private void initEvent() {
        mBtnBack.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    private void initData() {
        // The map view gets its saved state before `initMapView` fetches the map from it.
        mapView.onCreate(savedInstanceState);
        currentArea = new Area();
        initMapView();
    }

    private void initMapView() {

        // The null check means listeners and the location source are set up once, even if this is
        // reached again.
        if (aMap == null) {
            aMap = mapView.getMap();
            // Setup goes ahead only when `AMapUtil.checkReady` returns true; otherwise the map has
            // no listeners and location never starts.
            if (AMapUtil.checkReady(this, aMap)) {
                setUpMap();
            }
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.setOnCameraChangeListener(cameraChangeListener);
        aMap.setInfoWindowAdapter(infoWindowAdapter);
        // 设置定位监听
        aMap.setLocationSource(locationSource);
        // Enabling my-location is what makes the map call `activate` on the source set on the line
        // above, so that source must already be set.
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    /**
     * 在地图上添加marker
     */
    private void addMarker(LatLng latlng, String desc) {
        MarkerOptions options = new MarkerOptions();
        options.position(latlng);
        options.title("[我的位置]");
        options.snippet(desc);
        options.icon(BitmapDescriptorFactory
                .defaultMarker());
        // Removes the old marker first, so a repeated fix leaves just one marker on the map.
        if (locationMarker != null) {
            locationMarker.remove();
        }
        locationMarker = aMap.addMarker(options);
    }

    /**
     * 监听地图视角变化事件回调
     */
    AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition position) {
            // Moves the marker to the camera target while the map moves, so it always marks the
            // map centre that will be geocoded.
            if (locationMarker != null) {
                locationMarker.setPosition(position.target);
            }
        }

        // 当地图停止移动时触发，反查当前中心点的地址
        @Override
        public void onCameraChangeFinish(CameraPosition position) {
            // Before the first fix there is no marker, so camera moves do not start any geocoding.
            if (locationMarker != null) {
                // The target is copied into a final local, because the background runnable reads
                // it after this callback has returned.
                final LatLng latLng = position.target;
                // getFromLocation is a blocking network call, so it runs off the UI thread.
                // Finished camera moves are queued on one background thread and handled in order.
                geocodeExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (currentArea == null )
                            currentArea = new Area();
                        GeocodeSearch geocoderSearch = new GeocodeSearch(AddressActivity.this);
                        // 这个是通信经纬度点，用于返回地址信息等等
                        LatLonPoint p = new LatLonPoint(latLng.latitude,
                                latLng.longitude);
                        // Searches within a 1000-metre radius of the point, with the point given
                        // in AMap's own coordinate type.
                        RegeocodeQuery query = new RegeocodeQuery(p, 1000f,
                                GeocodeSearch.AMAP);
                        RegeocodeAddress address = null;
                        try {
                            address = geocoderSearch.getFromLocation(query);
                        } catch (AMapException e) {
                            e.printStackTrace();
                        }
                        // A failed search or a thrown `AMapException` ends the task here, leaving
                        // the snippet and `currentArea` as the previous successful query set them.
                        if (address == null)
                            return;
                        StringBuffer markerSnippet = new StringBuffer();
                        String province=address.getProvince();
                        String city=address.getCity();
                        String district = address.getDistrict(); // 区或县或县级市
                        String township = address.getTownship(); // 乡镇
                        List<RegeocodeRoad> roads = address.getRoads();
                        String street = null;
                        // Only the first road returned is used as the street.
                        if (roads != null && roads.size() > 0) {
                            RegeocodeRoad road = roads.get(0);
                            if (road != null) {
                                street = road.getName(); //道路(街)
                            }
                        }
                        String streetnumber = null;
                        StreetNumber streetNumber = address.getStreetNumber();
                        if (streetNumber != null) {
                            streetnumber = streetNumber.getNumber(); //道路(街)门牌号
                        }
                        String building = address.getBuilding();
                        if (province != null) {
                            markerSnippet.append(province);
                            currentArea.setProvince(province);
                        }
                        // The city is skipped when it equals the province, so a place whose
                        // province and city share a name appears once in the snippet, e.g. "X"
                        // instead of "XX".
                        if (city != null && !city.equals(province)) {
                            markerSnippet.append(city);
                            currentArea.setCity(city);
                        }
                        if (district != null) {
                            markerSnippet.append(district);
                        }
                        // Written even when null, so a district from an earlier query never
                        // carries over.
                        currentArea.setDistrict(district);
                        if (township != null) {
                            markerSnippet.append(township);
                            // With a township the stored district becomes district plus township,
                            // or the township alone when the district is null.
                            currentArea.setDistrict(district != null ? district + township : township);
                        }
                        // Reset to empty so the appends below start fresh, never from a previous
                        // query's text or from null.
                        currentArea.setAddress("");
                        if (street != null) {
                            markerSnippet.append(street);
                            // Splits the road name at its last occurrence of "街道". For "Foo街道Bar"
                            // the index is 3, the street becomes "Foo", the index moves to 5 and
                            // the detail is "Bar". If the word is absent, the index is -1 and
                            // becomes 0, so the whole name is the detail. If the word is at
                            // position 0, no street is set.
                            int index=street.lastIndexOf("街道");
                            if (index>0){
                                String streetName=street.substring(0,index);
                                currentArea.setStreet(streetName);
                            }
                            index = index < 0 ? 0 : index + "街道".length();
                            String detail=street.substring(index);
                            currentArea.setAddress(detail);
                        }
                        if (streetnumber != null) {
                            markerSnippet.append(streetnumber);
                            currentArea.setAddress(currentArea.getAddress()+streetnumber);
                        }
                        // The building is a fallback, used only when there is neither a road nor a
                        // door number and the building name differs from the district.
                        if (street == null && streetnumber == null) {
                            if (building != null && !building.equals(district)) {
                                markerSnippet.append(building + "附近");
                                currentArea.setAddress(currentArea.getAddress() + building + "附近");
                            }
                        }

                        // The snippet is rebuilt from scratch for each query, so it reflects only
                        // the latest finished camera move.
                        locationMarker.setSnippet(markerSnippet.toString());
                        currentArea.setLat(latLng.latitude);
                        currentArea.setLng(latLng.longitude);

                        // This code runs on the executor thread, so the info-window refresh is
                        // posted to the main thread, where the adapter re-renders the new snippet.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                locationMarker.showInfoWindow();
                            }
                        });
                    }
                });
            }
        }
    };
    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {

        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null keeps the default window frame and fills it with the view from
            // `getInfoContents`.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // A new view is inflated on every call and filled by `render` from the marker's
            // current title and snippet.
            View infoContent = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
            render(marker, infoContent);
            return infoContent;
        }
    };

    /**
     * 监听自定义定位地址事件
     */
    private LocationSource locationSource = new LocationSource() {

        @Override
        public void deactivate() {
            // Can be called more than once: after the first call the client is null and only the
            // listener is cleared again.
            mListener = null;
            if (mLocationClient != null) {
                mLocationClient.unRegisterLocationListener(aMapLocationListener);
                mLocationClient.onDestroy();
            }
            mLocationClient = null;
        }

        @Override
        public void activate(LocationSource.OnLocationChangedListener listener) {
            mListener = listener;
            // After `deactivate` nulls the client, the next activation builds a fresh client and a
            // fresh option.
            if (mLocationClient == null) {
                mLocationClient = new AMapLocationClient(AddressActivity.this);
                mLocationOption = new AMapLocationClientOption();
                //设置是否优先返回GPS定位结果
                mLocationOption.setGpsFirst(true);
                //设置为高精度定位模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            }
            mLocationClient.setLocationListener(aMapLocationListener);
            mLocationClient.setLocationOption(mLocationOption);
            // Keeps delivering fixes until `deactivate` runs, which the listener below does after
            // the first good one.
            mLocationClient.startLocation();
        }
    };
    /**
     * 地图定位事件回调
     */
    AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            LocationSource.OnLocationChangedListener mLocListener = mListener;
            // Only error code 0 counts as a fix; null locations and other codes are ignored
            // without any message.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                Double geoLat = aMapLocation.getLatitude();
                Double geoLng = aMapLocation.getLongitude();
                locationLatLng = new LatLng(geoLat, geoLng);
                String desc = "";
                Bundle locBundle = aMapLocation.getExtras();
                if (locBundle != null) {
                    // `desc` becomes null if the extras lack that key; the marker then has a null
                    // snippet, which `render` shows as empty text.
                    desc = locBundle.getString("desc");
                }
                addMarker(locationLatLng, desc);
                locationMarker.showInfoWindow();
                // Centres on the fix at zoom level 15.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 15));

                // 定位一次后即停止
                locationSource.deactivate();

            }
        }
    };

    /**
     * 将marker的标题和内容填入infowindow视图
     */
    public void render(Marker marker, View view) {
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        if (title != null) {
            titleUi.setText(title);
        } else {
            titleUi.setText("");
        }
        String snippet = marker.getSnippet();
        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
        if (snippet != null) {
            snippetUi.setText(snippet);
        } else {
            snippetUi.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; any other id, the save button included, falls to
        // `default` and does nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void setResult(int resultCode, Class<?> cls, Bundle locAddr) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (locAddr != null)
            intent.putExtras(locAddr);
        setResult(resultCode, intent);
        LogUtil.e("resultCode" + resultCode);
        finish();
    }

    /**
     * view初始化
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T genericFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type fails with `ClassCastException` where the
        // result is assigned, not here.
        return (T) findViewById(id);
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
        // Stops location updates while the activity is paused, releasing the client through the
        // same path the first fix uses.
        locationSource.deactivate();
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
        // Interrupts a running geocode and discards queued ones, so no task touches the marker
        // after the map is destroyed.
        geocodeExecutor.shutdownNow();
        mapView.onDestroy();
    }
}

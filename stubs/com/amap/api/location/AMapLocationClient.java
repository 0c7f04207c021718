/*
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient. The served SDK
 * (com.amap.api:location) gets its fixes from AMap's network location servers, with the cell and
 * Wi-Fi around the phone, before the device's GPS: with neither here, its first answer is a failure.
 * This client reports the device's last known GPS location from Android's LocationManager (fed by
 * the device, or by Robolectric's shadow), at once and then every interval on the thread that
 * created it; the city and address come from Android's Geocoder (the application's one, see
 * standin.device.DeviceGeocoder) where it knows them. The coordinates are the device's own (no
 * conversion to AMap's coordinate system).
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.device.DeviceGeocoder;

public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler();
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = locate();
            for (AMapLocationListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChanged(location);
            }
            // A listener may have stopped the client.
            if (started && !option.onceLocation) {
                handler.postDelayed(this, option.interval);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        started = true;
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private AMapLocation locate() {
        if (context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            return new AMapLocation(12, "缺少定位权限");
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        if (fix == null) {
            return new AMapLocation(13, "定位失败，设备没有位置");
        }
        AMapLocation location = new AMapLocation(fix, 1);
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = DeviceGeocoder.of(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    location.setCity(found.get(0).getLocality() == null ? "" : found.get(0).getLocality());
                    Bundle extras = new Bundle();
                    extras.putString("desc", found.get(0).getAddressLine(0));
                    location.setExtras(extras);
                }
            } catch (IOException noGeocoder) {
                // The city and address stay empty.
            }
        }
        return location;
    }
}

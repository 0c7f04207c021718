/*
 * Watches the system location switch. The constructor registers a receiver for provider-change
 * broadcasts; on each one it checks whether GPS or network location is on and reports the result
 * through GPS_Interface. onDestroy must be called when the owner goes away, or the receiver stays
 * registered on the context.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

/**
 * 描 述:<定位开关监听：系统定位（GPS或网络定位）开关变化时通知GPS_Interface>
 * The receiver is registered on construction and removed in onDestroy().
 */
public class GPS_Presenter {

    private final Context context;
    private final GPS_Interface gpsInterface;
    /**
     * Runs on every provider change; the state is read fresh each time rather than taken from the
     * intent.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction()) && gpsInterface != null) {
                gpsInterface.gpsSwitchState(gpsIsOpen(context));
            }
        }
    };
    /**
     * Guards onDestroy so a second call does not unregister twice, which Android rejects with an
     * IllegalArgumentException.
     */
    private boolean registered;

    public GPS_Presenter(Context context, GPS_Interface gpsInterface) {
        this.context = context;
        this.gpsInterface = gpsInterface;
        context.registerReceiver(receiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        registered = true;
    }

    /**
     * 系统定位是否打开（GPS或网络定位任一可用）
     */
    public boolean gpsIsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        // Either provider being on counts as open.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 注销监听
     */
    public void onDestroy() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * 定位开关变化的回调
     */
    public interface GPS_Interface {
        void gpsSwitchState(boolean isOpen);
    }
}

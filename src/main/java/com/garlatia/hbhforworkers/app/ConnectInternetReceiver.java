package com.garlatia.hbhforworkers.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receiver for ConnectivityManager.CONNECTIVITY_ACTION, registered by MainActivity. Each change
 * of the network tells the listener whether a connection is up now.
 */
public class ConnectInternetReceiver extends BroadcastReceiver {

    private OnNetWorkInfo onNetWorkInfo;

    public void setOnNetWorkInfo(OnNetWorkInfo onNetWorkInfo) {
        this.onNetWorkInfo = onNetWorkInfo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onNetWorkInfo == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        onNetWorkInfo.netWorker(info != null && info.isConnected());
    }

    public interface OnNetWorkInfo {
        /**
         * @param isActive true when a network connection is up
         */
        void netWorker(boolean isActive);
    }
}

package com.garlatia.hbhforworkers.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Receiver for "android.intent.action.PHONE_STATE", registered by MainActivity. It reports the
 * phone's call states to the listener; callStateIdle comes only when a call (ringing or off-hook)
 * has just ended, which is when MainActivity reads the call log for the customer it dialled and
 * posts it to odm/callLog.
 */
public class PhoneReceiver extends BroadcastReceiver {

    private DoTelePhonyWorkListener telePhonyWorkListener;
    /**
     * The state of the previous broadcast, so that idle is reported once per call.
     */
    private String lastState = TelephonyManager.EXTRA_STATE_IDLE;

    public void setTelePhonyWorkListener(DoTelePhonyWorkListener telePhonyWorkListener) {
        this.telePhonyWorkListener = telePhonyWorkListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (state == null || telePhonyWorkListener == null) {
            return;
        }
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            if (!TelephonyManager.EXTRA_STATE_IDLE.equals(lastState)) {
                //挂断
                telePhonyWorkListener.callStateIdle();
            }
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            //响铃
            telePhonyWorkListener.callStateRinging();
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            //摘机
            telePhonyWorkListener.callStateOffHook();
        }
        lastState = state;
    }

    public interface DoTelePhonyWorkListener {
        /**
         * 通话结束
         */
        void callStateIdle();

        /**
         * 来电响铃
         */
        void callStateRinging();

        /**
         * 摘机(拨出或接听)
         */
        void callStateOffHook();
    }
}

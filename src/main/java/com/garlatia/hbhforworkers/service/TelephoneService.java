/*
 * Records each call that this service sees go off-hook and then end, merging it with the phone's
 * call log. onCreate registers a PhoneStateListener: OFFHOOK marks a call start, and the next IDLE
 * marks its end. One second after that IDLE, the service builds a CallLogDb, lets getCallState
 * fill it from the newest matching call-log row, saves it through CallLogDbControl and stops
 * itself. The callbacks share instance fields plus the static phoneNumber. checkPermission
 * separately tests call-log access with a probe entry for a fixed number.
 */
package com.garlatia.hbhforworkers.service;

import android.Manifest;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.garlatia.hbhforworkers.greendao.db.control.CallLogDbControl;
import com.garlatia.hbhforworkers.greendao.db.model.CallLogDb;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TelephoneService extends Service{
    /**
     * Formats times as year-month-day hour:minute:second on a 24-hour clock; it is static, so the
     * listener and the static helpers use the same instance.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private TelephonyManager tManager;
    /**
     * Wall-clock milliseconds taken at OFFHOOK and at the matching IDLE; their difference becomes
     * totalDuration.
     */
    private Long start,end;
    private String startCall,endCall;
    private Handler handler=new Handler();
    /**
     * Set at OFFHOOK and cleared at the next IDLE, so only an IDLE that follows an off-hook state
     * saves a record. A call that only rang saves nothing, and neither does the IDLE reported
     * right after listening starts.
     */
    private boolean isStart;
    /**
     * Public and static, so it outlives a service instance and other classes can set it; each
     * callback only overwrites it with a non-empty number, so a state reported without a number
     * keeps the last one seen.
     */
    public static String phoneNumber;
    private String time;
    private PhoneStateListener listener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        tManager.listen(listener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {

                time = format.format(new Date());

                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        //空闲（挂断）
                        Log.i("TelephoneService", "state: CALL_STATE_IDLE-" + state + ",incomingNumber：" + incomingNumber + "，time：" + time);
                        if (!JsonUtil.isEmpty(incomingNumber)) phoneNumber = incomingNumber;
                        //判断是否是拨打
                        if (isStart) {
                            // Cleared at once so a repeated IDLE report cannot schedule a second
                            // save for the same call.
                            isStart = false;
                            end = System.currentTimeMillis();
                            endCall=format.format(new Date());
                            Log.i("TelephoneService", "结束:" + phoneNumber + ",时间：" + endCall);
                            // The save runs one second after the hang-up is seen, not at once; the
                            // Runnable reads the fields when it runs, so a new OFFHOOK within that
                            // second would already have replaced start and startCall.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CallLogDb callLogDb = new CallLogDb();
                                    callLogDb.setPhone(phoneNumber);
                                    callLogDb.setStartCall(startCall);
                                    callLogDb.setEndCall(endCall);
                                    // The long difference is cast to int and then divided,
                                    // truncating to whole seconds: 65,432 ms gives 65.
                                    callLogDb.setTotalDuration((int)(end - start) / 1000);
                                    // isOpen false marks a record built only from these
                                    // timestamps; getCallState turns it true when it finds a
                                    // matching call-log row.
                                    callLogDb.setIsOpen(false);
                                    CallLogDbControl.getInstance().saveCallLog(getCallState(getApplicationContext(),callLogDb));
                                    // The service ends after saving one call, and its onDestroy
                                    // then detaches the listener.
                                    stopSelf();
                                }
                            }, 1000);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        //摘机（拨打）
                        Log.i("TelephoneService", "state: CALL_STATE_OFFHOOK-" + state + ",incomingNumber：" + incomingNumber + "，time：" + time);
                        isStart = true;
                        // When this state arrives without a number, phoneNumber keeps the value
                        // set earlier, by a RINGING callback or from outside the class.
                        if (!JsonUtil.isEmpty(incomingNumber)) phoneNumber = incomingNumber;
                        start = System.currentTimeMillis();
                        startCall=format.format(new Date());
                        Log.i("TelephoneService", "拨打:" + phoneNumber + ",时间：" + startCall);
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        //响铃（来电）
                        Log.i("TelephoneService", "state: CALL_STATE_RINGING-" + state + ",incomingNumber：" + incomingNumber + "，time：" + time);
                        if (!JsonUtil.isEmpty(incomingNumber)) phoneNumber = incomingNumber;
                        break;
                }

                super.onCallStateChanged(state, incomingNumber);
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onDestroy() {
        if (tManager != null && listener != null) {
            // LISTEN_NONE detaches the listener so no further state change reaches a destroyed
            // service.
            tManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    /**
     * Returns the given record as it was when READ_CALL_LOG is not granted, and only partly
     * updated if the lookup throws. Otherwise the query matches the number exactly, sorts by _ID
     * descending and keeps one row, so the newest entry wins.
     */
    public static CallLogDb getCallState(Context context,CallLogDb callLogDb) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            try {
                Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                        new String[] { CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
                                CallLog.Calls.DATE, CallLog.Calls.CACHED_NAME,CallLog.Calls.DURATION},
                        CallLog.Calls.NUMBER+" = ?",
                        new String[]{callLogDb.getPhone()},
                        CallLog.Calls._ID + " desc limit 1");
                // An empty result leaves the record untouched, so isOpen keeps whatever value the
                // caller set.
                if (cursor.moveToFirst()) {
                    CallLog callRecord = new CallLog();
                    String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                    String type;
                    // Any type other than outgoing, incoming or missed, such as rejected or
                    // blocked, gets the default label; the label is only used in the log line.
                    switch (Integer.parseInt(cursor.getString(cursor
                            .getColumnIndex(CallLog.Calls.TYPE)))) {
                        case CallLog.Calls.OUTGOING_TYPE:
                            type = "呼出";
                            break;
                        case CallLog.Calls.INCOMING_TYPE:
                            type = "呼入";
                            break;
                        case CallLog.Calls.MISSED_TYPE:
                            type = "未接";
                            break;
                        default:
                            type = "挂断";
                            break;
                    }
                    Date date = new Date(Long.parseLong(cursor.getString(cursor
                            .getColumnIndexOrThrow(CallLog.Calls.DATE))));
                    String dateStr = format.format(date);
                    String name = cursor.getString(cursor
                            .getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME));
                    String duration = cursor.getString(cursor
                            .getColumnIndexOrThrow(CallLog.Calls.DURATION));

                    Log.i("TelephoneService", "号码："+number+"呼叫时间："+dateStr+"，呼叫类型："+type+"，通话时间"+duration);
                    // The call log's DURATION is in seconds and goes into duration, separate from
                    // the totalDuration the listener computed from its own timestamps.
                    callLogDb.setDuration(Integer.valueOf(duration));
                    // startCall is overwritten with the call-log entry's date, so the saved start
                    // comes from the system record rather than from the OFFHOOK moment.
                    callLogDb.setStartCall(dateStr);
                    callLogDb.setIsOpen(true);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return callLogDb;
    }

    //检查是否有读通话记录权限
    public static boolean checkPermission(Context context){
        // Probe for call-log access: insert an outgoing entry for a fixed number, look it up, and
        // remove the inserted row by its id. The result is true only when an entry for that
        // number was read back.
        Uri probe = insertCallLog(context);
        CallLogDb callLogDb = new CallLogDb();
        callLogDb.setPhone("13800000000");
        // isOpen must start false; getCallState only ever sets it to true, so the final value
        // shows whether either lookup found a row.
        callLogDb.setIsOpen(false);
        callLogDb=getCallState(context,callLogDb);
        callLogDb=getCallState(context,callLogDb);
        // Deletion comes after both lookups so the probe row is still present while they run.
        deleteCallLog(context, probe);
        return callLogDb.getIsOpen();
    }
    /**
     * Writes an outgoing entry with a duration of 20 for the fixed number, and only when
     * WRITE_CALL_LOG is granted; returns its row, or null when nothing is inserted.
     */
    private static Uri insertCallLog(Context context) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, "13800000000");
        values.put(CallLog.Calls.DATE, System.currentTimeMillis());
        values.put(CallLog.Calls.DURATION, "20");
        values.put(CallLog.Calls.TYPE,CallLog.Calls.OUTGOING_TYPE);
        // NEW set to 0 marks the probe entry as already seen.
        values.put(CallLog.Calls.NEW, "0");
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            return context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
        }
        return null;
    }
    private static void deleteCallLog(Context context, Uri row) {
        // Deletes the row insertCallLog wrote, by its id, so no query of the call log is needed.
        if (row != null) {
            context.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
                    CallLog.Calls._ID + "=?", new String[] { row.getLastPathSegment() });
        }
    }
}

/*
 * Reads call data for a worker's contact with a customer: masks phone numbers for display, gathers
 * the device call-log entries that match one customer number within the last day, and opens the
 * system SMS screen. getCallLogList fills one CallLogBean per matching call with the ContactBean's
 * customer fields plus the call's time, duration and one of the INCOMING, OUTGOING or MISSED codes
 * declared here.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.CallLogBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.ContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 :<达人端与客户通话相关数据操作类>
 */
public class PhoneUtil {

    /**
     * 隐藏号码中间4位
     */
    public static String getHidePhone(String phone) {
        // Null or empty input gets a fixed prompt text instead of a masked number.
        if (CheckUtil.isEmpty(phone)) {
            return "*请联系客服，要求提供有效的联系方式*";
        }
        String hidePhone;
        int length = phone.length();
        // Short input keeps at most its first 4 characters and appends four stars, e.g. "12345678"
        // gives "1234****" and "12" gives "12****".
        if (length < 11) {
            hidePhone = phone.substring(0, Math.min(4, length)) + "****";
        } else {
            // Eleven or more characters keep the first 3 and everything from index 7, so
            // characters 3 to 6 are masked: "13812345678" gives "138****5678".
            hidePhone = phone.substring(0, 3) + "****" + phone.substring(7, length);
        }
        return hidePhone;
    }

    /**
     * 获取通话记录
     *
     * @param context 上下文
     * @param bean    客户联系数据
     * @return 一天内与该客户号码的通话记录
     */
    public static List<CallLogBean> getCallLogList(Activity context, ContactBean bean) {
        String customerName = bean.getCustomerName();
        String customerPhone = bean.getCustomerPhone();
        String taskId = bean.getTaskId();
        int step = bean.getStep();

        List<CallLogBean> callLogList = new ArrayList<>();
        // An empty customer phone returns the empty list without touching the call log.
        if (CheckUtil.isEmpty(customerPhone)) {
            return callLogList;
        }
        Cursor cursor = null;
        try {
            ContentResolver cr = context.getContentResolver();
            // 未授予读取通话记录权限时请求该权限
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG)
                    != PackageManager.PERMISSION_GRANTED) {
                // The permission request is asynchronous, so the query below runs at once whatever
                // the user answers; without the permission the query throws, the catch swallows it
                // and the list comes back empty.
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.READ_CALL_LOG}, 99);
            }
            // No selection is passed, so every call-log row is read and the number and age filters
            // are applied in Java.
            cursor = cr.query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.CACHED_NAME// 通话记录的联系人
                            , CallLog.Calls.NUMBER// 通话记录的电话号码
                            , CallLog.Calls.DATE// 通话记录的日期
                            , CallLog.Calls.DURATION// 通话时长
                            , CallLog.Calls.TYPE}// 通话类型
                    , null, null, CallLog.Calls.DEFAULT_SORT_ORDER);// 按照时间逆序排列，最近打的最先显示
            while (cursor != null && cursor.moveToNext()) {
                // 电话号码
                String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                // 通话时间
                long callDate = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                long currentTime = System.currentTimeMillis();
                // 通话类型
                int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                if (CheckUtil.isEmpty(customerPhone) || CheckUtil.isEmpty(number)) {
                    continue;
                }
                //匹配当前号码
                if (!number.equals(customerPhone)) {
                    continue;
                }
                // 判断通话时间大于一天（86400 000 毫秒）
                if ((currentTime - callDate) > (24 * 60 * 60 * 1000)) {
                    continue;
                }
                // 如果通话记录中有记录
                // 通话时长
                int duration = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));
                CallLogBean callLogBean = new CallLogBean();
                callLogBean.setCallTime(callDate);
                callLogBean.setDuration(duration);
                callLogBean.setName(customerName);
                callLogBean.setPhone(customerPhone);
                callLogBean.setTaskId(taskId);
                callLogBean.setStep(step);
                // Types other than these three leave the call type unset here, but the record is
                // still added.
                switch (type) {
                    case CallLog.Calls.INCOMING_TYPE:
                        // 呼入
                        callLogBean.setCallType(INCOMING);
                        break;
                    case CallLog.Calls.OUTGOING_TYPE:
                        // 呼出
                        callLogBean.setCallType(OUTGOING);
                        break;
                    case CallLog.Calls.MISSED_TYPE:
                        // 未接
                        callLogBean.setCallType(MISSED);
                        break;
                    default:
                        break;
                }
                callLogList.add(callLogBean);
            }

        } catch (Throwable e) {
        } finally {
            // Closing in finally releases the cursor whether the loop ends normally or a Throwable
            // was swallowed; entries added before a failure are still returned.
            if (cursor != null) {
                cursor.close();
            }
        }
        return callLogList;
    }
    /**
     * 默认呼入
     */
    public static final int INCOMING = 1;
    /**
     * 呼出
     */
    public static final int OUTGOING = 2;
    /**
     * 未接来电
     */
    public static final int MISSED = 3;

    /**
     * 调起系统发短信功能
     *
     * @param phoneNumber 接收号码
     * @param message     短信内容
     */
    public static void goSystemSMS(Context context, String phoneNumber, String message) {
        // Opens the app that handles the SMS MIME type, pre-filled with the number in "address"
        // and the text in "sms_body"; this method sends nothing itself.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("address", phoneNumber);
        intent.putExtra("sms_body", message);
        intent.setType("vnd.android-dir/mms-sms");
        context.startActivity(intent);
    }
}

/*
 * Keeps a local store of call records per phone number and grades how recently a number was
 * called. Records come in through saveCallLog and leave through deleteCallLog. getCallLogType
 * reads the last day's records through getCallLog, and only when those show no call does it ask
 * TelephoneService for the live call state. One shared instance comes from getInstance, and the
 * DAO is a static field taken from DbUtil when the class loads.
 */
package com.garlatia.hbhforworkers.greendao.db.control;

import android.content.Context;

import com.garlatia.hbhforworkers.greendao.db.DbUtil;
import com.garlatia.hbhforworkers.greendao.db.model.CallLogDb;
import com.garlatia.hbhforworkers.greendao.db.service.CallLogDbService;
import com.garlatia.hbhforworkers.service.TelephoneService;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * @descripe: 电话记录数据库控制层。<br/>
 */
public class CallLogDbControl{

    /**
     * getInstance uses double-checked locking, which needs this field to be volatile so no thread
     * sees a half-built instance; the constructor is public, so callers can still create other
     * instances.
     */
    public static volatile CallLogDbControl control = null;
    private static CallLogDbService service = DbUtil.getCallLogDbService();

    /**
     * This zero-padded 24-hour pattern produces strings that sort in time order, and the range
     * query in getCallLog depends on that.
     */
    private SimpleDateFormat format;

    public CallLogDbControl() {
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public static CallLogDbControl getInstance() {
        if (control == null) {
            synchronized (CallLogDbControl.class) {
                if (control == null) {
                    control = new CallLogDbControl();
                }
            }
        }
        return control;
    }

    public void saveCallLog(CallLogDb callLogDb) {
        service.save(callLogDb);
    }

    public int getCallLogType(Context context, String phone){
        int type= 0; //0：无通话；1：近一天内有超过10秒的通话；2：有较短的通话。
        try {
            if(!JsonUtil.isEmpty(phone)){
                List<CallLogDb> callLogDbs = getCallLog(phone);
                // A record over 10 ends the scan with 1. A shorter record only sets 2 and the scan
                // goes on, so durations 3 then 12 give 2 and then 1.
                for(CallLogDb callLog:callLogDbs){
                    if (null == callLog){
                        continue;
                    }
                    if(callLog.getDuration()>10){
                        type = 1;
                        break;
                    }
                    if(callLog.getDuration()>0 || callLog.getTotalDuration() > 5){
                        type=2;
                    }
                }
                // When no stored record gives a grade, a probe record for the phone is built,
                // marked not open with zero duration. It is handed to TelephoneService, and the
                // returned state is graded with the same thresholds.
                if(type==0){
                    CallLogDb temp = new CallLogDb();
                    temp.setPhone(phone);
                    temp.setIsOpen(false);
                    temp.setDuration(0);
                    if(TelephoneService.getCallState(context,temp).getIsOpen()
                            && TelephoneService.getCallState(context,temp).getDuration()>10){
                        type = 1;
                    }else if(TelephoneService.getCallState(context,temp).getIsOpen()
                            && TelephoneService.getCallState(context,temp).getDuration()>0){
                        type=2;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, in the query or in the telephone lookup, grades the number as 0.
            type = 0;
        }
        return type;
    }

    private List<CallLogDb> getCallLog(String phone) {
        Calendar mCalender = Calendar.getInstance(Locale.CHINA);
        String today = format.format(mCalender.getTime());
        // Moving back one day makes the query cover the 24 hours ending now, with bounds compared
        // as formatted strings.
        mCalender.add(Calendar.DATE,-1);
        String yesterday = format.format(mCalender.getTime());
        return service.query("where phone = ? and start_call >= ? and start_call < ? ",phone,yesterday,today);
    }

    public void deleteCallLog(String Phone) {
        CallLogDb CallLog = new CallLogDb();
        CallLog.setPhone(Phone);
        service.delete(CallLog);
    }

}

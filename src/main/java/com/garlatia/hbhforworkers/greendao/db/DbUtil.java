/*
 * Hands out one service object per database table, each wrapping the Dao taken from DbCore's
 * shared session. Each public getter builds its service on the first call from the matching
 * private Dao getter and keeps it in a static field, so every later call anywhere in the process
 * gets that same instance. Nothing here clears those fields, so a service keeps the Dao it
 * received when it was built.
 */
package com.garlatia.hbhforworkers.greendao.db;

import com.garlatia.hbhforworkers.greendao.db.dao.CallLogDbDao;
import com.garlatia.hbhforworkers.greendao.db.dao.DetailOrderDao;
import com.garlatia.hbhforworkers.greendao.db.dao.DoOrderDao;
import com.garlatia.hbhforworkers.greendao.db.dao.ExpensesDao;
import com.garlatia.hbhforworkers.greendao.db.dao.MsgInListDao;
import com.garlatia.hbhforworkers.greendao.db.dao.PayBillDao;
import com.garlatia.hbhforworkers.greendao.db.dao.ServiceAreaDao;
import com.garlatia.hbhforworkers.greendao.db.dao.ServiceTypeDao;
import com.garlatia.hbhforworkers.greendao.db.dao.UserInfoDao;
import com.garlatia.hbhforworkers.greendao.db.service.CallLogDbService;
import com.garlatia.hbhforworkers.greendao.db.service.DetailOrderService;
import com.garlatia.hbhforworkers.greendao.db.service.DoOrderService;
import com.garlatia.hbhforworkers.greendao.db.service.ExpensesService;
import com.garlatia.hbhforworkers.greendao.db.service.MsgInListService;
import com.garlatia.hbhforworkers.greendao.db.service.PayBillService;
import com.garlatia.hbhforworkers.greendao.db.service.ServiceAreaService;
import com.garlatia.hbhforworkers.greendao.db.service.ServiceTypeService;
import com.garlatia.hbhforworkers.greendao.db.service.UserInfoService;

/**
 * GreenDao的数据库操作工具类
 *
 */
public class DbUtil {

    //获得各表的Dao
    private static DoOrderDao getDoOrderDao() {
        // Each private getter asks DbCore for its session on every call, but it is only called
        // when the matching service is first created.
        return DbCore.getDaoSession().getDoOrderDao();
    }

    //余额
    private static PayBillDao getPayBillDao() {
        return DbCore.getDaoSession().getPayBillDao();
    }

    //账单
    private static ExpensesDao getExpensesDao() {
        return DbCore.getDaoSession().getExpensesDao();
    }

    //地区
    private static ServiceAreaDao getServiceAreaDao() {
        return DbCore.getDaoSession().getServiceAreaDao();
    }

    //服务类型
    private static ServiceTypeDao getServiceTypeDao() {
        return DbCore.getDaoSession().getServiceTypeDao();
    }

    //通话记录
    private static CallLogDbDao getCallLogDbDao() {
        return DbCore.getDaoSession().getCallLogDbDao();
    }

    //订单详情
    private static DetailOrderDao getDetailOrderDao() {
        return DbCore.getDaoSession().getDetailOrderDao();
    }

    //登录用户信息
    private static UserInfoDao getUserInfoDao() {
        return DbCore.getDaoSession().getUserInfoDao();
    }

    //消息列表
    private static MsgInListDao getMsgInListDao() {
        return DbCore.getDaoSession().getMsgInListDao();
    }

    /**
     * Shared by every caller once built; null only means the getter below has not run yet, so
     * callers should use the getter, not the field.
     */
    private static DoOrderService doOrderService;
    public static DoOrderService getDoOrderService() {
        // The null check makes creation lazy, so the Dao is not requested from DbCore until this
        // getter is first called.
        if(doOrderService == null){
            doOrderService = new DoOrderService(getDoOrderDao());
        }
        return doOrderService;
    }

    /**
     * The same create-once pattern is repeated for every service below, and each service is paired
     * with exactly one private Dao getter above.
     */
    private static PayBillService payBillService;
    public static PayBillService getPayBillService() {
        if(payBillService == null){
            payBillService = new PayBillService(getPayBillDao());
        }
        return payBillService;
    }

    private static ExpensesService expensesService;
    public static ExpensesService getExpensesService() {
        if(expensesService == null){
            expensesService = new ExpensesService(getExpensesDao());
        }
        return expensesService;
    }

    private static ServiceAreaService serviceAreaService;
    public static ServiceAreaService getServiceAreaService() {
        if(serviceAreaService == null){
            serviceAreaService = new ServiceAreaService(getServiceAreaDao());
        }
        return serviceAreaService;
    }

    private static ServiceTypeService serviceTypeService;
    public static ServiceTypeService getServiceTypeService() {
        if(serviceTypeService == null){
            serviceTypeService = new ServiceTypeService(getServiceTypeDao());
        }
        return serviceTypeService;
    }

    private static CallLogDbService callLogDbService;
    public static CallLogDbService getCallLogDbService() {
        if(callLogDbService == null){
            callLogDbService = new CallLogDbService(getCallLogDbDao());
        }
        return callLogDbService;
    }

    /**
     * A second call returns the instance built by the first and does not ask DbCore again.
     */
    private static DetailOrderService detailOrderService;
    public static DetailOrderService getDetailOrderService() {
        if (detailOrderService == null) {
            detailOrderService = new DetailOrderService(getDetailOrderDao());
        }
        return detailOrderService;
    }

    /**
     * Like the others, the user info service is built once from getUserInfoDao and then reused.
     */
    private static UserInfoService userInfoService;
    public static UserInfoService getUserInfoService() {
        if (userInfoService == null) {
            userInfoService = new UserInfoService(getUserInfoDao());
        }
        return userInfoService;
    }

    private static MsgInListService msgInListService;
    public static MsgInListService getMsgInListService() {
        // The last service is built the same way, from getMsgInListDao.
        if (msgInListService == null) {
            msgInListService = new MsgInListService(getMsgInListDao());
        }
        return msgInListService;
    }
}

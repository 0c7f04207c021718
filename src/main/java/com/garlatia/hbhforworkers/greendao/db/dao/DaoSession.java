/*
 * Gives one session its own set of nine DAOs over a shared database. The constructor copies each
 * DAO config from the master's map and attaches a fresh identity scope of the requested type. It
 * then builds each DAO on its copy and registers it under its entity class. The getters hand out
 * those instances, and clear empties every cache. Because the configs are clones, two sessions
 * from the same DaoMaster keep separate entity caches while writing to the same tables.
 */
package com.garlatia.hbhforworkers.greendao.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.garlatia.hbhforworkers.greendao.db.model.CallLogDb;
import com.garlatia.hbhforworkers.greendao.db.model.DetailOrder;
import com.garlatia.hbhforworkers.greendao.db.model.DoOrder;
import com.garlatia.hbhforworkers.greendao.db.model.Expenses;
import com.garlatia.hbhforworkers.greendao.db.model.MsgInList;
import com.garlatia.hbhforworkers.greendao.db.model.PayBill;
import com.garlatia.hbhforworkers.greendao.db.model.ServiceArea;
import com.garlatia.hbhforworkers.greendao.db.model.ServiceType;
import com.garlatia.hbhforworkers.greendao.db.model.UserInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding one DAO per entity, each with its own identity scope.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-private copies of the master's configs; clear reaches each DAO's identity scope
     * through these fields.
     */
    private final DaoConfig doOrderDaoConfig;
    private final DaoConfig expensesDaoConfig;
    private final DaoConfig payBillDaoConfig;
    private final DaoConfig serviceAreaDaoConfig;
    private final DaoConfig serviceTypeDaoConfig;
    private final DaoConfig callLogDbDaoConfig;
    private final DaoConfig detailOrderDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig msgInListDaoConfig;

    /**
     * Created once per session and returned as-is by the getters, so all callers in a session
     * share the same DAO and its cache.
     */
    private final DoOrderDao doOrderDao;
    private final ExpensesDao expensesDao;
    private final PayBillDao payBillDao;
    private final ServiceAreaDao serviceAreaDao;
    private final ServiceTypeDao serviceTypeDao;
    private final CallLogDbDao callLogDbDao;
    private final DetailOrderDao detailOrderDao;
    private final UserInfoDao userInfoDao;
    private final MsgInListDao msgInListDao;

    /**
     * type sets the caching behaviour for all nine DAOs at once; DaoMaster.newSession passes
     * Session when none is given.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone ensures that initIdentityScope changes only this session's copy. The lookup
        // expects DaoMaster to have registered DoOrderDao; otherwise get returns null and clone
        // throws NullPointerException.
        doOrderDaoConfig = daoConfigMap.get(DoOrderDao.class).clone();
        doOrderDaoConfig.initIdentityScope(type);

        expensesDaoConfig = daoConfigMap.get(ExpensesDao.class).clone();
        expensesDaoConfig.initIdentityScope(type);

        payBillDaoConfig = daoConfigMap.get(PayBillDao.class).clone();
        payBillDaoConfig.initIdentityScope(type);

        serviceAreaDaoConfig = daoConfigMap.get(ServiceAreaDao.class).clone();
        serviceAreaDaoConfig.initIdentityScope(type);

        serviceTypeDaoConfig = daoConfigMap.get(ServiceTypeDao.class).clone();
        serviceTypeDaoConfig.initIdentityScope(type);

        callLogDbDaoConfig = daoConfigMap.get(CallLogDbDao.class).clone();
        callLogDbDaoConfig.initIdentityScope(type);

        detailOrderDaoConfig = daoConfigMap.get(DetailOrderDao.class).clone();
        detailOrderDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        msgInListDaoConfig = daoConfigMap.get(MsgInListDao.class).clone();
        msgInListDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, since each DAO takes its
        // config at construction; passing this lets the DAO reach the session.
        doOrderDao = new DoOrderDao(doOrderDaoConfig, this);
        expensesDao = new ExpensesDao(expensesDaoConfig, this);
        payBillDao = new PayBillDao(payBillDaoConfig, this);
        serviceAreaDao = new ServiceAreaDao(serviceAreaDaoConfig, this);
        serviceTypeDao = new ServiceTypeDao(serviceTypeDaoConfig, this);
        callLogDbDao = new CallLogDbDao(callLogDbDaoConfig, this);
        detailOrderDao = new DetailOrderDao(detailOrderDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        msgInListDao = new MsgInListDao(msgInListDaoConfig, this);

        // Maps entity classes to DAOs so the base session's generic calls, e.g. insert of a
        // DoOrder, can find doOrderDao.
        registerDao(DoOrder.class, doOrderDao);
        registerDao(Expenses.class, expensesDao);
        registerDao(PayBill.class, payBillDao);
        registerDao(ServiceArea.class, serviceAreaDao);
        registerDao(ServiceType.class, serviceTypeDao);
        registerDao(CallLogDb.class, callLogDbDao);
        registerDao(DetailOrder.class, detailOrderDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(MsgInList.class, msgInListDao);
    }
    
    /**
     * Drops cached entities from all nine identity scopes without touching stored rows, so later
     * loads read from the database again.
     */
    public void clear() {
        doOrderDaoConfig.getIdentityScope().clear();
        expensesDaoConfig.getIdentityScope().clear();
        payBillDaoConfig.getIdentityScope().clear();
        serviceAreaDaoConfig.getIdentityScope().clear();
        serviceTypeDaoConfig.getIdentityScope().clear();
        callLogDbDaoConfig.getIdentityScope().clear();
        detailOrderDaoConfig.getIdentityScope().clear();
        userInfoDaoConfig.getIdentityScope().clear();
        msgInListDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the instance built in the constructor on every call.
     */
    public DoOrderDao getDoOrderDao() {
        return doOrderDao;
    }

    public ExpensesDao getExpensesDao() {
        return expensesDao;
    }

    public PayBillDao getPayBillDao() {
        return payBillDao;
    }

    public ServiceAreaDao getServiceAreaDao() {
        return serviceAreaDao;
    }

    public ServiceTypeDao getServiceTypeDao() {
        return serviceTypeDao;
    }

    public CallLogDbDao getCallLogDbDao() {
        return callLogDbDao;
    }

    public DetailOrderDao getDetailOrderDao() {
        return detailOrderDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public MsgInListDao getMsgInListDao() {
        return msgInListDao;
    }

}

package com.garlatia.hbhforworkers.greendao.db;

import android.content.Context;

import com.garlatia.hbhforworkers.greendao.db.dao.DaoMaster;
import com.garlatia.hbhforworkers.greendao.db.dao.DaoSession;

/**
 * Holds the one greenDAO session of the local cache database. BaseApplication calls init with
 * its context at start; the database is opened on the first getDaoSession (DbUtil's DAOs).
 * The tables are a cache of server data, so a schema change drops and recreates them
 * (DaoMaster.DevOpenHelper).
 */
public class DbCore {

    private static final String DB_NAME = "hbhforworkers.db";

    private static Context mContext;
    private static DaoSession daoSession;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            if (mContext == null) {
                throw new IllegalStateException("DbCore.init(context) must be called first");
            }
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(mContext, DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return daoSession;
    }
}

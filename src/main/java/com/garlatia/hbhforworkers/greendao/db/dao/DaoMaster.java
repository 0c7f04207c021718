/*
 * Defines the SQLite schema, at version 6, for nine entity tables and is the entry point for
 * opening sessions. createAllTables and dropAllTables run each DAO's static DDL. OpenHelper builds
 * the tables when the database is first created. DevOpenHelper handles a version bump by dropping
 * and recreating everything, so stored rows are lost on upgrade. The constructor registers each
 * DAO class so the base class can build the config map that every new DaoSession clones.
 */
package com.garlatia.hbhforworkers.greendao.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 6): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to SQLiteOpenHelper; raising it makes Android call onUpgrade on databases created
     * with a lower number, e.g. 5 to 6.
     */
    public static final int SCHEMA_VERSION = 6;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        DoOrderDao.createTable(db, ifNotExists);
        ExpensesDao.createTable(db, ifNotExists);
        PayBillDao.createTable(db, ifNotExists);
        ServiceAreaDao.createTable(db, ifNotExists);
        ServiceTypeDao.createTable(db, ifNotExists);
        CallLogDbDao.createTable(db, ifNotExists);
        DetailOrderDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        MsgInListDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        DoOrderDao.dropTable(db, ifExists);
        ExpensesDao.dropTable(db, ifExists);
        PayBillDao.dropTable(db, ifExists);
        ServiceAreaDao.dropTable(db, ifExists);
        ServiceTypeDao.dropTable(db, ifExists);
        CallLogDbDao.dropTable(db, ifExists);
        DetailOrderDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        MsgInListDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because it supplies onCreate but no onUpgrade, so a subclass must decide how
     * to migrate.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs when the database is first created, so no
            // table can exist yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so a table missing from the older schema does not abort the drop;
            // onCreate then rebuilds all nine tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration lets the base class record a DaoConfig for the DAO. DaoSession later
        // looks these up by class, so a new DAO needs a line here as well as in createAllTables
        // and dropAllTables.
        registerDaoClass(DoOrderDao.class);
        registerDaoClass(ExpensesDao.class);
        registerDaoClass(PayBillDao.class);
        registerDaoClass(ServiceAreaDao.class);
        registerDaoClass(ServiceTypeDao.class);
        registerDaoClass(CallLogDbDao.class);
        registerDaoClass(DetailOrderDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(MsgInListDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default scope is Session, so entities loaded by key within one session are cached
        // and reused.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}

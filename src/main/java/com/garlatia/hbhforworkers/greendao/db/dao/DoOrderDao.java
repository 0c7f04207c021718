/*
 * Maps DoOrder objects to rows of the do_order table, keyed by the text column ORDER_IDS. The
 * seven columns are status, worker id, order ids, step, unique date, reserve date and an
 * order-list blob. DaoMaster calls the static DDL methods, while the greenDAO base class drives
 * bindValues on insert and update and the readEntity and readKey methods on queries. The
 * Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes and the cursor
 * offsets must all agree, so a new column has to be added in all four places.
 */
package com.garlatia.hbhforworkers.greendao.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlatia.hbhforworkers.greendao.db.model.DoOrder;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "do_order".
*/
public class DoOrderDao extends AbstractDao<DoOrder, String> {

    public static final String TABLENAME = "do_order";

    /**
     * Properties of entity DoOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Order_status = new Property(0, String.class, "order_status", false, "ORDER_STATUS");
        public final static Property Worker_id = new Property(1, String.class, "worker_id", false, "WORKER_ID");
        /**
         * The only property flagged as primary key; its ordinal 2 fixes where readKey looks in the
         * cursor.
         */
        public final static Property Order_ids = new Property(2, String.class, "order_ids", true, "ORDER_IDS");
        public final static Property Order_step = new Property(3, String.class, "order_step", false, "ORDER_STEP");
        public final static Property Unique_date = new Property(4, String.class, "unique_date", false, "UNIQUE_DATE");
        public final static Property Reserve_date = new Property(5, String.class, "reserve_date", false, "RESERVE_DATE");
        /**
         * Stored as a BLOB; the DAO passes the byte array through without interpreting it.
         */
        public final static Property Order_list = new Property(6, byte[].class, "order_list", false, "ORDER_LIST");
    }

    public DoOrderDao(DaoConfig config) {
        super(config);
    }

    public DoOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The date columns are TEXT, so SQLite compares them as strings in queries built from
        // these Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"do_order\" (" +
                "\"ORDER_STATUS\" TEXT," + // 0: order_status
                "\"WORKER_ID\" TEXT," + // 1: worker_id
                "\"ORDER_IDS\" TEXT PRIMARY KEY NOT NULL ," + // 2: order_ids
                "\"ORDER_STEP\" TEXT," + // 3: order_step
                "\"UNIQUE_DATE\" TEXT," + // 4: unique_date
                "\"RESERVE_DATE\" TEXT," + // 5: reserve_date
                "\"ORDER_LIST\" BLOB);"); // 6: order_list
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, DevOpenHelper can drop a table that was never created without an
        // exception.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"do_order\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DoOrder entity) {
        // Unbound parameters read as NULL, so clearing first keeps a field left null from
        // inheriting a value bound for an earlier entity.
        stmt.clearBindings();
 
        String order_status = entity.getOrder_status();
        if (order_status != null) {
            stmt.bindString(1, order_status);
        }
 
        String worker_id = entity.getWorker_id();
        if (worker_id != null) {
            stmt.bindString(2, worker_id);
        }
 
        String order_ids = entity.getOrder_ids();
        if (order_ids != null) {
            stmt.bindString(3, order_ids);
        }
 
        String order_step = entity.getOrder_step();
        if (order_step != null) {
            stmt.bindString(4, order_step);
        }
 
        String unique_date = entity.getUnique_date();
        if (unique_date != null) {
            stmt.bindString(5, unique_date);
        }
 
        String reserve_date = entity.getReserve_date();
        if (reserve_date != null) {
            stmt.bindString(6, reserve_date);
        }
 
        byte[] order_list = entity.getOrder_list();
        if (order_list != null) {
            // The last column: ordinal 6 binds at index 7.
            stmt.bindBlob(7, order_list);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads ORDER_IDS at ordinal 2 relative to offset and yields null for a NULL cell.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public DoOrder readEntity(Cursor cursor, int offset) {
        // Builds a new DoOrder from seven consecutive columns starting at offset, e.g. offset 0
        // reads columns 0 to 6; getString reads the text columns and getBlob the order list.
        DoOrder entity = new DoOrder(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // order_status
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // worker_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // order_ids
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // order_step
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // unique_date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // reserve_date
            cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6) // order_list
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DoOrder entity, int offset) {
        // Uses the same column mapping as the constructor path but writes into an existing
        // instance, e.g. to refresh one from the database.
        entity.setOrder_status(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setWorker_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrder_ids(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrder_step(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnique_date(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReserve_date(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrder_list(cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DoOrder entity, long rowId) {
        // The key is the entity's own order_ids string, so the SQLite rowId from the insert is not
        // used.
        return entity.getOrder_ids();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DoOrder entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getOrder_ids();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true because the entity has a setter for every column, which the in-place
        // readEntity above uses.
        return true;
    }
    
}

/*
 * Maps DetailOrder objects to rows of the detail_order table, keyed by the text column ORDER_IDS.
 * DaoMaster calls the static methods to create and drop the table. bindValues writes an entity
 * into an insert or update statement, and readEntity and readKey rebuild objects and keys from a
 * cursor. All of them rely on one column order: status, worker id, order ids, step, then the
 * detail blob. The Properties ordinals, the CREATE TABLE text, the bind indexes and the cursor
 * offsets must keep that order in step.
 */
package com.garlatia.hbhforworkers.greendao.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlatia.hbhforworkers.greendao.db.model.DetailOrder;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "detail_order".
*/
public class DetailOrderDao extends AbstractDao<DetailOrder, String> {

    public static final String TABLENAME = "detail_order";

    /**
     * Properties of entity DetailOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column's position; the fourth argument marks the primary key, which
         * only Order_ids sets.
         */
        public final static Property Order_status = new Property(0, String.class, "order_status", false, "ORDER_STATUS");
        public final static Property Worker_id = new Property(1, String.class, "worker_id", false, "WORKER_ID");
        public final static Property Order_ids = new Property(2, String.class, "order_ids", true, "ORDER_IDS");
        public final static Property Order_step = new Property(3, String.class, "order_step", false, "ORDER_STEP");
        public final static Property Order_detail = new Property(4, byte[].class, "order_detail", false, "ORDER_DETAIL");
    }

    public DetailOrderDao(DaoConfig config) {
        super(config);
    }

    public DetailOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"detail_order\" (" +
                "\"ORDER_STATUS\" TEXT," + // 0: order_status
                "\"WORKER_ID\" TEXT," + // 1: worker_id
                "\"ORDER_IDS\" TEXT PRIMARY KEY NOT NULL ," + // 2: order_ids
                "\"ORDER_STEP\" TEXT," + // 3: order_step
                "\"ORDER_DETAIL\" BLOB);"); // 4: order_detail
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"detail_order\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DetailOrder entity) {
        // Clearing first matters because the statement is reused: a null field skips its bind and
        // must read as SQL NULL, not the previous entity's value. A null order_ids therefore binds
        // NULL, which the NOT NULL key column rejects.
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
            // Bind indexes are 1-based, so ordinal 2 lands at index 3.
            stmt.bindString(3, order_ids);
        }
 
        String order_step = entity.getOrder_step();
        if (order_step != null) {
            stmt.bindString(4, order_step);
        }
 
        byte[] order_detail = entity.getOrder_detail();
        if (order_detail != null) {
            stmt.bindBlob(5, order_detail);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key at ordinal 2 is
        // read at offset + 2, e.g. column 5 when offset is 3.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public DetailOrder readEntity(Cursor cursor, int offset) {
        DetailOrder entity = new DetailOrder(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // order_status
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // worker_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // order_ids
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // order_step
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4) // order_detail
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DetailOrder entity, int offset) {
        // Refreshes an existing instance in place, overwriting every field including the key; SQL
        // NULL becomes Java null.
        entity.setOrder_status(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setWorker_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrder_ids(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrder_step(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrder_detail(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DetailOrder entity, long rowId) {
        // rowId is ignored because the key is the caller-supplied ORDER_IDS text, not the SQLite
        // row id.
        return entity.getOrder_ids();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DetailOrder entity) {
        if(entity != null) {
            return entity.getOrder_ids();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Maps Expenses objects to rows of the table named pay, keyed by the text column PAY_ID. Its five
 * columns are worker id, pay id, creation date, then two blobs. The Properties ordinals, the
 * CREATE TABLE text, the bind indexes and the cursor offsets all share that order. The key sits at
 * ordinal 1, so readKey reads offset + 1 and bindValues binds it at index 2.
 */
package com.garlatia.hbhforworkers.greendao.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlatia.hbhforworkers.greendao.db.model.Expenses;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "pay".
*/
public class ExpensesDao extends AbstractDao<Expenses, String> {

    /**
     * The table name differs from the entity name, so queries and DDL must use pay.
     */
    public static final String TABLENAME = "pay";

    /**
     * Properties of entity Expenses.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Worker_id = new Property(0, String.class, "worker_id", false, "WORKER_ID");
        /**
         * Marked as primary key; with ordinal 1 it is read at offset + 1 and bound at index 2.
         */
        public final static Property Pay_id = new Property(1, String.class, "pay_id", true, "PAY_ID");
        public final static Property Create_date = new Property(2, String.class, "create_date", false, "CREATE_DATE");
        public final static Property Pay_list = new Property(3, byte[].class, "pay_list", false, "PAY_LIST");
        public final static Property Pay_detail = new Property(4, byte[].class, "pay_detail", false, "PAY_DETAIL");
    }

    public ExpensesDao(DaoConfig config) {
        super(config);
    }

    public ExpensesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PAY_ID is NOT NULL, so an Expenses inserted with a null pay_id fails; the other columns
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"pay\" (" +
                "\"WORKER_ID\" TEXT," + // 0: worker_id
                "\"PAY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: pay_id
                "\"CREATE_DATE\" TEXT," + // 2: create_date
                "\"PAY_LIST\" BLOB," + // 3: pay_list
                "\"PAY_DETAIL\" BLOB);"); // 4: pay_detail
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"pay\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Expenses entity) {
        // Needed before the conditional binds so a null field is stored as NULL rather than the
        // value left from the previous row.
        stmt.clearBindings();
 
        String worker_id = entity.getWorker_id();
        if (worker_id != null) {
            stmt.bindString(1, worker_id);
        }
 
        String pay_id = entity.getPay_id();
        if (pay_id != null) {
            stmt.bindString(2, pay_id);
        }
 
        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(3, create_date);
        }
 
        byte[] pay_list = entity.getPay_list();
        if (pay_list != null) {
            stmt.bindBlob(4, pay_list);
        }
 
        byte[] pay_detail = entity.getPay_detail();
        if (pay_detail != null) {
            // Both blobs are bound as raw bytes; the DAO does not inspect their content.
            stmt.bindBlob(5, pay_detail);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // E.g. with offset 0 the key comes from column 1; a NULL cell gives null.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public Expenses readEntity(Cursor cursor, int offset) {
        // The argument order must match the Expenses constructor: worker id, pay id, date, pay
        // list, pay detail.
        Expenses entity = new Expenses(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // worker_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pay_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // create_date
            cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3), // pay_list
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4) // pay_detail
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Expenses entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, with NULL cells becoming
        // null.
        entity.setWorker_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPay_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreate_date(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPay_list(cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3));
        entity.setPay_detail(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Expenses entity, long rowId) {
        // rowId is ignored because the key is the pay_id string already on the entity.
        return entity.getPay_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Expenses entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getPay_id();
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

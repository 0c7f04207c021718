/*
 * Stores PayBill objects as rows of the SQLite table payBill through greenDAO's AbstractDao, keyed
 * by the text payBill_id. Five places describe the same five-column layout: the ordinals in
 * Properties, the column order in createTable, the 1-based bind indexes in bindValues, and the
 * cursor offsets in readKey and both readEntity methods. A column that is added or moved must be
 * changed in all five together. Writes skip null fields so they become SQL NULL, and reads turn
 * NULL back into Java null.
 */
package com.garlatia.hbhforworkers.greendao.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlatia.hbhforworkers.greendao.db.model.PayBill;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "payBill".
 */
public class PayBillDao extends AbstractDao<PayBill, String> {

    /**
     * Matches the table name quoted in createTable and dropTable; those methods repeat the literal
     * instead of reading this field, so a rename must change all three.
     */
    public static final String TABLENAME = "payBill";

    /**
     * Properties of entity PayBill.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Worker_id = new Property(0, String.class, "worker_id", false, "WORKER_ID");
        /**
         * This is the only property flagged true, which marks it as the primary key; its ordinal 1
         * is why readKey and getKey work with the second column.
         */
        public final static Property PayBill_id = new Property(1, String.class, "payBill_id", true, "PAY_BILL_ID");
        public final static Property Create_date = new Property(2, String.class, "create_date", false, "CREATE_DATE");
        /**
         * byte[] properties map to BLOB columns; this class stores and returns the bytes as they
         * are, with no encoding.
         */
        public final static Property PayBill_list = new Property(3, byte[].class, "payBill_list", false, "PAY_BILL_LIST");
        public final static Property PayBill_detail = new Property(4, byte[].class, "payBill_detail", false, "PAY_BILL_DETAIL");
    }


    public PayBillDao(DaoConfig config) {
        super(config);
    }
    
    public PayBillDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "payBill" (...),
        // so running it against a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PAY_BILL_ID is TEXT PRIMARY KEY NOT NULL, so SQLite rejects a row whose id was left
        // unbound by bindValues; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"payBill\" (" +
                "\"WORKER_ID\" TEXT," + // 0: worker_id
                "\"PAY_BILL_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: payBill_id
                "\"CREATE_DATE\" TEXT," + // 2: create_date
                "\"PAY_BILL_LIST\" BLOB," + // 3: payBill_list
                "\"PAY_BILL_DETAIL\" BLOB);"); // 4: payBill_detail
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes execSQL throw; with true it is a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"payBill\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PayBill entity) {
        // The statement is reused for each entity, and null fields are skipped rather than bound,
        // so clearing first is what makes a skipped index NULL. For example, if one entity binds
        // worker_id "a" and the next has a null worker_id, the second would otherwise be written
        // with "a".
        stmt.clearBindings();
 
        String worker_id = entity.getWorker_id();
        if (worker_id != null) {
            // Bind indexes are 1-based, so each one is the property ordinal plus one: worker_id
            // has ordinal 0 and index 1, and payBill_detail has ordinal 4 and index 5.
            stmt.bindString(1, worker_id);
        }
 
        String payBill_id = entity.getPayBill_id();
        if (payBill_id != null) {
            stmt.bindString(2, payBill_id);
        }
 
        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(3, create_date);
        }
 
        byte[] payBill_list = entity.getPayBill_list();
        if (payBill_list != null) {
            stmt.bindBlob(4, payBill_list);
        }
 
        byte[] payBill_detail = entity.getPayBill_detail();
        if (payBill_detail != null) {
            stmt.bindBlob(5, payBill_detail);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index where this entity's columns begin. The key is at ordinal 1,
        // so with offset 0 it is read from column 1, and with offset 5 from column 6.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public PayBill readEntity(Cursor cursor, int offset) {
        // Each getter runs only when isNull is false, so a SQL NULL always becomes Java null
        // whatever the getter would return. The argument order must match the five-argument
        // PayBill constructor.
        PayBill entity = new PayBill(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // worker_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // payBill_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // create_date
            cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3), // payBill_list
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4) // payBill_detail
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PayBill entity, int offset) {
        // Refills an existing object in place from the same column positions as the method above;
        // every field is overwritten, with null where the column is NULL.
        entity.setWorker_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPayBill_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreate_date(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPayBill_list(cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3));
        entity.setPayBill_detail(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PayBill entity, long rowId) {
        // The key is the entity's own text id, not the SQLite rowId, so rowId is ignored and the
        // id the caller set comes back unchanged.
        return entity.getPayBill_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PayBill entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getPayBill_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing PayBill rows and refresh loaded objects
        // through the in-place readEntity.
        return true;
    }
    
}

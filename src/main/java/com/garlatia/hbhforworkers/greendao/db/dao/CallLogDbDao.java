/*
 * Maps CallLogDb objects to rows of the callLog table for greenDAO: createTable and dropTable
 * manage the schema, bindValues writes an entity into an insert or update statement, and the
 * readEntity pair and readKey turn cursor columns back into objects. Column positions are fixed by
 * the Properties ordinals, which bindValues uses one-based and the readers zero-based plus an
 * offset. After an insert, updateKeyAfterInsert puts the generated id on the entity.
 */
package com.garlatia.hbhforworkers.greendao.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlatia.hbhforworkers.greendao.db.model.CallLogDb;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "callLog".
 */
public class CallLogDbDao extends AbstractDao<CallLogDb, Long> {

    /**
     * Rows are keyed by an autoincrement _id, so one phone number can have many rows (one per
     * call); CallLogDbControl reads them by PHONE and START_CALL.
     */
    public static final String TABLENAME = "callLog";

    /**
     * Properties of entity CallLogDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column; each ordinal n here is bind index n+1 in bindValues and
         * cursor column offset+n in the readers, so reordering one place means reordering all
         * three.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Phone = new Property(1, String.class, "phone", false, "PHONE");
        public final static Property StartCall = new Property(2, String.class, "startCall", false, "START_CALL");
        public final static Property EndCall = new Property(3, String.class, "endCall", false, "END_CALL");
        public final static Property Duration = new Property(4, int.class, "duration", false, "DURATION");
        public final static Property TotalDuration = new Property(5, int.class, "totalDuration", false, "TOTAL_DURATION");
        public final static Property IsOpen = new Property(6, boolean.class, "isOpen", false, "IS_OPEN");
    }

    public CallLogDbDao(DaoConfig config) {
        super(config);
    }

    public CallLogDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"callLog\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PHONE\" TEXT," + // 1: phone
                "\"START_CALL\" TEXT," + // 2: startCall
                "\"END_CALL\" TEXT," + // 3: endCall
                "\"DURATION\" INTEGER NOT NULL ," + // 4: duration
                "\"TOTAL_DURATION\" INTEGER NOT NULL ," + // 5: totalDuration
                "\"IS_OPEN\" INTEGER NOT NULL );"); // 6: isOpen
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"callLog\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CallLogDb entity) {
        // The compiled statement is reused across rows, and null fields below are skipped rather
        // than bound, so clearing first keeps a value from the previous entity out of a column
        // that should be NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound (NULL), and SQLite then assigns the next autoincrement
        // value.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }

        String startCall = entity.getStartCall();
        if (startCall != null) {
            stmt.bindString(3, startCall);
        }

        String endCall = entity.getEndCall();
        if (endCall != null) {
            stmt.bindString(4, endCall);
        }
        // These columns are NOT NULL and come from primitives, so they are always bound, and a
        // zero is stored as 0, not NULL.
        stmt.bindLong(5, entity.getDuration());
        stmt.bindLong(6, entity.getTotalDuration());
        // Booleans are stored as integers: true binds 1 and false binds 0; the readers map any
        // non-zero value back to true.
        stmt.bindLong(7, entity.getIsOpen() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CallLogDb readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so rows can be read
        // from a cursor that holds other columns before these; nullable text columns become null,
        // while the NOT NULL int columns are read directly.
        CallLogDb entity = new CallLogDb(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phone
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // startCall
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // endCall
            cursor.getInt(offset + 4), // duration
            cursor.getInt(offset + 5), // totalDuration
            cursor.getShort(offset + 6) != 0 // isOpen
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CallLogDb entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartCall(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEndCall(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDuration(cursor.getInt(offset + 4));
        entity.setTotalDuration(cursor.getInt(offset + 5));
        entity.setIsOpen(cursor.getShort(offset + 6) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CallLogDb entity, long rowId) {
        // The new row's id is written back, so a saved call can later be deleted or replaced.
        entity.setId(rowId);
        // rowId equals the new _id here because an INTEGER PRIMARY KEY column is SQLite's rowid.
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CallLogDb entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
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

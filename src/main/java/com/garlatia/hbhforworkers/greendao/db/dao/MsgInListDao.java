/*
 * Maps MsgInList objects to rows of the msgInList table for greenDAO, keyed by the message's own
 * string id rather than a generated number. bindValues writes the six fields in Properties order,
 * skipping nulls, and the readEntity pair and readKey read them back from a cursor at a given
 * offset. Because the key is part of the entity, updateKeyAfterInsert has nothing to write back.
 */
package com.garlatia.hbhforworkers.greendao.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlatia.hbhforworkers.greendao.db.model.MsgInList;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "msgInList".
 */
public class MsgInListDao extends AbstractDao<MsgInList, String> {

    /**
     * Rows are identified by the message's MSG_ID, so saving a message again replaces its row.
     */
    public static final String TABLENAME = "msgInList";

    /**
     * Properties of entity MsgInList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is ordinal 1, not 0, so readKey reads column offset+1 while worker_id comes
         * first.
         */
        public final static Property Worker_id = new Property(0, String.class, "worker_id", false, "WORKER_ID");
        public final static Property MsgId = new Property(1, String.class, "msgId", true, "MSG_ID");
        public final static Property UpDate = new Property(2, String.class, "upDate", false, "UP_DATE");
        public final static Property IsGet = new Property(3, Integer.class, "isGet", false, "IS_GET");
        public final static Property MsgType = new Property(4, String.class, "msgType", false, "MSG_TYPE");
        public final static Property MsgInList = new Property(5, byte[].class, "msgInList", false, "MSG_IN_LIST");
    }

    public MsgInListDao(DaoConfig config) {
        super(config);
    }

    public MsgInListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MSG_ID is TEXT PRIMARY KEY NOT NULL, so SQLite keeps its own hidden rowid beside it;
        // that rowid is the value passed to updateKeyAfterInsert.
        db.execSQL("CREATE TABLE " + constraint + "\"msgInList\" (" +
                "\"WORKER_ID\" TEXT," + // 0: worker_id
                "\"MSG_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: msgId
                "\"UP_DATE\" TEXT," + // 2: upDate
                "\"IS_GET\" INTEGER," + // 3: isGet
                "\"MSG_TYPE\" TEXT," + // 4: msgType
                "\"MSG_IN_LIST\" BLOB);"); // 5: msgInList
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"msgInList\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MsgInList entity) {
        // Clearing is needed because the reused statement would otherwise keep the previous
        // entity's values in every column skipped below for being null.
        stmt.clearBindings();

        String worker_id = entity.getWorker_id();
        if (worker_id != null) {
            stmt.bindString(1, worker_id);
        }

        String msgId = entity.getMsgId();
        if (msgId != null) {
            // A null msgId stays unbound, so the NOT NULL primary key rejects the row.
            stmt.bindString(2, msgId);
        }

        String upDate = entity.getUpDate();
        if (upDate != null) {
            stmt.bindString(3, upDate);
        }

        Integer isGet = entity.getIsGet();
        // isGet is a boxed Integer, so null stays NULL in the column instead of becoming 0;
        // bindLong receives it unboxed.
        if (isGet != null) {
            stmt.bindLong(4, isGet);
        }

        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(5, msgType);
        }

        byte[] msgInList = entity.getMsgInList();
        // The byte array is stored as-is in the BLOB column; a null array leaves the column NULL.
        if (msgInList != null) {
            stmt.bindBlob(6, msgInList);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    /** @inheritdoc */
    @Override
    public MsgInList readEntity(Cursor cursor, int offset) {
        // Every column, isGet included, is checked with isNull, so a NULL reads back as null; a
        // row saved with isGet null therefore comes back null, not 0.
        MsgInList entity = new MsgInList(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // worker_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // upDate
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // isGet
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // msgType
            cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5) // msgInList
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgInList entity, int offset) {
        // This variant fills an existing object in place, overwriting all six fields, msgId
        // included, with the row's values.
        entity.setWorker_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsGet(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMsgType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsgInList(cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MsgInList entity, long rowId) {
        // The key is the entity's own msgId, so rowId plays no part.
        return entity.getMsgId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(MsgInList entity) {
        // A null entity gives a null key, and a non-null entity with no msgId also gives null.
        if(entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO write row values back into an existing MsgInList, as the
        // in-place readEntity does.
        return true;
    }

}

/*
 * Maps ServiceArea objects to rows of the SQLite table service_area through greenDAO's
 * AbstractDao, keyed by the Long _id column. createTable lists five columns in one order.
 * Properties numbers them 0 to 4, bindValues fills them as statement parameters 1 to 5, and both
 * readEntity methods read them from offset onward. AbstractDao calls bindValues when writing,
 * readKey and readEntity when loading, and updateKeyAfterInsert after SQLite assigns a row id, so
 * a column change must be made in all of these together.
 */
package com.garlatia.hbhforworkers.greendao.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlatia.hbhforworkers.greendao.db.model.ServiceArea;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "service_area".
 */
public class ServiceAreaDao extends AbstractDao<ServiceArea, Long> {

    public static final String TABLENAME = "service_area";

    /**
     * Properties of entity ServiceArea.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, which must match its place in CREATE TABLE
         * and in readEntity. The last argument is the column name used in generated SQL, and only
         * Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Area_no = new Property(1, String.class, "area_no", false, "AREA_NO");
        public final static Property Area_name = new Property(2, String.class, "area_name", false, "AREA_NAME");
        public final static Property P_area_no = new Property(3, String.class, "p_area_no", false, "P_AREA_NO");
        public final static Property Area_type = new Property(4, Integer.class, "area_type", false, "AREA_TYPE");
    }

    public ServiceAreaDao(DaoConfig config) {
        super(config);
    }

    public ServiceAreaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a table that already exists is left unchanged, so editing the
        // column list does not alter tables created earlier.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"service_area\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AREA_NO\" TEXT," + // 1: area_no
                "\"AREA_NAME\" TEXT," + // 2: area_name
                "\"P_AREA_NO\" TEXT," + // 3: p_area_no
                "\"AREA_TYPE\" INTEGER);"); // 4: area_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"service_area\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ServiceArea entity) {
        // A reused statement keeps its old bindings, so clearing them first makes each null field
        // skipped below go in as SQL NULL rather than as the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, and on insert SQLite then assigns a new
            // AUTOINCREMENT row id.
            stmt.bindLong(1, id);
        }

        String area_no = entity.getArea_no();
        if (area_no != null) {
            stmt.bindString(2, area_no);
        }

        String area_name = entity.getArea_name();
        if (area_name != null) {
            stmt.bindString(3, area_name);
        }

        String p_area_no = entity.getP_area_no();
        if (p_area_no != null) {
            stmt.bindString(4, p_area_no);
        }

        Integer area_type = entity.getArea_type();
        if (area_type != null) {
            // The Integer widens to long for binding, and readEntity reads it back with getInt.
            stmt.bindLong(5, area_type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so a joined query can put
        // other columns first; a NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ServiceArea readEntity(Cursor cursor, int offset) {
        ServiceArea entity = new ServiceArea(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // area_no
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // area_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // p_area_no
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // area_type
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ServiceArea entity, int offset) {
        // Refills an existing object instead of building a new one, and sets every field, so a
        // NULL column overwrites whatever value the object held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setArea_no(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArea_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setP_area_no(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArea_type(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ServiceArea entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so later getKey calls and
        // updates by key find the inserted row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ServiceArea entity) {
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

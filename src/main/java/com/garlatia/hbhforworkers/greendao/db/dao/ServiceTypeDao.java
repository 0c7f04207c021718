/*
 * Maps ServiceType objects to rows of the SQLite table service_type through greenDAO's
 * AbstractDao, keyed by the Long _id column. createTable lays out seven columns. Properties gives
 * them ordinals 0 to 6, bindValues binds ordinal n at statement parameter n+1, and readEntity
 * reads ordinal n at cursor column offset+n, so these must stay in step. Rows are written by
 * bindValues, read back by readKey and the two readEntity methods, and given their key by
 * updateKeyAfterInsert after an insert. The price is kept as text and the status as an integer,
 * both nullable.
 */
package com.garlatia.hbhforworkers.greendao.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlatia.hbhforworkers.greendao.db.model.ServiceType;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "service_type".
 */
public class ServiceTypeDao extends AbstractDao<ServiceType, Long> {

    public static final String TABLENAME = "service_type";

    /**
     * Properties of entity ServiceType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Product_class_no = new Property(1, String.class, "product_class_no", false, "PRODUCT_CLASS_NO");
        public final static Property Product_class_name = new Property(2, String.class, "product_class_name", false, "PRODUCT_CLASS_NAME");
        public final static Property P_product_class_no = new Property(3, String.class, "p_product_class_no", false, "P_PRODUCT_CLASS_NO");
        /**
         * Base_price is a String in a TEXT column, so the value is stored and returned exactly as
         * text, with no numeric conversion in either direction.
         */
        public final static Property Base_price = new Property(4, String.class, "base_price", false, "BASE_PRICE");
        public final static Property Img_url = new Property(5, String.class, "img_url", false, "IMG_URL");
        /**
         * Status is the last ordinal, 6, so it is bound at parameter 7 and read at offset + 6.
         */
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
    }

    public ServiceTypeDao(DaoConfig config) {
        super(config);
    }

    public ServiceTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The quoted column names here must match the last argument of each Property above,
        // because queries built from Properties refer to the columns by those names.
        db.execSQL("CREATE TABLE " + constraint + "\"service_type\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PRODUCT_CLASS_NO\" TEXT," + // 1: product_class_no
                "\"PRODUCT_CLASS_NAME\" TEXT," + // 2: product_class_name
                "\"P_PRODUCT_CLASS_NO\" TEXT," + // 3: p_product_class_no
                "\"BASE_PRICE\" TEXT," + // 4: base_price
                "\"IMG_URL\" TEXT," + // 5: img_url
                "\"STATUS\" INTEGER);"); // 6: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error from
        // execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"service_type\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ServiceType entity) {
        // Clears parameters left from the previous entity, so any field skipped below because it
        // is null is written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving _id unbound when null lets SQLite assign the key on insert, and
        // updateKeyAfterInsert then stores it on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String product_class_no = entity.getProduct_class_no();
        if (product_class_no != null) {
            stmt.bindString(2, product_class_no);
        }

        String product_class_name = entity.getProduct_class_name();
        if (product_class_name != null) {
            stmt.bindString(3, product_class_name);
        }

        String p_product_class_no = entity.getP_product_class_no();
        if (p_product_class_no != null) {
            stmt.bindString(4, p_product_class_no);
        }

        String base_price = entity.getBase_price();
        if (base_price != null) {
            stmt.bindString(5, base_price);
        }

        String img_url = entity.getImg_url();
        if (img_url != null) {
            // For example, img_url has ordinal 5, so it is bound at parameter 6; each Property
            // ordinal is shifted by one because statement parameters start at 1.
            stmt.bindString(6, img_url);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read here, at the entity's starting offset, and it is null when
        // _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ServiceType readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order 0 to 6, and each NULL column becomes a
        // null field instead of 0 or an empty string.
        ServiceType entity = new ServiceType(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // product_class_no
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // product_class_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // p_product_class_no
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // base_price
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // img_url
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // status
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ServiceType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProduct_class_no(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProduct_class_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setP_product_class_no(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBase_price(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImg_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ServiceType entity, long rowId) {
        // Sets the id SQLite generated on the entity, which is what allows a later update or
        // delete by key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ServiceType entity) {
        // A null entity gives a null key rather than throwing, as does an entity that has never
        // been inserted and has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that rows of this table can be updated by their key.
        return true;
    }

}

/*
 * Stores UserInfo objects as rows of the SQLite table userInfo through greenDAO's AbstractDao,
 * keyed by the text phone column. The table has twelve columns: four text, then six blob, then two
 * text. Their ordinals in Properties, their order in createTable, the 1-based indexes in
 * bindValues and the cursor offsets in readKey and both readEntity methods must all stay in step.
 * Writes skip null fields so they become SQL NULL, and reads map NULL back to null. As a result, a
 * round trip keeps which fields were absent.
 */
package com.garlatia.hbhforworkers.greendao.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garlatia.hbhforworkers.greendao.db.model.UserInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "userInfo".
 */
public class UserInfoDao extends AbstractDao<UserInfo, String> {

    /**
     * Matches the name quoted in createTable and dropTable, which repeat the literal instead of
     * using this field.
     */
    public static final String TABLENAME = "userInfo";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property WorkerName = new Property(0, String.class, "workerName", false, "WORKER_NAME");
        /**
         * Phone is the only property flagged true, so the phone number, not a numeric id, is the
         * primary key; its ordinal 1 drives readKey and getKey.
         */
        public final static Property Phone = new Property(1, String.class, "phone", true, "PHONE");
        public final static Property RelaTel = new Property(2, String.class, "relaTel", false, "RELA_TEL");
        public final static Property HeadUrl = new Property(3, String.class, "headUrl", false, "HEAD_URL");
        /**
         * From ordinal 4 through 9 the properties are byte[] and map to BLOB columns, whose bytes
         * are stored as given.
         */
        public final static Property Area = new Property(4, byte[].class, "area", false, "AREA");
        public final static Property Auth = new Property(5, byte[].class, "auth", false, "AUTH");
        public final static Property Wallet = new Property(6, byte[].class, "wallet", false, "WALLET");
        public final static Property WorkerState = new Property(7, byte[].class, "workerState", false, "WORKER_STATE");
        public final static Property Security = new Property(8, byte[].class, "security", false, "SECURITY");
        public final static Property DataList = new Property(9, byte[].class, "dataList", false, "DATA_LIST");
        /**
         * The last two properties are text again, at ordinals 10 and 11, after the blob run; code
         * that assumes blobs reach the end of the row would misread them.
         */
        public final static Property HjtParam = new Property(10, String.class, "hjtParam", false, "HJT_PARAM");
        public final static Property HelpParams = new Property(11, String.class, "helpParams", false, "HELP_PARAMS");
    }


    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing userInfo table is left as it is instead of making
        // execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PHONE is declared TEXT PRIMARY KEY NOT NULL, so SQLite rejects a row with no phone and a
        // second row with the same phone; all other columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"userInfo\" (" +
                "\"WORKER_NAME\" TEXT," + // 0: workerName
                "\"PHONE\" TEXT PRIMARY KEY NOT NULL ," + // 1: phone
                "\"RELA_TEL\" TEXT," + // 2: relaTel
                "\"HEAD_URL\" TEXT," + // 3: headUrl
                "\"AREA\" BLOB," + // 4: area
                "\"AUTH\" BLOB," + // 5: auth
                "\"WALLET\" BLOB," + // 6: wallet
                "\"WORKER_STATE\" BLOB," + // 7: workerState
                "\"SECURITY\" BLOB," + // 8: security
                "\"DATA_LIST\" BLOB," + // 9: dataList
                "\"HJT_PARAM\" TEXT," + // 10: hjtParam
                "\"HELP_PARAMS\" TEXT);"); // 11: helpParams
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes execSQL throw; true makes it a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"userInfo\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // The statement is reused for each entity, and null fields are never bound, so clearing is
        // what turns a skipped index into NULL. For example, without it, a user with no relaTel
        // written after one with relaTel "x" would be stored with "x".
        stmt.clearBindings();
 
        String workerName = entity.getWorkerName();
        if (workerName != null) {
            // Each index is the property ordinal plus one, since SQLite bind positions start at 1.
            stmt.bindString(1, workerName);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
 
        String relaTel = entity.getRelaTel();
        if (relaTel != null) {
            stmt.bindString(3, relaTel);
        }
 
        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(4, headUrl);
        }
 
        byte[] area = entity.getArea();
        if (area != null) {
            // The blob fields use indexes 5 to 10, one above their ordinals 4 to 9. An index that
            // drifts from the createTable order would put one blob's bytes into another's column
            // without any error.
            stmt.bindBlob(5, area);
        }
 
        byte[] auth = entity.getAuth();
        if (auth != null) {
            stmt.bindBlob(6, auth);
        }
 
        byte[] wallet = entity.getWallet();
        if (wallet != null) {
            stmt.bindBlob(7, wallet);
        }
 
        byte[] workerState = entity.getWorkerState();
        if (workerState != null) {
            stmt.bindBlob(8, workerState);
        }
 
        byte[] security = entity.getSecurity();
        if (security != null) {
            stmt.bindBlob(9, security);
        }
 
        byte[] dataList = entity.getDataList();
        if (dataList != null) {
            stmt.bindBlob(10, dataList);
        }
 
        String hjtParam = entity.getHjtParam();
        if (hjtParam != null) {
            // The two trailing text fields use indexes 11 and 12, for ordinals 10 and 11.
            stmt.bindString(11, hjtParam);
        }
 
        String helpParams = entity.getHelpParams();
        if (helpParams != null) {
            stmt.bindString(12, helpParams);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; phone is at ordinal 1, so
        // offset 0 reads column 1 and offset 12 reads column 13.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // The twelve values are passed in the parameter order of the full UserInfo constructor,
        // which matches the column order. Each getter runs only after isNull returns false, so
        // NULL stays null.
        UserInfo entity = new UserInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // workerName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phone
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // relaTel
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // headUrl
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4), // area
            cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5), // auth
            cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6), // wallet
            cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7), // workerState
            cursor.isNull(offset + 8) ? null : cursor.getBlob(offset + 8), // security
            cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9), // dataList
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // hjtParam
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // helpParams
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Overwrites every field of an existing object from the same positions as the method
        // above, including setting absent columns back to null.
        entity.setWorkerName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRelaTel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeadUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArea(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
        entity.setAuth(cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5));
        entity.setWallet(cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6));
        entity.setWorkerState(cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7));
        entity.setSecurity(cursor.isNull(offset + 8) ? null : cursor.getBlob(offset + 8));
        entity.setDataList(cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9));
        entity.setHjtParam(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHelpParams(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UserInfo entity, long rowId) {
        // The key is the phone text set by the caller, so the SQLite rowId is ignored and the
        // phone is returned unchanged.
        return entity.getPhone();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UserInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getPhone();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets greenDAO update stored users and refresh loaded objects through the in-place
        // readEntity.
        return true;
    }
    
}

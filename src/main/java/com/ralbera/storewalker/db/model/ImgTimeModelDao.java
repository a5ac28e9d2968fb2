/*
 * Maps ImgTimeModel entities to the imgtime table for greenDAO; apart from the autoincrement key,
 * every column (user id, type, type id and a time string) is nullable. Nullable values travel as
 * Long and String objects: bindValues skips the parameter for each null, and both readEntity
 * methods turn a NULL column back into null. The key generated on insert is copied into
 * imgtime_id, and all four methods share the column order of the Properties ordinals.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "imgtime".
*/
public class ImgTimeModelDao extends AbstractDao<ImgTimeModel, Long> {

    public static final String TABLENAME = "imgtime";

    /**
     * Properties of entity ImgTimeModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Imgtime_id = new Property(0, long.class, "imgtime_id", true, "IMGTIME_ID");
        /**
         * User_id and Type_id use Long.class rather than long.class because these columns may hold
         * NULL.
         */
        public final static Property User_id = new Property(1, Long.class, "user_id", false, "USER_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Type_id = new Property(3, Long.class, "type_id", false, "TYPE_ID");
        public final static Property Imgtime = new Property(4, String.class, "imgtime", false, "IMGTIME");
    };


    public ImgTimeModelDao(DaoConfig config) {
        super(config);
    }
    
    public ImgTimeModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only IMGTIME_ID carries NOT NULL; the other four columns have no constraint.
        db.execSQL("CREATE TABLE " + constraint + "'imgtime' (" + //
                "'IMGTIME_ID' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: imgtime_id
                "'USER_ID' INTEGER," + // 1: user_id
                "'TYPE' TEXT," + // 2: type
                "'TYPE_ID' INTEGER," + // 3: type_id
                "'IMGTIME' TEXT);"); // 4: imgtime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'imgtime'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ImgTimeModel entity) {
        // Clearing is needed because each null field below leaves its parameter unbound; after
        // clearBindings an unbound parameter is NULL, not the value from the previous entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getImgtime_id());
 
        // Example: an entity with user_id null and type "x" binds nothing at 2 and "x" at 3, so
        // USER_ID is stored as NULL.
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        Long type_id = entity.getType_id();
        if (type_id != null) {
            stmt.bindLong(4, type_id);
        }
 
        String imgtime = entity.getImgtime();
        if (imgtime != null) {
            stmt.bindString(5, imgtime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ImgTimeModel readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull before it is read, so a NULL column comes
        // back as null rather than as a number or string.
        ImgTimeModel entity = new ImgTimeModel( //
            cursor.getLong(offset + 0), // imgtime_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // type_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // imgtime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ImgTimeModel entity, int offset) {
        entity.setImgtime_id(cursor.getLong(offset + 0));
        // Same NULL handling as the constructor path, but overwriting the fields of an existing
        // entity.
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setImgtime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ImgTimeModel entity, long rowId) {
        // The row id is the new key; an insert returning rowId 3 sets imgtime_id to 3 and returns
        // 3.
        entity.setImgtime_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ImgTimeModel entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getImgtime_id();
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

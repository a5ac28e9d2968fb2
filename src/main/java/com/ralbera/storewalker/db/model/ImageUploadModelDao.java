/*
 * Maps ImageUploadModel to the imageupload SQLite table for the greenDAO AbstractDao base class.
 * One fixed column order ties the members together: the ordinals in Properties, the column list in
 * createTable, the 1-based bind indexes in bindValues and the offset-based cursor positions in
 * readEntity must stay in step. Adding or moving a column therefore means editing all four. The
 * base class calls bindValues to write a row, readKey and readEntity to read one, and
 * updateKeyAfterInsert and getKey to manage the long primary key.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "imageupload".
*/
public class ImageUploadModelDao extends AbstractDao<ImageUploadModel, Long> {

    public static final String TABLENAME = "imageupload";

    /**
     * Properties of entity ImageUploadModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is cursor column offset + n and bind index n + 1; only Imageupload_id carries
         * the primary-key flag true.
         */
        public final static Property Imageupload_id = new Property(0, long.class, "imageupload_id", true, "IMAGEUPLOAD_ID");
        public final static Property User_id = new Property(1, long.class, "user_id", false, "USER_ID");
        public final static Property Date = new Property(2, String.class, "date", false, "DATE");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Whattype = new Property(4, String.class, "whattype", false, "WHATTYPE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(6, String.class, "time", false, "TIME");
        public final static Property Province = new Property(7, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(8, String.class, "city", false, "CITY");
        public final static Property Address = new Property(9, String.class, "address", false, "ADDRESS");
        public final static Property Longitude = new Property(10, double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(11, double.class, "latitude", false, "LATITUDE");
        public final static Property Isimage = new Property(12, boolean.class, "isimage", false, "ISIMAGE");
    };


    public ImageUploadModelDao(DaoConfig config) {
        super(config);
    }
    
    public ImageUploadModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the call does nothing when the table already exists; with false, a
        // second call makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column names are single-quoted; columns backed by Java primitives are NOT NULL, and the
        // String columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "'imageupload' (" + //
                "'IMAGEUPLOAD_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: imageupload_id
                "'USER_ID' INTEGER NOT NULL ," + // 1: user_id
                "'DATE' TEXT," + // 2: date
                "'TYPE' TEXT," + // 3: type
                "'WHATTYPE' TEXT," + // 4: whattype
                "'CONTENT' TEXT," + // 5: content
                "'TIME' TEXT," + // 6: time
                "'PROVINCE' TEXT," + // 7: province
                "'CITY' TEXT," + // 8: city
                "'ADDRESS' TEXT," + // 9: address
                "'LONGITUDE' REAL NOT NULL ," + // 10: longitude
                "'LATITUDE' REAL NOT NULL ," + // 11: latitude
                "'ISIMAGE' INTEGER NOT NULL );"); // 12: isimage
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'imageupload'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ImageUploadModel entity) {
        // The statement is reused across entities and null strings are skipped rather than bound.
        // Clearing first makes a skipped index NULL instead of keeping the previous entity's
        // value. For example, if the last entity had a city and this one has city null, index 9
        // would otherwise still carry the old city.
        stmt.clearBindings();
        // The key is bound from the primitive field every time, so this statement never leaves
        // IMAGEUPLOAD_ID NULL.
        stmt.bindLong(1, entity.getImageupload_id());
        stmt.bindLong(2, entity.getUser_id());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(3, date);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String whattype = entity.getWhattype();
        if (whattype != null) {
            stmt.bindString(5, whattype);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(8, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(9, city);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(10, address);
        }
        // The bind index is the ordinal plus one: longitude is ordinal 10 and is bound at 11.
        stmt.bindDouble(11, entity.getLongitude());
        stmt.bindDouble(12, entity.getLatitude());
        // Booleans are written as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(13, entity.getIsimage() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset + 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ImageUploadModel readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. With offset 13, the key is
        // read from column 13 and isimage from column 25. Text columns are checked with isNull so
        // NULL comes back as a null String, while the primitive columns are read directly.
        ImageUploadModel entity = new ImageUploadModel( //
            cursor.getLong(offset + 0), // imageupload_id
            cursor.getLong(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // whattype
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // time
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // province
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // city
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // address
            cursor.getDouble(offset + 10), // longitude
            cursor.getDouble(offset + 11), // latitude
            cursor.getShort(offset + 12) != 0 // isimage
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ImageUploadModel entity, int offset) {
        // This is the same mapping as the constructor form, but it fills an existing instance, so
        // every field, nulls included, overwrites what the instance held.
        entity.setImageupload_id(cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getLong(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWhattype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProvince(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCity(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAddress(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLongitude(cursor.getDouble(offset + 10));
        entity.setLatitude(cursor.getDouble(offset + 11));
        entity.setIsimage(cursor.getShort(offset + 12) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ImageUploadModel entity, long rowId) {
        // Stores the row id SQLite returned; for an INTEGER PRIMARY KEY column the row id and the
        // key are the same value.
        entity.setImageupload_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ImageUploadModel entity) {
        // Only a null entity yields a null key; because the field is primitive, any other entity
        // yields a boxed key.
        if(entity != null) {
            return entity.getImageupload_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True because this DAO changes existing instances, through updateKeyAfterInsert and the
        // three-argument readEntity.
        return true;
    }
    
}

/*
 * Maps DelayInspectModel objects to rows of the delayinspect SQLite table through greenDAO's
 * AbstractDao. Static createTable and dropTable manage the schema. bindValues fills a prepared
 * statement from an entity, and readEntity fills an entity from a cursor row. The Property
 * ordinals, createTable's column order, the 1-based bind indexes and the cursor offsets form one
 * shared layout, so any schema change has to update all of them together.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "delayinspect".
*/
public class DelayInspectModelDao extends AbstractDao<DelayInspectModel, Long> {

    /**
     * createTable and dropTable spell this name as a literal, so a rename must change those
     * strings too.
     */
    public static final String TABLENAME = "delayinspect";

    /**
     * Properties of entity DelayInspectModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column position: Content at 4 is read from offset + 4 and bound at
         * index 5. Only Id is marked as the primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        /**
         * Whattype is a nullable String right after the key, so it is the first slot that may stay
         * unbound.
         */
        public final static Property Whattype = new Property(1, String.class, "whattype", false, "WHATTYPE");
        public final static Property User_id = new Property(2, long.class, "user_id", false, "USER_ID");
        public final static Property Location_id = new Property(3, long.class, "location_id", false, "LOCATION_ID");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(5, String.class, "time", false, "TIME");
        /**
         * Declared boolean but stored in an INTEGER column as 1 or 0.
         */
        public final static Property Isimage = new Property(6, boolean.class, "isimage", false, "ISIMAGE");
        public final static Property Website_name = new Property(7, String.class, "website_name", false, "WEBSITE_NAME");
        public final static Property Province = new Property(8, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(9, String.class, "city", false, "CITY");
        public final static Property Address = new Property(10, String.class, "address", false, "ADDRESS");
        public final static Property Longitude = new Property(11, double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(12, double.class, "latitude", false, "LATITUDE");
    };


    public DelayInspectModelDao(DaoConfig config) {
        super(config);
    }
    
    public DelayInspectModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adding IF NOT EXISTS makes the call harmless when the table already exists; without it,
        // SQLite reports an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL marks exactly the primitive fields (ID, USER_ID, LOCATION_ID, ISIMAGE and both
        // coordinates). ID as INTEGER PRIMARY KEY is SQLite's rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "'delayinspect' (" + //
                "'ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'WHATTYPE' TEXT," + // 1: whattype
                "'USER_ID' INTEGER NOT NULL ," + // 2: user_id
                "'LOCATION_ID' INTEGER NOT NULL ," + // 3: location_id
                "'CONTENT' TEXT," + // 4: content
                "'TIME' TEXT," + // 5: time
                "'ISIMAGE' INTEGER NOT NULL ," + // 6: isimage
                "'WEBSITE_NAME' TEXT," + // 7: website_name
                "'PROVINCE' TEXT," + // 8: province
                "'CITY' TEXT," + // 9: city
                "'ADDRESS' TEXT," + // 10: address
                "'LONGITUDE' REAL NOT NULL ," + // 11: longitude
                "'LATITUDE' REAL NOT NULL );"); // 12: latitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'delayinspect'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DelayInspectModel entity) {
        // Reused statements keep old bindings. Clearing them ensures that the null strings skipped
        // below become NULL instead of values from the previously bound entity.
        stmt.clearBindings();
        // The id is always bound because it is a primitive, so the stored ID is whatever the
        // entity holds.
        stmt.bindLong(1, entity.getId());
 
        // Null strings are not bound, so after clearBindings their columns stay NULL.
        String whattype = entity.getWhattype();
        if (whattype != null) {
            stmt.bindString(2, whattype);
        }
        stmt.bindLong(3, entity.getUser_id());
        stmt.bindLong(4, entity.getLocation_id());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }
        // Writes true as 1L and false as 0L, matching the getShort != 0 test in readEntity.
        stmt.bindLong(7, entity.getIsimage() ? 1L: 0L);
 
        String website_name = entity.getWebsite_name();
        if (website_name != null) {
            stmt.bindString(8, website_name);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(9, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(10, city);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(11, address);
        }
        // Coordinates are bound unconditionally in the last two slots, 12 and 13.
        stmt.bindDouble(12, entity.getLongitude());
        stmt.bindDouble(13, entity.getLatitude());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the ID from the first column of this entity's block, which starts at offset.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DelayInspectModel readEntity(Cursor cursor, int offset) {
        // Values are passed positionally in column order. With offset 2, address comes from column
        // 12 and latitude from column 14. Every string column is tested with isNull so that NULL
        // maps to a Java null.
        DelayInspectModel entity = new DelayInspectModel( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // whattype
            cursor.getLong(offset + 2), // user_id
            cursor.getLong(offset + 3), // location_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // time
            cursor.getShort(offset + 6) != 0, // isimage
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // website_name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // province
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // city
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // address
            cursor.getDouble(offset + 11), // longitude
            cursor.getDouble(offset + 12) // latitude
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DelayInspectModel entity, int offset) {
        // Refreshes an existing entity in place through its setters, reading the same columns as
        // the constructor path above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setWhattype(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_id(cursor.getLong(offset + 2));
        entity.setLocation_id(cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsimage(cursor.getShort(offset + 6) != 0);
        entity.setWebsite_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProvince(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCity(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAddress(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLongitude(cursor.getDouble(offset + 11));
        entity.setLatitude(cursor.getDouble(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DelayInspectModel entity, long rowId) {
        // Since ID is the rowid alias, rowId is the new row's ID, and storing it on the entity
        // keeps later updates and deletes aimed at the right row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DelayInspectModel entity) {
        // Returns null only for a null entity; any other entity yields its boxed primitive id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that this entity's fields can be set after
        // construction, which the setter-based readEntity relies on.
        return true;
    }
    
}

/*
 * Maps DelayArriveOrLeaveCheckModel objects to rows of the delayarriveorleavecheck SQLite table
 * through greenDAO's AbstractDao. createTable and dropTable manage the schema. bindValues copies
 * an entity's fields into a prepared statement for insert or update, and the two readEntity
 * methods copy a cursor row back into a new or an existing entity. The Properties ordinals, the
 * column order in createTable, the statement indexes and the cursor offsets all follow one
 * sequence, so a column that is added or moved must be changed in all four places together.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "delayarriveorleavecheck".
*/
public class DelayArriveOrLeaveCheckModelDao extends AbstractDao<DelayArriveOrLeaveCheckModel, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name as a literal instead of using the
     * constant, so renaming the table means editing those strings as well.
     */
    public static final String TABLENAME = "delayarriveorleavecheck";

    /**
     * Properties of entity DelayArriveOrLeaveCheckModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's position, so Time at 9 is read at cursor offset + 9
         * and bound at statement index 10.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Visitplan_id = new Property(1, long.class, "visitplan_id", false, "VISITPLAN_ID");
        public final static Property Location_id = new Property(2, long.class, "location_id", false, "LOCATION_ID");
        public final static Property Userid = new Property(3, long.class, "userid", false, "USERID");
        /**
         * Declared boolean, but the column is INTEGER: true is written as 1 and false as 0, and
         * any non-zero value reads back as true.
         */
        public final static Property Is_arrive = new Property(4, boolean.class, "is_arrive", false, "IS_ARRIVE");
        public final static Property Websitename = new Property(5, String.class, "websitename", false, "WEBSITENAME");
        public final static Property Province = new Property(6, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(7, String.class, "city", false, "CITY");
        public final static Property Address = new Property(8, String.class, "address", false, "ADDRESS");
        public final static Property Time = new Property(9, String.class, "time", false, "TIME");
        /**
         * Both coordinates are primitives in NOT NULL REAL columns, so every row has a value for
         * them.
         */
        public final static Property Longitude = new Property(10, double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(11, double.class, "latitude", false, "LATITUDE");
    };


    public DelayArriveOrLeaveCheckModelDao(DaoConfig config) {
        super(config);
    }
    
    public DelayArriveOrLeaveCheckModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the five TEXT columns may hold NULL, which matches the String fields. Declaring ID
        // as INTEGER PRIMARY KEY makes it SQLite's rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "'delayarriveorleavecheck' (" + //
                "'ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'VISITPLAN_ID' INTEGER NOT NULL ," + // 1: visitplan_id
                "'LOCATION_ID' INTEGER NOT NULL ," + // 2: location_id
                "'USERID' INTEGER NOT NULL ," + // 3: userid
                "'IS_ARRIVE' INTEGER NOT NULL ," + // 4: is_arrive
                "'WEBSITENAME' TEXT," + // 5: websitename
                "'PROVINCE' TEXT," + // 6: province
                "'CITY' TEXT," + // 7: city
                "'ADDRESS' TEXT," + // 8: address
                "'TIME' TEXT," + // 9: time
                "'LONGITUDE' REAL NOT NULL ," + // 10: longitude
                "'LATITUDE' REAL NOT NULL );"); // 11: latitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does not raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'delayarriveorleavecheck'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DelayArriveOrLeaveCheckModel entity) {
        // The statement is reused, and a null string below leaves its slot unbound. Clearing first
        // is what turns that slot into NULL instead of the previous entity's value.
        stmt.clearBindings();
        // Statement indexes start at 1, one more than the Property ordinal. The id is a primitive,
        // so it is always bound, and the row is stored under the entity's own id value.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getVisitplan_id());
        stmt.bindLong(3, entity.getLocation_id());
        stmt.bindLong(4, entity.getUserid());
        // Stored as 1L or 0L, the form that readEntity decodes with getShort != 0.
        stmt.bindLong(5, entity.getIs_arrive() ? 1L: 0L);
 
        // Each string is bound only when non-null; skipping it leaves the column NULL.
        String websitename = entity.getWebsitename();
        if (websitename != null) {
            stmt.bindString(6, websitename);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(7, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(8, city);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(9, address);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(10, time);
        }
        // Coordinates are bound unconditionally at indexes 11 and 12, the last two slots.
        stmt.bindDouble(11, entity.getLongitude());
        stmt.bindDouble(12, entity.getLatitude());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block. The offset lets the same code read a
        // cursor in which this entity's columns start further along.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DelayArriveOrLeaveCheckModel readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, and offset shifts every index: with offset 3, latitude is
        // read from column 14. Each string column is checked with isNull first, so a NULL becomes
        // a Java null.
        DelayArriveOrLeaveCheckModel entity = new DelayArriveOrLeaveCheckModel( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // visitplan_id
            cursor.getLong(offset + 2), // location_id
            cursor.getLong(offset + 3), // userid
            cursor.getShort(offset + 4) != 0, // is_arrive
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // websitename
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // province
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // city
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // address
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // time
            cursor.getDouble(offset + 10), // longitude
            cursor.getDouble(offset + 11) // latitude
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DelayArriveOrLeaveCheckModel entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same column layout as
        // the constructor path above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setVisitplan_id(cursor.getLong(offset + 1));
        entity.setLocation_id(cursor.getLong(offset + 2));
        entity.setUserid(cursor.getLong(offset + 3));
        entity.setIs_arrive(cursor.getShort(offset + 4) != 0);
        entity.setWebsitename(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProvince(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCity(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLongitude(cursor.getDouble(offset + 10));
        entity.setLatitude(cursor.getDouble(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DelayArriveOrLeaveCheckModel entity, long rowId) {
        // Because ID is INTEGER PRIMARY KEY, rowId equals the stored ID. Writing it back keeps the
        // entity's id matched to its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DelayArriveOrLeaveCheckModel entity) {
        // A non-null entity always yields a key because the primitive id is boxed; only a null
        // entity gives null.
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

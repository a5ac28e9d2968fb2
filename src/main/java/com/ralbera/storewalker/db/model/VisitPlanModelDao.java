/*
 * Maps rows of the visit_plan SQLite table to VisitPlanModel objects through greenDAO's
 * AbstractDao base class, which calls the overrides here when it inserts, loads or refreshes
 * entities. The Properties ordinals, the column list in createTable, the statement indices in
 * bindValues and the cursor offsets in both readEntity methods all follow one column order from 0
 * to 26, so a column added or moved must change in all four places together. On insert the entity
 * goes through bindValues into a statement, SQLite fills a null id, and updateKeyAfterInsert
 * copies the new row id back into the entity. Booleans are stored as 1 or 0 and read back as
 * non-zero.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "visit_plan".
*/
public class VisitPlanModelDao extends AbstractDao<VisitPlanModel, Long> {

    /**
     * Same name as the literal in the SQL of createTable and dropTable, which do not read this
     * constant, so a rename must change all three.
     */
    public static final String TABLENAME = "visit_plan";

    /**
     * Properties of entity VisitPlanModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, entity field name, whether it is the primary
         * key, and the column name; the ordinal equals the cursor column index and is one less
         * than the statement bind index. Id is the only primary key here and is a boxed Long so it
         * can stay null until an insert assigns it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Across this list the primitive types long, boolean and double pair with NOT NULL
         * columns, while String and Long pair with columns that may hold NULL.
         */
        public final static Property Visitplan_id = new Property(1, long.class, "visitplan_id", false, "VISITPLAN_ID");
        public final static Property User_id = new Property(2, long.class, "user_id", false, "USER_ID");
        public final static Property Line_id = new Property(3, long.class, "line_id", false, "LINE_ID");
        public final static Property Line_name = new Property(4, String.class, "line_name", false, "LINE_NAME");
        public final static Property Day = new Property(5, long.class, "day", false, "DAY");
        public final static Property Has_checked = new Property(6, boolean.class, "has_checked", false, "HAS_CHECKED");
        public final static Property Has_img = new Property(7, boolean.class, "has_img", false, "HAS_IMG");
        public final static Property Important = new Property(8, boolean.class, "important", false, "IMPORTANT");
        public final static Property Location_id = new Property(9, long.class, "location_id", false, "LOCATION_ID");
        public final static Property Location_name = new Property(10, String.class, "location_name", false, "LOCATION_NAME");
        public final static Property Location_province = new Property(11, String.class, "location_province", false, "LOCATION_PROVINCE");
        public final static Property Location_city = new Property(12, String.class, "location_city", false, "LOCATION_CITY");
        public final static Property Location_address = new Property(13, String.class, "location_address", false, "LOCATION_ADDRESS");
        public final static Property Check_province = new Property(14, String.class, "check_province", false, "CHECK_PROVINCE");
        public final static Property Check_city = new Property(15, String.class, "check_city", false, "CHECK_CITY");
        public final static Property Check_address = new Property(16, String.class, "check_address", false, "CHECK_ADDRESS");
        public final static Property Check_lat = new Property(17, double.class, "check_lat", false, "CHECK_LAT");
        public final static Property Check_lon = new Property(18, double.class, "check_lon", false, "CHECK_LON");
        public final static Property Check_date = new Property(19, long.class, "check_date", false, "CHECK_DATE");
        public final static Property Img_url = new Property(20, String.class, "img_url", false, "IMG_URL");
        public final static Property Remark = new Property(21, String.class, "remark", false, "REMARK");
        public final static Property Arrive_checked = new Property(22, boolean.class, "arrive_checked", false, "ARRIVE_CHECKED");
        public final static Property Leave_checked = new Property(23, boolean.class, "leave_checked", false, "LEAVE_CHECKED");
        public final static Property Has_stocked = new Property(24, boolean.class, "has_stocked", false, "HAS_STOCKED");
        public final static Property Can_delete = new Property(25, boolean.class, "can_delete", false, "CAN_DELETE");
        /**
         * Boxed Long, so this is the one non-key numeric column that may be null; bindValues
         * leaves it unbound and both readEntity methods return null when the column is NULL.
         */
        public final static Property VisitFinishedCheckOnId = new Property(26, Long.class, "visitFinishedCheckOnId", false, "VISIT_FINISHED_CHECK_ON_ID");
    };


    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession attached.
     */
    public VisitPlanModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above but also hands the owning DaoSession to the base class.
     */
    public VisitPlanModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, running this against a database that already has the table does nothing; with
        // false an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting NULL there makes SQLite pick a
        // row id larger than any used before in this table.
        db.execSQL("CREATE TABLE " + constraint + "'visit_plan' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'VISITPLAN_ID' INTEGER NOT NULL ," + // 1: visitplan_id
                "'USER_ID' INTEGER NOT NULL ," + // 2: user_id
                "'LINE_ID' INTEGER NOT NULL ," + // 3: line_id
                "'LINE_NAME' TEXT," + // 4: line_name
                "'DAY' INTEGER NOT NULL ," + // 5: day
                "'HAS_CHECKED' INTEGER NOT NULL ," + // 6: has_checked
                "'HAS_IMG' INTEGER NOT NULL ," + // 7: has_img
                "'IMPORTANT' INTEGER NOT NULL ," + // 8: important
                "'LOCATION_ID' INTEGER NOT NULL ," + // 9: location_id
                "'LOCATION_NAME' TEXT," + // 10: location_name
                "'LOCATION_PROVINCE' TEXT," + // 11: location_province
                "'LOCATION_CITY' TEXT," + // 12: location_city
                "'LOCATION_ADDRESS' TEXT," + // 13: location_address
                "'CHECK_PROVINCE' TEXT," + // 14: check_province
                "'CHECK_CITY' TEXT," + // 15: check_city
                "'CHECK_ADDRESS' TEXT," + // 16: check_address
                "'CHECK_LAT' REAL NOT NULL ," + // 17: check_lat
                "'CHECK_LON' REAL NOT NULL ," + // 18: check_lon
                "'CHECK_DATE' INTEGER NOT NULL ," + // 19: check_date
                "'IMG_URL' TEXT," + // 20: img_url
                "'REMARK' TEXT," + // 21: remark
                "'ARRIVE_CHECKED' INTEGER NOT NULL ," + // 22: arrive_checked
                "'LEAVE_CHECKED' INTEGER NOT NULL ," + // 23: leave_checked
                "'HAS_STOCKED' INTEGER NOT NULL ," + // 24: has_stocked
                "'CAN_DELETE' INTEGER NOT NULL ," + // 25: can_delete
                "'VISIT_FINISHED_CHECK_ON_ID' INTEGER);"); // 26: visitFinishedCheckOnId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail; with true the
        // statement does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'visit_plan'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, VisitPlanModel entity) {
        // Clearing first makes every index that is skipped below bind as NULL instead of keeping a
        // value from an earlier use of the same statement.
        stmt.clearBindings();
 
        // Statement indices are 1-based, so each field binds at its column ordinal plus one; a
        // null id leaves index 1 as NULL so SQLite generates the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getVisitplan_id());
        stmt.bindLong(3, entity.getUser_id());
        stmt.bindLong(4, entity.getLine_id());
 
        String line_name = entity.getLine_name();
        if (line_name != null) {
            stmt.bindString(5, line_name);
        }
        stmt.bindLong(6, entity.getDay());
        // Booleans go in as 1 or 0; for example has_checked true binds 1 at index 7, and
        // readEntity turns the 1 it reads from offset + 6 back into true.
        stmt.bindLong(7, entity.getHas_checked() ? 1L: 0L);
        stmt.bindLong(8, entity.getHas_img() ? 1L: 0L);
        stmt.bindLong(9, entity.getImportant() ? 1L: 0L);
        stmt.bindLong(10, entity.getLocation_id());
 
        String location_name = entity.getLocation_name();
        if (location_name != null) {
            stmt.bindString(11, location_name);
        }
 
        String location_province = entity.getLocation_province();
        if (location_province != null) {
            stmt.bindString(12, location_province);
        }
 
        String location_city = entity.getLocation_city();
        if (location_city != null) {
            stmt.bindString(13, location_city);
        }
 
        String location_address = entity.getLocation_address();
        if (location_address != null) {
            stmt.bindString(14, location_address);
        }
 
        String check_province = entity.getCheck_province();
        if (check_province != null) {
            stmt.bindString(15, check_province);
        }
 
        String check_city = entity.getCheck_city();
        if (check_city != null) {
            stmt.bindString(16, check_city);
        }
 
        String check_address = entity.getCheck_address();
        if (check_address != null) {
            stmt.bindString(17, check_address);
        }
        // Primitive fields are bound unconditionally, matching their NOT NULL columns.
        stmt.bindDouble(18, entity.getCheck_lat());
        stmt.bindDouble(19, entity.getCheck_lon());
        stmt.bindLong(20, entity.getCheck_date());
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(21, img_url);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(22, remark);
        }
        stmt.bindLong(23, entity.getArrive_checked() ? 1L: 0L);
        stmt.bindLong(24, entity.getLeave_checked() ? 1L: 0L);
        stmt.bindLong(25, entity.getHas_stocked() ? 1L: 0L);
        stmt.bindLong(26, entity.getCan_delete() ? 1L: 0L);
 
        // Last column, bound at index 27 for ordinal 26, and left NULL when the entity holds no
        // value.
        Long visitFinishedCheckOnId = entity.getVisitFinishedCheckOnId();
        if (visitFinishedCheckOnId != null) {
            stmt.bindLong(27, visitFinishedCheckOnId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; it is checked with isNull first because Cursor.getLong on a
        // NULL column does not itself give null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VisitPlanModel readEntity(Cursor cursor, int offset) {
        // offset is the column where this entity's columns start in the cursor, so with offset 3
        // the id comes from column 3, visitplan_id from 4 and visitFinishedCheckOnId from 29.
        // Nullable columns are tested with isNull so NULL becomes a Java null, while NOT NULL
        // columns are read directly.
        VisitPlanModel entity = new VisitPlanModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // visitplan_id
            cursor.getLong(offset + 2), // user_id
            cursor.getLong(offset + 3), // line_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // line_name
            cursor.getLong(offset + 5), // day
            cursor.getShort(offset + 6) != 0, // has_checked
            cursor.getShort(offset + 7) != 0, // has_img
            cursor.getShort(offset + 8) != 0, // important
            cursor.getLong(offset + 9), // location_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // location_name
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // location_province
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // location_city
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // location_address
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // check_province
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // check_city
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // check_address
            cursor.getDouble(offset + 17), // check_lat
            cursor.getDouble(offset + 18), // check_lon
            cursor.getLong(offset + 19), // check_date
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // img_url
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // remark
            cursor.getShort(offset + 22) != 0, // arrive_checked
            cursor.getShort(offset + 23) != 0, // leave_checked
            cursor.getShort(offset + 24) != 0, // has_stocked
            cursor.getShort(offset + 25) != 0, // can_delete
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26) // visitFinishedCheckOnId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VisitPlanModel entity, int offset) {
        // Fills an existing entity instead of creating one, reading the same offsets in the same
        // order as the constructor-based readEntity above; the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVisitplan_id(cursor.getLong(offset + 1));
        entity.setUser_id(cursor.getLong(offset + 2));
        entity.setLine_id(cursor.getLong(offset + 3));
        entity.setLine_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDay(cursor.getLong(offset + 5));
        entity.setHas_checked(cursor.getShort(offset + 6) != 0);
        entity.setHas_img(cursor.getShort(offset + 7) != 0);
        entity.setImportant(cursor.getShort(offset + 8) != 0);
        entity.setLocation_id(cursor.getLong(offset + 9));
        entity.setLocation_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLocation_province(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocation_city(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocation_address(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCheck_province(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCheck_city(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCheck_address(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCheck_lat(cursor.getDouble(offset + 17));
        entity.setCheck_lon(cursor.getDouble(offset + 18));
        entity.setCheck_date(cursor.getLong(offset + 19));
        entity.setImg_url(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRemark(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setArrive_checked(cursor.getShort(offset + 22) != 0);
        entity.setLeave_checked(cursor.getShort(offset + 23) != 0);
        entity.setHas_stocked(cursor.getShort(offset + 24) != 0);
        entity.setCan_delete(cursor.getShort(offset + 25) != 0);
        entity.setVisitFinishedCheckOnId(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(VisitPlanModel entity, long rowId) {
        // rowId is the id SQLite assigned on insert; it is written into the entity and also
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VisitPlanModel entity) {
        // A null entity yields a null key rather than an exception, and an entity not yet
        // inserted, whose id is null, also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class it may write into entities of this type, as updateKeyAfterInsert
        // and the three-argument readEntity do through setters.
        return true;
    }
    
}

/*
 * Maps SiteRecordListModel objects to rows of the tb_site_record SQLite table and back through
 * greenDAO's AbstractDao with a Void key, so the entity has no primary key column. createTable and
 * dropTable manage the schema. bindValues writes an entity into a statement, and the two
 * readEntity methods rebuild one from a cursor row. All of these and the Properties list rely on
 * one shared column order, CHECK_DATE first and LOCATION_ID last, so a column added, removed or
 * moved must change in each of them at the same position.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class SiteRecordListModelDao extends AbstractDao<SiteRecordListModel, Void> {

    /**
     * The SQL in createTable and dropTable spells the table name out itself instead of using this
     * constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "tb_site_record";

    public SiteRecordListModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the config-only constructor, but also links this DAO to the given DaoSession.
     */
    public SiteRecordListModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // The five integer columns are NOT NULL because their entity fields are primitives that
        // bindValues always binds; the six text columns accept NULL for fields left null.
        db.execSQL("CREATE TABLE " + constraint + "'tb_site_record' (" + //
                "'CHECK_DATE' INTEGER NOT NULL ," + // 0: CheckDate
                "'HAS_RATED' INTEGER NOT NULL ," + // 1: hasRated
                "'LOCATION_ADDRESS' TEXT," + // 2: LocationAddress
                "'LOCATION_CITY' TEXT," + // 3: LocationCity
                "'LOCATION_CODE' TEXT," + // 4: LocationCode
                "'LOCATION_NAME' TEXT," + // 5: LocationName
                "'LOCATION_PROVINCE' TEXT," + // 6: LocationProvince
                "'MEMO' TEXT," + // 7: Memo
                "'VISIT_CHECK_ON_ID' INTEGER NOT NULL ," + // 8: VisitCheckOnId
                "'VISIT_ID' INTEGER NOT NULL ," + // 9: VisitId
                "'LOCATION_ID' INTEGER NOT NULL );"); // 10: LocationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists set, dropping a table that is not there does nothing instead of raising an
        // SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'tb_site_record'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override    
    protected void bindValues(SQLiteStatement stmt, SiteRecordListModel entity) {
        // Clearing first makes every slot NULL, so a text field skipped below for being null is
        // stored as NULL rather than keeping a value bound earlier on the same statement.
        stmt.clearBindings();
        // Bind indexes are one-based and follow the CREATE TABLE order: index 1 is CHECK_DATE and
        // index 11 is LOCATION_ID. The flag on the next line is stored as 1 or 0.
        stmt.bindLong(1, entity.getCheckDate());
        stmt.bindLong(2, entity.getHasRated() ? 1L: 0L);
 
        // Each text field is bound only when non-null; a null leaves its slot cleared, which
        // stores SQL NULL.
        String LocationAddress = entity.getLocationAddress();
        if (LocationAddress != null) {
            stmt.bindString(3, LocationAddress);
        }
 
        String LocationCity = entity.getLocationCity();
        if (LocationCity != null) {
            stmt.bindString(4, LocationCity);
        }
 
        String LocationCode = entity.getLocationCode();
        if (LocationCode != null) {
            stmt.bindString(5, LocationCode);
        }
 
        String LocationName = entity.getLocationName();
        if (LocationName != null) {
            stmt.bindString(6, LocationName);
        }
 
        String LocationProvince = entity.getLocationProvince();
        if (LocationProvince != null) {
            stmt.bindString(7, LocationProvince);
        }
 
        String Memo = entity.getMemo();
        if (Memo != null) {
            stmt.bindString(8, Memo);
        }
        // These three are primitive longs, so they are always bound and the NOT NULL columns are
        // always satisfied.
        stmt.bindLong(9, entity.getVisitCheckOnId());
        stmt.bindLong(10, entity.getVisitId());
        stmt.bindLong(11, entity.getLocationId());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, so the key is always null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public SiteRecordListModel readEntity(Cursor cursor, int offset) {
        // Columns are read zero-based from offset, so the entity may start anywhere in a wider
        // row; with offset 3, CHECK_DATE comes from column 3 and LOCATION_ID from column 13. Any
        // non-zero HAS_RATED reads as true, and an SQL NULL in a text column becomes a Java null.
        SiteRecordListModel entity = new SiteRecordListModel( //
            cursor.getLong(offset + 0), // CheckDate
            cursor.getShort(offset + 1) != 0, // hasRated
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // LocationAddress
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // LocationCity
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // LocationCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // LocationName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // LocationProvince
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Memo
            cursor.getLong(offset + 8), // VisitCheckOnId
            cursor.getLong(offset + 9), // VisitId
            cursor.getLong(offset + 10) // LocationId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SiteRecordListModel entity, int offset) {
        // Overwrites every field of the given entity in place, using the same offset rule and null
        // handling as the readEntity that builds a new object.
        entity.setCheckDate(cursor.getLong(offset + 0));
        entity.setHasRated(cursor.getShort(offset + 1) != 0);
        entity.setLocationAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocationCity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocationCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocationName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocationProvince(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMemo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVisitCheckOnId(cursor.getLong(offset + 8));
        entity.setVisitId(cursor.getLong(offset + 9));
        entity.setLocationId(cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(SiteRecordListModel entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(SiteRecordListModel entity) {
        // The entity holds no key, so this returns null for every entity.
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Properties of entity SiteRecordListModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's ordinal equals the column index used in readEntity, and its last
         * argument is the SQL column name; the primary-key flag is false on all eleven, matching
         * the Void key.
         */
        public final static Property CheckDate = new Property(0, long.class, "checkDate", false, "CHECK_DATE");
        public final static Property HasRated = new Property(1, boolean.class, "hasRated", false, "HAS_RATED");
        public final static Property LocationAddress = new Property(2, String.class, "locationAddress", false, "LOCATION_ADDRESS");
        public final static Property LocationCity = new Property(3, String.class, "locationCity", false, "LOCATION_CITY");
        public final static Property LocationCode = new Property(4, String.class, "locationCode", false, "LOCATION_CODE");
        public final static Property LocationName = new Property(5, String.class, "locationName", false, "LOCATION_NAME");
        public final static Property LocationProvince = new Property(6, String.class, "locationProvince", false, "LOCATION_PROVINCE");
        public final static Property Memo = new Property(7, String.class, "memo", false, "MEMO");
        public final static Property VisitCheckOnId = new Property(8, long.class, "visitCheckOnId", false, "VISIT_CHECK_ON_ID");
        public final static Property VisitId = new Property(9, long.class, "visitId", false, "VISIT_ID");
        public final static Property LocationId = new Property(10, long.class, "locationId", false, "LOCATION_ID");
    };

}

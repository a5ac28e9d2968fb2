/*
 * Maps DelayVisitModel objects to rows of the delayvisit SQLite table through greenDAO's
 * AbstractDao, keyed by id. The schema, the Properties ordinals, the bind indices in bindValues
 * and the cursor offsets in readEntity all follow one column order. bindValues and readEntity must
 * therefore stay in step with createTable. Every column except ID is nullable, and each nullable
 * field goes through a null check in both directions, so null values survive a round trip to the
 * database.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "delayvisit".
*/
public class DelayVisitModelDao extends AbstractDao<DelayVisitModel, Long> {

    public static final String TABLENAME = "delayvisit";

    /**
     * Properties of entity DelayVisitModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals run 0 to 8 and must match the column order in createTable. Bind indices are
         * these ordinals plus one, because SQLite parameters are numbered from 1.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Whattype = new Property(1, String.class, "whattype", false, "WHATTYPE");
        public final static Property User_id = new Property(2, Long.class, "user_id", false, "USER_ID");
        public final static Property Location_id = new Property(3, Long.class, "location_id", false, "LOCATION_ID");
        public final static Property Visitplan_id = new Property(4, Long.class, "visitplan_id", false, "VISITPLAN_ID");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(6, String.class, "time", false, "TIME");
        /**
         * Declared as Boolean, not boolean, so the column can hold true, false or no value at all.
         */
        public final static Property Isimage = new Property(7, Boolean.class, "isimage", false, "ISIMAGE");
        public final static Property Website_name = new Property(8, String.class, "website_name", false, "WEBSITE_NAME");
    };


    public DelayVisitModelDao(DaoConfig config) {
        super(config);
    }
    
    public DelayVisitModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID is NOT NULL here, so an insert never fails on a missing value in the other eight
        // columns.
        db.execSQL("CREATE TABLE " + constraint + "'delayvisit' (" + //
                "'ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'WHATTYPE' TEXT," + // 1: whattype
                "'USER_ID' INTEGER," + // 2: user_id
                "'LOCATION_ID' INTEGER," + // 3: location_id
                "'VISITPLAN_ID' INTEGER," + // 4: visitplan_id
                "'CONTENT' TEXT," + // 5: content
                "'TIME' TEXT," + // 6: time
                "'ISIMAGE' INTEGER," + // 7: isimage
                "'WEBSITE_NAME' TEXT);"); // 8: website_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'delayvisit'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DelayVisitModel entity) {
        // Clearing first matters because the null checks below skip binding. Without it, a skipped
        // column would keep the value bound for the previously written entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String whattype = entity.getWhattype();
        if (whattype != null) {
            stmt.bindString(2, whattype);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(3, user_id);
        }
 
        Long location_id = entity.getLocation_id();
        if (location_id != null) {
            stmt.bindLong(4, location_id);
        }
 
        Long visitplan_id = entity.getVisitplan_id();
        if (visitplan_id != null) {
            stmt.bindLong(5, visitplan_id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
 
        // Three states are kept: true binds 1, false binds 0, and null binds nothing, so ISIMAGE
        // stays NULL.
        Boolean isimage = entity.getIsimage();
        if (isimage != null) {
            stmt.bindLong(8, isimage ? 1L: 0L);
        }
 
        String website_name = entity.getWebsite_name();
        if (website_name != null) {
            stmt.bindString(9, website_name);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DelayVisitModel readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull before it is read. For example, an ISIMAGE of
        // NULL gives null, 0 gives false and 1 gives true, mirroring bindValues.
        DelayVisitModel entity = new DelayVisitModel( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // whattype
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // user_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // location_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // visitplan_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // time
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isimage
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // website_name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DelayVisitModel entity, int offset) {
        // Refreshes an existing entity in place from the row at offset. Every field is set,
        // including back to null, so nothing from the entity's earlier state remains.
        entity.setId(cursor.getLong(offset + 0));
        entity.setWhattype(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLocation_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setVisitplan_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsimage(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setWebsite_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DelayVisitModel entity, long rowId) {
        // Stores the row id returned by the insert as the entity's id and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DelayVisitModel entity) {
        // Returns null for a null entity instead of throwing. Otherwise it returns the id boxed as
        // a Long.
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

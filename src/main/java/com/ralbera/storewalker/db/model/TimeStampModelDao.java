/*
 * Maps TimeStampModel to the time_stamp table through greenDAO: creating and dropping the table,
 * binding fields into statements and building entities from cursor rows. The shared column order
 * id, table_name, user_id, sync_time ties Properties, the CREATE statement, the bind indexes and
 * the cursor offsets together. The key is generated by SQLite and written back to the entity after
 * an insert.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "time_stamp".
*/
public class TimeStampModelDao extends AbstractDao<TimeStampModel, Long> {

    /**
     * Repeated literally in the create and drop statements, so all three must change together.
     */
    public static final String TABLENAME = "time_stamp";

    /**
     * Properties of entity TimeStampModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is _id, while the other columns use the upper-case field names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Table_name = new Property(1, String.class, "table_name", false, "TABLE_NAME");
        public final static Property User_id = new Property(2, long.class, "user_id", false, "USER_ID");
        public final static Property Sync_time = new Property(3, long.class, "sync_time", false, "SYNC_TIME");
    };


    public TimeStampModelDao(DaoConfig config) {
        super(config);
    }
    
    public TimeStampModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table has no UNIQUE constraint, so several rows with the same TABLE_NAME and USER_ID
        // can be inserted; TABLE_NAME is the only column besides the key that may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "'time_stamp' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TABLE_NAME' TEXT," + // 1: table_name
                "'USER_ID' INTEGER NOT NULL ," + // 2: user_id
                "'SYNC_TIME' INTEGER NOT NULL );"); // 3: sync_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'time_stamp'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TimeStampModel entity) {
        // Needed because a null id or table_name is skipped, and a reused statement would
        // otherwise keep the previous entity's value there.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left as NULL so AUTOINCREMENT picks the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String table_name = entity.getTable_name();
        if (table_name != null) {
            stmt.bindString(2, table_name);
        }
        // user_id and sync_time are always bound, matching their NOT NULL columns.
        stmt.bindLong(3, entity.getUser_id());
        stmt.bindLong(4, entity.getSync_time());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of the entity's columns at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TimeStampModel readEntity(Cursor cursor, int offset) {
        // With offset 0, table_name comes from column 1, user_id from 2 and sync_time from 3; only
        // id and table_name are checked for NULL.
        TimeStampModel entity = new TimeStampModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // table_name
            cursor.getLong(offset + 2), // user_id
            cursor.getLong(offset + 3) // sync_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimeStampModel entity, int offset) {
        // Same order as the constructor call above, but refreshes an existing instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTable_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_id(cursor.getLong(offset + 2));
        entity.setSync_time(cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TimeStampModel entity, long rowId) {
        // Writes the generated row id into the entity so later updates and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TimeStampModel entity) {
        // Null for a null entity and for one that has not been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows the base DAO to update rows of this table.
        return true;
    }
    
}

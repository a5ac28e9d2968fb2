/*
 * Maps MonthDownModel to the month_down table through greenDAO, creating and dropping the table
 * and moving field values between entities, SQLite statements and cursors. Every method relies on
 * one fixed column order: key first, then day through status, matching the Properties ordinals,
 * the bind indexes (ordinal plus one) and the cursor offsets. After an insert, the generated row
 * id is written back into the entity's id. Changing a column means changing the Properties list,
 * the CREATE statement, bindValues and both readEntity methods together.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "month_down".
*/
public class MonthDownModelDao extends AbstractDao<MonthDownModel, Long> {

    /**
     * The table name also appears literally in createTable and dropTable, so renaming it means
     * editing all three places.
     */
    public static final String TABLENAME = "month_down";

    /**
     * Properties of entity MonthDownModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is named _id while every other column is the upper-case field name; each
         * ordinal must match the entity's position in bindValues and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Day = new Property(1, long.class, "day", false, "DAY");
        public final static Property User_id = new Property(2, long.class, "user_id", false, "USER_ID");
        public final static Property Year = new Property(3, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(4, int.class, "month", false, "MONTH");
        public final static Property Down_num = new Property(5, int.class, "down_num", false, "DOWN_NUM");
        public final static Property Undown_num = new Property(6, int.class, "undown_num", false, "UNDOWN_NUM");
        public final static Property Line_id = new Property(7, long.class, "line_id", false, "LINE_ID");
        public final static Property Line_name = new Property(8, String.class, "line_name", false, "LINE_NAME");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
    };


    public MonthDownModelDao(DaoConfig config) {
        super(config);
    }
    
    public MonthDownModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id and LINE_NAME is NOT NULL, matching the primitive fields of the
        // entity, which can never be null.
        db.execSQL("CREATE TABLE " + constraint + "'month_down' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'DAY' INTEGER NOT NULL ," + // 1: day
                "'USER_ID' INTEGER NOT NULL ," + // 2: user_id
                "'YEAR' INTEGER NOT NULL ," + // 3: year
                "'MONTH' INTEGER NOT NULL ," + // 4: month
                "'DOWN_NUM' INTEGER NOT NULL ," + // 5: down_num
                "'UNDOWN_NUM' INTEGER NOT NULL ," + // 6: undown_num
                "'LINE_ID' INTEGER NOT NULL ," + // 7: line_id
                "'LINE_NAME' TEXT," + // 8: line_name
                "'STATUS' INTEGER NOT NULL );"); // 9: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'month_down'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MonthDownModel entity) {
        // Bindings must be cleared first because a null id or line_name is skipped rather than
        // bound, and the statement may be reused; without this a value from the previous entity
        // would stay bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next row id through
        // AUTOINCREMENT.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int fields are bound with bindLong too; SQLite stores every column here as INTEGER,
        // so the widening loses nothing.
        stmt.bindLong(2, entity.getDay());
        stmt.bindLong(3, entity.getUser_id());
        stmt.bindLong(4, entity.getYear());
        stmt.bindLong(5, entity.getMonth());
        stmt.bindLong(6, entity.getDown_num());
        stmt.bindLong(7, entity.getUndown_num());
        stmt.bindLong(8, entity.getLine_id());
 
        String line_name = entity.getLine_name();
        // A null line_name is left unbound and stored as NULL, which the column allows.
        if (line_name != null) {
            stmt.bindString(9, line_name);
        }
        stmt.bindLong(10, entity.getStatus());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's columns in the row, so it is read at the
        // given offset with no added index.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MonthDownModel readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway into the row; with offset 3, day is
        // read from column 4 and status from column 12. Only the nullable columns are checked with
        // isNull; the rest are read directly.
        MonthDownModel entity = new MonthDownModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // day
            cursor.getLong(offset + 2), // user_id
            cursor.getInt(offset + 3), // year
            cursor.getInt(offset + 4), // month
            cursor.getInt(offset + 5), // down_num
            cursor.getInt(offset + 6), // undown_num
            cursor.getLong(offset + 7), // line_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // line_name
            cursor.getInt(offset + 9) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MonthDownModel entity, int offset) {
        // Fills an existing instance in place with the same column order, so a cached object can
        // be refreshed without allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDay(cursor.getLong(offset + 1));
        entity.setUser_id(cursor.getLong(offset + 2));
        entity.setYear(cursor.getInt(offset + 3));
        entity.setMonth(cursor.getInt(offset + 4));
        entity.setDown_num(cursor.getInt(offset + 5));
        entity.setUndown_num(cursor.getInt(offset + 6));
        entity.setLine_id(cursor.getLong(offset + 7));
        entity.setLine_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MonthDownModel entity, long rowId) {
        // Keeps the entity and its row in step after an insert, so a later update or delete
        // through this entity finds the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MonthDownModel entity) {
        // A null entity, or one that has not been inserted yet, both give a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base DAO run update statements for this table.
        return true;
    }
    
}

/*
 * Maps OptionModel to the option table through greenDAO and also serves the to-many lookup of
 * options by inspect_id. The column order option_id, inspect_id, text, value is shared by
 * Properties, the CREATE statement, bindValues and both readEntity methods. The lookup query is
 * built once, cached on this DAO and then copied for each calling thread before its parameter is
 * set.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "option".
*/
public class OptionModelDao extends AbstractDao<OptionModel, Long> {

    /**
     * The name is quoted with single quotes in the SQL below, which keeps this name from being
     * read as a keyword in those statements.
     */
    public static final String TABLENAME = "option";

    /**
     * Properties of entity OptionModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Unlike the other tables here, the key column is OPTION_ID rather than _id, so queries
         * must use this property to refer to it.
         */
        public final static Property Option_id = new Property(0, Long.class, "option_id", true, "OPTION_ID");
        public final static Property Inspect_id = new Property(1, long.class, "inspect_id", false, "INSPECT_ID");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
    };

    /**
     * Built lazily on the first lookup and reused afterwards; it is guarded by synchronizing on
     * this DAO.
     */
    private Query<OptionModel> inspectFieldModel_OptionsQuery;

    public OptionModelDao(DaoConfig config) {
        super(config);
    }
    
    public OptionModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEXT and VALUE may be NULL, while INSPECT_ID may not, matching the primitive field.
        db.execSQL("CREATE TABLE " + constraint + "'option' (" + //
                "'OPTION_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: option_id
                "'INSPECT_ID' INTEGER NOT NULL ," + // 1: inspect_id
                "'TEXT' TEXT," + // 2: text
                "'VALUE' TEXT);"); // 3: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'option'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OptionModel entity) {
        // Needed because null key, text and value are skipped below; a reused statement would
        // otherwise keep the previous entity's values in those slots.
        stmt.clearBindings();
 
        Long option_id = entity.getOption_id();
        // A null key leaves the slot NULL so AUTOINCREMENT assigns one.
        if (option_id != null) {
            stmt.bindLong(1, option_id);
        }
        stmt.bindLong(2, entity.getInspect_id());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first of the entity's columns at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OptionModel readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset; with offset 0, text comes from column 2 and value
        // from column 3, each turned into null when the cell is NULL.
        OptionModel entity = new OptionModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // option_id
            cursor.getLong(offset + 1), // inspect_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // value
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OptionModel entity, int offset) {
        // Same column order as the constructor call above, writing into an existing instance
        // instead.
        entity.setOption_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInspect_id(cursor.getLong(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(OptionModel entity, long rowId) {
        // Stores the generated row id as option_id so the entity now refers to its inserted row.
        entity.setOption_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OptionModel entity) {
        // Gives null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getOption_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base DAO update rows of this table.
        return true;
    }
    
    /** Internal query to resolve the "inspectFieldModel_Options" to-many relationship of InspectFieldModel. */
    public List<OptionModel> _queryInspectFieldModel_Options(long inspect_id) {
        // The lock only covers building the shared query, so two threads cannot both build it;
        // running it happens outside the lock.
        synchronized (this) {
            if (inspectFieldModel_OptionsQuery == null) {
                QueryBuilder<OptionModel> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which is set to the real inspect_id
                // on every call.
                queryBuilder.where(Properties.Inspect_id.eq(null));
                inspectFieldModel_OptionsQuery = queryBuilder.build();
            }
        }
        // Taking a per-thread copy before setParameter keeps one thread's inspect_id from being
        // used in another thread's query.
        Query<OptionModel> query = inspectFieldModel_OptionsQuery.forCurrentThread();
        query.setParameter(0, inspect_id);
        // Returns every option whose inspect_id matches, in the order the database returns them; a
        // value with no options gives an empty list.
        return query.list();
    }

}

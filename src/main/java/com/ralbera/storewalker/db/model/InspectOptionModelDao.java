/*
 * Maps InspectOptionModel to the three-column inspect_option table: its own key, a required
 * field_id and an optional option_id. Bind indexes are the Properties ordinals plus one and cursor
 * positions are offset plus the ordinal, so the column list, bindValues and readEntity must be
 * changed together. Like InspectFieldModelDao, it keeps the DaoSession only when built with the
 * two-argument constructor and hands it to each entity in attachEntity.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "inspect_option".
*/
public class InspectOptionModelDao extends AbstractDao<InspectOptionModel, Long> {

    public static final String TABLENAME = "inspect_option";

    /**
     * Properties of entity InspectOptionModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Inspect_option_id = new Property(0, long.class, "inspect_option_id", true, "INSPECT_OPTION_ID");
        public final static Property Field_id = new Property(1, long.class, "field_id", false, "FIELD_ID");
        /**
         * Option_id uses the boxed Long type and its column has no NOT NULL, so a row may have no
         * option.
         */
        public final static Property Option_id = new Property(2, Long.class, "option_id", false, "OPTION_ID");
    };

    private DaoSession daoSession;


    public InspectOptionModelDao(DaoConfig config) {
        super(config);
    }
    
    public InspectOptionModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'inspect_option' (" + //
                "'INSPECT_OPTION_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: inspect_option_id
                "'FIELD_ID' INTEGER NOT NULL ," + // 1: field_id
                "'OPTION_ID' INTEGER);"); // 2: option_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'inspect_option'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InspectOptionModel entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getInspect_option_id());
        stmt.bindLong(2, entity.getField_id());
 
        // A null option_id leaves index 3 unbound, which after clearBindings stores NULL; a value
        // of 0 is stored as 0, not as NULL.
        Long option_id = entity.getOption_id();
        if (option_id != null) {
            stmt.bindLong(3, option_id);
        }
    }

    @Override
    protected void attachEntity(InspectOptionModel entity) {
        super.attachEntity(entity);
        // The entity receives whatever session this DAO holds, which is null when the one-argument
        // constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InspectOptionModel readEntity(Cursor cursor, int offset) {
        // isNull is checked before getLong so that a NULL OPTION_ID comes back as a null Long
        // rather than a number.
        InspectOptionModel entity = new InspectOptionModel( //
            cursor.getLong(offset + 0), // inspect_option_id
            cursor.getLong(offset + 1), // field_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // option_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InspectOptionModel entity, int offset) {
        entity.setInspect_option_id(cursor.getLong(offset + 0));
        entity.setField_id(cursor.getLong(offset + 1));
        entity.setOption_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InspectOptionModel entity, long rowId) {
        // Copies SQLite's row id, which is the INTEGER PRIMARY KEY value, into inspect_option_id.
        entity.setInspect_option_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InspectOptionModel entity) {
        // Null only for a null entity; otherwise the primitive key is boxed.
        if(entity != null) {
            return entity.getInspect_option_id();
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

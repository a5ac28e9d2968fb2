/*
 * Maps DelayVisitFieldValueModel objects to rows of the delayvisitfieldvalue table for the
 * greenrobot DAO base class, keyed by the long row id. Static methods create and drop the table.
 * The overrides copy entity fields into statement parameters when writing, and copy cursor columns
 * into new or existing entities when reading. Properties, the CREATE TABLE statement, bindValues
 * and both readEntity methods all use one fixed column order from id to typename, so they must
 * stay aligned.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "delayvisitfieldvalue".
*/
public class DelayVisitFieldValueModelDao extends AbstractDao<DelayVisitFieldValueModel, Long> {

    public static final String TABLENAME = "delayvisitfieldvalue";

    /**
     * Properties of entity DelayVisitFieldValueModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property records its column index, Java type, field name, whether it is the primary
         * key, and the column name. Only Id is the key, and each index equals the cursor offset
         * the read methods add.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Visit_field_id = new Property(1, long.class, "visit_field_id", false, "VISIT_FIELD_ID");
        public final static Property Visit_field_value = new Property(2, String.class, "visit_field_value", false, "VISIT_FIELD_VALUE");
        public final static Property Visit_id = new Property(3, long.class, "visit_id", false, "VISIT_ID");
        public final static Property Typename = new Property(4, String.class, "typename", false, "TYPENAME");
    };


    public DelayVisitFieldValueModelDao(DaoConfig config) {
        super(config);
    }
    
    public DelayVisitFieldValueModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call run against a database that already has the table without
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All five columns are NOT NULL. ID is an AUTOINCREMENT primary key, so SQLite assigns ids
        // that are not reused after rows are deleted.
        db.execSQL("CREATE TABLE " + constraint + "'delayvisitfieldvalue' (" + //
                "'ID' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "'VISIT_FIELD_ID' INTEGER NOT NULL ," + // 1: visit_field_id
                "'VISIT_FIELD_VALUE' TEXT NOT NULL ," + // 2: visit_field_value
                "'VISIT_ID' INTEGER NOT NULL ," + // 3: visit_id
                "'TYPENAME' TEXT NOT NULL );"); // 4: typename
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false and the table is absent, execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'delayvisitfieldvalue'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DelayVisitFieldValueModel entity) {
        // Clears values left from any earlier use of the same statement, so nothing from a
        // previous entity carries into this row.
        stmt.clearBindings();
        // SQLite parameters start at 1, so property 0 (id) binds at 1 and property 4 (typename)
        // binds at 5.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getVisit_field_id());
        stmt.bindString(3, entity.getVisit_field_value());
        stmt.bindLong(4, entity.getVisit_id());
        stmt.bindString(5, entity.getTypename());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the five columns. The offset lets a row start partway into a
        // wider cursor: with offset 3, the id comes from column 3 and typename from column 7.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DelayVisitFieldValueModel readEntity(Cursor cursor, int offset) {
        // Reads all five columns in property order into a new object, for when there is no
        // existing instance to fill.
        DelayVisitFieldValueModel entity = new DelayVisitFieldValueModel( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // visit_field_id
            cursor.getString(offset + 2), // visit_field_value
            cursor.getLong(offset + 3), // visit_id
            cursor.getString(offset + 4) // typename
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DelayVisitFieldValueModel entity, int offset) {
        // Overwrites every field of an object already held, for example one kept in the identity
        // scope, so it matches the current row.
        entity.setId(cursor.getLong(offset + 0));
        entity.setVisit_field_id(cursor.getLong(offset + 1));
        entity.setVisit_field_value(cursor.getString(offset + 2));
        entity.setVisit_id(cursor.getLong(offset + 3));
        entity.setTypename(cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DelayVisitFieldValueModel entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id, so the object can be updated or
        // deleted by key afterward.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DelayVisitFieldValueModel entity) {
        // A null entity yields a null key instead of throwing. Otherwise the primitive id is
        // boxed, so an entity never given an id reports 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows from entities of this type.
        return true;
    }
    
}

/*
 * Maps rows of the warehouse table to WarehouseModel objects for greenDAO's AbstractDao, with
 * columns ordered id, name, code in Properties, createTable, bindValues and readEntity alike. The
 * table declares no primary key, so the DAO's key type is Void and every key method returns null;
 * entities are written and read column by column, but none carries a row key.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "warehouse".
*/
public class WarehouseModelDao extends AbstractDao<WarehouseModel, Void> {

    public static final String TABLENAME = "warehouse";

    /**
     * Properties of entity WarehouseModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Not a primary key (fourth argument false) even though this is a NOT NULL id column; the
         * table has no key column at all.
         */
        public final static Property Warehouse_id = new Property(0, long.class, "warehouse_id", false, "WAREHOUSE_ID");
        public final static Property Warehouse_name = new Property(1, String.class, "warehouse_name", false, "WAREHOUSE_NAME");
        public final static Property Warehouse_code = new Property(2, String.class, "warehouse_code", false, "WAREHOUSE_CODE");
    };


    public WarehouseModelDao(DaoConfig config) {
        super(config);
    }
    
    public WarehouseModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No PRIMARY KEY clause, so SQLite has only its hidden rowid and accepts two rows with the
        // same WAREHOUSE_ID.
        db.execSQL("CREATE TABLE " + constraint + "'warehouse' (" + //
                "'WAREHOUSE_ID' INTEGER NOT NULL ," + // 0: warehouse_id
                "'WAREHOUSE_NAME' TEXT," + // 1: warehouse_name
                "'WAREHOUSE_CODE' TEXT);"); // 2: warehouse_code
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'warehouse'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WarehouseModel entity) {
        stmt.clearBindings();
        // warehouse_id is always bound at index 1, while name and code stay NULL when the entity
        // has none.
        stmt.bindLong(1, entity.getWarehouse_id());
 
        String warehouse_name = entity.getWarehouse_name();
        if (warehouse_name != null) {
            stmt.bindString(2, warehouse_name);
        }
 
        String warehouse_code = entity.getWarehouse_code();
        if (warehouse_code != null) {
            stmt.bindString(3, warehouse_code);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Returns null for every row because there is no key column to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public WarehouseModel readEntity(Cursor cursor, int offset) {
        // With offset 2 the id is read from column 2, the name from 3 and the code from 4, mapping
        // NULL text to null.
        WarehouseModel entity = new WarehouseModel( //
            cursor.getLong(offset + 0), // warehouse_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // warehouse_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // warehouse_code
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WarehouseModel entity, int offset) {
        entity.setWarehouse_id(cursor.getLong(offset + 0));
        entity.setWarehouse_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWarehouse_code(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(WarehouseModel entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(WarehouseModel entity) {
        // Always null, so the base class never gets a key for an entity of this type.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true although no key is ever written into the entity after insert.
        return true;
    }
    
}

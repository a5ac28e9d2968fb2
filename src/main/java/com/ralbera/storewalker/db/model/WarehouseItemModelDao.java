/*
 * Maps rows of the warehouseitem table, an autoincrement key plus nullable warehouseid, productid,
 * num and price columns, to WarehouseItemModel objects for greenDAO's AbstractDao. The Properties
 * ordinals, createTable columns, bindValues indices (ordinal plus one) and readEntity offsets
 * share one order from 0 to 4. Unlike visit_plan, the key is a primitive long that is always
 * bound, so the entity's own value becomes the row key.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "warehouseitem".
*/
public class WarehouseItemModelDao extends AbstractDao<WarehouseItemModel, Long> {

    public static final String TABLENAME = "warehouseitem";

    /**
     * Properties of entity WarehouseItemModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Primary key of primitive type, so it has no null state; the Long in the DAO's type
         * parameter is only its boxed form.
         */
        public final static Property Warehouseitem_id = new Property(0, long.class, "warehouseitem_id", true, "WAREHOUSEITEM_ID");
        public final static Property Warehouseid = new Property(1, Long.class, "warehouseid", false, "WAREHOUSEID");
        public final static Property Productid = new Property(2, Long.class, "productid", false, "PRODUCTID");
        public final static Property Num = new Property(3, Long.class, "num", false, "NUM");
        public final static Property Price = new Property(4, Double.class, "price", false, "PRICE");
    };


    public WarehouseItemModelDao(DaoConfig config) {
        super(config);
    }
    
    public WarehouseItemModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'warehouseitem' (" + //
                "'WAREHOUSEITEM_ID' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: warehouseitem_id
                "'WAREHOUSEID' INTEGER," + // 1: warehouseid
                "'PRODUCTID' INTEGER," + // 2: productid
                "'NUM' INTEGER," + // 3: num
                "'PRICE' REAL);"); // 4: price
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'warehouseitem'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WarehouseItemModel entity) {
        stmt.clearBindings();
        // Always bound, so an entity whose key is 0 is stored with key 0 instead of a generated
        // value, and a second plain insert with the same key breaks the primary key constraint.
        stmt.bindLong(1, entity.getWarehouseitem_id());
 
        // Boxed fields are bound only when present, so a null leaves its cleared index as NULL.
        Long warehouseid = entity.getWarehouseid();
        if (warehouseid != null) {
            stmt.bindLong(2, warehouseid);
        }
 
        Long productid = entity.getProductid();
        if (productid != null) {
            stmt.bindLong(3, productid);
        }
 
        Long num = entity.getNum();
        if (num != null) {
            stmt.bindLong(4, num);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(5, price);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is made since the key column is NOT NULL; the key returned here is never
        // null.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WarehouseItemModel readEntity(Cursor cursor, int offset) {
        // With offset 0 the key comes from column 0 and price from column 4; each nullable column
        // maps NULL to a Java null.
        WarehouseItemModel entity = new WarehouseItemModel( //
            cursor.getLong(offset + 0), // warehouseitem_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // warehouseid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // productid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // num
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4) // price
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WarehouseItemModel entity, int offset) {
        entity.setWarehouseitem_id(cursor.getLong(offset + 0));
        entity.setWarehouseid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProductid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setNum(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPrice(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WarehouseItemModel entity, long rowId) {
        // Copies the row id SQLite used into the entity; with an explicitly bound key this equals
        // the value bound in bindValues.
        entity.setWarehouseitem_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WarehouseItemModel entity) {
        // Returns the primitive key boxed, and null only when the entity itself is null.
        if(entity != null) {
            return entity.getWarehouseitem_id();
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

/*
 * Maps DelayOrderProductModel objects to rows of the delayorderproduct SQLite table through
 * greenDAO's AbstractDao, keyed by the entity's id. createTable and dropTable manage the schema.
 * bindValues writes an entity into a prepared statement, and the two readEntity forms turn a
 * cursor row back into an entity. Four things share one column order: the CREATE TABLE text, the
 * Properties ordinals, the bind indices (ordinal plus one) and the cursor offsets. Any column
 * change must update all four together.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "delayorderproduct".
*/
public class DelayOrderProductModelDao extends AbstractDao<DelayOrderProductModel, Long> {

    public static final String TABLENAME = "delayorderproduct";

    /**
     * Properties of entity DelayOrderProductModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument of each Property is its column ordinal. It equals the cursor offset
         * used in readEntity and is one less than the bind index used in bindValues.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Type_id = new Property(1, long.class, "type_id", false, "TYPE_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Product_id = new Property(3, Long.class, "product_id", false, "PRODUCT_ID");
        public final static Property Quantity = new Property(4, String.class, "quantity", false, "QUANTITY");
        public final static Property Price = new Property(5, String.class, "price", false, "PRICE");
        public final static Property Isgift = new Property(6, boolean.class, "isgift", false, "ISGIFT");
    };


    public DelayOrderProductModelDao(DaoConfig config) {
        super(config);
    }
    
    public DelayOrderProductModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'delayorderproduct' (" + //
                "'ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'TYPE_ID' INTEGER NOT NULL ," + // 1: type_id
                "'TYPE' TEXT," + // 2: type
                "'PRODUCT_ID' INTEGER," + // 3: product_id
                "'QUANTITY' TEXT," + // 4: quantity
                "'PRICE' TEXT," + // 5: price
                "'ISGIFT' INTEGER NOT NULL );"); // 6: isgift
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'delayorderproduct'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DelayOrderProductModel entity) {
        // Statements are reused for many entities, so old bindings are cleared first. Any column
        // skipped below for a null field is then NULL, rather than keeping the previous entity's
        // value.
        stmt.clearBindings();
        // id is a primitive long and is always bound, so the row is stored under whatever id the
        // entity currently holds.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getType_id());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(4, product_id);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(5, quantity);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(6, price);
        }
        // Stored as an integer: true binds 1 and false binds 0, which satisfies the NOT NULL
        // ISGIFT column.
        stmt.bindLong(7, entity.getIsgift() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DelayOrderProductModel readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. Nullable columns are checked
        // with isNull first, because getLong cannot return null. Any nonzero ISGIFT reads as true.
        DelayOrderProductModel entity = new DelayOrderProductModel( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // type_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // product_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // quantity
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // price
            cursor.getShort(offset + 6) != 0 // isgift
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DelayOrderProductModel entity, int offset) {
        // Overwrites every field of an existing entity from the row. A NULL column sets the field
        // to null rather than leaving its old value.
        entity.setId(cursor.getLong(offset + 0));
        entity.setType_id(cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProduct_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setQuantity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrice(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsgift(cursor.getShort(offset + 6) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DelayOrderProductModel entity, long rowId) {
        // Copies the SQLite row id into the entity after an insert. Because ID is INTEGER PRIMARY
        // KEY, the row id and the ID column are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DelayOrderProductModel entity) {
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

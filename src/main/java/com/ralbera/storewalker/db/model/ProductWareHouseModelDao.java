/*
 * Maps ProductWareHouseModel objects to rows of the SQLite table tb_warehouse_product through
 * greenDAO's AbstractDao, keyed by the long product_id. Its layout repeats the product columns of
 * ProductModelDao and adds WARE_HOURSE_ID and NOW at ordinals 15 and 16. createTable and dropTable
 * manage the schema, and bindValues fills the 17 statement parameters for inserts and updates.
 * readKey and the two readEntity methods decode a cursor row. The Properties ordinals, the CREATE
 * TABLE column order, the bind indexes and the cursor offsets all encode the same order and must
 * change together.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table tb_warehouse_product.
*/
public class ProductWareHouseModelDao extends AbstractDao<ProductWareHouseModel, Long> {

    /**
     * Kept equal to the quoted name in createTable and dropTable only by hand; nothing ties the
     * three literals together.
     */
    public static final String TABLENAME = "tb_warehouse_product";

    /**
     * Properties of entity ProductWareHouseModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the key column. Each ordinal is also the cursor
         * offset readEntity adds and is one less than the bind index, so Ware_hourse_id at 15 is
         * read at offset + 15 and bound at parameter 16.
         */
        public final static Property Product_id = new Property(0, long.class, "product_id", true, "PRODUCT_ID");
        public final static Property Product_no = new Property(1, double.class, "product_no", false, "PRODUCT_NO");
        public final static Property Product_name = new Property(2, String.class, "product_name", false, "PRODUCT_NAME");
        public final static Property Category_id = new Property(3, long.class, "category_id", false, "CATEGORY_ID");
        public final static Property Product_category = new Property(4, String.class, "product_category", false, "PRODUCT_CATEGORY");
        public final static Property Product_desc = new Property(5, String.class, "product_desc", false, "PRODUCT_DESC");
        public final static Property Product_price = new Property(6, double.class, "product_price", false, "PRODUCT_PRICE");
        public final static Property Product_standard = new Property(7, String.class, "product_standard", false, "PRODUCT_STANDARD");
        public final static Property Product_uint = new Property(8, String.class, "product_uint", false, "PRODUCT_UINT");
        public final static Property Company_id = new Property(9, long.class, "company_id", false, "COMPANY_ID");
        public final static Property Code = new Property(10, String.class, "code", false, "CODE");
        public final static Property Stock = new Property(11, String.class, "stock", false, "STOCK");
        public final static Property Historyprice = new Property(12, Double.class, "historyprice", false, "HISTORYPRICE");
        public final static Property Is_deleted = new Property(13, Boolean.class, "is_deleted", false, "IS_DELETED");
        public final static Property Is_checked = new Property(14, boolean.class, "is_checked", false, "IS_CHECKED");
        public final static Property Ware_hourse_id = new Property(15, long.class, "ware_hourse_id", false, "WARE_HOURSE_ID");
        /**
         * The property name and the column name both keep the field's capitalised spelling NOW.
         */
        public final static Property NOW = new Property(16, boolean.class, "NOW", false, "NOW");
    };


    public ProductWareHouseModelDao(DaoConfig config) {
        super(config);
    }
    
    public ProductWareHouseModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true adds IF NOT EXISTS so a repeat call does nothing; false makes execSQL throw when
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PRODUCT_ID alone is the primary key, so the table holds at most one row per product_id
        // whatever its WARE_HOURSE_ID; WARE_HOURSE_ID and NOW are NOT NULL, matching their
        // primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "'tb_warehouse_product' (" + //
                "'PRODUCT_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: product_id
                "'PRODUCT_NO' REAL NOT NULL ," + // 1: product_no
                "'PRODUCT_NAME' TEXT," + // 2: product_name
                "'CATEGORY_ID' INTEGER NOT NULL ," + // 3: category_id
                "'PRODUCT_CATEGORY' TEXT," + // 4: product_category
                "'PRODUCT_DESC' TEXT," + // 5: product_desc
                "'PRODUCT_PRICE' REAL NOT NULL ," + // 6: product_price
                "'PRODUCT_STANDARD' TEXT," + // 7: product_standard
                "'PRODUCT_UINT' TEXT," + // 8: product_uint
                "'COMPANY_ID' INTEGER NOT NULL ," + // 9: company_id
                "'CODE' TEXT," + // 10: code
                "'STOCK' TEXT," + // 11: stock
                "'HISTORYPRICE' REAL," + // 12: historyprice
                "'IS_DELETED' INTEGER," + // 13: is_deleted
                "'IS_CHECKED' INTEGER NOT NULL ," + // 14: is_checked
                "'WARE_HOURSE_ID' INTEGER NOT NULL ," + // 15: ware_hourse_id
                "'NOW' INTEGER NOT NULL );"); // 16: NOW
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists the drop throws when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'tb_warehouse_product'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProductWareHouseModel entity) {
        // Clears the statement first so that any nullable field skipped below binds as NULL, not
        // as a value left from an earlier entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getProduct_id());
        stmt.bindDouble(2, entity.getProduct_no());
 
        String product_name = entity.getProduct_name();
        // Nullable strings are bound only when present; the null case relies on the cleared
        // binding above.
        if (product_name != null) {
            stmt.bindString(3, product_name);
        }
        stmt.bindLong(4, entity.getCategory_id());
 
        String product_category = entity.getProduct_category();
        if (product_category != null) {
            stmt.bindString(5, product_category);
        }
 
        String product_desc = entity.getProduct_desc();
        if (product_desc != null) {
            stmt.bindString(6, product_desc);
        }
        stmt.bindDouble(7, entity.getProduct_price());
 
        String product_standard = entity.getProduct_standard();
        if (product_standard != null) {
            stmt.bindString(8, product_standard);
        }
 
        String product_uint = entity.getProduct_uint();
        if (product_uint != null) {
            stmt.bindString(9, product_uint);
        }
        stmt.bindLong(10, entity.getCompany_id());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(11, code);
        }
 
        String stock = entity.getStock();
        if (stock != null) {
            stmt.bindString(12, stock);
        }
 
        Double historyprice = entity.getHistoryprice();
        if (historyprice != null) {
            // The Double is unboxed only after the null check, so a missing history price never
            // throws here.
            stmt.bindDouble(13, historyprice);
        }
 
        Boolean is_deleted = entity.getIs_deleted();
        if (is_deleted != null) {
            // is_deleted maps null to NULL, true to 1 and false to 0.
            stmt.bindLong(14, is_deleted ? 1l: 0l);
        }
        stmt.bindLong(15, entity.getIs_checked() ? 1L: 0L);
        // Parameter 16 is ordinal 15; ware_hourse_id is primitive, so it is always bound.
        stmt.bindLong(16, entity.getWare_hourse_id());
        // NOW is stored as 1 or 0 and read back as nonzero-means-true.
        stmt.bindLong(17, entity.getNOW() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is at offset + 0
        // even when other tables' columns come before it.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProductWareHouseModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset + 16 in constructor order; for
        // offset 3, NOW would come from cursor column 19. Nullable columns return null when isNull
        // is true, so a NULL HISTORYPRICE gives null, not 0.0.
        ProductWareHouseModel entity = new ProductWareHouseModel( //
            cursor.getLong(offset + 0), // product_id
            cursor.getDouble(offset + 1), // product_no
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // product_name
            cursor.getLong(offset + 3), // category_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // product_category
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // product_desc
            cursor.getDouble(offset + 6), // product_price
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // product_standard
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // product_uint
            cursor.getLong(offset + 9), // company_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // code
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // stock
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // historyprice
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // is_deleted
            cursor.getShort(offset + 14) != 0, // is_checked
            cursor.getLong(offset + 15), // ware_hourse_id
            cursor.getShort(offset + 16) != 0 // NOW
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProductWareHouseModel entity, int offset) {
        // Writes the same columns into an existing entity; its offsets must agree with the
        // constructor form above.
        entity.setProduct_id(cursor.getLong(offset + 0));
        entity.setProduct_no(cursor.getDouble(offset + 1));
        entity.setProduct_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategory_id(cursor.getLong(offset + 3));
        entity.setProduct_category(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProduct_desc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProduct_price(cursor.getDouble(offset + 6));
        entity.setProduct_standard(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProduct_uint(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCompany_id(cursor.getLong(offset + 9));
        entity.setCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStock(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHistoryprice(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        // The isNull check keeps a NULL is_deleted as null; getShort(...) != 0 turns any nonzero
        // integer, such as 2, into true.
        entity.setIs_deleted(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setIs_checked(cursor.getShort(offset + 14) != 0);
        entity.setWare_hourse_id(cursor.getLong(offset + 15));
        entity.setNOW(cursor.getShort(offset + 16) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProductWareHouseModel entity, long rowId) {
        // PRODUCT_ID is declared INTEGER PRIMARY KEY, so it is SQLite's rowid and the id returned
        // by the insert is the stored key; setting it keeps the object's key equal to its row's.
        entity.setProduct_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProductWareHouseModel entity) {
        // Returns null only for a null entity; otherwise it returns the boxed product_id, where 0
        // is an ordinary key value.
        if(entity != null) {
            return entity.getProduct_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao treat these objects as mutable, so it may write values
        // back into them as updateKeyAfterInsert and the fill-in readEntity do.
        return true;
    }
    
}

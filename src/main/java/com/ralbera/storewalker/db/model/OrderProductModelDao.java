/*
 * Maps OrderProductModel objects to rows of the order_product table through greenDAO's
 * AbstractDao, with the same layout rule as the order DAO: a Properties ordinal is the 0-based
 * cursor offset, and the ordinal plus one is the bind index. _queryOrderModel_Products caches one
 * parameterised query and reruns it for each order id to list the matching rows. Deep loads LEFT
 * JOIN the product table on PRODUCT_ID, reading the six line-item columns first and the product
 * columns after them, and set the ProductModel on each result. The boolean isgift is stored as an
 * INTEGER 1 or 0.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "ORDER_PRODUCT".
*/
public class OrderProductModelDao extends AbstractDao<OrderProductModel, Long> {

    public static final String TABLENAME = "order_product";

    /**
     * Session from the two-argument constructor; it stays null otherwise, yet attachEntity and the
     * deep-load methods read it.
     */
    private DaoSession daoSession;


    /**
     * Properties of entity OrderProductModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Order_product_id is the primary key. Isgift is a Java boolean over an INTEGER column,
         * and Product_id is the only boxed, nullable property.
         */
        public final static Property Order_product_id = new Property(0, long.class, "order_product_id", true, "ORDER_PRODUCT_ID");
        public final static Property Order_id = new Property(1, long.class, "order_id", false, "ORDER_ID");
        public final static Property Real_price = new Property(2, double.class, "real_price", false, "REAL_PRICE");
        public final static Property Quantity = new Property(3, int.class, "quantity", false, "QUANTITY");
        public final static Property Isgift = new Property(4, boolean.class, "isgift", false, "ISGIFT");
        public final static Property Product_id = new Property(5, Long.class, "product_id", false, "PRODUCT_ID");
    };

    /**
     * Built lazily under this DAO's monitor and then shared; each thread runs its own copy
     * obtained through forCurrentThread.
     */
    private Query<OrderProductModel> orderModel_ProductsQuery;
    private String selectDeep;

    public OrderProductModelDao(DaoConfig config) {
        super(config);
    }
    
    public OrderProductModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDER_PRODUCT_ID is the INTEGER PRIMARY KEY, so it doubles as the SQLite rowid that
        // updateKeyAfterInsert writes back. ISGIFT is INTEGER NOT NULL because the boolean is
        // stored as 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "'order_product' (" + //
                "'ORDER_PRODUCT_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: order_product_id
                "'ORDER_ID' INTEGER NOT NULL ," + // 1: order_id
                "'REAL_PRICE' REAL NOT NULL ," + // 2: real_price
                "'QUANTITY' INTEGER NOT NULL ," + // 3: quantity
                "'ISGIFT' INTEGER NOT NULL ," + // 4: isgift
                "'PRODUCT_ID' INTEGER);"); // 5: product_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'order_product'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OrderProductModel entity) {
        // Cleared first so that a null product_id leaves ?6 as NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getOrder_product_id());
        stmt.bindLong(2, entity.getOrder_id());
        stmt.bindDouble(3, entity.getReal_price());
        stmt.bindLong(4, entity.getQuantity());
        // True binds 1 and false binds 0; readEntity turns any non-zero stored value back into
        // true.
        stmt.bindLong(5, entity.getIsgift() ? 1L: 0L);
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(6, product_id);
        }
    }

    @Override
    protected void attachEntity(OrderProductModel entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrderProductModel readEntity(Cursor cursor, int offset) {
        // The offset lets this reader run on joined cursors. isgift is true for any non-zero
        // value, and only product_id is tested for NULL because the other columns are NOT NULL.
        OrderProductModel entity = new OrderProductModel( //
            cursor.getLong(offset + 0), // order_product_id
            cursor.getLong(offset + 1), // order_id
            cursor.getDouble(offset + 2), // real_price
            cursor.getInt(offset + 3), // quantity
            cursor.getShort(offset + 4) != 0, // isgift
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // product_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderProductModel entity, int offset) {
        // Uses the same mapping as the constructor-based reader; keep both in step when columns
        // change.
        entity.setOrder_product_id(cursor.getLong(offset + 0));
        entity.setOrder_id(cursor.getLong(offset + 1));
        entity.setReal_price(cursor.getDouble(offset + 2));
        entity.setQuantity(cursor.getInt(offset + 3));
        entity.setIsgift(cursor.getShort(offset + 4) != 0);
        entity.setProduct_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(OrderProductModel entity, long rowId) {
        // The insert's rowId is the ORDER_PRODUCT_ID value, so it is written back to the entity
        // and returned as its key.
        entity.setOrder_product_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OrderProductModel entity) {
        if(entity != null) {
            return entity.getOrder_product_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "orderModel_Products" to-many relationship of OrderModel. */
    public List<OrderProductModel> _queryOrderModel_Products(long order_id) {
        // The lock only guards building the shared query, so two threads cannot both build and
        // overwrite it. Running the query happens outside the lock, on a per-thread copy.
        synchronized (this) {
            if (orderModel_ProductsQuery == null) {
                QueryBuilder<OrderProductModel> queryBuilder = queryBuilder();
                // eq(null) only creates the parameter slot, and setParameter(0, order_id) below
                // fills it on each call. For example, order_id 42 returns every row whose ORDER_ID
                // is 42, or an empty list if none match.
                queryBuilder.where(Properties.Order_id.eq(null));
                orderModel_ProductsQuery = queryBuilder.build();
            }
        }
        Query<OrderProductModel> query = orderModel_ProductsQuery.forCurrentThread();
        query.setParameter(0, order_id);
        return query.list();
    }

    protected String getSelectDeep() {
         // Cached after the first call. The six line-item columns under alias T come before the
         // product columns under T0, so product data starts at cursor index 6. The string ends in
         // a space so a WHERE clause can follow directly.
         if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getProductModelDao().getAllColumns());
            builder.append(" FROM order_product T");
            builder.append(" LEFT JOIN product T0 ON T.'PRODUCT_ID'=T0.'PRODUCT_ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
      
    protected OrderProductModel loadCurrentDeep(Cursor cursor, boolean lock) {
        OrderProductModel entity = loadCurrent(cursor, 0, lock);
        // This is 6 here: the first cursor index of the joined product columns.
        int offset = getAllColumns().length;

        ProductModel productModel = loadCurrentOther(daoSession.getProductModelDao(), cursor, offset);
        entity.setProductModel(productModel);

        return entity;    
    }
    
    /** Reads a row as a flattened list of objects using the default deep loading mechanism. */
    public OrderProductModel loadDeep(Long key) {
        // Same single-row rules as the order DAO: a null key or no matching row gives null, more
        // than one row throws IllegalStateException, and the cursor is closed on every path.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor as a flattened list of objects using the default deep loading mechanism. */    
    public List<OrderProductModel> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<OrderProductModel> list = new ArrayList<OrderProductModel>(count);
        
        // Locks the identity scope once for all rows and reserves count slots, then loads each row
        // with lock false. An empty cursor skips this and returns an empty list, and the cursor is
        // left open for the caller.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<OrderProductModel> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<OrderProductModel> queryDeep(String where, String... selectionArg) {
        // The where string goes straight after the cached SELECT, so it needs its own WHERE
        // keyword and the T/T0 aliases. loadDeepAllAndCloseCursor closes the cursor even if
        // reading fails.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}

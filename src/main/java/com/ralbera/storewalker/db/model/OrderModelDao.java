/*
 * Maps OrderModel objects to rows of the order_model SQLite table through greenDAO's AbstractDao,
 * which calls bindValues to write an entity into a prepared statement and readKey/readEntity to
 * turn cursor rows back into objects. Column order is fixed in four places that must move
 * together: the ordinals in Properties, the CREATE TABLE statement, the 1-based bind indexes and
 * the 0-based cursor offsets. The deep-load methods add a LEFT JOIN to the web_site table on
 * LOCATION_ID, so each order comes back with its WebSiteModel set. The joined columns are read
 * from the same cursor, after the order's own. Deep loading and attachEntity both rely on the
 * DaoSession passed to the two-argument constructor.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "ORDER_MODEL".
*/
public class OrderModelDao extends AbstractDao<OrderModel, Long> {

    /**
     * Must match the literal table name in createTable, dropTable and getSelectDeep, which write
     * the name out rather than reading this constant.
     */
    public static final String TABLENAME = "order_model";

    /**
     * Session from the two-argument constructor; it stays null with the config-only constructor,
     * yet getSelectDeep, loadCurrentDeep and attachEntity all read it.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity OrderModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's 0-based cursor position, and the ordinal plus one is its
         * bind index in bindValues. Order_id is the only property flagged as primary key (the
         * fourth argument). Primitive long/double types back NOT NULL columns, while the boxed
         * Long of Warehouseid and Location_id backs nullable ones.
         */
        public final static Property Order_id = new Property(0, long.class, "order_id", true, "ORDER_ID");
        public final static Property Order_date = new Property(1, long.class, "order_date", false, "ORDER_DATE");
        public final static Property Order_status = new Property(2, String.class, "order_status", false, "ORDER_STATUS");
        public final static Property Final_payment = new Property(3, double.class, "final_payment", false, "FINAL_PAYMENT");
        public final static Property Front_money = new Property(4, double.class, "front_money", false, "FRONT_MONEY");
        public final static Property Order_no = new Property(5, String.class, "order_no", false, "ORDER_NO");
        public final static Property Payment_type = new Property(6, String.class, "payment_type", false, "PAYMENT_TYPE");
        public final static Property Order_total = new Property(7, double.class, "order_total", false, "ORDER_TOTAL");
        public final static Property Order_remark = new Property(8, String.class, "order_remark", false, "ORDER_REMARK");
        public final static Property Bank = new Property(9, String.class, "bank", false, "BANK");
        public final static Property Bank_no = new Property(10, String.class, "bank_no", false, "BANK_NO");
        public final static Property Bank_name = new Property(11, String.class, "bank_name", false, "BANK_NAME");
        public final static Property User_id = new Property(12, long.class, "user_id", false, "USER_ID");
        public final static Property Img_url = new Property(13, String.class, "img_url", false, "IMG_URL");
        public final static Property Warehouseid = new Property(14, Long.class, "warehouseid", false, "WAREHOUSEID");
        public final static Property Warehousename = new Property(15, String.class, "warehousename", false, "WAREHOUSENAME");
        public final static Property Warehousecode = new Property(16, String.class, "warehousecode", false, "WAREHOUSECODE");
        public final static Property Location_id = new Property(17, Long.class, "location_id", false, "LOCATION_ID");
    };

    /**
     * Cached SELECT-with-join prefix, built on first use by getSelectDeep.
     */
    private String selectDeep;

    public OrderModelDao(DaoConfig config) {
        super(config);
    }
    
    public OrderModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'order_model'
        // (...), so running it against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDER_ID is INTEGER PRIMARY KEY, which SQLite uses as the rowid, so updateKeyAfterInsert
        // can copy the insert's rowId into it. Columns for primitive fields are NOT NULL, and the
        // nullable ones are exactly those bindValues may leave unbound.
        db.execSQL("CREATE TABLE " + constraint + "'order_model' (" + //
                "'ORDER_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: order_id
                "'ORDER_DATE' INTEGER NOT NULL ," + // 1: order_date
                "'ORDER_STATUS' TEXT," + // 2: order_status
                "'FINAL_PAYMENT' REAL NOT NULL ," + // 3: final_payment
                "'FRONT_MONEY' REAL NOT NULL ," + // 4: front_money
                "'ORDER_NO' TEXT," + // 5: order_no
                "'PAYMENT_TYPE' TEXT," + // 6: payment_type
                "'ORDER_TOTAL' REAL NOT NULL ," + // 7: order_total
                "'ORDER_REMARK' TEXT," + // 8: order_remark
                "'BANK' TEXT," + // 9: bank
                "'BANK_NO' TEXT," + // 10: bank_no
                "'BANK_NAME' TEXT," + // 11: bank_name
                "'USER_ID' INTEGER NOT NULL ," + // 12: user_id
                "'IMG_URL' TEXT," + // 13: img_url
                "'WAREHOUSEID' INTEGER," + // 14: warehouseid
                "'WAREHOUSENAME' TEXT," + // 15: warehousename
                "'WAREHOUSECODE' TEXT," + // 16: warehousecode
                "'LOCATION_ID' INTEGER);"); // 17: location_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Same switch as createTable: with ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'order_model'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OrderModel entity) {
        // The statement is reused between entities, so it is cleared first. A parameter skipped
        // below for a null field is then bound as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
        // Bind index is the property ordinal plus one, so order_id (ordinal 0) goes to ?1 and
        // location_id (ordinal 17) goes to ?18.
        stmt.bindLong(1, entity.getOrder_id());
        stmt.bindLong(2, entity.getOrder_date());
 
        String order_status = entity.getOrder_status();
        // A null string is left unbound, which stores NULL in the nullable TEXT column.
        if (order_status != null) {
            stmt.bindString(3, order_status);
        }
        stmt.bindDouble(4, entity.getFinal_payment());
        stmt.bindDouble(5, entity.getFront_money());
 
        String order_no = entity.getOrder_no();
        if (order_no != null) {
            stmt.bindString(6, order_no);
        }
 
        String payment_type = entity.getPayment_type();
        if (payment_type != null) {
            stmt.bindString(7, payment_type);
        }
        stmt.bindDouble(8, entity.getOrder_total());
 
        String order_remark = entity.getOrder_remark();
        if (order_remark != null) {
            stmt.bindString(9, order_remark);
        }
 
        String bank = entity.getBank();
        if (bank != null) {
            stmt.bindString(10, bank);
        }
 
        String bank_no = entity.getBank_no();
        if (bank_no != null) {
            stmt.bindString(11, bank_no);
        }
 
        String bank_name = entity.getBank_name();
        if (bank_name != null) {
            stmt.bindString(12, bank_name);
        }
        stmt.bindLong(13, entity.getUser_id());
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(14, img_url);
        }
 
        // Boxed Long: a null warehouse id leaves ?15 unbound, so the column stores NULL rather
        // than 0.
        Long warehouseid = entity.getWarehouseid();
        if (warehouseid != null) {
            stmt.bindLong(15, warehouseid);
        }
 
        String warehousename = entity.getWarehousename();
        if (warehousename != null) {
            stmt.bindString(16, warehousename);
        }
 
        String warehousecode = entity.getWarehousecode();
        if (warehousecode != null) {
            stmt.bindString(17, warehousecode);
        }
 
        Long location_id = entity.getLocation_id();
        if (location_id != null) {
            stmt.bindLong(18, location_id);
        }
    }

    @Override
    protected void attachEntity(OrderModel entity) {
        super.attachEntity(entity);
        // The base attach runs first, then this DAO's session is stored in the entity; with the
        // config-only constructor the stored session is null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at the given offset, matching Order_id's ordinal 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrderModel readEntity(Cursor cursor, int offset) {
        // The offset lets one reader serve both plain and joined cursors: plain queries start at
        // 0, and deep loads read the order at 0 and the web_site columns from 18 on. Nullable
        // columns are tested with isNull so SQL NULL becomes Java null. Primitive columns are read
        // directly because the schema declares them NOT NULL.
        OrderModel entity = new OrderModel( //
            cursor.getLong(offset + 0), // order_id
            cursor.getLong(offset + 1), // order_date
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // order_status
            cursor.getDouble(offset + 3), // final_payment
            cursor.getDouble(offset + 4), // front_money
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // order_no
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // payment_type
            cursor.getDouble(offset + 7), // order_total
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // order_remark
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bank
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // bank_no
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bank_name
            cursor.getLong(offset + 12), // user_id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // img_url
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // warehouseid
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // warehousename
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // warehousecode
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17) // location_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderModel entity, int offset) {
        // Refreshes an existing instance in place, using the same column-to-field mapping as the
        // constructor-based readEntity above; a change to one must be mirrored in the other.
        entity.setOrder_id(cursor.getLong(offset + 0));
        entity.setOrder_date(cursor.getLong(offset + 1));
        entity.setOrder_status(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFinal_payment(cursor.getDouble(offset + 3));
        entity.setFront_money(cursor.getDouble(offset + 4));
        entity.setOrder_no(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPayment_type(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOrder_total(cursor.getDouble(offset + 7));
        entity.setOrder_remark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBank(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBank_no(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBank_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUser_id(cursor.getLong(offset + 12));
        entity.setImg_url(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setWarehouseid(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setWarehousename(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setWarehousecode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLocation_id(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(OrderModel entity, long rowId) {
        // After an insert the SQLite rowId is the ORDER_ID value, because that column is the
        // INTEGER PRIMARY KEY. It is written back into the entity and returned as the identity
        // key.
        entity.setOrder_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OrderModel entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getOrder_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    protected String getSelectDeep() {
         // Built once and then cached. The 18 order columns come first under alias T, followed by
         // the web_site columns under alias T0, so the site data starts at cursor index 18, which
         // loadCurrentDeep relies on. The trailing space lets callers append a WHERE clause
         // directly.
         if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getWebSiteModelDao().getAllColumns());
            builder.append(" FROM order_model T");
            // A LEFT JOIN still returns an order when no web_site row matches; the T0 columns of
            // such a row are NULL.
            builder.append(" LEFT JOIN web_site T0 ON T.'LOCATION_ID'=T0.'SITE_ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
      
    protected OrderModel loadCurrentDeep(Cursor cursor, boolean lock) {
        // Order columns are read from offset 0, then the offset skips the order's column count
        // (18) to reach the joined web_site columns. The lock flag is passed on to the identity
        // scope: true for a single load, false when loadAllDeepFromCursor already holds the lock.
        OrderModel entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // The joined columns are parsed with the web_site DAO's own column mapping, starting at
        // that offset.
        WebSiteModel webSiteModel = loadCurrentOther(daoSession.getWebSiteModelDao(), cursor, offset);
        entity.setWebSiteModel(webSiteModel);

        return entity;    
    }
    
    /** Reads a row as a flattened list of objects using the default deep loading mechanism. */
    public OrderModel loadDeep(Long key) {
        // Loading by key needs exactly one primary-key column; assertSinglePk throws otherwise.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test on the alias-T primary-key column with a ? placeholder, which
        // keyArray below fills with the key as a string.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows returns null. More than one row throws; for example, a count of 2 reports
            // "Expected unique result, but count was 2". The finally block closes the cursor on
            // every path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Lock is true because no outer batch holds the identity scope here.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor as a flattened list of objects using the default deep loading mechanism. */    
    public List<OrderModel> loadAllDeepFromCursor(Cursor cursor) {
        // The caller keeps ownership of the cursor, and it is not closed here. An empty cursor
        // returns an empty list without touching the identity scope.
        int count = cursor.getCount();
        List<OrderModel> list = new ArrayList<OrderModel>(count);
        
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole batch and sized for count entries, so each
            // row is loaded with lock false. The finally block unlocks it even if a row fails to
            // parse.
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
    
    protected List<OrderModel> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor even when reading throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<OrderModel> queryDeep(String where, String... selectionArg) {
        // The where string is appended right after the trailing space of the deep SELECT. It must
        // therefore bring its own keyword, for example "WHERE T.ORDER_ID > ?", and refer to
        // columns through the T and T0 aliases.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}

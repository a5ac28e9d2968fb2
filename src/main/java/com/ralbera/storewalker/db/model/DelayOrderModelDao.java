/*
 * Maps DelayOrderModel objects to rows of the delayorder SQLite table through greenDAO's
 * AbstractDao. Static createTable and dropTable manage the schema. bindValues copies an entity's
 * 19 fields into a prepared statement for insert or update, and the readEntity pair copies a
 * cursor row into a new or an existing entity. Property ordinals, createTable's column order, the
 * bind indexes (ordinal + 1) and the cursor offsets (offset + ordinal) share one layout. Two
 * nullable Long fields and many nullable Strings are handled by skipping the bind on write and
 * checking isNull on read.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "delayorder".
*/
public class DelayOrderModelDao extends AbstractDao<DelayOrderModel, Long> {

    /**
     * createTable and dropTable spell this name as a literal, so a rename must change those
     * strings too.
     */
    public static final String TABLENAME = "delayorder";

    /**
     * Properties of entity DelayOrderModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column position: Remark at 12 is read from offset
         * + 12 and bound at index 13.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Order_id = new Property(1, long.class, "order_id", false, "ORDER_ID");
        public final static Property Userid = new Property(2, long.class, "userid", false, "USERID");
        public final static Property Isedit = new Property(3, boolean.class, "isedit", false, "ISEDIT");
        /**
         * Typed Long.class, not long.class, because the column may hold NULL.
         */
        public final static Property Location_id = new Property(4, Long.class, "location_id", false, "LOCATION_ID");
        public final static Property Total = new Property(5, String.class, "total", false, "TOTAL");
        /**
         * Field names in camelCase get underscored column names, so paymentType maps to
         * PAYMENT_TYPE and finalPayment to FINAL_PAYMENT.
         */
        public final static Property PaymentType = new Property(6, String.class, "paymentType", false, "PAYMENT_TYPE");
        public final static Property Bank = new Property(7, String.class, "bank", false, "BANK");
        public final static Property Bank_no = new Property(8, String.class, "bank_no", false, "BANK_NO");
        public final static Property Bank_name = new Property(9, String.class, "bank_name", false, "BANK_NAME");
        public final static Property Frontmoney = new Property(10, String.class, "frontmoney", false, "FRONTMONEY");
        public final static Property FinalPayment = new Property(11, String.class, "finalPayment", false, "FINAL_PAYMENT");
        public final static Property Remark = new Property(12, String.class, "remark", false, "REMARK");
        public final static Property Time = new Property(13, String.class, "time", false, "TIME");
        public final static Property Warehouseid = new Property(14, Long.class, "warehouseid", false, "WAREHOUSEID");
        public final static Property Warehousename = new Property(15, String.class, "warehousename", false, "WAREHOUSENAME");
        public final static Property Warehousecode = new Property(16, String.class, "warehousecode", false, "WAREHOUSECODE");
        public final static Property Websitename = new Property(17, String.class, "websitename", false, "WEBSITENAME");
        /**
         * The last column, ordinal 18, bound at index 19.
         */
        public final static Property Isimage = new Property(18, boolean.class, "isimage", false, "ISIMAGE");
    };


    public DelayOrderModelDao(DaoConfig config) {
        super(config);
    }
    
    public DelayOrderModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adding IF NOT EXISTS makes repeated calls harmless; without it, creating an existing
        // table is an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID, ORDER_ID, USERID, ISEDIT and ISIMAGE are NOT NULL, matching the primitive
        // fields. Everything else, including LOCATION_ID and WAREHOUSEID, may hold NULL. ID as
        // INTEGER PRIMARY KEY is SQLite's rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "'delayorder' (" + //
                "'ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'ORDER_ID' INTEGER NOT NULL ," + // 1: order_id
                "'USERID' INTEGER NOT NULL ," + // 2: userid
                "'ISEDIT' INTEGER NOT NULL ," + // 3: isedit
                "'LOCATION_ID' INTEGER," + // 4: location_id
                "'TOTAL' TEXT," + // 5: total
                "'PAYMENT_TYPE' TEXT," + // 6: paymentType
                "'BANK' TEXT," + // 7: bank
                "'BANK_NO' TEXT," + // 8: bank_no
                "'BANK_NAME' TEXT," + // 9: bank_name
                "'FRONTMONEY' TEXT," + // 10: frontmoney
                "'FINAL_PAYMENT' TEXT," + // 11: finalPayment
                "'REMARK' TEXT," + // 12: remark
                "'TIME' TEXT," + // 13: time
                "'WAREHOUSEID' INTEGER," + // 14: warehouseid
                "'WAREHOUSENAME' TEXT," + // 15: warehousename
                "'WAREHOUSECODE' TEXT," + // 16: warehousecode
                "'WEBSITENAME' TEXT," + // 17: websitename
                "'ISIMAGE' INTEGER NOT NULL );"); // 18: isimage
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'delayorder'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DelayOrderModel entity) {
        // The statement is reused between entities, and every nullable field below is bound only
        // when non-null. Clearing first is what leaves those slots NULL instead of carrying over
        // the previous entity's values.
        stmt.clearBindings();
        // The primitive id is always bound, so the row is stored under the entity's own id value.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getOrder_id());
        stmt.bindLong(3, entity.getUserid());
        // true is stored as 1L and false as 0L; readEntity decodes any non-zero value as true.
        stmt.bindLong(4, entity.getIsedit() ? 1L: 0L);
 
        // The null check comes before bindLong, which takes a primitive long; unboxing a null Long
        // there would throw a NullPointerException.
        Long location_id = entity.getLocation_id();
        if (location_id != null) {
            stmt.bindLong(5, location_id);
        }
 
        // Each nullable String is bound only when present, so a null leaves its TEXT column NULL.
        String total = entity.getTotal();
        if (total != null) {
            stmt.bindString(6, total);
        }
 
        String paymentType = entity.getPaymentType();
        if (paymentType != null) {
            stmt.bindString(7, paymentType);
        }
 
        String bank = entity.getBank();
        if (bank != null) {
            stmt.bindString(8, bank);
        }
 
        String bank_no = entity.getBank_no();
        if (bank_no != null) {
            stmt.bindString(9, bank_no);
        }
 
        String bank_name = entity.getBank_name();
        if (bank_name != null) {
            stmt.bindString(10, bank_name);
        }
 
        String frontmoney = entity.getFrontmoney();
        if (frontmoney != null) {
            stmt.bindString(11, frontmoney);
        }
 
        String finalPayment = entity.getFinalPayment();
        if (finalPayment != null) {
            stmt.bindString(12, finalPayment);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(13, remark);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(14, time);
        }
 
        // Same guard as location_id: a null warehouseid is never unboxed, so its slot stays NULL.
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
 
        String websitename = entity.getWebsitename();
        if (websitename != null) {
            stmt.bindString(18, websitename);
        }
        // isimage is a primitive and is always bound, in the final slot 19.
        stmt.bindLong(19, entity.getIsimage() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, found at offset.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DelayOrderModel readEntity(Cursor cursor, int offset) {
        // Values go to the constructor in column order. With offset 5, isimage is read from column
        // 23. For the Long columns, isNull(...) ? null : getLong(...) has type Long, so a NULL
        // becomes null and any other value is boxed.
        DelayOrderModel entity = new DelayOrderModel( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // order_id
            cursor.getLong(offset + 2), // userid
            cursor.getShort(offset + 3) != 0, // isedit
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // location_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // total
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // paymentType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bank
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bank_no
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bank_name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // frontmoney
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // finalPayment
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // remark
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // time
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // warehouseid
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // warehousename
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // warehousecode
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // websitename
            cursor.getShort(offset + 18) != 0 // isimage
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DelayOrderModel entity, int offset) {
        // Refreshes an existing entity in place through its setters, using the same column layout
        // and null handling as the constructor path above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setOrder_id(cursor.getLong(offset + 1));
        entity.setUserid(cursor.getLong(offset + 2));
        entity.setIsedit(cursor.getShort(offset + 3) != 0);
        // A NULL location_id is stored as null rather than 0, which keeps "no location" distinct
        // from location 0.
        entity.setLocation_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTotal(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPaymentType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBank(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBank_no(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBank_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFrontmoney(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFinalPayment(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRemark(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setWarehouseid(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setWarehousename(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setWarehousecode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setWebsitename(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIsimage(cursor.getShort(offset + 18) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DelayOrderModel entity, long rowId) {
        // Because ID is the rowid alias, rowId is the new row's ID. Writing it to the entity keeps
        // later updates and deletes aimed at that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DelayOrderModel entity) {
        // Returns null only for a null entity; any other entity yields its boxed primitive id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that this entity's fields can be set after
        // construction, which the setter-based readEntity relies on.
        return true;
    }
    
}

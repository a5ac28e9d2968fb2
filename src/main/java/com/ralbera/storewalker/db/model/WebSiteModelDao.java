/*
 * Maps WebSiteModel objects to rows of the SQLite table web_site through the greenDAO AbstractDao
 * base class, which calls the overrides here. createTable and dropTable manage the schema.
 * bindValues writes an entity into a prepared statement, and readKey and the two readEntity
 * methods turn a cursor row back into an entity. All of them depend on one fixed column order,
 * from site_id at position 0 to brand at position 18, so the Properties ordinals, the CREATE TABLE
 * column list, the bind indexes and the cursor offsets must change together.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "web_site".
 */
public class WebSiteModelDao extends AbstractDao<WebSiteModel, Long> {

    /**
     * Matches the table name written literally in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "web_site";

    /**
     * Properties of entity WebSiteModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal equals the column's position in createTable and its cursor
         * offset, and is one less than its bind index in bindValues. Only Site_id is flagged as
         * the primary key.
         */
        public final static Property Site_id = new Property(0, long.class, "site_id", true, "SITE_ID");
        public final static Property Site_name = new Property(1, String.class, "site_name", false, "SITE_NAME");
        public final static Property Site_no = new Property(2, String.class, "site_no", false, "SITE_NO");
        public final static Property Province = new Property(3, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(4, String.class, "city", false, "CITY");
        public final static Property Address = new Property(5, String.class, "address", false, "ADDRESS");
        /**
         * Lat and Lon are primitive doubles stored in REAL NOT NULL columns, so they always carry
         * a value.
         */
        public final static Property Lat = new Property(6, double.class, "lat", false, "LAT");
        public final static Property Lon = new Property(7, double.class, "lon", false, "LON");
        public final static Property Bank = new Property(8, String.class, "bank", false, "BANK");
        public final static Property Bank_no = new Property(9, String.class, "bank_no", false, "BANK_NO");
        public final static Property Bank_name = new Property(10, String.class, "bank_name", false, "BANK_NAME");
        public final static Property Principal = new Property(11, String.class, "principal", false, "PRINCIPAL");
        public final static Property Charger_name = new Property(12, String.class, "charger_name", false, "CHARGER_NAME");
        public final static Property Contact = new Property(13, String.class, "contact", false, "CONTACT");
        public final static Property Type = new Property(14, String.class, "type", false, "TYPE");
        /**
         * Important, User_id and Companyid are primitives stored in NOT NULL INTEGER columns, so
         * an entity field that was never set is written as 0.
         */
        public final static Property Important = new Property(15, int.class, "important", false, "IMPORTANT");
        public final static Property User_id = new Property(16, long.class, "user_id", false, "USER_ID");
        public final static Property Companyid = new Property(17, long.class, "companyid", false, "COMPANYID");
        public final static Property Brand = new Property(18, String.class, "brand", false, "BRAND");
    }


    /**
     * Builds the DAO from the config alone, without a session.
     */
    public WebSiteModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a DaoSession; the session is passed on to the base class.
     */
    public WebSiteModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes positions 0 to 18, which the readers and the binder rely on. In
        // SQLite an INTEGER PRIMARY KEY column is the rowid, which is why updateKeyAfterInsert can
        // use the insert's row id as site_id.
        db.execSQL("CREATE TABLE " + constraint + "'web_site' (" + //
                "'SITE_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: site_id
                "'SITE_NAME' TEXT," + // 1: site_name
                "'SITE_NO' TEXT," + // 2: site_no
                "'PROVINCE' TEXT," + // 3: province
                "'CITY' TEXT," + // 4: city
                "'ADDRESS' TEXT," + // 5: address
                "'LAT' REAL NOT NULL ," + // 6: lat
                "'LON' REAL NOT NULL ," + // 7: lon
                "'BANK' TEXT," + // 8: bank
                "'BANK_NO' TEXT," + // 9: bank_no
                "'BANK_NAME' TEXT," + // 10: bank_name
                "'PRINCIPAL' TEXT," + // 11: principal
                "'CHARGER_NAME' TEXT," + // 12: charger_name
                "'CONTACT' TEXT," + // 13: contact
                "'TYPE' TEXT," + // 14: type
                "'IMPORTANT' INTEGER NOT NULL ," + // 15: important
                "'USER_ID' INTEGER NOT NULL ," + // 16: user_id
                "'COMPANYID' INTEGER NOT NULL ," + // 17: companyid
                "'BRAND' TEXT);"); // 18: brand
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'web_site'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WebSiteModel entity) {
        // The statement is reused, so clearing it first makes every string skipped below for a
        // null field go in as NULL rather than the previous entity's value.
        stmt.clearBindings();
        // Bind indexes start at 1, so the column at position n is bound at index n+1; site_id, at
        // position 0, goes to index 1.
        stmt.bindLong(1, entity.getSite_id());
 
        String site_name = entity.getSite_name();
        // A null string is left unbound and so is stored as SQL NULL, which fits the nullable TEXT
        // columns.
        if (site_name != null) {
            stmt.bindString(2, site_name);
        }
 
        String site_no = entity.getSite_no();
        if (site_no != null) {
            stmt.bindString(3, site_no);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(4, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
        // Lat and lon are primitives, so they are bound on every call, at indexes 7 and 8 for
        // positions 6 and 7.
        stmt.bindDouble(7, entity.getLat());
        stmt.bindDouble(8, entity.getLon());
 
        String bank = entity.getBank();
        if (bank != null) {
            stmt.bindString(9, bank);
        }
 
        String bank_no = entity.getBank_no();
        if (bank_no != null) {
            stmt.bindString(10, bank_no);
        }
 
        String bank_name = entity.getBank_name();
        if (bank_name != null) {
            stmt.bindString(11, bank_name);
        }
 
        String principal = entity.getPrincipal();
        if (principal != null) {
            stmt.bindString(12, principal);
        }
 
        String charger_name = entity.getCharger_name();
        if (charger_name != null) {
            stmt.bindString(13, charger_name);
        }
 
        String contact = entity.getContact();
        if (contact != null) {
            stmt.bindString(14, contact);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(15, type);
        }
        // important is an int widened to long for bindLong; readEntity reads it back with getInt
        // at offset+15.
        stmt.bindLong(16, entity.getImportant());
        stmt.bindLong(17, entity.getUser_id());
        stmt.bindLong(18, entity.getCompanyid());
 
        String brand = entity.getBrand();
        if (brand != null) {
            // brand is the last column, at position 18, so it is bound at index 19.
            stmt.bindString(19, brand);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // site_id is the first column of this entity's block, so the key sits at offset+0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WebSiteModel readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's 19 columns begin; with offset 0, lat
        // comes from column 6 and brand from column 18. Each nullable text column is checked with
        // isNull so a NULL becomes null. The NOT NULL numeric columns are read without a check.
        WebSiteModel entity = new WebSiteModel( //
            cursor.getLong(offset + 0), // site_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // site_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // site_no
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // province
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // city
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // address
            cursor.getDouble(offset + 6), // lat
            cursor.getDouble(offset + 7), // lon
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bank
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bank_no
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // bank_name
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // principal
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // charger_name
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // contact
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // type
            cursor.getInt(offset + 15), // important
            cursor.getLong(offset + 16), // user_id
            cursor.getLong(offset + 17), // companyid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // brand
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WebSiteModel entity, int offset) {
        // Overwrites every field of an existing entity using the same column layout as the other
        // readEntity, so a caller can refresh an object it already holds.
        entity.setSite_id(cursor.getLong(offset + 0));
        entity.setSite_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSite_no(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProvince(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLat(cursor.getDouble(offset + 6));
        entity.setLon(cursor.getDouble(offset + 7));
        entity.setBank(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBank_no(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBank_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPrincipal(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCharger_name(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setContact(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setImportant(cursor.getInt(offset + 15));
        entity.setUser_id(cursor.getLong(offset + 16));
        entity.setCompanyid(cursor.getLong(offset + 17));
        entity.setBrand(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WebSiteModel entity, long rowId) {
        // Copies the row id returned by the insert into site_id and returns it as the new key.
        entity.setSite_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WebSiteModel entity) {
        // A null entity gives a null key; otherwise the primitive site_id is boxed into a Long.
        if(entity != null) {
            return entity.getSite_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class treat these entities as updatable, so its update
        // operations apply to this table.
        return true;
    }
    
}

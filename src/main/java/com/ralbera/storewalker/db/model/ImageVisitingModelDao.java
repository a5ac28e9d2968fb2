/*
 * Maps ImageVisitingModel records (a visit id, location id, user id, image URL and timestamp
 * string) to the tb_image_visit table for greenDAO. The table has no primary key column and the
 * DAO's key type is Void, so readKey, getKey and updateKeyAfterInsert all return null and the row
 * id produced by an insert is never stored on the entity. Writing goes through bindValues and
 * reading through the two readEntity methods, all following the column order of the Properties
 * ordinals.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "tb_image_visit".
*/
public class ImageVisitingModelDao extends AbstractDao<ImageVisitingModel, Void> {

    public static final String TABLENAME = "tb_image_visit";

    /**
     * Properties of entity ImageVisitingModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Every property passes false for the primary-key flag, visit_id included, so no column
         * identifies a row to the DAO.
         */
        public final static Property Visit_id = new Property(0, long.class, "visit_id", false, "VISIT_ID");
        public final static Property Location_id = new Property(1, long.class, "location_id", false, "LOCATION_ID");
        public final static Property User_id = new Property(2, long.class, "user_id", false, "USER_ID");
        public final static Property Image_url = new Property(3, String.class, "image_url", false, "IMAGE_URL");
        public final static Property Timestamp = new Property(4, String.class, "timestamp", false, "TIMESTAMP");
    };


    public ImageVisitingModelDao(DaoConfig config) {
        super(config);
    }
    
    public ImageVisitingModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without a PRIMARY KEY clause nothing stops two rows from sharing the same VISIT_ID.
        db.execSQL("CREATE TABLE " + constraint + "'tb_image_visit' (" + //
                "'VISIT_ID' INTEGER NOT NULL ," + // 0: visit_id
                "'LOCATION_ID' INTEGER NOT NULL ," + // 1: location_id
                "'USER_ID' INTEGER NOT NULL ," + // 2: user_id
                "'IMAGE_URL' TEXT NOT NULL ," + // 3: image_url
                "'TIMESTAMP' TEXT NOT NULL );"); // 4: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'tb_image_visit'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ImageVisitingModel entity) {
        // All five columns are NOT NULL, so each parameter is bound unconditionally; image_url and
        // timestamp must be non-null because bindString receives them directly.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getVisit_id());
        stmt.bindLong(2, entity.getLocation_id());
        stmt.bindLong(3, entity.getUser_id());
        stmt.bindString(4, entity.getImage_url());
        stmt.bindString(5, entity.getTimestamp());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the cursor is ignored.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ImageVisitingModel readEntity(Cursor cursor, int offset) {
        // Strings are read without isNull checks, relying on the NOT NULL schema.
        ImageVisitingModel entity = new ImageVisitingModel( //
            cursor.getLong(offset + 0), // visit_id
            cursor.getLong(offset + 1), // location_id
            cursor.getLong(offset + 2), // user_id
            cursor.getString(offset + 3), // image_url
            cursor.getString(offset + 4) // timestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ImageVisitingModel entity, int offset) {
        entity.setVisit_id(cursor.getLong(offset + 0));
        entity.setLocation_id(cursor.getLong(offset + 1));
        entity.setUser_id(cursor.getLong(offset + 2));
        entity.setImage_url(cursor.getString(offset + 3));
        entity.setTimestamp(cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ImageVisitingModel entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ImageVisitingModel entity) {
        // No key exists, so a non-null entity also yields null.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}

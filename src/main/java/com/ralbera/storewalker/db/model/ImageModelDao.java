/*
 * Maps ImageModel entities to rows of the image table for greenDAO, each row holding a user id, a
 * type string with a numeric type id, and an image URL. createTable, bindValues and the two
 * readEntity methods share the column order of the Properties ordinals 0 to 4, and every column is
 * NOT NULL. After an insert the row id SQLite generated is written back into the entity as its
 * image_id.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "image".
*/
public class ImageModelDao extends AbstractDao<ImageModel, Long> {

    public static final String TABLENAME = "image";

    /**
     * Properties of entity ImageModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks image_id as the primary key; each ordinal is the column's cursor
         * offset relative to readEntity's offset.
         */
        public final static Property Image_id = new Property(0, long.class, "image_id", true, "IMAGE_ID");
        public final static Property User_id = new Property(1, long.class, "user_id", false, "USER_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Type_id = new Property(3, long.class, "type_id", false, "TYPE_ID");
        public final static Property Image_url = new Property(4, String.class, "image_url", false, "IMAGE_URL");
    };


    public ImageModelDao(DaoConfig config) {
        super(config);
    }
    
    public ImageModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "'image' (" + //
                "'IMAGE_ID' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: image_id
                "'USER_ID' INTEGER NOT NULL ," + // 1: user_id
                "'TYPE' TEXT NOT NULL ," + // 2: type
                "'TYPE_ID' INTEGER NOT NULL ," + // 3: type_id
                "'IMAGE_URL' TEXT NOT NULL );"); // 4: image_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'image'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ImageModel entity) {
        // No column is nullable, so every parameter is bound and none is skipped; type and
        // image_url must be non-null here, since bindString receives them directly.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getImage_id());
        stmt.bindLong(2, entity.getUser_id());
        stmt.bindString(3, entity.getType());
        stmt.bindLong(4, entity.getType_id());
        stmt.bindString(5, entity.getImage_url());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ImageModel readEntity(Cursor cursor, int offset) {
        // Strings are read without isNull checks because the schema forbids NULL in every column.
        ImageModel entity = new ImageModel( //
            cursor.getLong(offset + 0), // image_id
            cursor.getLong(offset + 1), // user_id
            cursor.getString(offset + 2), // type
            cursor.getLong(offset + 3), // type_id
            cursor.getString(offset + 4) // image_url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ImageModel entity, int offset) {
        entity.setImage_id(cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getLong(offset + 1));
        entity.setType(cursor.getString(offset + 2));
        entity.setType_id(cursor.getLong(offset + 3));
        entity.setImage_url(cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ImageModel entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so after an insert that returned
        // 12, getImage_id() gives 12 and 12 becomes the key.
        entity.setImage_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ImageModel entity) {
        // A null entity gives a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getImage_id();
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

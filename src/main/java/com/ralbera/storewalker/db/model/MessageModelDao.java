/*
 * Maps MessageModel to the message table, with the column order shared between Properties,
 * createTable, bindValues (1-based) and readEntity (offset-based). Writing always unboxes the Long
 * message_id, and reading always builds it from the non-null key column. updateKeyAfterInsert
 * stores SQLite's row id back into the entity. mIsSelected has no column and is never touched
 * here.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "message".
*/
public class MessageModelDao extends AbstractDao<MessageModel, Long> {

    public static final String TABLENAME = "message";

    /**
     * Properties of entity MessageModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Message_id = new Property(0, long.class, "message_id", true, "MESSAGE_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Date = new Property(3, long.class, "date", false, "DATE");
        public final static Property Isread = new Property(4, boolean.class, "isread", false, "ISREAD");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property Send_name = new Property(6, String.class, "send_name", false, "SEND_NAME");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
        public final static Property User_id = new Property(8, long.class, "user_id", false, "USER_ID");
    };


    public MessageModelDao(DaoConfig config) {
        super(config);
    }
    
    public MessageModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields map to NOT NULL columns, with isread stored as INTEGER; the String
        // fields map to nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "'message' (" + //
                "'MESSAGE_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: message_id
                "'TITLE' TEXT," + // 1: title
                "'CONTENT' TEXT," + // 2: content
                "'DATE' INTEGER NOT NULL ," + // 3: date
                "'ISREAD' INTEGER NOT NULL ," + // 4: isread
                "'TYPE' TEXT," + // 5: type
                "'SEND_NAME' TEXT," + // 6: send_name
                "'URL' TEXT," + // 7: url
                "'USER_ID' INTEGER NOT NULL );"); // 8: user_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'message'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MessageModel entity) {
        // Clearing stops a null title, content, type, sender name or URL from keeping the previous
        // message's string at its index.
        stmt.clearBindings();
        // getMessage_id returns a Long and bindLong takes a long, so a null id throws
        // NullPointerException here; the id must be set before an insert or update.
        stmt.bindLong(1, entity.getMessage_id());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        // date is ordinal 3, so it goes to index 4 as a plain number.
        stmt.bindLong(4, entity.getDate());
        // true is stored as 1 and false as 0; readEntity maps any non-zero short back to true.
        stmt.bindLong(5, entity.getIsread() ? 1L: 0L);
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        String send_name = entity.getSend_name();
        if (send_name != null) {
            stmt.bindString(7, send_name);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
        stmt.bindLong(9, entity.getUser_id());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageModel readEntity(Cursor cursor, int offset) {
        // Builds through the constructor, whose primitive long parameter autoboxes into
        // message_id. With offset 0, date is column 3 and user_id is column 8.
        MessageModel entity = new MessageModel( //
            cursor.getLong(offset + 0), // message_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.getLong(offset + 3), // date
            cursor.getShort(offset + 4) != 0, // isread
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // send_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // url
            cursor.getLong(offset + 8) // user_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageModel entity, int offset) {
        // Refills an existing instance; mIsSelected is left as it was, because no column feeds it.
        entity.setMessage_id(cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.getLong(offset + 3));
        entity.setIsread(cursor.getShort(offset + 4) != 0);
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSend_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUser_id(cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MessageModel entity, long rowId) {
        // rowId autoboxes into the Long field; for an INTEGER PRIMARY KEY it equals the key value.
        entity.setMessage_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MessageModel entity) {
        // Returns the field as it is, so a non-null message whose id was never set yields null,
        // the same as a null entity.
        if(entity != null) {
            return entity.getMessage_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True because this DAO writes into existing instances, through updateKeyAfterInsert and
        // the three-argument readEntity.
        return true;
    }
    
}

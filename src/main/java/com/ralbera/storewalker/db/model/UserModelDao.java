/*
 * Maps UserModel onto the SQLite table user for greenDAO's AbstractDao, which calls these hooks
 * when it inserts, loads and updates rows. Properties fixes each column's position. bindValues
 * writes parameters 1 to 7, and both readEntity methods read cursor offsets 0 to 6, in that same
 * order, so all three must change together. The key is user_id. createTable and dropTable are
 * static, so they need no DAO instance.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "user".
*/
public class UserModelDao extends AbstractDao<UserModel, Long> {

    public static final String TABLENAME = "user";

    /**
     * Properties of entity UserModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, equal to its cursor offset and one less than
         * its bind index; only User_id is flagged as the primary key.
         */
        public final static Property User_id = new Property(0, long.class, "user_id", true, "USER_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property Pwd = new Property(2, String.class, "pwd", false, "PWD");
        public final static Property Company_id = new Property(3, long.class, "company_id", false, "COMPANY_ID");
        public final static Property Company_name = new Property(4, String.class, "company_name", false, "COMPANY_NAME");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Role_name = new Property(6, String.class, "role_name", false, "ROLE_NAME");
    };


    public UserModelDao(DaoConfig config) {
        super(config);
    }
    
    public UserModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS 'user' (...), which does
        // nothing instead of failing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'user' (" + //
                "'USER_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: user_id
                "'ACCOUNT' TEXT," + // 1: account
                "'PWD' TEXT," + // 2: pwd
                "'COMPANY_ID' INTEGER NOT NULL ," + // 3: company_id
                "'COMPANY_NAME' TEXT," + // 4: company_name
                "'NAME' TEXT," + // 5: name
                "'ROLE_NAME' TEXT);"); // 6: role_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'user'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserModel entity) {
        // Cleared first because the statement is reused between entities; a null string is then
        // simply left unbound, so it is written as NULL instead of the previous entity's value.
        stmt.clearBindings();
        // Both ids are primitive and always bound, so an unset one is written as 0, not NULL.
        stmt.bindLong(1, entity.getUser_id());
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
 
        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(3, pwd);
        }
        stmt.bindLong(4, entity.getCompany_id());
 
        String company_name = entity.getCompany_name();
        if (company_name != null) {
            stmt.bindString(5, company_name);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String role_name = entity.getRole_name();
        if (role_name != null) {
            stmt.bindString(7, role_name);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserModel readEntity(Cursor cursor, int offset) {
        // Each text column is checked with isNull so SQL NULL becomes Java null; the two NOT NULL
        // integer columns are read directly.
        UserModel entity = new UserModel( //
            cursor.getLong(offset + 0), // user_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pwd
            cursor.getLong(offset + 3), // company_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // company_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // role_name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserModel entity, int offset) {
        // Same mapping as the method above, but it fills an existing instance in place.
        entity.setUser_id(cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPwd(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompany_id(cursor.getLong(offset + 3));
        entity.setCompany_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRole_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserModel entity, long rowId) {
        // USER_ID is an INTEGER PRIMARY KEY, so it is SQLite's row id, and the id SQLite assigned
        // is copied back into the entity.
        entity.setUser_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserModel entity) {
        // A null entity has no key; for any other the primitive id is boxed, so the key is never
        // null.
        if(entity != null) {
            return entity.getUser_id();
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

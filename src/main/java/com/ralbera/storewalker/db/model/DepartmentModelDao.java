/*
 * Maps DepartmentModel entities to rows of the department table for greenDAO: it creates and drops
 * the table, binds an entity's fields to statement parameters for writes, and rebuilds entities
 * from cursor columns on reads. Column positions follow the Properties ordinals, so createTable,
 * bindValues and both readEntity methods must keep the same order. Entities it attaches are handed
 * the session given to the two-argument constructor.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "department".
*/
public class DepartmentModelDao extends AbstractDao<DepartmentModel, Long> {

    public static final String TABLENAME = "department";

    /**
     * Properties of entity DepartmentModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is this column's cursor offset relative to readEntity's offset, and the true
         * flag marks it as the primary key.
         */
        public final static Property Department_id = new Property(0, long.class, "department_id", true, "DEPARTMENT_ID");
        public final static Property Company_id = new Property(1, long.class, "company_id", false, "COMPANY_ID");
        public final static Property Department_name = new Property(2, String.class, "department_name", false, "DEPARTMENT_NAME");
    };

    /**
     * Stays null when the one-argument constructor is used, so attachEntity then passes entities a
     * null session.
     */
    private DaoSession daoSession;


    public DepartmentModelDao(DaoConfig config) {
        super(config);
    }
    
    public DepartmentModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'department' (" + //
                "'DEPARTMENT_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: department_id
                "'COMPANY_ID' INTEGER NOT NULL ," + // 1: company_id
                "'DEPARTMENT_NAME' TEXT);"); // 2: department_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'department'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DepartmentModel entity) {
        // Clearing first matters on a reused statement: a null department_name leaves parameter 3
        // unbound, which SQLite takes as NULL instead of an earlier entity's name.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDepartment_id());
        stmt.bindLong(2, entity.getCompany_id());
 
        String department_name = entity.getDepartment_name();
        if (department_name != null) {
            stmt.bindString(3, department_name);
        }
    }

    @Override
    protected void attachEntity(DepartmentModel entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway through a wider cursor row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DepartmentModel readEntity(Cursor cursor, int offset) {
        // Only DEPARTMENT_NAME is nullable, so it alone is checked with isNull; the two ids are
        // read as primitives.
        DepartmentModel entity = new DepartmentModel( //
            cursor.getLong(offset + 0), // department_id
            cursor.getLong(offset + 1), // company_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // department_name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DepartmentModel entity, int offset) {
        entity.setDepartment_id(cursor.getLong(offset + 0));
        entity.setCompany_id(cursor.getLong(offset + 1));
        entity.setDepartment_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DepartmentModel entity, long rowId) {
        // DEPARTMENT_ID is an INTEGER PRIMARY KEY and so aliases the SQLite rowid; an insert
        // returning rowId 7 sets department_id to 7 and returns 7 as the key.
        entity.setDepartment_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DepartmentModel entity) {
        if(entity != null) {
            return entity.getDepartment_id();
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

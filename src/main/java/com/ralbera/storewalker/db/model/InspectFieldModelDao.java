/*
 * Maps InspectFieldModel to the inspect_field table and connects handled entities to the session
 * so their options relation can load. Column order is shared by the Properties ordinals,
 * createTable, the 1-based indexes in bindValues and the offset-based cursor positions in
 * readEntity. Only the two-argument constructor keeps the DaoSession that attachEntity passes on.
 * Entities handled by a DAO built with the one-argument constructor get a null session, so their
 * getOptions throws.
 */
package com.ralbera.storewalker.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "inspect_field".
*/
public class InspectFieldModelDao extends AbstractDao<InspectFieldModel, Long> {

    public static final String TABLENAME = "inspect_field";

    /**
     * Properties of entity InspectFieldModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Field_id = new Property(0, long.class, "field_id", true, "FIELD_ID");
        public final static Property Field_name = new Property(1, String.class, "field_name", false, "FIELD_NAME");
        public final static Property Order = new Property(2, int.class, "order", false, "ORDER");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Hint = new Property(4, String.class, "hint", false, "HINT");
        public final static Property Company_id = new Property(5, long.class, "company_id", false, "COMPANY_ID");
    };

    /**
     * Set only by the two-argument constructor; otherwise it stays null.
     */
    private DaoSession daoSession;


    public InspectFieldModelDao(DaoConfig config) {
        super(config);
    }
    
    public InspectFieldModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDER is an SQL keyword, so the column names must stay quoted; without the quotes this
        // statement would not parse.
        db.execSQL("CREATE TABLE " + constraint + "'inspect_field' (" + //
                "'FIELD_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: field_id
                "'FIELD_NAME' TEXT," + // 1: field_name
                "'ORDER' INTEGER NOT NULL ," + // 2: order
                "'TYPE' TEXT," + // 3: type
                "'HINT' TEXT," + // 4: hint
                "'COMPANY_ID' INTEGER NOT NULL );"); // 5: company_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'inspect_field'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InspectFieldModel entity) {
        // Clearing keeps a null string from inheriting the previous entity's value at the same
        // index, because null strings are not bound.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getField_id());
 
        String field_name = entity.getField_name();
        if (field_name != null) {
            stmt.bindString(2, field_name);
        }
        // order is ordinal 2, so it goes to index 3, widened from int to long.
        stmt.bindLong(3, entity.getOrder());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String hint = entity.getHint();
        if (hint != null) {
            stmt.bindString(5, hint);
        }
        stmt.bindLong(6, entity.getCompany_id());
    }

    @Override
    protected void attachEntity(InspectFieldModel entity) {
        // The base attach runs first, then the entity receives the session that getOptions needs.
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
    public InspectFieldModel readEntity(Cursor cursor, int offset) {
        // With offset 0, columns 0 to 5 are field_id, field_name, order, type, hint and
        // company_id. FIELD_NAME, TYPE and HINT may be NULL and come back as null.
        InspectFieldModel entity = new InspectFieldModel( //
            cursor.getLong(offset + 0), // field_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // field_name
            cursor.getInt(offset + 2), // order
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // hint
            cursor.getLong(offset + 5) // company_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InspectFieldModel entity, int offset) {
        entity.setField_id(cursor.getLong(offset + 0));
        entity.setField_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrder(cursor.getInt(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHint(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCompany_id(cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InspectFieldModel entity, long rowId) {
        // Writes SQLite's row id, which equals the INTEGER PRIMARY KEY value, into field_id;
        // getOptions also uses that field to query options.
        entity.setField_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InspectFieldModel entity) {
        // Null only for a null entity; otherwise the primitive field is boxed.
        if(entity != null) {
            return entity.getField_id();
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

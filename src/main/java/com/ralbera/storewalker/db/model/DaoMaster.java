/*
 * Defines the SQLite schema for the app's 27 entity DAOs and the entry point for opening sessions
 * on it. createAllTables and dropAllTables call the same 27 DAOs in the same order. The
 * constructor registers those same classes so that the sessions from newSession can reach them.
 * OpenHelper creates every table when a database file is first opened. DevOpenHelper handles any
 * version change by dropping all tables and creating them again, which discards every stored row.
 * A new entity must be added in all three lists, or it will lack a table or be unknown to
 * sessions.
 */
package com.ralbera.storewalker.db.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO: knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this against the version stored in the database file. For example,
     * a file at version 12 opened by this code at 13 triggers onUpgrade(db, 12, 13). With
     * DevOpenHelper, raising this number wipes all local data.
     */
    public static final int SCHEMA_VERSION = 13;

    /**
     * The flag goes unchanged to each DAO's createTable. onCreate passes false because a fresh
     * database has no tables yet.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserModelDao.createTable(db, ifNotExists);
        MessageModelDao.createTable(db, ifNotExists);
        TimeStampModelDao.createTable(db, ifNotExists);
        DepartmentModelDao.createTable(db, ifNotExists);
        EmployeeModelDao.createTable(db, ifNotExists);
        InspectFieldModelDao.createTable(db, ifNotExists);
        OptionModelDao.createTable(db, ifNotExists);
        MonthDownModelDao.createTable(db, ifNotExists);
        VisitPlanModelDao.createTable(db, ifNotExists);
        WebSiteModelDao.createTable(db, ifNotExists);
        OrderModelDao.createTable(db, ifNotExists);
        OrderProductModelDao.createTable(db, ifNotExists);
        ProductModelDao.createTable(db, ifNotExists);
        ImageModelDao.createTable(db, ifNotExists);
        ImgTimeModelDao.createTable(db, ifNotExists);
        ImageUploadModelDao.createTable(db, ifNotExists);
        DelayVisitFieldValueModelDao.createTable(db, ifNotExists);
        DelayVisitModelDao.createTable(db, ifNotExists);
        DelayInspectModelDao.createTable(db, ifNotExists);
        DelayArriveOrLeaveCheckModelDao.createTable(db, ifNotExists);
        DelayOrderProductModelDao.createTable(db, ifNotExists);
        DelayOrderModelDao.createTable(db, ifNotExists);
        SiteRecordListModelDao.createTable(db, ifNotExists);
        ImageVisitingModelDao.createTable(db, ifNotExists);
        WarehouseModelDao.createTable(db, ifNotExists);
        WarehouseItemModelDao.createTable(db, ifNotExists);
        ProductWareHouseModelDao.createTable(db, ifNotExists);
    }

    /**
     * DevOpenHelper passes true, so an upgrade from an older schema does not fail on a table that
     * version never had.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserModelDao.dropTable(db, ifExists);
        MessageModelDao.dropTable(db, ifExists);
        TimeStampModelDao.dropTable(db, ifExists);
        DepartmentModelDao.dropTable(db, ifExists);
        EmployeeModelDao.dropTable(db, ifExists);
        InspectFieldModelDao.dropTable(db, ifExists);
        OptionModelDao.dropTable(db, ifExists);
        MonthDownModelDao.dropTable(db, ifExists);
        VisitPlanModelDao.dropTable(db, ifExists);
        WebSiteModelDao.dropTable(db, ifExists);
        OrderModelDao.dropTable(db, ifExists);
        OrderProductModelDao.dropTable(db, ifExists);
        ProductModelDao.dropTable(db, ifExists);
        ImageModelDao.dropTable(db, ifExists);
        ImgTimeModelDao.dropTable(db, ifExists);
        ImageUploadModelDao.dropTable(db, ifExists);
        DelayVisitFieldValueModelDao.dropTable(db, ifExists);
        DelayVisitModelDao.dropTable(db, ifExists);
        DelayInspectModelDao.dropTable(db, ifExists);
        DelayArriveOrLeaveCheckModelDao.dropTable(db, ifExists);
        DelayOrderProductModelDao.dropTable(db, ifExists);
        DelayOrderModelDao.dropTable(db, ifExists);
        SiteRecordListModelDao.dropTable(db, ifExists);
        ImageVisitingModelDao.dropTable(db, ifExists);
        WarehouseModelDao.dropTable(db, ifExists);
        WarehouseItemModelDao.dropTable(db, ifExists);
        ProductWareHouseModelDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because SQLiteOpenHelper requires onUpgrade, and only subclasses decide how an
     * upgrade is handled.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // The version is fixed to SCHEMA_VERSION, so callers cannot open the file at a
            // different version than the one these DAOs describe.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Android calls this only when the database file has no stored version, that is, on
            // first open.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Every table is dropped and then rebuilt through onCreate, so all rows are lost whatever
         * oldVersion and newVersion are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * registerDaoClass adds a config for each DAO class to daoConfigMap. Sessions made later only
     * know the DAOs listed here.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserModelDao.class);
        registerDaoClass(MessageModelDao.class);
        registerDaoClass(TimeStampModelDao.class);
        registerDaoClass(DepartmentModelDao.class);
        registerDaoClass(EmployeeModelDao.class);
        registerDaoClass(InspectFieldModelDao.class);
        registerDaoClass(OptionModelDao.class);
        registerDaoClass(MonthDownModelDao.class);
        registerDaoClass(VisitPlanModelDao.class);
        registerDaoClass(WebSiteModelDao.class);
        registerDaoClass(OrderModelDao.class);
        registerDaoClass(OrderProductModelDao.class);
        registerDaoClass(ProductModelDao.class);
        registerDaoClass(ImageModelDao.class);
        registerDaoClass(ImgTimeModelDao.class);
        registerDaoClass(ImageUploadModelDao.class);
        registerDaoClass(DelayVisitFieldValueModelDao.class);
        registerDaoClass(DelayVisitModelDao.class);
        registerDaoClass(DelayInspectModelDao.class);
        registerDaoClass(DelayArriveOrLeaveCheckModelDao.class);
        registerDaoClass(DelayOrderProductModelDao.class);
        registerDaoClass(DelayOrderModelDao.class);
        registerDaoClass(SiteRecordListModelDao.class);
        registerDaoClass(ImageVisitingModelDao.class);
        registerDaoClass(WarehouseModelDao.class);
        registerDaoClass(WarehouseItemModelDao.class);
        registerDaoClass(ProductWareHouseModelDao.class);
    }
    
    /**
     * Uses the Session identity scope. Within one session, loading the same key twice yields the
     * same entity object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller pick the identity scope, for example IdentityScopeType.None to turn off
     * per-session entity caching.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}

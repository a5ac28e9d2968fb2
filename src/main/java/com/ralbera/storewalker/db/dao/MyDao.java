/*
 * Owns the single writable SQLite database storewalker.db and the DaoMaster and DaoSession built
 * over it, exposing both raw access and the generated per-entity DAOs. The constructor opens the
 * database once and builds the session. Every DAO getter reads mDaoSession, so typed and raw
 * operations go through the same connection and can share a transaction. reset and resetDB rebuild
 * the schema on that connection, replace the master and session, then clear user preferences, with
 * reset also emptying the image directory.
 */
package com.ralbera.storewalker.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.ralbera.storewalker.db.model.DaoMaster;
import com.ralbera.storewalker.db.model.DaoSession;
import com.ralbera.storewalker.db.model.DelayArriveOrLeaveCheckModelDao;
import com.ralbera.storewalker.db.model.DelayInspectModelDao;
import com.ralbera.storewalker.db.model.DelayOrderModelDao;
import com.ralbera.storewalker.db.model.DelayOrderProductModelDao;
import com.ralbera.storewalker.db.model.DelayVisitFieldValueModelDao;
import com.ralbera.storewalker.db.model.DelayVisitModelDao;
import com.ralbera.storewalker.db.model.DepartmentModelDao;
import com.ralbera.storewalker.db.model.EmployeeModelDao;
import com.ralbera.storewalker.db.model.ImageModelDao;
import com.ralbera.storewalker.db.model.ImageUploadModelDao;
import com.ralbera.storewalker.db.model.ImageVisitingModelDao;
import com.ralbera.storewalker.db.model.ImgTimeModelDao;
import com.ralbera.storewalker.db.model.InspectFieldModelDao;
import com.ralbera.storewalker.db.model.MessageModelDao;
import com.ralbera.storewalker.db.model.MonthDownModelDao;
import com.ralbera.storewalker.db.model.OptionModelDao;
import com.ralbera.storewalker.db.model.OrderModelDao;
import com.ralbera.storewalker.db.model.OrderProductModelDao;
import com.ralbera.storewalker.db.model.ProductModelDao;
import com.ralbera.storewalker.db.model.ProductWareHouseModelDao;
import com.ralbera.storewalker.db.model.SiteRecordListModelDao;
import com.ralbera.storewalker.db.model.TimeStampModelDao;
import com.ralbera.storewalker.db.model.UserModelDao;
import com.ralbera.storewalker.db.model.VisitPlanModelDao;
import com.ralbera.storewalker.db.model.WarehouseItemModelDao;
import com.ralbera.storewalker.db.model.WarehouseModelDao;
import com.ralbera.storewalker.db.model.WebSiteModelDao;
import com.ralbera.storewalker.util.ExternalStorageUtil;
import com.ralbera.storewalker.util.UserPreferences;

/**
 * Guice builds one MyDao per injector, so the database is opened once and every injected user
 * shares it.
 */
@Singleton
public class MyDao implements IMyDao {
    private static final String DB_NAME = "storewalker.db";

    private Context mContext;
    /**
     * Kept open for the object's lifetime and never closed in this class; shared by raw queries,
     * transactions and the DaoMaster.
     */
    private SQLiteDatabase mDb;
    private DaoMaster.DevOpenHelper mDevOpenHelper;
    private DaoMaster mDaoMaster;
    /**
     * Replaced by reset and resetDB; every other method reads it at call time rather than caching
     * it.
     */
    private DaoSession mDaoSession;

    /**
     * getWritableDatabase runs here, so any create or upgrade step of the open helper happens when
     * Guice first injects this class, on the thread doing that injection.
     */
    @Inject
    public MyDao(Context context) {
        mContext = context;
        mDevOpenHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        mDb = mDevOpenHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(mDb);
        mDaoSession = mDaoMaster.newSession();
    }

    /**
     * Delegates to Android's SQLiteDatabase, where transactions can nest and the outermost
     * endTransaction commits only if every level called setTransactionSuccessful.
     */
    public void beginTransaction() {
        mDb.beginTransaction();

    }

    public void setTransactionSuccessful() {
        mDb.setTransactionSuccessful();
    }

    public void endTransaction() {
        mDb.endTransaction();
    }

    public void reset() {
        // The true flags make the drop tolerate missing tables and the create skip existing ones,
        // so reset also works on a partly built schema.
        DaoMaster.dropAllTables(mDb, true);
        DaoMaster.createAllTables(mDb, true);

        // A new master and session are built so entities cached by the old session are not
        // returned after the tables were emptied; DAOs fetched before this point belong to the old
        // session.
        mDaoMaster = new DaoMaster(mDb);
        mDaoSession = mDaoMaster.newSession();

        // Non-database state is wiped after the schema steps, so a failure while dropping or
        // creating tables throws before preferences or images are touched.
        UserPreferences.getInstance(mContext).clearUserPreferences();
        ExternalStorageUtil.getInstance().cleanImgDir();
    }

    /**
     * args fill the ? placeholders in order, with null meaning none; the returned cursor is open
     * on mDb and the caller must close it.
     */
    public Cursor sqlQuery(String sql, String[] args) {
        return mDb.rawQuery(sql, args);
    }

    public Cursor sqlQuery(String sql) {
        return sqlQuery(sql, null);
    }

    /**
     * Each getter hands out the DAO of the session current at this call; after reset or resetDB,
     * fetch it again instead of keeping an older reference.
     */
    @Override
    public UserModelDao getUserModelDao() {
        return mDaoSession.getUserModelDao();
    }

    @Override
    public MessageModelDao getMessageModelDao() {
        return mDaoSession.getMessageModelDao();
    }

    @Override
    public TimeStampModelDao getTimeStampModelDao() {
        return mDaoSession.getTimeStampModelDao();
    }

    @Override
    public VisitPlanModelDao getVisitPlanModelDao() {
        return mDaoSession.getVisitPlanModelDao();
    }

    @Override
    public MonthDownModelDao getMonthDownModelDao() {
        return mDaoSession.getMonthDownModelDao();
    }

    @Override
    public WebSiteModelDao getWebSiteModelDao() {
        return mDaoSession.getWebSiteModelDao();
    }

    @Override
    public DepartmentModelDao getDepartmentModelDao() {
        return mDaoSession.getDepartmentModelDao();
    }

    @Override
    public InspectFieldModelDao getInspectFieldModelDao() {
        return mDaoSession.getInspectFieldModelDao();
    }

    @Override
    public OptionModelDao getOptionModelDao() {
        return mDaoSession.getOptionModelDao();
    }

    @Override
    public EmployeeModelDao getEmployeeModelDao() {
        return mDaoSession.getEmployeeModelDao();
    }

    @Override
    public OrderModelDao getOrderModelDao() {
        return mDaoSession.getOrderModelDao();
    }

    @Override
    public ProductModelDao getProductDao() {
        return mDaoSession.getProductModelDao();
    }

    @Override
    public OrderProductModelDao getOrderProductDao() {
        return mDaoSession.getOrderProductModelDao();
    }

    /**
     * Same steps as reset, except the image directory is left untouched.
     */
    @Override
    public void resetDB() {
        DaoMaster.dropAllTables(mDb, true);
        DaoMaster.createAllTables(mDb, true);
        mDaoMaster = new DaoMaster(mDb);
        mDaoSession = mDaoMaster.newSession();

        UserPreferences.getInstance(mContext).clearUserPreferences();
    }

    @Override
    public ImageUploadModelDao getImageUploadDao() {
        return mDaoSession.getImageUploadModelDao();
    }

    @Override
    public ImgTimeModelDao getImgTimeDao() {
        return mDaoSession.getImgTimeModelDao();
    }

    @Override
    public ImageModelDao getImageDao() {
        return mDaoSession.getImageModelDao();
    }

    @Override
    public DelayVisitModelDao getDelayVisitModelDao() {
        return mDaoSession.getDelayVisitModelDao();
    }

    @Override
    public DelayVisitFieldValueModelDao getDelayFieldValueModelDao() {
        return mDaoSession.getDelayVisitFieldValueModelDao();
    }

    @Override
    public DelayInspectModelDao getDelayInspectModelDao() {
        return mDaoSession.getDelayInspectModelDao();
    }

    @Override
    public DelayArriveOrLeaveCheckModelDao getDelayArriveOrLeaveCheckModelDao() {
        return mDaoSession.getDelayArriveOrLeaveCheckModelDao();
    }

    @Override
    public DelayOrderProductModelDao getDelayOrderProductModelDao() {
        return mDaoSession.getDelayOrderProductModelDao();
    }

    @Override
    public DelayOrderModelDao getDelayOrderModelDao() {
        return mDaoSession.getDelayOrderModelDao();
    }

    @Override
    public SiteRecordListModelDao getSiteRecordListModelDao() {
        return mDaoSession.getSiteRecordListModelDao();
    }

    @Override
    public ImageVisitingModelDao getImageVisitingModelDao() {
        return mDaoSession.getImageVisitingModelDao();
    }

    public WarehouseModelDao getWarehouseModelDao() {
        return mDaoSession.getWarehouseModelDao();
    }

    public WarehouseItemModelDao getWarehouseItemModelDao() {
        return mDaoSession.getWarehouseItemModelDao();
    }

    public ProductWareHouseModelDao getProductWareHouseModelDao() {
        return mDaoSession.getProductWareHouseModelDao();
    }

    /**
     * Only clears the current session; tables, data and the session object itself stay as they
     * are.
     */
    public void clear() {
        mDaoSession.clear();
    }

}

/*
 * Declares the database facade that MyDao implements: transaction control and raw SQL queries on
 * one database, wiping the schema, and getters for each entity DAO from the current session.
 * Callers use the getters for typed reads and writes, and the transaction trio to group several of
 * those writes so they commit together.
 */
package com.ralbera.storewalker.db.dao;

import android.database.Cursor;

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

public interface IMyDao {
    /**
     * In MyDao this drops and recreates every table and clears user preferences; reset does the
     * same and also empties the image directory.
     */
    void resetDB();

    /**
     * Call beginTransaction, then setTransactionSuccessful once all writes succeed, then
     * endTransaction, usually in a finally block; ending without the success mark rolls the writes
     * back.
     */
    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    void reset();

    /**
     * Clears only the current session, without rebuilding the schema or replacing the session.
     */
    void clear();

    /**
     * Runs a raw query with the array bound to the ? placeholders in order; the caller owns and
     * must close the returned cursor. The one-argument form passes no arguments.
     */
    Cursor sqlQuery(String s, String[] strings);

    Cursor sqlQuery(String s);

    /**
     * Each getter returns the DAO from the session current at call time; reset and resetDB replace
     * that session in MyDao.
     */
    UserModelDao getUserModelDao();

    MessageModelDao getMessageModelDao();

    TimeStampModelDao getTimeStampModelDao();

    VisitPlanModelDao getVisitPlanModelDao();

    MonthDownModelDao getMonthDownModelDao();

    WebSiteModelDao getWebSiteModelDao();

    DepartmentModelDao getDepartmentModelDao();

    InspectFieldModelDao getInspectFieldModelDao();

    OptionModelDao getOptionModelDao();

    EmployeeModelDao getEmployeeModelDao();

    OrderModelDao getOrderModelDao();

    ProductModelDao getProductDao();

    OrderProductModelDao getOrderProductDao();

    ImageUploadModelDao getImageUploadDao();

    ImgTimeModelDao getImgTimeDao();

    ImageModelDao getImageDao();

    DelayVisitModelDao getDelayVisitModelDao();

    DelayVisitFieldValueModelDao getDelayFieldValueModelDao();

    DelayInspectModelDao getDelayInspectModelDao();

    DelayArriveOrLeaveCheckModelDao getDelayArriveOrLeaveCheckModelDao();

    DelayOrderProductModelDao getDelayOrderProductModelDao();

    DelayOrderModelDao getDelayOrderModelDao();

    SiteRecordListModelDao getSiteRecordListModelDao();

    ImageVisitingModelDao getImageVisitingModelDao();

    WarehouseModelDao getWarehouseModelDao();

    WarehouseItemModelDao getWarehouseItemModelDao();

    ProductWareHouseModelDao getProductWareHouseModelDao();
}

/*
 * Keeps per-table, per-user timestamp records through the greenDAO TimeStampModel DAO, with no
 * transaction wrapper and no exception handling, so DAO exceptions reach the caller.
 */
package com.ralbera.storewalker.db.api.impl;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.ITimeStampDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.TimeStampModel;
import com.ralbera.storewalker.db.model.TimeStampModelDao;

public class TimeStampDBApi implements ITimeStampDBApi {

    @Inject
    private MyDao mMyDao;

    /**
     * insertOrReplace overwrites any stored record with the same key.
     */
    @Override
    public void add(TimeStampModel model) {
        mMyDao.getTimeStampModelDao().insertOrReplace(model);
    }

    /**
     * update writes to the row that matches the model's key.
     */
    @Override
    public void update(TimeStampModel model) {
        mMyDao.getTimeStampModelDao().update(model);
    }

    /**
     * Finds the record for one table name and user id. unique() returns null when none exists and
     * throws if several match, so the pair must identify at most one row.
     */
    @Override
    public TimeStampModel queryWithTblNameAndUserID(String tblName, long userID) {
        TimeStampModel timeStampModel = mMyDao.getTimeStampModelDao().queryBuilder()
                .where(TimeStampModelDao.Properties.Table_name.eq(tblName), TimeStampModelDao.Properties.User_id.eq(userID))
                .unique();
        return timeStampModel;
    }
    
}

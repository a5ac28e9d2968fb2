/*
 * Keeps delayed visit field values in the delayvisitfieldvalue table, keyed by visit ID and type
 * name. add numbers each row one past the current top ID. getFields reads all rows for a visit and
 * type, and deleteFields removes that same set.
 */
package com.ralbera.storewalker.db.api.impl;

import android.database.Cursor;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IDelayFieldDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.DelayVisitFieldValueModel;
import com.ralbera.storewalker.db.model.DelayVisitFieldValueModelDao;

import java.util.List;

public class DelayFieldDBApi implements IDelayFieldDBApi {
    @Inject
    private MyDao mMyDao;
    @Override
    public void add(DelayVisitFieldValueModel delayVisitFieldValueModel) {
        long id;
        // Sorting by ID descending puts the largest ID first; an empty table gives 1, otherwise
        // the top row's first column, read as int, plus one, so 41 gives 42.
        Cursor cursor = mMyDao.getDelayFieldValueModelDao().getDatabase().rawQuery("select * from delayvisitfieldvalue order by ID desc", new String[]{});
        if(cursor.getCount() == 0)
        {
            id = 1;
            cursor.close();
        }else{
            cursor.moveToFirst();
            id = cursor.getInt(0) + 1;
            cursor.close();
        }
        delayVisitFieldValueModel.setId(id);
        // insertOrReplace overwrites any row already holding the chosen ID instead of failing.
        mMyDao.getDelayFieldValueModelDao().insertOrReplace(delayVisitFieldValueModel);
    }

    @Override
    public List<DelayVisitFieldValueModel> getFields(long visitid, String type) {
        return mMyDao.getDelayFieldValueModelDao().queryBuilder().where(
                DelayVisitFieldValueModelDao.Properties.Visit_id.eq(visitid),
                DelayVisitFieldValueModelDao.Properties.Typename.eq(type)).list();
    }

    @Override
    public void deleteFields(long longVisitId, String stringType) {
        mMyDao.getDelayFieldValueModelDao().getDatabase().execSQL("delete from delayvisitfieldvalue where VISIT_ID = ? and TYPENAME = ?", new Object[]{longVisitId,stringType});
    }
}

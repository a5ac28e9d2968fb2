/*
 * Persists delayed inspection rows in the delayinspect table. add picks the next ID as one past
 * the highest stored one, inserts the row and returns that ID. getList filters rows by user, and
 * deleteInspect removes a single row by its ID.
 */
package com.ralbera.storewalker.db.api.impl;

import android.database.Cursor;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IDelayInspectDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.DelayInspectModel;
import com.ralbera.storewalker.db.model.DelayInspectModelDao;

import java.util.List;

public class DelayInspectDBApi implements IDelayInspectDBApi {
    @Inject private MyDao mMyDao;
    @Override
    public long add(DelayInspectModel delayInspectModel) {
        long inspectId;
        // An empty table gives ID 1; otherwise the top row's first column plus one is used, so 12
        // becomes 13.
        Cursor cursor = mMyDao.getDelayInspectModelDao().getDatabase().rawQuery("select * from delayinspect order by ID desc", new String[]{});
        if(cursor.getCount() == 0)
        {
            inspectId = 1;
            cursor.close();
        }
        else{
            cursor.moveToFirst();
            inspectId = cursor.getLong(0) + 1;
            cursor.close();
        }
        delayInspectModel.setId(inspectId);
        // A plain insert is used here, so an existing row with the same ID is not overwritten.
        mMyDao.getDelayInspectModelDao().insert(delayInspectModel);
        return inspectId;
    }

    @Override
    public List<DelayInspectModel> getList(long userid) {
        return mMyDao.getDelayInspectModelDao().queryBuilder().where(DelayInspectModelDao.Properties.User_id.eq(userid)).list();
    }

    @Override
    public void deleteInspect(long userid, long inspectid) {
        mMyDao.getDelayInspectModelDao().getDatabase().execSQL("delete from delayinspect where ID = ?",new Object[]{inspectid});
    }
}

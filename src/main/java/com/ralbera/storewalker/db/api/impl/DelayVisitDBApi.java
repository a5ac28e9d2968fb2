/*
 * Keeps delayed visit rows in the delayvisit table. add chooses the next ID from the current
 * maximum, inserts the visit and returns that ID; getList reads a user's visits and deleteVisit
 * removes one by ID. isHaveThisVisit and getThisVisitId run one lookup on plan, location and user.
 * The first tells whether a row exists, and the second returns its first column, or 0 when none
 * does, so a caller can check first and then fetch.
 */
package com.ralbera.storewalker.db.api.impl;

import android.database.Cursor;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IDelayVisitDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.DelayVisitModel;
import com.ralbera.storewalker.db.model.DelayVisitModelDao;

import java.util.List;

public class DelayVisitDBApi implements IDelayVisitDBApi {

    @Inject
    private MyDao mMyDao;

    @Override
    public long add(DelayVisitModel visit) {
        long visitId;
        // Ordering by ID descending puts the maximum on top; no rows yields 1, otherwise that
        // value plus one, so 20 becomes 21.
        Cursor c = mMyDao.getDelayVisitModelDao().getDatabase().rawQuery("select * from delayvisit order by ID desc",new String[]{});
        if(c.getCount()==0)
        {
            visitId = 1;
            c.close();
        }
        else
        {
            c.moveToFirst();
            visitId = c.getLong(0) + 1;
            c.close();
        }
        visit.setId(visitId);

        mMyDao.getDelayVisitModelDao().insert(visit);
        return visitId;
    }

    @Override
    public List<DelayVisitModel> getList(long userId) {
        return mMyDao.getDelayVisitModelDao().queryBuilder().where(DelayVisitModelDao.Properties.User_id.eq(userId)).list();
    }

    @Override
    public void deleteVisit(long userId, long visitId) {
        mMyDao.getDelayVisitModelDao().getDatabase().execSQL("delete from delayvisit where ID = ?",new Object[]{visitId});
    }

    @Override
    public boolean isHaveThisVisit(long planId, long locationId,long userid) {
        boolean isHave;
        // Plan, location and user IDs are passed as strings, the form rawQuery binds.
        Cursor c = mMyDao.getDelayVisitModelDao().getDatabase().rawQuery("select * from delayvisit where VISITPLAN_ID = ? and LOCATION_ID = ? and USER_ID = ?",
                new String[]{String.valueOf(planId),String.valueOf(locationId),String.valueOf(userid)});
        if(c.getCount()==0)
        {
            c.close();
            isHave = false;
        }
        else {
            c.close();
            isHave = true;
        }
        return isHave;
    }

    @Override
    public long getThisVisitId(long planId, long locationId,long userid) {
        long visitid;
        Cursor c = mMyDao.getDelayVisitModelDao().getDatabase().rawQuery("select * from delayvisit where VISITPLAN_ID = ? and LOCATION_ID = ? and USER_ID = ?",
                new String[]{String.valueOf(planId),String.valueOf(locationId),String.valueOf(userid)});
        if(c.getCount() == 0)
        {
            c.close();
            // 0 stands for no matching visit, since add never assigns an ID below 1.
            visitid = 0;
        }
        else {
            c.moveToFirst();
            visitid = c.getLong(0);
            c.close();
        }
        return visitid;
    }

}

/*
 * Stores delayed arrive or leave check rows in the delayarriveorleavecheck table through the
 * injected MyDao, scoped per user. add assigns each new row the next ID by hand before inserting
 * it, getList reads a user's rows, and deleteArriveLeave removes one by ID and user.
 * isHaveThisArriveLeaveCheck and getThisArriveLeaveCheckId run the same four-field lookup. The
 * first answers whether a match exists, and the second returns the match's first column, or 0 when
 * none matches.
 */
package com.ralbera.storewalker.db.api.impl;

import android.database.Cursor;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IDelayArriveLeaveDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.DelayArriveOrLeaveCheckModel;
import com.ralbera.storewalker.db.model.DelayArriveOrLeaveCheckModelDao;

import java.util.List;

public class DelayArriveLeaveDBApi implements IDelayArriveLeaveDBApi {
    /**
     * Injected by Guice; every method goes through it, so it must be set before any call.
     */
    @Inject MyDao mMyDao;
    @Override
    public long add(DelayArriveOrLeaveCheckModel delayArriveOrLeaveCheckModel) {
        long delayArriveOrLeaveId;
        // Rows come back with the highest ID first, so the top row holds the current maximum.
        Cursor cursor = mMyDao.getDelayArriveOrLeaveCheckModelDao().getDatabase().rawQuery("select * from delayarriveorleavecheck order by ID desc", new String[]{});
        // An empty table starts numbering at 1; otherwise the top row's first column plus one is
        // used, so a top value of 7 gives 8.
        if(cursor.getCount() == 0)
        {
            delayArriveOrLeaveId = 1;
            cursor.close();
        }
        else{
            cursor.moveToFirst();
            delayArriveOrLeaveId = cursor.getLong(0) + 1;
            cursor.close();
        }
        delayArriveOrLeaveCheckModel.setId(delayArriveOrLeaveId);
        mMyDao.getDelayArriveOrLeaveCheckModelDao().insert(delayArriveOrLeaveCheckModel);
        return delayArriveOrLeaveId;
    }

    @Override
    public List<DelayArriveOrLeaveCheckModel> getList(long userid) {
        return mMyDao.getDelayArriveOrLeaveCheckModelDao().queryBuilder().where(DelayArriveOrLeaveCheckModelDao.Properties.Userid.eq(userid)).list();
    }

    @Override
    public void deleteArriveLeave(long userid, long arriveleaveid) {
        mMyDao.getDelayArriveOrLeaveCheckModelDao().getDatabase().execSQL("delete from delayarriveorleavecheck where ID = ? and USERID = ?", new Object[]{arriveleaveid,userid});
    }

    @Override
    public boolean isHaveThisArriveLeaveCheck(long visit_plan_id, long location_id, boolean isArriveOrLeave,long userid) {
        boolean isHave;
        // The boolean is bound as "1" or "0" because rawQuery takes only string arguments; only
        // the row count is looked at.
        Cursor cursor = mMyDao.getDelayArriveOrLeaveCheckModelDao().getDatabase().rawQuery("select * from delayarriveorleavecheck where VISITPLAN_ID = ? and LOCATION_ID = ? and USERID = ? and IS_ARRIVE = ?", new String[]{String.valueOf(visit_plan_id),String.valueOf(location_id),String.valueOf(userid),isArriveOrLeave?"1":"0"});
        if(cursor.getCount() == 0)
        {
            isHave = false;
            cursor.close();
        }
        else{
            isHave = true;
            cursor.close();
        }
        return isHave;

    }

    @Override
    public long getThisArriveLeaveCheckId(long visit_plan_id, long location_id, boolean isArriveOrLeave, long userid) {
        long checkid;
        Cursor cursor = mMyDao.getDelayArriveOrLeaveCheckModelDao().getDatabase().rawQuery("select * from delayarriveorleavecheck where VISITPLAN_ID = ? and LOCATION_ID = ? and USERID = ? and IS_ARRIVE = ?", new String[]{String.valueOf(visit_plan_id),String.valueOf(location_id),String.valueOf(userid),isArriveOrLeave?"1":"0"});
        // No match returns 0, which can be told apart from a real row because add numbers rows
        // from 1.
        if(cursor.getCount() == 0)
        {
            checkid = 0;
            cursor.close();
        }
        else{
            cursor.moveToFirst();
            checkid = cursor.getLong(0);
            cursor.close();
        }
        return checkid;
    }
}

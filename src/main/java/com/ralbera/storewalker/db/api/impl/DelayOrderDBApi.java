/*
 * Holds delayed orders in the delayorder table, one set per user. add gives each new row an ID one
 * above the current highest and returns it, getList reads a user's orders and deleteOrder drops
 * one by ID. getIsHaveTheOrder and getTheOrderId share a lookup on ORDER_ID and USERID. The first
 * reports whether any row matches, and the second returns the first column of the first match, or
 * 0.
 */
package com.ralbera.storewalker.db.api.impl;

import android.database.Cursor;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IDelayOrderDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.DelayOrderModel;
import com.ralbera.storewalker.db.model.DelayOrderModelDao;

import java.util.List;

public class DelayOrderDBApi implements IDelayOrderDBApi {
    @Inject
    MyDao mMyDao;
    @Override
    public long add(DelayOrderModel delayOrderModelview) {
        long delayOrderId;
        // The descending sort puts the highest ID on the first row; with no rows the ID is 1,
        // otherwise that row's first column plus one, so 3 yields 4.
        Cursor cursor = mMyDao.getDelayOrderModelDao().getDatabase().rawQuery("select * from delayorder order by ID desc", new String[]{});
        if(cursor.getCount() == 0)
        {
            delayOrderId = 1;
            cursor.close();
        }else{
            cursor.moveToFirst();
            delayOrderId = cursor.getLong(0) + 1;
            cursor.close();
        }
        delayOrderModelview.setId(delayOrderId);
        mMyDao.getDelayOrderModelDao().insert(delayOrderModelview);
        return delayOrderId;
    }

    @Override
    public List<DelayOrderModel> getList(long userid) {
       return mMyDao.getDelayOrderModelDao().queryBuilder().where(DelayOrderModelDao.Properties.Userid.eq(userid)).list();
    }

    @Override
    public void deleteOrder(long delayOrderId) {
        mMyDao.getDelayOrderModelDao().getDatabase().execSQL("delete from delayorder where ID = ?", new Object[]{delayOrderId});
    }

    @Override
    public boolean getIsHaveTheOrder(long orderid,long userid) {
        boolean isHave;
        // Only the number of matching rows matters; the cursor is closed on both branches.
        Cursor cursor = mMyDao.getDelayOrderModelDao().getDatabase().rawQuery("select * from delayorder where ORDER_ID = ? and USERID = ?", new String[]{String.valueOf(orderid),String.valueOf(userid)});
        if (cursor.getCount() == 0)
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
    public long getTheOrderId(long orderid,long userid) {
        long delayOrderId;
        Cursor cursor = mMyDao.getDelayOrderModelDao().getDatabase().rawQuery("select * from delayorder where ORDER_ID = ? and USERID = ?", new String[]{String.valueOf(orderid),String.valueOf(userid)});
        if (cursor.getCount() == 0)
        {
            delayOrderId = 0;
            cursor.close();
        }
        else{
            cursor.moveToFirst();
            // With several matches only the first row returned is used, and the query sets no
            // order among them.
            delayOrderId = cursor.getLong(0);
            cursor.close();
        }
        return delayOrderId;
    }
}

/*
 * Stores products attached to delayed records in delayorderproduct, grouped by a type ID plus a
 * type string. add numbers new rows one past the current highest ID. getList returns the rows for
 * a type ID and type, and delete removes exactly that group.
 */
package com.ralbera.storewalker.db.api.impl;

import android.database.Cursor;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IDelayProductDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.DelayOrderProductModel;
import com.ralbera.storewalker.db.model.DelayOrderProductModelDao;

import java.util.List;

public class DelayProductDBApi implements IDelayProductDBApi {
    @Inject
    MyDao mMyDao;
    @Override
    public void add(DelayOrderProductModel productModel) {
        long id;
        // An empty table gives ID 1; otherwise the top row's first column, read as int, plus one.
        Cursor cursor = mMyDao.getDelayOrderProductModelDao().getDatabase().rawQuery("select * from delayorderproduct order by ID desc",new String[]{});
        if(cursor.getCount() == 0)
        {
            id = 1;
            cursor.close();
        }else{
            cursor.moveToFirst();
            id = cursor.getInt(0) + 1;
            cursor.close();
        }
        productModel.setId(id);
        mMyDao.getDelayOrderProductModelDao().insert(productModel);
    }

    @Override
    public List<DelayOrderProductModel> getList(long order_id, String type) {
        List<DelayOrderProductModel> productList = mMyDao.getDelayOrderProductModelDao().queryBuilder().where(
                DelayOrderProductModelDao.Properties.Type_id.eq(order_id),
                DelayOrderProductModelDao.Properties.Type.eq(type)
        ).list();
        return productList;
    }

    @Override
    public void delete(long porderid, String stringType) {
        // Matches on the same two columns that getList filters on, so the group getList reads is
        // the group removed here.
        mMyDao.getDelayOrderProductModelDao().getDatabase().execSQL("delete from delayorderproduct where type_id = ? and type = ?",new Object[]{porderid,stringType});
    }
}

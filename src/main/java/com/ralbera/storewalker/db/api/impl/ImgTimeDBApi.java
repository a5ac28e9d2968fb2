/*
 * Keeps timestamp strings tied to an owner id and a type string in the imgtime table. add assigns
 * its own primary key before writing, getTimes returns the stored strings for one owner and type,
 * and deleteTimes removes that same set with raw SQL.
 */
package com.ralbera.storewalker.db.api.impl;

import android.database.Cursor;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IImgTimeDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.ImgTimeModel;
import com.ralbera.storewalker.db.model.ImgTimeModelDao;

import java.util.ArrayList;
import java.util.List;

public class ImgTimeDBApi implements IImgTimeDBApi {
    @Inject private MyDao mMyDao;

    @Override
    public void add(ImgTimeModel storeModel) {
        // 获取主键
        Cursor cursor = mMyDao.getImageUploadDao().getDatabase().rawQuery(
                "select * from imgtime order by IMGTIME_ID desc", new String[] {});

        // The new key is one more than the first column of the row with the largest IMGTIME_ID, or
        // 1 when the table is empty; a top id of 7 gives 8.
        long id;
        if (cursor.getCount() == 0) {
            id = 1;
            cursor.close();
        } else {
            cursor.moveToFirst();
            id = cursor.getInt(0) + 1;
            cursor.close();
        }
        storeModel.setImgtime_id(id);

        mMyDao.getImgTimeDao().insertOrReplace(storeModel);
    }

    @Override
    public List<String> getTimes(long id,String type) {
        // An empty list, never null, is returned when nothing matches.
        List<String> times = new ArrayList<String>();

        List<ImgTimeModel> imgTimeModels = mMyDao.getImgTimeDao().queryBuilder().where(ImgTimeModelDao.Properties.Type_id.eq(id),ImgTimeModelDao.Properties.Type.eq(type)).list();
        if(imgTimeModels==null||imgTimeModels.size()==0){
            return times;
        }
        for (int i=0;i<imgTimeModels.size();i++){
            times.add(imgTimeModels.get(i).getImgtime());
        }

        return times;
    }

    @Override
    public void deleteTimes(long id,String type) {
        mMyDao.getImgTimeDao().getDatabase().execSQL("delete from imgtime where type_id = ? and type = ?",new Object[]{id,type} );
    }

}

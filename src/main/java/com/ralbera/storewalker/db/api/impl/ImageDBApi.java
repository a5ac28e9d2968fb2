/*
 * Stores image records in the image table, grouped by a type ID and a type string. add numbers
 * each record one past the highest IMAGE_ID and replaces any row with that ID. getImageUrls
 * reduces the matching records to their URLs, and deleteImages removes the same group.
 */
package com.ralbera.storewalker.db.api.impl;

import android.database.Cursor;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IImageDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.ImageModel;
import com.ralbera.storewalker.db.model.ImageModelDao;

import java.util.ArrayList;
import java.util.List;

public class ImageDBApi implements IImageDBApi {
    @Inject
    private MyDao mMyDao;

    @Override
    public void add(ImageModel imageModel) {
        long id;
        // The highest IMAGE_ID comes first; no rows gives 1, otherwise the top row's first column,
        // read as int, plus one.
        Cursor cursor = mMyDao.getImageUploadDao().getDatabase().rawQuery("select * from image order by IMAGE_ID desc", new String[]{});
        if(cursor.getCount() == 0)
        {
            id = 1;
            cursor.close();
        }
        else{
            cursor.moveToFirst();
            id = cursor.getInt(0)+1;
            cursor.close();
        }
        imageModel.setImage_id(id);
        mMyDao.getImageDao().insertOrReplace(imageModel);
    }

    @Override
    public List<String> getImageUrls(long typeid, String type) {
        List<String> images = new ArrayList<>();
        List<ImageModel> ImageModels = mMyDao.getImageDao().queryBuilder().where(ImageModelDao.Properties.Type_id.eq(typeid), ImageModelDao.Properties.Type.eq(type)).list();
        // A null or empty query result leaves the list empty, so callers get an empty list rather
        // than null.
        if(ImageModels == null || ImageModels.size() == 0){
        }
        else {
            for (int i = 0;i<ImageModels.size();i++){
                images.add(ImageModels.get(i).getImage_url());
            }
        }
        return images;
    }

    @Override
    public void deleteImages(long typeid, String type) {
        mMyDao.getImageDao().getDatabase().execSQL("delete from image where type_id = ? and type = ?",new Object[]{typeid,type});
    }
}

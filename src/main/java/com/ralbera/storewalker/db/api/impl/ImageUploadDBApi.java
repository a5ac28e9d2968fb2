/*
 * Tracks image upload records in the imageupload table. add assigns the next IMAGEUPLOAD_ID and
 * returns it, getList reads a user's records and deleteImageUpload removes one by that ID.
 * getIsHaveThisCheck and getThisCheckId look up a record by user, date and type, reporting whether
 * one exists and, if so, its first column. getWhatType maps an ID back to the string in the row's
 * fifth column.
 */
package com.ralbera.storewalker.db.api.impl;

import android.database.Cursor;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IImageUploadDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.ImageUploadModel;
import com.ralbera.storewalker.db.model.ImageUploadModelDao;

import java.util.List;

public class ImageUploadDBApi implements IImageUploadDBApi {
    @Inject
    private MyDao mMyDao;

    @Override
    public long add(ImageUploadModel imageUploadModel) {
        long id;
        // Sorted so the largest IMAGEUPLOAD_ID comes first; an empty table starts at 1, otherwise
        // the first column, read as int, plus one, so 9 gives 10.
        Cursor cursor = mMyDao.getImageUploadDao().getDatabase().rawQuery("select * from imageupload order by IMAGEUPLOAD_ID desc", new String[]{});
        if(cursor.getCount() == 0)
        {
            id = 1;
            cursor.close();
        }
        else{
            cursor.moveToFirst();
            id = cursor.getInt(0) + 1;
            cursor.close();
        }
        imageUploadModel.setImageupload_id(id);
        mMyDao.getImageUploadDao().insert(imageUploadModel);
        return id;
    }

    @Override
    public List<ImageUploadModel> getList(long userid) {
        return mMyDao.getImageUploadDao().queryBuilder().where(ImageUploadModelDao.Properties.User_id.eq(userid)).list();
    }

    @Override
    public void deleteImageUpload(long userid, long typeid) {
        mMyDao.getImageUploadDao().getDatabase().execSQL("delete from imageupload where imageupload_id = ?",new Object[]{typeid});
    }

    @Override
    public boolean getIsHaveThisCheck(long userid, String date, String type) {
        boolean isHave;
        // date and type are bound as given, so they must match the stored strings exactly.
        Cursor cursor = mMyDao.getImageUploadDao().getDatabase().rawQuery("select * from imageupload where user_id = ? and date = ? and type = ?" ,new String[]{String.valueOf(userid),date,type});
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
    public long getThisCheckId(long userid, String date, String type) {
        long id;
        Cursor cursor = mMyDao.getImageUploadDao().getDatabase().rawQuery("select * from imageupload where user_id = ? and date = ? and type = ?" ,new String[]{String.valueOf(userid),date,type});
        // Returns 0 when nothing matches; with several matches the first row returned wins.
        if(cursor.getCount() == 0)
        {
            id = 0;
            cursor.close();
        }
        else {
            cursor.moveToFirst();
            id = cursor.getLong(0);
            cursor.close();
        }
        return id;
    }

    @Override
    public String getWhatType(long typeid) {
        String type;
        Cursor cursor = mMyDao.getImageUploadDao().getDatabase().rawQuery("select * from imageupload where IMAGEUPLOAD_ID = ?" ,new String[]{String.valueOf(typeid)});
        if(cursor.getCount() == 0)
        {
            type = null;
            cursor.close();
        }
        else {
            cursor.moveToFirst();
            // Column index 4 of the select * result is read as a string; no match gives null,
            // which callers must handle.
            type = cursor.getString(4);
            cursor.close();
        }
        return type;
    }
}

/*
 * Reads province, city and district lists from a separate SQLite database named cityaddress. Each
 * call opens that database, runs one query, copies every row into a MyAddModel holding an id and a
 * name, then closes the cursor and the database. Ids from getProvinceList feed getCityList, and
 * its ids feed getAddressDao.
 */
package com.ralbera.storewalker.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区操作
 */
public class CityDao {

    /**
     * Lazily created shared instance; getInstance builds it on the first call and returns the same
     * object afterwards.
     */
    private static CityDao mCityDao = null;
    private Context mContext;

    public static CityDao getInstance() {
        if (mCityDao == null) {
            mCityDao = new CityDao();
        }
        return mCityDao;
    }

    /**
     * 根据数据库获取省份
     */
    public List<MyAddModel> getProvinceList(Context context) {
        // openOrCreateDatabase makes an empty file if none exists, so the province table must
        // already be present in it for the query to succeed.
        SQLiteDatabase db = context.openOrCreateDatabase("cityaddress", Context.MODE_PRIVATE,
                null);
        // 查询获得游标
        Cursor mCursor = db.rawQuery("select * from province", null);
        //生成模型容器
        List<MyAddModel> provinceList = new ArrayList<>();
        //判断游标是否为空
        if (mCursor.moveToFirst()) {
            //遍历游标
            do {
                // Columns are read by position from select *, so column 0 is taken as the id and
                // column 1 as the name; a change in the table's column order shifts these.
                MyAddModel mProvince = new MyAddModel();
                //设置模型对象属性
                mProvince.setName(mCursor.getString(1));
                mProvince.setId(mCursor.getString(0));
                provinceList.add(mProvince);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        db.close();
        return provinceList;
    }

    /**
     * 根据数据库获取城市
     */
    public List<MyAddModel> getCityList(Context context, String provinceId) {
        SQLiteDatabase db = context.openOrCreateDatabase("cityaddress", Context.MODE_PRIVATE,
                null);
        // 查询获得游标
        Cursor mCursor = db.rawQuery("select * from City where ProvinceId = ?", new String[]{provinceId});
        // 生成模型容器
        List<MyAddModel> cityList = new ArrayList<>();
        // 判断游标是否为空
        if (mCursor.moveToFirst()) {
            // 遍历游标
            do {
                MyAddModel mCity = new MyAddModel();
                // For cities the name comes from column 2, not column 1 as for provinces, and the
                // same holds for districts below.
                mCity.setId(mCursor.getString(0));
                mCity.setName(mCursor.getString(2));
                cityList.add(mCity);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        db.close();
        return cityList;
    }

    /**
     * 根据数据库获取地址
     */
    public List<MyAddModel> getAddressDao(Context context, String cityId) {
        SQLiteDatabase db = context.openOrCreateDatabase("cityaddress", Context.MODE_PRIVATE,
                null);
        // 查询获得游标
        Cursor mCursor = db.rawQuery("select * from District where cityId = ?", new String[]{cityId});
        // 生成模型容器
        List<MyAddModel> addressList = new ArrayList<>();
        // When the query matches no rows, moveToFirst returns false and the method returns an
        // empty list.
        if (mCursor.moveToFirst()) {
            do {
                MyAddModel mAddress = new MyAddModel();
                mAddress.setId(mCursor.getString(0));
                mAddress.setName(mCursor.getString(2));
                addressList.add(mAddress);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        db.close();
        return addressList;
    }
}

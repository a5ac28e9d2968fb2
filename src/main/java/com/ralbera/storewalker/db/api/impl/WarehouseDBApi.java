/*
 * Saves, lists, clears and searches warehouse rows through MyDao's WarehouseModelDao. The list
 * writes wrap one greenDAO bulk call in begin, mark-successful and end. They have no catch, so a
 * failure still ends the transaction in finally and the exception then reaches the caller. add and
 * deleteAll run outside any transaction opened here.
 */
package com.ralbera.storewalker.db.api.impl;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IWarehouseDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.WarehouseModel;
import com.ralbera.storewalker.db.model.WarehouseModelDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class WarehouseDBApi implements IWarehouseDBApi {

    @Inject
    private MyDao mMyDao;

    @Override
    public void addList(List<WarehouseModel> warehouseModels) {
        try {
            mMyDao.beginTransaction();

            // insertOrReplace keys on each model's primary key, so warehouses already stored are
            // overwritten rather than duplicated.
            mMyDao.getWarehouseModelDao().insertOrReplaceInTx(warehouseModels);

            mMyDao.setTransactionSuccessful();
        } finally {
            mMyDao.endTransaction();
        }
    }

    @Override
    public void deleteList(List<WarehouseModel> warehouseModels) {
        try {
            mMyDao.beginTransaction();

            mMyDao.getWarehouseModelDao().deleteInTx(warehouseModels);

            mMyDao.setTransactionSuccessful();
        } finally {
            mMyDao.endTransaction();
        }
    }

    @Override
    public long add(WarehouseModel warehouseModel) {

        mMyDao.getWarehouseModelDao().insertOrReplace(warehouseModel);

        // The value returned is the warehouse_id field the caller set on the model, not a row id
        // produced by the insert.
        return warehouseModel.getWarehouse_id();
    }

    @Override
    public void delete(WarehouseModel warehouseModel) {

    }

    @Override
    public List<WarehouseModel> getwarehouseModelList() {

        // Returns every stored warehouse, unfiltered and in no set order.
        List<WarehouseModel> warehouseModels = mMyDao.getWarehouseModelDao().queryBuilder().list();
        return warehouseModels;
    }

    @Override
    public void deleteAll() {
        mMyDao.getWarehouseModelDao().deleteAll();
    }

    @Override
    public List<WarehouseModel> searchwarehouseList(long userId, String place) {

        QueryBuilder<WarehouseModel> queryBuilder = mMyDao.getWarehouseModelDao().queryBuilder();

        // Matches warehouses whose name or code contains place as a substring; place goes straight
        // into the LIKE pattern, so any % or _ in it acts as a wildcard.
        List<WarehouseModel> mWarehouseModels = queryBuilder.where(queryBuilder.or(
                        WarehouseModelDao.Properties.Warehouse_name.like("%"+place+"%"),
                        WarehouseModelDao.Properties.Warehouse_code.like("%"+place+"%")
                )
        ).list();

        return mWarehouseModels;
    }
}

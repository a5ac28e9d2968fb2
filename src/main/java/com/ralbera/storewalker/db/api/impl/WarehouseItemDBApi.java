/*
 * Numbers and stores the items of a warehouse, then turns a warehouse's items into ProductModel
 * lists. addList assigns warehouseitem_id itself, counting up from the highest id currently
 * stored. getWarehouseList copies only the product id of each item. getWarehouseOther also copies
 * quantity and price, then hands these models and the caller's list to the injected product API
 * for the final result. No transactions are opened here.
 */
package com.ralbera.storewalker.db.api.impl;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IProductDBApi;
import com.ralbera.storewalker.db.api.IWarehouseItemDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.ProductModel;
import com.ralbera.storewalker.db.model.WarehouseItemModel;
import com.ralbera.storewalker.db.model.WarehouseItemModelDao;

import java.util.ArrayList;
import java.util.List;

public class WarehouseItemDBApi implements IWarehouseItemDBApi {

    @Inject
    IProductDBApi mProductDBApi;

    @Inject
    private MyDao mMyDao;

    @Override
    public void addList(long wareid, List<WarehouseItemModel> list) {

        for (WarehouseItemModel model : list) {
            long willInsertId;
            // The highest id is re-read on every pass, so each insert raises it for the next item;
            // e.g. with a stored maximum of 5, three items get 6, 7 and 8, and an empty table
            // starts at 1.
            WarehouseItemModel selectLongModel = mMyDao.getWarehouseItemModelDao().queryBuilder()
                    .orderDesc(WarehouseItemModelDao.Properties.Warehouseitem_id)
                    .limit(1).unique();

            if (selectLongModel == null) {
                willInsertId = 1l;
            } else {
                willInsertId = selectLongModel.getWarehouseitem_id() + 1;
            }

            // Every item is tied to the given warehouse, overwriting any warehouseid it carried.
            model.setWarehouseid(wareid);
            model.setWarehouseitem_id(willInsertId);
            mMyDao.getWarehouseItemModelDao().insertOrReplace(model);
        }
    }

    @Override
    public void deleteAll() {
        mMyDao.getWarehouseItemModelDao().deleteAll();
    }

    @Override
    public List<ProductModel> getWarehouseList(long warehouseid, long compaynyId) {

        List<WarehouseItemModel> ItemModels = mMyDao.getWarehouseItemModelDao().queryBuilder()
                .where(WarehouseItemModelDao.Properties.Warehouseid.eq(warehouseid)).list();
        List<ProductModel> productModels = new ArrayList<ProductModel>();

        for (WarehouseItemModel item : ItemModels) {
            ProductModel model = new ProductModel();
            // Only product_id is filled in; the other ProductModel fields keep their defaults.
            model.setProduct_id(item.getProductid());
            productModels.add(model);
        }

        return productModels;
    }

    @Override
    public List<ProductModel> getWarehouseOther(List<ProductModel> models, long warehouseid, long companyid) {

        List<WarehouseItemModel> ItemModels = mMyDao.getWarehouseItemModelDao().queryBuilder()
                .where(WarehouseItemModelDao.Properties.Warehouseid.eq(warehouseid)).list();

        List<ProductModel> productModels = new ArrayList<ProductModel>();

        for (WarehouseItemModel item : ItemModels) {
            ProductModel model = new ProductModel();
            model.setProduct_id(item.getProductid());
            // The item's num becomes product_no as a long, alongside its price.
            model.setProduct_no(item.getNum().longValue());
            model.setProduct_price(item.getPrice());
            productModels.add(model);
        }

        // The result comes from getWarehouseOtherDisplayList, which receives the caller's models,
        // the warehouse-derived ones and the company id.
        return mProductDBApi.getWarehouseOtherDisplayList(models, productModels, companyid);
    }
}

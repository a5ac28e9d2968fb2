/*
 * Keeps per-warehouse product rows in the ProductWareHouseModel table through greenDAO. Writes and
 * deletes run between MyDao's beginTransaction and endTransaction in finally, and any exception
 * has its stack trace printed before setTransactionSuccessful is reached. Reads filter by
 * warehouse id and the NOW flag, and one of them also matches a substring of name or code.
 */
package com.ralbera.storewalker.db.api.impl;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IProductWareHouseDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.ProductWareHouseModel;
import com.ralbera.storewalker.db.model.ProductWareHouseModelDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class ProducteWareHouseDBApi implements IProductWareHouseDBApi {

    @Inject
    private MyDao mMyDao;

    /**
     * Inserts rows, or overwrites rows with the same key, in one batch.
     */
    @Override
    public void insertProducts(List<ProductWareHouseModel> productWareHouseModels) {
        try {
            mMyDao.beginTransaction();
            mMyDao.getProductWareHouseModelDao().insertOrReplaceInTx(productWareHouseModels);
            mMyDao.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mMyDao.endTransaction();
        }
    }

    /**
     * Returns the warehouse's rows whose NOW equals isNow and whose name or code contains content.
     * The nested and/or calls amount to warehouse AND NOW AND (name OR code), and a % or _ in
     * content acts as a wildcard.
     */
    @Override
    public List<ProductWareHouseModel> queryAllProduct(long wareHouseId, String content, boolean isNow) {
        QueryBuilder<ProductWareHouseModel> qb = mMyDao.getProductWareHouseModelDao().queryBuilder();
       return qb
                .where(qb.and(ProductWareHouseModelDao.Properties.Ware_hourse_id.eq(wareHouseId),
                        qb.and(ProductWareHouseModelDao.Properties.NOW.eq(isNow),
                                qb.or(ProductWareHouseModelDao.Properties.Product_name.like("%" + content + "%"), ProductWareHouseModelDao.Properties.Code.like("%" + content + "%")))))
                .list();
    }

    /**
     * Selects the warehouse's rows and deletes them in one batch within one transaction; rows of
     * other warehouses stay.
     */
    @Override
    public void delete(long wareHouseId) {
        try {
            mMyDao.beginTransaction();
            mMyDao.getProductWareHouseModelDao().deleteInTx(mMyDao.getProductWareHouseModelDao().queryBuilder()
                    .where(ProductWareHouseModelDao.Properties.Ware_hourse_id.eq(wareHouseId)).list());
            mMyDao.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mMyDao.endTransaction();
        }
    }

    /**
     * Empties the whole table for every warehouse.
     */
    @Override
    public void deleteAll() {
        try {
            mMyDao.beginTransaction();
            mMyDao.getProductWareHouseModelDao().deleteAll();
            mMyDao.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mMyDao.endTransaction();
        }
    }

    /**
     * Same filter as the search overload, without the text condition.
     */
    @Override
    public  List<ProductWareHouseModel> queryAllProduct(long wareHouseId, boolean isNow) {
        QueryBuilder<ProductWareHouseModel> qb = mMyDao.getProductWareHouseModelDao().queryBuilder();
        return qb
                .where(qb.and(ProductWareHouseModelDao.Properties.Ware_hourse_id.eq(wareHouseId),
                        ProductWareHouseModelDao.Properties.NOW.eq(isNow)))
                .list();
    }

}

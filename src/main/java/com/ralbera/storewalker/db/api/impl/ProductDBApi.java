/*
 * Stores and queries product rows through the greenDAO product DAO from the injected MyDao, and
 * every read filters by company id. Each write wraps a single insert-or-replace or delete in
 * MyDao's beginTransaction, setTransactionSuccessful and endTransaction calls, with endTransaction
 * in finally. Read methods call mMyDao.clear() first. They then run either one query, or one
 * unique() lookup per product id taken from a caller's list. Several searches keep only names or
 * codes that contain a text, drop products the caller already holds, and in the warehouse variants
 * keep only ids that the injected IWarehouseItemDBApi lists for that warehouse.
 */
package com.ralbera.storewalker.db.api.impl;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IProductDBApi;
import com.ralbera.storewalker.db.api.IWarehouseItemDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.ProductModel;
import com.ralbera.storewalker.db.model.ProductModelDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProductDBApi implements IProductDBApi {

    @Inject
    private MyDao mMyDao;

    /**
     * Supplies the products listed for a warehouse; only their product ids are used, gathered
     * through returnLong.
     */
    @Inject
    IWarehouseItemDBApi mWarehouseItemDBApi;

    /**
     * Inserts new rows and overwrites rows with the same key in one batch.
     * setTransactionSuccessful is reached only when the batch does not throw, and any exception is
     * caught here, so callers never see it.
     */
    @Override
    public void addList(List<ProductModel> productList) {
        try {
            mMyDao.beginTransaction();
            mMyDao.getProductDao().insertOrReplaceInTx(productList);
            mMyDao.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            mMyDao.endTransaction();
        }
    }

    /**
     * Deletes each given entity by its key in one batch, with the same begin, successful and end
     * pattern as addList.
     */
    @Override
    public void deleteList(List<ProductModel> productList) {
        try {
            mMyDao.beginTransaction();
            mMyDao.getProductDao().deleteInTx(productList);
            mMyDao.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            mMyDao.endTransaction();
        }
    }

    /**
     * Single-entity form of addList: inserts the product, or overwrites the stored row with its
     * key.
     */
    @Override
    public void add(ProductModel productModel) {
        try {
            mMyDao.beginTransaction();
            mMyDao.getProductDao().insertOrReplaceInTx(productModel);
            mMyDao.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            mMyDao.endTransaction();
        }
    }

    /**
     * Single-entity form of deleteList.
     */
    @Override
    public void delete(ProductModel productModel) {
        try {
            mMyDao.beginTransaction();
            mMyDao.getProductDao().deleteInTx(productModel);
            mMyDao.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            mMyDao.endTransaction();
        }
    }

    /**
     * Returns every product of the company, whatever its Is_deleted flag; greenDAO list() gives an
     * empty list when nothing matches.
     */
    @Override
    public List<ProductModel> getProductList(long companyID) {
        mMyDao.clear();
        List<ProductModel> productModels = mMyDao.getProductDao().queryBuilder().where(ProductModelDao.Properties.Company_id.eq(companyID)).list();
        return productModels;
    }

    /**
     * The select and the delete run in one transaction, so all rows of the company that the query
     * finds are removed together; rows of other companies are untouched.
     */
    @Override
    public void deleteAll(long companyID) {
        try {
            mMyDao.beginTransaction();
            List<ProductModel> productModels = mMyDao.getProductDao().queryBuilder().where(ProductModelDao.Properties.Company_id.eq(companyID)).list();
            mMyDao.getProductDao().deleteInTx(productModels);
            mMyDao.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            mMyDao.endTransaction();
        }
    }

    /**
     * Treats each value in shop_ids as a Product_id and runs one query per id. Ids with no
     * non-deleted row for the company are skipped, and the result keeps the order of shop_ids.
     * Example: shop_ids [5, 9, 12] where 9 is flagged deleted gives [p5, p12].
     */
    @Override
    public List<ProductModel> getNowSaleList(List<Long> shop_ids, long companyID) {
        mMyDao.clear();
        List<ProductModel> productModels = new ArrayList<>();
        for (long shop_id : shop_ids) {
            QueryBuilder<ProductModel> qb = mMyDao.getProductDao().queryBuilder();
            // qb.and joins the three conditions; unique() returns null when no row matches and
            // throws if more than one does.
            ProductModel productModel = qb.where(qb.and(ProductModelDao.Properties.Company_id.eq(companyID),
                            ProductModelDao.Properties.Product_id.eq(shop_id),
                            ProductModelDao.Properties.Is_deleted.eq(false)))
                    .unique();
            if (productModel != null) {
                productModels.add(productModel);
            }
        }
        return productModels;
    }

    /**
     * Copies only Historyprice from each incoming model onto the stored row with the same product
     * id and company, then writes that stored row back, so its other fields keep their database
     * values. Models with no stored match are ignored, and each write is a separate
     * insertOrReplace outside any transaction.
     */
    @Override
    public void changeProductHisPrice(List<ProductModel> models, long companyID) {
        mMyDao.clear();
        for (ProductModel model : models) {
            ProductModel dbModel = mMyDao.getProductDao().queryBuilder().where(ProductModelDao.Properties.Product_id.eq(model.getProduct_id())
                    , ProductModelDao.Properties.Company_id.eq(companyID)).unique();
            if (dbModel != null) {
                dbModel.setHistoryprice(model.getHistoryprice());
                mMyDao.getProductDao().insertOrReplace(dbModel);
            }
        }
    }

    /**
     * Returns the company's products whose Is_deleted is false; the two where conditions are
     * ANDed.
     */
    @Override
    public List<ProductModel> getDisplayProductList(long companyID) {
        mMyDao.clear();
        List<ProductModel> productModels = mMyDao.getProductDao().queryBuilder().where(ProductModelDao.Properties.Company_id.eq(companyID) , ProductModelDao.Properties.Is_deleted.eq(false)).list();
        return productModels;
    }

    /**
     * Returns the company's non-deleted products sorted by Code ascending, minus any whose product
     * id appears in products. Example: stored codes A1, A2, A3 with ids 1, 2, 3 and products
     * holding id 2 gives [A1, A3].
     */
    @Override
    public List<ProductModel> getDisplayOtherProductList(long companyID , List<ProductModel> products) {
        mMyDao.clear();
        List<ProductModel> productModels = mMyDao.getProductDao().queryBuilder().where(ProductModelDao.Properties.Company_id.eq(companyID),
                ProductModelDao.Properties.Is_deleted.eq(false)).orderAsc(ProductModelDao.Properties.Code).list();
        // Removal goes through the Iterator so the list can shrink during the walk without a
        // ConcurrentModificationException.
        Iterator<ProductModel> iterator = productModels.iterator();
        while (iterator.hasNext()) {
            ProductModel model = iterator.next();
            for (ProductModel removeModel: products){
                if(removeModel.getProduct_id()==model.getProduct_id()){
                    iterator.remove();
                }
            }
        }
        return productModels;
    }

    /**
     * Re-reads each product the caller passes by its id. A product is kept only if it is still
     * non-deleted for the company and its name or code contains text, and output order follows
     * productModels. The pattern is built as %text%, so a % or _ inside text acts as a LIKE
     * wildcard.
     */
    @Override
    public List<ProductModel> getNowSaleSearchList(List<ProductModel> productModels , long companyID , String text) {
        mMyDao.clear();
        List<ProductModel> lists = new ArrayList<>();
        for (ProductModel pro :productModels){
            QueryBuilder<ProductModel> qb = mMyDao.getProductDao().queryBuilder();
            ProductModel productModel = qb.where(qb.and(ProductModelDao.Properties.Company_id.eq(companyID ),ProductModelDao.Properties.Product_id.eq(pro.getProduct_id()) ,
                    ProductModelDao.Properties.Is_deleted.eq(false) ,qb.or(ProductModelDao.Properties.Product_name.like("%"+text+"%"),
                           ProductModelDao.Properties.Code.like("%"+text+"%")))).unique();
            if(productModel!=null){
                lists.add(productModel);
            }
        }
        return lists;
    }

    /**
     * Searches the whole company catalog for non-deleted products whose name or code contains
     * text, sorted by Code, then drops those whose id is in ProductModels. Matching products are
     * thereby split between this method and getNowSaleSearchList by whether the caller's list
     * holds them.
     */
    @Override
    public List<ProductModel> getOtherSearchList(List<ProductModel> ProductModels, long companyID, String text) {
        mMyDao.clear();
        QueryBuilder<ProductModel> qb = mMyDao.getProductDao().queryBuilder();
        List<ProductModel> lists = qb.where(qb.and(ProductModelDao.Properties.Company_id.eq(companyID), ProductModelDao.Properties.Is_deleted.eq(false),qb.or(ProductModelDao.Properties.Product_name.like("%"+text+"%"),
                ProductModelDao.Properties.Code.like("%"+text+"%")))).orderAsc(ProductModelDao.Properties.Code).list();
        if (lists!=null) {
            Iterator<ProductModel> iterator = lists.iterator();
            while (iterator.hasNext()) {
                ProductModel model = iterator.next();
                for (ProductModel removeModel: ProductModels){
                    if(removeModel.getProduct_id()==model.getProduct_id()){
                        iterator.remove();
                    }
                }
            }
        }
        return lists;
    }

    /**
     * Works like getNowSaleSearchList, but a match is also kept only when its product id is among
     * those IWarehouseItemDBApi returns for warehouseid and companyId. Example: productModels ids
     * [1, 2, 3], all matching text, with warehouse ids [2, 3, 7] gives [p2, p3].
     */
    @Override
    public List<ProductModel> getWarehosueDisplaySearchList(List<ProductModel> productModels, long warehouseid, long companyId , String text) {
        mMyDao.clear();
        List<ProductModel> cangkuList = mWarehouseItemDBApi.getWarehouseList(warehouseid, companyId);
        // The warehouse ids are gathered once, so the per-product check is a list lookup rather
        // than another query.
        List<Long> returnlongs = returnLong(cangkuList);
        List<ProductModel> list = new ArrayList<>();
        for (int i = 0; i < productModels.size(); i++) {
            ProductModel model = productModels.get(i);
            QueryBuilder<ProductModel> qb = mMyDao.getProductDao().queryBuilder();
            ProductModel productModel = qb.where(qb.and(ProductModelDao.Properties.Company_id.eq(companyId), ProductModelDao.Properties.Product_id.eq(model.getProduct_id()),
                    ProductModelDao.Properties.Is_deleted.eq(false) , qb.or(ProductModelDao.Properties.Product_name.like("%"+text+"%"),
                            ProductModelDao.Properties.Code.like("%"+text+"%")))).unique();
            if (productModel != null&&returnlongs.contains(productModel.getProduct_id())) {
                list.add(productModel);
            }
        }
        return list;
    }

    /**
     * Warehouse counterpart of getOtherSearchList. From the company's non-deleted products that
     * match text, sorted by Code, it first drops those not listed for the warehouse, then those
     * already in productModels.
     */
    @Override
    public List<ProductModel> getWarehouseDisplayOtherSearchList(List<ProductModel> productModels, long warehouseid, long companyId, String text) {
        mMyDao.clear();
        List<ProductModel> cangkuList = mWarehouseItemDBApi.getWarehouseList(warehouseid, companyId);
        List<Long> reutnrLongs = returnLong(cangkuList);
        QueryBuilder<ProductModel> qb =  mMyDao.getProductDao().queryBuilder();
        List<ProductModel> productModelList =   qb.where(qb.and(ProductModelDao.Properties.Company_id.eq(companyId), ProductModelDao.Properties.Is_deleted.eq(false),qb.or(ProductModelDao.Properties.Product_name.like("%"+text+"%"),
                ProductModelDao.Properties.Code.like("%"+text+"%")))).orderAsc(ProductModelDao.Properties.Code).list();
        if(productModelList!=null){
        Iterator<ProductModel> iterator = productModelList.iterator();
        while (iterator.hasNext()) {
            ProductModel model = iterator.next();
            if (!reutnrLongs.contains(model.getProduct_id())) {
                iterator.remove();
                // continue keeps the inner loop from calling remove a second time on an element
                // that is already removed, which Iterator does not allow.
                continue;
            }
            for (ProductModel removeModel: productModels){
                if(removeModel.getProduct_id()==model.getProduct_id()){
                    iterator.remove();
                    // break for the same reason: each element can be removed only once per next().
                    break;
                }
            }
        }
        }
        return productModelList;
    }

    /**
     * Maps products to their ids, keeping order and duplicates; an empty input gives an empty
     * list.
     */
    private  List<Long> returnLong(List<ProductModel> products){
        List<Long> returnLongs = new ArrayList<>();
        for (ProductModel model :products){
            returnLongs.add(model.getProduct_id());
        }
        return returnLongs;
    }

    /**
     * Takes the company's non-deleted products sorted by Code and overlays Product_no and
     * Product_price from the entries of allModels with the same id. It then removes those that
     * also appear in nowSaleProducts. Example: stored ids [1, 2, 3], allModels ids [1, 3] and
     * nowSaleProducts ids [3] gives [product 1 carrying allModels' number and price].
     */
    @Override
    public List<ProductModel> getWarehouseOtherDisplayList(List<ProductModel> nowSaleProducts, List<ProductModel> allModels, long companyId) {
        List<ProductModel> productModels =new ArrayList<>();
        mMyDao.clear();
        List<ProductModel> dbAllModels=mMyDao.getProductDao().queryBuilder().where(ProductModelDao.Properties.Company_id.eq(companyId),ProductModelDao.Properties.Is_deleted.eq(false))
                                                                                .orderAsc(ProductModelDao.Properties.Code).list();
       List<Long> returnLongs=returnLong(dbAllModels);
        Iterator<ProductModel> dbProductIterator=dbAllModels.iterator();
        while (dbProductIterator.hasNext()){
            ProductModel dbModels=dbProductIterator.next();
            for(ProductModel allModel:allModels){
                if(allModel.getProduct_id()==dbModels.getProduct_id()&&returnLongs.contains(allModel.getProduct_id())){
                    // Number and price come from the caller's model while name and code stay as
                    // stored. The entity changes only in memory, and this method writes nothing
                    // back.
                    dbModels.setProduct_no(allModel.getProduct_no());
                   dbModels.setProduct_price(allModel.getProduct_price());
                    dbModels.setProduct_name(dbModels.getProduct_name());
                    dbModels.setCode(dbModels.getCode());
                    productModels.add(dbModels);
                }
            }
        }
        // An empty nowSaleProducts returns the overlaid list unchanged.
        if(nowSaleProducts.isEmpty()||nowSaleProducts.size()<0){
            return productModels;
        }else{
            // A now-sale product is removed only if its id is also in allModels, and every product
            // kept above already meets that.
            List<Long> ids = returnLong(allModels);
            Iterator<ProductModel> modelIterator=productModels.iterator();
            while (modelIterator.hasNext()){
               ProductModel productModel= modelIterator.next();
                for(ProductModel nowModel:nowSaleProducts){
                    if(productModel.getProduct_id()==nowModel.getProduct_id()&&ids.contains(nowModel.getProduct_id())){
                        modelIterator.remove();
                    }
                }
            }
            return productModels;
        }
    }
}

package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.ProductWareHouseModel;

import java.util.List;

/**
 * 产品仓库相关数据库api
 */
public interface IProductWareHouseDBApi {
    /**
     * 插入产品列表
     * @param productWareHouseModelList
     */
    void insertProducts(List<ProductWareHouseModel> productWareHouseModelList);


    /**
     * 查询所有产品
     * @param productName
     * @return
     */
    List<ProductWareHouseModel> queryAllProduct(long warehouseId, String productName, boolean isDisplay);

    /**
     * 查询所有产品
     * @return
     */
    List<ProductWareHouseModel> queryAllProduct(long warehouseId, boolean isDisplay);

    /**
     * 删除warehouseId的所有产品
     * @param warehouseId
     */
    void delete(long warehouseId);

    /**
     * 删除所有产品
     */
    void deleteAll();
}

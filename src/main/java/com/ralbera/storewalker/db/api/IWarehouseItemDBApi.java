package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.ProductModel;
import com.ralbera.storewalker.db.model.WarehouseItemModel;

import java.util.List;

/**
 * <Pre>
 *  仓库商品关联获取相关数据库api
 * </Pre>
 */
public interface IWarehouseItemDBApi {
    /**
     * 插入本地仓库商品列表
     * @param warehouseId
     * @param warehouseItemModelList
     */
    void addList(long warehouseId, List<WarehouseItemModel> warehouseItemModelList);

    /**
     * 删除本地仓库信息
     */
    void deleteAll();

    /**
     * 获取仓库产品陈列列表
     * @param warehouseId
     * @return prolucModelList
     */
    List<ProductModel> getWarehouseList(long warehouseId, long storeId);

    /**
     * 获取库存全部商品列表
     * @param otherproductList,warehouseId,storeId
     * @return prolucModelList
     */
    List<ProductModel> getWarehouseOther(List<ProductModel> otherproductList, long warehouseId, long storeId);
}

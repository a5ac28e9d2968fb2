package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.WarehouseModel;

import java.util.List;

/**
 * <Pre>
 *  本地仓库列表获取相关数据库api
 * </Pre>
 */
public interface IWarehouseDBApi {
    /**
     * 插入本地仓库信息
     * @param warehouseModel
     */
    long add(WarehouseModel warehouseModel);

    /**
     * 插入本地仓库信息列表
     * @param warehouseModelList
     */
    void addList(List<WarehouseModel> warehouseModelList);
    /**
     * 删除本地仓库信息
     * @param warehouseModel
     */
    void delete(WarehouseModel warehouseModel);

    /**
     * 删除本地仓库信息列表
     * @param warehouseModelList
     */
    void deleteList(List<WarehouseModel> warehouseModelList);

    /**
     * 获取本地仓库信息列表
     * @return wearhouseModelList
     */
    List<WarehouseModel> getwarehouseModelList();

    /**
     * 获取本地仓库列表
     * @param key
     * @return WarehouseModelList
     */
    List<WarehouseModel> searchwarehouseList(long companyId, String key);
    /**
     * Unlike searchwarehouseList, this takes no companyId or key. Nothing in its signature limits
     * which warehouse rows are removed.
     */
    void deleteAll();
}

package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.ProductModel;

import java.util.List;

/**
 * <Pre>
 *  产品相关数据库api
 * </Pre>
 */
public interface IProductDBApi {

    /**
     * 插入产品
     * @param productModel
     */
    void add(ProductModel productModel);

    /**
     * 插入产品列表
     * @param productModelList
     */
    void addList(List<ProductModel> productModelList);
    /**
     * 删除产品
     * @param productModel
     */
    void delete(ProductModel productModel);


    /**
     * 删除产品列表
     * @param productModelList
     */
    void deleteList(List<ProductModel> productModelList);

    /**
     * 获取产品陈列列表
     * @param  companyId
     * @return ProductModelList
     */
    List<ProductModel> getDisplayProductList(long companyId);

    /**
     * 获取产品拜访列表
     * @param  companyId
     * @return nowSaleProductModelList 拜访中的商品
     * @return productModelList 所有商品
     */
    List<ProductModel> getProductList(long companyId);

    /**
     * 删除全部
     * companyId
     */
    void deleteAll(long companyId);
    /**
     * 得到陈列未售---其他库存商品
     * @param displayRaagepProductModelList 陈列列表范围内的商品
     * @param companyId
     * @return
     */
    List<ProductModel> getDisplayOtherProductList(long companyId,List<ProductModel> displayRaagepProductModelList);
    /**
     * 得到仓库陈列未售---其他库存商品
     * @param displayRaagepProductModelList 陈列列表范围内的商品
     * @param warehouseId
     * @param companyId
     * @param searchText
     * @return
     */
    List<ProductModel> getWarehouseDisplayOtherSearchList(List<ProductModel> displayRaagepProductModelList,long warehouseId,long companyId,String searchText);
    /**
     * 得到陈列未售--根据搜索框搜索产品
     * @param displayRaagepProductModelList 陈列列表范围内的商品
     * @param searchText 输入搜索框的字符串
     * @param storeId
     * @return
     */
    List<ProductModel> getOtherSearchList(List<ProductModel> displayRaagepProductModelList,long storeId,String searchText);

    /**
     * 得到拜访中商品范围内的商品
     * @param saleProductIdList
     * @param storeId
     * @return
     */
    List<ProductModel> getNowSaleList(List<Long> saleProductIdList,long storeId);
    /**
     * 根据PRODUCT_ID从用户本地表中查询到STORE_ID拜访所应该陈列的产品信息
     * @param nowSaleRaagepProductModelList
     * @param storeId
     * @param searchText
     * @return
     */
    List<ProductModel> getNowSaleSearchList(List<ProductModel> nowSaleRaagepProductModelList,long storeId,String searchText);
    /**
     * 得到仓库陈列商品以外的--拜访中商品范围内的商品
     * @param otherProductModelList
     * @param nowSaleRaagepProductModelList
     * @param companyId
     * @return
     */
    List<ProductModel> getWarehouseOtherDisplayList(List<ProductModel> otherProductModelList,List<ProductModel> nowSaleRaagepProductModelList,long companyId);
    /**
     * 得到仓库陈列商品范围内的商品，并通过关键字打你搜索
     * @param displayRaagepProductModelList
     * @param warehouseId
     * @param companyId
     * @param searchText
     * @return
     */
    List<ProductModel> getWarehosueDisplaySearchList(List<ProductModel> displayRaagepProductModelList,long warehouseId,long companyId,String searchText);
    /**
     * 修改历史拜访商品的价格
     * @param hisSaleProductModelList
     * @return void
     */
    void changeProductHisPrice(List<ProductModel> hisSaleProductModelList ,long visitId);
}

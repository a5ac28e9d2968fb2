package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.OrderModel;

import java.util.List;

/**
 * <Pre>
 *  订单相关数据库api
 * </Pre>
 */
public interface IOrderDBApi {

    /**
     * 插入订单
     * @param orderModel
     */
    void add(OrderModel orderModel);

    /**
     * 插入订单列表
     * @param orderModelList
     */
    void addList(List<OrderModel> orderModelList);
    /**
     * 删除订单
     * @param orderModel
     */
    void delete(OrderModel orderModel);

    /**
     * 删除订单列表
     * @param orderModelList
     */
    void deleteList(List<OrderModel> orderModelList);

    /**
     * 获取订单列表
     * @param visitId
     * @return OrderModelList
     */
    List<OrderModel> getOrderList(long visitId);

    /**
     * 获取类型为OrderType的订单列表
     * @param visitId,orderType
     */
    List<OrderModel> getOrderList(long visitId, String orderType);

    /**
     * 获取订单列表
     * @param visitId,orderNo
     */
    OrderModel getOrderModel(long visitId, long orderNo);
}

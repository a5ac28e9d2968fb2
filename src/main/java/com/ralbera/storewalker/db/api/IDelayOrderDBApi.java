package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.DelayOrderModel;

import java.util.List;

/**
 * <Pre>
 *  获取离线离压周期性验收的数据库api
 * </Pre>
 */
public interface IDelayOrderDBApi {
    /**
     * 判断数据库是否已经有了这个ORDER
     */
    boolean getIsHaveTheOrder(long visitId,long orderNo);
    /**
     * 添加
     * @param order
     * @return
     */
    long add(DelayOrderModel order);

    /**
     * 删除
     * @param id
     */
    void deleteOrder(long id);

    /**
     * 获得列表
     *
     * @param visitId
     * @return
     */
    List<DelayOrderModel> getList(long visitId);

    /**
     * 获得一个删除ID
     */
    long getTheOrderId(long visitId,long orderNo);
}

package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.DelayVisitModel;

import java.util.List;

/**
 * <Pre>
 *  IDelayVisitDBApi
 * </Pre>
 */
public interface IDelayVisitDBApi {
    /**
     * 增加
     * @param model
     */
    long  add(DelayVisitModel model);

    /**
     * 判断数据库有没有这个VISIT
     */
    boolean isHaveThisVisit(long storeId,long userId,long creatTime);

    /**
     * 获得相应STOREID的离线订单
     */
    List<DelayVisitModel> getList(long storeId);

    /**
     * 删除相应STORE的相应时间的订单
     */
    void deleteVisit(long storeId,long creatTime);

    /**
     * 获得一个DELAY_VISIT的ID
     *
     */
    long  getThisVisitId(long storeId,long userId,long creatTime);
}

package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.VisitPlanModel;

import java.util.List;

/**
 * <Pre>
 *  本地拜访计划获取相关数据库api
 * </Pre>
 */
public interface IVisitPlanDBApi {
    /**
     * 插入本地拜访计划
     * @param visitPlanModel
     */
    void add(VisitPlanModel visitPlanModel);

    /**
     * 插入本地拜访计划列表
     * @param visitPlanModelList
     */
    void addList(List<VisitPlanModel> visitPlanModelList);
    /**
     * 删除本地拜访计划
     * @param visitPlanModel
     */
    void delete(VisitPlanModel visitPlanModel);

    /**
     * 删除本地拜访计划列表
     * @param visitPlanModelList
     */
    void deleteList(List<VisitPlanModel> visitPlanModelList);

    /**
     * 按日期删除本地拜访计划列表
     * @param userId
     * @param planDate
     */
    void deleteVisitPlanListByDate(long userId, long planDate);

    /**
     * 设置拜访计划的补货记录为有库存的补货记录
     * @param storeId
     */
    void setHasStocked(long storeId);
    /**
     * 获取本地拜访计划列表
     * @param userId
     * @return VisitPlanModelList
     */
    List<VisitPlanModel> getVisitPlanModelList(long userId);

    /**
     * 按日期获取本地拜访计划列表
     * @param userId
     * @param planDate
     * @param storeId
     * @return VisitPlanModelList
     */
    List<VisitPlanModel> getVisitPlanModelList(long userId, long planDate, long storeId);
}

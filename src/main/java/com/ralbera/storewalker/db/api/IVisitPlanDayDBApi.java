package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.MonthDownModel;

import java.util.List;

/**
 * <Pre>
 *  日历数据获取相关数据库api
 * </Pre>
 */
public interface IVisitPlanDayDBApi {
    /**
     * 插入日历数据
     * @param monthDownModel
     */
    void add(MonthDownModel monthDownModel);

    /**
     * 插入日历数据列表
     * @param monthDownModelList
     */
    void addList(List<MonthDownModel> monthDownModelList);

    /**
     * 删除日历数据
     * @param monthDownModel
     */
    void delete(MonthDownModel monthDownModel);

    /**
     * 删除日历数据列表
     * @param monthDownModelList
     */
    void deleteList(List<MonthDownModel> monthDownModelList);

    /**
     * 按日期删除日历数据列表（年月）
     * @param userId
     * @param year
     * @param month
     */
    void deleteMonthDownList(long userId, int year, int month);

    /**
     * 按日期获取日历数据
     * @param userId
     * @param day
     */
    MonthDownModel getMonthDownModel(long userId, long day);

    /**
     * 获取月列数描列表
     * @param userId
     * @return monthDownModelList
     */
    List<MonthDownModel> getMonthDownModelList(long userId);

    /**
     * 按日期获取日历数据列表（年月）
     * @param userId
     * @param year
     * @param month
     * @return monthDownModelList
     */
    List<MonthDownModel> getMonthDownModelList(long userId, int year, int month);
}

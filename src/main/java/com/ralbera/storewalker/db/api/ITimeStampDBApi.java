package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.TimeStampModel;

/**
 * <Pre>
 *  获取上次更新时间数据库api
 * </Pre>
 */
public interface ITimeStampDBApi {
    /**
     * 添加
     * @param timeStampModel
     */
    void add(TimeStampModel timeStampModel);

    /**
     * 更新
     * @param timeStampModel
     */
    void update(TimeStampModel timeStampModel);

    /**
     * 查询
     * @param tblName
     * @param userId
     * @return
     */
    TimeStampModel queryWithTblNameAndUserID(String tblName, long userId);
}
